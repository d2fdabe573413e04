/*
 * Holds the state for a certificate request screen and starts the asynchronous calls it needs
 * through one SignatureCertUsecase created at construction. Both CA certificate fetches write the
 * same caCert field, so getCaCert returns whichever fetch succeeded last, and a failed fetch keeps
 * the earlier value. Progress for the fetches and the attestation check goes through
 * StatusNotifier objects keyed by a per-operation tag. generateCommitmentChallenge3 posts straight
 * to statusLiveData instead. certOwnerType and issueTargetType are set by callers, and
 * getCachedResult reads a preference once and then keeps it.
 */
package app.viewmodel;

import app.core.ResultCallback;
import app.cardflow.BaseCardViewModel;
import app.common.Logger;

import card.init.CardInitializer;

import jp.go.fentaro.jpki.constants.CertOwnerType;
import jp.go.fentaro.jpki.constants.IssueTargetType;
import jp.go.fentaro.jpki.data.repository.impl.PreferencesRepositoryImpl;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;
import jp.go.fentaro.jpki.viewmodel.common.ViewModelStatus;

import app.pelvevo.signing.SignatureCertUsecase;

public class CertificateRequestViewModel extends BaseCardViewModel {

    private static final String TAG = "m1";

    /**
     * Created once in the constructor and shared by isReady and every fetch and verify method.
     */
    private final SignatureCertUsecase repository;

    private String caCert;
    /**
     * Stays UNKNOWN until a caller uses setCertOwnerType, because nothing in this class assigns
     * it.
     */
    private CertOwnerType certOwnerType = CertOwnerType.UNKNOWN;

    /**
     * Not initialized, so it is null until a caller assigns it, and this class never reads it.
     */
    public IssueTargetType issueTargetType;

    /**
     * A boxed Boolean, so null can mean the preference has not been read yet.
     */
    private Boolean cachedResult;

    public CertificateRequestViewModel() {
        this.repository = SignatureCertUsecase.createInstance();
    }

    public boolean isReady() {
        // Asks the use case on each call and caches nothing.
        return repository.canUseBiometrics();
    }

    public void generateCommitmentChallenge3() {
        Logger.logDebug(TAG, "generateCommitmentChallenge() start.");
        statusLiveData.postValue(ViewModelStatus.loading().setMessage("generateCommitmentChallengeForInitialize").toEvent());
        // The Boolean result is ignored, and success is posted for both true and false.
        CardInitializer.create().generateCommitmentChallenge(new ResultCallback<Boolean, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(Boolean result) {
                Logger.logDebug(TAG, "generateCommitmentChallenge() onCompleted");
                statusLiveData.postValue(ViewModelStatus.success().setMessage("generateCommitmentChallengeForInitialize").toEvent());
            }

            @Override
            public void onFailure(UsecaseErrorResponse e) {
                Logger.logDebug(TAG, "generateCommitmentChallenge() onFailure");
                statusLiveData.postValue(ViewModelStatus.fail(e).setMessage("generateCommitmentChallengeForInitialize").toEvent());
            }
        });
    }

    public String getCaCert() {
        return this.caCert;
    }

    /**
     * Private, so caCert changes only through the two fetch callbacks.
     */
    private void setCaCert(String caCert) {
        this.caCert = caCert;
    }

    public CertOwnerType getCertOwnerType() {
        return this.certOwnerType;
    }

    public void setCertOwnerType(CertOwnerType certOwnerType) {
        this.certOwnerType = certOwnerType;
    }

    public void fetchSignatureCaCert() {
        // The callback captures the notifier, so the same tag marks the processing, finished and
        // error events of this one fetch.
        StatusNotifier notifier = new StatusNotifier("TAG_GET_SIGNATURE_CA_CERT");
        notifier.notifyProcessing();
        repository.fetchSigningCaCertificate(new ResultCallback<String, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(String result) {
                // The certificate is stored before notifyFinished, so an observer that reacts to
                // the finished event already reads the new value through getCaCert.
                setCaCert(result);
                notifier.notifyFinished();
            }

            @Override
            public void onFailure(UsecaseErrorResponse e) {
                notifier.notifyError(e);
            }
        });
    }

    public Boolean getCachedResult() {
        // Only the first call reads the preference. If it returns false, later calls keep
        // returning false even after a user certificate is issued while this ViewModel lives.
        if (cachedResult == null) {
            cachedResult = PreferencesRepositoryImpl.getInstance().isUserCertificateIssued();
        }
        return cachedResult;
    }

    public void fetchUserCertificateCaCert() {
        StatusNotifier notifier = new StatusNotifier("TAG_GET_USER_CERTIFICATE_CA_CERT");
        notifier.notifyProcessing();
        repository.fetchUserCaCertificate(new ResultCallback<String, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(String result) {
                // This overwrites any signature CA certificate stored earlier, because both
                // fetches share caCert.
                setCaCert(result);
                notifier.notifyFinished();
            }

            @Override
            public void onFailure(UsecaseErrorResponse e) {
                notifier.notifyError(e);
            }
        });
    }

    public void inspectFraud() {
        StatusNotifier notifier = new StatusNotifier("TAG_INSPECT_FRAUD");
        notifier.notifyProcessing();
        repository.verifyAttestation(new ResultCallback<Boolean, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(Boolean result) {
                // The verification result is ignored, so finished is notified whether it is true
                // or false, and only onFailure reports an error.
                notifier.notifyFinished();
            }

            @Override
            public void onFailure(UsecaseErrorResponse e) {
                notifier.notifyError(e);
            }
        });
    }
}
