/*
 * Runs a device attestation chain in the background. It reads the secure element identifier, asks
 * the server for a nonce for that identifier, and requests a Play Integrity token bound to that
 * nonce. It then caches the token's SHA-256 hash and sends the token to the server for checking.
 * Each step starts the next from inside its own success handler, so the order is fixed and the
 * caller's callback is handed down through every step. Each branch here ends by calling that
 * callback once: with "Completed" on success, or with a UsecaseErrorResponse whose code names the
 * step that failed.
 */
package app.attestation;

import app.common.Logger;

import android.text.TextUtils;

import com.google.android.play.core.integrity.IntegrityManagerFactory;
import com.google.android.play.core.integrity.IntegrityServiceException;

import app.core.AppSettings;
import app.core.IntegrityTokenRequester;
import app.core.JpkiService;
import app.core.ResultCallback;

import api.response.BooleanResultResponse;
import api.response.NonceResponse;

import app.request2.JwtRecord;
import app.request2.SeIdentityPairRecord;

import app.cert.SpTsmApiError;
import app.http.ApiCallback;
import app.security.DeviceSecurityUtil;

import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.go.fentaro.jpki.constants.ErrorCodeMessage;
import jp.go.fentaro.jpki.data.repository.impl.CacheRepositoryImpl;
import jp.go.fentaro.jpki.data.repository.impl.GoogleCloudPlatformApiRepositoryImpl;
import jp.go.fentaro.jpki.data.repository.impl.PreferencesRepositoryImpl;
import jp.go.fentaro.jpki.data.repository.impl.SpTsmRepositoryImpl;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;
import jp.go.fentaro.mpa.domain.usecase.ApplicationState;

public class AttestationUseCase {

    /**
     * Tag passed with every log message from this class.
     */
    final private static String TAG = "j";

    /**
     * Server-side service used twice: once to get the nonce and once to submit the integrity token
     * for checking.
     */
    final JpkiService attestationService;

    /**
     * Source of the Play Integrity token requested with the server's nonce.
     */
    final IntegrityTokenRequester tokenProvider;

    final AppSettings jwtStore;

    /**
     * Takes its collaborators from outside, so create() can supply the repository singletons.
     */
    public AttestationUseCase(JpkiService attestationService, IntegrityTokenRequester tokenProvider, AppSettings jwtStore) {
        this.attestationService = attestationService;
        this.tokenProvider = tokenProvider;
        this.jwtStore = jwtStore;
    }

    /**
     * analyzeJwt
     * @param seIdentificationId seIdentificationId
     * @param jwt                JWT
     */
    private void analyzeJwt2(String seIdentificationId, String jwt, ResultCallback<String, UsecaseErrorResponse> callback) {
        Logger.logDebug(TAG, "analyzeJwt() start");
        // Bundles the SE identifier and the token from the previous step for the server's check.
        JwtRecord request = new JwtRecord("1", seIdentificationId, jwt);
        attestationService.requestCardEntry(request, new ApiCallback<BooleanResultResponse>() {
            @Override
            public void onSuccess(BooleanResultResponse booleanResultResponse) {
                // A missing response or a missing result is a malformed reply (EA0023_0101), kept
                // apart from an explicit false; the null check also makes the unboxing below safe.
                if( booleanResultResponse == null ||booleanResultResponse.getResult() == null  ){
                    Logger.logInfo(TAG, "analyzeJwt() onCompleted JWT equal null");
                    callback.onFailure(new UsecaseErrorResponse(ErrorCodeMessage.EA0023_0101));
                }else{
                    if( booleanResultResponse.getResult() ){
                        //JWT解析成功
                        Logger.logDebug(TAG, "analyzeJwt() onCompleted JWT:" + booleanResultResponse.getResult());
                        callback.onSuccess("Completed");
                    } else {
                        Logger.logInfo(TAG, "analyzeJwt() onCompleted JWT result false");
                        // When the server answers false, builds for which this check returns true
                        // still report "Completed"; all other builds fail with EA0021_0102.
                        if( DeviceSecurityUtil.isGoogleCloudConsoleBuild() ){
                            Logger.logDebug(TAG, "analyzeJwt() Google Cloud Console　onCompleted JWT:" + booleanResultResponse.getResult());
                            callback.onSuccess("Completed");
                        } else {
                            //JWT解析エラー
                            callback.onFailure(new UsecaseErrorResponse(ErrorCodeMessage.EA0021_0102));
                        }
                    }
                }
            }

            @Override
            public void onFailure(SpTsmApiError error) {
                // A transport or server error becomes a use-case error, with EA0022_0109 marking
                // this step.
                Logger.logInfo(TAG, "analyzeJwt() onFailure error.");
                //JWT解析エラー(サーバー)
                callback.onFailure(error.toUsecaseErrorResponse(ErrorCodeMessage.EA0022_0109));
            }
        });
    }

    /**
     * createNonce
     * @param seIdentificationId seIdentificationId
     */
    private void createNonce2(String seIdentificationId, ResultCallback<String, UsecaseErrorResponse> callback) {
        Logger.logDebug(TAG, "createNonce() start");
        SeIdentityPairRecord request =  new SeIdentityPairRecord("1", seIdentificationId) ;

        attestationService.requestCardSummary(request, new ApiCallback<NonceResponse>() {
            @Override
            public void onSuccess(NonceResponse nonceResponse) {
                // Without a nonce the token cannot be requested, so the chain stops here with
                // EA0023_0105.
                if( nonceResponse == null || nonceResponse.getNonce() == null ){
                    //nonce取得エラー
                    Logger.logInfo(TAG, "createNonce() onCompleted response equal null");
                    callback.onFailure(new UsecaseErrorResponse(ErrorCodeMessage.EA0023_0105));
                }else{
                    //nonce取得成功
                    Logger.logDebug(TAG, "createNonce() onCompleted Nonce:" + nonceResponse.getNonce());
                    // Passes on the same SE identifier together with the nonce, because the final
                    // server check needs both.
                    requestIntegrityToken2(seIdentificationId, nonceResponse.getNonce() ,callback);
                }
            }

            @Override
            public void onFailure(SpTsmApiError error) {
                // A server failure while fetching the nonce is reported with EA0022_0108.
                Logger.logInfo(TAG, "createNonce() onFailure error.");
                //nonce取得エラー
                callback.onFailure(error.toUsecaseErrorResponse( ErrorCodeMessage.EA0022_0108));
            }
        });
    }

    /**
     * requestIntegrityToken
     * @param identifier SEID
     * @param nonce nonce
     */
    private void requestIntegrityToken2(String identifier, String nonce, ResultCallback<String, UsecaseErrorResponse> callback ) {
        Logger.logDebug(TAG, "requestIntegrityToken() start");
        // Builds a new IntegrityManager from the application context on each call and binds the
        // request to the server-issued nonce.
        tokenProvider
                .requestIntegrityToken(  IntegrityManagerFactory.create(ApplicationState.getAppContext()), nonce,
                        new ResultCallback<String, Exception>() {
                            @Override
                            public void onSuccess(String jws) {
                                // TextUtils.isEmpty catches both null and "", so either case takes
                                // the EA0023_0106 branch below.
                                if (!TextUtils.isEmpty(jws)) {
                                    Logger.logDebug(TAG, "requestIntegrityToken() onCompleted JWT:" + jws);
                                    // The hash is cached before the token goes to the server; if
                                    // caching fails, the token is never sent and EA0044_0110 is
                                    // reported.
                                    if (storeSha256Hash(jws)) {
                                        analyzeJwt2(identifier, jws, callback);
                                    } else {
                                        Logger.logInfo(TAG, "requestIntegrityToken() onCompleted save jwt failed");
                                        callback.onFailure(new UsecaseErrorResponse(ErrorCodeMessage.EA0044_0110));
                                    }
                                } else {
                                    Logger.logInfo(TAG, "requestIntegrityToken() onCompleted error:jwt equal null or empty");
                                    //JWTが空
                                    callback.onFailure(new UsecaseErrorResponse(ErrorCodeMessage.EA0023_0106));
                                }
                            }

                            @Override
                            public void onFailure(Exception e) {
                                // Only IntegrityServiceException has an error code to inspect; any
                                // other exception gets the generic EA0023_0106.
                                if ( !(e instanceof IntegrityServiceException)) {
                                    Logger.logInfo(TAG, "requestIntegrityToken() onFailure Exception:" + e);
                                    //その他のエラー
                                    callback.onFailure(new UsecaseErrorResponse(ErrorCodeMessage.EA0023_0106));
                                } else {
                                    Logger.logInfo(TAG, "requestIntegrityToken() onFailure IntegrityServiceException:" + e);
                                    // Maps the integer error code to specific messages: -15, -14
                                    // and -6 each have their own code, -9, -4, -2 and -1 share
                                    // EA0004_0111, and any other value falls back to EA0023_0106.
                                    final int errorCode = ((IntegrityServiceException) e).getErrorCode();
                                    // Play Integrity error codes
                                    switch (errorCode) {
                                        case -15:
                                            callback.onFailure(new UsecaseErrorResponse( ErrorCodeMessage.EA0004_0114));
                                            break;
                                        case -14:
                                            callback.onFailure(new UsecaseErrorResponse( ErrorCodeMessage.EA0004_0113));
                                            break;
                                        case -6:
                                            callback.onFailure(new UsecaseErrorResponse( ErrorCodeMessage.EA0004_0112));
                                            break;
                                        case -9:
                                        case -4:
                                        case -2:
                                        case -1:
                                            callback.onFailure(new UsecaseErrorResponse( ErrorCodeMessage.EA0004_0111));
                                            break;
                                        default:
                                            //その他のエラー
                                            callback.onFailure(new UsecaseErrorResponse( ErrorCodeMessage.EA0023_0106));
                                            break;
                                    }
                                }
                            }
                        });
    }

    /**
     * Stores the SHA-256 hash of the JWT as a hex string.
     * @param jwt JWT
     * @return true:success false:error
     */
    private boolean storeSha256Hash(String jwt) {
        try {
            // getBytes() with no argument uses the platform default charset.
            final byte[] targetBytes = jwt.getBytes();
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(targetBytes);
            // SHA-256 always yields 32 bytes, so the builder is sized for 64 hex characters.
            byte[] hashBytes = messageDigest.digest();
            StringBuilder hashString = new StringBuilder(hashBytes.length * 2);
            for (final byte hashByte : hashBytes) {
                // The mask turns the signed byte into 0..255, and %02x pads it to two digits: byte
                // -1 gives 255, written "ff"; byte 10 gives "0a".
                hashString.append(String.format("%02x", hashByte & 0xFF));
            }
            // Replaces whatever hash the shared cache held before.
            CacheRepositoryImpl.getInstance().setJwtHash(String.valueOf(hashString));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     *  getSeIdentificationId
     */
    private void getSeIdentificationId2(ResultCallback<String, UsecaseErrorResponse> callback) {
        Logger.logDebug(TAG, "getSeIdentificationId() start");
        // The error from the SE identifier lookup is passed to the caller unchanged, without a
        // step-specific code.
        SeSignatureManager.create().getSeId(new ResultCallback<String, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(String seIdentifier) {
                Logger.logDebug(TAG, "getSeIdentificationId() onCompleted seId:" + seIdentifier);
                // On success the identifier starts the nonce step, which carries the chain onward.
                createNonce2( seIdentifier, callback );
            }

            @Override
            public void onFailure(UsecaseErrorResponse usecaseError) {
                Logger.logInfo(TAG, "getSeIdentificationId() onFailure error.");
                callback.onFailure(usecaseError);
            }
        });
    }

    /**
     *  getSeIdentificationId
     */
    private void fetchSeIdentification(ResultCallback callback){
        // Forwards the raw-typed callback unchecked; the only caller passes a
        // ResultCallback<String, UsecaseErrorResponse>.
        getSeIdentificationId2( callback );
    }

    /**
     * startAttestation
     */
    public void startSafetyNetAttestation(ResultCallback<String, UsecaseErrorResponse> callback ) {
        Logger.logDebug(TAG, "SafetyNetAttestation() start");
        // SeIdを取得する
        final ExecutorService executor = Executors.newCachedThreadPool();
        // Creates a new cached thread pool on each call and returns at once; the Future is
        // ignored, so results arrive only through the callback, on whichever thread the last step
        // completes.
        executor.submit(() -> fetchSeIdentification(callback));


    }

    /**
     * create
     * @return AttestationUseCase
     */
    public static AttestationUseCase create(){

        // Wires the use case to the repository singletons: the server service, the integrity token
        // source and the preferences store.
        JpkiService attestationService = SpTsmRepositoryImpl.getInstance();
        IntegrityTokenRequester tokenProvider = GoogleCloudPlatformApiRepositoryImpl.getInstance();
        AppSettings jwtStore = PreferencesRepositoryImpl.getInstance();
        return new AttestationUseCase( attestationService, tokenProvider, jwtStore);
    }

}
