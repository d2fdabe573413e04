package cooperation;

import android.nfc.tech.IsoDep;

import app.asn.Asn1Node;
import app.asn.CertDecodeExtension;
import app.asn.CertificateParser;
import app.attestation.MpaLoginBase;
import app.common.Logger;
import app.core.ResultCallback;
import app.model.CardError;

import combination.CombinationInput;

import java.util.ArrayList;
import java.util.concurrent.Executors;

import jp.go.fentaro.jpki.constants.ErrorCodeMessage;
import jp.go.fentaro.jpki.constants.TerminalStatus;
import jp.go.fentaro.jpki.constants.UiRequestCode;
import jp.go.fentaro.jpki.model.BasicInfoEntity;
import jp.go.fentaro.jpki.model.ExternalInterfaceResponse;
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
        Executors.newCachedThreadPool().submit(() -> requestVerification(parameter, status, callback));
    }

    /**
     * Reads the combination value from the card, which ties the sent items to this card.
     */
    public void readCombinationInput(IsoDep isoDep, ResultCallback<CombinationInput, SignatureBusinessResponse> callback) {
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
        Executors.newCachedThreadPool().submit(() -> {
            CertDecodeExtension extension = new CertDecodeExtension();
            try {
                if (extension.decodeExtensions(new CertificateParser(new Asn1Node(certificate)), new ArrayList()) < 0) {
                    throw new IllegalStateException("decodeExtensions failed");
                }
            } catch (Exception e) {
                Logger.logInfo(TAG, "Failed to decode the certificate.");
                callback.onFailure(new UsecaseErrorResponse(isAppCooperation ? ErrorCodeMessage.EA0840_0109 : ErrorCodeMessage.EA0849_0105));
                return;
            }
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
                        error.setOverrideButton1Action(UiRequestCode.APP_FINISH);
                        callback.onFailure(error);
                    }

                    @Override
                    public void onFailure(UsecaseErrorResponse error) {
                        callback.onFailure(error);
                    }
                }));
    }

    /**
     * No tries left means the PIN has locked; tries left means a wrong PIN. Any other failure is
     * an error of the app or browser cooperation.
     */
    private UsecaseErrorResponse toCardError(CardError error, boolean isAppCooperation) {
        if (error.getRetryCount() == 0) {
            return new UsecaseErrorResponse(ErrorCodeMessage.EA0840_0108);
        }
        if (error.getRetryCount() > 0) {
            return new UsecaseErrorResponse(ErrorCodeMessage.EA0840_0107);
        }
        return new UsecaseErrorResponse(isAppCooperation ? ErrorCodeMessage.EA0840_0109 : ErrorCodeMessage.EA0849_0105);
    }
}
