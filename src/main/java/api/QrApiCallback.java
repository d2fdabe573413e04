package api;

import jp.go.fentaro.passport.constants.HTTPStatusCode;
import jp.go.fentaro.passport.constants.QRAPIErrorCode;

/**
 * Outcomes every QR API call can end in, other than success: an error code from the server, a
 * timeout, another network failure, or an HTTP status other than 200.
 */
public interface QrApiCallback {
    void onError(QRAPIErrorCode errorCode);

    void onTimeout();

    void onNetworkError();

    /**
     * The status arrives both as the HTTPStatusCode constant and as the raw number.
     */
    void onHttpError(HTTPStatusCode statusCode, int httpStatusCode);
}
