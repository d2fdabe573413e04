/*
 * Binds a password screen to a CertificateForUserInputPasswordViewModel in both directions.
 * executeBindings copies the view model's password LiveData into passwordInput and sets the action
 * button's enabled state, and textListener writes typed text back into that LiveData. An included
 * header is kept as a nested binding; its values are set on full refreshes and its pending work
 * runs at the end of every pass. dirtyFlags records what changed (0x1 the header, 0x2 the password
 * LiveData, 0x4 the view model, 0x8 a full refresh), and executeBindings consumes these bits.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import jp.go.fentaro.passport.view.certificateforuser.CertificateForUserInputPasswordViewModel;

import jp.go.fentaro.mpa.R;

public class CertificatePasswordInputBinding extends CertificateForUserInputPasswordBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are twenty slots in all. The header layout is included inside the view in slot 0,
        // and its binding goes to slot 5.
        sIncludes = new ViewDataBinding.IncludedLayouts(20);
        sIncludes.setIncludes(0
            , new String[] {"passport_view_header_layout"}
            , new int[] {5}
            , new int[] {R.layout.passport_view_header_layout});
        // Views found by id fill slots 4 and 6 to 19. Slots 0 to 3 are the root layout, a
        // ConstraintLayout, the text input and a Button, as the constructor casts them.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.action_button, 4);
        sViewsWithIds.put(R.id.description_border, 6);
        sViewsWithIds.put(R.id.description_frame, 7);
        sViewsWithIds.put(R.id.description_layout, 8);
        sViewsWithIds.put(R.id.description_title_at_leap, 9);
        sViewsWithIds.put(R.id.description_title_at_marriage_text_to, 10);
        sViewsWithIds.put(R.id.description_title_date_text_to, 11);
        sViewsWithIds.put(R.id.description_title_text_to, 12);
        sViewsWithIds.put(R.id.middle_guideline, 13);
        sViewsWithIds.put(R.id.certificate_title_at_leap_text_to, 14);
        sViewsWithIds.put(R.id.certificate_title_date_text_to, 15);
        sViewsWithIds.put(R.id.certificate_title_text_to, 16);
        sViewsWithIds.put(R.id.password_input_layout, 17);
        sViewsWithIds.put(R.id.pin_code_description_layout, 18);
        sViewsWithIds.put(R.id.pin_code_description_otp, 19);
    }
    @NonNull
    private final ConstraintLayout rootLayout4;
    // Writes the entered password back into the view model
    private InverseBindingListener textListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String password = TextViewBindingAdapter.getTextString(passwordInput);
            CertificateForUserInputPasswordViewModel model = mViewModel;
            // With no view model, or no password LiveData, the typed text is simply not stored.
            if (model != null) {
                MutableLiveData<String> passwordLiveData = model.getPassword();
                if (passwordLiveData != null) {
                    passwordLiveData.setValue(password);
                }
            }
        }
    };
    /**
     * The constructor's invalidateAll call replaces this all-bits value with 0x8 before any pass
     * runs.
     */
    private long dirtyFlags = -1;
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        case 0 :
            return onChangeIncludedLayout((PinPadLayoutBinding) object, fieldId);
        case 1 :
            return onChangePasswordLiveData((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludedLayout(PinPadLayoutBinding includedLayout, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0 marks the header dirty. Its bit 0x1 lies outside masks 0xe and 0x8,
            // so such a change only reruns executeBindingsOn for the header.
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangePasswordLiveData(androidx.lifecycle.MutableLiveData<java.lang.String> passwordLiveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    public CertificatePasswordInputBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private CertificatePasswordInputBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the count of observable slots, matching the two cases in onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.Button) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (com.google.android.material.button.MaterialButton) bindings[19]
            , (android.widget.ImageView) bindings[18]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (PinPadLayoutBinding) bindings[5]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[4]
            , (android.widget.ScrollView) bindings[7]
            , (android.widget.Space) bindings[12]
            , (android.widget.TextView) bindings[9]
            , (com.google.android.material.textfield.TextInputLayout) bindings[17]
            , (android.widget.ImageView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.TextView) bindings[10]
            );
        // Tags used while mapping are cleared once the views are captured; invalidateAll then
        // schedules the first full pass.
        this.actionButton.setTag(null);
        this.headerLayout.setTag(null);
        this.passwordInput.setTag(null);
        setContainedBinding(this.headerBinding2);
        this.rootLayout4 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout4.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x8L;
        }
        headerBinding2.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (headerBinding2.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable CertificateForUserInputPasswordViewModel mViewModel) {
        this.mViewModel = mViewModel;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        headerBinding2.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing under the lock means a change during this pass sets fresh bits and
        // triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        CertificateForUserInputPasswordViewModel model = mViewModel;
        long passwordDirty = dirtyFlags & 0xeL;
        boolean passwordComplete;
        String password;

        if (passwordDirty != 0) {
            LiveData<String> passwordLiveData = model != null ? model.getPassword() : null;
            // Example: a value of "1234" keeps passwordComplete true and enables the button. A
            // value of "123" or "12345", or a null value counted as length 0, sets it false.
            passwordComplete = true;
            // Slot 1 is what routes later password changes to onChangePasswordLiveData and bit
            // 0x2.
            updateLiveDataRegistration(1, passwordLiveData);
            password = passwordLiveData != null ? passwordLiveData.getValue() : null;
            // the action button is enabled only when exactly four characters are entered
            if ((password != null ? password.length() : 0) != 4) {
                passwordComplete = false;
            }
            if (passwordDirty != 0) {
                dirtyFlags |= passwordComplete ? 0x20L : 0x10L;
            }
        } else {
            passwordComplete = false;
            password = null;
        }

        // Runs for bits 0x2, 0x4 or 0x8; a header-only change (0x1) leaves the button and text
        // untouched.
        if ((dirtyFlags & 0xeL) != 0) {
            this.actionButton.setEnabled(passwordComplete);
            TextViewBindingAdapter.setText(this.passwordInput, password);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // These values never depend on the view model, so they are applied only on a full
            // refresh and not on each password change.
            TextViewBindingAdapter.setTextWatcher(this.passwordInput, null, null, null, textListener);
            this.headerBinding2.setDigit1(android.view.View.INVISIBLE);
            this.headerBinding2.setDigit2(android.view.View.INVISIBLE);
            this.headerBinding2.setDigit3(android.view.View.INVISIBLE);
            final int colorAppBackground = getRoot().getContext().getColor(R.color.passport_header_text);
            this.headerBinding2.setDigit4(colorAppBackground);
            this.headerBinding2.setDigit5(R.string.passport_card_step_title);
            this.headerBinding2.setDigit6(android.view.View.INVISIBLE);
            this.headerBinding2.setDigit7(android.view.View.INVISIBLE);
            this.headerBinding2.setDigit8(android.view.View.VISIBLE);
            this.headerBinding2.setDigit9(android.view.View.INVISIBLE);
        }
        // Runs on every pass so the header applies whatever was set above, plus any change of its
        // own.
        executeBindingsOn(this.headerBinding2);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            case 11 :
                setViewModel((CertificateForUserInputPasswordViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }
}
