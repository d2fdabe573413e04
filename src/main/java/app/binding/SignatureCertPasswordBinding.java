/*
 * Keeps a password text field and a view model's password LiveData in sync in both directions.
 * setViewModel stores the model and marks it dirty. executeBindings then reads the model's
 * password LiveData, observes it under local field id 0, and copies its current value into the
 * field. A text watcher, installed only on a full rebind, pushes each edit back through setValue,
 * and the LiveData change comes back through onFieldChange as bit 0x1 to schedule the next pass.
 * In the dirty word, 0x1 is the password LiveData, 0x2 is the model and 0x4 is a full rebind.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import jp.go.fentaro.jpki.ui.base.MjpkiTextView;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterHelpIcon;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterHelpIconWithLinkIcon;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterInfoIcon;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewWithHelpIcon;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewWithInfoIcon;
import jp.go.fentaro.mpa.R;

public class SignatureCertPasswordBinding extends CertPasswordInputBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are no includes. Slots 0 and 1 are absent from the id table; they are the root and
        // the password field, which mapBindings finds by their binding tags.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scroll_container, 2);
        sViewsWithIds.put(R.id.footer_layout, 3);
        sViewsWithIds.put(R.id.top_guide, 4);
        sViewsWithIds.put(R.id.bottom_guide, 5);
        sViewsWithIds.put(R.id.footer_text, 6);
        sViewsWithIds.put(R.id.divider_view, 7);
        sViewsWithIds.put(R.id.message_text, 8);
        sViewsWithIds.put(R.id.label2_text, 9);
        sViewsWithIds.put(R.id.icon_image, 10);
        sViewsWithIds.put(R.id.info_text, 11);
        sViewsWithIds.put(R.id.after_info_text, 12);
        sViewsWithIds.put(R.id.input_layout, 13);
        sViewsWithIds.put(R.id.help_label, 14);
        sViewsWithIds.put(R.id.link_label, 15);
        sViewsWithIds.put(R.id.text_with_help_icon, 16);
        sViewsWithIds.put(R.id.text_after_help_icon, 17);
        sViewsWithIds.put(R.id.submit_button, 18);
    }

    public SignatureCertPasswordBinding( DataBindingComponent bindingComponent, View root) {
        // The array holds 19 slots, 0 through 18, where 18 is the highest index in the id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private SignatureCertPasswordBinding( DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields. Only the password LiveData, under id 0, is
        // observed.
        super(bindingComponent, root, 1
            , (MjpkiTextViewWithHelpIcon) bindings[16]
            , (MjpkiTextViewAfterHelpIcon) bindings[17]
            , (MjpkiTextView) bindings[8]
            , (MjpkiTextView) bindings[9]
            , (ConstraintLayout) bindings[3]
            , (ScrollView) bindings[2]
            , (ConstraintLayout) bindings[0]
            , (MjpkiTextViewWithInfoIcon) bindings[11]
            , (MjpkiTextViewAfterInfoIcon) bindings[12]
            , (Guideline) bindings[4]
            , (Button) bindings[18]
            , (MjpkiTextViewWithHelpIcon) bindings[14]
            , (MjpkiTextViewAfterHelpIconWithLinkIcon) bindings[15]
            , (TextInputEditText) bindings[1]
            , (TextInputLayout) bindings[13]
            , (Guideline) bindings[5]
            , (ImageView) bindings[10]
            , (View) bindings[7]
            , (MjpkiTextView) bindings[6]
            );
        this.inputLayout.setTag(null);
        this.passwordInput.setTag(null);
        setRootTag(root);
        // invalidateAll sets bit 0x4, so the first pass both copies the text and installs the
        // watcher.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x4 discards other bits. That is enough because 0x4 falls inside every
                // mask executeBindings tests.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            // Id 11 is the only accepted variable, the same id setViewModel passes to
            // notifyPropertyChanged. Any other id leaves state untouched and returns false.
            case 11 :
                setViewModel((jp.go.fentaro.jpki.viewmodel.InputMobileSignatureCertPasswordForCheckOperationFragmentViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // The cast relies on local id 0 being registered only with the password LiveData
                // in executeBindings.
                return onChangeViewModelPassword((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelPassword(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPassword, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Field id 0 from the LiveData marks bit 0x1. The caller then schedules a
                        // rebind because true is returned.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(jp.go.fentaro.jpki.viewmodel.InputMobileSignatureCertPasswordForCheckOperationFragmentViewModel viewModel) {
        // The model is stored before the bit is set, so the rebind requested below reads the new
        // reference.
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        // requestRebind schedules executeBindings rather than running it here.
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock. A change flagged while the views update
        // therefore starts a fresh pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPassword = null;
        jp.go.fentaro.jpki.viewmodel.InputMobileSignatureCertPasswordForCheckOperationFragmentViewModel viewModel = this.viewModel;
        java.lang.String viewModelPasswordGet = null;

        // 0x7 covers all three bits, so any change re-reads the password: its value, a new model
        // or a full rebind.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.password
                    viewModelPassword = viewModel.password;
                }
                // Registration runs even when the LiveData is null. This unhooks any LiveData
                // observed before, for example after the model is replaced by null.
                updateLiveDataRegistration(0, viewModelPassword);

                if (viewModelPassword != null) {
                    // read viewModel.password.getValue()
                    viewModelPasswordGet = viewModelPassword.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // A null model or a null LiveData value reaches setText as null. The adapter compares
            // against the field's current text and skips the write when the contents match.
            TextViewBindingAdapter.setText(this.passwordInput, viewModelPasswordGet);
        }
        // Only a full rebind installs the watcher. After setViewModel alone the flags are 0x2, so
        // the text is refreshed but the watcher installed earlier stays in place.
        if ((dirtyFlags & 0x4L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.passwordInput, null, null, null, mPasswordWatcher);
        }
    }
    /**
     * Runs on each text change in the field. It reads the text as a string and, when both the
     * current model and its password LiveData are non-null, stores it with setValue. Example:
     * typing "ab" sets the LiveData to "ab", onFieldChange sets bit 0x1, and the next pass writes
     * "ab" back, which the adapter sees as unchanged.
     */
    private InverseBindingListener mPasswordWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.password.getValue()
            //         is vm.password.setValue(TextViewBindingAdapter.getTextString(passwordEditText))
            // 01) Convert to string
            java.lang.String passwordEditTextandroidTextAttrChanged = TextViewBindingAdapter.getTextString(passwordInput);
            // 02) Check if a variable exists
            jp.go.fentaro.jpki.viewmodel.InputMobileSignatureCertPasswordForCheckOperationFragmentViewModel vm = viewModel;
            boolean vmJavaLangObjectNull = false;
            boolean vmVmPasswordJavaLangObjectNull = false;

            // With no model, or no LiveData on it, the edit is dropped and nothing is stored.
            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {

                androidx.lifecycle.MutableLiveData<java.lang.String> vmPassword = null;

                vmVmPasswordJavaLangObjectNull = (vm.password) != (null);
                if (vmVmPasswordJavaLangObjectNull) {
                    // 03) Reverse call to the original method
                    vmPassword = vm.password;

                    // LiveData.setValue requires the main thread, which holds here because
                    // text-change callbacks arrive on it.
                    vmPassword.setValue(passwordEditTextandroidTextAttrChanged);
                }
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.password
        flag 1 (0x2L): vm
        flag 2 (0x4L): null
    flag mapping end*/
}
