/*
 * Sends the passport read start and complete requests as JSON POSTs and routes each reply to the
 * caller's callback. The request model is serialised with Moshi, wrapped by the base class's
 * buildRequest and queued on the injected HttpCallback. A transport failure goes to
 * handleIOException. A response goes through a static deliver method, then an HTTP status check,
 * JSON parsing and the OK/NG flags, and ends in onStartSuccess or onSuccess, or in one of the
 * base-class error callbacks. Start and complete share no state, and no call order is enforced
 * here.
 */
package jp.go.fentaro.passport.usecase.qr.impl;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

import jp.go.fentaro.mpa.domain.usecase.webapi.WebApi;
import jp.go.fentaro.passport.constants.QRAPIErrorCode;
import jp.go.fentaro.passport.model.qr.request.QRPassportReadCompleteRequest;
import jp.go.fentaro.passport.model.qr.request.QRPassportReadStartRequest;
import jp.go.fentaro.passport.model.qr.response.QRPassportReadCompleteResponse;
import jp.go.fentaro.passport.model.qr.response.QRPassportReadStartResponse;

import net.melsatia.HttpCallback;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import api.QrPassportReadApiCallHandler;

import app.util.StringUtils;

public class QRPassportReadAPICallHandlerImpl extends
    QRAPICallHandlerBase implements
    QrPassportReadApiCallHandler {
  /**
   * Queues each request and reports back through HttpCallback.ResultCallback, with either an
   * IOException or a Response.
   */
  private final HttpCallback repository;

  private final Moshi moshi;

  public QRPassportReadAPICallHandlerImpl(final HttpCallback repository,
      final Moshi moshi) {
    this.repository = repository;
    this.moshi = moshi;
  }

  /**
   * Returns as soon as the request is queued. The result arrives later through onStartSuccess or
   * one of the error methods on the callback.
   */
  @Override
  public void start(final String apiUrl,
      final QRPassportReadStartRequest requestData,
      final QrPassportReadStartCallback callback) {
    final Request request = buildStartRequest(apiUrl, requestData);
    // Start uses enqueue; the complete call below uses enqueue2 instead.
    repository.enqueue(request,
        new HttpCallback.ResultCallback() {
          @Override
          public void onFailure(IOException error) {
            handleIOException(error, callback);
          }

          @Override
          public void onResponse(Response response) {
            // The anonymous class hands over the outer instance so that the static helper can
            // reach the private response handling.
            deliverStartResponse(QRPassportReadAPICallHandlerImpl.this,
                response, callback);
          }
        });
  }

  /**
   * Follows the same path as start. Success arrives on onSuccess with the parsed complete
   * response.
   */
  @Override
  public void complete(final String apiUrl,
      final QRPassportReadCompleteRequest requestData,
      final QrPassportReadApiCallback callback) {
    final Request request = buildCompleteRequest(apiUrl, requestData);
    repository.enqueue2(request,
        new HttpCallback.ResultCallback() {
          @Override
          public void onFailure(IOException error) {
            handleIOException(error, callback);
          }

          @Override
          public void onResponse(Response response) {
            deliverCompleteResponse(QRPassportReadAPICallHandlerImpl.this,
                response, callback);
          }
        });
  }

  static void deliverStartResponse(
      QRPassportReadAPICallHandlerImpl handler, Response response,
      QrPassportReadStartCallback callback) {
    handler.handleStartHttpResponse(response, callback);
  }

  static void deliverCompleteResponse(
      QRPassportReadAPICallHandlerImpl handler, Response response,
      QrPassportReadApiCallback callback) {
    handler.handleCompleteHttpResponse(response, callback);
  }

  private Request buildStartRequest(
      final String apiUrl,
      final QRPassportReadStartRequest requestData) {
    // A Moshi adapter is requested for each request, and the JSON goes out with
    // WebApi.JSON_MEDIA_TYPE as its content type.
    final RequestBody body = RequestBody.create(moshi.adapter(
        QRPassportReadStartRequest.class)
        .toJson(requestData),
        WebApi.JSON_MEDIA_TYPE);
    return buildRequest(apiUrl, body);
  }

  private Request buildCompleteRequest(
      final String apiUrl,
      final QRPassportReadCompleteRequest requestData) {
    final RequestBody body = RequestBody.create(moshi.adapter(
        QRPassportReadCompleteRequest.class)
        .toJson(requestData),
        WebApi.JSON_MEDIA_TYPE);
    return buildRequest(apiUrl, body);
  }

  private void handleStartHttpResponse(Response response,
      QrPassportReadStartCallback callback) {
    ResponseBody body = response.body();
    // OkHttp's isSuccessful() covers statuses 200 to 299. Anything else goes to handleHttpStatus;
    // for example, 500 reports onHttpError(HTTP_STATUS_OTHER, 500).
    if (!response.isSuccessful() || StringUtils.isNull(body)) {
      handleHttpStatus(response.code(), callback);
    } else {
      parseStartBody(body, callback);
    }
  }

  private void handleCompleteHttpResponse(Response response,
      QrPassportReadApiCallback callback) {
    ResponseBody body = response.body();
    if (!response.isSuccessful() || StringUtils.isNull(body)) {
      handleHttpStatus(response.code(), callback);
    } else {
      parseCompleteBody(body, callback);
    }
  }

  private void handleStartResponse(QRPassportReadStartResponse start,
      QrPassportReadStartCallback callback) {
    // The OK flag is tested before NG. If neither flag is set, UNDEFINED is reported so that the
    // caller is not left without a callback.
    if (start.isStatusOK()) {
      callback.onStartSuccess(start);
    } else if (start.isStatusNG()) {
      // The raw error code from the body is mapped to a QRAPIErrorCode before handleErrorCode
      // forwards it to onError.
      handleErrorCode(
          QRAPIErrorCode.getErrorCodeType(start.getErrorCode()), callback);
    } else {
      callback.onError(QRAPIErrorCode.UNDEFINED);
    }
  }

  private void handleCompleteResponse(
      QRPassportReadCompleteResponse complete,
      QrPassportReadApiCallback callback) {
    // Makes the same three-way decision as for the start reply, using the complete response.
    if (complete.isStatusOK()) {
      callback.onSuccess(complete);
    } else if (complete.isStatusNG()) {
      handleErrorCode(
          QRAPIErrorCode.getErrorCodeType(complete.getErrorCode()), callback);
    } else {
      callback.onError(QRAPIErrorCode.UNDEFINED);
    }
  }

  private void parseStartBody(ResponseBody body,
      QrPassportReadStartCallback callback) {
    final JsonAdapter<QRPassportReadStartResponse> adapter =
        moshi.adapter(QRPassportReadStartResponse.class);
    try {
      // Moshi reads directly from the body stream. Malformed JSON or a failed read raises
      // IOException, which becomes onError(UNDEFINED).
      final QRPassportReadStartResponse result =
          adapter.fromJson(body.source());
      handleStartResponse(result, callback);
    } catch (IOException ex) {
      callback.onError(QRAPIErrorCode.UNDEFINED);
    }
  }

  private void parseCompleteBody(ResponseBody body,
      QrPassportReadApiCallback callback) {
    final JsonAdapter<QRPassportReadCompleteResponse> adapter = moshi.adapter(
        QRPassportReadCompleteResponse.class);
    try {
      // The complete reply is parsed the same way, and parse failures again end in
      // onError(UNDEFINED).
      final QRPassportReadCompleteResponse result =
          adapter.fromJson(body.source());
      handleCompleteResponse(result, callback);
    } catch (IOException ex) {
      callback.onError(QRAPIErrorCode.UNDEFINED);
    }
  }
}
