/*
 * Drives the biometric-authentication guidance screen for sign-in and signing requests from
 * external apps, browsers and QR codes. When the screen starts, it runs a device-integrity
 * attestation once, until that check passes. startBiometrics checks whether biometrics can be used
 * and reports a result code. signWithBiometrics signs the inherited hash values with the
 * authenticated crypto object and then sends the request that matches the flow type. Progress and
 * errors go out through the inherited statusLiveData or a StatusNotifier. Failure codes are kept
 * in the inherited signatureResultCode.
 */
package jp.go.fentaro.jpki.viewmodel;

import app.common.Logger;

import androidx.biometric.BiometricPrompt;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.core.ResultCallback;

import app.attestation.AttestationUseCase;
import app.attestation.JpkiAppletUsecase;

import jp.go.fentaro.jpki.constants.MjpkiScreenFlowType;
import jp.go.fentaro.jpki.constants.MpaDigitalCertType;
import jp.go.fentaro.jpki.constants.UiRequestCode;
import jp.go.fentaro.jpki.model.SignatureBusinessResponse;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;
import jp.go.fentaro.jpki.ui.base.ConsumableEvent;
import jp.go.fentaro.jpki.viewmodel.common.ViewModelStatus;

import app.signing.SignatureService;

import app.cardflow.CardFlowViewModel;

/**
 * 外部アプリ向け：生体情報認証利用者案内画面表示/「生体認証を使う」ボタン押下時のViewModel
 *
 */
public class GuidanceBiometricsFlowForExternalFragmentViewModel extends CardFlowViewModel implements
        LifecycleEventObserver {

    private static final String TAG = GuidanceBiometricsFlowForExternalFragmentViewModel.class.getSimpleName();

    // 署名結果コード
    private final MutableLiveData<ConsumableEvent<SignatureBusinessResponse.SignatureResultCode>>
            resultData = new MutableLiveData<>();
    /**
     * Read-only view of the biometric check result. It is wrapped in ConsumableEvent so that an
     * observer handles each posted code once.
     */
    public final LiveData<ConsumableEvent<SignatureBusinessResponse.SignatureResultCode>> result2 =
            resultData;

    // 端末の完全性チェック結果
    protected final MutableLiveData<Boolean> integrityPassedData = new MutableLiveData<>(null);

    /**
     * Read-only integrity result: null until a check finishes, then true or false.
     */
    public final LiveData<Boolean> integrityPassed = integrityPassedData;

    // 端末の完全性チェックユースケース
    private final AttestationUseCase integrityUsecase = AttestationUseCase.create();

    /**
     * 端末の完全性チェック
     */
    private void checkDeviceIntegrity() {
        // postValue(true) boxes to Boolean.TRUE, so this identity test detects an earlier pass. A
        // null or false value starts the attestation again.
        if (integrityPassedData.getValue() == Boolean.TRUE) {
            Logger.logDebug(TAG, "Device integrity check is already passed.");
            return;
        }

        // The notifier reports processing, finished and error under this message tag, so the
        // screen can tell this check apart from the biometric calls.
        StatusNotifier notifier = new StatusNotifier("TAG_CHECK_DEVICE_INTEGRITY");

        notifier.notifyProcessing();
        integrityUsecase.startSafetyNetAttestation(new ResultCallback<String, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(String result) {
                integrityPassedData.postValue(true);
                notifier.notifyFinished();
            }

            @Override
            public void onFailure(UsecaseErrorResponse errorResponse) {
                integrityPassedData.postValue(false);
                // After an integrity failure, the error dialog's first button is set to
                // APP_FINISH, so this screen cannot continue.
                errorResponse.setOverrideButton1Action(UiRequestCode.APP_FINISH);
                notifier.notifyError(errorResponse);
            }
        });
    }

    /**
     * 生体情報認証ボタン押下時の処理
     */
    public void startBiometrics() {
        // 処理中表示
        statusLiveData.postValue(
                ViewModelStatus.loading().setMessage("TAG_BIOMETRICS").toEvent());

        // On success the status is posted before the result code, and only success emits a code on
        // result2. A failure stores the code in signatureResultCode and shows an error dialog.
        JpkiAppletUsecase.create().checkBiometric(
                new ResultCallback<SignatureBusinessResponse, SignatureBusinessResponse>() {
            @Override
            public void onSuccess(SignatureBusinessResponse result) {
                // 成功ダイアログ表示
                statusLiveData.postValue(ViewModelStatus.success()
                        .setMessage("TAG_BIOMETRICS").toEvent()
                );
                // 結果コードを設定
                resultData.postValue(new ConsumableEvent<>(result.getResultCode()));
            }

            @Override
            public void onFailure(SignatureBusinessResponse failResult) {
                // Kept in the inherited field so that other code in the flow can read the failure
                // code after the dialog is shown.
                signatureResultCode = failResult.getResultCode();
                // エラーダイアログ表示
                statusLiveData.postValue(ViewModelStatus.fail(failResult.getErrorResponse())
                        .setMessage("TAG_BIOMETRICS").toEvent()
                );
            }
        });
    }

    /**
     * このクラスのライフサイクルメソッドが呼ばれた際のコールバック
     * 必要な処理のみ記述できる
     * @param source 呼び出し元
     * @param event ライフサイクルイベント
     */
    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Only ON_START is handled, so the integrity check runs each time the screen becomes
        // visible, until it has passed.
        switch (event) {
            case ON_START:
                // 画面が表示される(画面が表示されていない状態から表示された)際に行う
                checkDeviceIntegrity();
                break;
        }
    }

    public void signWithBiometrics(MjpkiScreenFlowType screenFlowTpe,
                                   BiometricPrompt.AuthenticationResult cryptoObj) {
        // 処理中表示
        statusLiveData.postValue(
                ViewModelStatus.loading().setMessage("TAG_BIOMETRICS").toEvent());

        // The authenticated crypto object signs the inherited hash values without a PIN. The flow
        // type then decides which follow-up request receives the signed result.
        SignatureService.create().performBiometricSignatureWithoutPin(cryptoObj, getHashValues(),
                new ResultCallback<SignatureBusinessResponse, SignatureBusinessResponse>() {
            @Override
            public void onSuccess(SignatureBusinessResponse result) {
                // An app-cooperation login goes to requestSignature. Browser-cooperation logins go
                // to requestSmartPhoneLogin and QR logins to requestQrLogin. Each of them gets the
                // biometric smartphone user-certificate type and the same message tag.
                switch (screenFlowTpe) {
                    case M05_01_A_APP_COOPERATION_SMART_PHONE_LOGIN:
                        requestSignature(screenFlowTpe,
                                MpaDigitalCertType.DIGITAL_CERT_TYPE_SMARTPHONE_USER_CERT_BIOMETRICS, result,
                                "TAG_BIOMETRICS");
                        break;
                    case M05_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN:
                    case M12_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN:
                        requestSmartPhoneLogin(screenFlowTpe,
                                MpaDigitalCertType.DIGITAL_CERT_TYPE_SMARTPHONE_USER_CERT_BIOMETRICS,
                                result, null, "TAG_BIOMETRICS");
                        break;
                    case M12_01_QR_LOGIN:
                    case M12_01_QR_COMMUNICATION_GATHERS_QR_LOGIN:
                        requestQrLogin(screenFlowTpe,
                                MpaDigitalCertType.DIGITAL_CERT_TYPE_SMARTPHONE_USER_CERT_BIOMETRICS,
                                result, null, "TAG_BIOMETRICS");
                        break;
                    // Other flow types get no follow-up request and post no further status.
                    default:
                        // 不正な組み合わせのため何もしない
                        break;
                }
            }

            @Override
            public void onFailure(SignatureBusinessResponse failResult) {
                // Same failure handling as startBiometrics: the code is stored in
                // signatureResultCode, and a fail status is posted with the response's error.
                signatureResultCode = failResult.getResultCode();
                // エラーダイアログ表示
                statusLiveData.postValue(ViewModelStatus.fail(failResult.getErrorResponse())
                        .setMessage("TAG_BIOMETRICS").toEvent()
                );
            }
        });

    }


}
