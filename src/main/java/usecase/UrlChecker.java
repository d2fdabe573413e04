package usecase;

import android.content.Context;

import jp.go.fentaro.passport.constants.TransitionType;

/**
 * Checks the URLs the passport WebView is asked to open against the lists in the app's assets.
 */
public interface UrlChecker {

    /** Whether the URL is on the WebView's allow-list. */
    boolean isWhitelistedUrl(Context context, String url);

    /** Whether the URL is one that opens in the external browser. */
    boolean isExternalBrowserUrl(Context context, String url);

    /** The native screen a hook URL starts, or NONE. */
    TransitionType getTransitionType(Context context, String url);
}
