/*
 * Screen where the user enters a four-digit PIN to read certificate information, with an optional
 * route to biometrics guidance. On creation, the owner type from the navigation arguments is
 * stored in the view model. cancelButton, enabled while pinValid is true, asks the view model to
 * fetch the certificate, and a TAG_GET_CERT success navigates to the certificate display with that
 * owner type and the fetched data. submitButton toggles the PIN mask, and nextButton, shown only
 * when launch flags and biometric state allow, goes to the biometrics guidance flow. Integrity
 * results gate the whole form.
 */
package jp.go.fentaro.jpki.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import app.util.ChromeLauncher;
import app.binding.InputMobileUserCertPinFragmentBinding;
import app.nav.InputMobileUserCertPinFragmentArgs;
import app.util3.UrlSchemeLaunchChecker;

import com.google.android.material.textfield.TextInputEditText;

import jp.go.fentaro.jpki.constants.CertOwnerType;
import jp.go.fentaro.jpki.constants.ConfirmationCertType;
import jp.go.fentaro.jpki.R;
import jp.go.fentaro.jpki.data.repository.impl.PreferencesRepositoryImpl;
import jp.go.fentaro.jpki.ui.base.EventObserver;
import jp.go.fentaro.jpki.ui.base.InputFocusHandler;
import jp.go.fentaro.jpki.ui.base.JpkiBaseFragment;
import jp.go.fentaro.jpki.ui.base.SafeClickListener;
import jp.go.fentaro.jpki.viewmodel.InputMobileUserCertPinFragmentViewModel;

/**
 * スマホ利用者証明用暗証番号入力画面のフラグメントクラス
 */
public class InputMobileUserCertPinFragment extends JpkiBaseFragment {

    private static final String TAG = InputMobileUserCertPinFragment.class.getSimpleName();

    private InputMobileUserCertPinFragmentViewModel viewModel;
    private InputMobileUserCertPinFragmentBinding binding;
    private PinTextWatcher pinWatcher;
    /**
     * Count of afterTextChanged calls to skip before focus moves again. Set to 4 when the mask
     * toggles, and lowered by skipped calls and by empty text, possibly below zero.
     */
    private int pinFieldIndex = 0;
    /**
     * true picks the masked branch of togglePasswordVisibility, so the first submitButton press
     * unmasks the digits.
     */
    private boolean passwordVisible = true;

    public InputMobileUserCertPinFragment() {
        super(R.string.screen_input_mobile_user_cert_pin);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the view lifecycle observer that onViewCreated adds, so the view model stays
        // attached only to the current view.
        getViewLifecycleOwner().getLifecycle().removeObserver(viewModel);

        // Detaches the shared watcher from all four fields and drops it; the next view creates its
        // own.
        if (pinWatcher != null) {
            binding.pinEditText.removeTextChangedListener(pinWatcher);
            binding.confirmEditText.removeTextChangedListener(pinWatcher);
            binding.thirdEditText.removeTextChangedListener(pinWatcher);
            binding.fourthEditText.removeTextChangedListener(pinWatcher);
            pinWatcher = null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // ViewModelを紐づける
        viewModel = new ViewModelProvider(this).get(
                InputMobileUserCertPinFragmentViewModel.class);

        binding.setViewModel(viewModel);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        getViewLifecycleOwner().getLifecycle().addObserver(viewModel);
        setPageListener(viewModel);
        setViewModel(viewModel);
        // Has to come after viewModel is assigned, because it writes the owner type into it.
        loadCertOwnerType();
        // The form stays disabled until integrityCheckLiveData delivers true; null and false keep
        // it disabled.
        setFormEnabled(false);
        // Needs viewModel and the view lifecycle owner, both set above.
        bindListeners();

        final InputMobileUserCertPinFragment fragment = InputMobileUserCertPinFragment.this;
        // 入力する時にボタンを押せない状態に設定
        viewModel.integrityCheckLiveData.observe(getViewLifecycleOwner(), b -> fragment.setFormEnabled(b));

        // 表示/非表示ボタン
        new SafeClickListener().setClickListener(binding.submitButton, view1 -> fragment.onConfirmClick(view1));

        binding.rootLayout.setFocusable(true);
        binding.rootLayout.setFocusableInTouchMode(true);

        // 4桁のPIN入力
        final TextInputEditText[] pinEditTexts = {
                binding.pinEditText, binding.confirmEditText, binding.thirdEditText, binding.fourthEditText};

        pinWatcher = new PinTextWatcher();
        InputFocusHandler focusHandler = new InputFocusHandler(this, binding.rootLayout);

        // The same watcher goes on each field. It decides where focus goes by which field
        // currently holds it.
        for (TextInputEditText pinEditText : pinEditTexts) {
            pinEditText.addTextChangedListener(pinWatcher);
            focusHandler.bindDeleteOrEnterKeys(pinEditText);
        }

        viewModel.status.observe(getViewLifecycleOwner(), new EventObserver<>(s -> fragment.handleViewModelStatus(s)));

        // アクセシビリティ
        binding.pinEditText.setContentDescription(getString(R.string.description_pin_digit, "1"));
        binding.confirmEditText.setContentDescription(getString(R.string.description_pin_digit, "2"));
        binding.thirdEditText.setContentDescription(getString(R.string.description_pin_digit, "3"));
        binding.fourthEditText.setContentDescription(getString(R.string.description_pin_digit, "4"));
    }

    /**
     * Dispatches on the tag of a successful step. The integrity check only closes the progress
     * dialog, and the certificate fetch leads to handleCertResult.
     */
    @Override
    protected void showSuccess(String tag) {
        if ("TAG_CHECK_DEVICE_INTEGRITY".equals(tag)) {
            dismissProgressDialog();
        } else if ("TAG_GET_CERT".equals(tag)) {
            // 証明書情報の表示画面へ遷移
            handleCertResult();
        }
    }

    /**
     * ヘルプページをブラウザで開きます。
     *
     * @param view View
     */
    private void onHelpClick(View view) {
        logEvent(binding.helpTextWithIcon.getText());
        ChromeLauncher.openChromeWithFallback(getString(R.string.url_help_mobile_user_cert_pin), requireActivity(), R.string.dialog_title_invalid_url,
                R.string.dialog_message_invalid_url, true, true);
    }

    /**
     * 忘れた場合の案内ダイアログを表示します。
     *
     * @param view View
     */
    private void onForgotClick(View view) {
        logEvent(binding.afterHelpText.getText());

        showAboutDialog(R.string.title_about_user_cert_pin, R.string.message_about_user_cert_pin);
    }

    /**
     * ボタン押下時に証明書情報の取得を開始します。
     *
     * @param view View
     */
    private void onCertInfoClick(View view) {
        // The logged label is taken from cancelButton, the button this handler is attached to.
        onSubmitClick(binding.cancelButton);
    }

    /**
     * PIN入力の状態変化に応じて証明書情報取得ボタンの活性状態を更新します。
     *
     * @param b 変更後の値
     */
    private void updateNextButton(Boolean b) {
        // The value passed by the observer is ignored; the overload reads pinValid again, so a
        // null value counts as false.
        updateNextButton();
    }

    /**
     * ボタン押下時に生体認証登録の案内画面へ遷移します。
     *
     * @param view View
     */
    private void onPasswordVisibilityClick(View view) {
        // Wired to nextButton, which leads to the biometrics guidance flow.
        navigateToCertInfo(binding.nextButton);
    }

    /**
     * ボタン押下時にPINの表示/非表示を切り替えます。
     *
     * @param view View
     */
    private void onConfirmClick(View view) {
        // Wired to submitButton, whose label and icon togglePasswordVisibility switches.
        togglePasswordVisibility();
    }

    /**
     * 生体認証登録の案内画面へ遷移します。
     *
     * @param button Button
     */
    private void navigateToCertInfo(Button button) {
        logEvent(button.getText());

        // 保持したCertOwnerTypeでFragmentに遷移する。
        CertOwnerType certOwnerType = getViewModel().getCertOwnerType();

        // Passes the owner type as an argument to the guidance flow and navigates with the
        // explicit action id.
        navigateToWithId(InputMobileUserCertPinFragmentDirections.actionToGuidanceBiometricsFlow()
                .setCertOwnerType(certOwnerType), R.id.action_inputMobileUserCertPinFragment_to_save_biometrics_guidance);

    }

    /**
     * 証明書情報の取得処理を実行します。
     *
     * @param button Button
     */
    private void onSubmitClick(Button button) {
        logEvent(button.getText());
        // When this later succeeds and is reported with TAG_GET_CERT, showSuccess calls
        // handleCertResult to navigate.
        getViewModel().fetchCertificate();
    }

    /**
     * PIN入力欄の表示/非表示を切り替えるメソッド
     *
     */
    private void togglePasswordVisibility() {
        // Four absorbed calls, one per digit field, so changing the transformations does not move
        // focus.
        pinFieldIndex = 4;
        passwordVisible = !passwordVisible; // 表示状態の切り替え

        // 表示の変更
        float density = getResources().getDisplayMetrics().density;

        // Converts dp to pixels, rounded to the nearest pixel: at density 3.0, 8 dp gives 24.5,
        // which the cast turns into 24 px.
        int padVert = (int) (8 * density + 0.5f);

        if (passwordVisible) {
            binding.submitButton.setText(R.string.button_show_pin);

            // At density 3.0 the masked state gets 69 px on the left and 66 px on the right.
            int padHoriL = (int) (23 * density + 0.5f);
            int padHoriR = (int) (22 * density + 0.5f);
            binding.submitButton.setPadding(padHoriL, padVert, padHoriR, padVert);

            binding.submitButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_visibility, 0, 0, 0);
            binding.pinEditText.setTransformationMethod(new PasswordTransformationMethod());
            binding.confirmEditText.setTransformationMethod(new PasswordTransformationMethod());
            binding.thirdEditText.setTransformationMethod(new PasswordTransformationMethod());
            binding.fourthEditText.setTransformationMethod(new PasswordTransformationMethod());
        } else {
            binding.submitButton.setText(R.string.button_hide_pin);

            // At density 3.0 the unmasked state gets 48 px on both sides.
            int pad = (int) (16 * density + 0.5f);
            binding.submitButton.setPadding(pad, padVert, pad, padVert);

            binding.submitButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_visibility_off, 0, 0, 0);
            binding.pinEditText.setTransformationMethod(null);
            binding.confirmEditText.setTransformationMethod(null);
            binding.thirdEditText.setTransformationMethod(null);
            binding.fourthEditText.setTransformationMethod(null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // binding has to be set here, because onViewCreated, bindListeners and onDestroyView all
        // use it.
        binding = DataBindingUtil.inflate(inflater, R.layout.jpki_fragment_input_mobile_user_cert_pin, container, false);
        return binding.getRoot();
    }

    private void loadCertOwnerType() {
        // Reads the "owner" argument from the fragment arguments bundle returned by getArguments().
        InputMobileUserCertPinFragmentArgs args = InputMobileUserCertPinFragmentArgs.fromBundle(getArguments());
        CertOwnerType certOwnerType = args.getOwner();
        // The stored value is read back by navigateToCertInfo and handleCertResult.
        getViewModel().setCertOwnerType(certOwnerType);

    }

    private InputMobileUserCertPinFragmentViewModel getViewModel() {
        return viewModel;
    }

    private boolean isNextEnabled() {
        // Returns false when pinValid has no value yet, so a null is never unboxed.
        return (viewModel.pinValid.getValue() != null) && viewModel.pinValid.getValue();
    }

    /**
     * Wires the help, forgot-PIN, certificate and guidance buttons, and sets the initial state of
     * cancelButton and nextButton.
     */
    void bindListeners() {
        // ヘルプボタン
        SafeClickListener clickListener = new SafeClickListener();
        final InputMobileUserCertPinFragment fragment = InputMobileUserCertPinFragment.this;
        clickListener.setClickListener(binding.helpTextWithIcon, view -> fragment.onHelpClick(view));
        clickListener.setClickListener(binding.afterHelpText, view -> fragment.onForgotClick(view));

        // 証明書情報取得ボタン
        clickListener.setClickListener(binding.cancelButton, view -> fragment.onCertInfoClick(view));
        // This observer drives cancelButton from pinValid alone, while setFormEnabled also takes
        // the integrity result into account.
        viewModel.pinValid.observe(getViewLifecycleOwner(), b -> fragment.updateNextButton(b));
        // LiveData observers deliver only once the view lifecycle is started, so this call sets
        // cancelButton right away from the current value.
        updateNextButton();

        // 生体認証登録案内ボタン
        clickListener.setClickListener(binding.nextButton, view -> fragment.onPasswordVisibilityClick(view));

        // Checked once per view creation; the button is not updated later while the view exists.
        updateCertButtonVisibility();
    }

    private void handleCertResult() {
        InputMobileUserCertPinFragmentViewModel viewModel = getViewModel();
        CertOwnerType certOwnerType = viewModel.getCertOwnerType();
        // The fetched certificate data becomes the third navigation argument, after the owner type
        // and USER_CERTIFICATION.
        String deviceCertName = viewModel.getCertData();

        navigateTo(
                InputMobileUserCertPinFragmentDirections.actionToDisplayMobileCertInfo(
                        certOwnerType,
                        ConfirmationCertType.USER_CERTIFICATION,
                        deviceCertName));
    }

    private void updateNextButton() {
        boolean isEnabled = isNextEnabled();
        binding.cancelButton.setEnabled(isEnabled);
    }

    /**
     * PIN入力欄の活性/非活性を設定する。
     *
     * @param enabled 活性フラグ
     */
    private void setPinFieldsEnabled(Boolean enabled) {
        binding.pinEditText.setEnabled(enabled);
        binding.confirmEditText.setEnabled(enabled);
        binding.thirdEditText.setEnabled(enabled);
        binding.fourthEditText.setEnabled(enabled);
    }

    /**
     * 入力フォームの活性/非活性を設定する。
     *
     * @param enabled 活性フラグ
     */
    private void setFormEnabled(Boolean enabled) {
        if (enabled == null) {
            enabled = false;
        }
        setPinFieldsEnabled(enabled);
        boolean isNextEnabled = isNextEnabled();
        // cancelButton needs both the form flag and a valid PIN. For example, enabled true with
        // pinValid null leaves it disabled.
        binding.cancelButton.setEnabled(enabled && isNextEnabled);
        // nextButton follows the flag even when updateCertButtonVisibility has hidden it.
        binding.nextButton.setEnabled(enabled);
        binding.submitButton.setEnabled(enabled);
    }

    private void setViewModel(InputMobileUserCertPinFragmentViewModel viewModel) {
        this.viewModel = viewModel;
    }

    /**
     * 生体認証登録案内ボタンの表示/非表示を設定する。
     */
    private void updateCertButtonVisibility() {
        // Hidden by default. The button shows only if both launch flags are set, biometrics are
        // not yet registered and the view model reports no restriction; any one failing check,
        // such as biometrics already registered, keeps it GONE.
        int visibility = View.GONE;
        if (UrlSchemeLaunchChecker.create().isPrimaryFlagSet()
                && UrlSchemeLaunchChecker.create().isSecondaryFlagSet()
                && !PreferencesRepositoryImpl.getInstance().isBiometricsRegistered()
                && !viewModel.isBiometricRestricted()
        ) {
            visibility = View.VISIBLE;
        }
        binding.nextButton.setVisibility(visibility);
    }

    /**
     * PIN入力を行う入力要素を追跡するリスナクラス
     */
    private class PinTextWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
            // Focus moves only for non-empty text while the counter is at or below zero; otherwise
            // the counter drops by one. Nothing happens once the fourth field is reached.
            if (s.length() != 0 && pinFieldIndex <= 0) {
                // 入力があれば次の入力欄へフォーカスを移す
                if (binding.pinEditText.hasFocus()) {
                    binding.confirmEditText.requestFocus(); // 1 → 2
                } else if (binding.confirmEditText.hasFocus()) {
                    binding.thirdEditText.requestFocus(); // 2 → 3
                } else if (binding.thirdEditText.hasFocus()) {
                    binding.fourthEditText.requestFocus(); // 3 → 4
                } else if (binding.fourthEditText.hasFocus()) {
                }
            } else {
                pinFieldIndex--;
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
