/*
 * Drives biometric signing against a JPKI applet. checkBiometricsFirst decides whether biometrics
 * can be used at all. performBiometricSignature signs the applet's cached challenge with a device
 * key and writes the signed bytes back. The key comes from a BiometricPrompt result's CryptoObject
 * when one is present, and otherwise straight from the Android key store. After the write
 * succeeds, the flow either calls verifyPinWithRelease and returns its signature, or hands the
 * hash list to signWithoutPin. Errors raised inside performBiometricSignature itself are reported
 * as a SignatureBusinessResponse with OTHER_ERRORS.
 */
package app.signing;

import android.app.KeyguardManager;
import android.os.Build;

import androidx.biometric.BiometricPrompt;

import app.attestation.JpkiAppletUsecase;
import app.core.ResultCallback;
import app.common.HexUtil;
import app.common.Logger;
import app.core.AppSettings;
import app.core.AppStateManager;
import app.core.CryptoService;
import app.core.JpkiService;
import app.security.DeviceSecurityUtil;

import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.List;

import jp.co.renriza.mnb.card.access.usecase.mnb.jpki.CardSignatureResult;
import jp.go.fentaro.jpki.constants.ErrorCodeMessage;
import jp.go.fentaro.jpki.data.repository.impl.JpkiAppletRepositoryImpl;
import jp.go.fentaro.jpki.data.repository.impl.PreferencesRepositoryImpl;
import jp.go.fentaro.jpki.data.repository.impl.SpTsmRepositoryImpl;
import jp.go.fentaro.jpki.data.repository.impl.TsmClientRepositoryImpl;
import jp.go.fentaro.jpki.model.JpkiAppletUsecaseErrorResponse;
import jp.go.fentaro.jpki.model.SignatureBusinessResponse;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;
import jp.go.fentaro.mpa.domain.usecase.ApplicationState;

import jpki.app.JpkiSessionHolder;

public class SignatureService {

    private static final String TAG = "h";

    /**
     * Only getCachedChallenge is used on it here, and the challenge it returns is the data the
     * device key signs.
     */
    private final CryptoService jpkiAppletRepository;
    private final AppStateManager tsmClient;
    private final JpkiService spTsmRepository;
    private final AppSettings appSettings;
    /**
     * Not a constructor parameter; it always comes from JpkiAppletUsecase.create(), and it handles
     * the card id read, the data write and both signing continuations.
     */
    private final JpkiAppletUsecase jpkiAppletUsecase;

    public SignatureService(
            final CryptoService jpkiAppletRepository, final AppStateManager tsmClient, final JpkiService spTsmRepository, final AppSettings  appSettings) {
        this.jpkiAppletRepository = jpkiAppletRepository;
        this.tsmClient = tsmClient;
        this.spTsmRepository = spTsmRepository;
        this.appSettings = appSettings;
        this.jpkiAppletUsecase = JpkiAppletUsecase.create();
    }

    /**
     * Passes in the singleton repository implementations; the constructor takes the interface
     * types, so other implementations can be supplied.
     */
    public static SignatureService create() {
        return new SignatureService(JpkiAppletRepositoryImpl.getInstance(), TsmClientRepositoryImpl.getInstance(),
                SpTsmRepositoryImpl.getInstance(), PreferencesRepositoryImpl.getInstance());
    }

    /**
     * Has three outcomes. onFailure with EA0523_0132 when biometrics is not registered in the app
     * or has been stopped. onSuccess(false) when the device keyguard is not secure.
     * onSuccess(true) once the card id read succeeds. The app setting is checked before the
     * device, so a stopped setting is a failure even on a secure device.
     */
    public void checkBiometricsFirst(final ResultCallback<Boolean, UsecaseErrorResponse> callback) {
        // 1. check whether biometrics is set in app
        if (!appSettings.isBiometricsRegistered() || appSettings.isBiometricsStopped()) {
            Logger.logInfo(TAG, "--- biometricsFirst end (biometrics invalid) ---");
            callback.onFailure(new UsecaseErrorResponse(ErrorCodeMessage.EA0523_0132));
            return;
        }
        // 2. check whether biometrics is set in device
        if (!(DeviceSecurityUtil.isKeyguardSecure(ApplicationState.getAppContext().getSystemService(KeyguardManager.class)))) {
            Logger.logInfo(TAG, "--- biometricsFirst end (biometrics not set) ---");
            callback.onSuccess(false);
            return;
        }
        // 3. get challenge
        this.jpkiAppletUsecase.readCardId(new ResultCallback<String, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(String data) {
                callback.onSuccess(true);
            }

            @Override
            public void onFailure(final UsecaseErrorResponse error) {
                Logger.logInfo(TAG, "--- biometricsFirst end (getChallenge onFailure) ---");
                callback.onFailure(error);
            }
        });
    }

    /**
     * Shorthand for performBiometricSignature with doVerifyAfterExternalAuthenticate false, so the
     * flow ends in signWithoutPin with the given hashes.
     */
    public void performBiometricSignatureWithoutPin(final BiometricPrompt.AuthenticationResult authenticationResult, final List<byte[]> setHashValuesAndVersion, final ResultCallback<SignatureBusinessResponse, SignatureBusinessResponse> callback) {
        performBiometricSignature(authenticationResult, setHashValuesAndVersion, false, callback);
    }

    /**
     * The cached challenge must be non-empty: null or zero length fails with EA0040_0746 before
     * any key is touched.
     */
    public void performBiometricSignature(final BiometricPrompt.AuthenticationResult authenticationResult, final List<byte[]> setHashValuesAndVersion, final boolean doVerifyAfterExternalAuthenticate, final ResultCallback<SignatureBusinessResponse, SignatureBusinessResponse> callback) {
        // 0. get challenge
        byte[] iddCacheCliRanChall = this.jpkiAppletRepository.getCachedChallenge();
        if (iddCacheCliRanChall == null || iddCacheCliRanChall.length == 0) {
            Logger.logInfo(TAG, "--- biometricsSecond end (challenge is empty) ---");
            SignatureBusinessResponse res = new SignatureBusinessResponse(null, SignatureBusinessResponse.SignatureResultCode.OTHER_ERRORS, new UsecaseErrorResponse(ErrorCodeMessage.EA0040_0746));
            callback.onFailure(res);
            return;
        }

        // 1. get signature object
        Signature signature = null;
        // With no authentication result, or one without a CryptoObject, the key is loaded
        // directly. A CryptoObject whose getSignature is null leaves signature null and ends in
        // the EA0040_0749 branch below.
        if (authenticationResult != null && authenticationResult.getCryptoObject() != null) {
            Logger.logDebug(TAG, "biometricsSecond - authenticationResult is NOT null");
            signature = authenticationResult.getCryptoObject().getSignature();
        } else {
            Logger.logDebug(TAG, "biometricsSecond - authenticationResult is null");
            try {
                // The key store must be loaded with load(null) before use. The key is looked up
                // under a fixed alias. A failure in loading, lookup, the PrivateKeyEntry cast or
                // initSign ends with EA0040_0749.
                KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
                ks.load(null);
                PrivateKey privateKey;
                // Android 9 and older read the key with getKey; newer versions go through getEntry
                // and a PrivateKeyEntry cast. Both use the same alias.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    Logger.logDebug(TAG, "biometricsSecond - Android9以下で署名");
                    privateKey = (PrivateKey) ks.getKey("KeyStoreAlias", null);
                } else {
                    Logger.logDebug(TAG, "biometricsSecond - Android10以上で署名");
                    KeyStore.Entry keyEntry = ks.getEntry("KeyStoreAlias", null);
                    privateKey = ((KeyStore.PrivateKeyEntry) keyEntry).getPrivateKey();
                }
                Logger.logDebug(TAG, "biometricsSecond - privateKey:" + privateKey);
                // This fallback always signs with SHA256withRSA, so the stored key must be a
                // private RSA key that is usable for signing.
                signature = Signature.getInstance("SHA256withRSA");
                signature.initSign(privateKey);
            } catch (Exception e) {
                Logger.logError(TAG, "--- biometricsSecond end (catch exception) ---", e);
                SignatureBusinessResponse res = new SignatureBusinessResponse(null, SignatureBusinessResponse.SignatureResultCode.OTHER_ERRORS, new UsecaseErrorResponse(ErrorCodeMessage.EA0040_0749));
                callback.onFailure(res);
                return;
            }
        }
        if (signature != null) {
            try {
                // The cached challenge is the only data signed, and writeData sends the result to
                // the applet. Exceptions from update, sign or thrown synchronously by writeData
                // are caught below with EA0040_0749.
                signature.update(iddCacheCliRanChall);
                byte[] signaturewithRanData = signature.sign();
                this.jpkiAppletUsecase.writeData(signaturewithRanData, new ResultCallback<Boolean, UsecaseErrorResponse>() {

                    @Override
                    public void onSuccess(final Boolean isSuccess) {
                        // With verification on, verifyPinWithRelease is called with null and true.
                        // Its hex string is decoded by HexUtil and wrapped in a JpkiSessionHolder
                        // with NO_ERROR. Otherwise signWithoutPin receives the hash list and the
                        // caller's callback directly, so its results bypass this method's error
                        // wrapping.
                        if (doVerifyAfterExternalAuthenticate) {
                            final ResultCallback appletCallback = new ResultCallback<String, JpkiAppletUsecaseErrorResponse>() {
                                @Override
                                public void onSuccess(final String stubSignature) {
                                    byte[] signatureValue = HexUtil.fromHexString(stubSignature);
                                    CardSignatureResult cardSignatureResult = new CardSignatureResult(signatureValue, null);

                                    // Return success of external authenticate function
                                    callback.onSuccess(new SignatureBusinessResponse(new JpkiSessionHolder(cardSignatureResult), SignatureBusinessResponse.SignatureResultCode.NO_ERROR, null));
                                }

                                @Override
                                public void onFailure(final JpkiAppletUsecaseErrorResponse error) {
                                    callback.onFailure(new SignatureBusinessResponse(null, SignatureBusinessResponse.SignatureResultCode.OTHER_ERRORS, error));
                                }
                            };
                            jpkiAppletUsecase.verifyPinWithRelease(null, true, appletCallback);
                        } else {
                            jpkiAppletUsecase.signWithoutPin(setHashValuesAndVersion, callback);
                        }
                    }

                    @Override
                    public void onFailure(final UsecaseErrorResponse error) {
                        Logger.logInfo(TAG, "--- biometricsSecond end (externalAuthenticate onFailure) ---");
                        callback.onFailure(new SignatureBusinessResponse(null, SignatureBusinessResponse.SignatureResultCode.OTHER_ERRORS, error));
                    }
                });
            } catch (Exception e) {
                Logger.logError(TAG, "--- biometricsSecond end (catch exception) ---", e);
                callback.onFailure(new SignatureBusinessResponse(null, SignatureBusinessResponse.SignatureResultCode.OTHER_ERRORS, new UsecaseErrorResponse(ErrorCodeMessage.EA0040_0749)));
            }
        } else {
            // Reached only when a CryptoObject was present but held no Signature, because the
            // key-store branch either sets signature or returns early.
            Logger.logInfo(TAG, "--- biometricsSecond end (signature is null) ---");
            SignatureBusinessResponse res = new SignatureBusinessResponse(null, SignatureBusinessResponse.SignatureResultCode.OTHER_ERRORS, new UsecaseErrorResponse(ErrorCodeMessage.EA0040_0749));
            callback.onFailure(res);
        }
    }
}
