package app.common;

import android.webkit.CookieManager;

/**
 * Cookies of the app's WebViews.
 */
public final class CookieUtil {

    private CookieUtil() {
    }

    /** Removes all WebView cookies, so no earlier session carries over. */
    public static void clearCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        // With a null callback the removal runs without reporting a result; flush writes the
        // cleared store to storage.
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }
}
