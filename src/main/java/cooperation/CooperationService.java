package cooperation;

import android.nfc.tech.IsoDep;

import app.asn.Asn1Node;
import app.asn.CertDecodeExtension;
import app.asn.CertificateParser;
import android.util.Base64;

import app.attestation.MpaLoginBase;
import app.common.HexUtil;
import app.pelvevo.urlscheme.CertificateFlowUsecase;
import app.signing.MyNumberUsecase;
import app.common.Logger;
import app.core.ResultCallback;
import app.model.CardError;

import combination.CombinationInput;

import java.util.ArrayList;
import java.util.concurrent.Executors;

import jp.go.fentaro.jpki.constants.BasicInfoAcquisitionDestinationType;
import jp.go.fentaro.jpki.constants.CertificateFlow;
import jp.go.fentaro.jpki.constants.ErrorCodeMessage;
import jp.go.fentaro.jpki.constants.TerminalStatus;
import jp.go.fentaro.jpki.constants.UiRequestCode;
import jp.go.fentaro.jpki.model.BasicInfoEntity;
import jp.go.fentaro.jpki.model.ExternalInterfaceResponse;
import jp.go.fentaro.jpki.model.ProviderNameList;
import jp.go.fentaro.jpki.model.SignatureBusinessResponse;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;
import jp.go.fentaro.mpa.domain.model.urlscheme.URLSchemeParameter;

import jpki.app.JpkiResult;

import response.SessionResponse;

import usecase.UsageCallback;

/**
 * Browser and app cooperation steps of the basic-four-information flow: reading the four items
 * from the card or from the smartphone's certificate, the combination value, sending the items to
 * the portal, and the cancel or error notice. Results come back through callbacks.
 */
public class CooperationService extends MpaLoginBase {
    private static final String TAG = CooperationService.class.getSimpleName();
    private static CooperationService instance;

    /**
     * Synchronized so concurrent first calls create one instance; the recorded acquisition
     * destination lives in it and is shared by all flows.
     */
    public static synchronized CooperationService getInstance() {
        if (instance == null) {
            instance = new CooperationService();
        }
        return instance;
    }

    /**
     * Tells the portal that the flow ended with the given terminal status.
     */
    public void cancelFlow(URLSchemeParameter parameter, TerminalStatus status, UsageCallback<JpkiResult> callback) {
        // Runs off the calling thread, and the callback comes on a pool thread, not the main
        // thread.
        Executors.newCachedThreadPool().submit(() -> requestVerification(parameter, status, callback));
    }

    /**
     * Reads the combination value from the card, which ties the sent items to this card.
     */
    public void readCombinationInput(IsoDep isoDep, ResultCallback<CombinationInput, SignatureBusinessResponse> callback) {
        // Any card error becomes the same OTHER_ERRORS response with EA0849_0105, so the card's
        // own error detail is not passed on.
        cardRepository.sendCommand(isoDep, (combination, error) -> {
            if (error == null) {
                callback.onSuccess(combination);
                return;
            }
            Logger.logInfo(TAG, "Failed to read the combination value.");
            callback.onFailure(new SignatureBusinessResponse(null, SignatureBusinessResponse.SignatureResultCode.OTHER_ERRORS,
                    new UsecaseErrorResponse(ErrorCodeMessage.EA0849_0105)));
        });
    }

    /**
     * Verifies the input-support PIN and reads the four items from the card.
     */
    public void acquireBasicInfoFromCard(URLSchemeParameter parameter, IsoDep isoDep, String pin, boolean isAppCooperation,
                                         ResultCallback<BasicInfoEntity, UsecaseErrorResponse> callback) {
        // On failure the retry count decides the code; see toCardError.
        cardRepository.verifyPin(isoDep, pin, (basicInfo, error) -> {
            if (error == null) {
                callback.onSuccess(new BasicInfoEntity(basicInfo));
            } else {
                callback.onFailure(toCardError(error, isAppCooperation));
            }
        });
    }

    /**
     * Takes the four items from the extensions of the smartphone's certificate.
     *
     * @param certificate DER bytes of the certificate read from the smartphone
     */
    public void acquireBasicInfoFromSmartphone(URLSchemeParameter parameter, byte[] certificate, boolean isAppCooperation,
                                               ResultCallback<BasicInfoEntity, UsecaseErrorResponse> callback) {
        // Decoding runs on a pool thread, and both callbacks are called there.
        Executors.newCachedThreadPool().submit(() -> {
            CertDecodeExtension extension = new CertDecodeExtension();
            try {
                // A negative return is turned into an exception so that it and a parse failure
                // reach the same catch. App cooperation reports EA0840_0109 and browser
                // cooperation reports EA0849_0105.
                if (extension.decodeExtensions(new CertificateParser(new Asn1Node(certificate)), new ArrayList()) < 0) {
                    throw new IllegalStateException("decodeExtensions failed");
                }
            } catch (Exception e) {
                Logger.logInfo(TAG, "Failed to decode the certificate.");
                callback.onFailure(new UsecaseErrorResponse(isAppCooperation ? ErrorCodeMessage.EA0840_0109 : ErrorCodeMessage.EA0849_0105));
                return;
            }
            // Outside the try, so an exception thrown by the callback is not reported as a decode
            // failure.
            callback.onSuccess(new BasicInfoEntity(extension));
        });
    }

    /**
     * Sends the four items (and the combination value, when one was read) to the portal. The
     * answer must carry this session's ID and nonce; the result is the URL to open next.
     */
    public void sendBasicInfo(URLSchemeParameter parameter, BasicInfoEntity basicInfo, byte[] srcMessage,
                              ResultCallback<ExternalInterfaceResponse, UsecaseErrorResponse> callback) {
        Executors.newCachedThreadPool().submit(() -> requestBasicInfo(parameter, basicInfo, null, srcMessage,
                new ResultCallback<SessionResponse, UsecaseErrorResponse>() {
                    @Override
                    public void onSuccess(SessionResponse response) {
                        UsecaseErrorResponse error;
                        // parameter.getSessionID() must not be null; a null response ID counts as
                        // a mismatch. The session ID is checked before the nonce, and EA0822_0182
                        // and EA0822_0183 tell which check failed.
                        if (!parameter.getSessionID().equals(response.getSessionId())) {
                            Logger.logInfo(TAG, "Failed to compare session ID.");
                            error = new UsecaseErrorResponse(ErrorCodeMessage.EA0822_0182);
                        } else if (!isSessionIdMatch(response.getNonce())) {
                            Logger.logInfo(TAG, "Failed to compare a nonce.");
                            error = new UsecaseErrorResponse(ErrorCodeMessage.EA0822_0183);
                        } else {
                            callback.onSuccess(new ExternalInterfaceResponse(
                                    buildSessionUrlIfPresent(response.getProcessUrl(), parameter.getSessionID())));
                            return;
                        }
                        // Both mismatch errors set button 1 to finish the app, so the user cannot
                        // go on with a session that does not match.
                        error.setOverrideButton1Action(UiRequestCode.APP_FINISH);
                        callback.onFailure(error);
                    }

                    @Override
                    public void onFailure(UsecaseErrorResponse error) {
                        // Failures from the request itself pass on unchanged, without the
                        // APP_FINISH override.
                        callback.onFailure(error);
                    }
                }));
    }

    /**
     * No tries left means the PIN has locked; tries left means a wrong PIN. Any other failure is
     * an error of the app or browser cooperation.
     */
    private UsecaseErrorResponse toCardError(CardError error, boolean isAppCooperation) {
        // Retry count examples: 0 gives EA0840_0108 (locked), 3 gives EA0840_0107 (wrong PIN), and
        // a negative count falls through to the cooperation error.
        if (error.getRetryCount() == 0) {
            return new UsecaseErrorResponse(ErrorCodeMessage.EA0840_0108);
        }
        if (error.getRetryCount() > 0) {
            return new UsecaseErrorResponse(ErrorCodeMessage.EA0840_0107);
        }
        return new UsecaseErrorResponse(isAppCooperation ? ErrorCodeMessage.EA0840_0109 : ErrorCodeMessage.EA0849_0105);
    }
    /**
     * Whether the nonce of a signature request is the one this app stored when it started the
     * basic-four-information cooperation (the request then belongs to that cooperation). The
     * request carries the nonce as hex; the stored one is Base64. The app keeps the stored nonce for
     * such a request only while the four items' destination is recorded (EventControlFragment
     * resets it to NONE and makes a new nonce for any other signature request).
     */
    public boolean matchesNonce(String nonce) {
        // No comparison is made when there is no nonce or no recorded destination.
        if (nonce == null || getAcquisitionDestinationType() == BasicInfoAcquisitionDestinationType.NONE) {
            return false;
        }
        try {
            // The hex is turned into bytes, then into Base64 without line breaks to match the
            // stored form; for example, "0a0b" gives bytes 0x0A 0x0B, which gives "Cgs=".
            return isSessionIdMatch(Base64.encodeToString(HexUtil.fromHexString(nonce), Base64.NO_WRAP));
        } catch (RuntimeException e) {
            Logger.logInfo(TAG, "The nonce is not hex.");
            return false;
        }
    }

    /**
     * App cooperation: provider names and the signature certificate flow for the four items.
     */
    public void fetchAppCooperationFlow(URLSchemeParameter parameter, String targetCertificate,
                                        ResultCallback<ExternalInterfaceResponse, JpkiResult> callback) {
        // The destination is recorded only on success, so a failure leaves the previously recorded
        // one in place.
        MyNumberUsecase.create().fetchCertificateFlowDefault(parameter, targetCertificate, recordDestination(true, callback));
    }

    /**
     * App cooperation: the usage restriction checks, then provider names and the signature
     * certificate flow for the four items.
     */
    public void fetchAppBasicInfoFlow(URLSchemeParameter parameter, String targetCertificate,
                                      ResultCallback<ExternalInterfaceResponse, JpkiResult> callback) {
        MyNumberUsecase.create().runFirstAttemptAsync(parameter, targetCertificate, recordDestination(true, callback));
    }

    /**
     * App cooperation: the signature request that belongs to a basic-four-information cooperation.
     */
    public void fetchAppSignatureFlow(URLSchemeParameter parameter, String targetCertificate,
                                      ResultCallback<ExternalInterfaceResponse, UsecaseErrorResponse> callback) {
        // A failure reaches the caller as the UsecaseErrorResponse held in the JpkiResult.
        MyNumberUsecase.create().fetchCertificateFlowDefault(parameter, targetCertificate,
                recordDestination(true, new ResultCallback<ExternalInterfaceResponse, JpkiResult>() {
                    @Override
                    public void onSuccess(ExternalInterfaceResponse response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onFailure(JpkiResult result) {
                        callback.onFailure(result.getError());
                    }
                }));
    }

    /**
     * App cooperation: card reading and the second usage restriction check for a signature.
     */
    public void checkAppUsageRestriction(URLSchemeParameter parameter, String targetCertificate,
                                         ResultCallback<ExternalInterfaceResponse, JpkiResult> callback) {
        MyNumberUsecase.create().checkUsageRestriction(true, parameter, targetCertificate, recordDestination(true, callback));
    }

    /**
     * Browser cooperation: card reading and the second usage restriction check, then the start
     * screen URL.
     */
    public void checkBrowserUsageRestriction(URLSchemeParameter parameter,
                                             ResultCallback<ExternalInterfaceResponse, JpkiResult> callback) {
        // Browser flow; no destination is recorded here.
        CertificateFlowUsecase.createDefault().runRestrictionCheck(true, parameter, callback);
    }

    /**
     * Browser cooperation: the URL of the start screen opened in the browser.
     */
    public void buildBrowserCooperationScreenUrl(URLSchemeParameter parameter,
                                                 ResultCallback<ExternalInterfaceResponse, JpkiResult> callback) {
        CertificateFlowUsecase.createDefault().buildAlternateScreenUrl(parameter, callback);
    }

    /**
     * Browser cooperation: the start screen URL for a signature that belongs to a
     * basic-four-information cooperation.
     */
    public void buildSignatureStartScreenUrl(URLSchemeParameter parameter,
                                             ResultCallback<ExternalInterfaceResponse, JpkiResult> callback) {
        // Same call as buildBrowserCooperationScreenUrl.
        CertificateFlowUsecase.createDefault().buildAlternateScreenUrl(parameter, callback);
    }

    /**
     * Browser cooperation: the start screen URL of the basic-four-information request.
     */
    public void buildBasicInfoStartScreenUrl(URLSchemeParameter parameter,
                                             ResultCallback<ExternalInterfaceResponse, JpkiResult> callback) {
        // Same call as buildBrowserCooperationScreenUrl.
        CertificateFlowUsecase.createDefault().buildAlternateScreenUrl(parameter, callback);
    }

    /**
     * Browser cooperation: provider names and the signature certificate flow for the four items.
     */
    public void fetchBrowserBasicInfoFlow(URLSchemeParameter parameter,
                                          ResultCallback<ExternalInterfaceResponse, UsecaseErrorResponse> callback) {
        // recordBrowserDestination records a BROWSER_* destination on success.
        CertificateFlowUsecase.createDefault().startWhiteListFlow(parameter, recordBrowserDestination(callback));
    }

    /**
     * Browser cooperation: the signature request that belongs to a basic-four-information
     * cooperation.
     */
    public void fetchBrowserSignatureFlow(URLSchemeParameter parameter,
                                          ResultCallback<ExternalInterfaceResponse, UsecaseErrorResponse> callback) {
        CertificateFlowUsecase.createDefault().startWhiteListFlow(parameter, recordBrowserDestination(callback));
    }

    /**
     * App cooperation without the smartphone signature certificate: the provider names are
     * already known, so the fingerprint list lookup is skipped and the response carries them with
     * the certificate flow the request asks for.
     */
    public void startMobileSignatureCertificateSkip(URLSchemeParameter parameter, ProviderNameList providerNameList,
                                                    ResultCallback<ExternalInterfaceResponse, UsecaseErrorResponse> callback) {
        // Runs on the calling thread and records no destination; the new response carries only the
        // requested flow and the provider names.
        ExternalInterfaceResponse response = new ExternalInterfaceResponse();
        response.setCertificateFlow(getCertificateFlow(parameter));
        withProviderNames(providerNameList, callback).onSuccess(response);
    }

    /**
     * Browser cooperation without the smartphone signature certificate.
     */
    public void startMobileSignatureCertificateSkipBrowserCooperation(URLSchemeParameter parameter, ProviderNameList providerNameList,
                                                                      ResultCallback<ExternalInterfaceResponse, UsecaseErrorResponse> callback) {
        // Goes through recordBrowserDestination, so the destination is recorded before the
        // provider names are set and the callback runs.
        fetchBrowserSignatureFlow(parameter, withProviderNames(providerNameList, callback));
    }

    private ResultCallback<ExternalInterfaceResponse, UsecaseErrorResponse> withProviderNames(ProviderNameList providerNameList,
            ResultCallback<ExternalInterfaceResponse, UsecaseErrorResponse> callback) {
        return new ResultCallback<ExternalInterfaceResponse, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(ExternalInterfaceResponse response) {
                // Overwrites any provider name list the response already carried.
                response.setProviderNameList(providerNameList);
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(UsecaseErrorResponse error) {
                callback.onFailure(error);
            }
        };
    }

    /**
     * Records where the four items will be read from (card or smartphone, by the certificate flow)
     * before passing the response on.
     */
    private ResultCallback<ExternalInterfaceResponse, JpkiResult> recordDestination(boolean isAppCooperation,
            ResultCallback<ExternalInterfaceResponse, JpkiResult> callback) {
        return new ResultCallback<ExternalInterfaceResponse, JpkiResult>() {
            @Override
            public void onSuccess(ExternalInterfaceResponse response) {
                // Recorded before passing the response on, so matchesNonce already sees the new
                // destination when the callback runs.
                setAcquisitionDestination(toDestination(isAppCooperation, response.getCertificateFlow()));
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(JpkiResult result) {
                callback.onFailure(result);
            }
        };
    }

    private ResultCallback<ExternalInterfaceResponse, UsecaseErrorResponse> recordBrowserDestination(
            ResultCallback<ExternalInterfaceResponse, UsecaseErrorResponse> callback) {
        return new ResultCallback<ExternalInterfaceResponse, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(ExternalInterfaceResponse response) {
                setAcquisitionDestination(toDestination(false, response.getCertificateFlow()));
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(UsecaseErrorResponse error) {
                callback.onFailure(error);
            }
        };
    }

    private static BasicInfoAcquisitionDestinationType toDestination(boolean isAppCooperation, CertificateFlow flow) {
        // A missing flow records NONE, after which matchesNonce returns false.
        if (flow == null) {
            return BasicInfoAcquisitionDestinationType.NONE;
        }
        // Only MOBILE_SIGN_CERT counts as smartphone; every other flow maps to the card.
        boolean smartPhone = CertificateFlow.MOBILE_SIGN_CERT.equals(flow);
        if (isAppCooperation) {
            return smartPhone ? BasicInfoAcquisitionDestinationType.APP_COOPERATION_SMART_PHONE
                    : BasicInfoAcquisitionDestinationType.APP_COOPERATION_CARD;
        }
        return smartPhone ? BasicInfoAcquisitionDestinationType.BROWSER_COOPERATION_SMART_PHONE
                : BasicInfoAcquisitionDestinationType.BROWSER_COOPERATION_CARD;
    }
}
