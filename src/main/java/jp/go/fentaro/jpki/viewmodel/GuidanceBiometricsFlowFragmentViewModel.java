/*
 * Drives the biometric guidance screen for the app's own certificate flow. When the screen starts,
 * it runs a device-integrity attestation until that check passes. prepareBiometrics checks whether
 * biometrics are available and emits the result code. verifyBiometrics signs with the
 * authenticated crypto object and keeps the returned certificate as a hex string, which callers
 * then read through getCertData. Every step reports progress and errors through a StatusNotifier
 * tagged per step.
 */
package jp.go.fentaro.jpki.viewmodel;

import app.common.HexUtil;
import app.common.Logger;

import androidx.biometric.BiometricPrompt;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.core.ResultCallback;

import app.attestation.AttestationUseCase;

import jp.go.fentaro.jpki.constants.CertOwnerType;
import jp.go.fentaro.jpki.constants.UiRequestCode;
import jp.go.fentaro.jpki.model.SignatureBusinessResponse;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;
import jp.go.fentaro.jpki.ui.base.ConsumableEvent;

import app.pelvevo.signing.SignatureCertUsecase;

import app.cardflow.BaseCardViewModel;

/**
 * 「生体情報認証利用者案内」画面表示/「生体認証を使う」ボタン押下時のViewModel
 *
 */
public class GuidanceBiometricsFlowFragmentViewModel extends BaseCardViewModel implements
        LifecycleEventObserver {
    private static final String TAG = GuidanceBiometricsFlowFragmentViewModel.class.getSimpleName();

    // 署名結果コード
    private final MutableLiveData<ConsumableEvent<SignatureBusinessResponse.SignatureResultCode>> resultData =
            new MutableLiveData<>();
    public final LiveData<ConsumableEvent<SignatureBusinessResponse.SignatureResultCode>> result = resultData;

    // 端末の完全性チェック結果
    protected final MutableLiveData<Boolean> integrityPassedData = new MutableLiveData<>(null);

    /**
     * Read-only integrity result: null before any check, then true or false as posted by the
     * attestation callback.
     */
    public final LiveData<Boolean> integrityPassed = integrityPassedData;

    // 端末の完全性チェックユースケース
    private final AttestationUseCase integrityUsecase = AttestationUseCase.create();

    // 証明書データ
    private String certData;

    // 証明書発行対象
    private CertOwnerType certOwnerType = CertOwnerType.UNKNOWN;

    /**
     * 端末の完全性チェック
     */
    private void checkDeviceIntegrity() {
        // A passed check is skipped because postValue(true) stores Boolean.TRUE, which this
        // identity test matches. A null or false value runs the check again.
        if (integrityPassedData.getValue() == Boolean.TRUE) {
            Logger.logDebug(TAG, "Device integrity check is already passed.");
            return;
        }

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
                // The error dialog's first button is set to APP_FINISH, so a failed integrity
                // check ends the app rather than letting the user retry here.
                errorResponse.setOverrideButton1Action(UiRequestCode.APP_FINISH);
                notifier.notifyError(errorResponse);
            }
        });
    }

    /**
     * 生体情報認証ボタン押下時の処理
     */
    public void prepareBiometrics() {
        // 処理中表示
        StatusNotifier notifier = new StatusNotifier("TAG_PREPARE_BIOMETRICS");
        notifier.notifyProcessing();

        // On success the notifier finishes before the result code is posted to result. A failure
        // only shows the error and emits no code.
        SignatureCertUsecase.createInstance().checkBiometrics(
                new ResultCallback<SignatureBusinessResponse, UsecaseErrorResponse>() {
                    @Override
                    public void onSuccess(SignatureBusinessResponse result) {
                        // 成功ダイアログ表示
                        notifier.notifyFinished();
                        // 結果コードを設定
                        resultData.postValue(new ConsumableEvent<>(result.getResultCode()));
                    }

                    @Override
                    public void onFailure(UsecaseErrorResponse failResult) {
                        // エラーダイアログ表示
                        notifier.notifyError(failResult);
                    }
                });
    }

    public void verifyBiometrics(BiometricPrompt.AuthenticationResult crypto) {
        // 処理中表示
        StatusNotifier notifier = new StatusNotifier("TAG_AFTER_BIOMETRICS");
        notifier.notifyProcessing();

        // Needs the result from a completed BiometricPrompt authentication. The certificate is
        // stored before notifyFinished, so observers reacting to the finished status can already
        // call getCertData.
        SignatureCertUsecase.createInstance().signWithBiometrics(crypto,
                new ResultCallback<SignatureBusinessResponse, UsecaseErrorResponse>() {
                    @Override
                    public void onSuccess(SignatureBusinessResponse result) {
                        applySignatureResponse(result);
                        notifier.notifyFinished();
                    }

                    @Override
                    public void onFailure(UsecaseErrorResponse failResult) {
                        // エラーダイアログ表示
                        notifier.notifyError(failResult);
                    }
                });
    }

    /**
     * Throws instead of returning null, so it must only be called after verifyBiometrics succeeds
     * or after setCertData has been given a value.
     */
    public String getCertData() {
        if (certData == null) {
            throw new IllegalStateException("Cert data is null");
        }
        return certData;
    }

    /**
     * Returns UNKNOWN unless setCertOwnerType has been called; nothing in this class sets it.
     */
    public CertOwnerType getCertOwnerType() {
        return certOwnerType;
    }

    /**
     * 証明書情報を設定.
     *
     * @param certData 証明書データ
     */
    public void setCertData(String certData) {
        this.certData = certData;
    }

    public void setCertOwnerType(CertOwnerType certOwnerType) {
        this.certOwnerType = certOwnerType;
    }

    /**
     * 署名処理の成功時のレスポンスをハンドリング.
     *
     * @param response レスポンス
     */
    private void applySignatureResponse(SignatureBusinessResponse response) {
        // Takes the certificate bytes from the response's session and stores them as a hex string
        // through setCertData.
        setCertData(HexUtil.toHexString(response.getBusinessResult().getSession().getCert()));
    }

    /**
     * このクラスのライフサイクルメソッドが呼ばれた際のコールバック
     *
     * @param source 呼び出し元
     * @param event  ライフサイクルイベント
     */
    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // ON_START is the only event acted on, so the integrity check repeats on each screen start
        // until it has passed.
        switch (event) {
            case ON_START:
                // 画面が表示される(画面が表示されていない状態から表示された)際に行う
                checkDeviceIntegrity();
                break;
        }
    }


}
