/*
 * Display callbacks through which LoadingViewModel shows loading state, scan results and errors.
 */
package jp.go.fentaro.passport.view.loading;

import app.util.Pair;

public interface LoadingView {

    void dismissDialog();

    /**
     * Integer pairs carry (message string resource, title string resource); showReuseError and
     * showGeneralError get only the message resource.
     */
    void showIntError(Pair<Integer, Integer> args);

    void showVersionError(Pair<Integer, Integer> args);

    void showSignError(Pair<Integer, Integer> args);

    /**
     * String pairs carry (HTTP error message resource, numeric status as text).
     */
    void showOtherHttpError(Pair<Integer, String> args);

    void hideLoading();

    void showLoading();

    void showHttpRetryError(Pair<Integer, String> args);

    void showMrzLower(String mrzLower);

    void showMrzError();

    void showRetry();

    void showAccessKey(String key);

    void showReuseError(int resourceId);

    void showGeneralError(int resourceId);

    void showExpiredError(Pair<Integer, Integer> args);

    void showInvalidRequest(Pair<Integer, Integer> args);

    void showAccessKeyError(Pair<Integer, Integer> args);

}
