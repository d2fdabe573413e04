/*
 * Runs the card-certificate login and issue steps and reports results through ResultCallback
 * objects. executeAsync runs on a new thread: it first checks usage restrictions without updating
 * them, then starts card reading, then answers with the certificate flow. buildUrl works
 * synchronously: it refreshes the FCM token, makes a nonce through the injected manager, and
 * returns the start-login URL or throws. executeIssue sends a usage notification for non-user
 * certificate types, asks for the card certificate, then checks the returned session ID and nonce.
 * If they match, it builds the landing URL, storing signature, session ID and nonce2 in
 * ApplicationState for the user certificate. Every failure path shown sets the error's first
 * button action to APP_FINISH.
 */
package app.flow2;

import android.app.NotificationManager;
import android.content.Context;

import app.util.Result;

import app.attestation.MpaLoginBase;
import app.attestation.SeSignatureManager;
import app.attestation.UsageRestrictionChecker;
import app.common.HexUtil;
import app.common.Logger;
import app.common.RandomBytesGenerator;
import app.signing.MyNumberUsecase;
import app.util3.UrlSchemeLaunchChecker;

import app.core.ResultCallback;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import app.cert.NotificationIdStore;

import java.util.concurrent.Executors;

import jp.co.renriza.mnb.card.access.usecase.mnb.jpki.CardSignatureResult;
import jp.go.fentaro.jpki.constants.CertificateFlow;
import jp.go.fentaro.jpki.constants.ErrorCodeMessage;
import jp.go.fentaro.jpki.constants.MpaDigitalCertType;
import jp.go.fentaro.jpki.constants.UiRequestCode;
import jp.go.fentaro.jpki.data.repository.impl.CacheRepositoryImpl;
import jp.go.fentaro.jpki.data.repository.impl.PreferencesRepositoryImpl;
import jp.go.fentaro.jpki.model.ExternalInterfaceResponse;
import jp.go.fentaro.jpki.model.ProviderNameList;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;
import jp.go.fentaro.jpki.model.UsecaseException;
import jp.go.fentaro.mpa.domain.model.mnbcard.CertificateAndSignatures;
import jp.go.fentaro.mpa.domain.model.urlscheme.URLSchemeParameter;
import jp.go.fentaro.mpa.domain.usecase.ApplicationState;
import jp.go.fentaro.sptsmfiledl.model.whitelist.SpTsmWhiteListItem;

import jpki.app.JpkiResult;

import response.SessionPayload;

public class CardCertFlow extends MpaLoginBase {
    private static final String logTag = "g";
    /**
     * Used only by buildUrl to make the nonce. The whitelist check in continueIssue uses a newly
     * created manager.
     */
    private final SeSignatureManager repository;

    public CardCertFlow(SeSignatureManager repo) {
        repository = repo;
    }

    /**
     * The device token is cleared first, so until the asynchronous fetch completes the state holds
     * null, not an older token. buildUrl does not wait for the fetch.
     */
    private void registerFcmToken() {
        var appState = (ApplicationState) ApplicationState.getAppContext();
        appState.setDeviceToken(null);
        FirebaseMessaging.getInstance()
                .getToken()
                .addOnCompleteListener(task -> onFcmTokenFetched(appState, task));
    }

    /**
     * Cancels each notification ID stored in preferences, using the ID's decimal text as the tag
     * and its int value as the ID, then removes that ID from the store. It returns without doing
     * anything if there is no NotificationManager or no stored list.
     */
    private void cancelNotifications() {
        Context context = ApplicationState.getAppContext();
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        if (notificationManager == null) {
            return;
        }

        NotificationIdStore notificationIdStore = PreferencesRepositoryImpl.getInstance().getPortalMessageIdList();
        if (notificationIdStore == null || notificationIdStore.getLongs() == null) {
            return;
        }

        for (Long id : notificationIdStore.getLongs()) {
            notificationManager.cancel(String.valueOf(id), id.intValue());
            notificationIdStore.remove(id);
        }
    }

    /**
     * Firebaseのトークン取得処理完了時の処理を行います。
     *
     * @param appState   宛先を取得する対象のアプリの情報
     * @param fcmFetchTask FCMトークン取得結果
     */
    private static void onFcmTokenFetched(ApplicationState appState, Task<String> fcmFetchTask) {
        // If the fetch fails, the device token stays null as set in registerFcmToken, and only a
        // log entry is written.
        if (fcmFetchTask.isSuccessful()) {
            appState.setDeviceToken(fcmFetchTask.getResult());
        } else {
            Logger.logError(logTag, "Fetching FCM registration token failed", fcmFetchTask.getException());
        }
    }

    private void handleUsageRestrictionResult(ResultCallback<CertificateFlow, JpkiResult> resultCallback, JpkiResult jpkiResult) {
        // Success needs both isSuccess() and a null error. A successful result that still carries
        // an error is treated as a failure.
        if (jpkiResult.isSuccess() && jpkiResult.getError() == null) {
            resultCallback.onSuccess(getUserCertFlow());
        } else {
            resultCallback.onFailure(jpkiResult.setMessage("TAG_EXECUTE_USAGE_RESTRICTION_SECOND_FAIL"));
        }
    }

    /**
     * On success, the card reading step starts through start. On failure, only the three listed
     * error codes get the APP_FINISH action added; any other error is passed on unchanged.
     */
    private void handleFirstResult(ResultCallback<CertificateFlow, JpkiResult> resultCallback, JpkiResult jpkiResult) {
        if (jpkiResult.isSuccess() && jpkiResult.getError() == null) {
            start(resultCallback);
        } else {
            if (ErrorCodeMessage.EA0023_0325.equals(jpkiResult.getError().getUsecaseErrorCode())
                    || ErrorCodeMessage.EA0022_0326.equals(jpkiResult.getError().getUsecaseErrorCode())
                    || ErrorCodeMessage.EA0022_0327.equals(jpkiResult.getError().getUsecaseErrorCode())) {
                jpkiResult.getError().setOverrideButton1Action(UiRequestCode.APP_FINISH);
            }
            resultCallback.onFailure(jpkiResult);
        }
    }

    private void dispatchFirstStep(ResultCallback<CertificateFlow, JpkiResult> resultCallback) {
        // First usage-restriction check of executeAsync; its result goes to handleFirstResult.
        UsageRestrictionChecker.create().executeUsageRestrictionFirstWithoutUpdate(jpkiResult -> handleFirstResult(resultCallback, jpkiResult));
    }

    /**
     * Receives the result of the usage notification sent for non-user certificate types. If it
     * failed, the notification's own error gets APP_FINISH and is reported. Otherwise the card
     * certificate is requested exactly as routeCertRequest does for the user certificate.
     */
    private void handleSignedResult(ResultCallback<ExternalInterfaceResponse, UsecaseErrorResponse> resultCallback, URLSchemeParameter sessionTokenParameter, CardSignatureResult signature, MpaDigitalCertType digitalCertType, byte[] nonce1, JpkiResult jpkiResult) {
        if (!jpkiResult.isSuccess()) {
            jpkiResult.getError().setOverrideButton1Action(UiRequestCode.APP_FINISH);
            resultCallback.onFailure(jpkiResult.getError());
            return;
        }

        // One CertificateAndSignatures is built for the request and a second one, from the same
        // certificate and signatures, for continueIssue.
        requestCardCertificate(sessionTokenParameter, new CertificateAndSignatures(signature.getCert(), signature.getSignatures()), digitalCertType, nonce1, new ResultCallback<>() {
            @Override
            public void onSuccess(SessionPayload response) {
                continueIssue(response, digitalCertType, new CertificateAndSignatures(signature.getCert(), signature.getSignatures()), sessionTokenParameter, resultCallback);
            }

            @Override
            public void onFailure(UsecaseErrorResponse error) {
                error.setOverrideButton1Action(UiRequestCode.APP_FINISH);
                resultCallback.onFailure(error);
            }
        });
    }

    public static CardCertFlow create() {
        return new CardCertFlow(SeSignatureManager.create());
    }

    /**
     * The user certificate goes straight to the certificate request. Any other type is first
     * converted to its SpTsm certificate type and a usage notification is submitted with the
     * provider names; handleSignedResult continues from there.
     */
    private void routeCertRequest(MpaDigitalCertType digitalCertType, URLSchemeParameter sessionTokenParameter, CardSignatureResult cert, byte[] nonce1, ResultCallback<ExternalInterfaceResponse, UsecaseErrorResponse> resultCallback, ProviderNameList providerNameList) {
        if (MpaDigitalCertType.DIGITAL_CERT_TYPE_MY_NUMBER_CARD_USER_CERT.equals(digitalCertType)) {
            requestCardCertificate(sessionTokenParameter, new CertificateAndSignatures(cert.getCert(), cert.getSignatures()), digitalCertType, nonce1, new ResultCallback<>() {
                @Override
                public void onSuccess(SessionPayload response) {
                    continueIssue(response, digitalCertType, new CertificateAndSignatures(cert.getCert(), cert.getSignatures()), sessionTokenParameter, resultCallback);
                }

                @Override
                public void onFailure(UsecaseErrorResponse error) {
                    error.setOverrideButton1Action(UiRequestCode.APP_FINISH);
                    resultCallback.onFailure(error);
                }
            });
        } else {
            MyNumberUsecase.create().submitUsageNotificationAsync(
                    MpaDigitalCertType.convertToSpTsmDigitalCertType(digitalCertType),
                    providerNameList,
                    jpkiResult -> handleSignedResult(
                            resultCallback,
                            sessionTokenParameter,
                            cert,
                            digitalCertType,
                            nonce1,
                            jpkiResult
                    )
            );
        }
    }

    /**
     * Checks run in this order: the session ID from the URL scheme must equal the payload's
     * session ID, then the payload nonce must pass isSessionIdMatch. The first check that fails
     * picks the error code. When both pass, the method returns at the end of the success branch,
     * so the shared failure code below runs only on a mismatch.
     */
    private void continueIssue(SessionPayload sessionData, MpaDigitalCertType digitalCertType, CertificateAndSignatures signatures, URLSchemeParameter sessionTokenParameter, ResultCallback<ExternalInterfaceResponse, UsecaseErrorResponse> resultCallback) {
        var appState = (ApplicationState) ApplicationState.getAppContext();
        UsecaseErrorResponse error;

        if (!sessionTokenParameter.getSessionID().equals(sessionData.getSessionId())) {
            Logger.logInfo(logTag, "Failed to compare session ID.");
            error = new UsecaseErrorResponse(ErrorCodeMessage.EA0022_0063);
        } else if (!isSessionIdMatch(sessionData.getNonce())) {
            Logger.logInfo(logTag, "Failed to compare a nonce.");
            error = new UsecaseErrorResponse(ErrorCodeMessage.EA1244_0204);
        } else {
            // With a process URL, the URL is checked against the whitelist, and WhiteListCallback
            // builds the response, adding the provider names from the matched entry. Without one,
            // the response is built here without provider names.
            if (sessionData.getProcessUrl() != null) {
                SeSignatureManager.create().checkWhiteList2(sessionData.getProcessUrl(),
                        new WhiteListCallback(CardCertFlow.this, digitalCertType, signatures, appState, sessionTokenParameter, sessionData, resultCallback));
            } else {
                if (MpaDigitalCertType.DIGITAL_CERT_TYPE_MY_NUMBER_CARD_USER_CERT.equals(digitalCertType)) {
                    // For the user certificate, a fresh 16-byte value (nonce2) is made. Its hex
                    // form, 32 characters, is stored as nonce2 and also placed in the URL.
                    new RandomBytesGenerator(16, "SHA1PRNG", new RandomBytesGenerator.Callback() {
                        @Override
                        public void onSuccess(byte[] nonce2) {
                            // Only the first Base64 signature is used. It is stored as the signature
                            // and becomes the signature parameter of the URL.
                            String signature = signatures.getSignatureBs64s()[0];
                            // Signature, session ID and nonce2 are stored in ApplicationState
                            // before the success callback runs.
                            appState.setSignature(signature);
                            appState.setSessionId(sessionTokenParameter.getSessionID());
                            appState.setNonce2(HexUtil.toHexString(nonce2));
                            // Stored portal notifications are cleared before the landing URL is
                            // handed back.
                            cancelNotifications();
                            resultCallback.onSuccess(new ExternalInterfaceResponse(buildSignedLandingUrl(
                                    sessionData.getProcessUrl(),
                                    sessionData.getSessionId(),
                                    sessionTokenParameter.getLandingParameter(),
                                    signature,
                                    HexUtil.toHexString(nonce2))));
                        }

                        @Override
                        public void onFailure(Exception ex) {
                            Logger.logInfo(logTag, "Failed to nonce2");
                            UsecaseErrorResponse error = new UsecaseErrorResponse(ErrorCodeMessage.EA1244_0208);
                            error.setOverrideButton1Action(UiRequestCode.APP_FINISH);
                            // If nonce2 cannot be generated, nothing is stored in ApplicationState
                            // and the flow ends with EA1244_0208.
                            resultCallback.onFailure(error);
                        }
                    }).generate();
                } else {
                    // Other certificate types need no nonce2 or signature; the URL carries only
                    // the process URL, session ID and landing parameter.
                    cancelNotifications();
                    resultCallback.onSuccess(new ExternalInterfaceResponse(
                            buildLoginUrlForTarget(sessionData.getProcessUrl(), sessionData.getSessionId(), sessionTokenParameter.getLandingParameter())));
                }
            }
            return;
        }
        // Reached only when the session ID or nonce check failed; error holds the code chosen
        // there.
        error.setOverrideButton1Action(UiRequestCode.APP_FINISH);
        resultCallback.onFailure(error);
    }

    public void start(ResultCallback<CertificateFlow, JpkiResult> resultCallback) {
        // The card reading result goes to handleUsageRestrictionResult, which answers with
        // getUserCertFlow on success.
        startCardReading(false, false, jpkiResult -> handleUsageRestrictionResult(resultCallback, jpkiResult));
    }

    /**
     * Steps run in a fixed order: FCM token refresh (not awaited), nonce generation, then URL
     * building. Every failure throws UsecaseException carrying an error whose first button action
     * is APP_FINISH.
     */
    public String buildUrl() throws UsecaseException {
        registerFcmToken();

        Result<Boolean, UsecaseErrorResponse> result = repository.generateRandomNonce();
        // A null value means the nonce step gave no result at all, so a fixed error code is
        // used. A false value means the step failed and returned its own error.
        if (result.value == null) {
            UsecaseErrorResponse error = new UsecaseErrorResponse(ErrorCodeMessage.EA0023_0053);
            error.setOverrideButton1Action(UiRequestCode.APP_FINISH);
            throw new UsecaseException("pair.first is null.", error);
        } else if (!result.value) {
            Logger.logInfo(logTag, "Failed to create a nonce.");
            result.error.setOverrideButton1Action(UiRequestCode.APP_FINISH);
            throw new UsecaseException("Failed to create a nonce.", result.error);
        }

        // buildStartLoginUrl is called only after the nonce step succeeded; a null result becomes
        // error EA1221_0201.
        String url = buildStartLoginUrl();
        if (url == null) {
            Logger.logInfo(logTag, "Failed to create the URL.");
            UsecaseErrorResponse error = new UsecaseErrorResponse(ErrorCodeMessage.EA1221_0201);
            error.setOverrideButton1Action(UiRequestCode.APP_FINISH);
            throw new UsecaseException("Failed to create the URL.", error);
        }

        return url;
    }

    public void executeAsync(ResultCallback<CertificateFlow, JpkiResult> resultCallback) {
        // Each call creates a new cached thread pool, so the callback runs off the caller's
        // thread.
        Executors.newCachedThreadPool().submit(() -> dispatchFirstStep(resultCallback));
    }

    public void executeIssue(URLSchemeParameter sessionTokenParameter, MpaDigitalCertType digitalCertType, CardSignatureResult signature, byte[] nonce1, ProviderNameList providerNameList, ResultCallback<ExternalInterfaceResponse, UsecaseErrorResponse> resultCallback) {
        // Like executeAsync, this hands the work to a new pool, and results arrive on whichever
        // thread finishes the last asynchronous step.
        Executors.newCachedThreadPool().submit(() -> routeCertRequest(digitalCertType, sessionTokenParameter, signature, nonce1, resultCallback, providerNameList));
    }

    @Override
    public CertificateFlow getUserCertFlow() {
        // The card exclusive flag set, or the quaternary flag not set, always means the card user
        // certificate flow. Only when neither holds does the flow come from the base class.
        if (CacheRepositoryImpl.getInstance().isCardExclusive()) {
            return CertificateFlow.CARD_USER_CERT;
        }

        // Reached only when the card is not exclusive.
        boolean isQuaternaryFlag = UrlSchemeLaunchChecker.create().isQuaternaryFlagSet();
        if (!isQuaternaryFlag) {
            return CertificateFlow.CARD_USER_CERT;
        }

        return super.getUserCertFlow();
    }

    /**
     * Carries what continueIssue had in scope into the whitelist check's asynchronous result.
     * Unlike continueIssue's own success path, every response built here carries a
     * ProviderNameList made from the matched entry's Japanese and English names.
     */
    class WhiteListCallback implements ResultCallback<SpTsmWhiteListItem, UsecaseErrorResponse> {
        final CardCertFlow flow;
        final MpaDigitalCertType certType;
        final CertificateAndSignatures signatures;
        final ApplicationState state;
        final URLSchemeParameter parameter;
        final SessionPayload payload;
        /**
         * Declared with the raw ResultCallback type, so the onSuccess and onFailure calls below
         * are not type-checked.
         */
        final ResultCallback callback;

        WhiteListCallback(CardCertFlow flow, MpaDigitalCertType certType, CertificateAndSignatures signatures, ApplicationState state, URLSchemeParameter parameter, SessionPayload payload, ResultCallback callback) {
            this.flow = flow;
            this.certType = certType;
            this.signatures = signatures;
            this.state = state;
            this.parameter = parameter;
            this.payload = payload;
            this.callback = callback;
        }

        @Override
        public void onSuccess(final SpTsmWhiteListItem spTsmWhiteListItem) {
            // Same split as in continueIssue: the user certificate needs a fresh 16-byte nonce2
            // and the first Base64 signature; other types get the plain login URL.
            if (MpaDigitalCertType.DIGITAL_CERT_TYPE_MY_NUMBER_CARD_USER_CERT.equals(certType)) {
                new RandomBytesGenerator(16, "SHA1PRNG", new RandomBytesGenerator.Callback() {
                    @Override
                    public void onSuccess(byte[] nonce2) {
                        // Only the first Base64 signature is used, as in continueIssue.
                        String signature = signatures.getSignatureBs64s()[0];
                        state.setSignature(signature);
                        state.setSessionId(parameter.getSessionID());
                        state.setNonce2(HexUtil.toHexString(nonce2));
                        flow.cancelNotifications();
                        ExternalInterfaceResponse response = new ExternalInterfaceResponse(flow.buildSignedLandingUrl(
                                payload.getProcessUrl(),
                                payload.getSessionId(),
                                parameter.getLandingParameter(),
                                signature,
                                HexUtil.toHexString(nonce2)));
                        // Provider names are set after the URL is built and before the callback
                        // sees the response.
                        response.setProviderNameList(new ProviderNameList(spTsmWhiteListItem.getNameJa(), spTsmWhiteListItem.getNameEn()));
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onFailure(Exception ex) {
                        Logger.logInfo(logTag, "Failed to nonce2");
                        UsecaseErrorResponse error = new UsecaseErrorResponse(ErrorCodeMessage.EA1244_0208);
                        error.setOverrideButton1Action(UiRequestCode.APP_FINISH);
                        callback.onFailure(error);
                    }
                }).generate();
            } else {
                // No state is stored on this path; only notifications are cleared before
                // answering.
                flow.cancelNotifications();
                ExternalInterfaceResponse response = new ExternalInterfaceResponse(flow.buildLoginUrlForTarget(
                        payload.getProcessUrl(),
                        payload.getSessionId(),
                        parameter.getLandingParameter()));
                response.setProviderNameList(new ProviderNameList(spTsmWhiteListItem.getNameJa(), spTsmWhiteListItem.getNameEn()));
                callback.onSuccess(response);
            }
        }

        @Override
        public void onFailure(UsecaseErrorResponse error) {
            // The incoming error is not passed on; every whitelist failure is reported as
            // EA1244_0205 with APP_FINISH.
            Logger.logInfo(logTag, "Failed to matching the whitelist.");
            UsecaseErrorResponse error1 = new UsecaseErrorResponse(ErrorCodeMessage.EA1244_0205);
            error1.setOverrideButton1Action(UiRequestCode.APP_FINISH);
            callback.onFailure(error1);
        }
    }
}
