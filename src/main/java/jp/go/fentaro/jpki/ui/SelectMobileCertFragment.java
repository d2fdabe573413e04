/*
 * Lets the user pick the signature certificate or the user certificate, then runs the next step
 * for the current screen flow. A click stores the choice in viewModel.issueTargetType. It then
 * navigates at once for a PIN change, starts commitment-challenge generation for a PIN reset, or
 * runs fraud inspection when confirming certificate info. Status events reach showSuccess by tag.
 * Commitment success opens card or mobile signature initialization. Fraud-inspection success
 * branches on the owner type. CA-certificate success opens the certificate-info screen. Each
 * button is enabled only when preferences record that certificate as issued.
 */
package jp.go.fentaro.jpki.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavDirections;

import app.binding.DualButtonBinding;

import jp.go.fentaro.jpki.constants.CertOwnerType;
import jp.go.fentaro.jpki.constants.ConfirmationCertType;
import jp.go.fentaro.jpki.constants.IssueTargetType;
import jp.go.fentaro.jpki.constants.MjpkiScreenFlowType;
import jp.go.fentaro.jpki.constants.UiRequestCode;
import jp.go.fentaro.jpki.data.repository.impl.PreferencesRepositoryImpl;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;

import app.nav.SelectMobileCertFragmentArgs;

import app.viewmodel.CertificateRequestViewModel;

import app.common.Logger;

import jp.go.fentaro.jpki.ui.base.EventObserver;
import jp.go.fentaro.jpki.ui.base.JpkiBaseFragment;
import jp.go.fentaro.jpki.ui.base.SafeClickListener;
import jp.go.fentaro.mpa.R;

/**
 * 証明書種別の選択画面
 * M02_01_A_CHANGE_PIN_PASSWORD: 暗証番号の変更
 * M02_02_A_INITIALIZE_PIN_PASSWORD: 初期値の暗証番号への変更
 * M04_01_A_CONFIRM_CERT_INFO: 証明書情報の確認
 */
public class SelectMobileCertFragment extends JpkiBaseFragment {
    private static final String TAG = SelectMobileCertFragment.class.getSimpleName();
    private DualButtonBinding binding;
    /**
     * Holds the chosen issueTargetType and the owner type across the asynchronous calls. The
     * success handlers read both back.
     */
    private CertificateRequestViewModel viewModel;

    public SelectMobileCertFragment() {
        super(R.string.mjpki_page_select_mobile_cert);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.jpki_fragment_select_mobile_cert, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Assigned before anything below reads it, including the argument loading and the click
        // handlers.
        viewModel = new ViewModelProvider(this).get(CertificateRequestViewModel.class);
        setPageListener(viewModel);

        // Texts and enabled states are set before the listeners exist, so a disabled button cannot
        // be clicked.
        updateTexts();
        updateButtonStates();

        // 署名用証明書ボタン
        new SafeClickListener().setClickListener(binding.primaryButton, this::onSignatureCertButtonClicked);

        // 利用者証明書ボタン
        new SafeClickListener().setClickListener(binding.secondaryButton, this::onUserCertButtonClicked);

        // API 実行結果のハンドリング
        viewModel.status.observe(getViewLifecycleOwner(), new EventObserver<>(this::handleViewModelStatus));

        // Only this flow reads the owner type later, through the fraud-inspection result and the
        // confirmation screen. Other flows skip loading it.
        if (getScreenFlowType() == MjpkiScreenFlowType.M04_01_A_CONFIRM_CERT_INFO) {
            loadCertOwnerFromArguments();
        }
    }

    private void loadCertOwnerFromArguments() {
        Bundle arguments = getArguments();
        // A missing or empty bundle leaves the ViewModel's owner type as it was. For example, this
        // happens when the screen is opened without the owner argument.
        if (arguments != null && !arguments.isEmpty()) {
            SelectMobileCertFragmentArgs args = SelectMobileCertFragmentArgs.fromBundle(arguments);
            CertOwnerType certOwnerType = args.getOwner();
            viewModel.setCertOwnerType(certOwnerType);
        }
    }

    private void navigateToDefaultCert() {
        navigateTo(CertActionDirections.toDefaultCertAction());
    }

    private void navigateToDefaultCertRetry() {
        navigateTo(CertActionDirections.toDefaultCertRetryAction());
    }

    private void navigateToInitializeCardSignature() {
        // issueTargetType must already have been set by a button handler. That is the case because
        // only a click starts the commitment call that leads here.
        navigateTo(CertActionDirections.initializePasswordToCardSignatureAction().setTargetType(viewModel.issueTargetType));
    }

    private void navigateToInitializeMobileSignature() {
        navigateTo(CertActionDirections.initializePasswordToMobileSignatureAction().setTargetType(viewModel.issueTargetType));
    }

    private void onSignatureCertButtonClicked(View view) {
        handleSignatureCertButtonClick(binding.primaryButton);
    }

    private void onUserCertButtonClicked(View view) {
        handleUserCertButtonClick(binding.secondaryButton);
    }


    /**
     * 署名用証明書の所有者が本人の場合の画面へ遷移させます。
     */
    private void navigateToSignatureCertPassword(CertOwnerType certOwnerType) {
        navigateTo(CertActionDirections.selectMobileCertToSignatureCertPasswordAction().setOwner(certOwnerType));
    }

    /**
     * 利用者証明書の所有者が本人の場合の画面へ遷移させます。
     */
    private void navigateToUserCertAction(CertOwnerType certOwnerType) {
        // When viewModel.isReady() is true, the user goes to biometrics guidance. Otherwise the
        // user goes to PIN entry. The owner is passed either way.
        navigateTo(viewModel.isReady() ?
                CertActionDirections.selectMobileCertToBiometricsGuidanceAction().setOwner(certOwnerType) :
                CertActionDirections.selectMobileCertToUserCertPinAction().setOwner(certOwnerType));
    }

    /**
     * 署名用CA証明書を取得します。
     */
    private void requestSignatureCaCert() {
        // The fetch runs asynchronously. Its success arrives in showSuccess with the tag
        // TAG_GET_SIGNATURE_CA_CERT.
        viewModel.fetchSignatureCaCert();
    }

    /**
     * 利用者証明書用CA証明書を取得します。
     */
    private void requestUserCertificateCaCert(CertOwnerType certOwnerType) {
        // Success arrives in showSuccess with the tag TAG_GET_USER_CERTIFICATE_CA_CERT.
        viewModel.fetchUserCertificateCaCert();
    }


    private void handleSignatureCertButtonClick(Button targetButton) {
        logEvent(targetButton.getText());

        /*
         * 画面フローごとの処理
         */
        viewModel.issueTargetType = IssueTargetType.SIGNATURE_CERTIFICATE;

        MjpkiScreenFlowType screenFlowType = getScreenFlowType();
        // The change-PIN flow navigates immediately. The other two flows start a call whose result
        // comes back through showSuccess.
        switch (screenFlowType) {
            case M02_01_A_CHANGE_PIN_PASSWORD:
                navigateToDefaultCert();
                break;

            case M02_02_A_INITIALIZE_PIN_PASSWORD:
                viewModel.generateCommitmentChallenge3();
                break;

            case M04_01_A_CONFIRM_CERT_INFO: {
                // 不正検知 API の実行
                viewModel.inspectFraud();
                break;
            }
            default: {
                // Any unlisted flow is only logged, and the screen stays as it is.
                Logger.logInfo(TAG, "Unsupport Flow Type = \"" + screenFlowType.name() + "\"");
            }
        }
    }

    private void navigateSignatureCertForOwner() {
        CertOwnerType certOwnerType = viewModel.getCertOwnerType();
        // The switch has no default. UNKNOWN only logs, so the user stays on this screen.
        switch (certOwnerType) {
            case MINE:
                navigateToSignatureCertPassword(certOwnerType);
                break;

            case PUBLISHER:
                // 署名用CA証明書の取得
                requestSignatureCaCert();
                break;

            case UNKNOWN:
                Logger.logInfo(TAG, "CertOwnerType is UNKNOWN");
        }
    }

    private void handleUserCertButtonClick(Button targetButton) {
        logEvent(targetButton.getText());

        /*
         * 画面フローごとの処理
         */
        viewModel.issueTargetType = IssueTargetType.USER_CERTIFICATE;
        MjpkiScreenFlowType screenFlowType = getScreenFlowType();
        switch (screenFlowType) {
            case M02_01_A_CHANGE_PIN_PASSWORD:
                // For the user certificate, the PIN-change flow uses the retry action rather than
                // the plain default-cert action.
                navigateToDefaultCertRetry();
                break;

            case M02_02_A_INITIALIZE_PIN_PASSWORD:
                // Both certificate kinds share this call. handleCommitmentChallengeDone later
                // tells them apart by issueTargetType.
                viewModel.generateCommitmentChallenge3();
                break;

            case M04_01_A_CONFIRM_CERT_INFO: {
                // 不正検知 API の実行
                viewModel.inspectFraud();
                break;
            }
            default: {
                Logger.logInfo(TAG, "Unsupport Flow Type = \"" + screenFlowType.name() + "\"");
            }
        }
    }

    private void navigateUserCertForOwner() {
        CertOwnerType certOwnerType = viewModel.getCertOwnerType();
        // Mirrors navigateSignatureCertForOwner, but MINE may lead to biometrics guidance instead
        // of a PIN screen.
        switch (certOwnerType) {
            case MINE:
                navigateToUserCertAction(certOwnerType);
                break;

            case PUBLISHER:
                // 利用者証明書用CA証明書の取得
                requestUserCertificateCaCert(certOwnerType);
                break;

            case UNKNOWN:
                Logger.logInfo(TAG, "CertOwnerType is UNKNOWN");
        }
    }


    // ----------------------------------------------------------------------------------------------
    //  成功時の処理
    //
    /**
     * コミットメント・チャレンジ対応応答生成の成功時処理を実行する
     */
    private void handleCommitmentChallengeDone() {
        /*
         * 画面フローごとの処理
         */
        if (viewModel.issueTargetType == IssueTargetType.SIGNATURE_CERTIFICATE
                || !viewModel.getCachedResult()) {
            navigateToInitializeCardSignature();
        } else {
            navigateToInitializeMobileSignature();
        }
    }

    /**
     * 署名用CA証明書取得の成功時処理を実行する
     */
    private void handleSignatureCaCertResult() {
        navigateToConfirmation(ConfirmationCertType.SIGNATURE);
    }

    /**
     * 不正検知 API の成功時処理を実行する
     */
    private void handleFraudInspectionResult() {
        // Fraud inspection is started only in this flow. The check keeps a stray result from
        // navigating in other flows.
        if (getScreenFlowType() == MjpkiScreenFlowType.M04_01_A_CONFIRM_CERT_INFO) {

            if ( viewModel.issueTargetType == IssueTargetType.SIGNATURE_CERTIFICATE) {
                // 証明書所有者の判定
                navigateSignatureCertForOwner();
            } else {
                // 証明書所有者の判定
                navigateUserCertForOwner();
            }
        }
    }

    /**
     * 利用者証明書用CA証明書取得の成功時処理を実行する
     */
    private void handleUserCertCaCertResult() {
        navigateToConfirmation(ConfirmationCertType.USER_CERTIFICATION);
    }

    /**
     * ボタンの状態を更新する。
     */
    private void updateButtonStates() {
        PreferencesRepositoryImpl repo = PreferencesRepositoryImpl.getInstance();

        /*
         * デフォルトはボタンをクリックできない状態とする。
         */
        binding.primaryButton.setEnabled(false);
        binding.secondaryButton.setEnabled(false);

        // フラグに従い遷移ボタンの状態を更新する。
        if (repo.isSignatureCertificateIssued()) {
            binding.primaryButton.setEnabled(true);
        }

        if (repo.isUserCertificateIssued()) {
            binding.secondaryButton.setEnabled(true);
        }
    }

    /**
     * 画面フローに応じてテキストを設定する。
     */
    private void updateTexts() {

        // The constant is on the left, so a null flow matches nothing. Unlisted flows keep the
        // texts from the layout.
        if (MjpkiScreenFlowType.M02_01_A_CHANGE_PIN_PASSWORD.equals(getScreenFlowType())) {
            // 【暗証番号の変更】
            binding.messageText.setText(R.string.select_mobile_cert_message_change_pin);
            binding.titleText.setText(R.string.select_mobile_cert_title_change_pin);
        } else if (MjpkiScreenFlowType.M02_02_A_INITIALIZE_PIN_PASSWORD.equals(getScreenFlowType())) {
            // 【初期値の暗証番号への変更】
            binding.messageText.setText(R.string.select_mobile_cert_message_initialize_pin);
            binding.titleText.setText(R.string.select_mobile_cert_title_initialize_pin);
        } else if (MjpkiScreenFlowType.M04_01_A_CONFIRM_CERT_INFO.equals(getScreenFlowType())) {
            // 【証明書情報の確認】
            binding.messageText.setText(R.string.select_mobile_cert_message_confirm_cert_info);
            binding.titleText.setText(R.string.select_mobile_cert_title_confirm_cert_info);
        }

        if (MjpkiScreenFlowType.M04_01_A_CONFIRM_CERT_INFO.equals(getScreenFlowType())) {
            binding.titleText.setText(R.string.select_mobile_cert_title_confirm_cert_info);
        }
    }

    // ----------------------------------------------------------------------------------------------

    /**
     * 共通の成功時処理を処理します。
     */
    @Override
    protected void showSuccess(String tag) {

        /*
         * APIごとの成功時処理
         */
        if ("generateCommitmentChallengeForInitialize".equals(tag)) {
            handleCommitmentChallengeDone();
        } else if ("TAG_INSPECT_FRAUD".equals(tag)) {
            handleFraudInspectionResult();
        } else if ("TAG_GET_SIGNATURE_CA_CERT".equals(tag)) {
            handleSignatureCaCertResult();
        } else if ("TAG_GET_USER_CERTIFICATE_CA_CERT".equals(tag)) {
            handleUserCertCaCertResult();
        }
    }

    /**
     * 共通のエラー時ボタンアクションを処理します
     */
    @Override
    protected Boolean handleErrorButtonAction(DialogInterface dialog, int id, String tag,
                                              UsecaseErrorResponse errorResponse,
                                              UiRequestCode requestCode) {
        // Delegates unchanged, so error dialogs on this screen get only the base behaviour.
        return super.handleErrorButtonAction(dialog, id, tag, errorResponse, requestCode);
    }

    // ----------------------------------------------------------------------------------------------

    /**
     * 確認画面へ遷移させます。
     */
    private void navigateToConfirmation(ConfirmationCertType confirmationCertType) {
        // Passes the owner type, which certificate kind to show, and the CA certificate held by
        // the ViewModel. It is reached only from a CA-certificate success.
        NavDirections action = CertActionDirections.selectMobileCertToDisplayCertInfoAction(
                viewModel.getCertOwnerType(),
                confirmationCertType,
                viewModel.getCaCert());
        navigateTo(action);

    }
}
