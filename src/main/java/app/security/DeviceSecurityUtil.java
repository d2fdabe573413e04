package app.security;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.nfc.tech.IsoDep;

import androidx.biometric.BiometricManager;

import java.io.IOException;
import java.util.Date;

import app.common.Logger;
import jp.go.fentaro.mpa.domain.model.urlscheme.URLSchemeParameter;
import jp.go.fentaro.mpa.domain.usecase.ApplicationState;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Device and build checks and small helpers shared by the card, secure-element, biometric and
 * HTTP code. This is a release build: the debug/test relaxations (isDebugMode, isAllowed,
 * isGoogleCloudConsoleBuild) are always off, so every check behind them stays in force.
 */
public final class DeviceSecurityUtil {

    private static final String TAG = "DeviceSecurityUtil";

    /** The URL scheme parameters of the last launch that passed all checks. */
    private static volatile URLSchemeParameter storedParameter;

    private DeviceSecurityUtil() {
    }

    /** Whether this is a debug build: never, in this build. */
    public static boolean isDebugMode() {
        return false;
    }

    /** Whether failed results may be treated as success (a test relaxation): never, in this build. */
    public static boolean isAllowed() {
        return false;
    }

    /** Whether this is a build for the Google Cloud Console test project: never, in this build. */
    public static boolean isGoogleCloudConsoleBuild() {
        return false;
    }

    /** Whether the device has an embedded secure element reachable through OMAPI. */
    public static boolean isSeAvailable() {
        Context context = ApplicationState.getAppContext();
        // A null application context counts as no secure element instead of failing.
        return context != null
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SE_OMAPI_ESE);
    }

    /** Same check as {@link #isSeAvailable()}: the secure element can be used on this device. */
    public static boolean isEnabled() {
        return isSeAvailable();
    }

    public static boolean isKeyguardSecure(KeyguardManager keyguardManager) {
        // A null manager counts as not secure.
        return keyguardManager != null && keyguardManager.isKeyguardSecure();
    }

    public static boolean isDeviceSecure(KeyguardManager keyguardManager) {
        return keyguardManager != null && keyguardManager.isDeviceSecure();
    }

    /** BiometricManager's answer whether biometric authentication can be used now. */
    @SuppressWarnings("deprecation")
    public static int canAuthenticate(BiometricManager biometricManager) {
        // This uses the deprecated no-argument check and returns BiometricManager's status
        // constants. The manager must not be null.
        return biometricManager.canAuthenticate();
    }

    /** Same as {@link #canAuthenticate(BiometricManager)}. */
    public static int getBiometricStatus(BiometricManager biometricManager) {
        return canAuthenticate(biometricManager);
    }

    /** Whether the card connection is open. */
    public static boolean isConnected(IsoDep isoDep) {
        // A null IsoDep counts as not connected.
        return isoDep != null && isoDep.isConnected();
    }

    public static Date currentDate() {
        return new Date();
    }

    public static Date getCurrentDate() {
        return currentDate();
    }

    /** The base time for scheduling a notification: now. */
    public static Date getScheduleDelay() {
        return currentDate();
    }

    /** The job latency for a computed delay; a negative delay becomes 0 (run at once). */
    public static long toMinimumLatency(long duration) {
        // Example: -5000 becomes 0 and 3000 stays 3000.
        return Math.max(0L, duration);
    }

    /** The Date header of an HTTP response, or null when it has none. */
    public static Date getResponseDate(retrofit2.Response<?> response) {
        if (response == null) {
            return null;
        }
        // This gives null when the header is missing or cannot be parsed as a date.
        return response.headers().getDate("Date");
    }

    /**
     * Passes the request on down the chain. An IOException from the chain reaches OkHttp as it is
     * (callers run inside an interceptor, which OkHttp lets throw IOException).
     */
    public static Response proceed(Interceptor.Chain chain, Request request) {
        try {
            return chain.proceed(request);
        } catch (IOException e) {
            // The type argument is erased at run time, so the original IOException is thrown
            // unchanged and no ClassCastException occurs. The throw keyword only satisfies the
            // compiler.
            throw DeviceSecurityUtil.<RuntimeException>rethrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T rethrow(Throwable t) throws T {
        throw (T) t;
    }

    /** Logs label and value, and returns the value. */
    public static String combine(String label, String value) {
        // The value is passed to Logger.logDebug together with its label.
        Logger.logDebug(TAG, label + value);
        return value;
    }

    /** Same as {@link #combine(String, String)}. */
    public static String concat(String label, String value) {
        return combine(label, value);
    }

    /** Same as {@link #combine(String, String)}. */
    public static String concatStrings(String label, String value) {
        return combine(label, value);
    }

    /** Keeps the parameters of a launch that passed all checks. */
    public static void storeParameter(URLSchemeParameter parameter) {
        // Each call replaces the earlier value, so only the last stored launch is kept. Call it
        // only after every check has passed.
        storedParameter = parameter;
    }
}
