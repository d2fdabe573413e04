/*
 * Sends each step of a JSON-over-HTTP exchange with the server and turns every outcome into either
 * a parsed response object or an ApiError for the caller's ApiCallback. Each public request method
 * serializes its request object with Gson and wraps an OkHttp Callback around the caller's
 * callback. It then hands both to executeRequest, which builds a fresh client and enqueues the
 * call, so results arrive later on an OkHttp worker thread rather than on the calling thread.
 * Failures go through one of four private factories: transport errors, HTTP status errors, textual
 * server error codes, or E-numbered error codes. On a connection error the ApiError carries a
 * retry action that reruns the same method with the same arguments.
 */
package jp.go.fentaro.jpki.data.repository.impl;

import android.net.Uri;

import app.common.Logger;
import app.core.ApiRequester;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import app.cert.ApiError;

import app.http.ApiCallback;
import app.http.OkHttpClientFactory;

import app.request.RequestConfig;
import app.request.RequestConfigProvider;

import app.mpa.request.BasicInfoRequest;
import app.mpa.request.CancelNoticeRequest;
import app.mpa.request.CardCertificateRequest;
import app.mpa.request.FinishRequest;
import app.mpa.request.HashRequest;
import app.mpa.request.LoginFinishRequest;
import app.mpa.request.QrAddSignatureIntegratedRequest;
import app.mpa.request.QrAddSignatureStartIntegratedRequest;
import app.mpa.request.QrAddSignatureStartRequest;
import app.mpa.request.QrLoginStartRequest;
import app.mpa.request.SignatureRegisterRequest;
import app.mpa.request.SmartPhoneLoginRequest;
import app.mpa.request.VersionCheckRequest;

import java.io.IOException;
import java.util.concurrent.Executors;

import jp.go.fentaro.jpki.constants.MpaErrorCode;
import jp.go.fentaro.jpki.data.source.mpa.request.RequestMethod;
import jp.go.fentaro.mpa.R;
import jp.go.fentaro.mpa.domain.usecase.ApplicationState;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import response.ChallengeResponse;
import response.HashSpResponse;
import response.HashStatusResponse;
import response.SessionDetails;
import response.SessionPayload;
import response.SessionResponse;
import response.SessionStatusInfo;
import response.SpJpkiStatus;
import response.StatusNotice;
import response.StatusOutcome;
import response.StatusReply;
import response.StatusResult;

/**
 * Holds no per-request state: all request data lives in method parameters and the anonymous
 * Callback objects, so one shared instance serves every exchange.
 */
public class MpaRepositoryImpl implements ApiRequester {
    /**
     * Lazily created shared instance; stays null until the first getInstance call.
     */
    private static MpaRepositoryImpl instance = null;
    /**
     * Content type for every POST body; RequestBody.create(String, MediaType) uses its utf-8
     * charset to turn the JSON text into bytes.
     */
    private static final MediaType jsonMediaType = MediaType.get("application/json; charset=utf-8");

    /**
     * Returns the shared instance, creating it on the first call and returning that same object on
     * every later call.
     */
    public static MpaRepositoryImpl getInstance() {
        if (instance == null) {
            instance = new MpaRepositoryImpl();
        }
        return instance;
    }

    /**
     * Counts SocketTimeoutException and its subclasses as a timeout via instanceof; any other
     * Throwable, including other IOExceptions, gives false.
     */
    private boolean isTimeout(Throwable error) {
        return error instanceof java.net.SocketTimeoutException;
    }

    /**
     * Builds the error used for transport failures and unreadable bodies. For example, a
     * SocketTimeoutException gives TIMEOUT, while an UnknownHostException or a JsonSyntaxException
     * gives CONNECTION_ERROR. No error argument is set here, unlike the HTTP-based factories.
     */
    private ApiError createNetworkError(int screenId, Throwable throwable) {
        ApiError error = new ApiError(screenId);
        error.setErrorCode(isTimeout(throwable) ? MpaErrorCode.TIMEOUT : MpaErrorCode.CONNECTION_ERROR);
        return error;
    }

    /**
     * Builds the error for an HTTP-level failure and stores the status code as the error argument.
     * For example, 503 or 504 gives SERVER_BUSY with argument 503 or 504, and 500 or 404 gives
     * SERVER_ERROR. It is also called with a 2xx response when the parsed body is null, so 200 can
     * arrive here and yield SERVER_ERROR with argument 200.
     */
    private ApiError createServerError(int screenId, Response response) {
        ApiError error = new ApiError(screenId);
        error.setErrorCode(response.code() == 503 || response.code() == 504 ? MpaErrorCode.SERVER_BUSY : MpaErrorCode.SERVER_ERROR);
        error.setErrorArg(response.code());
        return error;
    }

    // maps the textual errCode values (auth_error, invalid_request, ...)
    private ApiError createServerResultError(int screenId, int httpStatus, String status) {
        // Called only after a 2xx response whose status field is "1", so httpStatus here is
        // normally a success code such as 200. The server's meaning travels in the status string
        // instead.
        ApiError error = new ApiError(screenId);
        MpaErrorCode code;
        // Matching is exact and case-sensitive, so "Auth_Error" or "auth_error " with a trailing
        // space falls through to the default branch.
        switch (status) {
            case "auth_error":
                code = MpaErrorCode.AUTH_ERROR;
                break;
            case "invalid_accessKey":
                code = MpaErrorCode.INVALID_ACCESSKEY;
                break;
            case "accessKey_expired_error":
                code = MpaErrorCode.ACCESSKEY_EXPIRED_ERROR;
                break;
            case "invalid_sign_value":
                code = MpaErrorCode.INVALID_SIGN_VALUE;
                break;
            case "invalid_version_info":
                code = MpaErrorCode.INVALID_VERSION_INFO;
                break;
            case "qr_reuse_error":
                code = MpaErrorCode.QR_REUSE_ERROR;
                break;
            case "invalid_request":
                code = MpaErrorCode.INVALID_REQUEST;
                break;
            case "general_error":
                code = MpaErrorCode.GENERAL_ERROR;
                break;
            case "internal_error":
                code = MpaErrorCode.INTERNAL_ERROR;
                break;

            // Any string not listed, for example "timeout_error", is logged at info level and
            // reported as UNEXPECTED. The HTTP status is still attached below.
            default:
                Logger.logInfo("MpaRepositoryImpl", "Unexpected Server Response");
                code = MpaErrorCode.UNEXPECTED;
                break;
        }
        // The error code and argument are set after the switch, so every path, including
        // UNEXPECTED, carries both values.
        error.setErrorCode(code);
        error.setErrorArg(httpStatus);
        return error;
    }

    // maps the E001..E010 errCode values
    private ApiError createCodedError(int screenId, int httpStatus, String errorCode) {
        // Serves the exchanges whose replies carry a result field rather than a status field. The
        // HTTP status is stored first; the order does not matter because both setters run before
        // the error is returned.
        ApiError error = new ApiError(screenId);
        error.setErrorArg(httpStatus);
        MpaErrorCode code;
        // Each listed string maps to the enum constant of the same name. For example, "E004" gives
        // E004, while "E011", "e004" or "4" reach the default branch.
        switch (errorCode) {
            case "E001":
                code = MpaErrorCode.E001;
                break;
            case "E002":
                code = MpaErrorCode.E002;
                break;
            case "E003":
                code = MpaErrorCode.E003;
                break;
            case "E004":
                code = MpaErrorCode.E004;
                break;
            case "E005":
                code = MpaErrorCode.E005;
                break;
            case "E006":
                code = MpaErrorCode.E006;
                break;
            case "E007":
                code = MpaErrorCode.E007;
                break;
            case "E008":
                code = MpaErrorCode.E008;
                break;
            case "E009":
                code = MpaErrorCode.E009;
                break;
            case "E010":
                code = MpaErrorCode.E010;
                break;

            // Unknown codes are logged and reported as UNEXPECTED, with the HTTP status already
            // stored as the argument.
            default:
                Logger.logInfo("MpaRepositoryImpl", "Unexpected Server Response");
                code = MpaErrorCode.UNEXPECTED;
                break;
        }
        error.setErrorCode(code);
        return error;
    }

    /**
     * Shared transport step for every public method. It takes the serialized JSON, chooses POST or
     * GET, and enqueues the call so the given Callback is invoked asynchronously exactly once by
     * OkHttp, with either onFailure or onResponse. The interface id string is used only for the
     * debug log line.
     */
    private void executeRequest(String url, RequestMethod method, String json, String logTagInterfaceId, Callback callback) {

        // The configuration is read and a new client is built on every request, so a change in the
        // provided config takes effect on the next call. Retried requests also pick up the current
        // config.
        RequestConfig clientConfig = RequestConfigProvider.getConfig();
        OkHttpClient client = new OkHttpClientFactory()
                .createClient(clientConfig);

        Logger.logDebug("MpaRepositoryImpl", "request is called. interfaceId = " + logTagInterfaceId);

        Request.Builder builder;
        // Any method other than POST takes the GET branch, so a value added to RequestMethod later
        // would also be sent as GET unless this check changes.
        if (RequestMethod.POST == method) {
            // POST送信
            RequestBody body = RequestBody.create(json, jsonMediaType);
            // The JSON text becomes the request body as is; the url is used unchanged.
            builder = new Request.Builder();
            builder.url(url).post(body);
        } else {
            // GET送信
            Uri uri = Uri.parse(url);
            uri = uri.buildUpon()
                    .query(json)
                    .build();

            String uriString = uri.toString();

            builder = new Request.Builder();
            builder.url(uriString).get();
        }

        // The Request is built only once the chosen branch has set both url and method.
        Request req = builder.build();

        Call call = client.newCall(req);
        // enqueue returns at once; the outcome is delivered on an OkHttp dispatcher thread, so the
        // callbacks below must not assume they run on the caller's thread or on the Android main
        // thread.
        call.enqueue(callback);
    }

    /**
     * Sends the interface labelled by ext_interface_mpa_is_a04 and delivers a StatusReply. A parse
     * failure, a null body, a status of "1" or a non-2xx code each end in callback.onFailure, and
     * exactly one of onSuccess or onFailure is called per attempt.
     */
    @Override
    public void requestStatus(String url, RequestMethod method, LoginFinishRequest requestBodyJsonObject, ApiCallback<StatusReply> callback) {
        // The string resource id serves two roles: it tags every ApiError built below, and its
        // resolved text labels the request in the debug log.
        final int screenId = R.string.ext_interface_mpa_is_a04;
        // Serialized once, before the request is sent. HTML escaping is off so characters like
        // '<', '>' and '=' appear literally in the body or query.
        final String json = new GsonBuilder()
                .disableHtmlEscaping()
                .create()
                .toJson(requestBodyJsonObject);

        // Adapts OkHttp's callback to the caller's ApiCallback and holds no state of its own
        // beyond the captured parameters.
        Callback okhttpCallback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failure such as DNS, refused connection or timeout; no HTTP response
                // exists, so no status code can be attached.
                ApiError error = createNetworkError(screenId, e);
                // Only CONNECTION_ERROR gets a retry action; a TIMEOUT error reaches the caller
                // without one. The retry reruns this whole method with the same url, method,
                // request object and callback, so the request is serialized again and a new call
                // is enqueued.
                if (error.getErrorCode() == MpaErrorCode.CONNECTION_ERROR) {
                    // 接続エラー時はリトライのための処理を追加
                    error.setRetryFunction(() -> Executors.newCachedThreadPool().execute(() -> requestStatus(url, method, requestBodyJsonObject, callback)));
                }
                // The log line uses the enum name of the error code, for example CONNECTION_ERROR,
                // together with the exception.
                Logger.logError("MpaRepositoryImpl", "MPA-IS-A04 REQUEST_QR_LOGIN: " + error.getErrorCode().name(), e);
                callback.onFailure(error);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only 2xx responses with a body are parsed; any other response goes to the else
                // branch and is reported through createServerError.
                if (response.isSuccessful() && response.body() != null) {
                    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                    StatusReply statusReply;
                    try {
                        // The body stream is read completely here and cannot be read a second
                        // time. Every later check uses the parsed object or response.code(), never
                        // the body.
                        statusReply = gson.fromJson(
                                response.body().string(),
                                StatusReply.class
                        );
                    } catch (JsonSyntaxException | IOException e) {
                        // Malformed JSON and a failed body read are both reported through
                        // createNetworkError, which yields CONNECTION_ERROR because neither is a
                        // SocketTimeoutException. No retry action is attached on this path.
                        Logger.logError("MpaRepositoryImpl", "MPA-IS-A04 REQUEST_QR_LOGIN: JsonSyntaxException", e);
                        callback.onFailure(createNetworkError(screenId, e));
                        return;
                    }

                    // レスポンスがnull
                    if (statusReply == null) {
                        // Gson returns null for an empty body, for example "", so this path is
                        // taken for a 2xx reply with no JSON content. The caller then receives
                        // SERVER_ERROR with the 2xx code, such as 200, as its argument.
                        Logger.logVerbose("MpaRepositoryImpl", "MPA-IS-A04 REQUEST_QR_LOGIN: qrLoginResponse is null.");
                        callback.onFailure(createServerError(screenId, response));
                        return;
                    }

                    // ステータスがエラーだった場合
                    final String result = statusReply.getStatus();
                    // Only the exact string "1" counts as failure. A status of "0", any other
                    // value, or a missing field (null) falls through to success.
                    if ("1".equals(result)) {
                        Logger.logVerbose("MpaRepositoryImpl", "MPA-IS-A04 REQUEST_QR_LOGIN: FAILED errCode=" + statusReply.getErrCode());
                        // The errCode string, for example "qr_reuse_error", is mapped to
                        // QR_REUSE_ERROR, and the 2xx HTTP code is attached as the argument.
                        callback.onFailure(createServerResultError(screenId, response.code(), statusReply.getErrCode()));
                        return;
                    }

                    // 正常処理
                    Logger.logDebug("MpaRepositoryImpl", "MPA-IS-A04 REQUEST_QR_LOGIN: SUCCESS");
                    // The parsed object is passed on as is; none of its fields besides status are
                    // checked here.
                    callback.onSuccess(statusReply);

                } else {
                    // 異常処理
                    Logger.logVerbose("MpaRepositoryImpl", "MPA-IS-A04 REQUEST_QR_LOGIN: FAILED http status=" + response.code());
                    // Non-2xx replies, and 2xx replies without a body, end here. For example, 504
                    // is reported as SERVER_BUSY and 401 as SERVER_ERROR.
                    callback.onFailure(createServerError(screenId, response));
                }
            }

        };
        // The interface label is resolved from the application context each time, which requires
        // ApplicationState to hold a context before any request is made.
        executeRequest(url, method, json, ApplicationState.getAppContext().getString(screenId), okhttpCallback);
    }

    /**
     * Runs the ext_interface_mpa_is_a03 exchange and delivers a ChallengeResponse. Its error
     * handling follows the same order as the other status-based methods: parse, null check, status
     * "1", then success.
     */
    public void requestHash(String url, RequestMethod method, HashRequest requestBodyJsonObject, ApiCallback<ChallengeResponse> callback) {
        final int screenId = R.string.ext_interface_mpa_is_a03;
        final String json = new GsonBuilder()
                .disableHtmlEscaping()
                .create()
                .toJson(requestBodyJsonObject);

        Callback okhttpCallback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A timeout here yields TIMEOUT without a retry action; only other transport
                // failures can be retried through the ApiError.
                ApiError error = createNetworkError(screenId, e);
                if (error.getErrorCode() == MpaErrorCode.CONNECTION_ERROR) {
                    // 接続エラー時はリトライのための処理を追加
                    error.setRetryFunction(() -> Executors.newCachedThreadPool().execute(() -> requestHash(url, method, requestBodyJsonObject, callback)));
                }
                Logger.logError("MpaRepositoryImpl", "MPA-IS-A03 REQUEST_HASH: " + error.getErrorCode().name(), e);
                callback.onFailure(error);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful() && response.body() != null) {
                    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                    ChallengeResponse challengeResponse;
                    try {
                        // The response type is fixed as ChallengeResponse; fields in the JSON that
                        // it does not declare are ignored by Gson.
                        challengeResponse = gson.fromJson(
                                response.body().string(),
                                ChallengeResponse.class
                        );
                    } catch (JsonSyntaxException | IOException e) {
                        Logger.logError("MpaRepositoryImpl", "MPA-IS-A03 REQUEST_HASH: JsonSyntaxException", e);
                        callback.onFailure(createNetworkError(screenId, e));
                        return;
                    }

                    if (challengeResponse == null) {
                        Logger.logVerbose("MpaRepositoryImpl", "MPA-IS-A03 REQUEST_HASH: hashResponse is null.");
                        callback.onFailure(createServerError(screenId, response));
                        // レスポンスがnull
                        return;
                    }

                    // The status field is read before the success branch; for example, status "1"
                    // with errCode "invalid_sign_value" reaches the caller as INVALID_SIGN_VALUE.
                    final String result = challengeResponse.getStatus();
                    // ステータスがエラーだった場合
                    if ("1".equals(result)) {
                        Logger.logVerbose("MpaRepositoryImpl", "MPA-IS-A03 REQUEST_HASH: FAILED errCode=" + challengeResponse.getErrCode());
                        callback.onFailure(createServerResultError(screenId, response.code(), challengeResponse.getErrCode()));
                        return;
                    }

                    // 正常処理
                    Logger.logDebug("MpaRepositoryImpl", "MPA-IS-A03 REQUEST_HASH: SUCCESS");
                    // Reached for any 2xx JSON reply whose status is not "1", including replies
                    // that omit status.
                    callback.onSuccess(challengeResponse);

                } else {
                    // 異常処理
                    Logger.logVerbose("MpaRepositoryImpl", "MPA-IS-A03 REQUEST_HASH: FAILED http status=" + response.code());
                    callback.onFailure(createServerError(screenId, response));
                }
            }

        };
        executeRequest(url, method, json, ApplicationState.getAppContext().getString(screenId), okhttpCallback);
    }

    /**
     * Runs the ext_interface_mpa_is_a05 exchange and delivers a SessionPayload. Unlike the
     * status-based methods, it reads the reply's result field and maps errors with
     * createCodedError, so server codes arrive as E001 through E010.
     */
    @Override
    public void requestSettings(String url, RequestMethod method, SmartPhoneLoginRequest requestBodyJsonObject, ApiCallback<SessionPayload> callback) {
        final int screenId = R.string.ext_interface_mpa_is_a05;
        final String json = new GsonBuilder()
                .disableHtmlEscaping()
                .create()
                .toJson(requestBodyJsonObject);

        Callback okhttpCallback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The same mapping as every other method: SocketTimeoutException gives TIMEOUT,
                // and every other IOException gives CONNECTION_ERROR.
                ApiError error = createNetworkError(screenId, e);
                if (error.getErrorCode() == MpaErrorCode.CONNECTION_ERROR) {
                    // 接続エラー時はリトライのための処理を追加
                    error.setRetryFunction(() -> Executors.newCachedThreadPool().execute(() -> requestSettings(url, method, requestBodyJsonObject, callback)));
                }
                Logger.logError("MpaRepositoryImpl", "MPA-IS-A05 REQUEST_SMART_PHONE_LOGIN: " + error.getErrorCode().name(), e);
                callback.onFailure(error);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful() && response.body() != null) {
                    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                    SessionPayload sessionPayload;
                    try {
                        // If the body is valid JSON but the wrong shape, for example an array,
                        // Gson throws JsonSyntaxException and the catch below reports
                        // CONNECTION_ERROR.
                        sessionPayload = gson.fromJson(
                                response.body().string(),
                                SessionPayload.class
                        );
                    } catch (JsonSyntaxException | IOException e) {
                        Logger.logError("MpaRepositoryImpl", "MPA-IS-A05 REQUEST_SMART_PHONE_LOGIN: JsonSyntaxException", e);
                        callback.onFailure(createNetworkError(screenId, e));
                        return;
                    }

                    // A null payload means the 2xx body held no JSON value, and it is reported
                    // through the HTTP-status factory rather than the coded-error factory.
                    if (sessionPayload == null) {
                        Logger.logVerbose("MpaRepositoryImpl", "MPA-IS-A05 REQUEST_SMART_PHONE_LOGIN: smartPhoneLoginResponse is null.");
                        // レスポンスがnull
                        callback.onFailure(createServerError(screenId, response));
                        return;
                    }

                    // This exchange signals failure through result, not status, so a reply
                    // carrying only status "1" would be treated as success here.
                    final String result = sessionPayload.getResult();
                    if ("1".equals(result)) {
                        // ステータスがエラーだった場合
                        Logger.logVerbose("MpaRepositoryImpl", "MPA-IS-A05 REQUEST_SMART_PHONE_LOGIN: FAILED errCode=" + sessionPayload.getErrCode());
                        // For example, result "1" with errCode "E002" and HTTP 200 yields E002
                        // with argument 200, while errCode "E999" yields UNEXPECTED.
                        callback.onFailure(createCodedError(screenId, response.code(), sessionPayload.getErrCode()));
                        return;
                    }

                    // 正常処理
                    Logger.logDebug("MpaRepositoryImpl", "MPA-IS-A05 REQUEST_SMART_PHONE_LOGIN: SUCCESS");
                    // The whole SessionPayload goes to the caller; any fields needed by later
                    // steps are read from it by the caller.
                    callback.onSuccess(sessionPayload);

                } else {
                    // 異常処理
                    Logger.logVerbose("MpaRepositoryImpl", "MPA-IS-A05 REQUEST_SMART_PHONE_LOGIN: FAILED http status=" + response.code());
                    callback.onFailure(createServerError(screenId, response));
                }
            }

        };
        executeRequest(url, method, json, ApplicationState.getAppContext().getString(screenId), okhttpCallback);
    }

    /**
     * Runs the ext_interface_mpa_is_a06 exchange and delivers a SessionStatusInfo. It uses the
     * result field and E-numbered codes, like requestSettings.
     */
    @Override
    public void requestAuthInfo(String url, RequestMethod method, SignatureRegisterRequest requestBodyJsonObject, ApiCallback<SessionStatusInfo> callback) {
        final int screenId = R.string.ext_interface_mpa_is_a06;
        final String json = new GsonBuilder()
                .disableHtmlEscaping()
                .create()
                .toJson(requestBodyJsonObject);

        Callback okhttpCallback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ApiError error = createNetworkError(screenId, e);
                if (error.getErrorCode() == MpaErrorCode.CONNECTION_ERROR) {
                    // 接続エラー時はリトライのための処理を追加
                    error.setRetryFunction(() -> Executors.newCachedThreadPool().execute(() -> requestAuthInfo(url, method, requestBodyJsonObject, callback)));
                }
                Logger.logError("MpaRepositoryImpl", "MPA-IS-A06 REQUEST_SIGNATURE_REGISTER: " + error.getErrorCode().name(), e);
                callback.onFailure(error);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful() && response.body() != null) {
                    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                    SessionStatusInfo sessionStatusInfo;
                    try {
                        // The body must be a JSON object that matches SessionStatusInfo.
                        // Whitespace-only or empty content yields null and is handled just below.
                        sessionStatusInfo = gson.fromJson(
                                response.body().string(),
                                SessionStatusInfo.class
                        );
                    } catch (JsonSyntaxException | IOException e) {
                        Logger.logError("MpaRepositoryImpl", "MPA-IS-A06 REQUEST_SIGNATURE_REGISTER: JsonSyntaxException", e);
                        callback.onFailure(createNetworkError(screenId, e));
                        return;
                    }

                    if (sessionStatusInfo == null) {
                        Logger.logVerbose("MpaRepositoryImpl", "MPA-IS-A06 REQUEST_SIGNATURE_REGISTER: signatureRegisterResponse is null.");
                        // レスポンスがnull
                        callback.onFailure(createServerError(screenId, response));
                        return;
                    }

                    // Any result value other than "1", including null when the field is absent,
                    // counts as success.
                    final String result = sessionStatusInfo.getResult();
                    if ("1".equals(result)) {
                        // ステータスがエラーだった場合
                        Logger.logVerbose("MpaRepositoryImpl", "MPA-IS-A06 REQUEST_SIGNATURE_REGISTER: FAILED errCode=" + sessionStatusInfo.getErrCode());
                        // The E-code mapping is used here, so textual codes such as "auth_error"
                        // would become UNEXPECTED on this exchange.
                        callback.onFailure(createCodedError(screenId, response.code(), sessionStatusInfo.getErrCode()));
                        return;
                    }

                    // 正常処理
                    Logger.logDebug("MpaRepositoryImpl", "MPA-IS-A06 REQUEST_SIGNATURE_REGISTER: SUCCESS");
                    // Delivered only after the parse, null and result checks all pass.
                    callback.onSuccess(sessionStatusInfo);

                } else {
                    // 異常処理
                    Logger.logVerbose("MpaRepositoryImpl", "MPA-IS-A06 REQUEST_SIGNATURE_REGISTER: FAILED http status=" + response.code());
                    callback.onFailure(createServerError(screenId, response));
                }
            }

        };
        executeRequest(url, method, json, ApplicationState.getAppContext().getString(screenId), okhttpCallback);
    }

    /**
     * Runs the ext_interface_mpa_is_a09 exchange and reports only whether the server accepted it:
     * the callback receives true on any 2xx status and never receives false.
     */
    @Override
    public void requestVerification(String url, RequestMethod method, CancelNoticeRequest requestBodyJsonObject, ApiCallback<Boolean> callback) {
        final int screenId = R.string.ext_interface_mpa_is_a09;
        final String json = new GsonBuilder()
                .disableHtmlEscaping()
                .create()
                .toJson(requestBodyJsonObject);

        Callback okhttpCallback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ApiError error = createNetworkError(screenId, e);
                if (error.getErrorCode() == MpaErrorCode.CONNECTION_ERROR) {
                    // 接続エラー時はリトライのための処理を追加
                    error.setRetryFunction(() -> Executors.newCachedThreadPool().execute(() -> requestVerification(url, method, requestBodyJsonObject, callback)));
                }
                // The label for this exchange names a cancel notice; the error code name is
                // appended the same way as in the other methods.
                Logger.logError("MpaRepositoryImpl", "MPA-IS-A09 REQUEST_CANCEL_NOTICE: " + error.getErrorCode().name(), e);
                callback.onFailure(error);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The body is neither read nor required, so an empty or non-JSON 2xx reply still
                // counts as success, and no status or result field is checked.
                if (response.isSuccessful()) {
                    // 正常処理
                    Logger.logDebug("MpaRepositoryImpl", "MPA-IS-A09 REQUEST_CANCEL_NOTICE: SUCCESS");
                    callback.onSuccess(true);

                } else {
                    // 異常処理
                    Logger.logVerbose("MpaRepositoryImpl", "MPA-IS-A09 REQUEST_CANCEL_NOTICE: FAILED http status=" + response.code());
                    // Every non-2xx code goes through createServerError; for example, 503 gives
                    // SERVER_BUSY with argument 503.
                    callback.onFailure(createServerError(screenId, response));
                }
            }

        };
        executeRequest(url, method, json, ApplicationState.getAppContext().getString(screenId), okhttpCallback);
    }

    /**
     * Runs the ext_interface_mpa_is_a10 exchange and delivers a SessionDetails. Failures reported
     * inside a 2xx reply use the result field and E-numbered codes.
     */
    @Override
    public void requestUserInfo(String url, RequestMethod method, CardCertificateRequest requestBodyJsonObject, ApiCallback<SessionDetails> callback) {
        final int screenId = R.string.ext_interface_mpa_is_a10;
        final String json = new GsonBuilder()
                .disableHtmlEscaping()
                .create()
                .toJson(requestBodyJsonObject);

        Callback okhttpCallback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ApiError error = createNetworkError(screenId, e);
                if (error.getErrorCode() == MpaErrorCode.CONNECTION_ERROR) {
                    // 接続エラー時はリトライのための処理を追加
                    error.setRetryFunction(() -> Executors.newCachedThreadPool().execute(() -> requestUserInfo(url, method, requestBodyJsonObject, callback)));
                }
                Logger.logError("MpaRepositoryImpl", "MPA-IS-A10 REQUEST_SMART_PHONE_EXTERNAL_LOGIN: " + error.getErrorCode().name(), e);
                callback.onFailure(error);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful() && response.body() != null) {
                    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                    SessionDetails sessionDetails;
                    try {
                        // body() was checked for null in the enclosing condition, so string() is
                        // called on an existing body. A read failure midway is caught as
                        // IOException below.
                        sessionDetails = gson.fromJson(
                                response.body().string(),
                                SessionDetails.class
                        );
                    } catch (JsonSyntaxException | IOException e) {
                        Logger.logError("MpaRepositoryImpl", "MPA-IS-A10 REQUEST_SMART_PHONE_EXTERNAL_LOGIN: JsonSyntaxException", e);
                        callback.onFailure(createNetworkError(screenId, e));
                        return;
                    }

                    if (sessionDetails == null) {
                        Logger.logVerbose("MpaRepositoryImpl", "MPA-IS-A10 REQUEST_SMART_PHONE_EXTERNAL_LOGIN: smartPhoneExLoginResponse is null.");
                        // レスポンスがnull
                        callback.onFailure(createServerError(screenId, response));
                        return;
                    }

                    // For example, result "1" with errCode "E010" reaches the caller as E010 with
                    // the 2xx code as argument.
                    final String result = sessionDetails.getResult();
                    if ("1".equals(result)) {
                        // ステータスがエラーだった場合
                        Logger.logVerbose("MpaRepositoryImpl", "MPA-IS-A10 REQUEST_SMART_PHONE_EXTERNAL_LOGIN: FAILED errCode=" + sessionDetails.getErrCode());
                        callback.onFailure(createCodedError(screenId, response.code(), sessionDetails.getErrCode()));
                        return;
                    }

                    // 正常処理
                    Logger.logDebug("MpaRepositoryImpl", "MPA-IS-A10 REQUEST_SMART_PHONE_EXTERNAL_LOGIN: SUCCESS");
                    // The caller receives the parsed SessionDetails only when result is not "1".
                    callback.onSuccess(sessionDetails);

                } else {
                    // 異常処理
                    Logger.logVerbose("MpaRepositoryImpl", "MPA-IS-A10 REQUEST_SMART_PHONE_EXTERNAL_LOGIN: FAILED http status=" + response.code());
                    callback.onFailure(createServerError(screenId, response));
                }
            }

        };
        executeRequest(url, method, json, ApplicationState.getAppContext().getString(screenId), okhttpCallback);
    }

    /**
     * Runs the ext_interface_mpa_is_a11 exchange and delivers a HashSpResponse. The status field
     * decides failure, and errors map to the textual codes.
     */
    public void requestQrAddSignatureStart(String url, RequestMethod method, QrAddSignatureStartRequest requestBodyJsonObject, ApiCallback<HashSpResponse> callback) {
        final int screenId = R.string.ext_interface_mpa_is_a11;
        final String json = new GsonBuilder()
                .disableHtmlEscaping()
                .create()
                .toJson(requestBodyJsonObject);

        Callback okhttpCallback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ApiError error = createNetworkError(screenId, e);
                if (error.getErrorCode() == MpaErrorCode.CONNECTION_ERROR) {
                    // 接続エラー時はリトライのための処理を追加
                    error.setRetryFunction(() -> Executors.newCachedThreadPool().execute(() -> requestQrAddSignatureStart(url, method, requestBodyJsonObject, callback)));
                }
                Logger.logError("MpaRepositoryImpl", "MPA-IS-A11 QR_ADD_SIGNATURE_START_REQUEST: " + error.getErrorCode().name(), e);
                callback.onFailure(error);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful() && response.body() != null) {
                    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                    HashSpResponse hashSpResponse;
                    try {
                        // Gson is built with the same settings as the serializer; HTML escaping
                        // affects only output, so it has no effect on parsing here.
                        hashSpResponse = gson.fromJson(
                                response.body().string(),
                                HashSpResponse.class
                        );
                    } catch (JsonSyntaxException | IOException e) {
                        Logger.logError("MpaRepositoryImpl", "MPA-IS-A11 QR_ADD_SIGNATURE_START_REQUEST: JsonSyntaxException", e);
                        callback.onFailure(createNetworkError(screenId, e));
                        return;
                    }

                    if (hashSpResponse == null) {
                        Logger.logVerbose("MpaRepositoryImpl", "MPA-IS-A11 QR_ADD_SIGNATURE_START_REQUEST: qrAddSignatureStartResponse is null.");
                        // レスポンスがnull
                        callback.onFailure(createServerError(screenId, response));
                        return;
                    }

                    // Status "1" with errCode "accessKey_expired_error" reaches the caller as
                    // ACCESSKEY_EXPIRED_ERROR. Any other status value passes through as success.
                    final String result = hashSpResponse.getStatus();
                    if ("1".equals(result)) {
                        // ステータスがエラーだった場合
                        Logger.logVerbose("MpaRepositoryImpl", "MPA-IS-A11 QR_ADD_SIGNATURE_START_REQUEST: FAILED errCode=" + hashSpResponse.getErrCode());
                        callback.onFailure(createServerResultError(screenId, response.code(), hashSpResponse.getErrCode()));
                        return;
                    }

                    // 正常処理
                    Logger.logDebug("MpaRepositoryImpl", "MPA-IS-A11 QR_ADD_SIGNATURE_START_REQUEST: SUCCESS");
                    // The HashSpResponse is delivered as parsed; its other fields are not
                    // validated before the callback.
                    callback.onSuccess(hashSpResponse);

                } else {
                    // 異常処理
                    Logger.logVerbose("MpaRepositoryImpl", "MPA-IS-A11 QR_ADD_SIGNATURE_START_REQUEST: FAILED http status=" + response.code());
                    callback.onFailure(createServerError(screenId, response));
                }
            }

        };
        executeRequest(url, method, json, ApplicationState.getAppContext().getString(screenId), okhttpCallback);
    }

    /**
     * Runs the ext_interface_mpa_is_a12 exchange with a FinishRequest and delivers a
     * StatusOutcome. It uses the status field and the textual error codes.
     */
    @Override
    public void requestCertificateInfo(String url, RequestMethod method, FinishRequest requestBodyJsonObject, ApiCallback<StatusOutcome> callback) {
        final int screenId = R.string.ext_interface_mpa_is_a12;
        final String json = new GsonBuilder()
                .disableHtmlEscaping()
                .create()
                .toJson(requestBodyJsonObject);

        Callback okhttpCallback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ApiError error = createNetworkError(screenId, e);
                if (error.getErrorCode() == MpaErrorCode.CONNECTION_ERROR) {
                    // 接続エラー時はリトライのための処理を追加
                    error.setRetryFunction(() -> Executors.newCachedThreadPool().execute(() -> requestCertificateInfo(url, method, requestBodyJsonObject, callback)));
                }
                // The log label names this exchange as a QR add-signature request, the name to
                // search for when tracing it in logs.
                Logger.logError("MpaRepositoryImpl", "MPA-IS-A12 QR_ADD_SIGNATURE_REQUEST: " + error.getErrorCode().name(), e);
                callback.onFailure(error);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful() && response.body() != null) {
                    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                    StatusOutcome statusOutcome;
                    try {
                        // The reply must deserialize into StatusOutcome. A type mismatch such as a
                        // string where an object is declared throws JsonSyntaxException and
                        // becomes CONNECTION_ERROR.
                        statusOutcome = gson.fromJson(
                                response.body().string(),
                                StatusOutcome.class
                        );
                    } catch (JsonSyntaxException | IOException e) {
                        Logger.logError("MpaRepositoryImpl", "MPA-IS-A12 QR_ADD_SIGNATURE_REQUEST: JsonSyntaxException", e);
                        callback.onFailure(createNetworkError(screenId, e));
                        return;
                    }

                    if (statusOutcome == null) {
                        Logger.logVerbose("MpaRepositoryImpl", "MPA-IS-A12 QR_ADD_SIGNATURE_REQUEST: qrAddSignatureResponse is null.");
                        // レスポンスがnull
                        callback.onFailure(createServerError(screenId, response));
                        return;
                    }

                    // Failure is decided only by status equal to "1"; for example, "2" is treated
                    // as success.
                    final String result = statusOutcome.getStatus();
                    if ("1".equals(result)) {
                        // ステータスがエラーだった場合
                        Logger.logVerbose("MpaRepositoryImpl", "MPA-IS-A12 QR_ADD_SIGNATURE_REQUEST: FAILED errCode=" + statusOutcome.getErrCode());
                        // An errCode of "invalid_request" yields INVALID_REQUEST, and an unlisted
                        // one yields UNEXPECTED after an info log.
                        callback.onFailure(createServerResultError(screenId, response.code(), statusOutcome.getErrCode()));
                        return;
                    }

                    // 正常処理
                    Logger.logDebug("MpaRepositoryImpl", "MPA-IS-A12 QR_ADD_SIGNATURE_REQUEST: SUCCESS");
                    callback.onSuccess(statusOutcome);

                } else {
                    // 異常処理
                    Logger.logVerbose("MpaRepositoryImpl", "MPA-IS-A12 QR_ADD_SIGNATURE_REQUEST: FAILED http status=" + response.code());
                    callback.onFailure(createServerError(screenId, response));
                }
            }

        };
        executeRequest(url, method, json, ApplicationState.getAppContext().getString(screenId), okhttpCallback);
    }

    /**
     * Runs the ext_interface_mpa_is_a08 exchange with a BasicInfoRequest and delivers a
     * SessionResponse. Like the other result-based methods, it maps server failures to E-numbered
     * codes.
     */
    @Override
    public void requestBasicInfo(String url, RequestMethod method, BasicInfoRequest requestBodyJsonObject, ApiCallback<SessionResponse> callback) {
        final int screenId = R.string.ext_interface_mpa_is_a08;
        final String json = new GsonBuilder()
                .disableHtmlEscaping()
                .create()
                .toJson(requestBodyJsonObject);

        Callback okhttpCallback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ApiError error = createNetworkError(screenId, e);
                if (error.getErrorCode() == MpaErrorCode.CONNECTION_ERROR) {
                    // 接続エラー時はリトライのための処理を追加
                    error.setRetryFunction(() -> Executors.newCachedThreadPool().execute(() -> requestBasicInfo(url, method, requestBodyJsonObject, callback)));
                }
                Logger.logError("MpaRepositoryImpl", "MPA-IS-A08 REQUEST_PERSONAL_INFO_REGISTER: " + error.getErrorCode().name(), e);
                callback.onFailure(error);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful() && response.body() != null) {
                    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                    SessionResponse sessionResponse;
                    try {
                        // The body is consumed here. A later createServerError call uses only
                        // response.code(), which stays available after the body is read.
                        sessionResponse = gson.fromJson(
                                response.body().string(),
                                SessionResponse.class
                        );
                    } catch (JsonSyntaxException | IOException e) {
                        Logger.logError("MpaRepositoryImpl", "MPA-IS-A08 REQUEST_PERSONAL_INFO_REGISTER: JsonSyntaxException", e);
                        callback.onFailure(createNetworkError(screenId, e));
                        return;
                    }

                    if (sessionResponse == null) {
                        Logger.logVerbose("MpaRepositoryImpl", "MPA-IS-A08 REQUEST_PERSONAL_INFO_REGISTER: personalInfoRegisterResponse is null.");
                        // レスポンスがnull
                        callback.onFailure(createServerError(screenId, response));
                        return;
                    }

                    // The result field is checked here rather than status, so this exchange's
                    // failures come through createCodedError.
                    final String result = sessionResponse.getResult();
                    if ("1".equals(result)) {
                        // ステータスがエラーだった場合
                        Logger.logVerbose("MpaRepositoryImpl", "MPA-IS-A08 REQUEST_PERSONAL_INFO_REGISTER: FAILED errCode=" + sessionResponse.getErrCode());
                        // Example: HTTP 200, result "1", errCode "E005" gives E005 with argument
                        // 200.
                        callback.onFailure(createCodedError(screenId, response.code(), sessionResponse.getErrCode()));
                        return;
                    }

                    // 正常処理
                    Logger.logDebug("MpaRepositoryImpl", "MPA-IS-A08 REQUEST_PERSONAL_INFO_REGISTER: SUCCESS");
                    // Only a parsed, non-null SessionResponse whose result is not "1" reaches
                    // onSuccess.
                    callback.onSuccess(sessionResponse);

                } else {
                    // 異常処理
                    Logger.logVerbose("MpaRepositoryImpl", "MPA-IS-A08 REQUEST_PERSONAL_INFO_REGISTER: FAILED http status=" + response.code());
                    callback.onFailure(createServerError(screenId, response));
                }
            }

        };
        executeRequest(url, method, json, ApplicationState.getAppContext().getString(screenId), okhttpCallback);
    }

    /**
     * Runs the ext_interface_mpa_is_a02 exchange with a VersionCheckRequest and delivers a
     * StatusNotice. Server failures are read from status and mapped to textual codes, among them
     * "invalid_version_info".
     */
    public void requestVersionCheck(String url, RequestMethod method, VersionCheckRequest requestBodyJsonObject, ApiCallback<StatusNotice> callback) {
        final int screenId = R.string.ext_interface_mpa_is_a02;
        final String json = new GsonBuilder()
                .disableHtmlEscaping()
                .create()
                .toJson(requestBodyJsonObject);

        Callback okhttpCallback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ApiError error = createNetworkError(screenId, e);
                if (error.getErrorCode() == MpaErrorCode.CONNECTION_ERROR) {
                    // 接続エラー時はリトライのための処理を追加
                    error.setRetryFunction(() -> Executors.newCachedThreadPool().execute(() -> requestVersionCheck(url, method, requestBodyJsonObject, callback)));
                }
                Logger.logError("MpaRepositoryImpl", "MPA-IS-A02 REQUEST_VERSION_CHECK: " + error.getErrorCode().name(), e);
                callback.onFailure(error);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful() && response.body() != null) {
                    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                    StatusNotice statusNotice;
                    try {
                        // A 2xx body that is plain text rather than JSON fails here and is
                        // reported as CONNECTION_ERROR.
                        statusNotice = gson.fromJson(
                                response.body().string(),
                                StatusNotice.class
                        );
                    } catch (JsonSyntaxException | IOException e) {
                        Logger.logError("MpaRepositoryImpl", "MPA-IS-A02 REQUEST_VERSION_CHECK: JsonSyntaxException", e);
                        callback.onFailure(createNetworkError(screenId, e));
                        return;
                    }

                    if (statusNotice == null) {
                        Logger.logVerbose("MpaRepositoryImpl", "MPA-IS-A02 REQUEST_VERSION_CHECK: versionCheckResponse is null.");
                        // レスポンスがnull
                        callback.onFailure(createServerError(screenId, response));
                        return;
                    }

                    // For example, status "1" with errCode "invalid_version_info" yields
                    // INVALID_VERSION_INFO.
                    final String result = statusNotice.getStatus();
                    if ("1".equals(result)) {
                        // ステータスがエラーだった場合
                        Logger.logVerbose("MpaRepositoryImpl", "MPA-IS-A02 REQUEST_VERSION_CHECK: FAILED errCode=" + statusNotice.getErrCode());
                        callback.onFailure(createServerResultError(screenId, response.code(), statusNotice.getErrCode()));
                        return;
                    }

                    // 正常処理
                    Logger.logDebug("MpaRepositoryImpl", "MPA-IS-A02 REQUEST_VERSION_CHECK: SUCCESS");
                    // A StatusNotice whose status is absent or any value other than "1" is passed
                    // on as success.
                    callback.onSuccess(statusNotice);

                } else {
                    // 異常処理
                    Logger.logVerbose("MpaRepositoryImpl", "MPA-IS-A02 REQUEST_VERSION_CHECK: FAILED http status=" + response.code());
                    callback.onFailure(createServerError(screenId, response));
                }
            }

        };
        executeRequest(url, method, json, ApplicationState.getAppContext().getString(screenId), okhttpCallback);
    }

    /**
     * Runs the ext_interface_mpa_is_a01 exchange with a QrLoginStartRequest and delivers an
     * SpJpkiStatus. Unlike every other parsing method here, it checks neither status nor result,
     * so any parsed non-null 2xx reply is a success.
     */
    public void requestQrLoginStart(String url, RequestMethod method, QrLoginStartRequest requestBodyJsonObject, ApiCallback<SpJpkiStatus> callback) {
        final int screenId = R.string.ext_interface_mpa_is_a01;
        final String json = new GsonBuilder()
                .disableHtmlEscaping()
                .create()
                .toJson(requestBodyJsonObject);

        Callback okhttpCallback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ApiError error = createNetworkError(screenId, e);
                if (error.getErrorCode() == MpaErrorCode.CONNECTION_ERROR) {
                    // 接続エラー時はリトライのための処理を追加
                    error.setRetryFunction(() -> Executors.newCachedThreadPool().execute(() -> requestQrLoginStart(url, method, requestBodyJsonObject, callback)));
                }
                Logger.logError("MpaRepositoryImpl", "MPA-IS-A01 REQUEST_QR_LOGIN_START: " + error.getErrorCode().name(), e);
                callback.onFailure(error);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful() && response.body() != null) {
                    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                    SpJpkiStatus spJpkiStatus;
                    try {
                        // Parsing follows the same rules as the other methods: malformed JSON
                        // gives CONNECTION_ERROR, and an empty body gives null.
                        spJpkiStatus = gson.fromJson(
                                response.body().string(),
                                SpJpkiStatus.class
                        );
                    } catch (JsonSyntaxException | IOException e) {
                        Logger.logError("MpaRepositoryImpl", "MPA-IS-A01 REQUEST_QR_LOGIN_START: JsonSyntaxException", e);
                        callback.onFailure(createNetworkError(screenId, e));
                        return;
                    }

                    // A null object is the only content check made on this reply; its fields reach
                    // the caller unchecked.
                    if (spJpkiStatus == null) {
                        Logger.logVerbose("MpaRepositoryImpl", "MPA-IS-A01 REQUEST_QR_LOGIN_START: qrLoginStartResponse is null.");
                        // レスポンスがnull
                        callback.onFailure(createServerError(screenId, response));
                        return;
                    }

                    // 正常処理
                    Logger.logDebug("MpaRepositoryImpl", "MPA-IS-A01 REQUEST_QR_LOGIN_START: SUCCESS");
                    // A server-side failure carried inside a 2xx JSON body is delivered here as
                    // success, and the caller must inspect the SpJpkiStatus to detect it.
                    callback.onSuccess(spJpkiStatus);

                } else {
                    // 異常処理
                    Logger.logVerbose("MpaRepositoryImpl", "MPA-IS-A01 REQUEST_QR_LOGIN_START: FAILED http status=" + response.code());
                    callback.onFailure(createServerError(screenId, response));
                }
            }

        };
        executeRequest(url, method, json, ApplicationState.getAppContext().getString(screenId), okhttpCallback);
    }

    /**
     * Runs the ext_interface_mpa_is_a18 exchange with a QrAddSignatureIntegratedRequest and
     * delivers a StatusResult. Failure is read from status and mapped to the textual codes.
     */
    @Override
    public void requestSignature(String url, RequestMethod method, QrAddSignatureIntegratedRequest requestBodyJsonObject, ApiCallback<StatusResult> callback) {
        final int screenId = R.string.ext_interface_mpa_is_a18;
        final String json = new GsonBuilder()
                .disableHtmlEscaping()
                .create()
                .toJson(requestBodyJsonObject);

        Callback okhttpCallback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ApiError error = createNetworkError(screenId, e);
                if (error.getErrorCode() == MpaErrorCode.CONNECTION_ERROR) {
                    // 接続エラー時はリトライのための処理を追加
                    error.setRetryFunction(() -> Executors.newCachedThreadPool().execute(() -> requestSignature(url, method, requestBodyJsonObject, callback)));
                }
                Logger.logError("MpaRepositoryImpl", "MPA-IS-A18 QR_ADD_SIGNATURE_INTEGRATED_REQUEST: " + error.getErrorCode().name(), e);
                callback.onFailure(error);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful() && response.body() != null) {
                    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                    StatusResult statusResult;
                    try {
                        // The JSON is mapped onto StatusResult; missing fields are left at their
                        // Java defaults, such as null for String fields.
                        statusResult = gson.fromJson(
                                response.body().string(),
                                StatusResult.class
                        );
                    } catch (JsonSyntaxException | IOException e) {
                        Logger.logError("MpaRepositoryImpl", "MPA-IS-A18 QR_ADD_SIGNATURE_INTEGRATED_REQUEST: JsonSyntaxException", e);
                        callback.onFailure(createNetworkError(screenId, e));
                        return;
                    }

                    if (statusResult == null) {
                        Logger.logVerbose("MpaRepositoryImpl", "MPA-IS-A18 QR_ADD_SIGNATURE_INTEGRATED_REQUEST: addSignatureIntegratedResponse is null.");
                        // レスポンスがnull
                        callback.onFailure(createServerError(screenId, response));
                        return;
                    }

                    // Because a missing status is null and "1".equals(null) is false, a reply
                    // without a status field is delivered as success.
                    final String result = statusResult.getStatus();
                    if ("1".equals(result)) {
                        // ステータスがエラーだった場合
                        Logger.logVerbose("MpaRepositoryImpl", "MPA-IS-A18 QR_ADD_SIGNATURE_INTEGRATED_REQUEST: FAILED errCode=" + statusResult.getErrCode());
                        // For example, errCode "general_error" yields GENERAL_ERROR and
                        // "internal_error" yields INTERNAL_ERROR, each with the 2xx code as
                        // argument.
                        callback.onFailure(createServerResultError(screenId, response.code(), statusResult.getErrCode()));
                        return;
                    }

                    // 正常処理
                    Logger.logDebug("MpaRepositoryImpl", "MPA-IS-A18 QR_ADD_SIGNATURE_INTEGRATED_REQUEST: SUCCESS");
                    // The callback receives the StatusResult once all checks pass; no further
                    // request is chained from here.
                    callback.onSuccess(statusResult);

                } else {
                    // 異常処理
                    Logger.logVerbose("MpaRepositoryImpl", "MPA-IS-A18 QR_ADD_SIGNATURE_INTEGRATED_REQUEST: FAILED http status=" + response.code());
                    callback.onFailure(createServerError(screenId, response));
                }
            }

        };
        executeRequest(url, method, json, ApplicationState.getAppContext().getString(screenId), okhttpCallback);
    }

    /**
     * Runs the ext_interface_mpa_is_a17 exchange with a QrAddSignatureStartIntegratedRequest and
     * delivers a HashStatusResponse. It follows the status-based path: parse, null check, status
     * "1" mapped to the textual codes, then success.
     */
    public void requestQrAddSignatureStartIntegrated(String url, RequestMethod method, QrAddSignatureStartIntegratedRequest requestBodyJsonObject, ApiCallback<HashStatusResponse> callback) {
        final int screenId = R.string.ext_interface_mpa_is_a17;
        final String json = new GsonBuilder()
                .disableHtmlEscaping()
                .create()
                .toJson(requestBodyJsonObject);

        Callback okhttpCallback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ApiError error = createNetworkError(screenId, e);
                if (error.getErrorCode() == MpaErrorCode.CONNECTION_ERROR) {
                    // 接続エラー時はリトライのための処理を追加
                    error.setRetryFunction(() -> Executors.newCachedThreadPool().execute(() -> requestQrAddSignatureStartIntegrated(url, method, requestBodyJsonObject, callback)));
                }
                Logger.logError("MpaRepositoryImpl", "MPA-IS-A17 QR_ADD_SIGNATURE_START_INTEGRATED_REQUEST: " + error.getErrorCode().name(), e);
                callback.onFailure(error);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful() && response.body() != null) {
                    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                    HashStatusResponse hashStatusResponse;
                    try {
                        // The body is parsed into HashStatusResponse. Both JsonSyntaxException and
                        // IOException during the read are caught together and treated the same
                        // way.
                        hashStatusResponse = gson.fromJson(
                                response.body().string(),
                                HashStatusResponse.class
                        );
                    } catch (JsonSyntaxException | IOException e) {
                        Logger.logError("MpaRepositoryImpl", "MPA-IS-A17 QR_ADD_SIGNATURE_START_INTEGRATED_REQUEST: JsonSyntaxException", e);
                        callback.onFailure(createNetworkError(screenId, e));
                        return;
                    }

                    if (hashStatusResponse == null) {
                        Logger.logVerbose("MpaRepositoryImpl", "MPA-IS-A17 QR_ADD_SIGNATURE_START_INTEGRATED_REQUEST: qrAddSignatureStartIntegratedResponse is null.");
                        // レスポンスがnull
                        callback.onFailure(createServerError(screenId, response));
                        return;
                    }

                    // Status "1" with errCode "invalid_accessKey" yields INVALID_ACCESSKEY.
                    // Unlisted codes yield UNEXPECTED.
                    final String result = hashStatusResponse.getStatus();
                    if ("1".equals(result)) {
                        // ステータスがエラーだった場合
                        Logger.logVerbose("MpaRepositoryImpl", "MPA-IS-A17 QR_ADD_SIGNATURE_START_INTEGRATED_REQUEST: FAILED errCode=" + hashStatusResponse.getErrCode());
                        callback.onFailure(createServerResultError(screenId, response.code(), hashStatusResponse.getErrCode()));
                        return;
                    }

                    // 正常処理
                    Logger.logDebug("MpaRepositoryImpl", "MPA-IS-A17 QR_ADD_SIGNATURE_START_INTEGRATED_REQUEST: SUCCESS");
                    // The parsed HashStatusResponse is handed on unmodified.
                    callback.onSuccess(hashStatusResponse);

                } else {
                    // 異常処理
                    Logger.logVerbose("MpaRepositoryImpl", "MPA-IS-A17 QR_ADD_SIGNATURE_START_INTEGRATED_REQUEST: FAILED http status=" + response.code());
                    callback.onFailure(createServerError(screenId, response));
                }
            }

        };
        executeRequest(url, method, json, ApplicationState.getAppContext().getString(screenId), okhttpCallback);
    }

    /**
     * Returns the fixed algorithm name "SHA1PRNG" on every call; it depends on no configuration
     * and no instance state.
     */
    public String getPrngAlgorithm() {
        return "SHA1PRNG";
    }

}
