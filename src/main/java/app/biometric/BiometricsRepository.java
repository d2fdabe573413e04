/*
 * Handles biometric availability checks, Android Keystore key creation, registration of a key with
 * the JPKI applet, and attestation. Errors come back as UsecaseErrorResponse, either returned
 * directly or passed through ResultCallback. generateKeyPair produces the RSA pair that
 * registerPublicKey expects. Once the applet accepts that public key together with the PIN,
 * registerPublicKey records in appSettings that biometrics are registered, not stopped, and chosen
 * as the auth method. fetchUserId later runs attestation and reports that stored flag, so these
 * methods share state only through appSettings.
 */
package app.biometric;

import app.common.Logger;

import android.app.KeyguardManager;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import androidx.biometric.BiometricManager;

import app.core.AppSettings;

import app.attestation.AttestationUseCase;
import app.attestation.JpkiAppletUsecase;
import app.security.DeviceSecurityUtil;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;

import app.core.ResultCallback;

import jp.go.fentaro.jpki.constants.AuthMethodType;
import jp.go.fentaro.jpki.constants.ErrorCodeMessage;
import jp.go.fentaro.jpki.constants.UiRequestCode;
import jp.go.fentaro.jpki.data.repository.impl.PreferencesRepositoryImpl;
import jp.go.fentaro.jpki.model.JpkiAppletUsecaseErrorResponse;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;
import jp.go.fentaro.mpa.domain.usecase.ApplicationState;

/**
 * 生体認証について担当
 */
public class BiometricsRepository {
    private static final String TAG = "a";
    /**
     * Settings store that registerPublicKey writes and fetchUserId reads; create() fills it with
     * the instance from PreferencesRepositoryImpl.getInstance().
     */
    private final AppSettings appSettings;
    private final JpkiAppletUsecase jpkiAppletUsecase;
    private final AttestationUseCase attestationUseCase;
    private final BiometricManager biometricAuth;
    private final KeyguardManager keyguardManager;

    public BiometricsRepository(AppSettings appSettings, BiometricManager biometricAuth, KeyguardManager keyguardManager, JpkiAppletUsecase jpkiAppletUsecase, AttestationUseCase attestationUseCase) {
        this.appSettings = appSettings;
        this.biometricAuth = biometricAuth;
        this.keyguardManager = keyguardManager;
        this.jpkiAppletUsecase = jpkiAppletUsecase;
        this.attestationUseCase = attestationUseCase;
    }

    /**
     * Factory that wires up the preferences instance, a BiometricManager and a KeyguardManager
     * from the application context, and new JPKI applet and attestation use cases.
     */
    public static BiometricsRepository create() {
        final PreferencesRepositoryImpl appSettings = PreferencesRepositoryImpl.getInstance();
        final BiometricManager biometricAuth = BiometricManager.from(ApplicationState.getAppContext());
        final KeyguardManager keyguardManager = ApplicationState.getAppContext().getSystemService(KeyguardManager.class);
        final JpkiAppletUsecase jpkiAppletUsecase = JpkiAppletUsecase.create();
        final AttestationUseCase attestationUseCase = AttestationUseCase.create();
        return new BiometricsRepository(appSettings, biometricAuth, keyguardManager, jpkiAppletUsecase, attestationUseCase);
    }

    /**
     * 生体認証可否
     */
    public UsecaseErrorResponse checkBiometricAvailability() {

        // A null return means biometrics may be offered. Three results count as usable: success,
        // no hardware on Android 11 (API 30) or later, and no biometrics enrolled. Any other
        // result, such as hardware unavailable, yields EA0344_0101.
        int biometricResult = DeviceSecurityUtil.canAuthenticate(biometricAuth);
        if (biometricResult == BiometricManager.BIOMETRIC_SUCCESS) {
            Logger.logDebug(TAG, "canAuthenticate is BIOMETRIC_SUCCESS");
            return null;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && biometricResult == BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE) {
            // version 11 over and canAuthenticate is BIOMETRIC_ERROR_NO_HARDWARE
            Logger.logDebug(TAG, "Android version is 11 over and canAuthenticate BIOMETRIC_ERROR_NO_HARDWARE");
            // Below API 30 the same NO_HARDWARE result falls through to the final branch and
            // returns the error.
            return null;

        } else if (biometricResult == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED) {
            Logger.logDebug(TAG, "Biometrics not registered");
            // Enrollment is not required here, so a caller cannot tell this case from success by
            // the return value alone.
            return null;

        } else {
            Logger.logDebug(TAG, "cannot use biometrics");
            return new UsecaseErrorResponse(ErrorCodeMessage.EA0344_0101);
        }
    }

    /**
     * 鍵生成
     */
    public void generateKeyPair(ResultCallback<KeyPair, UsecaseErrorResponse> callback) {
        try {
            // 鍵の生成
            KeyPairGenerator kpg = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore");
            // The alias is a fixed string, so every call generates under the same keystore entry.
            // The key is RSA 2048 for PKCS#1 signing with SHA-256 or SHA-512, and it requires user
            // authentication as configured below.
            KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder("KeyStoreAlias", KeyProperties.PURPOSE_SIGN | KeyProperties.PURPOSE_VERIFY)
                    .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512)
                    .setKeySize(2048)
                    .setUserAuthenticationRequired(true)
                    .setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PKCS1);

            // SDK 24以上では、新しい生体情報が登録されると鍵を無効化する。
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                builder.setInvalidatedByBiometricEnrollment(true);
            }

            // 30以上では、毎回認証を要求する場合のパラメータを設定する必要がある。
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // タイムアウト0で、鍵を使うたびに端末認証情報または生体認証を要求する設定
                builder.setUserAuthenticationParameters(0,
                        KeyProperties.AUTH_DEVICE_CREDENTIAL | KeyProperties.AUTH_BIOMETRIC_STRONG);
            } else {
                // 30未満では毎回ユーザー確認を。パラメータ0が指定できないので-1を設定。
                builder.setUserAuthenticationValidityDurationSeconds(-1);
            }
            // Because user authentication is required, generation fails on a device without a
            // secure lock screen; that exception, like any other, lands in the catch block.
            kpg.initialize(builder.build());
            final KeyPair keyPair = kpg.generateKeyPair();
            // onSuccess runs inside the try, so an exception thrown by the callback itself is also
            // reported through onFailure after onSuccess has started.
            callback.onSuccess(keyPair);

        } catch (Exception e) {
            Logger.logError(TAG, "generateKeyPair is error.", e);
            callback.onFailure(new UsecaseErrorResponse(ErrorCodeMessage.EA0323_0103).withErrorCode().withArg(""));
        }
    }

    /**
     * 端末で生体情報が登録されているか
     */
    public Boolean isBiometricSet() {
        // KEYGUARD_SERVICEにセットされている場合に有効化
        if (DeviceSecurityUtil.isDeviceSecure(keyguardManager)) {
            return true;
        } else {
            Logger.logDebug(TAG, "biometrics not set.");
            return false;
        }
    }

    /**
     * PINを検証し、アプリが生成した公開鍵をJPKIアプレットに登録する
     */
    public void registerPublicKey(KeyPair keyPair, String pin, ResultCallback<Boolean, UsecaseErrorResponse> callback) {
        // Only the public half is sent to the applet; the private key stays in the keystore.
        final PublicKey publicKey = keyPair.getPublic();
        if (publicKey == null) {
            Logger.logInfo(TAG, "publicKey is null.");
            callback.onFailure(new UsecaseErrorResponse(ErrorCodeMessage.EA0344_0108));
            return;
        }

        // Precondition: the pair holds an RSA key, as generateKeyPair makes. Any other key type
        // throws ClassCastException here, before either callback runs.
        jpkiAppletUsecase.verifyPinAndCheckKey((RSAPublicKey) publicKey, pin, new ResultCallback<Boolean, JpkiAppletUsecaseErrorResponse>() {
            @Override
            public void onSuccess(Boolean data) {
                // 設定
                appSettings.setBiometricsRegisterStatus(true);
                appSettings.setStopBiometricsStatus(false);
                appSettings.setAuthMethod(AuthMethodType.BIOMETRICS);
                callback.onSuccess(true);
            }

            @Override
            public void onFailure(JpkiAppletUsecaseErrorResponse error) {
                final UiRequestCode uiRequestCode;
                // Only a wrong PIN just closes the dialog. A blocked PIN and every other applet
                // error send the user back to the mobile certificate settings.
                if (JpkiAppletUsecaseErrorResponse.JpkiAppletUsecaseErrorCode.NOT_MATCH_PIN_PASSWORD.equals(error.getJpkiAppletUsecaseErrorCode())) {
                    // [指定ボタンImgInfo]:パスワードの入力
                    uiRequestCode = UiRequestCode.ONLY_CLOSE_DIALOG;

                } else if (JpkiAppletUsecaseErrorResponse.JpkiAppletUsecaseErrorCode.BLOCKED_PIN_PASSWORD.equals(error.getJpkiAppletUsecaseErrorCode())) {
                    // [指定ボタンImgInfo]:設定（モバイル署名用証明書の設定）
                    uiRequestCode = UiRequestCode.RETURN_SETTING_FOR_MOBILE_CERT;
                } else {
                    // [指定ボタンImgInfo]:設定（モバイル署名用証明書の設定）
                    uiRequestCode = UiRequestCode.RETURN_SETTING_FOR_MOBILE_CERT;
                }

                // The applet error object itself is passed on, with only its first-button action
                // replaced.
                error.setOverrideButton1Action(uiRequestCode);
                callback.onFailure(error);
            }
        });
    }

    /**
     * アテステーションを実行し、成功時に設定状態を返す
     */
    public void fetchUserId(ResultCallback<Boolean, UsecaseErrorResponse> callback) {
        // アテステーションを実行
        attestationUseCase.startSafetyNetAttestation(new ResultCallback<String, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(String data) {
                // The attestation string is ignored; success reports the stored flag, for example
                // true once registerPublicKey has succeeded and nothing has reset it.
                callback.onSuccess(appSettings.isBiometricsRegistered());
            }

            @Override
            public void onFailure(UsecaseErrorResponse error) {
                // Any attestation failure turns the first button into finishing the app.
                error.setOverrideButton1Action(UiRequestCode.APP_FINISH);
                callback.onFailure(error);
            }
        });
    }
}
