/*
 * Static wrappers over android.util.Log, one per level, with debug and e as aliases that delegate
 * to logDebug and logError. Each message passes through String.valueOf first, so a null message is
 * logged as the text "null".
 */
package app.common;

import android.util.Log;

/**
 * Log output of the app: every call goes to {@link android.util.Log} under the given tag.
 */
public final class Logger {

    /**
     * Private constructor: all members are static, so nothing creates an instance.
     */
    private Logger() {
    }

    public static void logVerbose(String tag, String message) {
        Log.v(tag, String.valueOf(message));
    }

    public static void logDebug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void logInfo(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void logWarning(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void logError(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    /**
     * Hands the throwable to Log as well, so its stack trace is printed after the message.
     */
    public static void logError(String tag, String message, Throwable throwable) {
        Log.e(tag, String.valueOf(message), throwable);
    }

    public static void debug(String tag, String message) {
        logDebug(tag, message);
    }

    public static void e(String tag, String message) {
        logError(tag, message);
    }
}
