/*
 * Sends the card-surface read start and complete requests as JSON POSTs and routes each reply to
 * the matching callback. Each call serialises the request model with Moshi, builds the request
 * through the base class and queues it on the injected HttpCallback. A transport failure goes to
 * handleIOException. A response passes through a static deliver method, then an HTTP check, JSON
 * parsing and a check of the status flags, and ends in a success callback or one of the base-class
 * error paths. The start and complete paths are independent, and nothing here requires start to be
 * called before complete.
 */
package jp.go.fentaro.passport.usecase.qr.impl;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

import jp.go.fentaro.mpa.domain.usecase.webapi.WebApi;
import jp.go.fentaro.passport.constants.QRAPIErrorCode;
import jp.go.fentaro.passport.model.qr.request.QRCardSurfaceAPReadCompleteRequest;
import jp.go.fentaro.passport.model.qr.request.QRCardSurfaceAPReadStartRequest;
import jp.go.fentaro.passport.model.qr.response.QRCardSurfaceAPReadCompleteResponse;
import jp.go.fentaro.passport.model.qr.response.QRCardSurfaceAPReadStartResponse;

import net.melsatia.HttpCallback;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import api.QrReadApiCallHandler;

import app.util.StringUtils;

public class QRCardSurfaceAPReadAPICallHandlerImpl extends
    QRAPICallHandlerBase implements
    QrReadApiCallHandler {
  /**
   * Queues each built request and reports the outcome through HttpCallback.ResultCallback. Besides
   * this and the Moshi instance, the handler holds no state, so concurrent calls do not interfere
   * through it.
   */
  private final HttpCallback repository;

  private final Moshi moshi;

  public QRCardSurfaceAPReadAPICallHandlerImpl(final HttpCallback repository,
      final Moshi moshi) {
    this.repository = repository;
    this.moshi = moshi;
  }

  /**
   * Returns as soon as the request is queued. The outcome arrives later on the callback, through
   * onStartSuccess or one of the error methods.
   */
  @Override
  public void start(final String apiUrl,
      final QRCardSurfaceAPReadStartRequest requestData,
      final QrReadStartCallback callback) {
    Request request = buildStartRequest(apiUrl, requestData);
    // Start is sent through enqueue, while complete uses enqueue2.
    repository.enqueue(request,
        new HttpCallback.ResultCallback() {
          @Override
          public void onFailure(IOException error) {
            handleIOException(error, callback);
          }

          @Override
          public void onResponse(Response response) {
            // The anonymous class passes the outer instance explicitly so that the static helper
            // can reach the private response handling.
            deliverStartResponse(QRCardSurfaceAPReadAPICallHandlerImpl.this,
                response, callback);
          }
        });
  }

  @Override
  public void complete(final String apiUrl,
      final QRCardSurfaceAPReadCompleteRequest requestData,
      final QrReadCallback callback) {
    Request request = buildCompleteRequest(apiUrl, requestData);
    repository
        .enqueue2(request, new HttpCallback.ResultCallback() {
          @Override
          public void onFailure(IOException error) {
            handleIOException(error, callback);
          }

          @Override
          public void onResponse(Response response) {
            deliverCompleteResponse(QRCardSurfaceAPReadAPICallHandlerImpl.this,
                response, callback);
          }
        });
  }

  static void deliverStartResponse(
      QRCardSurfaceAPReadAPICallHandlerImpl handler, Response response,
      QrReadStartCallback callback) {
    handler.handleStartHttpResponse(response, callback);
  }

  static void deliverCompleteResponse(
      QRCardSurfaceAPReadAPICallHandlerImpl handler, Response response,
      QrReadCallback callback) {
    handler.handleCompleteHttpResponse(response, callback);
  }

  private Request buildStartRequest(
      final String apiUrl,
      final QRCardSurfaceAPReadStartRequest requestData) {
    // A Moshi adapter is requested for each request, and the JSON is sent with
    // WebApi.JSON_MEDIA_TYPE as its content type.
    final RequestBody body = RequestBody.create(moshi.adapter(
        QRCardSurfaceAPReadStartRequest.class).toJson(
        requestData),
        WebApi.JSON_MEDIA_TYPE);
    return buildRequest(apiUrl, body);
  }

  private Request buildCompleteRequest(
      final String apiUrl,
      final QRCardSurfaceAPReadCompleteRequest requestData) {
    final RequestBody body = RequestBody.create(moshi.adapter(
        QRCardSurfaceAPReadCompleteRequest.class)
        .toJson(requestData),
        WebApi.JSON_MEDIA_TYPE);
    return buildRequest(apiUrl, body);
  }

  private void handleStartHttpResponse(Response response,
      QrReadStartCallback callback) {
    ResponseBody body = response.body();
    // In OkHttp, isSuccessful() means a status from 200 to 299, so a 2xx reply with a body is
    // parsed. Any other status goes to handleHttpStatus; for example, 503 reports
    // onHttpError(HTTP_STATUS_503, 503).
    if (!response.isSuccessful() || StringUtils.isNull(body)) {
      handleHttpStatus(response.code(), callback);
    } else {
      parseStartBody(body, callback);
    }
  }

  private void handleCompleteHttpResponse(Response response,
      QrReadCallback callback) {
    ResponseBody body = response.body();
    if (!response.isSuccessful() || StringUtils.isNull(body)) {
      handleHttpStatus(response.code(), callback);
    } else {
      parseCompleteBody(body, callback);
    }
  }

  private void handleStartResponse(QRCardSurfaceAPReadStartResponse start,
      QrReadStartCallback callback) {
    // The OK flag is tested before the NG flag. A reply in which neither flag is set is reported
    // as UNDEFINED rather than dropped.
    if (start.isStatusOK()) {
      callback.onStartSuccess(start);
    } else if (start.isStatusNG()) {
      // The raw error code from the body is first mapped to a QRAPIErrorCode, and handleErrorCode
      // then forwards it to onError.
      handleErrorCode(
          QRAPIErrorCode.getErrorCodeType(start.getErrorCode()), callback);
    } else {
      callback.onError(QRAPIErrorCode.UNDEFINED);
    }
  }

  private void handleCompleteResponse(
      QRCardSurfaceAPReadCompleteResponse complete,
      QrReadCallback callback) {
    // Makes the same decision as for the start reply, except that success goes to onSuccess with
    // the complete response.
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
      QrReadStartCallback callback) {
    final JsonAdapter<QRCardSurfaceAPReadStartResponse> adapter =
        moshi.adapter(QRCardSurfaceAPReadStartResponse.class);
    try {
      // Moshi reads directly from the body stream. Malformed JSON surfaces as an IOException,
      // which is reported as onError(UNDEFINED).
      final QRCardSurfaceAPReadStartResponse result =
          adapter.fromJson(body.source());
      handleStartResponse(result, callback);
    } catch (IOException ex) {
      callback.onError(QRAPIErrorCode.UNDEFINED);
    }
  }

  private void parseCompleteBody(ResponseBody body,
      QrReadCallback callback) {
    final JsonAdapter<QRCardSurfaceAPReadCompleteResponse> adapter =
        moshi.adapter(QRCardSurfaceAPReadCompleteResponse.class);
    try {
      // Parses the complete reply the same way; a read or syntax failure also ends in
      // onError(UNDEFINED).
      final QRCardSurfaceAPReadCompleteResponse result =
          adapter.fromJson(body.source());
      handleCompleteResponse(result, callback);
    } catch (IOException ex) {
      callback.onError(QRAPIErrorCode.UNDEFINED);
    }
  }
}
