/*
 * Backs a screen that checks the device's integrity, fetches a signature certificate by serial,
 * and starts PIN initialization or pre-revocation for a serial and target type. The fragment
 * registers this object as a lifecycle observer; each ON_START runs the integrity check until a
 * true result has been stored in integrityPassed. fetchSignatureCerts reports progress through a
 * StatusNotifier and stores the certificate text in certData, which getCertData later returns.
 * initializePinMobile2 and revokeMobile2 post loading, success or fail events to statusLiveData,
 * each tagged with its own message string.
 */
package jp.go.fentaro.jpki.viewmodel;

import app.common.Logger;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.attestation.AttestationUseCase;

import app.cardflow.BaseCardViewModel;

import card.init.CardInitializer;

import app.core.ResultCallback;

import jp.go.fentaro.jpki.constants.CertOwnerType;
import jp.go.fentaro.jpki.constants.IssueTargetType;
import jp.go.fentaro.jpki.constants.UiRequestCode;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;
import jp.go.fentaro.jpki.viewmodel.common.ViewModelStatus;

import app.pelvevo.signing.SignatureCertUsecase;

import revocation.CardRevocationService;

public class InputMobileSignatureCertPasswordFragmentViewModel extends BaseCardViewModel implements LifecycleEventObserver {

    private static final String TAG = "InputMobileSignatureCertPasswordFragmentViewModel";
    static String getTag()
    {
        return TAG;
    }

    /**
     * Holds the certificate text from the last successful fetchSignatureCerts call; it stays null
     * until then.
     */
    private String certData;
    /**
     * Starts as UNKNOWN and changes only through setOwnerType; nothing in this class reads it
     * apart from the getter.
     */
    private CertOwnerType ownerType = CertOwnerType.UNKNOWN;

    /**
     * Three states: null means no check has finished yet, true means passed, false means failed;
     * only checkDeviceIntegrity writes it.
     */
    protected final MutableLiveData<Boolean> integrityPassed = new MutableLiveData<>(null);

    /**
     * Read-only view for the fragment, so observers can react to the result but cannot change it.
     */
    public final LiveData<Boolean> integrityPassedData = integrityPassed;

    public final MutableLiveData<String> passwordData = new MutableLiveData<>();

    /**
     * 端末がデバイス認証に合格したかどうかを判断します。
     */
    private final AttestationUseCase deviceIntegrityChecker = AttestationUseCase.create();

    public CertOwnerType getOwnerType() {
        return this.ownerType;
    }

    /**
     * Runs the attestation asynchronously and reports progress under the
     * "TAG_CHECK_DEVICE_INTEGRITY" notifier, posting the outcome to integrityPassed.
     */
    private void checkDeviceIntegrity() {
        // Only a stored TRUE skips the check, so a null or false value starts a new attestation on
        // every ON_START. Because postValue reaches the main thread later, this read sees only
        // results that have already been dispatched.
        if (integrityPassed.getValue() == Boolean.TRUE) {
            Logger.logDebug(TAG, "Device integrity check is already passed.");
            return;
        }

        StatusNotifier notifier = new StatusNotifier("TAG_CHECK_DEVICE_INTEGRITY");
        notifier.notifyProcessing();

        deviceIntegrityChecker.startSafetyNetAttestation(new ResultCallback<String, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(String token) {
                // The result is posted before the notifier finishes, so an observer reacting to
                // the finished status can then read the new integrity value.
                integrityPassed.postValue(true);
                notifier.notifyFinished();
            }

            @Override
            public void onFailure(UsecaseErrorResponse errorResponse) {
                integrityPassed.postValue(false);
                // The error is changed before it is passed to the notifier, so the dialog shown
                // for it has its first button set to APP_FINISH.
                errorResponse.setOverrideButton1Action(UiRequestCode.APP_FINISH);
                notifier.notifyError(errorResponse);
            }
        });
    }

    /**
     * ライフサイクルイベントを受け取った時の処理です。
     */
    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Every other lifecycle event is ignored.
        if(event == Lifecycle.Event.ON_START) {
            checkDeviceIntegrity(); // デバイス認証を実施する
        }
    }

    /**
     * 証明書受信共通処理です
     * @param serial シリアル
     */
    public void fetchSignatureCerts(final String serial) {
        final StatusNotifier notifier = new StatusNotifier("TAG_GET_SIGNATURE_CERTS");
        notifier.notifyProcessing();

        // A new use case instance is created for each call and nothing here keeps a reference to
        // it after the call.
        SignatureCertUsecase signatureCertUsecase = SignatureCertUsecase.createInstance();
        signatureCertUsecase.fetchCaCertificate(serial, new ResultCallback<String, UsecaseErrorResponse>() {
            // 正常時
            @Override
            public void onSuccess(String certData) {
                // The certificate is stored before notifyFinished, so code that reacts to the
                // finished status can call getCertData without it throwing.
                setCertData(certData);

                // エラーが発生しなければ読み込み完了
                notifier.notifyFinished();
            }

            // エラー時
            @Override
            public void onFailure(UsecaseErrorResponse e) {
                notifier.notifyError(e);
            }
        });
    }

    /**
     * Posts statuses straight to statusLiveData instead of using a StatusNotifier; loading,
     * success and fail all carry the same "initializePinMobile" message so an observer can match
     * them to this request.
     */
    public void initializePinMobile2(final String serial, final IssueTargetType targetType) {
        Logger.logDebug(TAG, "initializePinMobile() start.");

        statusLiveData.postValue(ViewModelStatus.loading().setMessage("initializePinMobile").toEvent());

        CardInitializer cardInitializer = CardInitializer.create();
        cardInitializer.initializePinMobile(serial, targetType, new ResultCallback<Boolean, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                // 正常時
                Logger.logDebug(TAG, "initializePinMobile() onCompleted");
                statusLiveData.postValue(ViewModelStatus.success().setMessage("initializePinMobile").toEvent());
            }

            @Override
            public void onFailure(UsecaseErrorResponse errorResponse) {
                // エラー時
                Logger.logDebug(TAG, "initializePinMobile() onFailure");
                statusLiveData.postValue(ViewModelStatus.fail(errorResponse).setMessage("initializePinMobile").toEvent());
            }
        });
    }

    /**
     * Starts pre-revocation for the serial and target type. Every status it posts uses the
     * "revokeMobile" message, and the Boolean result of the callback is not used.
     */
    public void revokeMobile2(final String serial, final IssueTargetType issueTargetType){
        Logger.logDebug(TAG, "revokeMobile() start");

        statusLiveData.postValue(ViewModelStatus.loading().setMessage("revokeMobile").toEvent());

        CardRevocationService cardRevocationService = CardRevocationService.createInstance();
        cardRevocationService.startPreRevokeMobile(serial, issueTargetType, new ResultCallback<Boolean, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                Logger.logDebug(TAG,"revokeMobile() onCompleted");
                statusLiveData.postValue(ViewModelStatus.success().setMessage("revokeMobile").toEvent());
            }

            @Override
            public void onFailure(UsecaseErrorResponse errorResponse) {
                Logger.logDebug(TAG, "revokeMobile() onFailure");
                statusLiveData.postValue(ViewModelStatus.fail(errorResponse).setMessage("revokeMobile").toEvent());
            }
        });
    }

    /**
     * Throws IllegalStateException until a fetch has succeeded or setCertData has set a non-null
     * value, so callers must wait for the finished status first.
     */
    public String getCertData() {

        if (this.certData == null) {
            throw new IllegalStateException("certData is null");
        }
        return certData;
    }

    /**
     * Also used by the fetch callback; passing null makes getCertData throw again.
     */
    public void setCertData (String certData) {
        this.certData = certData;
    }

    public void setOwnerType(CertOwnerType ownerType) {
        this.ownerType = ownerType;
    }
}
