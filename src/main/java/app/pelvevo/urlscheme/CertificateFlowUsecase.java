/*
 * Runs the URL-scheme certificate flows. Each public start or submit method hands its work to a
 * newly created cached thread pool, runs usage-restriction checks and card reading through the
 * inherited login base, checks a process URL against the whitelist, and reports one
 * ExternalInterfaceResponse or one error through the supplied callback. The first and second flows
 * end by making a nonce and building a screen URL. The whitelist flows instead pick a
 * CertificateFlow, based on whether the caller sent SpJpki data and whether a certificate is
 * recorded as issued. Sign submissions send the card's certificate and signatures to the server,
 * in some cases after a usage notification, and the returned session must match the caller's
 * session ID and nonce before a return URL is built.
 */
package app.pelvevo.urlscheme;

import app.attestation.MpaLoginBase;
import app.attestation.SeSignatureManager;
import app.attestation.UsageRestrictionChecker;
import app.common.Logger;
import app.signing.MyNumberUsecase;

import app.core.ResultCallback;

import java.util.concurrent.Executors;

import jp.co.renriza.mnb.card.access.usecase.mnb.jpki.CardSignatureResult;
import jp.go.fentaro.jpki.constants.BasicInfoAcquisitionDestinationType;
import jp.go.fentaro.jpki.constants.CertificateFlow;
import jp.go.fentaro.jpki.constants.ErrorCodeMessage;
import jp.go.fentaro.jpki.constants.MpaDigitalCertType;
import jp.go.fentaro.jpki.constants.TerminalStatus;
import jp.go.fentaro.jpki.constants.UiRequestCode;
import jp.go.fentaro.jpki.data.repository.impl.PreferencesRepositoryImpl;
import jp.go.fentaro.jpki.model.ExternalInterfaceResponse;
import jp.go.fentaro.jpki.model.ProviderNameList;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;
import jp.go.fentaro.mpa.domain.model.mnbcard.CertificateAndSignatures;
import jp.go.fentaro.mpa.domain.model.urlscheme.URLSchemeParameter;
import jp.go.fentaro.sptsmfiledl.model.whitelist.SpTsmWhiteListItem;

import jpki.app.JpkiResult;

import app.util.Result;

import response.SessionDetails;
import response.SessionStatusInfo;

/**
 * Card reading, server requests, loginRepository and the URL builders used below all come from
 * MpaLoginBase; the fields declared here are final, so concurrent flows share only these three
 * collaborators.
 */
public class CertificateFlowUsecase extends MpaLoginBase {
    /**
     * Log tag passed to every Logger call in this class.
     */
    private static final String TAG = "m";

    /**
     * Makes nonces and runs the asynchronous whitelist lookup, checkWhiteList2, that the
     * URL-building and session-checking steps depend on.
     */
    private final SeSignatureManager seSignatureManager;

    /**
     * Runs the first usage-restriction step that opens the first, second and whitelist flows.
     */
    private final UsageRestrictionChecker usageRestrictionChecker;

    /**
     * Sends the usage notification that some certificate types need before their signatures are
     * submitted.
     */
    private final MyNumberUsecase myNumberUsecase;

    /**
     * Stores the collaborators as given; createDefault wires in the standard instances.
     */
    public CertificateFlowUsecase(SeSignatureManager seSignatureManager, UsageRestrictionChecker usageRestrictionChecker, MyNumberUsecase myNumberUsecase) {
        this.seSignatureManager = seSignatureManager;
        this.usageRestrictionChecker = usageRestrictionChecker;
        this.myNumberUsecase = myNumberUsecase;
    }

    /**
     * Looks up the process URL in the whitelist and, only on a match, makes a nonce and builds the
     * service screen URL. The response carries the entry's Japanese and English provider names
     * plus the URL. Every failure path sets button 1 to APP_FINISH and reaches the callback as
     * JpkiResult(false, ...), with EA0520_0244 as the code when no other error exists.
     */
    public void buildPrimaryScreenUrl(URLSchemeParameter parameter, ResultCallback<ExternalInterfaceResponse, JpkiResult> callback) {
        ResultCallback<SpTsmWhiteListItem, UsecaseErrorResponse> whiteListCallback = new ResultCallback<>() {
            @Override
            public void onSuccess(SpTsmWhiteListItem whiteListItem) {
                // The nonce is made only after the whitelist has accepted the URL, so a rejected
                // URL never triggers nonce generation.
                Result randomResult = CertificateFlowUsecase.this.seSignatureManager.generateRandomNonce();
                // Nonce generation failed when it reported false or returned an error
                if (randomResult.value != null && !((Boolean) randomResult.value).booleanValue() || randomResult.error != null) {
                    Logger.logInfo(TAG, "Failed to create a nonce.");
                    // The manager's own error is preferred. For value=false and error=null the
                    // condition above is true (&& binds before ||), so a new EA0520_0244 error is
                    // built; for value=null and error=null the condition is false and the flow
                    // continues.
                    UsecaseErrorResponse nonceError = randomResult.error != null ? (UsecaseErrorResponse) randomResult.error : new UsecaseErrorResponse(ErrorCodeMessage.EA0520_0244);
                    nonceError.setOverrideButton1Action(UiRequestCode.APP_FINISH);
                    callback.onFailure(new JpkiResult(false, nonceError));
                    return;
                }
                // A null URL from the inherited builder is treated as a failure and falls through
                // to the EA0520_0244 error below.
                String url = CertificateFlowUsecase.this.buildServiceScreenUrl(parameter);
                if (url != null) {
                    ExternalInterfaceResponse response = new ExternalInterfaceResponse();
                    response.setProviderNameList(new ProviderNameList(whiteListItem.getNameJa(), whiteListItem.getNameEn()));
                    response.setScreenCallUrl(url);
                    callback.onSuccess(response);
                    return;
                }
                Logger.logInfo(TAG, "Failed to create the URL.");
                UsecaseErrorResponse errorResponse = new UsecaseErrorResponse(ErrorCodeMessage.EA0520_0244);
                errorResponse.setOverrideButton1Action(UiRequestCode.APP_FINISH);
                callback.onFailure(new JpkiResult(false, errorResponse));
            }

            @Override
            public void onFailure(UsecaseErrorResponse error) {
                // The whitelist's own error is kept, but its first button is forced to finish the
                // app.
                error.setOverrideButton1Action(UiRequestCode.APP_FINISH);
                callback.onFailure(new JpkiResult(false, error));
            }
        };
        // The whitelist lookup is asynchronous; all of the work above runs later inside its
        // callback.
        seSignatureManager.checkWhiteList2(parameter.getProcessURL(), whiteListCallback);
    }

    /**
     * Mirrors buildPrimaryScreenUrl, but builds the start screen URL and falls back to EA0520_0242
     * instead of EA0520_0244.
     */
    public void buildAlternateScreenUrl(URLSchemeParameter parameter, ResultCallback<ExternalInterfaceResponse, JpkiResult> callback) {
        ResultCallback<SpTsmWhiteListItem, UsecaseErrorResponse> whiteListCallback = new ResultCallback<>() {
            @Override
            public void onSuccess(SpTsmWhiteListItem whiteListItem) {
                Result randomResult = CertificateFlowUsecase.this.seSignatureManager.generateRandomNonce();
                // Nonce generation failed when it reported false or returned an error
                if (randomResult.value != null && !((Boolean) randomResult.value).booleanValue() || randomResult.error != null) {
                    Logger.logInfo(TAG, "Failed to create a nonce.");
                    // Same precedence as the primary flow: value=false with error=null yields a
                    // new EA0520_0242 error, and value=null with error=null counts as success.
                    UsecaseErrorResponse nonceError = randomResult.error != null ? (UsecaseErrorResponse) randomResult.error : new UsecaseErrorResponse(ErrorCodeMessage.EA0520_0242);
                    nonceError.setOverrideButton1Action(UiRequestCode.APP_FINISH);
                    callback.onFailure(new JpkiResult(false, nonceError));
                    return;
                }
                String url = CertificateFlowUsecase.this.buildStartScreenUrl(parameter);
                if (url != null) {
                    ExternalInterfaceResponse response = new ExternalInterfaceResponse();
                    response.setProviderNameList(new ProviderNameList(whiteListItem.getNameJa(), whiteListItem.getNameEn()));
                    response.setScreenCallUrl(url);
                    callback.onSuccess(response);
                    return;
                }
                Logger.logInfo(TAG, "Failed to create the URL.");
                UsecaseErrorResponse errorResponse = new UsecaseErrorResponse(ErrorCodeMessage.EA0520_0242);
                errorResponse.setOverrideButton1Action(UiRequestCode.APP_FINISH);
                callback.onFailure(new JpkiResult(false, errorResponse));
            }

            @Override
            public void onFailure(UsecaseErrorResponse error) {
                error.setOverrideButton1Action(UiRequestCode.APP_FINISH);
                callback.onFailure(new JpkiResult(false,error));
            }
        };
        seSignatureManager.checkWhiteList2(parameter.getProcessURL(), whiteListCallback);
    }

    /**
     * Returns as soon as the task is submitted; the restriction check then runs on a thread of a
     * new cached pool and leads to runRestrictionCheck(false), and from there to
     * buildPrimaryScreenUrl.
     */
    public void startFirstFlow(URLSchemeParameter parameter, ResultCallback<ExternalInterfaceResponse, JpkiResult> callback) {
        Executors.newCachedThreadPool().submit(() -> runFirstRestrictionCheck(parameter, callback));
    }

    private void runFirstRestrictionCheck(URLSchemeParameter parameter, ResultCallback<ExternalInterfaceResponse, JpkiResult> callback) {
        // Success requires both isSuccess() and a null error; only then does card reading start
        // with secondFlow=false.
        this.usageRestrictionChecker.executeUsageRestrictionFirstWithoutUpdate(result -> {
                    if (result.isSuccess() && result.getError() == null) {
                        runRestrictionCheck(false, parameter, callback);
                        return;
                    }
                    // Only these three restriction codes are forced to finish the app; any other
                    // restriction error keeps its own button action.
                    if (ErrorCodeMessage.EA0023_0325.equals(result.getError().getUsecaseErrorCode()) || ErrorCodeMessage.EA0022_0326.equals(result.getError().getUsecaseErrorCode()) || ErrorCodeMessage.EA0022_0327.equals(result.getError().getUsecaseErrorCode())) {
                        result.getError().setOverrideButton1Action(UiRequestCode.APP_FINISH);
                    }
                    // The restriction result object itself is forwarded as the failure, not
                    // wrapped in a new JpkiResult.
                    callback.onFailure(result);
                }
        );
    }

    /**
     * Unlike startFirstFlow, this passes isSignatureEnd=true to card reading, ends in
     * checkFirstWhiteList, and reports errors as bare UsecaseErrorResponse values.
     */
    public void startWhiteListFlow(URLSchemeParameter parameter, ResultCallback<ExternalInterfaceResponse, UsecaseErrorResponse> callback) {
        Executors.newCachedThreadPool().submit(() -> checkUsageRestriction(true, callback, () -> checkFirstWhiteList(parameter, callback)));
    }

    /**
     * The device checks that startFirstFlow and startSecondFlow run (their results are what the
     * certificate flows read), then the next step. The request that hands back to the app may
     * come to a fresh process, where nothing has run them yet.
     */
    private void checkUsageRestriction(boolean isSignatureEnd, ResultCallback<ExternalInterfaceResponse, UsecaseErrorResponse> callback, Runnable next) {
        // Chains two asynchronous steps: the first restriction check, then
        // startCardReading(isSignatureEnd, true). The next step runs only when both report success
        // with no error. Failures from either step are forwarded without the APP_FINISH override
        // that the whitelist steps add.
        this.usageRestrictionChecker.executeUsageRestrictionFirstWithoutUpdate(first -> {
            if (!first.isSuccess() || first.getError() != null) {
                callback.onFailure(first.getError());
                return;
            }
            // The second argument is true here, as it is in runRestrictionCheck.
            startCardReading(isSignatureEnd, true, second -> {
                if (second.isSuccess() && second.getError() == null) {
                    next.run();
                } else {
                    callback.onFailure(second.getError());
                }
            });
        });
    }

    /**
     * Chooses the signature-certificate flow after a whitelist match, without making a nonce.
     * Examples: with no SpJpki the result is CARD_SIGN_CERT; with SpJpki and a signature
     * certificate recorded as issued it is MOBILE_SIGN_CERT; with SpJpki and no issued certificate
     * it is CARD_SIGN_CERT.
     */
    private void checkFirstWhiteList(URLSchemeParameter parameter, ResultCallback<ExternalInterfaceResponse, UsecaseErrorResponse> callback) {
        ResultCallback<SpTsmWhiteListItem, UsecaseErrorResponse> whiteListCallback = new ResultCallback<>() {
            @Override
            public void onSuccess(SpTsmWhiteListItem whiteListItem) {
                ExternalInterfaceResponse response = new ExternalInterfaceResponse();
                response.setProviderNameList(new ProviderNameList(whiteListItem.getNameJa(), whiteListItem.getNameEn()));
                if (parameter.getSpJpki() == null) {
                    Logger.logDebug(TAG,"SpJpki is null.");
                    response.setCertificateFlow(CertificateFlow.CARD_SIGN_CERT);
                    callback.onSuccess(response);
                } else {
                    // loginRepository is inherited from the base class; its issued flag alone
                    // decides between the mobile and card flows.
                    response.setCertificateFlow(loginRepository.isSignatureCertificateIssued() ? CertificateFlow.MOBILE_SIGN_CERT : CertificateFlow.CARD_SIGN_CERT);
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(UsecaseErrorResponse error) {
                // Whitelist rejection ends the flow with the app set to finish.
                error.setOverrideButton1Action(UiRequestCode.APP_FINISH);
                callback.onFailure(error);
            }
        };
        this.seSignatureManager.checkWhiteList2(parameter.getProcessURL(), whiteListCallback);
    }

    /**
     * Second-flow entry point: runs on a new cached pool's thread and leads to
     * runRestrictionCheck(true), and from there to buildAlternateScreenUrl.
     */
    public void startSecondFlow(URLSchemeParameter parameter, ResultCallback<ExternalInterfaceResponse, JpkiResult> callback) {
        Executors.newCachedThreadPool().submit(() -> runSecondRestrictionCheck(parameter, callback));
    }

    private void runSecondRestrictionCheck(URLSchemeParameter parameter, ResultCallback<ExternalInterfaceResponse, JpkiResult> callback) {
        // Same as the first flow's check except that card reading gets secondFlow=true; the same
        // three codes are forced to APP_FINISH.
        this.usageRestrictionChecker.executeUsageRestrictionFirstWithoutUpdate(result -> {
                    if (result.isSuccess() && result.getError() == null) {
                        runRestrictionCheck(true, parameter, callback);
                        return;
                    }
                    if (ErrorCodeMessage.EA0023_0325.equals(result.getError().getUsecaseErrorCode()) || ErrorCodeMessage.EA0022_0326.equals(result.getError().getUsecaseErrorCode()) || ErrorCodeMessage.EA0022_0327.equals(result.getError().getUsecaseErrorCode())) {
                        result.getError().setOverrideButton1Action(UiRequestCode.APP_FINISH);
                    }
                    callback.onFailure(result);
                }
        );
    }

    /**
     * Passes isSignatureEnd=false to card reading, then picks the user-certificate flow in
     * checkSecondWhiteList.
     */
    public void startWhiteListFlowAlt(URLSchemeParameter parameter, ResultCallback<ExternalInterfaceResponse, UsecaseErrorResponse> callback) {
        Executors.newCachedThreadPool().submit(() -> checkUsageRestriction(false, callback, () -> checkSecondWhiteList(parameter, callback)));
    }

    /**
     * User-certificate counterpart of checkFirstWhiteList. With no SpJpki the result is
     * CARD_USER_CERT. With SpJpki and a user certificate recorded as issued, the inherited
     * getUserCertFlow decides. Otherwise the result is CARD_USER_CERT.
     */
    private void checkSecondWhiteList(URLSchemeParameter parameter, ResultCallback<ExternalInterfaceResponse, UsecaseErrorResponse> callback) {
        ResultCallback<SpTsmWhiteListItem, UsecaseErrorResponse> whiteListCallback = new ResultCallback<>() {
            @Override
            public void onSuccess(SpTsmWhiteListItem whiteListItem) {
                ExternalInterfaceResponse response = new ExternalInterfaceResponse();
                response.setProviderNameList(new ProviderNameList(whiteListItem.getNameJa(), whiteListItem.getNameEn()));
                if (parameter.getSpJpki() == null) {
                    Logger.logDebug(TAG,"SpJpki is null.");
                    response.setCertificateFlow(CertificateFlow.CARD_USER_CERT);
                    callback.onSuccess(response);
                } else {
                    response.setCertificateFlow(loginRepository.isUserCertificateIssued() ? getUserCertFlow() : CertificateFlow.CARD_USER_CERT);
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(UsecaseErrorResponse error) {
                error.setOverrideButton1Action(UiRequestCode.APP_FINISH);
                callback.onFailure(error);
            }
        };
        this.seSignatureManager.checkWhiteList2(parameter.getProcessURL(), whiteListCallback);
    }

    /**
     * secondFlow does two jobs: it is the first argument to card reading, and it selects the URL
     * builder. Example: true reads in second-flow mode and then builds the start screen URL; false
     * builds the service screen URL.
     */
    public void runRestrictionCheck(boolean secondFlow, URLSchemeParameter parameter, ResultCallback<ExternalInterfaceResponse, JpkiResult> callback) {
        startCardReading(secondFlow, true, result -> {
                    if (result.isSuccess() && result.getError() == null) {
                        if (secondFlow) {
                            buildAlternateScreenUrl(parameter, callback);
                        } else {
                            buildPrimaryScreenUrl(parameter, callback);
                        }
                        return;
                    }
                    // On failure the card-reading result is tagged through setMessage, and the
                    // value that call returns is what gets forwarded.
                    callback.onFailure(result.setMessage("TAG_EXECUTE_USAGE_RESTRICTION_SECOND_FAIL"));
                }
        );
    }

    /**
     * Asks the server for certificate status, carrying only the terminal status, then checks the
     * returned session in verifyUserSession.
     */
    public void startTerminalStatusFlow(URLSchemeParameter parameter, TerminalStatus status, ResultCallback<ExternalInterfaceResponse, JpkiResult> callback) {
        Executors.newCachedThreadPool().submit(() -> startTerminalFlow(parameter, status, callback));
    }

    private void startTerminalFlow(URLSchemeParameter parameter, TerminalStatus terminalStatus, ResultCallback<ExternalInterfaceResponse, JpkiResult> callback) {
        ResultCallback<SessionDetails, UsecaseErrorResponse> serverCallback = new ResultCallback<SessionDetails, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(SessionDetails sessionDetails) {
                verifyUserSession(sessionDetails, parameter, callback);
            }

            @Override
            public void onFailure(UsecaseErrorResponse error) {
                error.setOverrideButton1Action(UiRequestCode.APP_FINISH);
                // Server failures here set APP_FINISH and use JpkiResult(true, ...), whereas the
                // URL-building failures above use false.
                callback.onFailure(new JpkiResult(true, error));
            }
        };
        // The certificate, certificate type and digest are all null because this request carries
        // only the terminal status.
        requestCertificateStatus(parameter, null, terminalStatus, null, null, serverCallback);
    }

    /**
     * Hands the work to a new cached pool; the argument order changes when it is passed to
     * dispatchCertificateSign.
     */
    public void submitCertificateSign(URLSchemeParameter parameter, MpaDigitalCertType digitalCertType, CardSignatureResult signatureResult, byte[] certDigest, ProviderNameList providerNameList, ResultCallback<ExternalInterfaceResponse, JpkiResult> callback) {
        Executors.newCachedThreadPool().submit(
                () -> dispatchCertificateSign(digitalCertType, parameter, signatureResult, certDigest, callback, providerNameList)
        );
    }

    private void dispatchCertificateSign(MpaDigitalCertType digitalCertType, URLSchemeParameter parameter, CardSignatureResult signatureResult, byte[] certDigest, ResultCallback<ExternalInterfaceResponse, JpkiResult> callback, ProviderNameList providerNameList) {
        // The card user certificate goes straight to the certificate-status request. Every other
        // type first sends a usage notification, with its type converted to the SpTsm type, and
        // continues only if that notification succeeds.
        if (MpaDigitalCertType.DIGITAL_CERT_TYPE_MY_NUMBER_CARD_USER_CERT.equals(digitalCertType)) {
            ResultCallback<SessionDetails, UsecaseErrorResponse> serverCallback = new ResultCallback<SessionDetails, UsecaseErrorResponse>() {
                @Override
                public void onSuccess(SessionDetails sessionDetails) {
                    verifyUserSession(sessionDetails, parameter, callback);
                }

                @Override
                public void onFailure(UsecaseErrorResponse error) {
                    // Unlike startTerminalFlow, server errors here pass on without the APP_FINISH
                    // override.
                    callback.onFailure(new JpkiResult(true, error));
                }
            };
            // Sends the card's certificate and signatures with NORMAL status, the certificate type
            // and the digest.
            requestCertificateStatus(parameter, new CertificateAndSignatures(signatureResult.getCert(), signatureResult.getSignatures()), TerminalStatus.NORMAL, digitalCertType, certDigest, serverCallback);
        } else {
            myNumberUsecase.submitUsageNotificationAsync(MpaDigitalCertType.convertToSpTsmDigitalCertType(digitalCertType), providerNameList, result -> onCertificateSignResult(callback, parameter, signatureResult, digitalCertType, certDigest, result));
        }
    }

    /**
     * A failed notification result is forwarded unchanged. On success, the same certificate-status
     * request as the user-certificate branch is sent.
     */
    private void onCertificateSignResult(ResultCallback<ExternalInterfaceResponse, JpkiResult> callback, URLSchemeParameter parameter, CardSignatureResult signatureResult, MpaDigitalCertType digitalCertType, byte[] certDigest, JpkiResult result) {
        if (!result.isSuccess()) {
            callback.onFailure(result);
            return;
        }
        ResultCallback<SessionDetails, UsecaseErrorResponse> serverCallback = new ResultCallback<SessionDetails, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(SessionDetails sessionDetails) {
                verifyUserSession(sessionDetails, parameter, callback);
            }

            @Override
            public void onFailure(UsecaseErrorResponse error) {
                callback.onFailure(new JpkiResult(true, error));
            }
        };
        requestCertificateStatus(parameter, new CertificateAndSignatures(signatureResult.getCert(), signatureResult.getSignatures()), TerminalStatus.NORMAL, digitalCertType, certDigest, serverCallback);
    }

    /**
     * Smartphone-sign counterpart of submitCertificateSign; its callback takes a bare
     * UsecaseErrorResponse rather than a JpkiResult.
     */
    public void submitSmartphoneSignInBackground(URLSchemeParameter parameter, MpaDigitalCertType digitalCertType, CardSignatureResult certSignatures, ProviderNameList providerNameList, ResultCallback<ExternalInterfaceResponse, UsecaseErrorResponse> callback) {
        Executors.newCachedThreadPool().submit(
                () -> dispatchSmartphoneSign(digitalCertType, providerNameList, callback, parameter, certSignatures)
        );
    }

    private void dispatchSmartphoneSign(MpaDigitalCertType digitalCertType, ProviderNameList providerNameList, ResultCallback<ExternalInterfaceResponse, UsecaseErrorResponse> callback, URLSchemeParameter parameter, CardSignatureResult signatureResult) {
        // The reverse of dispatchCertificateSign: only the smartphone-signature type needs the
        // usage notification first, and every other type registers its signature directly. The
        // server replies with a SessionStatusInfo, which verifySignSession checks.
        if (MpaDigitalCertType.DIGITAL_CERT_TYPE_SMARTPHONE_SIGNATURE.equals(digitalCertType)) {
            myNumberUsecase.submitUsageNotificationAsync(MpaDigitalCertType.convertToSpTsmDigitalCertType(digitalCertType), providerNameList,
                    result -> onSmartphoneSignResult(callback, parameter, signatureResult, digitalCertType, result));
        } else {
            ResultCallback<SessionStatusInfo, UsecaseErrorResponse> serverCallback = new ResultCallback<SessionStatusInfo, UsecaseErrorResponse>() {
                @Override
                public void onSuccess(SessionStatusInfo sessionStatusInfo) {
                    verifySignSession(sessionStatusInfo, parameter, callback);
                }

                @Override
                public void onFailure(UsecaseErrorResponse error) {
                    error.setOverrideButton1Action(UiRequestCode.APP_FINISH);
                    callback.onFailure(error);
                }
            };
            // The signature registration sends no digest, unlike the certificate-status request.
            registerSignature(parameter, new CertificateAndSignatures(signatureResult.getCert(), signatureResult.getSignatures()), digitalCertType, serverCallback);
        }
    }

    /**
     * Because the callback takes a bare error, a failed notification is unwrapped from its
     * JpkiResult and set to finish the app.
     */
    private void onSmartphoneSignResult(ResultCallback<ExternalInterfaceResponse, UsecaseErrorResponse> callback, URLSchemeParameter parameter, CardSignatureResult signatureResult, MpaDigitalCertType digitalCertType, JpkiResult result) {
        if (!result.isSuccess()) {
            result.getError().setOverrideButton1Action(UiRequestCode.APP_FINISH);
            callback.onFailure(result.getError());
            return;
        }
        ResultCallback<SessionStatusInfo, UsecaseErrorResponse> serverCallback = new ResultCallback<SessionStatusInfo, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(SessionStatusInfo sessionStatusInfo) {
                verifySignSession(sessionStatusInfo, parameter, callback);
            }

            @Override
            public void onFailure(UsecaseErrorResponse error) {
                error.setOverrideButton1Action(UiRequestCode.APP_FINISH);
                callback.onFailure(error);
            }
        };
        registerSignature(parameter, new CertificateAndSignatures(signatureResult.getCert(), signatureResult.getSignatures()), digitalCertType, serverCallback);
    }

    /**
     * Checks run in a fixed order: session ID, then nonce, then process URL. Each mismatch fails
     * with JpkiResult(true, code) and sets no APP_FINISH override. The caller's session ID has
     * equals called on it, so it must be non-null.
     */
    private void verifyUserSession(SessionDetails sessionDetails, URLSchemeParameter parameter, ResultCallback<ExternalInterfaceResponse, JpkiResult> callback) {
        if (!parameter.getSessionID().equals(sessionDetails.getSessionId())) {
            Logger.logInfo(TAG,"Failed to compare session ID.");
            callback.onFailure(new JpkiResult(true, new UsecaseErrorResponse(ErrorCodeMessage.EA0522_0270)));
            return;
        }
        // The nonce the server returned is checked with the inherited isSessionIdMatch.
        if (!isSessionIdMatch(sessionDetails.getNonce())) {
            Logger.logInfo(TAG,"Failed to compare a nonce.");
            callback.onFailure(new JpkiResult(true, new UsecaseErrorResponse(ErrorCodeMessage.EA0522_0271)));
            return;
        }
        // With no process URL, the flow succeeds with a response holding a null URL and no
        // provider names, and the whitelist is never consulted.
        if (sessionDetails.getProcessUrl() == null) {
            callback.onSuccess(new ExternalInterfaceResponse(sessionDetails.getProcessUrl()));
            return;
        }
        // The URL supplied by the server is checked against the whitelist before it is used.
        seSignatureManager.checkWhiteList2(sessionDetails.getProcessUrl(), new ResultCallback<SpTsmWhiteListItem, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(SpTsmWhiteListItem whiteListItem) {
                // The return URL joins the server's process URL with the caller's session ID
                // through the inherited buildSessionUrl.
                ExternalInterfaceResponse response = new ExternalInterfaceResponse(buildSessionUrl(sessionDetails.getProcessUrl(), parameter.getSessionID()));
                response.setProviderNameList(new ProviderNameList(whiteListItem.getNameJa(), whiteListItem.getNameEn()));
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(UsecaseErrorResponse error) {
                Logger.logInfo(TAG,"Failed to matching the whitelist.");
                // Whatever error the whitelist reported is replaced by EA0546_0272.
                callback.onFailure(new JpkiResult(true, new UsecaseErrorResponse(ErrorCodeMessage.EA0546_0272)));
            }
        });
    }

    /**
     * Runs the same session-ID and nonce checks as verifyUserSession, but the error code depends
     * on the stored destination, and every failure sets APP_FINISH.
     */
    private void verifySignSession(SessionStatusInfo sessionStatusInfo, URLSchemeParameter parameter, ResultCallback<ExternalInterfaceResponse, UsecaseErrorResponse> callback) {
        if (!parameter.getSessionID().equals(sessionStatusInfo.getSessionId())) {
            UsecaseErrorResponse error;
            Logger.logInfo(TAG,"Failed to compare session ID.");
            // Example: with destination NONE a session-ID mismatch gives EA0522_0268, and with any
            // other destination it gives EA0822_0182. The nonce check below pairs EA0522_0269 with
            // EA0822_0183 in the same way.
            if (!BasicInfoAcquisitionDestinationType.NONE.equals(PreferencesRepositoryImpl.getInstance().getDestination())) {
                error = new UsecaseErrorResponse(ErrorCodeMessage.EA0822_0182);
            } else {
                error = new UsecaseErrorResponse(ErrorCodeMessage.EA0522_0268);
            }
            error.setOverrideButton1Action(UiRequestCode.APP_FINISH);
            callback.onFailure(error);
            return;
        }
        if (!isSessionIdMatch(sessionStatusInfo.getNonce())) {
            UsecaseErrorResponse error;
            Logger.logInfo(TAG,"Failed to compare a nonce.");
            if (!BasicInfoAcquisitionDestinationType.NONE.equals(PreferencesRepositoryImpl.getInstance().getDestination())) {
                error = new UsecaseErrorResponse(ErrorCodeMessage.EA0822_0183);
            } else {
                error = new UsecaseErrorResponse(ErrorCodeMessage.EA0522_0269);
            }
            error.setOverrideButton1Action(UiRequestCode.APP_FINISH);
            callback.onFailure(error);
            return;
        }
        // Unlike verifyUserSession, there is no whitelist check and no provider names; the
        // server's process URL goes as-is to the inherited buildSessionUrlIfPresent.
        callback.onSuccess(new ExternalInterfaceResponse(buildSessionUrlIfPresent(sessionStatusInfo.getProcessUrl(), parameter.getSessionID())));
    }

    /**
     * Builds an instance wired with each collaborator's create() factory.
     */
    public static CertificateFlowUsecase createDefault() {
        return new CertificateFlowUsecase(SeSignatureManager.create(),
                UsageRestrictionChecker.create(),
                MyNumberUsecase.create());
    }

}
