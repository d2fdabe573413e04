/*
 * Holds the URL, headers and timeout for one HTTP request; the constructors are package-private,
 * so only code in this package creates it, and the timeout defaults to 30 * 1000 when none is
 * given.
 */
package net.rentarex;

import java.util.Map;

public class RequestConfig {
    private int timeout;
    private String url;
    private Map<String, String> headers;

    RequestConfig(String url, Map<String, String> headers) {
        this(url, headers, 30 * 1000);
    }

    RequestConfig(String url, Map<String, String> headers, int timeout) {
        this.url = url;
        this.headers = headers;
        this.timeout = timeout;
    }

    public String getUrl() {
        return url;
    }

    public int getTimeout() {
        return timeout;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
