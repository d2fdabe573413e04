/*
 * Two-way binds two edit texts to a PasswordUnlockViewModel: firstEdit to its password LiveData
 * and secondEdit to confirmPassword. From model to view, executeBindings registers each LiveData
 * as a local field, and a change sets a dirty bit that chooses which edit text gets new text. From
 * view to model, one InverseBindingListener per edit text, attached as a text watcher on a full
 * rebind, writes the typed string back. Bits 0x1 and 0x2 track the two LiveData, 0x4 a new view
 * model and 0x8 a full rebind, all under synchronized(this).
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import jp.go.fentaro.jpki.ui.base.MjpkiTextView;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterHelpIcon;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterInfoIcon;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewWithHelpIcon;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewWithInfoIcon;
import app.viewmodel.PasswordUnlockViewModel;
import jp.go.fentaro.mpa.R;

public class PinInputFragmentBindingImpl extends TwoFieldInputBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Ids for views no expression touches. Slot 0 and the two edit texts in slots 1 and 2 are
        // found by their binding tags instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scroll_view_13, 3);
        sViewsWithIds.put(R.id.bottom_layout_7, 4);
        sViewsWithIds.put(R.id.top_guide, 5);
        sViewsWithIds.put(R.id.bottom_guide, 6);
        sViewsWithIds.put(R.id.footer_text, 7);
        sViewsWithIds.put(R.id.divider_view, 8);
        sViewsWithIds.put(R.id.message_text, 9);
        sViewsWithIds.put(R.id.label2_text, 10);
        sViewsWithIds.put(R.id.icon_image, 11);
        sViewsWithIds.put(R.id.info_text, 12);
        sViewsWithIds.put(R.id.after_info_text, 13);
        sViewsWithIds.put(R.id.input_layout, 14);
        sViewsWithIds.put(R.id.note_text_3, 15);
        sViewsWithIds.put(R.id.second_layout_2, 16);
        sViewsWithIds.put(R.id.text_with_help_icon, 17);
        sViewsWithIds.put(R.id.text_after_help_icon, 18);
        sViewsWithIds.put(R.id.submit_button, 19);
    }

    /**
     * Each listener is created once in the constructor and reused on every rebind; each one copies
     * one edit text's current text into one LiveData.
     */
    private InverseBindingListener firstTextListener;
    private InverseBindingListener secondTextListener;
    /**
     * Starts at -1 so the binding counts as pending until invalidateAll replaces it with 0x8.
     */
    private long dirtyFlags = -1;

    public PinInputFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 20 slots, 0 to 19; the highest is submit_button.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }

    private PinInputFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 local fields: 0 for confirmPassword and 1 for password, as registered in
        // executeBindings.
        super(bindingComponent, root, 2
            , (MjpkiTextViewWithHelpIcon) bindings[17]
            , (MjpkiTextViewAfterHelpIcon) bindings[18]
            , (MjpkiTextView) bindings[9]
            , (MjpkiTextView) bindings[10]
            , (ConstraintLayout) bindings[0]
            , (ConstraintLayout) bindings[4]
            , (ScrollView) bindings[3]
            , (MjpkiTextViewWithInfoIcon) bindings[12]
            , (MjpkiTextViewAfterInfoIcon) bindings[13]
            , (Guideline) bindings[5]
            , (Button) bindings[19]
            , (TextInputEditText) bindings[1]
            , (TextInputLayout) bindings[14]
            , (TextInputEditText) bindings[2]
            , (TextInputLayout) bindings[16]
            , (Guideline) bindings[6]
            , (ImageView) bindings[11]
            , (View) bindings[8]
            , (MjpkiTextView) bindings[7]
            , (MjpkiTextView) bindings[15]
            );
        // Reads viewModel when the text changes, not at construction, so it follows later
        // setViewModel calls. With no model or a null LiveData, the typed text is dropped.
        this.firstTextListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                // Writes the text of firstEdit back to the view model's password
                String firstEditTextStringObj = TextViewBindingAdapter.getTextString(firstEdit);
                PasswordUnlockViewModel passwordUnLockViewModel = viewModel;
                if (passwordUnLockViewModel != null) {
                    MutableLiveData<String> passwordUnLockViewModelPassword1 = passwordUnLockViewModel.password;
                    if (passwordUnLockViewModelPassword1 != null) {
                        // MutableLiveData.setValue requires the main thread; this runs from the
                        // edit text's text watcher as the user types.
                        passwordUnLockViewModelPassword1.setValue(firstEditTextStringObj);
                    }
                }
            }
        };
        // Same pattern for secondEdit, writing into confirmPassword.
        this.secondTextListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                // Writes the text of secondEdit back to the view model's confirmPassword
                String secondEditTextStringObj = TextViewBindingAdapter.getTextString(secondEdit);
                PasswordUnlockViewModel passwordUnlockViewModelConfirmPassword2 = viewModel;
                if (passwordUnlockViewModelConfirmPassword2 != null) {
                    MutableLiveData<String> passwordUnlockViewModelConfirmPassword1 = passwordUnlockViewModelConfirmPassword2.confirmPassword;
                    if (passwordUnlockViewModelConfirmPassword1 != null) {
                        passwordUnlockViewModelConfirmPassword1.setValue(secondEditTextStringObj);
                    }
                }
            }
        };
        // Clears the binding tags of the root and the two edit texts after mapping.
        this.topLayout.setTag(null);
        this.firstEdit.setTag(null);
        this.secondEdit.setTag(null);
        setRootTag(root);
        // The scheduled first pass both sets the two texts and attaches the two listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 alone passes every mask (0xd, 0xe and 0x8), so a full rebind recomputes both
            // texts and reattaches the watchers.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Local field 1, registered for viewModel.password. Bit 0x2 selects mask 0xe, which rewrites
     * firstEdit only.
     */
    private boolean onSecondLabelChanged(MutableLiveData<String> ViewModelSecondLabel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Local field 0, registered for viewModel.confirmPassword. Bit 0x1 selects mask 0xd, which
     * rewrites secondEdit only. Example: typing "12" in secondEdit sets confirmPassword to "12",
     * this handler sets 0x1, and the next pass writes "12" back to secondEdit.
     */
    private boolean onFirstLabelChanged(MutableLiveData<String> ViewModelFirstLabel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Routes by local field id; returning false for any other id tells the runtime no rebind is
     * needed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onFirstLabelChanged((MutableLiveData<String>) object, fieldId);
            case 1 :
                return onSecondLabelChanged((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }

    /**
     * Sets 0x4, which both 0xd and 0xe contain, so both LiveData are read again from the new
     * model. The watchers are not reattached because 0x8 is not set; they read viewModel at change
     * time anyway.
     */
    @Override
    public void setViewModel(@Nullable PasswordUnlockViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the mask under the lock, so a change that arrives during the pass sets
        // a bit for the next one.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String ViewModelSecondLabelGet = null;
        MutableLiveData<String> ViewModelSecondLabel = null;
        String ViewModelFirstLabelGet = null;
        MutableLiveData<String> ViewModelFirstLabel = null;
        PasswordUnlockViewModel viewModel = this.viewModel;

        // 0xf covers all four bits; the inner masks then decide which LiveData to read.
        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xdL) != 0) {
                    // viewModel.confirmPassword
                    ViewModelFirstLabel = (viewModel != null) ? viewModel.confirmPassword : null;
                    updateLiveDataRegistration(0, ViewModelFirstLabel);

                if (ViewModelFirstLabel != null) {
                    ViewModelFirstLabelGet = ViewModelFirstLabel.getValue();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {
                    // viewModel.password
                    ViewModelSecondLabel = (viewModel != null) ? viewModel.password : null;
                    updateLiveDataRegistration(1, ViewModelSecondLabel);

                if (ViewModelSecondLabel != null) {
                    ViewModelSecondLabelGet = ViewModelSecondLabel.getValue();
                }
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // TextViewBindingAdapter.setText leaves the view alone when the text is unchanged.
            // Echoing back a value the listener just wrote therefore does not reset the cursor.
            TextViewBindingAdapter.setText(this.firstEdit, ViewModelSecondLabelGet);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Runs only with bit 0x8, which the constructor's invalidateAll sets, so the watchers
            // are attached on full rebinds and not on every value change.
            TextViewBindingAdapter.setTextWatcher(this.firstEdit, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, firstTextListener);
            TextViewBindingAdapter.setTextWatcher(this.secondEdit, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, secondTextListener);
        }
        // secondEdit gets the confirmPassword value; a null value is passed through as is.
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.secondEdit, ViewModelFirstLabelGet);
        }
    }

    /**
     * Only id 11 is handled, the same id setViewModel notifies; any other id returns false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            case 11 :
                setViewModel((PasswordUnlockViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }
}
