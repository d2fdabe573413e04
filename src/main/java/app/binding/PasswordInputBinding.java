/*
 * Binds a password entry screen with an included header layout to a view model's password
 * LiveData. executeBindings reads the password, observes it as local field 1, writes it into the
 * password field and enables the next button from its length. The inverse listener writes user
 * edits back into the same LiveData. The included header binding is registered as local field 0
 * and is invalidated and queried together with this binding. It receives fixed values on a full
 * rebind and is executed at the end of every pass. Dirty bits are 1 for a header change, 2 for a
 * password change, 4 for a new view model and 8 for a full rebind.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import jp.go.fentaro.mpa.R;

import jp.go.fentaro.passport.view.basicfourinformation.BasicFourInformationInputPasswordViewModel;

public class PasswordInputBinding extends BasicFourInformationInputPasswordBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * The root ConstraintLayout from slot 0, held here rather than in the parent's fields.
     */
    private final ConstraintLayout rootLayout;
    // Writes text edited in the password field back to the view model.
    private androidx.databinding.InverseBindingListener textAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            String text = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(PasswordInputBinding.this.passwordField);
            BasicFourInformationInputPasswordViewModel model = PasswordInputBinding.this.viewModel;
            boolean hasPassword = false;
            if (model != null) {
                // The LiveData is fetched again on every edit. When there is no view model, or
                // getPassword returns null, the edit is not stored anywhere.
                androidx.lifecycle.MutableLiveData<String> password = model.getPassword();
                if (password != null) {
                    hasPassword = true;
                }

                if (hasPassword) {
                    // setValue must run on the main thread. It notifies the observer from
                    // executeBindings, which sets bit 2 and schedules a rebind that also re-checks
                    // the length.
                    password.setValue(text);
                }
            }
        }
    };
    private long dirtyFlags;

    static {
        // The slot table has 19 entries, the same count passed to mapBindings. The header layout
        // is included inside the view at slot 0, and its binding lands in slot 5.
        sIncludes = new ViewDataBinding.IncludedLayouts(19);
        sIncludes.setIncludes(0, new String[]{"passport_view_header_layout"}, new int[]{5}, new int[]{R.layout.passport_view_header_layout});
        sViewsWithIds = new SparseIntArray();
        // Slots 0 to 3 have no entry: they are the views whose tags the constructor clears. Slot 5
        // holds the header binding.
        sViewsWithIds.put(R.id.bottom_divider, 4);
        sViewsWithIds.put(R.id.top_divider_2, 6);
        sViewsWithIds.put(R.id.scroll_container_2, 7);
        sViewsWithIds.put(R.id.error_container, 8);
        sViewsWithIds.put(R.id.error_text, 9);
        sViewsWithIds.put(R.id.toggle_icon, 10);
        sViewsWithIds.put(R.id.spacer, 11);
        sViewsWithIds.put(R.id.password_container, 12);
        sViewsWithIds.put(R.id.title_text_2, 13);
        sViewsWithIds.put(R.id.body_text, 14);
        sViewsWithIds.put(R.id.caption_text_2, 15);
        sViewsWithIds.put(R.id.password_layout, 16);
        sViewsWithIds.put(R.id.eye_icon, 17);
        sViewsWithIds.put(R.id.help_button_2, 18);
    }

    public PasswordInputBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    private PasswordInputBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields are observed: 0 is the header binding and 1 is the password LiveData,
        // matching the cases in onFieldChange.
        super(bindingComponent, root, 2, (Button) bindings[3], (ConstraintLayout) bindings[1], (MaterialButton) bindings[18], (ImageView) bindings[17], (TextInputEditText) bindings[2], (ConstraintLayout) bindings[12], (TextView) bindings[13], (TextView) bindings[14], (TextView) bindings[15], (PinPadLayoutBinding) bindings[5], (View) bindings[6], (View) bindings[4], (ScrollView) bindings[7], (Space) bindings[11], (TextInputLayout) bindings[16], (ImageView) bindings[10], (ConstraintLayout) bindings[8], (TextView) bindings[9]);
        this.dirtyFlags = -1L;
        this.nextButton.setTag(null);
        this.inputLayout.setTag(null);
        this.passwordField.setTag(null);
        // Makes the header a contained binding, so a rebind that the header requests is forwarded
        // to this binding.
        this.setContainedBinding(this.headerBinding);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the full-rebind bit 8. The header is invalidated as well because it keeps its
            // own flags and is executed only from here.
            this.dirtyFlags = 8L;
        }

        this.headerBinding.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }

        // Pending work in the header counts as pending for this binding, since the header only
        // runs inside this binding's executeBindings.
        return this.headerBinding.hasPendingBindings();
    }

    @Override
    protected void executeBindings() {
        long dirty;
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        LiveData passwordData = null;
        BasicFourInformationInputPasswordViewModel model = this.viewModel;
        boolean lengthMatches = true;
        long statusFlag;
        String password = null;
        int length = 0;
        boolean isComplete;
        // Mask 14 covers bits 2, 4 and 8: a password change, a new view model or a full rebind. A
        // header change alone (bit 1) skips this block.
        if ((dirty & 14L) != 0L) {
            if (model != null) {
                passwordData = model.getPassword();
            }

            this.updateLiveDataRegistration(1, passwordData);
            if (passwordData != null) {
                password = (String) passwordData.getValue();
            }

            // With no model, a null LiveData or a null value, length stays 0. The button is then
            // disabled and the field is set to null text.
            if (password != null) {
                length = password.length();
            }

            // The next button is enabled only once exactly four characters are entered.
            if (length != 4) {
                // For example, "1234" gives length 4 and leaves the button enabled, while "12345"
                // gives 5 and disables it.
                lengthMatches = false;
            }

            isComplete = lengthMatches;
            if ((dirty & 14L) != 0L) {
                if (isComplete) {
                    statusFlag = 32L;
                } else {
                    statusFlag = 16L;
                }

                dirty |= statusFlag;
            }
        } else {
            // Assigned so the variable is definitely set. The block that reads it uses the same
            // mask, so this false is never applied.
            isComplete = false;
        }

        if ((14L & dirty) != 0L) {
            // The button state and the field text are refreshed from the same read of the
            // password.
            this.nextButton.setEnabled(isComplete);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.passwordField, password);
        }

        if ((dirty & 8L) != 0L) {
            // Installed only on a full rebind. The watcher calls textAttrChanged on each edit.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.passwordField, null, null, null, this.textAttrChanged);
            // The header receives fixed values only on a full rebind, among them a colour resolved
            // from the root's context and a string resource id. None of these depend on the view
            // model.
            this.headerBinding.setDigit1(4);
            this.headerBinding.setDigit2(4);
            this.headerBinding.setDigit3(4);
            this.headerBinding.setDigit4(this.getRoot().getContext().getColor(R.color.passport_header_text));
            this.headerBinding.setDigit5(R.string.passport_card_step_title);
            this.headerBinding.setDigit6(4);
            this.headerBinding.setDigit7(4);
            this.headerBinding.setDigit8(0);
            this.headerBinding.setDigit9(4);
        }

        // Runs the header's own pending bindings on every pass, after the values above are set, so
        // the header applies them in this same pass.
        ViewDataBinding.executeBindingsOn(this.headerBinding);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onChangeIncludeHeader((PinPadLayoutBinding) object, fieldId);
            case 1:
                return this.onChangePasswordText((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeIncludeHeader(PinPadLayoutBinding header, int fieldId) {
        // fieldId 0 means the whole header object changed. The method sets bit 1, and returning
        // true makes the base class schedule a rebind that executes the header again.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangePasswordText(androidx.lifecycle.MutableLiveData<String> password, int fieldId) {
        // Bit 2 makes the next pass reload the password and re-evaluate the button.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2L;
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so that the included header observes with the same lifecycle owner as this
        // binding.
        this.headerBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setViewModel(BasicFourInformationInputPasswordViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 4 makes the next pass re-read the password from the new model and move the
            // observer to its LiveData.
            this.dirtyFlags |= 4L;
        }

        this.notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            // Id 11 is the view model. Any other id returns false.
            case 11 :
                setViewModel((BasicFourInformationInputPasswordViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }
}
