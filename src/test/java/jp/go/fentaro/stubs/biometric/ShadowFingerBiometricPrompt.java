/*
 * A stand-in for the device's biometric prompt (android.hardware.biometrics.BiometricPrompt, which
 * androidx.biometric's BiometricPrompt calls on SDK 28 and later): a Robolectric shadow that keeps what
 * the app hands to authenticate (the CryptoObject with the Signature of the key-store key, the callback
 * and its executor) and answers when the test says a finger touched the sensor. A matching finger hands
 * the same CryptoObject back in the AuthenticationResult and lets the key store (StandInAndroidKeyStore)
 * use the key for the operation it carries, as the device does;
 * another finger is a failed try that leaves the prompt open; the user's cancel ends it with
 * BIOMETRIC_ERROR_USER_CANCELED; the app's own cancel (CancellationSignal) with BIOMETRIC_ERROR_CANCELED.
 */
package jp.go.fentaro.stubs.biometric;

import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.os.CancellationSignal;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.concurrent.Executor;

import jp.go.fentaro.stubs.keystore.StandInAndroidKeyStore;

/**
 * Applies only from SDK 28 on; below that androidx.biometric does not reach this platform prompt.
 */
@Implements(value = BiometricPrompt.class, minSdk = Build.VERSION_CODES.P)
public class ShadowFingerBiometricPrompt {

    /**
     * Static so tests can drive the prompt without its instance. Only one prompt is kept: a new
     * authenticate replaces the earlier one's fields and never ends it.
     */
    private static BiometricPrompt.CryptoObject crypto;
    private static Executor executor;
    private static BiometricPrompt.AuthenticationCallback callback;

    @Implementation
    protected void authenticate(CancellationSignal cancel, Executor executor, BiometricPrompt.AuthenticationCallback callback) {
        start(null, cancel, executor, callback);
    }

    @Implementation
    protected void authenticate(BiometricPrompt.CryptoObject crypto, CancellationSignal cancel, Executor executor,
                                BiometricPrompt.AuthenticationCallback callback) {
        start(crypto, cancel, executor, callback);
    }

    private static synchronized void start(BiometricPrompt.CryptoObject c, CancellationSignal cancel, Executor e,
                                           BiometricPrompt.AuthenticationCallback cb) {
        crypto = c;
        executor = e;
        callback = cb;
        // The app's cancel goes through end() too, so a prompt already ended by a finger or by the
        // user gets no second callback.
        cancel.setOnCancelListener(() -> {
            BiometricPrompt.AuthenticationCallback open = end();
            if (open != null) {
                e.execute(() -> open.onAuthenticationError(BiometricPrompt.BIOMETRIC_ERROR_CANCELED, "Canceled"));
            }
        });
    }

    /**
     * Reading and clearing the callback under the lock lets only one of matching finger, user
     * cancel or app cancel end a prompt; the others find null.
     */
    private static synchronized BiometricPrompt.AuthenticationCallback end() {
        BiometricPrompt.AuthenticationCallback cb = callback;
        callback = null;
        return cb;
    }

    /** True while a prompt waits for a finger. */
    public static synchronized boolean isShowing() {
        return callback != null;
    }

    /** The enrolled finger touches the sensor: the prompt closes and hands back the app's CryptoObject. */
    public static void touchMatchingFinger() {
        // Taken before end(), which clears only the callback; crypto and executor stay set until
        // the next prompt or reset.
        BiometricPrompt.CryptoObject c = crypto;
        Executor e = executor;
        BiometricPrompt.AuthenticationCallback cb = end();
        if (cb == null) {
            throw new IllegalStateException("no prompt is showing");
        }
        // An authenticate without a CryptoObject authorizes no key operation, and its result
        // carries a null CryptoObject.
        if (c != null) {
            // the key store lets the operation the CryptoObject carries go ahead
            StandInAndroidKeyStore.authorizeOperations();
        }
        // Callbacks run on the app's executor, as on a device, so the test may have to run or idle
        // that executor before checking.
        e.execute(() -> cb.onAuthenticationSucceeded(
                new BiometricPrompt.AuthenticationResult(c, BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC)));
    }

    /** A finger that is not enrolled touches the sensor: one failed try, the prompt stays open. */
    public static void touchOtherFinger() {
        BiometricPrompt.AuthenticationCallback cb = callback;
        if (cb == null) {
            throw new IllegalStateException("no prompt is showing");
        }
        // The callback stays set, so isShowing stays true and further tries can follow.
        executor.execute(cb::onAuthenticationFailed);
    }

    /** The user closes the prompt. */
    public static void cancelByUser() {
        Executor e = executor;
        BiometricPrompt.AuthenticationCallback cb = end();
        if (cb == null) {
            throw new IllegalStateException("no prompt is showing");
        }
        e.execute(() -> cb.onAuthenticationError(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "Canceled by user"));
    }

    /**
     * Robolectric calls this between tests, so a prompt left open by one test does not reach the
     * next.
     */
    @Resetter
    public static synchronized void reset() {
        crypto = null;
        executor = null;
        callback = null;
    }
}
