/*
 * Shared helpers for the QR API call handlers: they build a JSON POST request carrying the common
 * User-Agent header, and turn each kind of failure into at most one callback. Transport failures
 * become onTimeout or onNetworkError, HTTP status codes become onHttpError, and server error codes
 * become onError. Subclasses call these helpers from their response callbacks.
 */
package jp.go.fentaro.passport.usecase.qr.impl;

import java.io.IOException;
import java.net.SocketTimeoutException;

import jp.go.fentaro.mpa.domain.usecase.webapi.WebApi;
import jp.go.fentaro.passport.constants.HTTPStatusCode;
import jp.go.fentaro.passport.constants.QRAPIErrorCode;

import okhttp3.Request;
import okhttp3.RequestBody;

import api.QrApiCallback;

public class QRAPICallHandlerBase {
  protected Request buildRequest(final String apiUrl,
      final RequestBody requestBody) {
    return new Request.Builder()
        .url(apiUrl)
        .header("User-Agent", WebApi.USER_AGENT)
        .post(requestBody)
        .build();
  }

  /**
   * Passes a listed server error code to onError unchanged. UNDEFINED calls onError(UNDEFINED) and
   * then falls into default, which returns, so onError is not called a second time. Any constant
   * not listed in the switch returns without a callback.
   */
  protected void handleErrorCode(final QRAPIErrorCode errorCode,
      final QrApiCallback callback) {
    QRAPIErrorCode tmp;
    switch (errorCode) {
      case INVALID_ACCESS_KEY:
        tmp = QRAPIErrorCode.INVALID_ACCESS_KEY;
        break;
      case ACCESS_KEY_EXPIRED_ERROR:
        tmp = QRAPIErrorCode.ACCESS_KEY_EXPIRED_ERROR;
        break;
      case INTERNAL_ERROR:
        tmp = QRAPIErrorCode.INTERNAL_ERROR;
        break;
      case INVALID_VERSION_INFO:
        tmp = QRAPIErrorCode.INVALID_VERSION_INFO;
        break;
      case INVALID_REQUEST:
        tmp = QRAPIErrorCode.INVALID_REQUEST;
        break;
      case INVALID_SIGN_VALUE:
        tmp = QRAPIErrorCode.INVALID_SIGN_VALUE;
        break;
      case GENERAL_ERROR:
        tmp = QRAPIErrorCode.GENERAL_ERROR;
        break;
      case QR_REUSE_ERROR:
        tmp = QRAPIErrorCode.QR_REUSE_ERROR;
        break;
      case UNDEFINED:
        callback.onError(QRAPIErrorCode.UNDEFINED);
      default:
        return;
    }
    callback.onError(tmp);
  }

  protected void handleIOException(
      final IOException e,
      final QrApiCallback callback) {
    // SocketTimeoutException is a subclass of IOException, so it must be tested first; every other
    // IOException counts as a network error.
    if (e instanceof SocketTimeoutException) {
      callback.onTimeout();
    } else {
      callback.onNetworkError();
    }
  }

  /**
   * Examples: 503 gives HTTP_STATUS_503, 504 gives HTTP_STATUS_504, and 404 gives
   * HTTP_STATUS_OTHER with 404 also passed. A code of 200, or one outside 100 to 599 such as 700,
   * returns with no callback.
   */
  protected void handleHttpStatus(final int code,
      final QrApiCallback callback) {
    HTTPStatusCode status;
    if (code == 503) {
      status = HTTPStatusCode.HTTP_STATUS_503;
    } else if (code == 504) {
      status = HTTPStatusCode.HTTP_STATUS_504;
    } else if (code < 100 || code >= 600) {
      return;
    } else if (code == 200) {
      return;
    } else {
      status = HTTPStatusCode.HTTP_STATUS_OTHER;
    }
    callback.onHttpError(status, code);
  }
}
