/*
 * Runs certificate revocation flows on a background pool and reports each outcome through a
 * ResultCallback. Each public start method submits one private worker to the executor, and workers
 * chain further asynchronous calls through nested callbacks. Card-based revocation is split in
 * two: a signing step while the card link is open (startRevokeCard or startApplyRevokeRemote),
 * then a server step (startRevokeAfterDisconnect or startApplyRevokeRemoteAfterDisconnect) that
 * receives the object the first step produced. Signing steps build a consent record from the
 * cached app id, the cached commitment where used, localized consent text and the server
 * challenge, hash it into a SHA-256 DigestInfo and have it signed. applyRevoke2 then sends the
 * signed consent, fetches processing data, drives the applet, and finally clears local certificate
 * and authentication flags.
 */
package revocation;

import app.common.HexUtil;
import app.common.Logger;

import android.nfc.tech.IsoDep;
import android.text.TextUtils;

import app.core.AppSettings;
import app.core.AppStateManager;
import app.core.CryptoService;
import app.core.JpkiService;

import app.attestation.CardAuthenticator;
import app.attestation.JpkiAppletUsecase;
import app.attestation.SeSignatureManager;

import app.core.ResultCallback;

import app.cert.SpTsmApiError;
import app.cert.CertIssueTargetStatus;
import app.cert.TsmErrorDetail;

import app.http.ApiCallback;

import app.util3.ByteArrayUtils;
import app.util3.CryptoUtils;
import app.util3.JsonUtils;

import jpki.app.IssueTargetInfo;

import java.net.HttpURLConnection;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.go.fentaro.jpki.constants.AuthMethodType;
import jp.go.fentaro.jpki.constants.ErrorCodeMessage;
import jp.go.fentaro.jpki.constants.IssueTargetType;
import jp.go.fentaro.jpki.constants.SpTsmErrorCode;
import jp.go.fentaro.jpki.constants.UiRequestCode;
import jp.go.fentaro.jpki.data.repository.impl.JpkiAppletRepositoryImpl;
import jp.go.fentaro.jpki.data.repository.impl.PreferencesRepositoryImpl;
import jp.go.fentaro.jpki.data.repository.impl.SpTsmRepositoryImpl;
import jp.go.fentaro.jpki.data.repository.impl.TsmClientRepositoryImpl;
import jp.go.fentaro.jpki.model.AppletAvailabilityResponse;
import jp.go.fentaro.jpki.model.SignatureBusinessResponse;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;
import jp.go.fentaro.mpa.R;
import jp.go.fentaro.mpa.domain.usecase.ApplicationState;

import app.request2.ApplicationInfoEnvelope;
import app.request2.ConsentChallengeRecord;
import app.request2.ConsentChallengeSource;
import app.request2.ConsentRecord;
import app.request2.ConsentRequestBody;
import app.request2.DigestParam;
import app.request2.DigitalSignatureRecord;
import app.request2.ProcessReceiptRecord;
import app.request2.SignedConsentBody;

import api.response.ProcessingResponse;
import api.response.TargetWrapperResponse;
import api.response.WrapperResponse;

/**
 * Four collaborators are injected; the signature, applet and availability helpers are built inside
 * the constructor, so they cannot be swapped through it.
 */
public class CardRevocationService {
    private static final String logTag = "i";
    /**
     * Source of the cached commitment bytes that revokeCard2 and preRevokeMobile2 hex-encode into
     * the consent record; a null value aborts those flows.
     */
    private final CryptoService commitmentStore;
    private final AppSettings authSettings;
    /**
     * Server client used for the challenge embedded in every consent record and for the
     * revocation, processing and status requests.
     */
    private final JpkiService remoteApi;
    /**
     * Supplies the app id through getAppId; each flow that reads it fails early when it is null.
     */
    private final AppStateManager seidStore;
    private final SeSignatureManager signatureApi;
    private final CardAuthenticator appletApi;
    private final JpkiAppletUsecase availabilityApi;
    /**
     * Cached pool: every start call runs on a pool thread, reusing idle threads or creating new
     * ones, so callbacks are not delivered on the caller's thread.
     */
    private final ExecutorService executor;

    public CardRevocationService(CryptoService commitmentStore, AppSettings authSettings,
                                 JpkiService remoteApi, AppStateManager seidStore) {
        this.commitmentStore = commitmentStore;
        this.authSettings = authSettings;
        this.remoteApi = remoteApi;
        this.seidStore = seidStore;

        // These three come from static factories, so tests or callers cannot inject them through
        // this constructor.
        this.signatureApi = SeSignatureManager.create();
        this.appletApi = CardAuthenticator.create();
        this.availabilityApi = JpkiAppletUsecase.create();
        this.executor = Executors.newCachedThreadPool();
    }

    /**
     * Requests a challenge through the signature helper and reports only success as true; the
     * returned string itself is discarded.
     */
    private void getChallenge2(ResultCallback callback) {
        Logger.logDebug(logTag, "getChallenge() is called.");

        this.signatureApi.requestChallenge(
                new ResultCallback<String, UsecaseErrorResponse>() {
                    @Override
                    public void onSuccess(String response) {
                        Logger.logDebug(logTag, "getChallenge() onCompleted");
                        callback.onSuccess(true);
                    }
                    @Override
                    public void onFailure(UsecaseErrorResponse error) {
                        Logger.logInfo(logTag, "getChallenge() onFailure");
                        // A challenge failure only closes the dialog instead of sending the user
                        // back to the settings screen.
                        error.setOverrideButton1Action(
                                UiRequestCode.ONLY_CLOSE_DIALOG);
                        callback.onFailure(error);
                    }
                });
    }

    /**
     * First half of card revocation: signs a consent record with the card over IsoDep and returns
     * an IssueTargetInfo for startRevokeAfterDisconnect; nothing is sent to the server here.
     */
    private void revokeCard2(ResultCallback callback, IssueTargetType targetType,
                            IsoDep isoDep, String password) {
        Logger.logDebug(logTag, "revokeCard() is called.");

        // Both the app id and the cached commitment must be present before signing; either missing
        // ends the flow with EA0123_0226 and no card access.
        String seid = this.seidStore.getAppId();
        if (seid == null) {
            Logger.logInfo(logTag, "cacheSeid null.");
            UsecaseErrorResponse error = new UsecaseErrorResponse(
                    ErrorCodeMessage.EA0123_0226);
            callback.onFailure(error);
            return;
        }

        byte[] commitment = commitmentStore.getCachedCommitment();
        if (commitment == null) {
            Logger.logInfo(logTag, "cacheCommitment null.");
            UsecaseErrorResponse error = new UsecaseErrorResponse(
                    ErrorCodeMessage.EA0123_0226);
            callback.onFailure(error);
            return;
        }

        // The commitment bytes travel as a hex string, so a 4-byte commitment becomes 8 hex
        // characters in the record.
        String remoteAppId = HexUtil.toHexString(commitment);
        String processTarget = targetType.toProcessTarget();
        // The consent text is encoded with the platform default charset by getBytes() and then
        // hex-encoded, so the signed bytes follow the device charset.
        String userConsent = HexUtil.toHexString(ApplicationState.getAppContext().getString(
                R.string.text_revoke_consent_to_card).getBytes());
        // The record holds "1", the app id, the hex commitment, the process target, the hex
        // consent text and the current server challenge; this same object is kept for the later
        // request so the server sees exactly what was signed.
        ConsentChallengeRecord storedConsent = new ConsentChallengeRecord(
                "1", seid, remoteAppId, processTarget, userConsent, this.remoteApi.getChallenge());

        ArrayList<byte[]> message;
        try {
            // The record is JSON-encoded, the encoded string is hex-decoded into raw bytes, and
            // those bytes are hashed into a SHA-256 DigestInfo; a missing SHA-256 provider is the
            // only failure caught here.
            byte[] digestInfo = CryptoUtils.sha256DigestInfo(HexUtil.fromHexString(
                    JsonUtils.toEncodedJson(storedConsent)));
            // The signer takes a list of messages; one digest yields a one-element list.
            message = toByteArrayList(digestInfo);
        }
        catch (NoSuchAlgorithmException e){
            Logger.logInfo(logTag, "sha256WithDigestInfo() error: " + e);
            UsecaseErrorResponse error = new UsecaseErrorResponse(
                    ErrorCodeMessage.EA0123_0226);
            callback.onFailure(error);
            return;
        }

        this.signatureApi.signDataAsync(isoDep, password, message,
                new ResultCallback<SignatureBusinessResponse, SignatureBusinessResponse>() {
                    @Override
                    public void onSuccess(SignatureBusinessResponse response) {
                        // All returned signatures are joined into one hex string and the
                        // certificate is hex-encoded, giving the string forms the server request
                        // needs later.
                        String signatureValue = ByteArrayUtils.joinHexArrays(
                                response.getBusinessResult().getSession().getSignatures());
                        String certificateValue = HexUtil.toHexString(
                                response.getBusinessResult().getSession().getCert());
                        // Bundles target, signature, certificate and the signed consent record so
                        // the second half can run after the card link is gone.
                        IssueTargetInfo result = new IssueTargetInfo(targetType,
                                signatureValue, certificateValue, storedConsent);
                        callback.onSuccess(result);
                    }
                    @Override
                    public void onFailure(SignatureBusinessResponse response) {
                        Logger.logInfo(logTag, "getCertAndSignatureForCardSignatureCert() onFailure " +
                                response.getErrorResponse().getUsecaseErrorCode());
                        // Any card signing failure routes the dialog button back to the mobile
                        // certificate settings.
                        response.getErrorResponse().setOverrideButton1Action(
                                UiRequestCode.RETURN_SETTING_FOR_MOBILE_CERT);
                        callback.onFailure(response.getErrorResponse());
                    }
                });
    }

    /**
     * Second half of card revocation: feeds the values saved in the IssueTargetInfo into
     * applyRevoke2 with certificate number "1" and collapses its result to true or the error.
     */
    private void revokeCardAfterDisconnect(IssueTargetInfo issueTargetInfo,
                                          ResultCallback callback) {
        Logger.logDebug(logTag, "revokeCardAfterDisconnectCard() is called.");

        // getUserId, getPin and getCallback fill the signature, certificate and consent slots of
        // applyRevoke2 in that order, so that order must match how IssueTargetInfo was filled.
        this.applyRevoke2(
                issueTargetInfo.getTargetType(),
                issueTargetInfo.getUserId(),
                issueTargetInfo.getPin(),
                "1",
                issueTargetInfo.getCallback(),
                new ResultCallback<Boolean, UsecaseErrorResponse>() {
                    @Override
                    public void onSuccess(Boolean response) {
                        Logger.logDebug(logTag, "applyRevoke() and revokeCardAfterDisconnectCard() onCompleted");
                        callback.onSuccess(true);
                    }
                    @Override
                    public void onFailure(UsecaseErrorResponse error) {
                        Logger.logInfo(logTag, "applyRevoke() and revokeCardAfterDisconnectCard() onFailure" +
                                error.getUsecaseErrorCode());
                        callback.onFailure(error);
                    }
                });
    }

    /**
     * Mobile revocation in one pass: signs a consent record with the certificate held on the
     * device (no IsoDep) and on success calls applyRevoke2 right away with certificate number "3".
     */
    private void preRevokeMobile2(ResultCallback callback,
                                 IssueTargetType targetType,
                                 String password) {
        Logger.logDebug(logTag, "preRevokeMobile() is called.");

        // Same preconditions and error code as revokeCard2: missing app id or commitment ends the
        // flow with EA0123_0226 before any signing.
        String seid = this.seidStore.getAppId();
        if (seid == null) {
            Logger.logInfo(logTag, "cacheSeid null.");
            UsecaseErrorResponse error = new UsecaseErrorResponse(
                    ErrorCodeMessage.EA0123_0226);
            callback.onFailure(error);
            return;
        }

        byte[] commitment = commitmentStore.getCachedCommitment();
        if (commitment == null) {
            Logger.logInfo(logTag, "cacheCommitment null.");
            UsecaseErrorResponse error = new UsecaseErrorResponse(
                    ErrorCodeMessage.EA0123_0226);
            callback.onFailure(error);
            return;
        }

        String remoteAppId = HexUtil.toHexString(commitment);
        String processTarget = targetType.toProcessTarget();
        // Uses the delete-consent text rather than the revoke-consent text used by the card flows,
        // so the signed record differs from the card case.
        String userConsent = HexUtil.toHexString(ApplicationState.getAppContext().getString(
                R.string.text_delete_consent_to_mobile).getBytes());
        ConsentChallengeRecord storedConsent = new ConsentChallengeRecord(
                "1", seid, remoteAppId, processTarget, userConsent, this.remoteApi.getChallenge());

        ArrayList<byte[]> message;
        try {
            byte[] digestInfo = CryptoUtils.sha256DigestInfo(HexUtil.fromHexString(
                    JsonUtils.toEncodedJson(storedConsent)));
            message = toByteArrayList(digestInfo);
        }
        catch (NoSuchAlgorithmException e){
            Logger.logInfo(logTag, "sha256WithDigestInfo() error: " + e);
            UsecaseErrorResponse error = new UsecaseErrorResponse(
                    ErrorCodeMessage.EA0123_0226);
            callback.onFailure(error);
            return;
        }

        this.signatureApi.signWithCertificate(password, message,
                new ResultCallback<SignatureBusinessResponse, SignatureBusinessResponse>() {
                    @Override
                    public void onSuccess(SignatureBusinessResponse response) {
                        String signatureValue = ByteArrayUtils.joinHexArrays(
                                response.getBusinessResult().getSession().getSignatures());
                        String certificateValue = HexUtil.toHexString(
                                response.getBusinessResult().getSession().getCert());
                        // Revocation starts inside the signing success callback, so a server
                        // failure here reaches the caller only after a successful signature.
                        applyRevoke2(targetType, signatureValue, certificateValue, "3",
                                storedConsent,
                                new ResultCallback<Boolean, UsecaseErrorResponse>() {
                                    @Override
                                    public void onSuccess(Boolean response) {
                                        Logger.logDebug(logTag, "applyRevoke() and revokeMobile() onCompleted");
                                        callback.onSuccess(true);
                                    }
                                    @Override
                                    public void onFailure(UsecaseErrorResponse error) {
                                        Logger.logInfo(logTag, "applyRevoke() and revokeMobile() onFailure " +
                                                error.getUsecaseErrorCode());
                                        callback.onFailure(error);
                                    }
                                });
                    }
                    @Override
                    public void onFailure(SignatureBusinessResponse response) {
                        Logger.logInfo(logTag, "getCertAndSignatureForMobileSignatureCert() onFailure");
                        // A wrong password only closes the dialog; a blocked password and every
                        // other result code send the user back to the mobile certificate settings.
                        if (SignatureBusinessResponse.SignatureResultCode.NOT_MATCH_PIN_PASSWORD
                                .equals(response.getResultCode())) {
                            response.getErrorResponse().setOverrideButton1Action(
                                    UiRequestCode.ONLY_CLOSE_DIALOG);
                        }
                        else if (SignatureBusinessResponse.SignatureResultCode.BLOCKED_PIN_PASSWORD
                                .equals(response.getResultCode())) {
                            response.getErrorResponse().setOverrideButton1Action(
                                    UiRequestCode.RETURN_SETTING_FOR_MOBILE_CERT);
                        }
                        else {
                            response.getErrorResponse().setOverrideButton1Action(
                                    UiRequestCode.RETURN_SETTING_FOR_MOBILE_CERT);
                        }
                        callback.onFailure(response.getErrorResponse());
                    }
                });
    }

    /**
     * Wires the singleton repositories in constructor order: applet repository as crypto service,
     * preferences as settings, the SP TSM repository as server client and the TSM client
     * repository as app-state source.
     */
    public static CardRevocationService createInstance() {
        return new CardRevocationService(
                JpkiAppletRepositoryImpl.getInstance(),
                PreferencesRepositoryImpl.getInstance(),
                SpTsmRepositoryImpl.getInstance(),
                TsmClientRepositoryImpl.getInstance());
    }

    /**
     * Clears only the signature-certificate issued flag; used for SIGNATURE_CERTIFICATE and BOTH
     * targets.
     */
    private void clearIssuedFlag() {
        this.authSettings.setSignatureCertificateIssueStatus(false);
    }

    /**
     * Clears the user-certificate issued flag and returns authentication to PIN with biometric
     * registration and the biometric stop flag both cleared.
     */
    private void resetAuthSettings() {
        this.authSettings.setUserCertificateIssueStatus(false);
        this.authSettings.setAuthMethod(AuthMethodType.PIN);
        this.authSettings.setBiometricsRegisterStatus(false);
        this.authSettings.setStopBiometricsStatus(false);
    }

    /**
     * Chains three steps: send the signed consent, request processing data with the returned
     * reception number, then run the applet with that data. Error codes mark the failing stage:
     * EA0123_0226 for the first reply, EA0123_0227 for the second, EA0123_0228 for a false applet
     * result. Local settings change only after all three succeed.
     */
    private void applyRevoke2(IssueTargetType revokeProcessTarget,
                             String signatureValue,
                             String certificateValue,
                             String certNo,
                             ConsentChallengeRecord storedConsent,
                             ResultCallback<Boolean, UsecaseErrorResponse> callback) {
        Logger.logDebug(logTag, "applyRevoke() is called.");
        Logger.logDebug(logTag, "revokeProcessTarget: " + revokeProcessTarget);

        // Wraps the signed consent record, the joined signature and the certificate with its
        // number into the request envelope.
        final ConsentRecord consent = new ConsentRecord(storedConsent);
        final DigitalSignatureRecord signature = new DigitalSignatureRecord(signatureValue);
        final DigestParam certificate = new DigestParam(certificateValue, certNo);
        final ApplicationInfoEnvelope request = new ApplicationInfoEnvelope(consent,
                signature, certificate);

        this.remoteApi.requestCardUpdate(request, new ApiCallback<WrapperResponse>() {
            @Override
            public void onSuccess(WrapperResponse response) {
                // The null check comes first, so getResponseInfo is only reached on a non-null
                // reply; the result code must be "0000" and the reception number exactly 32
                // characters, so a 31-character number is rejected.
                if (response == null || !"0000".equals(response.getResponseInfo().getResultCode())
                        || response.getResponseInfo().getApplicationReceptionNumber().length() != 32) {
                    Logger.logInfo(logTag, "requestRevocation() error");
                    UsecaseErrorResponse error = new UsecaseErrorResponse(
                            ErrorCodeMessage.EA0123_0226);
                    callback.onFailure(error);
                    return;
                }

                String applicationReceptionNumber = response.getResponseInfo().getApplicationReceptionNumber();

                // The app id is read again here because this runs later on a callback, and a
                // missing value now yields EA0123_0227 rather than the earlier EA0123_0226.
                String seid = seidStore.getAppId();
                if (seid == null) {
                    Logger.logInfo(logTag, "cacheSeid null.");
                    UsecaseErrorResponse error = new UsecaseErrorResponse(
                            ErrorCodeMessage.EA0123_0227);
                    callback.onFailure(error);
                    return;
                }

                // Receipt record built from "1", the app id and the reception number, with the
                // last field left null.
                ProcessReceiptRecord receiptLog = new ProcessReceiptRecord(
                        "1", seid, response.getResponseInfo().getApplicationReceptionNumber(), null);

                remoteApi.requestCardData(receiptLog,
                        new ApiCallback<ProcessingResponse>() {
                            @Override
                            public void onSuccess(ProcessingResponse response) {
                                // Accepts the reply only with result code "0000", non-null linkage
                                // data and a process id of exactly 32 characters.
                                if (response == null || !"0000".equals(response.getResultCode())
                                        || response.getLinkageData() == null
                                        || response.getProcessId().length() != 32) {
                                    Logger.logInfo(logTag, "processingStart() error");
                                    UsecaseErrorResponse error = new UsecaseErrorResponse(
                                            ErrorCodeMessage.EA0123_0227);
                                    callback.onFailure(error);
                                    return;
                                }

                                // The process id and linkage data are passed straight to the
                                // applet start call together with the app id and reception number.
                                String userCredResponsePublicKey = response.getProcessId();
                                String userCredResponseData = response.getLinkageData();

                                appletApi.start(seid, applicationReceptionNumber, userCredResponsePublicKey,
                                        userCredResponseData, new ResultCallback<Boolean, UsecaseErrorResponse>() {
                                            @Override
                                            public void onSuccess(Boolean value) {
                                                // A completed applet run that returns false is still
                                                // a failure and leaves every local flag unchanged.
                                                if (!value) {
                                                    Logger.logInfo(logTag, "issueAPDUCommand() onCompleted error: value == false");
                                                    UsecaseErrorResponse error = new UsecaseErrorResponse(
                                                            ErrorCodeMessage.EA0123_0228);
                                                    callback.onFailure(error);
                                                    return;
                                                }
                                                // BOTH has no break, so it clears the signature flag
                                                // and then falls through to also reset the
                                                // user-certificate settings. USER_CERTIFICATE resets
                                                // only those settings, SIGNATURE_CERTIFICATE clears
                                                // only the signature flag, and any other target
                                                // changes nothing before success is reported.
                                                switch (revokeProcessTarget) {
                                                    case BOTH:
                                                        clearIssuedFlag();
                                                    case USER_CERTIFICATE:
                                                        resetAuthSettings();
                                                        break;
                                                    case SIGNATURE_CERTIFICATE:
                                                        clearIssuedFlag();
                                                }
                                                Logger.logDebug(logTag, "issueAPDUCommand() and applyRevoke() onCompleted.");
                                                callback.onSuccess(true);
                                            }
                                            @Override
                                            public void onFailure(UsecaseErrorResponse error) {
                                                Logger.logInfo(logTag, "issueAPDUCommand() onFailure");
                                                // An error carrying exactly one argument passes that
                                                // argument on as the error code; with zero or
                                                // several arguments an empty string is used.
                                                List<String> errorStringList = error.getArgList();
                                                String errorCode = "";
                                                if (errorStringList.size() == 1) {
                                                    errorCode = errorStringList.get(0);
                                                }
                                                // Only the transceive and execute errors are
                                                // rewrapped with an error code and argument; any
                                                // other applet error reaches the caller unchanged.
                                                if (error.getUsecaseErrorCode() ==
                                                        ErrorCodeMessage.APDU_COMMAND_TRANSCEIVE_APDU_ERROR) {
                                                    error = new UsecaseErrorResponse(
                                                            ErrorCodeMessage.EA0123_0252)
                                                            .withErrorCode()
                                                            .withArg(errorCode);
                                                }
                                                else if (error.getUsecaseErrorCode()  ==
                                                        ErrorCodeMessage.APDU_COMMAND_EXECUTE_ERROR) {
                                                    error = new UsecaseErrorResponse(
                                                            ErrorCodeMessage.EA0144_0253)
                                                            .withErrorCode()
                                                            .withArg(errorCode);
                                                }
                                                callback.onFailure(error);
                                            }
                                        });
                            }
                            @Override
                            public void onFailure(SpTsmApiError error) {
                                Logger.logInfo(logTag, "processingStart() onFailure");
                                // A processing-request failure is converted with EA0122_0242 and
                                // only closes the dialog.
                                UsecaseErrorResponse errorResponse = error.toUsecaseErrorResponse(
                                        ErrorCodeMessage.EA0122_0242);
                                errorResponse.setOverrideButton1Action(
                                        UiRequestCode.ONLY_CLOSE_DIALOG);
                                callback.onFailure(errorResponse);
                            }
                        });
            }

            @Override
            public void onFailure(SpTsmApiError error) {
                Logger.logInfo(logTag, "requestRevocation() onFailure");

                // Default message for any failure of the revocation request itself.
                ErrorCodeMessage errorCodeMessage = ErrorCodeMessage.EA0122_0243;

                // A conflict response carrying this detail code gets its own message
                if (error.getErrorCode() == SpTsmErrorCode.SERVER_ERROR) {
                    // The detail list is scanned only for a server error with HTTP 409 and a
                    // non-null body and details; the first matching detail ends the loop.
                    if (error.getHttpStatus() == HttpURLConnection.HTTP_CONFLICT &&
                            error.getErrorBody() != null && error.getErrorBody().getDetails() != null) {
                        for (TsmErrorDetail i : error.getErrorBody().getDetails()) {
                            if (TextUtils.equals(i.getCode(), "w.sp.bc.8008")) {
                                errorCodeMessage = ErrorCodeMessage.EA0121_0251;
                                break;
                            }
                        }
                    }
                }

                // Whatever message was chosen, the dialog button only closes the dialog.
                UsecaseErrorResponse errorResponse = error.toUsecaseErrorResponse(errorCodeMessage);
                errorResponse.setOverrideButton1Action(
                        UiRequestCode.ONLY_CLOSE_DIALOG);
                callback.onFailure(errorResponse);
            }
        });
    }

    /**
     * Wraps one array in a new one-element list; the array is added by reference, not copied.
     */
    private ArrayList<byte[]> toByteArrayList(byte[] array) {
        ArrayList<byte[]> list = new ArrayList<>();
        list.add(array);
        return list;
    }

    /**
     * Reports success when the applet still offers a signature or user certificate, or when a
     * stored issue request has an accepted reception status; otherwise it fails with
     * APPLET_DELETE_FOR_REVOKE.
     */
    private void applyRevokeCheckDeleteApplet2(ResultCallback callback) {
        Logger.logDebug(logTag, "applyRevokeCheckDeleteApplet() is called.");

        this.availabilityApi.checkAppletAvailability(
                new ResultCallback<AppletAvailabilityResponse, UsecaseErrorResponse>() {
                    @Override
                    public void onSuccess(AppletAvailabilityResponse response) {
                        if (response.isSignatureCertificateAvailable() ||
                                response.isUserCertificateAvailable()) {
                            Logger.logDebug(logTag, "getAvailabilityInformation() onCompleted");
                            callback.onSuccess(true);
                        }
                        else {
                            if (hasAcceptedIssueRequest()) {
                                Logger.logDebug(logTag, "hasAcceptedIssueRequest() returns true, call onCompleted");
                                callback.onSuccess(true);
                            } else {
                                Logger.logInfo(logTag, "hasAcceptedIssueRequest() returns false, call onFailure");
                                callback.onFailure(new UsecaseErrorResponse(
                                        ErrorCodeMessage.APPLET_DELETE_FOR_REVOKE));
                            }
                        }
                    }
                    @Override
                    public void onFailure(UsecaseErrorResponse error) {
                        Logger.logInfo(logTag, "getAvailabilityInformation() onFailure");
                        // An availability lookup failure routes the user back to the mobile
                        // certificate settings.
                        error.setOverrideButton1Action(UiRequestCode.RETURN_SETTING_FOR_MOBILE_CERT);
                        callback.onFailure(error);
                    }

                    // Reads the preferences singleton directly instead of the injected
                    // authSettings; returns true for the first record whose reception status is
                    // "1" or "2", and false when there are no records or none match.
                    private boolean hasAcceptedIssueRequest() {
                        for (CertIssueTargetStatus status : PreferencesRepositoryImpl.getInstance()
                                .getAuthTokens().getRecords()) {
                            String acceptFlag = status.getCertIssuedReceptionStatus();
                            if (TextUtils.equals(acceptFlag, "1") ||
                                    TextUtils.equals(acceptFlag, "2")) {
                                return true;
                            }
                        }
                        return false;
                    }
                });
    }

    /**
     * First half of remote revocation: signs a consent record with the card and returns a
     * SignedConsentBody for startApplyRevokeRemoteAfterDisconnect; no server request is made here.
     */
    private void applyRevokeRemote2(ResultCallback callback,
                                   IssueTargetType revokeProcessTarget,
                                   IsoDep isoDep,
                                   String password) {
        Logger.logDebug(logTag, "applyRevokeRemote() is called.");

        // Only the app id is required; this flow does not read the commitment, and every local
        // failure uses EA0123_0239.
        String seid = this.seidStore.getAppId();
        if (seid == null) {
            Logger.logInfo(logTag, "cacheSeid null.");
            UsecaseErrorResponse error = new UsecaseErrorResponse(
                    ErrorCodeMessage.EA0123_0239);
            callback.onFailure(error);
            return;
        }

        String processTarget = revokeProcessTarget.toProcessTarget();
        String userConsent = HexUtil.toHexString(ApplicationState.getAppContext().getString(
                R.string.text_revoke_consent_to_card).getBytes());
        // Unlike the other flows, this record carries no commitment field: "1", the app id, the
        // process target, the hex consent text and the challenge.
        ConsentChallengeSource toBeSigned = new ConsentChallengeSource(
                "1", seid, processTarget, userConsent, this.remoteApi.getChallenge());

        ArrayList<byte[]> message;
        try {
            byte[] digestInfo = CryptoUtils.sha256DigestInfo(HexUtil.fromHexString(
                    JsonUtils.toEncodedJson(toBeSigned)));
            message = toByteArrayList(digestInfo);
        }
        catch (NoSuchAlgorithmException e){
            Logger.logInfo(logTag, "sha256WithDigestInfo() error: " + e);
            UsecaseErrorResponse error = new UsecaseErrorResponse(
                    ErrorCodeMessage.EA0123_0239);
            callback.onFailure(error);
            return;
        }

        this.signatureApi.signDataAsync(isoDep, password, message,
                new ResultCallback<SignatureBusinessResponse, SignatureBusinessResponse>() {
                    @Override
                    public void onSuccess(SignatureBusinessResponse response) {
                        String signatureValue = ByteArrayUtils.joinHexArrays(
                                response.getBusinessResult().getSession().getSignatures());
                        String certificateValue = HexUtil.toHexString(
                                response.getBusinessResult().getSession().getCert());
                        // The signed record, joined signature and certificate with number "1" are
                        // assembled into the request body the caller must pass back in unchanged.
                        ConsentRequestBody consent = new ConsentRequestBody(toBeSigned);
                        DigitalSignatureRecord signature = new DigitalSignatureRecord(signatureValue);
                        DigestParam certificate = new DigestParam(
                                certificateValue, "1");
                        SignedConsentBody requestToSp = new SignedConsentBody(
                                consent, signature, certificate);
                        callback.onSuccess(requestToSp);
                    }
                    @Override
                    public void onFailure(SignatureBusinessResponse response) {
                        Logger.logInfo(logTag, "getCertAndSignatureForCardSignatureCert() onFailure " +
                                response.getErrorResponse().getUsecaseErrorCode());
                        response.getErrorResponse().setOverrideButton1Action(
                                UiRequestCode.RETURN_SETTING_FOR_MOBILE_CERT);
                        callback.onFailure(response.getErrorResponse());
                    }
                });
    }

    /**
     * Second half of remote revocation: sends the signed body and maps the server reply to true or
     * an error.
     */
    private void applyRevokeRemoteAfterDisconnect(SignedConsentBody requestToSp, ResultCallback callback) {
        Logger.logDebug(logTag, "applyRevokeRemoteAfterDisconnectCard() is called.");

        this.remoteApi.requestCardStatus(requestToSp, new ApiCallback<TargetWrapperResponse>() {
            @Override
            public void onSuccess(TargetWrapperResponse response) {
                // Both "0000" and "0001" count as success, but only together with a non-null reply
                // and a 32-character reception number; anything else gives EA0123_0239.
                if (response != null &&
                        ("0000".equals(response.getResponseInfo().getResultCode()) ||
                                "0001".equals(response.getResponseInfo().getResultCode())) &&
                                response.getResponseInfo().getApplicationReceptionNumber().length() == 32) {
                    Logger.logDebug(logTag, "applyRevokeRemoteAfterDisconnectCard() onCompleted");
                    callback.onSuccess(true);
                }
                else {
                    Logger.logInfo(logTag, "applyRevokeRemoteAfterDisconnectCard() error");
                    UsecaseErrorResponse error = new UsecaseErrorResponse(
                            ErrorCodeMessage.EA0123_0239);
                    callback.onFailure(error);
                }
            }
            @Override
            public void onFailure(SpTsmApiError error) {
                Logger.logInfo(logTag, "applyRevokeRemoteAfterDisconnectCard() onFailure");
                // A transport or server failure is converted with EA0122_0244 and only closes the
                // dialog.
                UsecaseErrorResponse errorResponse = error.toUsecaseErrorResponse(
                        ErrorCodeMessage.EA0122_0244);
                errorResponse.setOverrideButton1Action(
                        UiRequestCode.ONLY_CLOSE_DIALOG);
                callback.onFailure(errorResponse);
            }
        });
    }

    /**
     * Reads the raw user id and on success goes on to startGetChallenge with the same callback, so
     * the caller hears only the challenge result; the user id string itself is not used.
     */
    private void generateCommitment2(ResultCallback callback) {
        Logger.logDebug(logTag, "generateCommitment() is called.");

        this.availabilityApi.readUserIdRaw(new ResultCallback<String, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(String response) {
                Logger.logDebug(logTag, "generateCommitment() onCompleted");
                // The challenge step is submitted as a new pool task rather than run on this
                // callback thread.
                startGetChallenge(callback);
            }
            @Override
            public void onFailure(UsecaseErrorResponse error) {
                // A read failure stops the chain here, and no challenge is requested.
                Logger.logInfo(logTag, "generateCommitment() onFailure");
                error.setOverrideButton1Action(
                        UiRequestCode.ONLY_CLOSE_DIALOG);
                callback.onFailure(error);
            }
        });
    }

    /**
     * The returned Future is discarded, so an unchecked exception thrown inside any submitted
     * worker stays in that Future and reaches no callback; this holds for every start method
     * below.
     */
    public void startRevokeCard(IsoDep isoDep, String password,
                                IssueTargetType targetType,
                                ResultCallback<IssueTargetInfo, UsecaseErrorResponse> callback) {
        this.executor.submit(() -> revokeCard2(callback, targetType, isoDep, password));
    }

    /**
     * Must receive the IssueTargetInfo produced by a successful startRevokeCard.
     */
    public void startRevokeAfterDisconnect(IssueTargetInfo issueTargetInfo,
                                                ResultCallback<Boolean, UsecaseErrorResponse> callback) {
        this.executor.submit(() -> revokeCardAfterDisconnect(issueTargetInfo, callback));
    }

    /**
     * Runs signing and revocation together; the callback fires once with the final result.
     */
    public void startPreRevokeMobile(String password,
                                     IssueTargetType targetType,
                                     ResultCallback<Boolean, UsecaseErrorResponse> callback) {
        this.executor.submit(() -> preRevokeMobile2(callback, targetType, password));
    }

    /**
     * Runs only the local availability check; nothing is sent to the server.
     */
    public void startApplyRevokeCheckDeleteApplet(ResultCallback<Boolean, UsecaseErrorResponse> callback) {
        this.executor.submit(() -> applyRevokeCheckDeleteApplet2(callback));
    }

    /**
     * The SignedConsentBody delivered to the callback is the input for
     * startApplyRevokeRemoteAfterDisconnect.
     */
    public void startApplyRevokeRemote(IsoDep isoDep, String password,
                                       IssueTargetType targetType,
                                       ResultCallback<SignedConsentBody, UsecaseErrorResponse> callback) {
        this.executor.submit(() -> applyRevokeRemote2(callback, targetType, isoDep, password));
    }

    /**
     * Expects the body from a successful startApplyRevokeRemote, unchanged.
     */
    public void startApplyRevokeRemoteAfterDisconnect(SignedConsentBody requestToSp,
                                                 ResultCallback<Boolean, UsecaseErrorResponse> callback) {
        this.executor.submit(() -> applyRevokeRemoteAfterDisconnect(requestToSp, callback));
    }

    /**
     * Success here means the user id read and the following challenge request both succeeded.
     */
    public void startGenerateCommitment(ResultCallback<Boolean, UsecaseErrorResponse> callback) {
        this.executor.submit(() -> generateCommitment2(callback));
    }

    /**
     * Also called internally by generateCommitment2 after the user id read succeeds.
     */
    public void startGetChallenge(ResultCallback<Boolean, UsecaseErrorResponse> callback) {
        this.executor.submit(() -> getChallenge2(callback));
    }
}
