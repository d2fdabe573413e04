/*
 * Collects a four-part PIN through LiveData fields, checks the joined PIN whenever any part
 * changes, and uses the PIN to fetch the user certificate. When registered as a lifecycle
 * observer, each ON_START runs a device attestation check unless an earlier one already passed. A
 * failed check changes its error's first button so that it finishes the app. Both async operations
 * report progress through a StatusNotifier with one tag per operation. fetchCertificate stores its
 * result for getCertData, which throws until a certificate has been stored.
 */
package jp.go.fentaro.jpki.viewmodel;

import app.cardflow.BaseCardViewModel;

import app.common.Logger;

import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import app.attestation.AttestationUseCase;

import app.pelvevo.signing.SignatureCertUsecase;

import app.util3.ValidationUtils;

import app.core.ResultCallback;

import jp.go.fentaro.jpki.constants.CertOwnerType;
import jp.go.fentaro.jpki.constants.UiRequestCode;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;

public class InputMobileUserCertPinFragmentViewModel extends BaseCardViewModel implements LifecycleEventObserver {

    private static final String TAG = "InputMobileUserCertPinFragmentViewModel";

    public final MutableLiveData<String> pinPart1 = new MutableLiveData<>();
    public final MutableLiveData<String> pinPart2 = new MutableLiveData<>();
    public final MutableLiveData<String> pinPart3 = new MutableLiveData<>();
    public final MutableLiveData<String> pinPart4 = new MutableLiveData<>();

    /**
     * Mediator over all four parts; its value is the last result posted by checkPin and stays null
     * until a part first changes. A MediatorLiveData only listens to its sources while it has an
     * active observer, so validation runs only while something observes pinValid.
     */
    private final MediatorLiveData<Boolean> pinValidator = new MediatorLiveData<>();
    /**
     * PIN が変更された場合、PIN部分変更イベントが発行される
     * PIN 部分が変更された場合、検証を実施して結果を保持する。
     */
    public final LiveData<Boolean> pinValid = pinValidator;

    private String certData;
    /**
     * Starts as UNKNOWN and changes only through setCertOwnerType; nothing in this class reads it
     * except the getter.
     */
    private CertOwnerType certOwnerType = CertOwnerType.UNKNOWN;
    /**
     * デバイス整合性チェック処理
     */
    private final AttestationUseCase usecase;
    /**
     * デバイスの整合性正常確認結果
     */
    protected final MutableLiveData<Boolean> integrityCheckResult = new MutableLiveData<>(null);
    /**
     * Read-only view for the fragment: null before any check, TRUE after attestation succeeds,
     * FALSE after it fails.
     */
    public final LiveData<Boolean> integrityCheckLiveData = integrityCheckResult;

    public InputMobileUserCertPinFragmentViewModel() {
        usecase = AttestationUseCase.create();
        // PINコード部分が変更された場合、PINコードの正当性検証を行うようにバインドする
        pinValidator.addSource(pinPart1, this::onPin1Changed);
        pinValidator.addSource(pinPart2, this::onPin2Changed);
        pinValidator.addSource(pinPart3, this::onPin3Changed);
        pinValidator.addSource(pinPart4, this::onPin4Changed);
    }

    private void checkDeviceIntegrity() {
        // Skips only on a stored TRUE. Null (never checked) and FALSE (failed before) both start a
        // new attestation, so a later ON_START retries after a failure. The reference comparison
        // matches because the stored value is the Boolean.TRUE constant itself.
        if(integrityCheckResult.getValue() == Boolean.TRUE) {
            // すでにチェック済の場合はスキップ
            Logger.logDebug(TAG, "Device integrity check is already passed.");
            return;
        }

        final StatusNotifier notifier = new StatusNotifier("TAG_CHECK_DEVICE_INTEGRITY");
        notifier.notifyProcessing();

        usecase.startSafetyNetAttestation(new ResultCallback<String, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(String data) {
                // postValue can be called from any thread, whatever thread the use case calls back
                // on; observers get the value later on the main thread.
                integrityCheckResult.postValue(Boolean.TRUE);
                notifier.notifyFinished();
            }

            @Override
            public void onFailure(UsecaseErrorResponse response) {
                integrityCheckResult.postValue(Boolean.FALSE);
                //アプリを終了する
                response.setOverrideButton1Action(UiRequestCode.APP_FINISH);
                notifier.notifyError(response);
            }
        });
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Only ON_START starts the check, so each return to the foreground repeats it until it has
        // passed once.
        if( event == Lifecycle.Event.ON_START) {
            checkDeviceIntegrity();
        }
    }

    /**
     * 4つのPIN部分のいずれかが変更された場合、PINコードが有効かチェックする
     */
    private void checkPin() {
        Logger.logDebug(TAG, "checkPIN is called.");
        // A null or empty part becomes one space, so a missing part still takes a place in the
        // joined string. For example, parts "1234", "", "5678", "9012" give "1234 56789012", which
        // is passed to isValidPin.
        String pin = new StringBuilder()
                .append(!TextUtils.isEmpty(pinPart1.getValue()) ? pinPart1.getValue() : " ")
                .append(!TextUtils.isEmpty(pinPart2.getValue()) ? pinPart2.getValue() : " ")
                .append(!TextUtils.isEmpty(pinPart3.getValue()) ? pinPart3.getValue() : " ")
                .append(!TextUtils.isEmpty(pinPart4.getValue()) ? pinPart4.getValue() : " ")
                .toString();

        // The result is posted, not set, so it reaches pinValid later; reading pinValid right
        // after a change can still give the previous result.
        pinValidator.postValue(ValidationUtils.isValidPin(pin));
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Detaches the mediator from the part fields once the ViewModel is discarded.
        pinValidator.removeSource(pinPart1);
        pinValidator.removeSource(pinPart2);
        pinValidator.removeSource(pinPart3);
        pinValidator.removeSource(pinPart4);
    }

    private void onPin1Changed(String newPin) {
        checkPin();
    }

    private void onPin2Changed(String newPin) {
        checkPin();
    }

    private void onPin3Changed(String newPin) {
        checkPin();
    }

    private void onPin4Changed(String newPin) {
        checkPin();
    }

    /**
     * 証明書データを取得する
     */
    public void fetchCertificate() {
        final StatusNotifier notifier = new StatusNotifier("TAG_GET_CERT");
        notifier.notifyProcessing();

        SignatureCertUsecase usecase = SignatureCertUsecase.createInstance();

        // getPin is read once, when the request starts, so later edits to the parts do not change
        // this fetch.
        usecase.fetchUserCertificate(getPin(), new ResultCallback<String,
                UsecaseErrorResponse>() {
            @Override
            public void onSuccess(String data) {
                // The certificate is stored before notifyFinished, so a listener reacting to the
                // finish can already read it through getCertData.
                setCertData(data);
                notifier.notifyFinished();
            }

            @Override
            public void onFailure(UsecaseErrorResponse errorResponse) {
                notifier.notifyError(errorResponse);
            }
        });
    }


    /*
       Getter and Setter
     */

    public String getCertData() {
        // Throws instead of returning null, so callers may use it only after fetchCertificate has
        // succeeded or setCertData has been called.
        if (certData == null) {
            throw new IllegalStateException("Cert Data is null");
        } else {
            return certData;
        }
    }

    public CertOwnerType getCertOwnerType() {
        return certOwnerType;
    }

    public String getPin() {
        // Joins the raw part values with no space padding, unlike checkPin.
        return pinPart1.getValue() + pinPart2.getValue() + pinPart3.getValue() + pinPart4.getValue();
    }

    public void setCertData(String certData) {
        this.certData = certData;
    }

    public void setCertOwnerType(CertOwnerType certOwnerType) {
        this.certOwnerType = certOwnerType;
    }
}
