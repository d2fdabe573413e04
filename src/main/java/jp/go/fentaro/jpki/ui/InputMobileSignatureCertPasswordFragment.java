/*
 * Password entry screen for the mobile signature certificate, used by three flows: revocation,
 * PIN/password initialization, and confirming certificate information. onViewCreated creates the
 * view model, stores the flow's navigation argument, relabels and wires the buttons, and keeps the
 * submit button disabled until the password is valid and the integrity result has passed.
 * Submitting calls the flow's view model request with the typed password, and showSuccess picks
 * the next screen by success tag. Outside the confirmation flow, a second button moves to
 * card-based password entry, carrying the stored issue target type.
 */
package jp.go.fentaro.jpki.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import app.nav.InputMobileSignatureCertPasswordFragmentArgs;
import app.binding.MobileSignatureCertPasswordBinding;
import app.util.ChromeLauncher;
import app.common.Logger;
import app.util3.ValidationUtils;

import jp.go.fentaro.jpki.constants.CertOwnerType;
import jp.go.fentaro.jpki.constants.ConfirmationCertType;
import jp.go.fentaro.jpki.constants.IssueTargetType;
import jp.go.fentaro.jpki.constants.MjpkiScreenFlowType;
import jp.go.fentaro.jpki.ui.base.CooperationFragment;
import jp.go.fentaro.jpki.ui.base.EventObserver;
import jp.go.fentaro.jpki.ui.base.InputFocusHandler;
import jp.go.fentaro.jpki.ui.base.SafeClickListener;
import jp.go.fentaro.jpki.viewmodel.InputMobileSignatureCertPasswordFragmentViewModel;
import jp.go.fentaro.mpa.R;

public class InputMobileSignatureCertPasswordFragment extends CooperationFragment {

    private static final String TAG = InputMobileSignatureCertPasswordFragment.class.getSimpleName();

    /**
     * Read from the arguments only outside the confirmation flow. It is passed to the revoke and
     * initialize requests and to the card transition, and it stays null in the confirmation flow,
     * where the button leading to that transition is hidden and unwired.
     */
    private IssueTargetType issueTargetType;
    /**
     * Inflated in onCreateView; the view model is attached later, in onViewCreated.
     */
    private MobileSignatureCertPasswordBinding binding;
    private InputMobileSignatureCertPasswordFragmentViewModel viewModel;

    public InputMobileSignatureCertPasswordFragment() {
        super(R.string.screen_input_mobile_signature_cert_password);
    }

    /**
     * 入力したパスワードの妥当性をチェックする。
     */
    private void updatePasswordValidState() {
        // Runs on every password change. Submit also requires a passed integrity result.
        boolean valid = ValidationUtils.isValidPassword(viewModel.passwordData.getValue());
        if (valid) {
            Logger.logDebug(TAG, " ValidateUtil.validatePassword(value) returns true");
        }

        // Before the integrity LiveData emits, its value is null and Boolean.TRUE.equals gives
        // false, so the button stays disabled even with a valid password.
        binding.submitButton.setEnabled(valid && Boolean.TRUE.equals(viewModel.integrityPassedData.getValue()));
    }

    /**
     * 失効時のボタンラベルを設定する。
     */
    private void setRevokeButtonLabel() {
        binding.submitButton.setText(R.string.button_revoke);
    }

    /**
     * PIN/パスワード初期化時のボタンラベルを設定する。
     */
    private void setInitializeButtonLabel() {
        binding.submitButton.setText(R.string.button_proceed);
    }

    /**
     * 端末の検査結果を基に入力欄とボタンの有効・無効を切り替える。
     *
     * @param integrityPassed 清浄な端末か否か。
     */
    private void updateButtonsEnabled(Boolean integrityPassed) {
        // Null, as before the first integrity result, counts as failed and keeps the unboxing
        // below from throwing.
        if (integrityPassed == null) {
            integrityPassed = false;
        }

        // The input follows the integrity result alone; the submit button also needs a valid
        // password.
        binding.passwordInput.setEnabled(integrityPassed);

        boolean isValidPassword = ValidationUtils.isValidPassword(viewModel.passwordData.getValue());
        binding.submitButton.setEnabled(integrityPassed && isValidPassword);
    }

    /**
     * 署名用電子証明書の情報画面を読み込む。
     */
    private void launchSignatureCertConfirm() {
        // The owner type was stored by loadFlowArguments, and the certificate data is read after
        // the certificate fetch has succeeded; both go with the SIGNATURE type to the certificate
        // info screen.
        CertOwnerType owner = viewModel.getOwnerType();
        String token = viewModel.getCertData();

        navigateTo(MobileSignatureCertPasswordFragmentDirections.toDisplayMobileCertInfo(
                owner,
                ConfirmationCertType.SIGNATURE,
                token));
    }

    /**
     * 画面遷移の引数を読み込み、処理分類に応じて保持する。
     */
    private void loadFlowArguments() {
        MjpkiScreenFlowType type = getScreenFlowType();

        InputMobileSignatureCertPasswordFragmentArgs args = InputMobileSignatureCertPasswordFragmentArgs.fromBundle(getArguments());
        // Each flow reads just its own argument: the confirmation flow reads the owner, and the
        // others read the target type.
        if (type == MjpkiScreenFlowType.M04_01_A_CONFIRM_CERT_INFO) {
            CertOwnerType owner = args.getOwner();
            viewModel.setOwnerType(owner);
        } else {
            issueTargetType = args.getTargetType();
        }
    }

    /**
     * 画面内のボタンとパスワード入力の監視を設定する。
     */
    private void bindButtons() {
        // Sets the initial button state before the password observer is registered.
        updatePasswordValidState();

        viewModel.passwordData.observe(getViewLifecycleOwner(), this::onPasswordChanged);

        SafeClickListener safeClickListener = new SafeClickListener();
        safeClickListener.setClickListener(binding.helpButton, this::onHelpClicked);
        // The password note link is routed to onCancelClicked, which shows the password
        // explanation dialog.
        safeClickListener.setClickListener(binding.passwordNoteLink, this::onCancelClicked);
        safeClickListener.setClickListener(binding.submitButton, this::onSubmitClicked);

        // In the confirmation flow the second button is hidden and gets no listener, so
        // launchSignatureFlow cannot run there without a target type.
        if (getScreenFlowType() == MjpkiScreenFlowType.M04_01_A_CONFIRM_CERT_INFO) {
            // 電子証明書の情報確認ではこのボタンを非表示にする
            binding.webApplicationButton.setVisibility(View.GONE);
        } else {
            safeClickListener.setClickListener(binding.webApplicationButton, this::onSecondaryClicked);
        }
    }

    /**
     * 受けた処理分類に応じて、パスワード入力の画面表示をセットする。
     */
    private void setupFlowLabels() {
        MjpkiScreenFlowType flow = getScreenFlowType();

        // Revocation and initialization only relabel the submit button, and confirmation also
        // hides the guide text and the second button; any other flow keeps the layout's text and
        // only logs.
        switch (flow) {
            case M01_02_A_REVOKE:
                setRevokeButtonLabel();
                break;
            case M02_02_A_INITIALIZE_PIN_PASSWORD:
                setInitializeButtonLabel();
                break;
            case M04_01_A_CONFIRM_CERT_INFO:
                setConfirmCertLabels();
                break;
            default:
                Logger.logVerbose(TAG, "Unsupport Flow Type = \"" + flow.name() + "\"");
                break;
        }
    }

    /**
     * 電子証明書の情報確認用に画面の表示を変更する。
     */
    private void setConfirmCertLabels() {
        binding.guideText.setVisibility(View.GONE);
        binding.submitButton.setText(R.string.button_proceed);
        // The second button is also hidden in bindButtons, so the order of the two calls does not
        // change its visibility.
        binding.webApplicationButton.setVisibility(View.GONE);
    }

    /**
     * 処理分類に応じた表示とボタンを設定する。
     */
    private void setupScreen() {
        // Labels are set before the buttons are bound. Both run after loadFlowArguments, whose
        // values the click handlers later use.
        setupFlowLabels();
        bindButtons();
    }

    /**
     * 発行対象を渡して次の画面へ遷移する。
     */
    private void launchSignatureFlow() {
        // Passes the stored target type, and gives the external-flow action id as
        // navigateToWithId's extra argument.
        navigateToWithId(MobileSignatureCertPasswordFragmentDirections.toInputCardSignatureCertPasswordWithoutSelectCert().setTargetType(issueTargetType), R.id.action_to_input_mobile_signature_cert_password_for_external);
    }

    /**
     * 失効処理の完了後の画面へ遷移する。
     */
    private void launchRevoke() {
        navigateTo(MobileSignatureCertPasswordFragmentDirections.toGenericAction1());
    }

    /**
     * PIN/パスワード初期化処理の完了後の画面へ遷移する。
     */
    private void launchInitializePin() {
        navigateTo(MobileSignatureCertPasswordFragmentDirections.toGenericAction2());
    }

    /**
     * パスワードの入力内容が変わった際に、ボタンの状態を更新する。
     */
    private void onPasswordChanged(String text) {
        updatePasswordValidState();
    }

    /**
     * 「ヘルプ」ボタン押下時に呼ばれる。
     * ヘルプ画面をブラウザで表示する。
     */
    private void onHelpClicked(View view) {
        logEvent(binding.helpButton.getText());

        ChromeLauncher.openChromeWithFallback(getString(R.string.url_help_mobile_signature_cert_password), requireActivity(),
                R.string.dialog_title_invalid_url, R.string.dialog_message_invalid_url, true, true);
    }

    /**
     * パスワードに関するリンク押下時に呼ばれる。
     * 説明ダイアログを表示する。
     */
    private void onCancelClicked(View view) {
        logEvent(binding.passwordNoteLink.getText());

        showAboutDialog(R.string.title_about_signature_cert_password, R.string.message_about_signature_cert_password);
    }

    /**
     * 「次へ」ボタンを押下した際に、入力されたパスワードの送信処理を行う。
     */
    private void onSubmitClicked(View view) {
        submitPassword(binding.submitButton);
    }

    /**
     * 2つ目のボタンを押下された際の処理を行う。
     */
    private void onSecondaryClicked(View view) {
        onButtonClicked(binding.webApplicationButton);
    }

    /**
     * パスワード入力画面でボタン押下時に入力されたパスワードによる処理を行う。
     *
     * @param button 選択されたボタンのView。
     */
    private void submitPassword(Button button) {
        logEvent(button.getText());

        // The password is read from the view model at click time, and flows without a case send
        // nothing. Revocation and initialization also pass the target type, while confirmation
        // passes only the password.
        String password = viewModel.passwordData.getValue();
        MjpkiScreenFlowType screenFlowType = getScreenFlowType();

        switch (screenFlowType) {
            case M01_02_A_REVOKE:
                viewModel.revokeMobile2(password, issueTargetType);
                break;
            case M02_02_A_INITIALIZE_PIN_PASSWORD:
                viewModel.initializePinMobile2(password, issueTargetType);
                break;
            case M04_01_A_CONFIRM_CERT_INFO:
                viewModel.fetchSignatureCerts(password);
                break;
            default:
        }
    }

    /**
     * 2つ目のボタン押下時に次の画面へ遷移する。
     *
     * @param button クリックイベントを起因していたボタンのView。
     */
    private void onButtonClicked(Button button) {
        logEvent(button.getText());

        launchSignatureFlow();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the observer registration made in onViewCreated.
        getViewLifecycleOwner().getLifecycle().removeObserver(viewModel);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The view model is fragment-scoped and attached here rather than in onCreateView; it must
        // exist before loadFlowArguments and setupScreen, which both use it.
        viewModel = new ViewModelProvider(this)
                .get(InputMobileSignatureCertPasswordFragmentViewModel.class);
        binding.setViewModel(viewModel);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        getViewLifecycleOwner().getLifecycle().addObserver(viewModel);

        setPageListener(viewModel);

        loadFlowArguments();

        setupScreen();

        // Starts disabled until the integrity LiveData emits; each emission then recomputes both
        // the input and the submit button.
        updateButtonsEnabled(false);
        viewModel.integrityPassedData.observe(getViewLifecycleOwner(), this::updateButtonsEnabled);

        binding.contentLayout.setFocusable(true);
        binding.contentLayout.setFocusableInTouchMode(true);
        new InputFocusHandler(this, binding.contentLayout)
                .bindEnterKey(binding.passwordInput);

        // Status events are passed to the base class's handler; this screen overrides only
        // showSuccess.
        viewModel.status.observe(getViewLifecycleOwner(), new EventObserver<>(this::handleViewModelStatus));
    }

    /**
     * 処理の成功時に、タグに応じた処理を行う。
     *
     * @param tag 処理を識別するタグ。
     */
    @Override
    protected void showSuccess(String tag) {
        // The certificate fetch tag is acted on only in the confirmation flow. Integrity success
        // closes the progress dialog, the revoke and initialize tags move to their completion
        // screens, and other tags are ignored.
        if (getScreenFlowType() == MjpkiScreenFlowType.M04_01_A_CONFIRM_CERT_INFO && "TAG_GET_SIGNATURE_CERTS".equals(tag)) {
            launchSignatureCertConfirm();
        } else if ("TAG_CHECK_DEVICE_INTEGRITY".equals(tag)) {
            dismissProgressDialog();
        } else if ("revokeMobile".equals(tag)) {
            launchRevoke();
        } else if ("initializePinMobile".equals(tag)) {
            launchInitializePin();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates; unlike the external screen, this one attaches its view model in
        // onViewCreated.
        binding = DataBindingUtil.inflate(inflater, R.layout.jpki_fragment_input_mobile_signature_cert_password, container, false);

        return binding.getRoot();
    }

}
