/*
 * Pairs each web view URL process with its string name, which getBaseUrlProcess returns, for
 * example "passportTop" for PASSPORT_TOP.
 */
package jp.go.fentaro.passport.constants;

/**
 * 旅券web view url 処理
 */
public enum PassportWebViewUrlProcess {

    PASSPORT_TOP("passportTop"),
    LEAVE_WEB_VIEW("leaveWebView")
    ;

    private final String mBaseUrl;

    PassportWebViewUrlProcess(String baseUrl) {
        mBaseUrl = baseUrl;
    }

    public String getBaseUrlProcess() {
        return mBaseUrl;
    }

}
