/*
 * Screen where the user enters a four-digit PIN and then registers biometrics. The form starts
 * disabled and follows integrityPassedData, and the Next button also needs checkPinResultData to
 * be true. Pressing Next asks the view model to generate a key pair. When showSuccess gets the
 * generateKeyPair tag it opens a BiometricPrompt, a successful authentication calls
 * registerBiometrics, and the registerForUse tag then leads to the card screen. A single
 * TextWatcher shared by the four digit fields moves focus forward, and a counter pauses that while
 * the mask is toggled.
 */
package jp.go.fentaro.jpki.ui;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import app.util.ChromeLauncher;
import app.common.Logger;
import app.binding.InputMobileUserCertPinBinding;
import app.nav.NavActionCard;

import com.google.android.material.textfield.TextInputEditText;

import java.util.concurrent.Executor;

import jp.go.fentaro.jpki.constants.ErrorCodeMessage;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;
import jp.go.fentaro.jpki.ui.base.EventObserver;
import jp.go.fentaro.jpki.ui.base.InputFocusHandler;
import jp.go.fentaro.jpki.ui.base.JpkiBaseFragment;
import jp.go.fentaro.jpki.ui.base.SafeClickListener;
import jp.go.fentaro.jpki.viewmodel.InputMobileUserCertPinForRegisterBiometricsFragmentViewModel;
import jp.go.fentaro.mpa.R;
import jp.go.fentaro.mpa.domain.usecase.ApplicationState;

public class InputMobileUserCertPinForRegisterBiometricsFragment extends JpkiBaseFragment {

    private static final String TAG = InputMobileUserCertPinForRegisterBiometricsFragment.class.getSimpleName();

    private InputMobileUserCertPinForRegisterBiometricsFragmentViewModel viewModel;
    private InputMobileUserCertPinBinding binding;
    /**
     * Built on the first showBiometricPrompt call and reused by every later call on this fragment
     * instance, together with promptInfo below.
     */
    private BiometricPrompt biometricPrompt;
    private BiometricPrompt.PromptInfo promptInfo;

    private PinTextWatcher pinWatcher;
    /**
     * Number of afterTextChanged calls to let pass without moving focus. togglePasswordVisibility
     * sets it to 4, one per digit field, and each such call lowers it by one. Empty text lowers it
     * too, so it can drop below zero, which still allows focus moves.
     */
    private int pinFieldIndex = 0;

    /**
     * true selects the masked branch in togglePasswordVisibility. It starts true, so the first
     * press of cancelButton takes the unmasked branch and shows the digits.
     */
    private boolean passwordVisible = true;

    public InputMobileUserCertPinForRegisterBiometricsFragment() {
        super(R.string.mjpki_page_input_pin_for_register_biometrics);
    }

    private void showBiometricPrompt() {
        // Any open progress dialog is closed before the prompt appears, because this runs right
        // after key generation reports success.
        dismissProgressDialog();

        if (biometricPrompt == null) {
            // The main-thread executor makes the callbacks below run on the UI thread, where they
            // show dialogs and call the view model.
            Executor executor = ContextCompat.getMainExecutor(ApplicationState.getAppContext());
            biometricPrompt = new BiometricPrompt(this.requireActivity(), executor, new BiometricPrompt.AuthenticationCallback() {
                @Override
                public void onAuthenticationError(int errorCode, CharSequence errorMessage) {
                    super.onAuthenticationError(errorCode, errorMessage);
                    Logger.logInfo(TAG, "authenticate: error. errorCode=" + errorCode + ", errorMessage=" + errorMessage);
                    // ユーザがバイオメトリクス入力をキャンセルした場合は何もしない
                    if (errorCode != 13 && errorCode != 10) {
                        // Every error code other than the two excluded above opens the EA0323_0103
                        // dialog, with the numeric code passed as its decimal string argument.
                        showErrorDialog(new UsecaseErrorResponse(ErrorCodeMessage.EA0323_0103).withErrorCode()
                                .withArg(Integer.toString(errorCode)));
                    }
                }

                // A rejected attempt is only logged at debug level; no dialog is shown and the
                // view model is not called.
                @Override
                public void onAuthenticationFailed() {
                    super.onAuthenticationFailed();
                    Logger.logDebug(TAG, "authenticate: failed.");
                }

                @Override
                public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                    super.onAuthenticationSucceeded(result);
                    // Biometric registration starts only from here, after the prompt reports
                    // success.
                    viewModel.registerBiometrics();
                }
            });
        }

        // The prompt settings are built once; the SDK check always gives the same result on a
        // given device, so the cached object stays valid.
        if (promptInfo == null) {
            BiometricPrompt.PromptInfo.Builder builder = new BiometricPrompt.PromptInfo.Builder().setTitle(getString(R.string.biometrics_register_prompt_title))
                    .setSubtitle(getString(R.string.biometrics_register_prompt_subtitle));
            // From API 30 the device credential is allowed as a fallback. Below that, only strong
            // biometrics are allowed, and a negative button text is set with setNegativeButtonText("close").
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                int allowed = BiometricManager.Authenticators.BIOMETRIC_STRONG
                        | BiometricManager.Authenticators.DEVICE_CREDENTIAL;
                builder.setAllowedAuthenticators(allowed);
            } else {
                builder.setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG);
                builder.setNegativeButtonText("close");
            }
            promptInfo = builder.build();
        }

        // authenticate runs on every call, so each generateKeyPair success shows a fresh prompt
        // built from the cached objects.
        biometricPrompt.authenticate(promptInfo);
    }

    /**
     * Dispatches on the tag of a successful step. The integrity check only closes the progress
     * dialog, because the form itself is enabled through integrityPassedData. Key generation leads
     * to the prompt, and the registerForUse tag leads to the card screen.
     */
    @Override
    protected void showSuccess(String tag) {
        if ("TAG_CHECK_DEVICE_INTEGRITY".equals(tag)) {
            dismissProgressDialog();
        } else if ("generateKeyPair".equals(tag)) {
            showBiometricPrompt();
        } else if ("registerForUse".equals(tag)) {
            // 端末認証情報（生体認証）の利用登録完了
            navigateTo(NavActionCard.actionCard());
        }
    }

    /**
     * PIN入力欄の表示/非表示を切り替えるメソッド
     *
     * @param view View
     */
    private void togglePasswordVisibility(View view) {
        // Set to 4 before the four transformations change, so up to four following
        // afterTextChanged calls are absorbed by the counter instead of moving focus.
        pinFieldIndex = 4;
        passwordVisible = !passwordVisible; // 表示状態の切り替え

        // 表示の変更
        float scale = getResources().getDisplayMetrics().density;

        // Converts dp to pixels, rounded to the nearest pixel: at density 2.75, 8 dp gives 22 +
        // 0.5 = 22.5, which the cast turns into 22 px.
        int verticalPadding = (int) (8 * scale + 0.5f);

        if (passwordVisible) {
            binding.cancelButton.setText(R.string.button_show_pin);

            // The masked state uses uneven horizontal padding; at density 2.75 the left side is
            // 63.25 + 0.5 → 63 px and the right side is 60.5 + 0.5 → 61 px.
            int paddingLeft = (int) (23 * scale + 0.5f);
            int paddingRight = (int) (22 * scale + 0.5f);
            binding.cancelButton.setPadding(paddingLeft, verticalPadding, paddingRight, verticalPadding);

            binding.cancelButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_visibility, 0, 0, 0);
            // Each field gets its own PasswordTransformationMethod to hide its digit. Passing null
            // in the other branch shows the digits as typed.
            binding.pinFirstInput.setTransformationMethod(new PasswordTransformationMethod());
            binding.pinSecondInput.setTransformationMethod(new PasswordTransformationMethod());
            binding.pinThirdInput.setTransformationMethod(new PasswordTransformationMethod());
            binding.pinFourthInput.setTransformationMethod(new PasswordTransformationMethod());
        } else {
            binding.cancelButton.setText(R.string.button_hide_pin);

            // The unmasked state uses equal sides: at density 2.75, 16 dp becomes 44 px.
            int padding = (int) (16 * scale + 0.5f);
            binding.cancelButton.setPadding(padding, verticalPadding, padding, verticalPadding);

            binding.cancelButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_visibility_off, 0, 0, 0);
            binding.pinFirstInput.setTransformationMethod(null);
            binding.pinSecondInput.setTransformationMethod(null);
            binding.pinThirdInput.setTransformationMethod(null);
            binding.pinFourthInput.setTransformationMethod(null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // binding has to be set here, because onViewCreated and onDestroyView both use it.
        binding = DataBindingUtil.inflate(inflater, R.layout.jpki_fragment_input_mobile_user_cert_pin_for_register_biometrics, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This removes the observer that onViewCreated added with addObserver(viewModel), so the ViewModel
        // is not left attached to the view lifecycle.
        getViewLifecycleOwner().getLifecycle().removeObserver(viewModel);

        // Detaches the shared watcher from all four fields and clears it; onViewCreated makes a
        // new one for the next view.
        if (pinWatcher != null) {
            binding.pinFirstInput.removeTextChangedListener(pinWatcher);
            binding.pinSecondInput.removeTextChangedListener(pinWatcher);
            binding.pinThirdInput.removeTextChangedListener(pinWatcher);
            binding.pinFourthInput.removeTextChangedListener(pinWatcher);
            pinWatcher = null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // ViewModelを紐づける
        ViewModelProvider provider = new ViewModelProvider(this);
        // ViewModelProvider(this) scopes the view model to the fragment, so it outlives a
        // recreated view, while each new view adds its observers again.
        viewModel = provider.get(InputMobileUserCertPinForRegisterBiometricsFragmentViewModel.class);
        binding.setViewModel(viewModel);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        setPageListener(viewModel);
        getViewLifecycleOwner().getLifecycle().addObserver(viewModel);

        final InputMobileUserCertPinForRegisterBiometricsFragment fragment = InputMobileUserCertPinForRegisterBiometricsFragment.this;

        // 入力する時にボタンを押せない状態に設定
        fragment.setFormEnabled(false);
        // LiveData delivers the latest value once the view lifecycle is started, so the form
        // leaves its disabled state when an integrity result exists; setFormEnabled treats a null
        // value as false.
        viewModel.integrityPassedData.observe(getViewLifecycleOwner(), b -> setFormEnabled(b));

        // 表示/非表示ボタン
        new SafeClickListener().setClickListener(binding.cancelButton, view1 -> fragment.togglePasswordVisibility(view1));

        // 次へボタン
        new SafeClickListener().setClickListener(binding.submitButton, view1 -> fragment.onNextClick(view1));

        // ヘルプボタン
        new SafeClickListener().setClickListener(binding.helpText, view1 -> fragment.onHelpClick(view1));
        new SafeClickListener().setClickListener(binding.linkText, view1 -> fragment.onForgotClick(view1));

        viewModel.status.observe(getViewLifecycleOwner(), new EventObserver<>(s -> fragment.handleViewModelStatus(s)));

        // The PIN check result drives Next through setNextEnabled, which also requires the
        // integrity check to have passed.
        viewModel.checkPinResultData.observe(getViewLifecycleOwner(), new EventObserver<>(b -> fragment.setNextEnabled(b)));

        binding.inputLayout.setFocusable(true);
        binding.inputLayout.setFocusableInTouchMode(true);

        // 4桁のPIN入力
        final TextInputEditText[] pinEditTexts = {
                binding.pinFirstInput, binding.pinSecondInput, binding.pinThirdInput, binding.pinFourthInput};

        // One watcher instance serves all four fields. It tells them apart by which field holds
        // focus, not by the Editable it receives.
        pinWatcher = new PinTextWatcher();
        InputFocusHandler focusHandler = new InputFocusHandler(this, binding.inputLayout);

        for (TextInputEditText pinEditText : pinEditTexts) {
            pinEditText.addTextChangedListener(pinWatcher);
            focusHandler.bindDeleteOrEnterKeys(pinEditText);
        }

        // アクセシビリティ
        binding.pinFirstInput.setContentDescription(getString(R.string.description_pin_digit, "1"));
        binding.pinSecondInput.setContentDescription(getString(R.string.description_pin_digit, "2"));
        binding.pinThirdInput.setContentDescription(getString(R.string.description_pin_digit, "3"));
        binding.pinFourthInput.setContentDescription(getString(R.string.description_pin_digit, "4"));
    }

    /**
     * ヘルプボタンを押すとヘルプページに遷移します。
     *
     * @param view View
     */
    private void onHelpClick(View view) {
        showHelpDialog(binding.helpText);
    }

    /**
     * 忘れた場合の案内ダイアログを表示します。
     *
     * @param view View
     */
    private void onForgotClick(View view) {
        logEvent(binding.linkText.getText());

        showAboutDialog(R.string.title_about_user_cert_pin, R.string.message_about_user_cert_pin);
    }

    /**
     * 次へボタンを押すと鍵ペアの生成処理が開始されます。
     *
     * @param view View
     */
    private void onNextClick(View view) {
        // The clicked view is ignored; the logged label always comes from submitButton.
        handleNextClick(binding.submitButton);
    }

    /**
     * 次へボタンイベントの処理
     *
     * @param button ボタン
     */
    private void handleNextClick(Button button) {
        logEvent(button.getText());
        // Only starts key generation. The biometric prompt opens later, when success is reported
        // with the generateKeyPair tag.
        viewModel.generateKeyPair();
    }

    /**
     * 次へボタンを有効/無効化する
     *
     * @param activate 有効化フラグ
     */
    private void setNextEnabled(Boolean activate) {
        // Both checks must pass. For example, activate true with integrityPassedData null or false
        // still disables the button.
        binding.submitButton.setEnabled(activate && Boolean.TRUE.equals(viewModel.integrityPassedData.getValue()));
    }

    /**
     * PIN入力欄の活性/非活性を設定する。
     *
     * @param enabled 活性フラグ
     */
    private void setPinFieldsEnabled(Boolean enabled) {
        binding.pinFirstInput.setEnabled(enabled);
        binding.pinSecondInput.setEnabled(enabled);
        binding.pinThirdInput.setEnabled(enabled);
        binding.pinFourthInput.setEnabled(enabled);
    }

    /**
     * 入力フォームの活性/非活性を設定する。
     *
     * @param enabled 活性フラグ
     */
    private void setFormEnabled(Boolean enabled) {
        // A null from the LiveData counts as disabled.
        if (enabled == null) {
            enabled = false;
        }
        setPinFieldsEnabled(enabled);
        binding.cancelButton.setEnabled(enabled);
        // The current state of submitButton is an upper bound, so this method can turn Next off
        // but never on; only setNextEnabled enables it. For example, enabled true with Next
        // already disabled keeps it disabled.
        boolean isLoginEnabled = binding.submitButton.isEnabled();
        binding.submitButton.setEnabled(enabled && isLoginEnabled);
    }

    /**
     * ヘルプページをブラウザで開きます。
     *
     * @param view 押下されたビュー
     */
    private void showHelpDialog(TextView view) {
        logEvent(view.getText());
        ChromeLauncher.openChromeWithFallback(getString(R.string.url_help_mobile_user_cert_pin), requireActivity(), R.string.dialog_title_invalid_url,
                R.string.dialog_message_invalid_url, true, true);
    }

    /**
     * PIN入力を行う入力要素を追跡するリスナクラス
     */
    private class PinTextWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Focus moves only when the text is non-empty and the counter is at or below zero.
            // Otherwise the counter drops by one, so clearing a field also lowers it. Nothing
            // happens once the fourth field is reached.
            if (s.length() != 0 && pinFieldIndex <= 0) {
                // 入力があれば次の入力欄へフォーカスを移す
                if (binding.pinFirstInput.hasFocus()) {
                    binding.pinSecondInput.requestFocus(); // 1 → 2
                } else if (binding.pinSecondInput.hasFocus()) {
                    binding.pinThirdInput.requestFocus();   // 2 → 3
                } else if (binding.pinThirdInput.hasFocus()) {
                    binding.pinFourthInput.requestFocus();  // 3 → 4
                } else if (binding.pinFourthInput.hasFocus()) {
                }
            } else {
                pinFieldIndex--;
            }

        }
    }
}
