/*
 * Gives the phone-certificate use cases one entry point for secure-element, card and SP-TSM work,
 * with every result delivered through a ResultCallback. Each SP-TSM request first runs getSeId,
 * which connects the TSM client and reads the stored SE id, and only then calls the remote API
 * inside that success callback. A failure at either stage becomes a UsecaseErrorResponse code. The
 * whitelist, QR endpoint and fingerprint checks all use the checker factory for the app context
 * and report any failure with the same code. Card signing passes through onCardSigned, which turns
 * card errors into result codes for each key.
 */
package app.attestation;

import android.content.Context;
import android.nfc.tech.IsoDep;
import android.util.Base64;

import app.common.PreferencesStore;
import api.response.BaseResultResponse;
import api.response.ChallengeResponse;
import app.cert.SpTsmApiError;
import app.cert.TsmError;
import app.common.DevEnvironment;
import app.common.Logger;
import app.core.AppStateManager;
import app.core.JpkiService;
import app.core.ResultCallback;
import app.http.ApiCallback;
import app.request2.CertificateJwtRecord;
import app.request2.SeIdentityOnly;
import app.site.SiteUrlProvider;
import app.util.Result;
import app.whitelist.api.WhiteListCheckService;

import endpoint.QrEndpointCheckerFactory;

import java.security.SecureRandom;
import java.util.List;

import app.model.CardError;
import combination.CombinationInput;
import cooperation.CooperationService;
import jp.co.renriza.mnb.card.access.R;
import jp.co.renriza.mnb.card.access.usecase.mnb.jpki.CardSignatureResult;
import jp.go.fentaro.jpki.data.repository.impl.IsoDepRepositoryImpl;
import jp.go.fentaro.jpki.model.SignatureBusinessResponse;
import jp.go.fentaro.sptsmfiledl.model.fingerprint.SpTsmFingerprintListItem;
import jp.go.fentaro.sptsmfiledl.usecase.fingerprint.FingerprintListCheckerException;
import app.fingerprint.FingerprintListChecker;
import jpki.app.JpkiSessionHolder;

import resolver.QrEndpointResolver;

import jp.go.fentaro.sptsmfiledl.usecase.qrendpoint.QrEndpointListCheckerException;

import jp.go.fentaro.jpki.constants.ErrorCodeMessage;
import jp.go.fentaro.jpki.constants.TsmClientErrorType;
import jp.go.fentaro.jpki.data.repository.impl.CacheRepositoryImpl;
import jp.go.fentaro.jpki.data.repository.impl.SpTsmRepositoryImpl;
import jp.go.fentaro.jpki.data.repository.impl.TsmClientRepositoryImpl;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;
import jp.go.fentaro.mpa.domain.model.login.constant.QRFunctionID;
import jp.go.fentaro.mpa.domain.usecase.ApplicationState;
import jp.go.fentaro.sptsmfiledl.constants.SpTsmFileType;
import jp.go.fentaro.sptsmfiledl.model.whitelist.SpTsmWhiteListItem;
import jp.go.fentaro.sptsmfiledl.usecase.whitelist.WhiteListCheckerException;

/**
 * Secure-element side operations shared by the phone-certificate use cases: reading the SE id
 * through the TSM client, and telling the SP-TSM that a PIN or password has locked. The use cases
 * also check process URLs against the whitelist, make the login nonce and look up QR endpoints here.
 */
public class SeSignatureManager {

    /**
     * Log tag for every message of this class, taken from the simple class name.
     */
    private static final String TAG = SeSignatureManager.class.getSimpleName();

    /**
     * Checks the client environment and holds the stored config whose value is handed out as the
     * SE id.
     */
    private final AppStateManager tsmClient;
    /**
     * Sends the SP-TSM requests, and is only called after getSeId has succeeded.
     */
    private final JpkiService remoteApi;

    /**
     * Both collaborators are kept as given and nothing else is stored, so all state lives in them.
     */
    public SeSignatureManager(AppStateManager tsmClient, JpkiService remoteApi) {
        this.tsmClient = tsmClient;
        this.remoteApi = remoteApi;
    }

    /**
     * Wires the repository singletons, so separate managers made here share the same client and
     * API objects.
     */
    public static SeSignatureManager create() {
        return new SeSignatureManager(TsmClientRepositoryImpl.getInstance(), SpTsmRepositoryImpl.getInstance());
    }

    /**
     * Connects the TSM client and reads the SE id, with the same error codes as the applet
     * install's connection step.
     */
    public void getSeId(ResultCallback<String, UsecaseErrorResponse> callback) {
        Logger.logDebug(TAG, "getSeId() start");
        // The Boolean passed to onSuccess is not read; success here only opens the way to the
        // config read below.
        tsmClient.checkEnvironment(ApplicationState.getAppContext(), new ResultCallback<Boolean, TsmError>() {
            @Override
            public void onSuccess(Boolean connected) {
                // The config value is what callers receive as the SE id. A null value with an
                // error reports that error's numeric code as the argument of EA0015_0531, and a
                // null value with no error gives EA0023_0502.
                Result<String, TsmError> config = tsmClient.getStoredConfig();
                if (config.value == null) {
                    if (config.error != null) {
                        callback.onFailure(new UsecaseErrorResponse(ErrorCodeMessage.EA0015_0531)
                                .withErrorCode().withArg(String.valueOf(config.error.getErrorCode())));
                    } else {
                        callback.onFailure(new UsecaseErrorResponse(ErrorCodeMessage.EA0023_0502));
                    }
                    // Returning here keeps onSuccess from also running after a failure has been
                    // reported.
                    return;
                }
                callback.onSuccess(config.value);
            }

            @Override
            public void onFailure(TsmError tsmError) {
                // Codes 502 and 501 and an old client map to EA0015_0529; other errors are split by
                // SEMCLIENT_ERROR, as in InstallConnectCallback.
                if (tsmError.getErrorCode() != 502 && tsmError.getErrorCode() != 501
                        && tsmError.getErrorType() != TsmClientErrorType.LOW_VERSION_ERROR) {
                    // Example: a SEMCLIENT_ERROR with code 300 passes the first test and gives
                    // EA0015_0530 with argument "300". Code 501 gives EA0015_0529 whatever its
                    // type, and any other type gives EA0015_0501 with no argument.
                    if (tsmError.getErrorType() == TsmClientErrorType.SEMCLIENT_ERROR) {
                        callback.onFailure(new UsecaseErrorResponse(ErrorCodeMessage.EA0015_0530)
                                .withErrorCode().withArg(String.valueOf(tsmError.getErrorCode())));
                    } else {
                        callback.onFailure(new UsecaseErrorResponse(ErrorCodeMessage.EA0015_0501));
                    }
                } else {
                    callback.onFailure(new UsecaseErrorResponse(ErrorCodeMessage.EA0015_0529));
                }
            }
        });
    }

    /**
     * Tells the SP-TSM that the PIN or password of the given certificate type has locked, with
     * the token cached by the last attestation.
     *
     * @param digitalCertificateType certificate type of the locked reference
     */
    public void requestPinLockNotification2(String digitalCertificateType, ResultCallback<String, UsecaseErrorResponse> callback) {
        Logger.logDebug(TAG, "requestPinLockNotification() start");
        // The SE id must be read first; a getSeId failure is passed on unchanged, so callers see
        // the EA0015 or EA0023 codes from there.
        getSeId(new ResultCallback<String, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(String seId) {
                // The JWT hash is taken from the cache at send time, so it is whatever the last
                // run stored there; "1" and the SE id are passed as they stand.
                CertificateJwtRecord record = new CertificateJwtRecord("1", seId, digitalCertificateType,
                        CacheRepositoryImpl.getInstance().getJwtHash());
                // The response body is not read; on success the caller gets back the certificate
                // type it passed in.
                remoteApi.requestCardWrite(record, new ApiCallback<BaseResultResponse>() {
                    @Override
                    public void onSuccess(BaseResultResponse result) {
                        callback.onSuccess(digitalCertificateType);
                    }

                    @Override
                    public void onFailure(SpTsmApiError error) {
                        // EA0022_0001 is handed to the error's own conversion, and the resulting
                        // response goes to the caller as is.
                        callback.onFailure(error.toUsecaseErrorResponse(ErrorCodeMessage.EA0022_0001));
                    }
                });
            }

            @Override
            public void onFailure(UsecaseErrorResponse error) {
                callback.onFailure(error);
            }
        });
    }

    /**
     * Requests a challenge from the SP-TSM for this device's SE. The repository caches the
     * challenge and the response date for the hash values built afterwards.
     */
    public void requestChallenge(ResultCallback<String, UsecaseErrorResponse> callback) {
        Logger.logDebug(TAG, "requestChallenge() start");
        getSeId(new ResultCallback<String, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(String seId) {
                // Only the SE id, with the same "1" as the lock notice, is sent for the challenge.
                remoteApi.requestCardMeta(new SeIdentityOnly("1", seId), new ApiCallback<ChallengeResponse>() {
                    @Override
                    public void onSuccess(ChallengeResponse result) {
                        // A null response body still takes the success path with a null challenge,
                        // so callers must test for null rather than wait for onFailure.
                        callback.onSuccess(result != null ? result.getChallenge() : null);
                    }

                    @Override
                    public void onFailure(SpTsmApiError error) {
                        callback.onFailure(error.toUsecaseErrorResponse(ErrorCodeMessage.EA0022_0001));
                    }
                });
            }

            @Override
            public void onFailure(UsecaseErrorResponse error) {
                callback.onFailure(error);
            }
        });
    }

    /**
     * Checks a process URL against the smartphone whitelist. The matching entry is passed on; any
     * failure of the check is reported as a whitelist mismatch.
     */
    public void checkWhiteList2(String processUrl, ResultCallback<SpTsmWhiteListItem, UsecaseErrorResponse> callback) {
        // Only the SMARTPHONE list is checked; the checker comes from the factory for the app
        // context.
        QrEndpointCheckerFactory.getInstance(ApplicationState.getAppContext()).check(SpTsmFileType.SMARTPHONE, processUrl,
                new WhiteListCheckService.WhiteListCallback() {
                    @Override
                    public void onSuccess(SpTsmWhiteListItem spTsmWhiteListItem) {
                        callback.onSuccess(spTsmWhiteListItem);
                    }

                    @Override
                    public void onFailure(WhiteListCheckerException exception) {
                        // The exception itself is neither logged nor passed on.
                        Logger.logInfo(TAG, "Failed to matching the whitelist.");
                        callback.onFailure(new UsecaseErrorResponse(ErrorCodeMessage.EA0546_0272));
                    }
                });
    }

    /**
     * Makes a fresh 16-byte nonce and stores it as unwrapped Base64, where isSessionIdMatch and
     * the URL builders read it. The value is TRUE when stored; on failure it is FALSE with the
     * error.
     */
    public Result<Boolean, UsecaseErrorResponse> generateRandomNonce() {
        // Sixteen bytes encode to a 24-character Base64 string: five full 3-byte groups, plus one
        // byte padded into a sixth group ending in ==. NO_WRAP keeps the string free of line
        // breaks.
        byte[] bytes = new byte[16];
        try {
            // The algorithm lookup and the store are both inside the try, so a missing SHA1PRNG
            // provider or a failing store gives FALSE with EA0023_0053.
            SecureRandom.getInstance("SHA1PRNG").nextBytes(bytes);
            // A new PreferencesStore is made from the app context on each call.
            new PreferencesStore(ApplicationState.getAppContext()).setNonce(Base64.encodeToString(bytes, Base64.NO_WRAP));
        } catch (Exception e) {
            return Result.of(Boolean.FALSE, new UsecaseErrorResponse(ErrorCodeMessage.EA0023_0053));
        }
        return Result.of(Boolean.TRUE, null);
    }

    /**
     * Looks up the connection URL set for the ticket's service and function in the QR endpoint
     * list of the current environment. Any failure of the lookup is reported with one error code.
     */
    public void checkQrEndpoint(String serviceId, QRFunctionID functionId, ResultCallback<SiteUrlProvider, UsecaseErrorResponse> callback) {
        Context context = ApplicationState.getAppContext();
        // "product" is the argument given to getEnvironment, and the function is passed as its
        // FunctionID string rather than as the enum.
        QrEndpointCheckerFactory.getInstance(context).checkEndpoints(new DevEnvironment(context).getEnvironment("product"),
                serviceId, functionId.getFunctionID(), new QrEndpointResolver.UrlSetCallback() {
                    @Override
                    public void onSuccess(SiteUrlProvider urlSet) {
                        callback.onSuccess(urlSet);
                    }

                    @Override
                    public void onError(QrEndpointListCheckerException exception) {
                        Logger.logInfo(TAG, "Failed to find the QR endpoint.");
                        // The whitelist, QR endpoint and fingerprint checks all report
                        // EA0546_0272, so a caller cannot tell from the code which check failed.
                        callback.onFailure(new UsecaseErrorResponse(ErrorCodeMessage.EA0546_0272));
                    }
                });
    }

    /**
     * Signs the digests with the signature key of the My Number Card on the reader, after the
     * signature password; the result holds the signature certificate and one signature per digest.
     */
    public void signDataAsync(IsoDep isoDep, String password, List<byte[]> digests,
                              ResultCallback<SignatureBusinessResponse, SignatureBusinessResponse> callback) {
        // The digest list is copied into an array in list order; forSignature true makes
        // onCardSigned use the signature-key codes.
        IsoDepRepositoryImpl.getInstance().readFirstFile(isoDep, password, digests.toArray(new byte[0][]),
                (result, error) -> onCardSigned(result, error, true, callback));
    }

    /**
     * Signs the digests with the user-authentication key of the My Number Card on the reader, after
     * the user-authentication PIN; the result holds that certificate and one signature per digest.
     */
    public void signDataSecondAsync(IsoDep isoDep, String pin, List<byte[]> digests,
                                    ResultCallback<SignatureBusinessResponse, SignatureBusinessResponse> callback) {
        // Same path as signDataAsync but with the PIN; forSignature false selects the
        // user-authentication codes.
        IsoDepRepositoryImpl.getInstance().readSecondFile(isoDep, pin, digests.toArray(new byte[0][]),
                (result, error) -> onCardSigned(result, error, false, callback));
    }

    /**
     * Reads the combination value (the card issue number) of the card on the reader.
     */
    public void authenticateAsync(IsoDep isoDep, ResultCallback<CombinationInput, SignatureBusinessResponse> callback) {
        // The callback goes straight to CooperationService, and no error mapping happens here.
        CooperationService.getInstance().readCombinationInput(isoDep, callback);
    }

    /**
     * Signs the digests with the signature certificate kept in the secure element, after its
     * password.
     */
    public void signWithCertificate(String password, List<byte[]> digests,
                                    ResultCallback<SignatureBusinessResponse, SignatureBusinessResponse> callback) {
        // A new applet use case is made for each call, and its result reaches the callback without
        // passing through onCardSigned.
        JpkiAppletUsecase.create().signWithPin(digests, password, callback);
    }

    /**
     * Looks up the calling app's signing-certificate fingerprint in the smartphone fingerprint
     * list; the matching entry (with the provider names) is passed on.
     */
    public void checkFingerprintList(String fingerprint, ResultCallback<SpTsmFingerprintListItem, UsecaseErrorResponse> callback) {
        // Uses the fingerprint checker held by the same factory as the whitelist check, again for
        // the SMARTPHONE list.
        QrEndpointCheckerFactory.getInstance(ApplicationState.getAppContext()).getFingerprintListChecker()
                .checkFingerprintList(SpTsmFileType.SMARTPHONE, fingerprint, new FingerprintListChecker.CheckCallback() {
                    @Override
                    public void onSuccess(SpTsmFingerprintListItem item) {
                        callback.onSuccess(item);
                    }

                    @Override
                    public void onError(FingerprintListCheckerException exception) {
                        Logger.logInfo(TAG, "Failed to matching the fingerprint list.");
                        // Every cause of failure collapses into EA0546_0272, as in the other two
                        // checks.
                        callback.onFailure(new UsecaseErrorResponse(ErrorCodeMessage.EA0546_0272));
                    }
                });
    }

    /**
     * A wrong PIN with tries left, a locked PIN (no tries left), a lost connection and any other
     * card error each get their own result code; the codes differ for the signature and the
     * user-authentication key.
     */
    private static void onCardSigned(CardSignatureResult result, CardError error, boolean forSignature,
                                     ResultCallback<SignatureBusinessResponse, SignatureBusinessResponse> callback) {
        // A non-null result wins even when an error is also given; it is wrapped in a
        // JpkiSessionHolder with NO_ERROR and no usecase error.
        if (result != null) {
            callback.onSuccess(new SignatureBusinessResponse(new JpkiSessionHolder(result),
                    SignatureBusinessResponse.SignatureResultCode.NO_ERROR, null));
            return;
        }
        Context context = ApplicationState.getAppContext();
        // Card errors are told apart by comparing their code string with string resources. When
        // error is null the code is null, matches nothing and ends in OTHER_ERRORS.
        String code = error != null ? error.getErrorCode() : null;
        String incorrect = context.getString(forSignature ? R.string.err_sig_pin_incorrect : R.string.err_auth_pin_incorrect);
        String locked = context.getString(forSignature ? R.string.err_sig_pin_locked : R.string.err_auth_pin_locked);
        SignatureBusinessResponse.SignatureResultCode resultCode;
        UsecaseErrorResponse usecaseError;
        // error is non-null whenever incorrect.equals(code) holds, because code is then a non-null
        // string. The order matters: incorrect with 2 retries left gives NOT_MATCH_PIN_PASSWORD
        // with argument "2", while incorrect with 0 retries falls to the next branch and becomes
        // BLOCKED_PIN_PASSWORD.
        if (incorrect.equals(code) && error.getRetryCount() > 0) {
            resultCode = SignatureBusinessResponse.SignatureResultCode.NOT_MATCH_PIN_PASSWORD;
            usecaseError = new UsecaseErrorResponse(forSignature ? ErrorCodeMessage.EA0040_0023 : ErrorCodeMessage.EA0040_0037)
                    .withArg(String.valueOf(error.getRetryCount()));
        } else if (locked.equals(code) || incorrect.equals(code)) {
            resultCode = SignatureBusinessResponse.SignatureResultCode.BLOCKED_PIN_PASSWORD;
            usecaseError = new UsecaseErrorResponse(forSignature ? ErrorCodeMessage.EA0040_0024 : ErrorCodeMessage.EA0040_0038);
        } else if (context.getString(R.string.err_card_io).equals(code)) {
            resultCode = SignatureBusinessResponse.SignatureResultCode.CARD_CONNECTION_ERROR;
            usecaseError = new UsecaseErrorResponse(forSignature ? ErrorCodeMessage.EA0044_0020 : ErrorCodeMessage.EA0044_0034);
        } else {
            resultCode = SignatureBusinessResponse.SignatureResultCode.OTHER_ERRORS;
            usecaseError = new UsecaseErrorResponse(forSignature ? ErrorCodeMessage.EA0044_0025 : ErrorCodeMessage.EA0044_0039);
        }
        // Only failures are logged, with the raw code, which may be null.
        Logger.logInfo(TAG, "Card signing failed: " + code);
        // The failure response carries no session holder.
        callback.onFailure(new SignatureBusinessResponse(null, resultCode, usecaseError));
    }
}
