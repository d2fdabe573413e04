/*
 * Collects a four-field PIN, keeps a live validity flag up to date, checks device integrity on
 * each ON_START, and signs with the PIN for external login flows. requestCertAndSignature calls
 * the applet use case with the inherited hash values. On success it passes the signature response
 * to one of three inherited request methods, chosen by the screen flow type. On failure it stores
 * the result code and posts a fail status, and every status it posts shares the same message tag.
 */
package jp.go.fentaro.jpki.viewmodel;

import app.common.Logger;

import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import app.attestation.AttestationUseCase;
import app.attestation.JpkiAppletUsecase;

import app.cardflow.CardFlowViewModel;

import app.util3.ValidationUtils;

import app.core.ResultCallback;

import jp.go.fentaro.jpki.constants.MjpkiScreenFlowType;
import jp.go.fentaro.jpki.constants.MpaDigitalCertType;
import jp.go.fentaro.jpki.constants.UiRequestCode;
import jp.go.fentaro.jpki.model.SignatureBusinessResponse;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;
import jp.go.fentaro.jpki.viewmodel.common.ViewModelStatus;

/**
 * 携帯ユーザ証明書連携・携帯ユーザ証明書ログインで利用します。
 */
public class InputMobileUserCertPinForExternalFragmentViewModel extends CardFlowViewModel implements LifecycleEventObserver {

    private static final String TAG = "InputMobileUserCertPinForExternalFragmentViewModel";

    /**
     * Unlike the other PIN screens, these fields start with no value, so LiveData dispatches
     * nothing for a field until it is set.
     */
    public final MutableLiveData<String> pinFirst = new MutableLiveData<>();
    public final MutableLiveData<String> pinSecond = new MutableLiveData<>();
    public final MutableLiveData<String> pinThird = new MutableLiveData<>();
    public final MutableLiveData<String> pinFourth = new MutableLiveData<>();

    /**
     * Holds the latest validity result; it is recomputed only while checkPinResultData is
     * observed.
     */
    private final MediatorLiveData<Boolean> checkPinResult = new MediatorLiveData<>();
    public final LiveData<Boolean> checkPinResultData = checkPinResult;

    protected final MutableLiveData<Boolean> integrityPassed = new MutableLiveData<>(null);

    public final LiveData<Boolean> integrityPassedData = integrityPassed;

    /**
     * 端末がデバイス認証に合格したかどうかを判断します。
     */
    private final AttestationUseCase deviceIntegrityChecker = AttestationUseCase.create();


    /**
     * 各PIN入力欄の変更を監視します。
     */
    public InputMobileUserCertPinForExternalFragmentViewModel() {
        // Because the sources start unset, checkPin first runs when one of the fields receives a
        // value, not when the mediator becomes active.
        checkPinResult.addSource(pinFirst, this::onPinFirstChanged);
        checkPinResult.addSource(pinSecond, this::onPinSecondChanged);
        checkPinResult.addSource(pinThird, this::onPinThirdChanged);
        checkPinResult.addSource(pinFourth, this::onPinFourthChanged);
    }

    /**
     * Reports progress through a StatusNotifier tagged "TAG_CHECK_DEVICE_INTEGRITY"; a TRUE
     * already stored in integrityPassed skips the whole call.
     */
    private void checkDeviceIntegrity() {
        if (integrityPassed.getValue() == Boolean.TRUE) {
            Logger.logDebug(TAG, "Device integrity check is already passed.");
            return;
        }

        StatusNotifier notifier = new StatusNotifier("TAG_CHECK_DEVICE_INTEGRITY");
        notifier.notifyProcessing();

        deviceIntegrityChecker.startSafetyNetAttestation(new ResultCallback<String, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(String token) {
                integrityPassed.postValue(true);
                notifier.notifyFinished();
            }

            @Override
            public void onFailure(UsecaseErrorResponse errorResponse) {
                integrityPassed.postValue(false);
                // The first button's action is set before notifyError, so the error passed on
                // already carries APP_FINISH.
                errorResponse.setOverrideButton1Action(UiRequestCode.APP_FINISH);
                notifier.notifyError(errorResponse);
            }
        });
    }

    /**
     * Builds the same space-padded string as the other PIN screens: a null or empty field becomes
     * one space, so "", "34", "56", "78" gives " 345678".
     */
    private void checkPin() {
        Logger.logDebug(TAG, "checkPIN is called.");
        String pin = (TextUtils.isEmpty(pinFirst.getValue()) ? " " : pinFirst.getValue())
                + (TextUtils.isEmpty(pinSecond.getValue()) ? " " : pinSecond.getValue())
                + (TextUtils.isEmpty(pinThird.getValue()) ? " " : pinThird.getValue())
                + (TextUtils.isEmpty(pinFourth.getValue()) ? " " : pinFourth.getValue());

        checkPinResult.postValue(ValidationUtils.isValidPin(pin));
    }
    /**
     * The parameter holds the field's new value, but it is ignored because checkPin rereads all
     * four fields.
     */
    private void onPinFirstChanged(String oldValue) {
        checkPin();
    }
    private void onPinSecondChanged(String oldValue) {
        checkPin();
    }

    private void onPinThirdChanged(String oldValue) {
        checkPin();
    }

    private void onPinFourthChanged(String oldValue) {
        checkPin();
    }

    /**
     * LIFE CYCLE EVENTが Lifecycle.Event.ON_START の場合の処理です。
     */
    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if(event == Lifecycle.Event.ON_START) {
            // デバイス認証を実施する
            checkDeviceIntegrity();
        }
    }

    /**
     * Loading is posted first; the result then comes from the signing callback or from the
     * inherited request method the switch selects.
     */
    public void requestCertAndSignature(final MjpkiScreenFlowType screenFlowType) {

        statusLiveData.postValue(ViewModelStatus.loading().setMessage("TAG_GET_CERT_AND_SIGNATURE_FOR_MOBILE_USER_CERT").toEvent());
        // This uses the raw field values with no null or empty handling, unlike checkPin.
        String pin = pinFirst.getValue() + pinSecond.getValue() + pinThird.getValue() + pinFourth.getValue();

        JpkiAppletUsecase jpkiAppletUsecase = JpkiAppletUsecase.create();
        // The success and failure callbacks both receive a SignatureBusinessResponse; on failure
        // its error response and result code are used.
        jpkiAppletUsecase.signWithPinAndFile(getHashValues(), pin, new ResultCallback<SignatureBusinessResponse, SignatureBusinessResponse>() {
            @Override
            public void onSuccess(SignatureBusinessResponse signatureBusinessResponse) {
                // Flow types not listed fall through the switch with no call, so no success or
                // fail status follows the loading one in those flows.
                switch (screenFlowType) {
                    case M05_01_A_APP_COOPERATION_SMART_PHONE_LOGIN:
                        requestSignature(screenFlowType
                                , MpaDigitalCertType.DIGITAL_CERT_TYPE_SMARTPHONE_USER_CERT_PIN
                                , signatureBusinessResponse
                                , "TAG_GET_CERT_AND_SIGNATURE_FOR_MOBILE_USER_CERT");

                        break;
                    // Both browser login flows share one branch and pass null as the fourth
                    // argument.
                    case M05_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN:
                    case M12_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN:
                        //スマートフォンログインで利用する署名トークンを要求する処理（M05_02,M12_02）
                        requestSmartPhoneLogin(screenFlowType
                                , MpaDigitalCertType.DIGITAL_CERT_TYPE_SMARTPHONE_USER_CERT_PIN
                                , signatureBusinessResponse
                                , null
                                , "TAG_GET_CERT_AND_SIGNATURE_FOR_MOBILE_USER_CERT");
                        break;
                    // Both QR login flow types take the same QR request path.
                    case M12_01_QR_LOGIN:
                    case M12_01_QR_COMMUNICATION_GATHERS_QR_LOGIN:
                        //署名情報の取得（M12_01）
                        requestQrLogin(screenFlowType
                                , MpaDigitalCertType.DIGITAL_CERT_TYPE_SMARTPHONE_USER_CERT_PIN
                                , signatureBusinessResponse
                                , null
                                , "TAG_GET_CERT_AND_SIGNATURE_FOR_MOBILE_USER_CERT");
                        break;
                }
            }

            @Override
            public void onFailure(SignatureBusinessResponse signatureBusinessResponse) {
                // SE署名失敗
                signatureResultCode = signatureBusinessResponse.getResultCode();
                statusLiveData.postValue(ViewModelStatus.fail(signatureBusinessResponse.getErrorResponse()).setMessage("TAG_GET_CERT_AND_SIGNATURE_FOR_MOBILE_USER_CERT").toEvent());
            }
        });
    }

    /**
     * Removes the four sources the constructor added, so the mediator keeps no link to the field
     * LiveData objects after clearing.
     */
    @Override
    protected void onCleared() {
        super.onCleared();

        // 監視対象を削除
        checkPinResult.removeSource(pinFirst);
        checkPinResult.removeSource(pinSecond);
        checkPinResult.removeSource(pinThird);
        checkPinResult.removeSource(pinFourth);
    }

}
