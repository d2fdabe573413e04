/*
 * Keeps a password text field and the password LiveData of an attached view model in step in both
 * directions. executeBindings registers slot 0 on viewModel.password and pushes its value into
 * passwordInput. passwordTextListener, installed as a text watcher, writes each edit back with
 * setValue. Three dirty bits decide the work: 0x1 when the LiveData changes, 0x2 when setViewModel
 * runs, and 0x4 on invalidateAll. setVariable routes variable id 11 to setViewModel, the same id
 * that setViewModel reports through notifyPropertyChanged.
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
import androidx.lifecycle.LiveData;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import jp.go.fentaro.jpki.ui.base.MjpkiTextView;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterHelpIcon;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterHelpIconWithLinkIcon;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterInfoIcon;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewWithHelpIcon;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewWithInfoIcon;
import jp.go.fentaro.jpki.viewmodel.InputMobileSignatureCertPasswordForExternalFragmentViewModel;

import jp.go.fentaro.mpa.R;

public class InputMobileSignaturePasswordBinding extends PasswordInputFormBinding{

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 2 to 26 come from view ids. Slots 0 and 1 are not listed, so mapBindings can only fill
     * them from the views' binding tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.cert_info_before_help_icon, 2);
        sViewsWithIds.put(R.id.cert_info_after_help_icon, 3);
        sViewsWithIds.put(R.id.bottom_guideline, 4);
        sViewsWithIds.put(R.id.bottom_position_guideline, 5);
        sViewsWithIds.put(R.id.horizontal_divider_v, 6);
        sViewsWithIds.put(R.id.key_protection, 7);
        sViewsWithIds.put(R.id.vertical_divider_v, 8);
        sViewsWithIds.put(R.id.forgot_password_dialog_text_before_help_icon, 9);
        sViewsWithIds.put(R.id.forgot_password_dialog_text_after_help_icon, 10);
        sViewsWithIds.put(R.id.password_clear_text_before_help_icon, 11);
        sViewsWithIds.put(R.id.password_clear_text_after_help_icon, 12);
        sViewsWithIds.put(R.id.guideline, 13);
        sViewsWithIds.put(R.id.my_number_before_help_icon, 14);
        sViewsWithIds.put(R.id.my_number_after_help_icon, 15);
        sViewsWithIds.put(R.id.biometric_before_help_icon, 16);
        sViewsWithIds.put(R.id.biometric_after_help_icon, 17);
        sViewsWithIds.put(R.id.mobile_sc_link_icon, 18);
        sViewsWithIds.put(R.id.error_message_html_before_help_icon, 19);
        sViewsWithIds.put(R.id.error_message_html_after_help_icon, 20);
        sViewsWithIds.put(R.id.password, 21);
        sViewsWithIds.put(R.id.password_hint_before_help_icon, 22);
        sViewsWithIds.put(R.id.password_hint_after_help_icon, 23);
        sViewsWithIds.put(R.id.calendar_right_guideline, 24);
        sViewsWithIds.put(R.id.timeText, 25);
        sViewsWithIds.put(R.id.allowCharacterList, 26);
    }

    // variables
    private long dirtyFlags = -1L;
    /**
     * Runs on each text change of passwordInput once executeBindings has installed it; with no
     * view model or no password LiveData, the edit is dropped. Writing back through setValue
     * triggers onChangePasswordText. The next rebind's setText does not loop, because the adapter
     * skips text equal to what the field already shows.
     */
    private InverseBindingListener passwordTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String value = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(passwordInput);
            InputMobileSignatureCertPasswordForExternalFragmentViewModel viewModel = InputMobileSignaturePasswordBinding.this.viewModel;
            boolean viewModelJavaLangObjectNull = (viewModel) != null;
            if (viewModelJavaLangObjectNull) {
                androidx.lifecycle.MutableLiveData<String> viewModelPassword = viewModel.password;

                boolean viewModelPasswordJavaLangObjectNull = (viewModelPassword) != null;
                if (viewModelPasswordJavaLangObjectNull) {
                    viewModelPassword.setValue(((java.lang.String) (value)));
                }
            }
        }
    };

    public InputMobileSignaturePasswordBinding(DataBindingComponent bindingComponent, @NonNull View root) {

        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }

    /**
     * The 1 reserves one observable slot, slot 0, for the password LiveData. The casts follow the
     * superclass parameter order, not slot order, so swapping two arguments would bind views to
     * the wrong fields or fail with ClassCastException.
     */
    private InputMobileSignaturePasswordBinding(DataBindingComponent bindingComponent, View root, @Nullable Object[] bindings) {
        super(bindingComponent, root, 1
                , (MjpkiTextViewWithHelpIcon) bindings[22]
                , (MjpkiTextViewAfterHelpIcon) bindings[23]
                , (MjpkiTextView) bindings[9]
                , (MjpkiTextView) bindings[10]
                , (View) bindings[13]
                , (MjpkiTextView) bindings[11]
                , (MjpkiTextView) bindings[14]
                , (MjpkiTextView) bindings[15]
                , (ConstraintLayout) bindings[0]
                , (ConstraintLayout) bindings[3]
                , (ScrollView) bindings[2]
                , (MjpkiTextViewWithInfoIcon) bindings[17]
                , (MjpkiTextViewAfterInfoIcon) bindings[18]
                , (Guideline) bindings[4]
                , (View) bindings[26]
                , (Button) bindings[24]
                , (MjpkiTextViewWithHelpIcon) bindings[20]
                , (MjpkiTextViewAfterHelpIconWithLinkIcon) bindings[21]
                , (TextInputEditText) bindings[1]
                , (TextInputLayout) bindings[19]
                , (MjpkiTextView) bindings[12]
                , (Guideline) bindings[5]
                , (ImageView) bindings[16]
                , (View) bindings[8]
                , (View) bindings[7]
                , (MjpkiTextView) bindings[6]
                , (Button) bindings[25]
        );
        // Clears the binding tags read during mapping; setRootTag then links root back to this
        // binding.
        this.contentLayout.setTag(null);
        this.passwordInput.setTag(null);
        setRootTag(root);
        // Queues the first full pass, which also installs the text watcher. The -1L initializer is
        // replaced by 0x4 here.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangePasswordText((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
        }
        return false;
    }

    /**
     * fieldId 0 means the LiveData value itself changed. Setting 0x1 and returning true makes the
     * base class schedule a rebind that refreshes the field text.
     */
    private boolean onChangePasswordText(androidx.lifecycle.MutableLiveData<String> PasswordText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Stores the model before setting 0x2, so the scheduled pass reads the new model and
     * re-registers slot 0 on its password LiveData. A null model unregisters slot 0 and clears the
     * field text.
     */
    @Override
    public void setViewModel(@Nullable InputMobileSignatureCertPasswordForExternalFragmentViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {

        // Copies and clears the flags under the lock, so a change arriving during this pass sets
        // fresh bits and leads to another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String viewModelPasswordData = null;
        InputMobileSignatureCertPasswordForExternalFragmentViewModel viewModel = InputMobileSignaturePasswordBinding.this.viewModel;

        // Mask 0x7 covers all three bits, so any cause re-reads the password LiveData. For
        // example, setViewModel alone gives flags 0x2, which passes this test and the one below
        // but not the 0x4 test.
        if ((dirtyFlags & 0x7L) != 0) {
            LiveData<String> viewModelPassword = null;
            if (viewModel != null) {
                viewModelPassword = viewModel.password;
            }
            updateLiveDataRegistration(0, viewModelPassword);
            if (viewModelPassword != null) {
                viewModelPasswordData = viewModelPassword.getValue();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.passwordInput, viewModelPasswordData);
        }
        // The watcher is installed only on a full invalidation (0x4). A later setViewModel reuses
        // the existing listener, which reads viewModel at call time.
        if ((dirtyFlags & 0x4L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.passwordInput, null, null, null, passwordTextListener);
        }
    }

    /**
     * Returns false for ids other than 11, so callers can tell the variable was not taken.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            case 11 :
                setViewModel((InputMobileSignatureCertPasswordForExternalFragmentViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }
}
