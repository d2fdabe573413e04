/*
 * Guides the user through signing with a biometric-protected key inside an external cooperation
 * flow (app, browser or QR login). On view creation it passes the navigation arguments to the view
 * model and sets texts for the flow type. It then observes integrityPassed to enable the buttons,
 * status for the inherited handler, result for navigation after the external response, and result2
 * to show the biometric prompt. The primary button calls startBiometrics; the view model answers
 * through result2, and a successful prompt hands its CryptoObject back through signWithBiometrics.
 * Error and cancel dialogs return to handleErrorButtonAction, where the dialog tag, the recorded
 * signature result code and the flow type decide whether to finish, restart or report failure.
 */
package jp.go.fentaro.jpki.ui;

import static androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG;
import static androidx.biometric.BiometricManager.Authenticators.DEVICE_CREDENTIAL;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import app.binding.PinInputFragmentBinding;

import app.common.Logger;
import app.common.PreferencesStore;
import app.ui.dialog.JpkiAlertDialogFragment;
import app.util.ResourceUriUtils;
import app.nav.GuidanceBiometricsFlowForExternalFragmentArgs;

import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.concurrent.Executor;

import jp.go.fentaro.jpki.constants.ErrorCodeMessage;
import jp.go.fentaro.jpki.constants.MjpkiScreenFlowType;
import jp.go.fentaro.jpki.constants.MpaDigitalCertType;
import jp.go.fentaro.jpki.constants.TerminalStatus;
import jp.go.fentaro.jpki.constants.UiRequestCode;
import jp.go.fentaro.jpki.data.repository.impl.PreferencesRepositoryImpl;
import jp.go.fentaro.jpki.model.ExternalInterfaceResponse;
import jp.go.fentaro.jpki.model.SignatureBusinessResponse;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;
import jp.go.fentaro.jpki.ui.base.CooperationFragment;
import jp.go.fentaro.jpki.ui.base.EventObserver;
import jp.go.fentaro.jpki.ui.base.MjpkiBaseActivity;
import jp.go.fentaro.jpki.ui.base.SafeClickListener;
import jp.go.fentaro.jpki.viewmodel.GuidanceBiometricsFlowForExternalFragmentViewModel;
import jp.go.fentaro.mpa.R;
import jp.go.fentaro.mpa.domain.model.login.QRLoginUrlSet;
import jp.go.fentaro.mpa.domain.model.login.QRSignatureAndInputSupportUrlSet;
import jp.go.fentaro.mpa.domain.usecase.ApplicationState;

/**
 * 外部連携 電子証明書の利用ガイド（生体認証）画面
 */
public class GuidanceBiometricsFlowForExternalFragment extends CooperationFragment {
    private static final String TAG5 = GuidanceBiometricsFlowForExternalFragment.class.getSimpleName();
    private GuidanceBiometricsFlowForExternalFragmentViewModel viewModel;
    private PinInputFragmentBinding binding;
    /**
     * Built on the first showBiometricPrompt call and reused after that, so every later
     * authentication goes through the same callback.
     */
    private BiometricPrompt biometricPrompt;
    /**
     * Built once on the first prompt, so the authenticator set is fixed by the API level checked
     * at that moment.
     */
    private BiometricPrompt.PromptInfo promptInfo;

    /**
     * Passes the screen title resource to CooperationFragment.
     */
    public GuidanceBiometricsFlowForExternalFragment() {
        // Required empty public constructor
        super(R.string.title_guidance_biometrics_for_external);
    }

    /**
     * 1つ目のボタン押下
     * @param v
     */
    private void onPrimaryButtonClicked(View v) {
        // Logs the visible label, which updateScreenForFlow changes per flow (login or
        // authenticate).
        logEvent(binding.nextButton.getText());
        // Does not show the prompt itself; the view model replies through result2, which leads to
        // showBiometricPrompt with a result code.
        viewModel.startBiometrics();
    }

    /**
     * 2つ目のボタン押下
     * @param v
     */
    private void onSecondaryButtonClicked(View v) {
        logEvent(binding.backButton.getText());
        // Offers mobile user certificate PIN entry in place of biometrics.
        navigateToPinInput();
    }

    /**
     * 3つ目のボタン押下
     * @param v
     */
    private void onTertiaryButtonClicked(View v) {
        logEvent(binding.submitButton.getText());

        // Routes to card user certificate PIN entry with the same external parameter.
        navigateToBrowserCooperation();
    }

    /**
     * ボタン活性制御
     * @param integrityPassed ステータス
     */
    private void setButtonsEnabled(Boolean integrityPassed) {
        // A null value, for example before any integrity result arrives, counts as not passed, so
        // all three buttons stay disabled until true is posted.
        Boolean isEnabled = (integrityPassed != null) ? integrityPassed : false;
        binding.nextButton.setEnabled(isEnabled);
        binding.backButton.setEnabled(isEnabled);
        binding.submitButton.setEnabled(isEnabled);
    }

    /**
     * フローに応じて画面更新
     */
    private void updateScreenForFlow() {
        // The cast requires the host activity to be an MjpkiBaseActivity; the language code
        // selects the localized service name.
        String languageCode = ((MjpkiBaseActivity) getActivity()).getLanguageCode();
        // Set before the switch so a flow can override it, as M12_02 does with a fixed portal
        // label.
        binding.subtitleText.setText(viewModel.getServiceName(getScreenFlowType(), languageCode));

        // Each known flow sets the title, message, accessibility description and primary button
        // label; only the two QR flows show the site URL hint.
        switch (getScreenFlowType()) {
            case M12_01_QR_LOGIN:
                binding.titleText.setText(R.string.message_note_login);
                binding.messageText.setText(R.string.message_biometrics_login);
                binding.messageText.setContentDescription(getText(R.string.message_biometrics_login_description));
                binding.nextButton.setText(R.string.button_login);
                binding.hintText.setVisibility(View.VISIBLE);
                // Casts the ticket's URL set to QRLoginUrlSet, so this flow requires the ticket to
                // hold that type or a ClassCastException is thrown.
                binding.hintText.setText(String.format(getString(R.string.message_qr_signature_site_url), ((QRLoginUrlSet)viewModel.getQRBusinessTicket().getUrlSet()).getSiteUrl()));
                break;

            case M12_01_QR_COMMUNICATION_GATHERS_QR_LOGIN:
                binding.titleText.setText(R.string.title_biometrics_authenticate);
                binding.messageText.setText(R.string.message_biometrics_authenticate);
                binding.messageText.setContentDescription(getText(R.string.message_biometrics_authenticate_description));
                binding.nextButton.setText(R.string.button_authenticate);
                binding.hintText.setVisibility(View.VISIBLE);
                // Same pattern, but here the URL set must be a QRSignatureAndInputSupportUrlSet.
                binding.hintText.setText(String.format(getString(R.string.message_qr_signature_site_url), ((QRSignatureAndInputSupportUrlSet)viewModel.getQRBusinessTicket().getUrlSet()).getSiteUrl()));
                break;

            // App and browser smartphone login share the authenticate texts and hide the hint.
            case M05_01_A_APP_COOPERATION_SMART_PHONE_LOGIN:
            case M05_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN:
                binding.titleText.setText(R.string.title_biometrics_authenticate);
                binding.messageText.setText(R.string.message_biometrics_authenticate);
                binding.messageText.setContentDescription(getText(R.string.message_biometrics_authenticate_description));
                binding.nextButton.setText(R.string.button_authenticate);
                binding.hintText.setVisibility(View.GONE);
                break;
            // Browser login replaces the service name set above with the portal label.
            case M12_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN:
                binding.titleText.setText(R.string.message_note_login);
                binding.subtitleText.setText(R.string.label_service_mynaportal);
                binding.messageText.setText(R.string.message_biometrics_login);
                binding.messageText.setContentDescription(getText(R.string.message_biometrics_login_description));
                binding.nextButton.setText(R.string.button_login);
                binding.hintText.setVisibility(View.GONE);
                break;
            // Any other flow hides the content, subtitle and hint, leaving only the header and
            // buttons.
            default:
                binding.contentLayout.setVisibility(View.GONE);
                binding.subtitleText.setVisibility(View.GONE);
                binding.hintText.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 2つ目のボタン表示
     */
    private void showSecondaryButton() {
        // Called once from onViewCreated to show the PIN-entry alternative.
        binding.backButton.setVisibility(View.VISIBLE);
    }

    /**
     * 生体認証ダイアログを表示する
     */
    private void showBiometricPrompt(SignatureBusinessResponse.SignatureResultCode result) {
        // Closes any progress shown while the view model prepared the request, before either
        // dialog below appears.
        dismissProgressDialog();

        // No registered biometrics: the stored registration flag is cleared and an alert sends the
        // user to PIN entry instead of prompting.
        if (SignatureBusinessResponse.SignatureResultCode.UNREGISTERED_BIOMETRICS.equals(result)) {
            PreferencesRepositoryImpl.getInstance().setBiometricsRegisterStatus(false);
            JpkiAlertDialogFragment dialog = JpkiAlertDialogFragment.newInstanceWithTitle(R.string.msgEventAnnounceSettingEx);
            dialog.setOnClickListener((dialogInterface, which) -> onBiometricsDialogPositive(dialogInterface, which));
            dialog.show(requireActivity());
            return;
        }

        // The callbacks read viewModel and getScreenFlowType when they fire, not when the prompt
        // is built.
        if (biometricPrompt == null) {
            // The main executor runs the callbacks on the UI thread, where they can show dialogs
            // and navigate.
            final Executor executor = ContextCompat.getMainExecutor(ApplicationState.getAppContext());
            // 生体認証ダイアログの生成
            biometricPrompt = new BiometricPrompt(requireActivity(), executor, new BiometricPrompt.AuthenticationCallback() {
                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    super.onAuthenticationError(errorCode, errString);
                    // Covers every terminal error reported by the prompt, user cancellation
                    // included; the numeric code becomes the argument of error EA0040_0748.
                    Logger.logInfo(TAG5, "authenticate: error. errorCode=" + errorCode + ", errorMessage=" + errString);

                    // Recording NG_BIOMETRICS before the dialog lets handleErrorButtonAction pick
                    // the failure path once the TAG_BIOMETRICS dialog is dismissed.
                    viewModel.setSignatureResultCode(SignatureBusinessResponse.SignatureResultCode.NG_BIOMETRICS);
                    showErrorDialog(
                            new UsecaseErrorResponse(ErrorCodeMessage.EA0040_0748)
                                    .withErrorCode()
                                    .withArg(Integer.toString(errorCode)),
                            "TAG_BIOMETRICS"
                    );
                }

                @Override
                public void onAuthenticationFailed() {
                    super.onAuthenticationFailed();
                    // One unmatched attempt; the prompt stays open for another try, so only a
                    // debug line is written.
                    Logger.logDebug(TAG5, "authenticate: failed.");
                }

                @Override
                public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                    // The result carries the CryptoObject built below, whose Signature this
                    // authentication has unlocked; the view model signs with it for the current
                    // flow.
                    super.onAuthenticationSucceeded(result);

                    // 認証結果を使って署名する
                    viewModel.signWithBiometrics(getScreenFlowType(), result);
                }
            });
        }

        // 生体認証ダイアログのプロンプト設定
        if (promptInfo == null) {
            // Title and subtitle come from the registration prompt strings.
            BiometricPrompt.PromptInfo.Builder promptInfoBuilder = new BiometricPrompt.PromptInfo.Builder()
                    .setTitle(getString(R.string.biometrics_register_prompt_title))
                    .setSubtitle(getString(R.string.biometrics_register_prompt_subtitle));
            // From API 30 the device credential is accepted as a fallback; the biometric library
            // forbids a negative button in that case, so none is set here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                promptInfoBuilder.setAllowedAuthenticators(BIOMETRIC_STRONG | DEVICE_CREDENTIAL);
            } else {
                // Below API 30 only strong biometrics are allowed, and the builder then needs
                // negative button text.
                promptInfoBuilder.setAllowedAuthenticators(BIOMETRIC_STRONG);
                promptInfoBuilder.setNegativeButtonText("close");
            }
            promptInfo = promptInfoBuilder.build();
        }

        // 生体認証ダイアログの起動
        try {
            KeyStore keyStore;
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            // Loading with null is needed before entries can be read from the Android keystore
            // provider.
            keyStore.load(null);
            PrivateKey key;
            // Up to API 28 the key is read with getKey; later versions read the PrivateKeyEntry.
            // Both use alias "KeyStoreAlias" with no password.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                key = (PrivateKey) keyStore.getKey("KeyStoreAlias", null);
            } else {
                KeyStore.PrivateKeyEntry entry = (KeyStore.PrivateKeyEntry) keyStore.getEntry("KeyStoreAlias", null);
                // When no entry exists getEntry returns null, and the NullPointerException here
                // reaches the generic catch below.
                key = entry.getPrivateKey();
            }
            // SHA256withRSAの署名オブジェクト
            Signature signature = Signature.getInstance("SHA256withRSA");
            // The key is only usable for signing once the prompt approves this CryptoObject; after
            // a biometric enrollment change, initSign throws KeyPermanentlyInvalidatedException
            // instead.
            signature.initSign(key);

            // 生体認証ダイアログの表示
            biometricPrompt.authenticate(promptInfo, new BiometricPrompt.CryptoObject(signature));
        } catch (KeyPermanentlyInvalidatedException e) {
            // The key can no longer be used, so the flag is cleared and, as in the unregistered
            // case, the alert leads to PIN input.
            PreferencesRepositoryImpl.getInstance().setBiometricsRegisterStatus(false);
            JpkiAlertDialogFragment dialog = JpkiAlertDialogFragment.newInstanceWithTitle(R.string.msgEventAnnounceSettingEx);
            dialog.setOnClickListener((dialogInterface, which) -> onInvalidatedDialogPositive(dialogInterface, which));
            dialog.show(requireActivity());
        } catch (Exception e) {
            // Any other setup failure (missing key, provider or cast error) shows EA0523_0134
            // under the biometric tag, with NG_BIOMETRICS recorded for the dialog handler.
            Logger.logDebug(TAG5, "BiometricPrompt.authenticate: failed.");
            viewModel.setSignatureResultCode(SignatureBusinessResponse.SignatureResultCode.NG_BIOMETRICS);
            showErrorDialog(
                    new UsecaseErrorResponse(ErrorCodeMessage.EA0523_0134),
                    "TAG_BIOMETRICS"
            );
        }
    }

    /**
     * キャンセル処理
     */
    private void handleCancel() {
        // Login cooperation records CANCELED, which the non-biometric branch of
        // handleErrorButtonAction needs before it acts on this dialog; other flows end the app at
        // once.
        if(getScreenFlowType().isLoginCooperation()) {
            viewModel.setSignatureResultCode(SignatureBusinessResponse.SignatureResultCode.CANCELED);
            showErrorDialog(new UsecaseErrorResponse(ErrorCodeMessage.EA0040_0062)
            );
        } else {
            finishApp();
        }
    }

    /**
     * 連携処理完了画面へ遷移
     */
    private void navigateToCertificateStart() {
        // Records the smartphone user certificate with biometrics as the certificate used, then
        // opens the completion screen with the external parameter.
        viewModel.setMpaDigitalCertType(MpaDigitalCertType.DIGITAL_CERT_TYPE_SMARTPHONE_USER_CERT_BIOMETRICS);
        navigateTo(ActionGuidanceDirections.actionToBrowserAppCooperationProcessComplete(viewModel.getExternalInterfaceParameter()));
    }

    /**
     * カード用PIN入力画面へ遷移
     */
    private void navigateToBrowserCooperation() {
        // Both PIN routes pass on the external interface parameter this screen received.
        navigateToWithId(ActionGuidanceDirections.actionToInputCardUserCertPinForExternal(viewModel.getExternalInterfaceParameter()), R.id.action_guidance);
    }

    private void navigateToPinInput() {
        navigateToWithId(ActionGuidanceDirections.actionToInputMobileUserCertPinForExternal(viewModel.getExternalInterfaceParameter()), R.id.action_guidance);
    }

    /**
     * 初期画面へ遷移
     */
    private void navigateToQrStep() {
        // Used once a QR gathering login has completed.
        navigateTo(ActionGuidanceDirections.actionToInitialScreen());
    }

    /**
     * Ignores which button was pressed; any click leads to mobile PIN input.
     */
    private void onBiometricsDialogPositive(DialogInterface dialog, int which) {
        navigateToPinInput();
    }

    /**
     * Same behavior for the key-invalidated alert.
     */
    private void onInvalidatedDialogPositive(DialogInterface dialog, int which) {
        navigateToPinInput();
    }

    /**
     * 外部連携処理結果に応じた遷移
     *
     * @param response
     */
    private void handleExternalResponse(ExternalInterfaceResponse response) {
        // Runs when the view model posts result after signing; each flow picks its own next step.
        switch (getScreenFlowType()) {
            case M12_01_QR_LOGIN:
                restartApp();
                break;
            case M12_01_QR_COMMUNICATION_GATHERS_QR_LOGIN:
                navigateToQrStep();
                break;
            case M05_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN:
                // Logs, then falls through to the same completion navigation as app cooperation.
                Logger.logDebug(TAG5, "show browser cooperation web app: interfaceId = MPA-II-A07");
                // fall through
            case M05_01_A_APP_COOPERATION_SMART_PHONE_LOGIN:
                navigateToCertificateStart();
                break;
            case M12_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN:
                Logger.logDebug(TAG5, "show browser cooperation web app: interfaceId = MPA-II-A02");
                // Browser login hands the response URL to the inherited browser cooperation
                // handling.
                onBrowserCooperationResult(response.getUrl());
                break;
            default:
                break;
        }
    }

    private void onCancelButtonClicked(View v) {
        // The header cancel acts exactly like a back press.
        handleCancel();
    }

    @Override
    protected boolean handleBackPress() {
        handleCancel();
        // Returning true consumes the back press, so no default back navigation follows.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void showSuccess(String status) {
        // A passed integrity check only closes progress; button state follows integrityPassed
        // separately.
        if ("TAG_CHECK_DEVICE_INTEGRITY".equals(status)) {
            dismissProgressDialog();
        } else if ("TAG_NOTIFY_AUTHENTICATE_FAILED".equals(status)) {
            // After the failure notification, the view model's URL is handed back to the browser
            // cooperation handling.
            onBrowserCooperationResult(viewModel.getUrl());
        }
    }

    @Override
    protected Boolean handleErrorButtonAction(DialogInterface dialog, int which, String status,
                                              UsecaseErrorResponse response, UiRequestCode uiRequestCode) {
        // In app cooperation a nonzero code from the error response becomes the error result
        // before the base class gets a chance to handle the dialog.
        if (getScreenFlowType().isAppCooperation() && (0 != response.getAppCooperationResultCode())) {
            setErrorResult(response.getAppCooperationResultCode());
        }
        Boolean isHandled = super.handleErrorButtonAction(dialog, which, status, response, uiRequestCode);
        // Once the base class has handled the dialog, nothing below runs.
        if (isHandled) {
            return Boolean.valueOf(isHandled);
        }

        // Biometric-tagged dialogs come from the prompt error callback or from a failed key setup.
        if ("TAG_BIOMETRICS".equals(status)) {
            if (!SignatureBusinessResponse.SignatureResultCode.NO_ERROR.equals(viewModel.getSignatureResultCode())) {
                switch (getScreenFlowType()) {
                    case M05_01_A_APP_COOPERATION_SMART_PHONE_LOGIN: {
                        // Example: after onAuthenticationError the code is NG_BIOMETRICS, so -4 is
                        // set; any other non-success code sets -1.
                        int errorCode = viewModel.getSignatureResultCode() == SignatureBusinessResponse.SignatureResultCode.NG_BIOMETRICS
                                ? -4
                                : -1;
                        setErrorResult(errorCode);
                        finishApp();
                        return true;
                    }
                    // Only NG_BIOMETRICS or OTHER_ERRORS leave this switch and reach the failure
                    // notification below; any other code is logged and the dialog just closes.
                    case M05_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN: {
                        switch (viewModel.getSignatureResultCode()) {
                            case NG_BIOMETRICS:
                            case OTHER_ERRORS:
                                break;
                            default:
                                Logger.logInfo(TAG5, "Unsupported Result Code = " + viewModel.getSignatureResultCode());
                                return true;
                        }
                        break;
                    }
                    // If the browser started the app, cooperation failure is reported; otherwise
                    // control falls through to restart like the QR flows.
                    case M12_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN: {
                        PreferencesStore pref = new PreferencesStore(getActivity());
                        if (pref.isStartingByBrowser()) {
                            onCooperationFailed();
                            return true;
                        }
                    }
                    // fall through
                    case M12_01_QR_LOGIN:
                    case M12_01_QR_COMMUNICATION_GATHERS_QR_LOGIN: {
                        restartApp();
                        return true;
                    }
                    // All remaining flows finish the app.
                    default: {
                        finishApp();
                        return true;
                    }
                }
            }
            else {
                // With NO_ERROR recorded, only browser cooperation goes on: it finishes if the
                // view model reports failure, otherwise it sends the OTHER_ERROR notification.
                if (!MjpkiScreenFlowType.M05_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN.equals(getScreenFlowType())) {
                    return true;
                }
                if (viewModel.isFailed()) {
                    finishApp();
                    return true;
                }
            }
            // Reached only by browser cooperation, either with a supported error code or with
            // NO_ERROR while not failed.
            viewModel.notifyAuthenticateFailed(TerminalStatus.OTHER_ERROR);
        } else {
            // A dialog without the biometric tag is handled here only after a cancel was recorded;
            // false leaves it to the caller otherwise.
            if (!SignatureBusinessResponse.SignatureResultCode.CANCELED.equals(viewModel.getSignatureResultCode())) {
                return false;
            }
            switch (getScreenFlowType()) {
                case M05_01_A_APP_COOPERATION_SMART_PHONE_LOGIN: {
                    // App cooperation returns -8 on cancel before finishing.
                    setErrorResult(-8);
                    finishApp();
                    break;
                }
                case M05_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN: {
                    // Browser cooperation reports the cancel instead of closing the app.
                    viewModel.notifyAuthenticateFailed(TerminalStatus.CANCELED);
                    break;
                }
                case M12_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN: {
                    // Same browser-start check as the biometric branch, with the same fall-through
                    // to restart.
                    PreferencesStore pref = new PreferencesStore(getActivity());
                    if (pref.isStartingByBrowser()) {
                        onCooperationFailed();
                        break;
                    }
                }
                // fall through
                case M12_01_QR_LOGIN:
                case M12_01_QR_COMMUNICATION_GATHERS_QR_LOGIN: {
                    restartApp();
                    break;
                }
                default: {
                    finishApp();
                }
            }
        }
        // Each path that got this far counts as handled.
        return true;
    }

    /**
     * 画面View生成処理
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated through data binding; the binding field is replaced each time the view is
        // created.
        binding = androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.jpki_fragment_guidance_biometrics_flow_for_external, container, false);
        return binding.getRoot();
    }

    /**
     * 画面生成完了処理
     *
     * @param view               生成されたView
     * @param savedInstanceState
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Viewモデルの生成
        viewModel = new ViewModelProvider(this).get(GuidanceBiometricsFlowForExternalFragmentViewModel.class);
        setPageListener(viewModel);

        GuidanceBiometricsFlowForExternalFragmentArgs args = GuidanceBiometricsFlowForExternalFragmentArgs.fromBundle(getArguments());
        // Stores the external parameter that every navigation action and the flow texts later use.
        viewModel.setParameter(args.getExternalInterfaceParameter());

        // ライフサイクルへの紐づけ
        getViewLifecycleOwner().getLifecycle().addObserver(viewModel);

        // Runs after the parameter is set, because the subtitle and hints read view model data.
        updateScreenForFlow();
        showSecondaryButton();
        // All three buttons are shown, but they stay disabled until integrityPassed is true.
        binding.submitButton.setVisibility(View.VISIBLE);

        // ボタン活性制御
        viewModel.integrityPassed.observe(getViewLifecycleOwner(), status -> setButtonsEnabled(status));

        // Viewモデル結果確認
        viewModel.status.observe(getViewLifecycleOwner(), new EventObserver<>(
                viewModelStatus -> {
                    // Status events go to the inherited handler, which covers the success and
                    // error tags.
                    handleViewModelStatus(viewModelStatus);
                })
        );

        viewModel.result.observe(getViewLifecycleOwner(), new EventObserver<>(externalResponse -> {
            // Result events drive handleExternalResponse for the current flow.
            handleExternalResponse(externalResponse);
        }));

        // 生体認証ダイアログの表示要求
        viewModel.result2.observe(getViewLifecycleOwner(), new EventObserver<>(resultCode -> {
            // Result2 carries the code that chooses between the unregistered alert and the
            // biometric prompt.
            showBiometricPrompt(resultCode);
        }));

        // Builds a URI for the raw guidance resource so Glide can load it into guideImage.
        String resourceUri = ResourceUriUtils.buildResourceUri(requireActivity().getPackageName(), R.raw.guidance_setup_biometrics);
        com.bumptech.glide.Glide.with(requireActivity())
                .load(resourceUri)
                .into(binding.guideImage);

        // ヘッダーコンポーネントの設定
        setHeaderClickListener(this::onCancelButtonClicked);

        // ボタンのクリックリスナーを設定
        new SafeClickListener().setClickListener(binding.nextButton, this::onPrimaryButtonClicked);
        // Each button gets its own SafeClickListener instance.
        new SafeClickListener().setClickListener(binding.backButton, this::onSecondaryButtonClicked);
        new SafeClickListener().setClickListener(binding.submitButton, this::onTertiaryButtonClicked);
    }

    @Override
    public void onDestroyView() {
        // The view lifecycle owner is still reachable in onDestroyView, so the observer added in
        // onViewCreated can be removed here.
        super.onDestroyView();
        // Detaches the view model from the lifecycle it was attached to in onViewCreated.
        getViewLifecycleOwner().getLifecycle().removeObserver(viewModel);
    }
}
