/*
 * Sends the MRZ scan start and complete requests as JSON POSTs and reports each outcome on the
 * caller's callback. A request model is turned into JSON by Moshi, wrapped by the base class's
 * buildRequest and queued on the injected HttpCallback. Replies flow through a static deliver
 * method into an HTTP status check, then JSON parsing, then the OK/NG flags, and end in
 * onStartSuccess or onSuccess, or in a base-class error callback. Transport failures go directly
 * to handleIOException.
 */
package jp.go.fentaro.passport.usecase.qr.impl;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

import jp.go.fentaro.mpa.domain.usecase.webapi.WebApi;
import jp.go.fentaro.passport.constants.QRAPIErrorCode;
import jp.go.fentaro.passport.model.qr.request.QRMRZScanCompleteRequest;
import jp.go.fentaro.passport.model.qr.request.QRMRZScanStartRequest;
import jp.go.fentaro.passport.model.qr.response.QRMRZScanCompleteResponse;
import jp.go.fentaro.passport.model.qr.response.QRMRZScanStartResponse;

import net.melsatia.HttpCallback;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import api.QrMrzScanApiHandler;

import app.util.StringUtils;

public class QRMRZScanAPICallHandlerImpl extends QRAPICallHandlerBase
    implements QrMrzScanApiHandler {
  /**
   * The queue that sends requests and later invokes ResultCallback with either an IOException or a
   * Response.
   */
  private final HttpCallback repository;
  private final Moshi moshi;

  public QRMRZScanAPICallHandlerImpl(final HttpCallback repository,
      final Moshi moshi) {
    this.repository = repository;
    this.moshi = moshi;
  }

  /**
   * s is the API URL, which is handed to buildRequest as is. The method returns as soon as the
   * request is queued, and the result arrives on qrMrzScanStartCallback.
   */
  @Override
  public void start(String s, QRMRZScanStartRequest qrmrzScanStartRequest,
      QrMrzScanStartCallback qrMrzScanStartCallback) {
    final Request request = buildStartRequest(s, qrmrzScanStartRequest);
    // The start call is sent through enqueue; complete goes through enqueue2.
    repository.enqueue(request, new HttpCallback.ResultCallback() {
      @Override
      public void onFailure(final IOException error) {
        handleIOException(error, qrMrzScanStartCallback);
      }

      @Override
      public void onResponse(Response response) {
        // The outer instance is passed explicitly so that the static helper can call this
        // handler's private response methods.
        deliverStartResponse(QRMRZScanAPICallHandlerImpl.this, response,
            qrMrzScanStartCallback);
      }
    });
  }

  @Override
  public void complete(String s,
      QRMRZScanCompleteRequest qrmrzScanCompleteRequest,
      QrMrzScanApiCallback qrMrzScanApiCallback) {
    // s is again the URL. The outcome reaches qrMrzScanApiCallback through onSuccess or one of the
    // error methods.
    final Request request = buildCompleteRequest(s, qrmrzScanCompleteRequest);
    repository.enqueue2(request, new HttpCallback.ResultCallback() {
      @Override
      public void onFailure(final IOException error) {
        handleIOException(error, qrMrzScanApiCallback);
      }

      @Override
      public void onResponse(final Response response) {
        deliverCompleteResponse(QRMRZScanAPICallHandlerImpl.this, response,
            qrMrzScanApiCallback);
      }
    });
  }

  private Request buildStartRequest(
      final String apiUrl,
      final QRMRZScanStartRequest requestData) {
    // A Moshi adapter is requested for each request, and the body is sent with
    // WebApi.JSON_MEDIA_TYPE.
    final RequestBody body = RequestBody.create(moshi.adapter(
        QRMRZScanStartRequest.class)
        .toJson(requestData),
        WebApi.JSON_MEDIA_TYPE);
    return buildRequest(apiUrl, body);
  }

  private Request buildCompleteRequest(
      final String apiUrl,
      final QRMRZScanCompleteRequest requestData) {
    final RequestBody body = RequestBody
        .create(moshi.adapter(QRMRZScanCompleteRequest.class)
            .toJson(requestData),
            WebApi.JSON_MEDIA_TYPE);
    return buildRequest(apiUrl, body);
  }

  /**
   * Static bridges from the anonymous ResultCallback into the handler's private methods.
   */
  static void deliverStartResponse(
      QRMRZScanAPICallHandlerImpl handler, Response response,
      QrMrzScanStartCallback callback) {
    handler.handleStartHttpResponse(response, callback);
  }

  static void deliverCompleteResponse(
      QRMRZScanAPICallHandlerImpl handler, Response response,
      QrMrzScanApiCallback callback) {
    handler.handleCompleteHttpResponse(response, callback);
  }

  private void handleStartHttpResponse(Response response,
      QrMrzScanStartCallback callback) {
    ResponseBody body = response.body();
    // Statuses outside 200 to 299 go to handleHttpStatus. For example, 504 reports
    // onHttpError(HTTP_STATUS_504, 504) and 400 reports HTTP_STATUS_OTHER with 400.
    if (!response.isSuccessful() || StringUtils.isNull(body)) {
      handleHttpStatus(response.code(), callback);
    } else {
      parseStartBody(body, callback);
    }
  }

  private void handleCompleteHttpResponse(Response response,
      QrMrzScanApiCallback callback) {
    ResponseBody body = response.body();
    if (!response.isSuccessful() || StringUtils.isNull(body)) {
      handleHttpStatus(response.code(), callback);
    } else {
      parseCompleteBody(body, callback);
    }
  }

  private void handleStartResponse(QRMRZScanStartResponse start,
      QrMrzScanStartCallback callback) {
    // The OK flag is checked first, then NG. A body that sets neither flag is reported as
    // UNDEFINED so that the caller still receives a callback.
    if (start.isStatusOK()) {
      callback.onStartSuccess(start);
    } else if (start.isStatusNG()) {
      handleErrorCode(
          QRAPIErrorCode.getErrorCodeType(start.getErrorCode()), callback);
    } else {
      callback.onError(QRAPIErrorCode.UNDEFINED);
    }
  }

  private void handleCompleteResponse(
      QRMRZScanCompleteResponse complete,
      QrMrzScanApiCallback callback) {
    if (complete.isStatusOK()) {
      callback.onSuccess(complete);
    } else if (complete.isStatusNG()) {
      // The server's error code is first mapped to a QRAPIErrorCode, then forwarded to onError by
      // the base class.
      handleErrorCode(
          QRAPIErrorCode.getErrorCodeType(complete.getErrorCode()),
          callback);
    } else {
      callback.onError(QRAPIErrorCode.UNDEFINED);
    }
  }

  private void parseStartBody(ResponseBody body,
      QrMrzScanStartCallback callback) {
    final JsonAdapter<QRMRZScanStartResponse> adapter = moshi.adapter(
        QRMRZScanStartResponse.class);
    try {
      // Moshi reads directly from the body stream. A read failure or malformed JSON arrives as an
      // IOException and becomes onError(UNDEFINED).
      final QRMRZScanStartResponse result =
          adapter.fromJson(body.source());
      handleStartResponse(result, callback);
    } catch (final IOException ex) {
      callback.onError(QRAPIErrorCode.UNDEFINED);
    }
  }

  private void parseCompleteBody(ResponseBody body,
      QrMrzScanApiCallback callback) {
    final JsonAdapter<QRMRZScanCompleteResponse> adapter = moshi.adapter(
        QRMRZScanCompleteResponse.class);
    try {
      // The complete reply is parsed the same way and fails the same way, with onError(UNDEFINED).
      final QRMRZScanCompleteResponse result =
          adapter.fromJson(body.source());
      handleCompleteResponse(result, callback);
    } catch (final IOException ex) {
      callback.onError(QRAPIErrorCode.UNDEFINED);
    }
  }
}
