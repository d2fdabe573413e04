/*
 * Drives a PIN-change screen built from twelve text fields in three groups of four, each field
 * described to accessibility as digit 1 to 4 of its group. One shared PinTextWatcher moves focus
 * forward through all twelve fields, in a fixed order, as text is entered. Three buttons each mask
 * or reveal one group, and the submit button stays enabled only while the view model's three
 * validity LiveData values are all true. Submitting calls changePinUserCert2. Status events go to
 * the base class, and success navigates to the single-screen destination. The watcher is attached
 * in onViewCreated and detached in onDestroyView.
 */
package jp.go.fentaro.jpki.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import app.binding.PersonalInfoFormBinding;

import app.nav.NavActionSingle;
import app.viewmodel.PinChangeViewModel;

import com.google.android.material.textfield.TextInputEditText;

import jp.go.fentaro.jpki.constants.UiRequestCode;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;
import jp.go.fentaro.jpki.ui.base.EventObserver;
import jp.go.fentaro.jpki.ui.base.InputFocusHandler;
import jp.go.fentaro.jpki.ui.base.JpkiBaseFragment;
import jp.go.fentaro.jpki.ui.base.SafeClickListener;
import jp.go.fentaro.mpa.R;

@SuppressWarnings({"WeakerAccess", "unused", "PointlessBooleanExpression", "CanBeFinal", "FieldCanBeLocal"})
public class ChangeMobileUserCertPinFragment extends JpkiBaseFragment {
    @SuppressWarnings("all")
    private static final String TAG = ChangeMobileUserCertPinFragment.class.getSimpleName();

    // Set in onCreateView; every field, button and the watcher's focus chain go through it.
    private PersonalInfoFormBinding binding;
    private PinChangeViewModel viewModel;
    // One instance serves all twelve fields; created in onViewCreated and removed and cleared in
    // onDestroyView.
    private PinTextWatcher pinWatcher;

    // Number of upcoming afterTextChanged calls that must not move focus. Each toggle sets it to
    // 4, one for each field whose transformation method it then replaces. Any value at or below
    // zero lets focus advance.
    private int focusIndex = 0;
    // For each group, true after a toggle means the fields are masked and the button offers to
    // show them. The first click flips true to false and reveals the group.
    private boolean pinVisibleThird = true;
    private boolean pinVisibleSecond = true;
    private boolean pinVisibleFirst = true;

    public ChangeMobileUserCertPinFragment() {
        super(R.string.mjpki_page_change_mobile_user_cert_pin);
    }

    // The reported value is ignored; updateSubmitEnabled rereads all three flags, because submit
    // depends on every one of them.
    private void onFirstValidChanged(@NonNull Boolean valid) {
        updateSubmitEnabled();
    }

    private void onSecondValidChanged(@NonNull Boolean valid) {
        updateSubmitEnabled();
    }

    private void onThirdValidChanged(@NonNull Boolean valid) {
        updateSubmitEnabled();
    }

    private void onToggleThirdPinClick(@NonNull View v) {
        toggleThirdPinVisibility();
    }

    private void onToggleSecondPinClick(@NonNull View v) {
        toggleSecondPinVisibility();
    }

    private void onToggleFirstPinClick(@NonNull View v) {
        toggleFirstPinVisibility();
    }

    // No field values are passed here; changePinUserCert2 is called without arguments.
    private void onSubmitClick(@NonNull View v) {
        logEvent(binding.submitButton.getText());
        viewModel.changePinUserCert2();
    }

    // Flips the first flag, suppresses focus moves for the next four text events, and switches the
    // cancel button's label, icon and padding along with the masking of the name, birth, address
    // and phone fields.
    private void toggleFirstPinVisibility() {
        focusIndex = 4;
        pinVisibleFirst = !pinVisibleFirst;
        // Converts 8 dp to pixels, rounding to nearest: at density 2.75, 8 × 2.75 + 0.5 = 22.5,
        // which truncates to 22 px.
        final int padVert8 = (int) (8.0F * getResources().getDisplayMetrics().density + 0.5F);
        if (pinVisibleFirst) {
            binding.cancelButton.setText(R.string.button_show_pin);
            // Masked state uses 23 dp left and 22 dp right padding; the revealed state uses 16 dp
            // on both sides.
            binding.cancelButton.setPadding(
                    (int) (23.0F * getResources().getDisplayMetrics().density + 0.5F),
                    padVert8,
                    (int) (22.0F * getResources().getDisplayMetrics().density + 0.5F),
                    padVert8);
            binding.cancelButton.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_visibility, 0, 0, 0);

            // Each field gets its own PasswordTransformationMethod instance.
            binding.nameInput.setTransformationMethod(new PasswordTransformationMethod());
            binding.birthInput.setTransformationMethod(new PasswordTransformationMethod());
            binding.addressInput.setTransformationMethod(new PasswordTransformationMethod());
            binding.phoneInput.setTransformationMethod(new PasswordTransformationMethod());

        } else {
            binding.cancelButton.setText(R.string.button_hide_pin);
            binding.cancelButton.setPadding(
                    (int) (16.0F * getResources().getDisplayMetrics().density + 0.5F),
                    padVert8,
                    (int) (16.0F * getResources().getDisplayMetrics().density + 0.5F),
                    padVert8);
            binding.cancelButton.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_visibility_off, 0, 0, 0);

            // A null transformation method shows the typed characters as plain text.
            binding.nameInput.setTransformationMethod(null);
            binding.birthInput.setTransformationMethod(null);
            binding.addressInput.setTransformationMethod(null);
            binding.phoneInput.setTransformationMethod(null);
        }
    }

    // Same steps as the first group, applied to the retry button and the code, email, password and
    // confirm fields.
    private void toggleSecondPinVisibility() {
        focusIndex = 4;
        pinVisibleSecond = !pinVisibleSecond;
        final int padVert8 = (int) (8.0F * getResources().getDisplayMetrics().density + 0.5F);
        if (pinVisibleSecond) {
            binding.retryButton.setText(R.string.button_show_pin);
            binding.retryButton.setPadding(
                    (int) (23.0F * getResources().getDisplayMetrics().density + 0.5F),
                    padVert8,
                    (int) (22.0F * getResources().getDisplayMetrics().density + 0.5F),
                    padVert8);
            binding.retryButton.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_visibility, 0, 0, 0);

            binding.codeInput.setTransformationMethod(new PasswordTransformationMethod());
            binding.emailInput.setTransformationMethod(new PasswordTransformationMethod());
            binding.passwordInput.setTransformationMethod(new PasswordTransformationMethod());
            binding.confirmInput.setTransformationMethod(new PasswordTransformationMethod());

        } else {
            binding.retryButton.setText(R.string.button_hide_pin);
            binding.retryButton.setPadding(
                    (int) (16.0F * getResources().getDisplayMetrics().density + 0.5F),
                    padVert8,
                    (int) (16.0F * getResources().getDisplayMetrics().density + 0.5F),
                    padVert8);
            binding.retryButton.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_visibility_off, 0, 0, 0);

            binding.codeInput.setTransformationMethod(null);
            binding.emailInput.setTransformationMethod(null);
            binding.passwordInput.setTransformationMethod(null);
            binding.confirmInput.setTransformationMethod(null);
        }
    }

    // Same steps again, applied to the ok button and the pin, puk, serial and extra fields.
    private void toggleThirdPinVisibility() {
        focusIndex = 4;
        pinVisibleThird = !pinVisibleThird;
        final int padVert8 = (int) (8.0F * getResources().getDisplayMetrics().density + 0.5F);
        if (pinVisibleThird) {
            binding.okButton.setText(R.string.button_show_pin);
            binding.okButton.setPadding(
                    (int) (23.0F * getResources().getDisplayMetrics().density + 0.5F),
                    padVert8,
                    (int) (22.0F * getResources().getDisplayMetrics().density + 0.5F),
                    padVert8);
            binding.okButton.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_visibility, 0, 0, 0);

            binding.pinInput.setTransformationMethod(new PasswordTransformationMethod());
            binding.pukInput.setTransformationMethod(new PasswordTransformationMethod());
            binding.serialInput.setTransformationMethod(new PasswordTransformationMethod());
            binding.extraInput.setTransformationMethod(new PasswordTransformationMethod());

        } else {
            binding.okButton.setText(R.string.button_hide_pin);
            binding.okButton.setPadding(
                    (int) (16.0F * getResources().getDisplayMetrics().density + 0.5F),
                    padVert8,
                    (int) (16.0F * getResources().getDisplayMetrics().density + 0.5F),
                    padVert8);
            binding.okButton.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_visibility_off, 0, 0, 0);

            binding.pinInput.setTransformationMethod(null);
            binding.pukInput.setTransformationMethod(null);
            binding.serialInput.setTransformationMethod(null);
            binding.extraInput.setTransformationMethod(null);

        }
    }

    // A LiveData with no value yet returns null, and null counts as invalid. Short-circuit &&
    // checks each value for null before it is unboxed. For example, old true and new null gives
    // false, and confirm is never read.
    private void updateSubmitEnabled() {
        binding.submitButton.setEnabled(viewModel.oldPinValidityLive.getValue() != null &&
                        viewModel.oldPinValidityLive.getValue() &&
                        viewModel.newPinValidityLive.getValue() != null &&
                        viewModel.newPinValidityLive.getValue() &&
                        viewModel.confirmPinValidityLive.getValue() != null &&
                        viewModel.confirmPinValidityLive.getValue()
        );
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The guard skips removal if the watcher was never created or was already removed.
        if (pinWatcher != null) {
            binding.pinInput.removeTextChangedListener(pinWatcher);
            binding.pukInput.removeTextChangedListener(pinWatcher);
            binding.serialInput.removeTextChangedListener(pinWatcher);
            binding.extraInput.removeTextChangedListener(pinWatcher);

            binding.codeInput.removeTextChangedListener(pinWatcher);
            binding.emailInput.removeTextChangedListener(pinWatcher);
            binding.passwordInput.removeTextChangedListener(pinWatcher);
            binding.confirmInput.removeTextChangedListener(pinWatcher);

            binding.nameInput.removeTextChangedListener(pinWatcher);
            binding.birthInput.removeTextChangedListener(pinWatcher);
            binding.addressInput.removeTextChangedListener(pinWatcher);
            binding.phoneInput.removeTextChangedListener(pinWatcher);

            // Cleared so the next onViewCreated creates and attaches a new watcher.
            pinWatcher = null;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // view model
        binding.setScreenModel(new ViewModelProvider(this).get(PinChangeViewModel.class));
        binding.setLifecycleOwner(getViewLifecycleOwner()); // needs to bind this lifecycle
        // This must be assigned before updateSubmitEnabled and the observers below read it.
        viewModel = binding.getScreenModel();
        setPageListener(viewModel);

        // setup
        updateSubmitEnabled();

        // observe viewModel
        viewModel.oldPinValidityLive.observe(getViewLifecycleOwner(), this::onFirstValidChanged);
        // Observing delivers the current value once the view lifecycle is started, so submit also
        // updates right after the view appears.
        viewModel.newPinValidityLive.observe(getViewLifecycleOwner(), this::onSecondValidChanged);
        viewModel.confirmPinValidityLive.observe(getViewLifecycleOwner(), this::onThirdValidChanged);

        // clear focus
        binding.contentLayout.setFocusable(true);
        // A focusable container can hold focus when it is taken from the inputs.
        binding.contentLayout.setFocusableInTouchMode(true);

        // autoFocus
        final TextInputEditText inputs[] = new TextInputEditText[]{
                binding.pinInput, binding.pukInput, binding.serialInput, binding.extraInput,
                binding.codeInput, binding.emailInput, binding.passwordInput, binding.confirmInput,
                binding.nameInput, binding.birthInput, binding.addressInput, binding.phoneInput
        };
        // Created before the loop so every field shares this single instance, which onDestroyView
        // later removes.
        pinWatcher = new PinTextWatcher();
        final InputFocusHandler inputFocusHandler = new InputFocusHandler(this, binding.contentLayout);
        // The array order matches the focus chain in afterTextChanged; if one is reordered, the
        // other must change with it.
        for (int i = 0; i < inputs.length; i++) {
            final TextInputEditText text = inputs[i];
            text.addTextChangedListener(pinWatcher);
            // Delete and enter key handling is bound for every field, not just the first of each
            // group.
            inputFocusHandler.bindDeleteOrEnterKeys(text);
        }

        // okButton toggles the third flag and the pin/puk/serial/extra group.
        new SafeClickListener().setClickListener(binding.okButton, this::onToggleThirdPinClick);

        // retryButton toggles the second flag and the code/email/password/confirm group.
        new SafeClickListener().setClickListener(binding.retryButton, this::onToggleSecondPinClick);

        // cancelButton toggles the first flag and the name/birth/address/phone group.
        new SafeClickListener().setClickListener(binding.cancelButton, this::onToggleFirstPinClick);

        new SafeClickListener().setClickListener(binding.submitButton, this::onSubmitClick);

        viewModel.status
                .observe(getViewLifecycleOwner(), new EventObserver<>(this::handleViewModelStatus));

        // accessibility
        binding.pinInput.setContentDescription(getString(R.string.description_pin_digit, "1"));
        // Numbering restarts at 1 in each group, so three fields share each description.
        binding.pukInput.setContentDescription(getString(R.string.description_pin_digit, "2"));
        binding.serialInput.setContentDescription(getString(R.string.description_pin_digit, "3"));
        binding.extraInput.setContentDescription(getString(R.string.description_pin_digit, "4"));

        binding.codeInput.setContentDescription(getString(R.string.description_pin_digit, "1"));
        binding.emailInput.setContentDescription(getString(R.string.description_pin_digit, "2"));
        binding.passwordInput.setContentDescription(getString(R.string.description_pin_digit, "3"));
        binding.confirmInput.setContentDescription(getString(R.string.description_pin_digit, "4"));

        binding.nameInput.setContentDescription(getString(R.string.description_pin_digit, "1"));
        binding.birthInput.setContentDescription(getString(R.string.description_pin_digit, "2"));
        binding.addressInput.setContentDescription(getString(R.string.description_pin_digit, "3"));
        binding.phoneInput.setContentDescription(getString(R.string.description_pin_digit, "4"));
    }

    @Override
    protected void showSuccess(@NonNull String successMessage) {
        // The success message is not shown; success navigates away.
        navigateTo(NavActionSingle.openSingle());
    }

    @Override
    protected Boolean handleErrorButtonAction(@NonNull DialogInterface dialog,
                                              int which,
                                              @NonNull String tag,
                                              @NonNull UsecaseErrorResponse errorRes,
                                              @NonNull UiRequestCode req) {
        // Errors get no screen-specific handling.
        return super.handleErrorButtonAction(dialog, which, tag, errorRes, req);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToParent is false because the fragment framework adds the root view itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.jpki_fragment_change_mobile_user_cert_pin, container, false);
        return binding.getRoot();
    }

    // An inner class, so it reads the fragment's binding and focusIndex directly.
    private class PinTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Empty text, as after a deletion, never advances focus. After a toggle sets
            // focusIndex to 4, the next four events only decrement it, and the fifth non-empty
            // edit advances. An empty edit at 0 makes the counter -1, which still allows
            // advancing.
            if (editable.length() == 0 || focusIndex > 0) {
                focusIndex--;
                return;
            }
            // Follows pin, puk, serial, extra, code, email, password, confirm, name, birth,
            // address, phone.
            TextInputEditText nextFocus = null;
            if (binding.pinInput.hasFocus()) {
                nextFocus = binding.pukInput;
            } else if (binding.pukInput.hasFocus()) {
                nextFocus = binding.serialInput;
            } else if (binding.serialInput.hasFocus()) {
                nextFocus = binding.extraInput;
            } else if (binding.extraInput.hasFocus()) {
                nextFocus = binding.codeInput;
            } else if (binding.codeInput.hasFocus()) {
                nextFocus = binding.emailInput;
            } else if (binding.emailInput.hasFocus()) {
                nextFocus = binding.passwordInput;
            } else if (binding.passwordInput.hasFocus()) {
                nextFocus = binding.confirmInput;
            } else if (binding.confirmInput.hasFocus()) {
                nextFocus = binding.nameInput;
            } else if (binding.nameInput.hasFocus()) {
                nextFocus = binding.birthInput;
            } else if (binding.birthInput.hasFocus()) {
                nextFocus = binding.addressInput;
            } else if (binding.addressInput.hasFocus()) {
                nextFocus = binding.phoneInput;
            } else if (binding.phoneInput.hasFocus()) {
                // last field: focus stays
            }
            // nextFocus stays null when the phone field, the last in the chain, has focus or when
            // none of the twelve fields has focus.
            if (nextFocus != null) {
                nextFocus.requestFocus();
            }
        }
    }
}
