package app.request;

import java.util.Map;

/**
 * リクエスト1回分の設定を保持するクラス。
 */
public class RequestConfig {

    private String url;
    private Map<String, String> headers;
    private int timeoutMillis;

    /**
     * デフォルトのタイムアウト値で初期化する。
     *
     * @param url アクセスするURL文字列。
     * @param headers リクエストヘッダー
     */
    RequestConfig(String url, Map<String, String> headers) {
        // Without an explicit value the timeout is 30000 ms, that is 30 seconds.
        this(url, headers, 30000);
    }

    /**
     * 指定のタイムアウト値で初期化する。
     *
     * @param url アクセスするURL文字列。
     * @param headers リクエストヘッダー
     * @param timeoutMillis タイムアウト値
     */
    RequestConfig(String url, Map<String, String> headers, int timeoutMillis) {
        this.url = url;
        // The map is stored as given and getHeaders returns the same reference, so changes made by
        // the caller after construction are visible through this config.
        this.headers = headers;
        this.timeoutMillis = timeoutMillis;
    }

    /**
     * URL文字列を取得する。
     *
     * @return URL文字列
     */
    public String getUrl() {
        return url;
    }

    /**
     * タイムアウト値を取得する。
     *
     * @return タイムアウト値
     */
    public int getTimeoutMillis() {
        return timeoutMillis;
    }

    /**
     * リクエストヘッダーを取得する。
     *
     * @return リクエストヘッダー
     */
    public Map<String, String> getHeaders() {
        return headers;
    }
}
