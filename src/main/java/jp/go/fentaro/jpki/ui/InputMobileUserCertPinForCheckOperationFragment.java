/*
 * Runs a screen where a PIN is typed across four text fields and then submitted to the ViewModel
 * for checking. The ViewModel publishes two LiveData flags, device integrity and PIN validity, and
 * the fragment observes both: the fields need integrity to have passed, and the submit button
 * needs both flags to be true. One shared TextWatcher moves focus forward one field each time a
 * character arrives, and a counter stops it from moving on the text changes caused by the masking
 * toggle. When showSuccess is invoked, it either closes the integrity progress dialog or navigates
 * onward, depending on the tag and the flow type.
 */
package jp.go.fentaro.jpki.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import app.binding.InputMobileUserCertPinCheckBinding;
import app.util.ChromeLauncher;
import app.nav.NavActionPairTwo;

import com.google.android.material.textfield.TextInputEditText;

import jp.go.fentaro.jpki.R;
import jp.go.fentaro.jpki.constants.MjpkiScreenFlowType;
import jp.go.fentaro.jpki.ui.base.EventObserver;
import jp.go.fentaro.jpki.ui.base.InputFocusHandler;
import jp.go.fentaro.jpki.ui.base.JpkiBaseFragment;
import jp.go.fentaro.jpki.ui.base.SafeClickListener;
import jp.go.fentaro.jpki.viewmodel.InputMobileUserCertPinForCheckOperationFragmentViewModel;

public class InputMobileUserCertPinForCheckOperationFragment extends JpkiBaseFragment {

    private static final String TAG = InputMobileUserCertPinForCheckOperationFragment.class.getSimpleName();

    /**
     * One instance is attached to all four fields, so onDestroyView must remove this same
     * reference from each of them.
     */
    private PinTextWatcher pinWatcher;

    private InputMobileUserCertPinCheckBinding binding;
    private InputMobileUserCertPinForCheckOperationFragmentViewModel viewModel;

    /**
     * 表示切替で発生するテキスト変更のうち、フォーカス移動を行わない残り回数
     */
    private int digitsRemaining = 0;
    /**
     * True means the fields use a PasswordTransformationMethod; togglePinVisibility flips it
     * before applying the matching look.
     */
    private boolean pinMasked = true;

    /**
     * Moves focus in a fixed chain: pinEditText, confirmEditText, extraEditText, lastEditText.
     * When lastEditText has focus, nothing moves.
     */
    private class PinTextWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
            // A non-empty field moves focus only once the counter is used up. An empty field, as
            // after a deletion, never moves focus but still counts down, so the counter can go
            // below zero. Example: after a toggle sets 4, four callbacks decrement it to 0, and
            // the fifth non-empty change advances focus.
            if (s.length() != 0 && digitsRemaining <= 0) {
                EditText e = null;
                if (binding.pinEditText.hasFocus()) {
                    e = binding.confirmEditText;
                } else if (binding.confirmEditText.hasFocus()) {
                    e = binding.extraEditText;
                } else if (binding.extraEditText.hasFocus()) {
                    e = binding.lastEditText;
                }
                if (e != null) {
                    e.requestFocus();
                }
            } else {
                digitsRemaining--;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    public InputMobileUserCertPinForCheckOperationFragment() {
        super(R.string.mjpki_page_input_pin_for_check_operation);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container attaches the returned root view
        // itself.
        binding = DataBindingUtil.inflate(
                inflater,
                R.layout.jpki_fragment_input_mobile_user_cert_pin_for_check_operation,
                container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The observer is removed here because it was added to the view lifecycle in
        // onViewCreated, and each view creation adds it again.
        getViewLifecycleOwner().getLifecycle().removeObserver(viewModel);
        // The null check and the reset make a repeated call do nothing.
        if (pinWatcher != null) {
            binding.pinEditText.removeTextChangedListener(pinWatcher);
            binding.confirmEditText.removeTextChangedListener(pinWatcher);
            binding.extraEditText.removeTextChangedListener(pinWatcher);
            binding.lastEditText.removeTextChangedListener(pinWatcher);
            pinWatcher = null;
        }
    }

    /**
     * 入力可否に応じてPIN入力欄とボタンの有効状態を切り替える
     *
     * @param passed {@code true}の場合は入力可能
     */
    private void onDeviceChecked(Boolean passed) {
        if (passed == null) {
            passed = Boolean.FALSE;
        }
        setPinFieldsEnabled(passed);
        // A missing validity value counts as false.
        boolean isValid = viewModel.checkPinResultData.getValue() != null && viewModel.checkPinResultData.getValue();
        binding.nextButton.setEnabled(passed && isValid);
        // The visibility toggle depends only on integrity, not on PIN validity.
        binding.footerButton.setEnabled(passed);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.setViewModel(new ViewModelProvider(this).get(InputMobileUserCertPinForCheckOperationFragmentViewModel.class));
        binding.setLifecycleOwner(getViewLifecycleOwner());
        // The ViewModel is read back from the binding and stored before any later call uses
        // viewModel, including the onDeviceChecked call below.
        setPageListener(viewModel = binding.getViewModel());
        getViewLifecycleOwner().getLifecycle().addObserver(viewModel);

        updateHeaderText();

        // Locks the fields and buttons until integrityPassedData delivers a value.
        onDeviceChecked(Boolean.FALSE);
        viewModel.integrityPassedData.observe(getViewLifecycleOwner(), this::onDeviceChecked);
        viewModel.checkPinResultData.observe(getViewLifecycleOwner(), checked -> this.onValidityChanged(checked));

        binding.pinContainer.setFocusable(true);
        binding.pinContainer.setFocusableInTouchMode(true);

        final TextInputEditText pins[] = {
                binding.pinEditText,
                binding.confirmEditText,
                binding.extraEditText,
                binding.lastEditText
        };
        pinWatcher = new PinTextWatcher();
        final InputFocusHandler focusHandler = new InputFocusHandler(this, binding.pinContainer);
        // Each field gets the shared watcher, and the focus handler also binds its delete and
        // enter keys.
        for (TextInputEditText e : pins) {
            e.addTextChangedListener(pinWatcher);
            focusHandler.bindDeleteOrEnterKeys(e);
        }

        new SafeClickListener().setClickListener(binding.footerButton, (v) -> togglePinVisibility(v));
        new SafeClickListener().setClickListener(binding.linkAfterHelpText, (v) -> onFirstFieldClick(v));
        new SafeClickListener().setClickListener(binding.pinAfterHelpText, (v) -> onReenterClick(v));
        new SafeClickListener().setClickListener(binding.nextButton, (v) -> onSubmitClick(v));
        viewModel.status.observe(getViewLifecycleOwner(), (new EventObserver<>(status -> this.handleViewModelStatus(status))));
        // Each field is labelled by its position, 1 to 4, for accessibility.
        binding.pinEditText.setContentDescription(getString(R.string.mp_arr_31_accessible, "1"));
        binding.confirmEditText.setContentDescription(getString(R.string.mp_arr_31_accessible, "2"));
        binding.extraEditText.setContentDescription(getString(R.string.mp_arr_31_accessible, "3"));
        binding.lastEditText.setContentDescription(getString(R.string.mp_arr_31_accessible, "4"));
    }

    @Override
    protected void showSuccess(String tag) {
        // This tag only closes the progress dialog. Any other tag navigates: flow
        // M04_01_A_CONFIRM_CERT_INFO goes to openThird, and every other flow goes to openFourth.
        if ("TAG_CHECK_DEVICE_INTEGRITY".equals(tag)) {
            dismissProgressDialog();
        } else {
            navigateTo(MjpkiScreenFlowType.M04_01_A_CONFIRM_CERT_INFO.equals(getScreenFlowType()) ? NavActionPairTwo.openThird() : NavActionPairTwo.openFourth());
        }
    }

    private void onValidityChanged(Boolean valid) {
        // This path enables submit only when the PIN is valid and the integrity check has passed,
        // as in onDeviceChecked.
        updateSubmitEnabled();
    }

    private void togglePinVisibility(View view) {
        // Arms the watcher to skip the focus moves caused by the four transformation changes
        // below.
        digitsRemaining = 4;
        pinMasked = !pinMasked;
        float density = getResources().getDisplayMetrics().density;
        // Converts dp to pixels and rounds by adding 0.5 before truncating. At density 2.0 the
        // vertical padding is 8*2+0.5=16.5, giving 16; the masked horizontal padding is 46 on the
        // left and 44 on the right.
        int padding = (int) (8f * density + 0.5f);
        if (pinMasked) {
            binding.footerButton.setText(R.string.l_01_02_31);
            binding.footerButton.setPadding(
                    (int) (23f * density + 0.5f), padding,
                    (int) (22f * density + 0.5f), padding);
            binding.footerButton.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_visibility, 0, 0, 0);
            binding.pinEditText.setTransformationMethod(new PasswordTransformationMethod());
            binding.confirmEditText.setTransformationMethod(new PasswordTransformationMethod());
            binding.extraEditText.setTransformationMethod(new PasswordTransformationMethod());
            binding.lastEditText.setTransformationMethod(new PasswordTransformationMethod());
        } else {
            binding.footerButton.setText(R.string.l_01_02_32);
            binding.footerButton.setPadding(
                    (int) (16f * density + 0.5f), padding,
                    (int) (16f * density + 0.5f), padding);
            binding.footerButton.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_visibility_off, 0, 0, 0);

            // A null transformation shows the typed characters as plain text.
            binding.pinEditText.setTransformationMethod(null);
            binding.confirmEditText.setTransformationMethod(null);
            binding.extraEditText.setTransformationMethod(null);
            binding.lastEditText.setTransformationMethod(null);
        }
    }

    private void onFirstFieldClick(View v) {
        // Delegates to showFieldError, which logs the label and opens the
        // mjpki_url_mobile_pin_about page through ChromeLauncher.
        showFieldError(binding.linkAfterHelpText);
    }

    private void onReenterClick(View view) {
        // Logs the label text before showing the requirement dialog.
        logEvent(binding.pinAfterHelpText.getText());
        showAboutDialog(
                R.string.mp_dialog_title_mobile_pin_requirement,
                R.string.dialog_mobile_pin_requirement);
    }

    private void onSubmitClick(View view) {
        logEvent(binding.nextButton.getText());
        // Only starts the check. Its outcome comes back through the status LiveData observed in
        // onViewCreated.
        viewModel.checkSmartphoneUserCertification();
    }

    private void showFieldError(TextView textView) {
        logEvent(textView.getText());
        ChromeLauncher.openChromeWithFallback(getString(R.string.mjpki_url_mobile_pin_about), requireActivity(), R.string.chrome_bar_title_mobile_help, R.string.dialog_message_invalid_url, true, true);
    }

    private void updateSubmitEnabled() {
        // Treats null as false for both flags, so the button stays disabled until both are
        // explicitly true.
        boolean isOk = Boolean.TRUE.equals(viewModel.integrityPassedData.getValue())
                && viewModel.checkPinResultData.getValue() != null && viewModel.checkPinResultData.getValue();
        binding.nextButton.setEnabled(isOk);
    }

    private void setPinFieldsEnabled(Boolean bool) {
        // The argument is unboxed, so it must be non-null; onDeviceChecked replaces null with
        // FALSE before calling this.
        binding.pinEditText.setEnabled(bool);
        binding.confirmEditText.setEnabled(bool);
        binding.extraEditText.setEnabled(bool);
        binding.lastEditText.setEnabled(bool);
    }

    private void updateHeaderText() {
        TextView op;
        // Both branches write into footerText. Only the string resource depends on the flow type.
        if (MjpkiScreenFlowType.M04_01_A_CONFIRM_CERT_INFO.equals(getScreenFlowType())) {
            op = binding.footerText;
            op.setText(R.string.mp_05_01_03);
        } else {
            op = binding.footerText;
            op.setText(R.string.mp_06_arr_34);
        }
    }

}
