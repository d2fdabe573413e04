/*
 * Drives the PIN-entry screen that uses the signature certificate for requests from external apps,
 * browsers and QR codes. When the screen starts, it runs a device-integrity attestation until that
 * check passes. getCertAndSignature signs the inherited hash values with the entered PIN and
 * passes the result to requestSignature for signature flows. getSigningCertificate verifies the
 * PIN while keeping the session open, then passes the returned hex-decoded data to
 * acquireBasicInfoFromSmartphone for basic-info flows. Failures record a SignatureResultCode and
 * post a fail status.
 */
package jp.go.fentaro.jpki.viewmodel;

import app.common.HexUtil;
import app.common.Logger;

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
import jp.go.fentaro.jpki.model.JpkiAppletUsecaseErrorResponse;
import jp.go.fentaro.jpki.model.SignatureBusinessResponse;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;
import jp.go.fentaro.jpki.viewmodel.common.ViewModelStatus;

import app.cardflow.CardFlowViewModel;

/**
 * 外部アプリ向け：「署名用電子証明書PINを入力してください」画面表示/「次へ」ボタン押下時のViewModel
 *
 */
public class InputMobileSignatureCertPasswordForExternalFragmentViewModel extends CardFlowViewModel implements
    LifecycleEventObserver {

    private static final String TAG = InputMobileSignatureCertPasswordForExternalFragmentViewModel.class.getSimpleName();

    // PIN入力内容
    public final MutableLiveData<String> password = new MutableLiveData<>("");

    // 端末の完全性チェック結果
    protected final MutableLiveData<Boolean> integrityPassedData = new MutableLiveData<>(null);

    /**
     * Read-only integrity result: null until a check has completed, then true or false.
     */
    public final LiveData<Boolean> integrityPassed = integrityPassedData;

    // 端末の完全性チェックユースケース
    private final AttestationUseCase integrityUsecase = AttestationUseCase.create();

    /**
     * 端末の完全性チェック
     */
    private void checkDeviceIntegrity() {
        // A stored Boolean.TRUE, which is what postValue(true) boxes to, means the check already
        // passed, so it is not repeated.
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
                // A failed integrity check makes the dialog's first button finish the app.
                errorResponse.setOverrideButton1Action(UiRequestCode.APP_FINISH);
                notifier.notifyError(errorResponse);
            }
        });
    }

    /**
     * 次へボタン押下時の処理：証明書とChallenge署名取得
     */
    public void getCertAndSignature(MjpkiScreenFlowType screenFlowTpe) {
        // 処理中表示
        statusLiveData.postValue(
            ViewModelStatus.loading().setMessage("TAG_GET_CERT_AND_SIGNATURE_FOR_MOBILE_SIGNATURE_CERT").toEvent());

        // The PIN comes from password, which starts as an empty string rather than null. It is
        // sent together with the inherited hash values.
        JpkiAppletUsecase.create().signWithPin(getHashValues(), password.getValue(),
                new ResultCallback<SignatureBusinessResponse, SignatureBusinessResponse>() {
                    @Override
                    public void onSuccess(SignatureBusinessResponse result) {
                        // Only the three signature flows, app cooperation, browser cooperation and
                        // QR, continue to requestSignature, with the smartphone signature
                        // certificate type.
                        switch (screenFlowTpe) {
                            // 署名
                            case M05_01_B_APP_COOPERATION_SIGNATURE:
                            case M05_02_BROWSER_COOPERATION_SIGNATURE:
                            case M12_01_QR_SIGNATURE:
                                requestSignature(screenFlowTpe,
                                    MpaDigitalCertType.DIGITAL_CERT_TYPE_SMARTPHONE_SIGNATURE, result,
                                    "TAG_GET_CERT_AND_SIGNATURE_FOR_MOBILE_SIGNATURE_CERT");
                                break;
                            // Other flow types get no follow-up request and no further status.
                            default:
                                // 不正な組み合わせのため何もしない
                                break;
                        }
                    }

                    @Override
                    public void onFailure(SignatureBusinessResponse failResult) {
                        // The failure code is kept in the inherited signatureResultCode before the
                        // error dialog is posted.
                        signatureResultCode = failResult.getResultCode();
                        // エラーダイアログ表示
                        statusLiveData.postValue(ViewModelStatus.fail(failResult.getErrorResponse())
                                .setMessage("TAG_GET_CERT_AND_SIGNATURE_FOR_MOBILE_SIGNATURE_CERT").toEvent()
                        );
                    }
                });
    }

    /**
     * 次へボタン押下時の処理：署名用電子証明書の取得
     */
    public void getSigningCertificate(MjpkiScreenFlowType screenFlowTpe) {
        // 処理中表示
        statusLiveData.postValue(
            ViewModelStatus.loading().setMessage("TAG_GET_SIGNING_CERTIFICATION").toEvent());

        // On success the callback receives a hex string. It is decoded to bytes before being
        // handed on.
        JpkiAppletUsecase.create().verifyPinKeepSession(password.getValue(),
                new ResultCallback<String, JpkiAppletUsecaseErrorResponse>() {
                    @Override
                    public void onSuccess(String result) {
                        // Only the two basic-four-info flows, app cooperation and browser
                        // cooperation, continue to acquireBasicInfoFromSmartphone; any other flow
                        // type does nothing.
                        switch (screenFlowTpe) {
                            case M08_01_APP_COOPERATION_GET_BASIC_FOUR_INFO:
                            case M08_01_BROWSER_COOPERATION_GET_BASIC_FOUR_INFO:
                                // 属性情報取得以降の処理
                                acquireBasicInfoFromSmartphone(screenFlowTpe, HexUtil.fromHexString(result),
                                        "TAG_GET_SIGNING_CERTIFICATION");
                                break;
                            default:
                                // 不正な組み合わせのため何もしない
                                break;
                        }
                    }

                    @Override
                    public void onFailure(JpkiAppletUsecaseErrorResponse failResult) {
                        // The applet error code is converted into a SignatureResultCode and stored
                        // through setSignatureResultCode. The error response itself is then shown
                        // as the fail status.
                        SignatureBusinessResponse.SignatureResultCode resultCode =
                                failResult.jpkiAppletUsecaseErrorCodeToSignatureResultCode();
                        setSignatureResultCode(resultCode);
                        // エラーダイアログ表示
                        statusLiveData.postValue(ViewModelStatus.fail(failResult)
                                .setMessage("TAG_GET_SIGNING_CERTIFICATION").toEvent()
                        );
                    }
                }
        );
    }


    /**
     * このクラスのライフサイクルメソッドが呼ばれた際のコールバック
     * 必要な処理のみ記述できる
     * @param source 呼び出し元
     * @param event ライフサイクルイベント
     */
    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Only ON_START is acted on, so the integrity check runs each time the screen starts,
        // until it has passed.
        switch (event) {
            case ON_START:
                // 画面が表示される(画面が表示されていない状態から表示された)際に行う
                checkDeviceIntegrity();
                break;
        }
    }


}
