/*
 * Runs card-based certificate operations for the screens. Each operation is split into a phase
 * that uses the card over an IsoDep connection and a phase that runs after the card is
 * disconnected. A card-phase method posts a loading status and passes the card, PIN and target
 * type to a usecase. On success it keeps the usecase result in one of the fields below and posts
 * success; on failure it posts the usecase's error. The matching AfterDisconnectCard method reads
 * that field back and passes it to the finishing call, so it must follow a successful card phase
 * on the same instance. Every outcome goes out through the inherited statusLiveData as a status
 * tagged with a message string, and the signature flows also share state with the parent class.
 */
package app.viewmodel;

import app.attestation.SeSignatureManager;
import app.cardflow.CardFlowViewModel;
import app.common.Logger;
import app.issuance.usecase.CertificateIssueUsecase;
import app.request2.ApplicationInfoEnvelope;
import app.request2.SignedApplicationBody;
import app.request2.SignedConsentBody;

import android.nfc.tech.IsoDep;
import android.text.TextUtils;

import combination.CombinationInput;
import card.init.CardInitializer;
import app.core.ResultCallback;
import reissue.IssueService;
import jpki.app.IssueTargetInfo;
import jpki.app.JpkiResult;
import jpki.app.PasswordCardResult;
import jpki.app.PinCardResult;
import jpki.app.SignatureResponseHolder;
import jpki.app.SignatureResponseWithHandler;
import revocation.CardRevocationService;
import signing.SignatureFlow;

import java.util.List;

import jp.go.fentaro.jpki.constants.IssueTargetType;
import jp.go.fentaro.jpki.constants.MjpkiScreenFlowType;
import jp.go.fentaro.jpki.constants.MpaDigitalCertType;
import jp.go.fentaro.jpki.constants.UiRequestCode;
import jp.go.fentaro.jpki.model.SignatureBusinessResponse;
import jp.go.fentaro.jpki.model.UsecaseCompletedResponse;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;
import jp.go.fentaro.jpki.viewmodel.common.ViewModelStatus;
import jp.go.fentaro.mpa.domain.usecase.ApplicationState;

/**
 * Uses from CardFlowViewModel the statusLiveData stream, signatureResultCode, the signature
 * response and card issue number accessors, the URL scheme parameter, and the requestSignature,
 * requestQrLogin and requestSmartPhoneLogin calls.
 */
public class CardIssueViewModel extends CardFlowViewModel {
    /**
     * Log tag passed to every Logger call in this class.
     */
    private static final String TAG = "l1";

    // action name
    public static final String SIGNATURE_CERT_ACTION = CardIssueViewModel.class.getSimpleName() + "GetCertAndSignatureForCardSignatureCert";
    /**
     * Action names are the class simple name followed by a suffix, so APPLY_ISSUE_ACTION reads
     * CardIssueViewModelApplyIssue. They serve as status messages so observers can match a status
     * to the call that posted it. Most card-phase names have an AfterDisconnectCard partner for
     * the second phase.
     */
    public static final String SIGNATURE_CERT_AFTER_DISCONNECT_ACTION = CardIssueViewModel.class.getSimpleName() + "GetCertAndSignatureForCardSignatureCertAfterDisconnectCard";
    public static final String USER_CERT_ACTION = CardIssueViewModel.class.getSimpleName() + "GetCertAndSignatureForCardUserCert";
    public static final String USER_CERT_AFTER_DISCONNECT_ACTION = CardIssueViewModel.class.getSimpleName() + "GetCertAndSignatureForCardUserCertAfterDisconnectCard";
    public static final String APPLY_ISSUE_ACTION = CardIssueViewModel.class.getSimpleName() + "ApplyIssue";
    public static final String APPLY_ISSUE_AFTER_DISCONNECT_ACTION = CardIssueViewModel.class.getSimpleName() + "ApplyIssueAfterDisconnectCard";
    /**
     * Posted by the certificate storing retry pair. The after-disconnect success status carries
     * the usecase's tag instead, so only its loading and failure statuses use the after-disconnect
     * name.
     */
    public static final String RETRY_APPLY_STORING_CERT_ACTION = CardIssueViewModel.class.getSimpleName() + "RetryApplyStoringCertificate";
    public static final String RETRY_APPLY_STORING_CERT_AFTER_DISCONNECT_ACTION = CardIssueViewModel.class.getSimpleName() + "RetryApplyStoringCertificateAfterDisconnectCard";
    /**
     * Posted by requestRemoteRevocation, which needs no card connection and has no
     * after-disconnect partner.
     */
    public static final String REQUEST_REMOTE_REVOCATION_ACTION = CardIssueViewModel.class.getSimpleName() + "RequestRemoteRevocation";
    /**
     * The two reissue names tag startReIssue and startApplyReIssueAfterDisconnectCard
     * respectively, and their failure messages fall back to them.
     */
    public static final String APPLY_REISSUE_ACTION = CardIssueViewModel.class.getSimpleName() + "ApplyReIssue";
    public static final String APPLY_REISSUE_AFTER_DISCONNECT_ACTION = CardIssueViewModel.class.getSimpleName() + "ApplyReIssueAfterDisconnectCard";

    /**
     * These four usecases are built once per view model and reused on every call. CardInitializer,
     * CardRevocationService and the SignatureFlow in generateCommitment are instead created fresh
     * on each call.
     */
    private final SeSignatureManager signatureUsecase = SeSignatureManager.create();
    /**
     * Serves the issue application pair, applet install and delete, the certificate storing retry
     * pair and the remote revocation request.
     */
    private final CertificateIssueUsecase appletUsecase = CertificateIssueUsecase.createDefault();
    /**
     * Serves only the two reissue phases.
     */
    private final IssueService reissueUsecase = IssueService.create();
    /**
     * Serves applyReIssueInTemporaryHoldRelease and the temporary hold release pair.
     */
    private final SignatureFlow commitmentUsecase = SignatureFlow.create();

    /**
     * Written only by retryApplyStoringCertificate on success and read by
     * retryApplyStoringCertificateAfterDisconnectCard. Like every result field here it is never
     * cleared, so it is null until the first success and afterwards keeps the latest successful
     * value, even after a later card phase fails.
     */
    private SignedApplicationBody storedCertificate;
    /**
     * Handoff from initializePasswordCard to initializePasswordCardAfterDisconnectCard.
     */
    private PasswordCardResult passwordCardResult;
    /**
     * Handoff from initializePinCard to initializePinCardAfterDisconnectCard.
     */
    private PinCardResult pinCardResult;
    /**
     * Handoff from startApplyIssue to startApplyIssueAfterDisconnectCard.
     */
    private SignatureResponseHolder applyIssueResult;
    /**
     * Handoff from startReIssue to startApplyReIssueAfterDisconnectCard.
     */
    private SignatureResponseWithHandler reissueResult;
    /**
     * Handoff from revokeCard to revokeCardAfterDisconnectCard.
     */
    private IssueTargetInfo revokeResult;
    /**
     * Handoff from applyRevokeRemote to applyRevokeRemoteAfterDisconnectCard.
     */
    private SignedConsentBody remoteRevokeResult;
    /**
     * Handoff from temporaryHoldRelease to temporaryHoldReleaseAfterDisconnectCard.
     */
    private ApplicationInfoEnvelope holdReleaseResult;

    //region setter
    private void setStoredCertificate(SignedApplicationBody certificate) {
        this.storedCertificate = certificate;
    }

    private void setPasswordCardResult(PasswordCardResult result) {
        this.passwordCardResult = result;
    }

    private void setPinCardResult(PinCardResult result) {
        this.pinCardResult = result;
    }

    private void setApplyIssueResult(SignatureResponseHolder result) {
        this.applyIssueResult = result;
    }

    private void setReissueResult(SignatureResponseWithHandler result) {
        this.reissueResult = result;
    }

    private void setRevokeResult(IssueTargetInfo result) {
        this.revokeResult = result;
    }

    private void setRemoteRevokeResult(SignedConsentBody result) {
        this.remoteRevokeResult = result;
    }

    private void setHoldReleaseResult(ApplicationInfoEnvelope result) {
        this.holdReleaseResult = result;
    }
    //endregion

    //region getter
    private SignedApplicationBody getStoredCertificate() {
        return this.storedCertificate;
    }

    private PasswordCardResult getPasswordCardResult() {
        return this.passwordCardResult;
    }

    private PinCardResult getPinCardResult() {
        return this.pinCardResult;
    }

    private SignatureResponseHolder getApplyIssueResult() {
        return this.applyIssueResult;
    }

    private SignatureResponseWithHandler getReissueResult() {
        return this.reissueResult;
    }

    private IssueTargetInfo getRevokeResult() {
        return this.revokeResult;
    }

    private SignedConsentBody getRemoteRevokeResult() {
        return this.remoteRevokeResult;
    }

    private ApplicationInfoEnvelope getHoldReleaseResult() {
        return this.holdReleaseResult;
    }
    //endregion

    //region method
    public void initializePasswordCard(IsoDep iso, String pin, IssueTargetType type) {
        // Card phase of password-card initialization. CardInitializer works on the card through
        // iso with pin and type. Only a success replaces the stored PasswordCardResult; a failure
        // leaves any earlier value in place.
        Logger.logDebug(TAG, "initializePasswordCard() start.");

        // Loading is posted before the asynchronous call starts, and loading, success and failure
        // all carry the same message, so an observer can follow one operation by a single string.
        this.statusLiveData.postValue(ViewModelStatus.loading().setMessage("initializePasswordCard").toEvent());

        CardInitializer.create().initializePasswordCard(iso, pin, type, new ResultCallback<PasswordCardResult, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(PasswordCardResult result) {
                Logger.logDebug(TAG, "initializePasswordCard() onCompleted");

                // The result is stored before success is posted, so it is already in place when an
                // observer reacts to success by calling the after-disconnect phase.
                setPasswordCardResult(result);
                statusLiveData.postValue(ViewModelStatus.success().setMessage("initializePasswordCard").toEvent());
            }

            @Override
            public void onFailure(UsecaseErrorResponse errors) {
                Logger.logDebug(TAG, "initializePasswordCard() onFailure");

                statusLiveData.postValue(ViewModelStatus.fail(errors).setMessage("initializePasswordCard").toEvent());
            }
        });
    }

    public void initializePasswordCardAfterDisconnectCard() {
        // Second phase of password-card initialization. It passes the stored PasswordCardResult to
        // CardInitializer; that value is null if initializePasswordCard has not yet succeeded on
        // this instance.
        Logger.logDebug(TAG, "initializePasswordCardAfterDisconnectCard() start.");

        this.statusLiveData.postValue(ViewModelStatus.loading().setMessage("initializePasswordCardAfterDisconnectCard").toEvent());

        CardInitializer.create().initializePasswordCardAsync(getPasswordCardResult(), new ResultCallback<Boolean, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(Boolean isSuccess) {
                // The Boolean delivered here is not inspected, so success is posted whether it is
                // true or false.
                Logger.logDebug(TAG, "initializePasswordCardAfterDisconnectCard() onCompleted");

                statusLiveData.postValue(ViewModelStatus.success().setMessage("initializePasswordCardAfterDisconnectCard").toEvent());
            }

            @Override
            public void onFailure(UsecaseErrorResponse errors) {
                Logger.logDebug(TAG, "initializePasswordCardAfterDisconnectCard() onFailure");

                statusLiveData.postValue(ViewModelStatus.fail(errors).setMessage("initializePasswordCardAfterDisconnectCard").toEvent());
            }
        });
    }

    public void initializePinCard(IsoDep iso, String pin, IssueTargetType type) {
        // Same shape as initializePasswordCard, but for a PIN card, keeping a PinCardResult for
        // initializePinCardAfterDisconnectCard.
        Logger.logDebug(TAG, "initializePinCard() start.");

        this.statusLiveData.postValue(ViewModelStatus.loading().setMessage("initializePinCard").toEvent());

        CardInitializer.create().initializePinCard(iso, pin, type, new ResultCallback<PinCardResult, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(PinCardResult result) {
                Logger.logDebug(TAG, "initializePinCard() onCompleted");

                setPinCardResult(result);
                statusLiveData.postValue(ViewModelStatus.success().setMessage("initializePinCard").toEvent());
            }

            @Override
            public void onFailure(UsecaseErrorResponse errors) {
                Logger.logDebug(TAG, "initializePinCard() onFailure");

                statusLiveData.postValue(ViewModelStatus.fail(errors).setMessage("initializePinCard").toEvent());
            }
        });
    }

    public void initializePinCardAfterDisconnectCard() {
        // Finishes the PIN card from the stored PinCardResult, so it depends on an earlier
        // successful initializePinCard. The Boolean result is not inspected.
        Logger.logDebug(TAG, "initializePinCardAfterDisconnectCard() start.");

        this.statusLiveData.postValue(ViewModelStatus.loading().setMessage("initializePinCardAfterDisconnectCard").toEvent());

        CardInitializer.create().initializePinCardAsync(getPinCardResult(), new ResultCallback<Boolean, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(Boolean isSuccess) {
                Logger.logDebug(TAG, "initializePinCardAfterDisconnectCard() onCompleted");

                statusLiveData.postValue(ViewModelStatus.success().setMessage("initializePinCardAfterDisconnectCard").toEvent());
            }

            @Override
            public void onFailure(UsecaseErrorResponse errors) {
                Logger.logDebug(TAG, "initializePinCardAfterDisconnectCard() onFailure");

                statusLiveData.postValue(ViewModelStatus.fail(errors).setMessage("initializePinCardAfterDisconnectCard").toEvent());
            }
        });
    }

    public void revokeCard(IsoDep iso, String pin, IssueTargetType type) {
        // Card phase of revocation through a new CardRevocationService. The IssueTargetInfo it
        // returns is kept for revokeCardAfterDisconnectCard.
        Logger.logDebug(TAG, "revokeCard() start");

        this.statusLiveData.postValue(ViewModelStatus.loading().setMessage("revokeCard").toEvent());

        CardRevocationService.createInstance().startRevokeCard(iso, pin, type, new ResultCallback<IssueTargetInfo, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(IssueTargetInfo result) {
                Logger.logDebug(TAG, "revokeCard() onCompleted");

                setRevokeResult(result);
                statusLiveData.postValue(ViewModelStatus.success().setMessage("revokeCard").toEvent());

            }

            @Override
            public void onFailure(UsecaseErrorResponse errors) {
                Logger.logDebug(TAG, "revokeCard() onFailure");

                statusLiveData.postValue(ViewModelStatus.fail(errors).setMessage("revokeCard").toEvent());
            }
        });
    }

    public void revokeCardAfterDisconnectCard() {
        // Completes revocation from the stored IssueTargetInfo without a card connection. Success
        // is posted regardless of the Boolean value.
        Logger.logDebug(TAG, "revokeCardAfterDisconnectCard() start");

        this.statusLiveData.postValue(ViewModelStatus.loading().setMessage("revokeCardAfterDisconnectCard").toEvent());

        CardRevocationService.createInstance().startRevokeAfterDisconnect(getRevokeResult(), new ResultCallback<Boolean, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(Boolean result) {
                Logger.logDebug(TAG, "revokeCardAfterDisconnectCard() onCompleted");

                statusLiveData.postValue(ViewModelStatus.success().setMessage("revokeCardAfterDisconnectCard").toEvent());
            }

            @Override
            public void onFailure(UsecaseErrorResponse errors) {
                Logger.logDebug(TAG, "revokeCardAfterDisconnectCard() onFailure");

                statusLiveData.postValue(ViewModelStatus.fail(errors).setMessage("revokeCardAfterDisconnectCard").toEvent());
            }
        });
    }

    public void applyRevokeRemote(IsoDep iso, String pin, IssueTargetType type) {
        // Card phase of a remote revocation application. The SignedConsentBody it returns is kept
        // for applyRevokeRemoteAfterDisconnectCard.
        Logger.logDebug(TAG, "applyRevokeRemote() start");

        this.statusLiveData.postValue(ViewModelStatus.loading().setMessage("applyRevokeRemote").toEvent());

        CardRevocationService.createInstance().startApplyRevokeRemote(iso, pin, type, new ResultCallback<SignedConsentBody, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(SignedConsentBody result) {
                Logger.logDebug(TAG, "applyRevokeRemote() onCompleted");

                setRemoteRevokeResult(result);
                statusLiveData.postValue(ViewModelStatus.success().setMessage("applyRevokeRemote").toEvent());
            }

            @Override
            public void onFailure(UsecaseErrorResponse errors) {
                Logger.logDebug(TAG, "applyRevokeRemote() onFailure");

                statusLiveData.postValue(ViewModelStatus.fail(errors).setMessage("applyRevokeRemote").toEvent());
            }
        });
    }

    public void applyRevokeRemoteAfterDisconnectCard() {
        // Submits the stored SignedConsentBody after the card is removed. Success is posted
        // regardless of the Boolean value.
        Logger.logDebug(TAG, "applyRevokeRemoteAfterDisconnectCard() start");

        this.statusLiveData.postValue(ViewModelStatus.loading().setMessage("applyRevokeRemoteAfterDisconnectCard").toEvent());

        CardRevocationService.createInstance().startApplyRevokeRemoteAfterDisconnect(getRemoteRevokeResult(), new ResultCallback<Boolean, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(Boolean result) {
                Logger.logDebug(TAG, "applyRevokeRemoteAfterDisconnectCard() onCompleted");

                statusLiveData.postValue(ViewModelStatus.success().setMessage("applyRevokeRemoteAfterDisconnectCard").toEvent());
            }

            @Override
            public void onFailure(UsecaseErrorResponse errors) {
                Logger.logDebug(TAG, "applyRevokeRemoteAfterDisconnectCard() onFailure");

                statusLiveData.postValue(ViewModelStatus.fail(errors).setMessage("applyRevokeRemoteAfterDisconnectCard").toEvent());
            }
        });
    }

    public void startApplyIssue(IsoDep isoDep, String pin, IssueTargetType type) {
        // Card phase of the issue application. appletUsecase signs with the card and returns a
        // SignatureResponseHolder, which is kept for the after-disconnect phase. Failures arrive
        // as a JpkiResult carrying an error and an optional message, instead of the
        // UsecaseErrorResponse used by the initialize and revoke methods.
        Logger.logDebug(TAG, "startApplyIssue start");

        this.statusLiveData.postValue(ViewModelStatus.loading().setMessage(APPLY_ISSUE_ACTION).toEvent());

        this.appletUsecase.signForApplyIssueAsync(isoDep, pin, type, new ResultCallback<SignatureResponseHolder, JpkiResult>() {
            @Override
            public void onSuccess(SignatureResponseHolder result) {
                setApplyIssueResult(result);
                statusLiveData.postValue(ViewModelStatus.success().setMessage(APPLY_ISSUE_ACTION).toEvent());
            }

            @Override
            public void onFailure(JpkiResult errors) {
                Logger.logInfo(TAG, "--- applyIssue end (applyIssue onFailure) ---");

                // A non-empty usecase message replaces the action name as the status message. A
                // null or empty message falls back to APPLY_ISSUE_ACTION, so the observer always
                // gets some tag.
                String message = errors.getMessage();
                if (TextUtils.isEmpty(message)) {
                    message = APPLY_ISSUE_ACTION;
                }
                // Only the error part of the JpkiResult becomes the failure payload; its message
                // travels separately as the status message.
                statusLiveData.postValue(ViewModelStatus.fail(errors.getError()).setMessage(message).toEvent());
            }
        });
    }

    public void startApplyIssueAfterDisconnectCard(IssueTargetType type) {
        // Second phase of the issue application, sending type along with the stored
        // SignatureResponseHolder. The caller must pass type again because the card phase does not
        // keep it.
        Logger.logDebug(TAG, "startApplyIssueAfterDisconnectCard start");

        this.statusLiveData.postValue(ViewModelStatus.loading().setMessage(APPLY_ISSUE_AFTER_DISCONNECT_ACTION).toEvent());

        this.appletUsecase.applyIssueWithSignedCertAsync(type, getApplyIssueResult(), new ResultCallback<Boolean, JpkiResult>() {
            @Override
            public void onSuccess(Boolean result) {
                statusLiveData.postValue(ViewModelStatus.success().setMessage(APPLY_ISSUE_AFTER_DISCONNECT_ACTION).toEvent());
            }

            @Override
            public void onFailure(JpkiResult errors) {
                Logger.logInfo(TAG, "--- startApplyIssueAfterDisconnectCard end (applyIssue onFailure) ---");

                // Same message fallback as startApplyIssue, here with the after-disconnect action
                // name.
                String message = errors.getMessage();
                if (TextUtils.isEmpty(message)) {
                    message = APPLY_ISSUE_AFTER_DISCONNECT_ACTION;
                }
                statusLiveData.postValue(ViewModelStatus.fail(errors.getError()).setMessage(message).toEvent());
            }
        });
    }

    public void startReIssue(IsoDep isoDep, String pin, IssueTargetType type) {
        // Reissue mirrors the issue pair but goes through reissueUsecase, keeping a
        // SignatureResponseWithHandler for startApplyReIssueAfterDisconnectCard. Its failure
        // message falls back to APPLY_REISSUE_ACTION.
        Logger.logDebug(TAG, "startReIssue start");

        this.statusLiveData.postValue(ViewModelStatus.loading().setMessage(APPLY_REISSUE_ACTION).toEvent());

        this.reissueUsecase.reissueSignatureAsync(isoDep, pin, type, new ResultCallback<SignatureResponseWithHandler, JpkiResult>() {
            @Override
            public void onSuccess(SignatureResponseWithHandler result) {
                setReissueResult(result);
                statusLiveData.postValue(ViewModelStatus.success().setMessage(APPLY_REISSUE_ACTION).toEvent());
            }

            @Override
            public void onFailure(JpkiResult errors) {
                Logger.logInfo(TAG, "--- applyReIssue end (reissue onFailure) ---");

                String message = errors.getMessage();
                if (TextUtils.isEmpty(message)) {
                    message = APPLY_REISSUE_ACTION;
                }
                statusLiveData.postValue(ViewModelStatus.fail(errors.getError()).setMessage(message).toEvent());
            }
        });
    }

    public void startApplyReIssueAfterDisconnectCard(IssueTargetType type) {
        // Finishes reissue with type and the stored SignatureResponseWithHandler. A failure with
        // no message is tagged APPLY_REISSUE_AFTER_DISCONNECT_ACTION.
        Logger.logDebug(TAG, "startApplyReIssueAfterDisconnectCard start");

        this.statusLiveData.postValue(ViewModelStatus.loading().setMessage(APPLY_REISSUE_AFTER_DISCONNECT_ACTION).toEvent());

        this.reissueUsecase.issueAsync(type, getReissueResult(), new ResultCallback<Boolean, JpkiResult>() {
            @Override
            public void onSuccess(Boolean result) {
                statusLiveData.postValue(ViewModelStatus.success().setMessage(APPLY_REISSUE_AFTER_DISCONNECT_ACTION).toEvent());
            }

            @Override
            public void onFailure(JpkiResult errors) {
                Logger.logInfo(TAG, "--- startApplyReIssueAfterDisconnectCard end (applyIssue onFailure) ---");

                String message = errors.getMessage();
                if (TextUtils.isEmpty(message)) {
                    message = APPLY_REISSUE_AFTER_DISCONNECT_ACTION;
                }
                statusLiveData.postValue(ViewModelStatus.fail(errors.getError()).setMessage(message).toEvent());
            }
        });
    }

    public void installAppletForApplyIssue() {
        // Applet install takes no card and no stored result. Its loading and success statuses
        // reuse APPLY_ISSUE_AFTER_DISCONNECT_ACTION, so observers see them under the same message
        // as the second issue phase.
        Logger.logDebug(TAG, "installAppletForApplyIssue start");

        this.statusLiveData.postValue(ViewModelStatus.loading().setMessage(APPLY_ISSUE_AFTER_DISCONNECT_ACTION).toEvent());

        this.appletUsecase.installAppletForApplyIssue(new ResultCallback<Boolean, JpkiResult>() {
            @Override
            public void onSuccess(Boolean result) {
                statusLiveData.postValue(ViewModelStatus.success().setMessage(APPLY_ISSUE_AFTER_DISCONNECT_ACTION).toEvent());
            }

            @Override
            public void onFailure(JpkiResult errors) {
                Logger.logInfo(TAG, "--- installAppletForApplyIssue end (installAppletForApplyIssue onFailure) ---");

                // Unlike the issue methods, the failure message is the usecase message with no
                // fallback, so it is passed on even when null or empty.
                statusLiveData.postValue(ViewModelStatus.fail(errors.getError()).setMessage(errors.getMessage()).toEvent());
            }
        });
    }

    public void deleteAppletForApplyIssue() {
        // Applet deletion follows installAppletForApplyIssue: same shared message on loading and
        // success, and the raw usecase message on failure.
        Logger.logDebug(TAG, "deleteAppletForApplyIssue start");

        this.statusLiveData.postValue(ViewModelStatus.loading().setMessage(APPLY_ISSUE_AFTER_DISCONNECT_ACTION).toEvent());

        this.appletUsecase.deleteAppletForApplyIssue(new ResultCallback<Boolean, JpkiResult>() {
            @Override
            public void onSuccess(Boolean result) {
                statusLiveData.postValue(ViewModelStatus.success().setMessage(APPLY_ISSUE_AFTER_DISCONNECT_ACTION).toEvent());
            }

            @Override
            public void onFailure(JpkiResult errors) {
                Logger.logInfo(TAG, "--- deleteAppletForApplyIssue end (deleteAppletForApplyIssue onFailure) ---");

                statusLiveData.postValue(ViewModelStatus.fail(errors.getError()).setMessage(errors.getMessage()).toEvent());
            }
        });
    }

    public void retryApplyStoringCertificate(IsoDep isoDep, String pin) {
        // Card phase of the certificate storing retry. It reads the card with the PIN and the
        // reception number held by the application, and keeps the SignedApplicationBody for the
        // after-disconnect phase.
        Logger.logDebug(TAG, "retryApplyStoringCertificate start");

        this.statusLiveData.postValue(ViewModelStatus.loading().setMessage(RETRY_APPLY_STORING_CERT_ACTION).toEvent());

        // The application context is cast to ApplicationState to get the reception number. If the
        // context is some other type, the cast throws ClassCastException after loading has already
        // been posted and no callback runs.
        this.appletUsecase.prepareCardReadAsync(isoDep, pin, ((ApplicationState) ApplicationState.getAppContext()).getReceptionNumber(), new ResultCallback<SignedApplicationBody, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(SignedApplicationBody result) {
                setStoredCertificate(result);
                statusLiveData.postValue(ViewModelStatus.success().setMessage(RETRY_APPLY_STORING_CERT_ACTION).toEvent());
            }

            @Override
            public void onFailure(UsecaseErrorResponse errors) {
                Logger.logInfo(TAG, "--- retryApplyStoringCertificate end (retryApplyStoringCertificate onFailure) ---");

                statusLiveData.postValue(ViewModelStatus.fail(errors).setMessage(RETRY_APPLY_STORING_CERT_ACTION).toEvent());
            }
        });
    }

    public void retryApplyStoringCertificateAfterDisconnectCard() {
        // Stores the kept SignedApplicationBody. On success the status message is the tag from
        // UsecaseCompletedResponse, not RETRY_APPLY_STORING_CERT_AFTER_DISCONNECT_ACTION, which
        // only loading and failure carry.
        Logger.logDebug(TAG, "retryApplyStoringCertificateAfterDisconnectCard start");

        this.statusLiveData.postValue(ViewModelStatus.loading().setMessage(RETRY_APPLY_STORING_CERT_AFTER_DISCONNECT_ACTION).toEvent());

        this.appletUsecase.storeCertificateAsync(getStoredCertificate(), new ResultCallback<UsecaseCompletedResponse, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(UsecaseCompletedResponse result) {
                statusLiveData.postValue(ViewModelStatus.success().setMessage(result.getTag()).toEvent());
            }

            @Override
            public void onFailure(UsecaseErrorResponse errors) {
                Logger.logInfo(TAG, "--- retryApplyStoringCertificateAfterDisconnectCard end (retryApplyStoringCertificateAfterDisconnectCard onFailure) ---");

                statusLiveData.postValue(ViewModelStatus.fail(errors).setMessage(RETRY_APPLY_STORING_CERT_AFTER_DISCONNECT_ACTION).toEvent());
            }
        });
    }

    public void requestRemoteRevocation() {
        // Asks appletUsecase for revocation with no card and no stored state. All three statuses
        // are tagged REQUEST_REMOTE_REVOCATION_ACTION, and the Boolean result is not inspected.
        Logger.logDebug(TAG, "requestRemoteRevocation start");

        this.statusLiveData.postValue(ViewModelStatus.loading().setMessage(REQUEST_REMOTE_REVOCATION_ACTION).toEvent());

        this.appletUsecase.requestRevocationAsync(new ResultCallback<Boolean, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(Boolean result) {
                statusLiveData.postValue(ViewModelStatus.success().setMessage(REQUEST_REMOTE_REVOCATION_ACTION).toEvent());
            }

            @Override
            public void onFailure(UsecaseErrorResponse errors) {
                Logger.logInfo(TAG, "--- requestRemoteRevocation end (requestRemoteRevocation onFailure) ---");

                statusLiveData.postValue(ViewModelStatus.fail(errors).setMessage(REQUEST_REMOTE_REVOCATION_ACTION).toEvent());
            }
        });
    }

    public void applyReIssueInTemporaryHoldRelease() {
        // Applies reissue during temporary hold release through commitmentUsecase. Here the
        // Boolean result chooses between two success messages, not between success and failure.
        Logger.logDebug(TAG, "applyReIssueInTemporaryHoldRelease start");

        this.statusLiveData.postValue(ViewModelStatus.loading().setMessage("applyReIssueInTemporaryHoldRelease").toEvent());

        this.commitmentUsecase.applyIssue(new ResultCallback<Boolean, JpkiResult>() {
            @Override
            public void onSuccess(Boolean result) {
                // True posts success tagged applyReIssueInTemporaryHoldRelease. False still posts
                // success, but tagged temporaryHoldReleaseReceptionNumberNull, so the observer
                // must check the message to tell the two cases apart.
                if (result) {
                    statusLiveData.postValue(ViewModelStatus.success().setMessage("applyReIssueInTemporaryHoldRelease").toEvent());
                    return;
                }

                statusLiveData.postValue(ViewModelStatus.success().setMessage("temporaryHoldReleaseReceptionNumberNull").toEvent());
            }

            @Override
            public void onFailure(JpkiResult errors) {
                String message = errors.getMessage();
                // With no usecase message, the status falls back to the method name and the
                // error's first button is overridden to ONLY_CLOSE_DIALOG. A non-empty message
                // leaves the error's button action as the usecase set it.
                if (TextUtils.isEmpty(message)) {
                    message = "applyReIssueInTemporaryHoldRelease";
                    errors.getError().setOverrideButton1Action(UiRequestCode.ONLY_CLOSE_DIALOG);
                }

                statusLiveData.postValue(ViewModelStatus.fail(errors.getError()).setMessage(message).toEvent());
            }
        });
    }

    public void generateCommitment() {
        // Checks the user certificate through a newly created SignatureFlow, not
        // commitmentUsecase. The Boolean result is not inspected, and every status is tagged
        // generateCommitment.
        Logger.logDebug(TAG, "generateCommitment start");

        this.statusLiveData.postValue(ViewModelStatus.loading().setMessage("generateCommitment").toEvent());

        SignatureFlow.create().checkUserCertificate(new ResultCallback<Boolean, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(Boolean result) {
                statusLiveData.postValue(ViewModelStatus.success().setMessage("generateCommitment").toEvent());
            }

            @Override
            public void onFailure(UsecaseErrorResponse errors) {
                statusLiveData.postValue(ViewModelStatus.fail(errors).setMessage("generateCommitment").toEvent());
            }
        });
    }

    public void temporaryHoldRelease(IsoDep isoDep, String pin) {
        // Card phase of temporary hold release. submitSignature uses the card and PIN, and the
        // ApplicationInfoEnvelope it returns is kept for temporaryHoldReleaseAfterDisconnectCard.
        Logger.logDebug(TAG, "applyTemporaryHoldRelease start");

        this.statusLiveData.postValue(ViewModelStatus.loading().setMessage("temporaryHoldRelease").toEvent());

        this.commitmentUsecase.submitSignature(isoDep, pin, new ResultCallback<ApplicationInfoEnvelope, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(ApplicationInfoEnvelope result) {
                setHoldReleaseResult(result);
                statusLiveData.postValue(ViewModelStatus.success().setMessage("temporaryHoldRelease").toEvent());
            }

            @Override
            public void onFailure(UsecaseErrorResponse errors) {
                statusLiveData.postValue(ViewModelStatus.fail(errors).setMessage("temporaryHoldRelease").toEvent());
            }
        });
    }

    public void temporaryHoldReleaseAfterDisconnectCard() {
        // Passes the kept ApplicationInfoEnvelope to applyTemporaryHoldRelease2 once the card is
        // gone. Success is posted regardless of the Boolean value.
        Logger.logDebug(TAG, "applyTemporaryHoldReleaseAfterDisconnectCard start");

        this.statusLiveData.postValue(ViewModelStatus.loading().setMessage("temporaryHoldReleaseAfterDisconnectCard").toEvent());

        this.commitmentUsecase.applyTemporaryHoldRelease2(getHoldReleaseResult(), new ResultCallback<Boolean, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(Boolean result) {
                statusLiveData.postValue(ViewModelStatus.success().setMessage("temporaryHoldReleaseAfterDisconnectCard").toEvent());
            }

            @Override
            public void onFailure(UsecaseErrorResponse errors) {
                statusLiveData.postValue(ViewModelStatus.fail(errors).setMessage("temporaryHoldReleaseAfterDisconnectCard").toEvent());
            }
        });
    }

    public void getCertAndSignatureForCardSignatureCert(IsoDep isoDep, String pin, List<byte[]> dataToSignList) {
        // Signs the entries of dataToSignList with the card through signatureUsecase. The response
        // is kept in the parent through setSignatureResponse, and
        // getCertAndSignatureForCardSignatureCertAfterDisconnectCard reads it back.
        Logger.logDebug(TAG, "getCertAndSignatureForCardSignatureCert start");

        this.statusLiveData.postValue(ViewModelStatus.loading().setMessage(SIGNATURE_CERT_ACTION).toEvent());

        this.signatureUsecase.signDataAsync(isoDep, pin, dataToSignList, new ResultCallback<SignatureBusinessResponse, SignatureBusinessResponse>() {
            @Override
            public void onSuccess(SignatureBusinessResponse result) {
                setSignatureResponse(result);
                statusLiveData.postValue(ViewModelStatus.success().setMessage(SIGNATURE_CERT_ACTION).toEvent());
            }

            @Override
            public void onFailure(SignatureBusinessResponse errors) {
                // On failure the result code is copied into the inherited signatureResultCode
                // before failure is posted, so it is already set when an observer reacts. The
                // failure payload is the response's error part.
                signatureResultCode = errors.getResultCode();
                statusLiveData.postValue(ViewModelStatus.fail(errors.getErrorResponse()).setMessage(SIGNATURE_CERT_ACTION).toEvent());
            }
        });
    }

    public void getCertAndSignatureForCardSignatureCertAfterDisconnectCard(MjpkiScreenFlowType type) {
        // Reads the kept signature response before posting loading, then forwards it for the flow
        // types handled below.
        Logger.logDebug(TAG, "getCertAndSignatureForCardSignatureCertAfterDisconnectCard start");

        String actionName = SIGNATURE_CERT_AFTER_DISCONNECT_ACTION;
        SignatureBusinessResponse businessResponse = getSignatureResponse();

        this.statusLiveData.postValue(ViewModelStatus.loading().setMessage(actionName).toEvent());

        // Only the app cooperation, browser cooperation and QR signature flows request a
        // signature, all with the card signature certificate type. Any other type returns with
        // only the loading status posted.
        switch (type) {
            case M05_01_B_APP_COOPERATION_SIGNATURE:
            case M05_02_BROWSER_COOPERATION_SIGNATURE:
            case M12_01_QR_SIGNATURE:
                // 署名用公的個人認証鍵
                requestSignature(type, MpaDigitalCertType.DIGITAL_CERT_TYPE_MY_NUMBER_CARD_SIGNATURE, businessResponse, actionName);
                break;
            default:
                break;
        }
    }

    public void getCertAndSignatureForCardUserCert(MjpkiScreenFlowType type, IsoDep isoDep, String pin, List<byte[]> dataToSignList) {
        // User certificate card phase. For smartphone login flows with the combination flag set,
        // the card is first authenticated to read its card issue number and then the same
        // connection is used to sign. Otherwise it signs at once.
        Logger.logDebug(TAG, "getCertAndSignatureForCardUserCert start");

        this.statusLiveData.postValue(ViewModelStatus.loading().setMessage(USER_CERT_ACTION).toEvent());

        // isSmartPhone becomes true only for the four login types listed. For example,
        // M05_01_A_APP_COOPERATION_SMART_PHONE_LOGIN is not among them, so it never takes the
        // authenticate step.
        boolean isSmartPhone = false;
        switch (type) {
            case M05_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN:
            case M12_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN:
            case M12_01_QR_LOGIN:
            case M12_01_QR_COMMUNICATION_GATHERS_QR_LOGIN:
                isSmartPhone = true;
                break;
            default:
                break;
        }

        // Both conditions must hold. A set combination flag with a non-smartphone type, or a
        // smartphone type without the flag, goes straight to signing.
        if (getUrlSchemeParameter().getCombinationFlag() && isSmartPhone) {
            this.signatureUsecase.authenticateAsync(isoDep, new ResultCallback<CombinationInput, SignatureBusinessResponse>() {
                @Override
                public void onSuccess(CombinationInput result) {
                    // The card issue number is stored in the parent before signing, and
                    // getCertAndSignatureForCardUserCertAfterDisconnectCard reads it back. The
                    // direct path does not set it here, so that phase then sees whatever the
                    // parent already holds.
                    setCardIssueNumber(result.getCardIssueNumber());
                    sendCertAndSignatureRequest(isoDep, pin, dataToSignList, USER_CERT_ACTION);
                }

                @Override
                public void onFailure(SignatureBusinessResponse errors) {
                    // An authentication failure records the result code, posts failure under
                    // USER_CERT_ACTION and skips signing altogether.
                    signatureResultCode = errors.getResultCode();
                    statusLiveData.postValue(ViewModelStatus.fail(errors.getErrorResponse()).setMessage(USER_CERT_ACTION).toEvent());
                }
            });
        } else {
            sendCertAndSignatureRequest(isoDep, pin, dataToSignList, USER_CERT_ACTION);
        }
    }

    private void sendCertAndSignatureRequest(IsoDep isoDep, String pin, List<byte[]> dataToSignList, final String actionName) {
        // Shared signing step using signDataSecondAsync on the caller's card connection. Success
        // is tagged USER_CERT_ACTION and failure uses actionName; both callers here pass
        // USER_CERT_ACTION, so the two tags match.
        Logger.logDebug(TAG, "getCertAndSignatureForCardUserCert start");

        this.signatureUsecase.signDataSecondAsync(isoDep, pin, dataToSignList, new ResultCallback<SignatureBusinessResponse, SignatureBusinessResponse>() {
            @Override
            public void onSuccess(SignatureBusinessResponse result) {
                // Writes the same parent signature response that the signature certificate flow
                // uses, so whichever flow ran last decides what the after-disconnect phase reads.
                setSignatureResponse(result);
                statusLiveData.postValue(ViewModelStatus.success().setMessage(USER_CERT_ACTION).toEvent());
            }

            @Override
            public void onFailure(SignatureBusinessResponse errors) {
                signatureResultCode = errors.getResultCode();
                statusLiveData.postValue(ViewModelStatus.fail(errors.getErrorResponse()).setMessage(actionName).toEvent());
            }
        });
    }

    public void getCertAndSignatureForCardUserCertAfterDisconnectCard(MjpkiScreenFlowType type) {
        // Gathers the stored card issue number and signature response, then dispatches by flow
        // type. QR logins, browser smartphone logins and the app cooperation smartphone login each
        // go to a different inherited request.
        Logger.logDebug(TAG, "getCertAndSignatureForCardUserCertAfterDisconnectCard start");

        String actionName = USER_CERT_AFTER_DISCONNECT_ACTION;
        byte[] cardIssueNumber = getCardIssueNumber();
        SignatureBusinessResponse businessResponse = getSignatureResponse();

        this.statusLiveData.postValue(ViewModelStatus.loading().setMessage(actionName).toEvent());

        // Both QR login types send a QR login with the user certificate type and the card issue
        // number. Both browser smartphone login types send a smartphone login with the same
        // inputs.
        switch (type) {
            case M12_01_QR_LOGIN:
            case M12_01_QR_COMMUNICATION_GATHERS_QR_LOGIN:
                // 利用者証明用公的個人認証鍵
                requestQrLogin(type, MpaDigitalCertType.DIGITAL_CERT_TYPE_MY_NUMBER_CARD_USER_CERT, businessResponse, cardIssueNumber, actionName);
                break;
            case M12_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN:
            case M05_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN:
                // 利用者証明用公的個人認証鍵
                requestSmartPhoneLogin(type, MpaDigitalCertType.DIGITAL_CERT_TYPE_MY_NUMBER_CARD_USER_CERT, businessResponse, cardIssueNumber, actionName);
                break;
            // The app cooperation smartphone login is sent as a signature request with the
            // signature certificate type, and the card issue number is not passed.
            case M05_01_A_APP_COOPERATION_SMART_PHONE_LOGIN:
                // 署名用公的個人認証鍵
                requestSignature(type, MpaDigitalCertType.DIGITAL_CERT_TYPE_MY_NUMBER_CARD_SIGNATURE, businessResponse, actionName);
                break;
            // Any other type leaves only the loading status posted.
            default:
                break;
        }
    }
    //endregion
}
