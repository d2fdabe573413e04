/*
 * Wraps each remote call of SpTsmApi in a method that takes a request record and an ApiCallback,
 * queues the call asynchronously through Retrofit and turns the outcome into either onSuccess with
 * the response body or onFailure with an SpTsmApiError. Every request builds a fresh SpTsmApi from
 * RequestConfigProvider's current config, so a config change applies to the next call and to every
 * retry. Failures are sorted by createErrorResult and createServerErrorResult into TIMEOUT,
 * SSL_ERROR, CONNECTION_ERROR or SERVER_ERROR, and only CONNECTION_ERROR carries a retry function
 * that resends the same record on a background thread. A few requests write values to
 * CacheRepositoryImpl or PreferencesRepositoryImpl, and the getters read them back, so each getter
 * reflects the latest call of the request that writes it.
 */
package jp.go.fentaro.jpki.data.repository.impl;

import app.common.Logger;

import app.core.JpkiService;

import app.request.RequestConfig;

import app.request.RequestConfigProvider;

import app.request2.ApplicationInfoEnvelope;
import app.request2.ApplicationReceptionPair;
import app.request2.ApplicationReceptionRecord;
import app.request2.ProcessRecord;
import app.request2.CertificateJwtRecord;
import app.request2.CertificateSerialRecord;
import app.request2.DigitalCertificateRecord;
import app.request2.DeviceTokenRecord;
import app.request2.DispatchRecord;
import app.request2.JwtRecord;
import app.request2.ProcessReceiptRecord;
import app.request2.ProcessRecordWithId;
import app.request2.SignedConsentBody;
import app.request2.SeIdentityOnly;
import app.request2.SeIdentityPair;
import app.request2.SeIdentityPairRecord;
import app.request2.SeIdentityRecord;
import app.request2.SignedApplicationBody;
import app.request2.SignedApplicationEnvelope;
import app.request2.SignedApplicationJwt;

import api.response.AppletInitialSettingResponse;
import api.response.AppletInstallResponse;
import api.response.ProcessResponse;
import api.response.BaseResultResponse;
import api.response.BooleanResultResponse;
import api.response.ChallengeResponse;
import api.response.DetailedLinkageResponse;
import api.response.GroupReceptionResponse;
import api.response.IssueStatusResponse;
import api.response.LinkageResponse;
import api.response.NonceResponse;
import api.response.PasswordUnlockResponse;
import api.response.PinUnlockResponse;
import api.response.ProcessingResponse;
import api.response.TargetWrapperResponse;
import api.response.ResultCodeOnlyResponse;
import api.response.ResultCodeResponse;
import api.response.ResultOnlyResponse;
import api.response.TemporaryPasswordResponse;
import api.response.TemporaryPinResponse;
import api.response.WrapperResponse;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import app.cert.SpTsmApiError;
import app.cert.SpTsmErrorResponse;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLException;

import jp.go.fentaro.jpki.constants.SpTsmErrorCode;

import app.http.ApiCallback;
import network.ApiServiceFactory;
import network.SpTsmApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.security.DeviceSecurityUtil;

/**
 * Implements JpkiService with one method per SpTsmApi endpoint. Each method is self-contained,
 * building its own SpTsmApi and anonymous Retrofit Callback, and the values kept between calls
 * live in CacheRepositoryImpl and PreferencesRepositoryImpl rather than in fields here.
 */
public class SpTsmRepositoryImpl implements JpkiService {

    /**
     * Holds the shared object once getInstance has run; it stays null until then and nothing in
     * this class resets it.
     */
    private static SpTsmRepositoryImpl instance;

    /**
     * Creates the object on the first call that finds instance null and returns that same object
     * afterwards, so callers share the values the request methods cache.
     */
    public static SpTsmRepositoryImpl getInstance() {
        if (instance == null) {
            instance = new SpTsmRepositoryImpl();
        }
        return instance;
    }

    /**
     * Returns the value stored by setPinPasswordInitializeReceptionNumber, which requestCardFile clears before it sends and fills
     * only on a successful response that has a wrapper.
     */
    public String getPinPasswordInitializeReceptionNumber() {
        return CacheRepositoryImpl.getInstance().getPinPasswordInitializeReceptionNumber();
    }

    /**
     * Returns the value stored by setProcessId, which requestCardState, requestCardRecord and
     * requestCardData each overwrite on success.
     */
    public String getProcessId() {
        return CacheRepositoryImpl.getInstance().getProcessId();
    }

    /**
     * Returns the challenge date written by requestCardMeta, eight digits of year, month and day.
     * That method does not clear it before sending, so after a failed or body-less challenge
     * request this still holds the date of an earlier successful one while getChallenge already
     * returns null.
     */
    @Override
    public String getChallengeDate() {
        return CacheRepositoryImpl.getInstance().getChallengeDate();
    }

    @Override
    public String getCertificateStoreReceptionNumber() {
        // Returns the value stored by setCertificateStoreReceptionNumber, which requestCardVerify clears before it sends. It
        // stays null unless the latest store response had a wrapper.
        return CacheRepositoryImpl.getInstance().getCertificateStoreReceptionNumber();
    }

    /**
     * Returns the challenge cached by requestCardMeta. Because that method sets the value to null
     * before every send, null here can mean no request yet, a request still in flight, a failure,
     * or a 2xx response with no body.
     */
    @Override
    public String getChallenge() {
        return CacheRepositoryImpl.getInstance().getServerChallenge();
    }

    /**
     * Private so that getInstance is the only way to get an object of this class.
     */
    private SpTsmRepositoryImpl() {

    }

    /**
     * Requests a challenge for the given SE identity and caches its "a" value and the response
     * date for getChallenge and getChallengeDate.
     */
    @Override
    public void requestCardMeta(SeIdentityOnly seIdentity, ApiCallback<ChallengeResponse> callback) {
        // The config is read on every call, and a retry goes back through this method, so a resend
        // picks up a config that changed after the first attempt.
        RequestConfig config = RequestConfigProvider.getConfig();
        SpTsmApi spTsm = new ApiServiceFactory().create(config);
        // 前回の値を消す
        CacheRepositoryImpl.getInstance().setServerChallenge(null);
        // Clearing before the call is queued means a reader of getChallenge during the round trip
        // sees null rather than a stale challenge; a retry clears it again.
        Callback<ChallengeResponse> handler = new Callback<ChallengeResponse>() {
            @Override
            public void onResponse(Call<ChallengeResponse> call, Response<ChallengeResponse> response) {
                // isSuccessful holds only for HTTP 200 to 299; a status such as 401 or 503 leaves
                // the cache as cleared and reports SERVER_ERROR carrying that status.
                if (!response.isSuccessful()) {
                    Logger.logVerbose("SpTsmRepositoryImpl", "CHALLENGE: FAILED http status=" + response.code());
                    callback.onFailure(createServerErrorResult(response));
                } else {
                    // A 2xx response with no body still reports success with a null body, but it
                    // leaves the challenge null and does not change the stored date.
                    if (response.body() != null) {
                        String challenge = response.body().getChallenge();
                        CacheRepositoryImpl.getInstance().setServerChallenge(challenge);
                        // レスポンスの日付を保存
                        Date date = DeviceSecurityUtil.getResponseDate(response);
                        if (date != null) {
                            // A new formatter per response avoids sharing one SimpleDateFormat,
                            // which is not thread-safe, between callback threads; it formats in
                            // the JVM's default time zone.
                            SimpleDateFormat yyyyMMdd = new SimpleDateFormat("yyyyMMdd", Locale.JAPAN);
                            CacheRepositoryImpl.getInstance().setChallengeDate(yyyyMMdd.format(date));
                        }
                    }
                    Logger.logDebug("SpTsmRepositoryImpl", "CHALLENGE: SUCCESS");
                    callback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<ChallengeResponse> call, Throwable throwable) {
                // createErrorResult tests for SocketTimeoutException first, then SSLException;
                // anything else, for example an UnknownHostException when the host cannot be
                // resolved, becomes CONNECTION_ERROR.
                SpTsmApiError errorResult = createErrorResult(throwable);
                // Timeouts and SSL failures get no retry action, so the caller cannot resend after
                // those errors through SpTsmApiError.
                if (errorResult.getErrorCode() == SpTsmErrorCode.CONNECTION_ERROR) {
                    errorResult.setRetryFunction(() -> retryInBackground(seIdentity, callback));
                }
                Logger.logError("SpTsmRepositoryImpl", "CHALLENGE: " + errorResult.getErrorCode().name(), throwable);
                callback.onFailure(errorResult);
            }

            // Runs the resend on a thread from a newly created cached pool, so whoever invokes the
            // retry function is not blocked while the call is built and queued.
            private void retryInBackground(SeIdentityOnly seIdentity, ApiCallback<ChallengeResponse> callback) {
                Executors.newCachedThreadPool().execute(() -> retry(seIdentity, callback));
            }

            // Re-enters requestCardMeta on the outer instance with the same arguments, so the
            // resend reports to the original callback and repeats every step, including clearing
            // the cached challenge.
            private void retry(SeIdentityOnly seIdentity, ApiCallback<ChallengeResponse> callback) {
                SpTsmRepositoryImpl.this.requestCardMeta(seIdentity, callback);
            }
        };
        try {
            Logger.logDebug("SpTsmRepositoryImpl", "CHALLENGE: REQUEST_START");
            // enqueue returns at once; the handler runs later, when Retrofit delivers a response
            // or a failure, so this method may return before the callback fires.
            spTsm.requestChallenge(seIdentity).enqueue(handler);
        } catch (JsonSyntaxException e) {
            Logger.logError("SpTsmRepositoryImpl", "CHALLENGE: JsonSyntaxException", e);
            callback.onFailure(createErrorResult(e));
        }
    }

    /**
     * Sends idPair through SpTsmApi.queryIssueStatus and passes the IssueStatusResponse back
     * unchanged; nothing is cached, so repeating it on retry changes no state in this class.
     */
    public void queryIssueStatus(ApplicationReceptionPair idPair, ApiCallback<IssueStatusResponse> callback) {
        RequestConfig config = RequestConfigProvider.getConfig();

        SpTsmApi spTsm = new ApiServiceFactory().create(config);
        Callback<IssueStatusResponse> handler = new Callback<IssueStatusResponse>() {
            @Override
            public void onResponse(Call<IssueStatusResponse> call, Response<IssueStatusResponse> response) {
                if (!response.isSuccessful()) {
                    Logger.logVerbose("SpTsmRepositoryImpl", "ISSUE_STATUS: FAILED http status=" + response.code());
                    callback.onFailure(createServerErrorResult(response));
                } else {
                    Logger.logDebug("SpTsmRepositoryImpl", "ISSUE_STATUS: SUCCESS");
                    // Only the status is checked, so an empty 2xx response reaches onSuccess with
                    // a null body and callers must allow for that.
                    callback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<IssueStatusResponse> call, Throwable throwable) {
                SpTsmApiError errorResult = createErrorResult(throwable);
                // TIMEOUT and SSL_ERROR reach the callback without a retry function, so only a
                // plain connection failure can be resent through SpTsmApiError.
                if (errorResult.getErrorCode() == SpTsmErrorCode.CONNECTION_ERROR) {
                    errorResult.setRetryFunction(() -> retryInBackground(idPair, callback));
                }
                Logger.logError("SpTsmRepositoryImpl", "ISSUE_STATUS: " + errorResult.getErrorCode().name(), throwable);
                callback.onFailure(errorResult);
            }

            // Each retry gets its own cached thread pool; the lambda captures idPair and callback
            // by reference, so the resend uses the same objects as the first attempt.
            private void retryInBackground(ApplicationReceptionPair idPair, ApiCallback<IssueStatusResponse> callback) {
                Executors.newCachedThreadPool().execute(() -> retry(idPair, callback));
            }

            private void retry(ApplicationReceptionPair idPair, ApiCallback<IssueStatusResponse> callback) {
                // Re-enters queryIssueStatus on the outer instance; a failed resend offers a new
                // retry, and nothing here counts or limits how many times the caller repeats it.
                SpTsmRepositoryImpl.this.queryIssueStatus(idPair, callback);
            }
        };
        try {
            Logger.logDebug("SpTsmRepositoryImpl", "ISSUE_STATUS: REQUEST_START");
            // The call is queued asynchronously; results arrive only through handler.
            spTsm.queryIssueStatus(idPair).enqueue(handler);
        } catch (JsonSyntaxException e) {
            Logger.logError("SpTsmRepositoryImpl", "ISSUE_STATUS: JsonSyntaxException", e);
            callback.onFailure(createErrorResult(e));
        }
    }

    /**
     * Sends the record through SpTsmApi.setAvailabilityInformation, logged as
     * AVAILABILITY_INFORMATION_SETTING, and returns the ProcessResponse as received without
     * reading or writing CacheRepositoryImpl.
     */
    @Override
    public void requestCardInfo(ProcessRecord record, ApiCallback<ProcessResponse> callback) {
        RequestConfig config = RequestConfigProvider.getConfig();
        SpTsmApi spTsm = new ApiServiceFactory().create(config);
        Callback<ProcessResponse> handler = new Callback<ProcessResponse>() {
            @Override
            public void onResponse(Call<ProcessResponse> call, Response<ProcessResponse> response) {
                // Any status outside 200 to 299 goes to createServerErrorResult, which also tries
                // to parse the error body as SpTsmErrorResponse for the caller.
                if (!response.isSuccessful()) {
                    Logger.logVerbose("SpTsmRepositoryImpl", "AVAILABILITY_INFORMATION_SETTING: FAILED http status=" + response.code());
                    callback.onFailure(createServerErrorResult(response));
                } else {
                    Logger.logDebug("SpTsmRepositoryImpl", "AVAILABILITY_INFORMATION_SETTING: SUCCESS");
                    callback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<ProcessResponse> call, Throwable throwable) {
                SpTsmApiError errorResult = createErrorResult(throwable);
                if (errorResult.getErrorCode() == SpTsmErrorCode.CONNECTION_ERROR) {
                    // The lambda holds a reference to record, not a copy, so the resend serializes
                    // the object as it is when the retry function runs.
                    errorResult.setRetryFunction(() -> retryInBackground(record, callback));
                }
                Logger.logError("SpTsmRepositoryImpl", "AVAILABILITY_INFORMATION_SETTING: " + errorResult.getErrorCode().name(), throwable);
                callback.onFailure(errorResult);
            }

            private void retryInBackground(ProcessRecord record, ApiCallback<ProcessResponse> callback) {
                Executors.newCachedThreadPool().execute(() -> retry(record, callback));
            }

            private void retry(ProcessRecord record, ApiCallback<ProcessResponse> callback) {
                // Re-enters requestCardInfo, which builds a new SpTsmApi and handler; nothing from
                // the failed call is reused.
                SpTsmRepositoryImpl.this.requestCardInfo(record, callback);
            }
        };
        try {
            Logger.logDebug("SpTsmRepositoryImpl", "AVAILABILITY_INFORMATION_SETTING: REQUEST_START");
            spTsm.setAvailabilityInformation(record).enqueue(handler);
        } catch (JsonSyntaxException e) {
            Logger.logError("SpTsmRepositoryImpl", "AVAILABILITY_INFORMATION_SETTING: JsonSyntaxException", e);
            callback.onFailure(createErrorResult(e));
        }
    }

    /**
     * Sends the record through SpTsmApi.requestNonce, logged as NONCE. The NonceResponse goes
     * straight to the callback; unlike the challenge from requestCardMeta it is not cached, so
     * getChallenge never returns it.
     */
    @Override
    public void requestCardSummary(SeIdentityPairRecord record, ApiCallback<NonceResponse> callback) {
        RequestConfig config = RequestConfigProvider.getConfig();
        SpTsmApi spTsm = new ApiServiceFactory().create(config);
        Callback<NonceResponse> handler = new Callback<NonceResponse>() {
            @Override
            public void onResponse(Call<NonceResponse> call, Response<NonceResponse> response) {
                if (!response.isSuccessful()) {
                    Logger.logVerbose("SpTsmRepositoryImpl", "NONCE: FAILED http status=" + response.code());
                    callback.onFailure(createServerErrorResult(response));
                } else {
                    Logger.logDebug("SpTsmRepositoryImpl", "NONCE: SUCCESS");
                    callback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<NonceResponse> call, Throwable throwable) {
                // The error built here has no HTTP status, since the request never produced a
                // response.
                SpTsmApiError errorResult = createErrorResult(throwable);
                if (errorResult.getErrorCode() == SpTsmErrorCode.CONNECTION_ERROR) {
                    errorResult.setRetryFunction(() -> retryInBackground(record, callback));
                }
                Logger.logError("SpTsmRepositoryImpl", "NONCE: " + errorResult.getErrorCode().name(), throwable);
                callback.onFailure(errorResult);
            }

            private void retryInBackground(SeIdentityPairRecord record, ApiCallback<NonceResponse> callback) {
                Executors.newCachedThreadPool().execute(() -> retry(record, callback));
            }

            private void retry(SeIdentityPairRecord record, ApiCallback<NonceResponse> callback) {
                SpTsmRepositoryImpl.this.requestCardSummary(record, callback);
            }
        };
        try {
            Logger.logDebug("SpTsmRepositoryImpl", "NONCE: REQUEST_START");
            // Logging REQUEST_START before enqueue gives each attempt its own start line,
            // including retries, which re-enter this method.
            spTsm.requestNonce(record).enqueue(handler);
        } catch (JsonSyntaxException e) {
            Logger.logError("SpTsmRepositoryImpl", "NONCE: JsonSyntaxException", e);
            callback.onFailure(createErrorResult(e));
        }
    }

    /**
     * Sends the record through SpTsmApi.deleteApplet, logged as APPLET_DELETE. The extra
     * verificationFailedCallback, when non-null, becomes the retry action for a connection failure
     * in place of resending; null selects the plain resend.
     */
    @Override
    public void requestCardAction(SeIdentityPair record, ApiCallback<LinkageResponse> callback,
                                  Runnable verificationFailedCallback) {
        RequestConfig config = RequestConfigProvider.getConfig();
        SpTsmApi spTsm = new ApiServiceFactory().create(config);
        Callback<LinkageResponse> handler = new Callback<LinkageResponse>() {

            @Override
            public void onResponse(Call<LinkageResponse> call, Response<LinkageResponse> response) {
                // A non-2xx delete response never runs verificationFailedCallback; that runnable
                // is used only for connection failures.
                if (!response.isSuccessful()) {
                    Logger.logVerbose("SpTsmRepositoryImpl", "APPLET_DELETE: FAILED http status=" + response.code());
                    callback.onFailure(createServerErrorResult(response));
                } else {
                    Logger.logDebug("SpTsmRepositoryImpl", "APPLET_DELETE: SUCCESS");
                    callback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<LinkageResponse> call, Throwable throwable) {
                SpTsmApiError errorResult = createErrorResult(throwable);
                if (errorResult.getErrorCode() == SpTsmErrorCode.CONNECTION_ERROR) {
                    // With a callback supplied, the retry function runs it on a background thread
                    // and this branch does not resend the request; what happens next is up to that
                    // runnable.
                    if (verificationFailedCallback != null) {
                        // 指定された処理をリトライとして実行する
                        errorResult.setRetryFunction(() -> executeInBackground(verificationFailedCallback));
                    } else {
                        // With no callback, retrying resends the same record, passing null again.
                        errorResult.setRetryFunction(() -> retryInBackground(record, callback));
                    }
                }
                Logger.logError("SpTsmRepositoryImpl", "APPLET_DELETE: " + errorResult.getErrorCode().name(), throwable);
                callback.onFailure(errorResult);
            }

            private void retryInBackground(SeIdentityPair record, ApiCallback<LinkageResponse> callback) {
                Executors.newCachedThreadPool().execute(() -> retry(record, callback));
            }

            private void retry(SeIdentityPair record, ApiCallback<LinkageResponse> callback) {
                // Passing null means that if the resend also fails with a connection error, its
                // retry resends the record instead of running the original
                // verificationFailedCallback; the caller's runnable is offered only for the first
                // failure.
                SpTsmRepositoryImpl.this.requestCardAction(record, callback, null);
            }

            // Starts the caller's runnable on a thread from a new cached pool, off the thread that
            // invoked the retry function.
            private static void executeInBackground(Runnable runnable) {
                Executors.newCachedThreadPool().execute(runnable);
            }
        };
        try {
            Logger.logDebug("SpTsmRepositoryImpl", "APPLET_DELETE: REQUEST_START");
            spTsm.deleteApplet(record).enqueue(handler);
        } catch (JsonSyntaxException e) {
            Logger.logError("SpTsmRepositoryImpl", "APPLET_DELETE: JsonSyntaxException", e);
            callback.onFailure(createErrorResult(e));
        }
    }

    /**
     * Sends the record through SpTsmApi.installApplet, logged as APPLET_INSTALL, and on any 2xx
     * response writes the response time to PreferencesRepositoryImpl before reporting success.
     */
    @Override
    public void requestCardCheck(DeviceTokenRecord record, ApiCallback<AppletInstallResponse> callback) {

        RequestConfig config = RequestConfigProvider.getConfig();
        SpTsmApi spTsm = new ApiServiceFactory().create(config);
        Callback<AppletInstallResponse> handler = new Callback<AppletInstallResponse>() {
            @Override
            public void onResponse(Call<AppletInstallResponse> call, Response<AppletInstallResponse> response) {
                if (!response.isSuccessful()) {
                    Logger.logVerbose("SpTsmRepositoryImpl", "APPLET_INSTALL: FAILED http status=" + response.code());
                    callback.onFailure(createServerErrorResult(response));
                } else {
                    // レスポンスの日時を保存
                    SimpleDateFormat yyyyMMddHHmmss = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.JAPAN);
                    Date date = DeviceSecurityUtil.getResponseDate(response);
                    // Unlike requestCardMeta, a missing date is stored as null, replacing any
                    // install date saved by an earlier call.
                    PreferencesRepositoryImpl.getInstance().setAppletInstallDate(date == null ? null :
                            yyyyMMddHHmmss.format(date));
                    // The date is saved before the callback runs and regardless of the body, which
                    // may be null on an empty 2xx response.
                    Logger.logDebug("SpTsmRepositoryImpl", "APPLET_INSTALL: SUCCESS");
                    callback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<AppletInstallResponse> call, Throwable throwable) {
                // A failed install attempt leaves the stored install date alone; only a 2xx
                // response writes it.
                SpTsmApiError errorResult = createErrorResult(throwable);
                if (errorResult.getErrorCode() == SpTsmErrorCode.CONNECTION_ERROR) {
                    errorResult.setRetryFunction(() -> retryInBackground(record, callback));
                }
                Logger.logError("SpTsmRepositoryImpl", "APPLET_INSTALL: " + errorResult.getErrorCode().name(), throwable);
                callback.onFailure(errorResult);
            }

            private void retryInBackground(DeviceTokenRecord record, ApiCallback<AppletInstallResponse> callback) {
                Executors.newCachedThreadPool().execute(() -> retry(record, callback));
            }

            private void retry(DeviceTokenRecord record, ApiCallback<AppletInstallResponse> callback) {
                SpTsmRepositoryImpl.this.requestCardCheck(record, callback);
            }
        };
        try {
            Logger.logDebug("SpTsmRepositoryImpl", "APPLET_INSTALL: REQUEST_START");
            // Logged before enqueue, so every attempt, including each retry, leaves its own
            // REQUEST_START line.
            spTsm.installApplet(record).enqueue(handler);
        } catch (JsonSyntaxException e) {
            Logger.logError("SpTsmRepositoryImpl", "APPLET_INSTALL: JsonSyntaxException", e);
            callback.onFailure(createErrorResult(e));
        }
    }

    /**
     * Sends the record through SpTsmApi.setTemporaryPin, logged as TEMPORARY_PIN_SETTING, and on
     * success stores the body's process id in CacheRepositoryImpl, where getProcessId reads it.
     */
    @Override
    public void requestCardState(ProcessRecordWithId record, ApiCallback<TemporaryPinResponse> callback) {

        RequestConfig config = RequestConfigProvider.getConfig();
        SpTsmApi spTsm = new ApiServiceFactory().create(config);
        Callback<TemporaryPinResponse> handler = new Callback<TemporaryPinResponse>() {
            @Override
            public void onResponse(Call<TemporaryPinResponse> call, Response<TemporaryPinResponse> response) {
                // Unlike most requests here, a 2xx response with no body counts as failure, which
                // keeps getProcessId from being called on null. createServerErrorResult then
                // yields SERVER_ERROR with that 2xx status, say 204, and no error body, because
                // Retrofit fills errorBody only for unsuccessful responses.
                if (!response.isSuccessful() || response.body() == null) {
                    Logger.logVerbose("SpTsmRepositoryImpl", "TEMPORARY_PIN_SETTING: FAILED http status=" + response.code());
                    callback.onFailure(createServerErrorResult(response));
                } else {
                    Logger.logDebug("SpTsmRepositoryImpl", "TEMPORARY_PIN_SETTING: SUCCESS");
                    String processId = response.body().getProcessId();
                    // This overwrites any id from requestCardRecord or requestCardData, which
                    // write the same entry. Nothing clears it before sending, so after a failure
                    // the earlier id stays.
                    CacheRepositoryImpl.getInstance().setProcessId(processId);
                    callback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<TemporaryPinResponse> call, Throwable throwable) {
                SpTsmApiError errorResult = createErrorResult(throwable);
                if (errorResult.getErrorCode() == SpTsmErrorCode.CONNECTION_ERROR) {
                    // A retried temporary PIN request stores a process id again only if the resend
                    // succeeds.
                    errorResult.setRetryFunction(() -> retryInBackground(record, callback));
                }
                Logger.logError("SpTsmRepositoryImpl", "TEMPORARY_PIN_SETTING: " + errorResult.getErrorCode().name(), throwable);
                callback.onFailure(errorResult);
            }

            private void retryInBackground(ProcessRecordWithId record, ApiCallback<TemporaryPinResponse> callback) {
                Executors.newCachedThreadPool().execute(() -> retry(record, callback));
            }

            private void retry(ProcessRecordWithId record, ApiCallback<TemporaryPinResponse> callback) {
                // Re-enters requestCardState, so a successful resend writes the process id just as
                // a first attempt would.
                SpTsmRepositoryImpl.this.requestCardState(record, callback);
            }
        };
        try {
            Logger.logDebug("SpTsmRepositoryImpl", "TEMPORARY_PIN_SETTING: REQUEST_START");
            // If the call cannot be queued, the cached process id is left as it was.
            spTsm.setTemporaryPin(record).enqueue(handler);
        } catch (JsonSyntaxException e) {
            Logger.logError("SpTsmRepositoryImpl", "TEMPORARY_PIN_SETTING: JsonSyntaxException", e);
            callback.onFailure(createErrorResult(e));
        }
    }

    /**
     * Sends the record through SpTsmApi.setTemporaryPassword, logged as
     * TEMPORARY_PASSWORD_SETTING, with the same rules as requestCardState: an empty body fails and
     * a success overwrites the cached process id.
     */
    @Override
    public void requestCardRecord(ProcessRecordWithId record, ApiCallback<TemporaryPasswordResponse> callback) {
        RequestConfig config = RequestConfigProvider.getConfig();
        SpTsmApi spTsm = new ApiServiceFactory().create(config);
        Callback<TemporaryPasswordResponse> handler = new Callback<TemporaryPasswordResponse>() {
            @Override
            public void onResponse(Call<TemporaryPasswordResponse> call, Response<TemporaryPasswordResponse> response) {
                // Both the log line and the error carry the real status, so a 200 with an empty
                // body shows as FAILED http status=200.
                if (!response.isSuccessful() || response.body() == null) {
                    Logger.logVerbose("SpTsmRepositoryImpl", "TEMPORARY_PASSWORD_SETTING: FAILED http status=" + response.code());
                    callback.onFailure(createServerErrorResult(response));
                } else {
                    Logger.logDebug("SpTsmRepositoryImpl", "TEMPORARY_PASSWORD_SETTING: SUCCESS");
                    String processId = response.body().getProcessId();
                    // Whichever of the three process-id requests succeeds last decides what
                    // getProcessId returns.
                    CacheRepositoryImpl.getInstance().setProcessId(processId);
                    callback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<TemporaryPasswordResponse> call, Throwable throwable) {
                SpTsmApiError errorResult = createErrorResult(throwable);
                if (errorResult.getErrorCode() == SpTsmErrorCode.CONNECTION_ERROR) {
                    errorResult.setRetryFunction(() -> retryInBackground(record, callback));
                }
                Logger.logError("SpTsmRepositoryImpl", "TEMPORARY_PASSWORD_SETTING: " + errorResult.getErrorCode().name(), throwable);
                callback.onFailure(errorResult);
            }

            private void retryInBackground(ProcessRecordWithId record, ApiCallback<TemporaryPasswordResponse> callback) {
                Executors.newCachedThreadPool().execute(() -> retry(record, callback));
            }

            private void retry(ProcessRecordWithId record, ApiCallback<TemporaryPasswordResponse> callback) {
                SpTsmRepositoryImpl.this.requestCardRecord(record, callback);
            }
        };
        try {
            Logger.logDebug("SpTsmRepositoryImpl", "TEMPORARY_PASSWORD_SETTING: REQUEST_START");
            spTsm.setTemporaryPassword(record).enqueue(handler);
        } catch (JsonSyntaxException e) {
            Logger.logError("SpTsmRepositoryImpl", "TEMPORARY_PASSWORD_SETTING: JsonSyntaxException", e);
            callback.onFailure(createErrorResult(e));
        }
    }

    /**
     * Sends the record through SpTsmApi.remoteRevocationSecondary, logged as
     * SECONDARY_REMOTE_REVOCATION, and passes the ResultCodeOnlyResponse back as received, null on
     * an empty 2xx response.
     */
    @Override
    public void requestCardResult(ApplicationReceptionRecord record, ApiCallback<ResultCodeOnlyResponse> callback) {

        RequestConfig config = RequestConfigProvider.getConfig();
        SpTsmApi spTsm = new ApiServiceFactory().create(config);
        Callback<ResultCodeOnlyResponse> handler = new Callback<ResultCodeOnlyResponse>() {
            @Override
            public void onResponse(Call<ResultCodeOnlyResponse> call, Response<ResultCodeOnlyResponse> response) {
                if (!response.isSuccessful()) {
                    Logger.logVerbose("SpTsmRepositoryImpl", "SECONDARY_REMOTE_REVOCATION: FAILED http status=" + response.code());
                    callback.onFailure(createServerErrorResult(response));
                } else {
                    Logger.logDebug("SpTsmRepositoryImpl", "SECONDARY_REMOTE_REVOCATION: SUCCESS");
                    callback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<ResultCodeOnlyResponse> call, Throwable throwable) {
                // No cached state is involved, so a resend triggered from the retry function
                // repeats only the network call.
                SpTsmApiError errorResult = createErrorResult(throwable);
                if (errorResult.getErrorCode() == SpTsmErrorCode.CONNECTION_ERROR) {
                    errorResult.setRetryFunction(() -> retryInBackground(record, callback));
                }
                Logger.logError("SpTsmRepositoryImpl", "SECONDARY_REMOTE_REVOCATION: " + errorResult.getErrorCode().name(), throwable);
                callback.onFailure(errorResult);
            }

            private void retryInBackground(ApplicationReceptionRecord record, ApiCallback<ResultCodeOnlyResponse> callback) {
                Executors.newCachedThreadPool().execute(() -> retry(record, callback));
            }

            private void retry(ApplicationReceptionRecord record, ApiCallback<ResultCodeOnlyResponse> callback) {
                SpTsmRepositoryImpl.this.requestCardResult(record, callback);
            }
        };
        try {
            Logger.logDebug("SpTsmRepositoryImpl", "SECONDARY_REMOTE_REVOCATION: REQUEST_START");
            spTsm.remoteRevocationSecondary(record).enqueue(handler);
        } catch (JsonSyntaxException e) {
            Logger.logError("SpTsmRepositoryImpl", "SECONDARY_REMOTE_REVOCATION: JsonSyntaxException", e);
            callback.onFailure(createErrorResult(e));
        }
    }

    /**
     * Sends the body through SpTsmApi.storeDigitalCertificate, logged as
     * DIGITAL_CERTIFICATE_STORE, and on success caches the application reception number from the
     * wrapper for getCertificateStoreReceptionNumber.
     */
    @Override
    public void requestCardVerify(SignedApplicationBody body, ApiCallback<WrapperResponse> callback) {

        RequestConfig config = RequestConfigProvider.getConfig();
        SpTsmApi spTsm = new ApiServiceFactory().create(config);
        // 前回の値を消す
        CacheRepositoryImpl.getInstance().setCertificateStoreReceptionNumber(null);
        // Because the clear happens before the call is queued, a reader of the reception number
        // during the round trip sees null, not the number of an earlier store.
        Callback<WrapperResponse> handler = new Callback<WrapperResponse>() {
            @Override
            public void onResponse(Call<WrapperResponse> call, Response<WrapperResponse> response) {
                if (!response.isSuccessful()) {
                    Logger.logVerbose("SpTsmRepositoryImpl", "DIGITAL_CERTIFICATE_STORE: FAILED http status=" + response.code());
                    callback.onFailure(createServerErrorResult(response));
                } else {
                    // Both the body and its "a" object must be non-null. Otherwise the reception number stays
                    // null but success is still reported.
                    if (response.body() != null && response.body().getResponseInfo() != null) {
                        // The number is stored as returned, so a null there also leaves the getter
                        // returning null.
                        String receptionNumber = response.body().getResponseInfo().getApplicationReceptionNumber();
                        CacheRepositoryImpl.getInstance().setCertificateStoreReceptionNumber(receptionNumber);
                    }
                    Logger.logDebug("SpTsmRepositoryImpl", "DIGITAL_CERTIFICATE_STORE: SUCCESS");
                    callback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<WrapperResponse> call, Throwable throwable) {
                SpTsmApiError errorResult = createErrorResult(throwable);
                if (errorResult.getErrorCode() == SpTsmErrorCode.CONNECTION_ERROR) {
                    // A retry re-enters requestCardVerify, which clears the reception number again
                    // before resending.
                    errorResult.setRetryFunction(() -> retryInBackground(body, callback));
                }
                Logger.logError("SpTsmRepositoryImpl", "DIGITAL_CERTIFICATE_STORE: " + errorResult.getErrorCode().name(), throwable);
                callback.onFailure(errorResult);
            }

            private void retryInBackground(SignedApplicationBody body, ApiCallback<WrapperResponse> callback) {
                Executors.newCachedThreadPool().execute(() -> retry(body, callback));
            }

            private void retry(SignedApplicationBody body, ApiCallback<WrapperResponse> callback) {
                SpTsmRepositoryImpl.this.requestCardVerify(body, callback);
            }
        };
        try {
            Logger.logDebug("SpTsmRepositoryImpl", "DIGITAL_CERTIFICATE_STORE: REQUEST_START");
            spTsm.storeDigitalCertificate(body).enqueue(handler);
        } catch (JsonSyntaxException e) {
            Logger.logError("SpTsmRepositoryImpl", "DIGITAL_CERTIFICATE_STORE: JsonSyntaxException", e);
            callback.onFailure(createErrorResult(e));
        }
    }

    /**
     * Sends the record through SpTsmApi.requestJwt, logged as JWT; the BooleanResultResponse goes
     * to the callback unchanged and nothing is cached.
     */
    @Override
    public void requestCardEntry(JwtRecord record, ApiCallback<BooleanResultResponse> callback) {
        RequestConfig config = RequestConfigProvider.getConfig();
        SpTsmApi spTsm = new ApiServiceFactory().create(config);
        Callback<BooleanResultResponse> handler = new Callback<BooleanResultResponse>() {
            @Override
            public void onResponse(Call<BooleanResultResponse> call, Response<BooleanResultResponse> response) {
                // An HTTP error reaches the callback as SERVER_ERROR, never as a
                // BooleanResultResponse, so the outcome has to be read from both callback paths.
                if (!response.isSuccessful()) {
                    Logger.logVerbose("SpTsmRepositoryImpl", "JWT: FAILED http status=" + response.code());
                    callback.onFailure(createServerErrorResult(response));
                } else {
                    Logger.logDebug("SpTsmRepositoryImpl", "JWT: SUCCESS");
                    callback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<BooleanResultResponse> call, Throwable throwable) {
                SpTsmApiError errorResult = createErrorResult(throwable);
                if (errorResult.getErrorCode() == SpTsmErrorCode.CONNECTION_ERROR) {
                    errorResult.setRetryFunction(() -> retryInBackground(record, callback));
                }
                Logger.logError("SpTsmRepositoryImpl", "JWT: " + errorResult.getErrorCode().name(), throwable);
                callback.onFailure(errorResult);
            }

            private void retryInBackground(JwtRecord record, ApiCallback<BooleanResultResponse> callback) {
                Executors.newCachedThreadPool().execute(() -> retry(record, callback));
            }

            private void retry(JwtRecord record, ApiCallback<BooleanResultResponse> callback) {
                SpTsmRepositoryImpl.this.requestCardEntry(record, callback);
            }
        };
        try {
            Logger.logDebug("SpTsmRepositoryImpl", "JWT: REQUEST_START");
            spTsm.requestJwt(record).enqueue(handler);
        } catch (JsonSyntaxException e) {
            Logger.logError("SpTsmRepositoryImpl", "JWT: JsonSyntaxException", e);
            callback.onFailure(createErrorResult(e));
        }
    }

    /**
     * Sends the record through SpTsmApi.unlockPassword, logged as PASSWORD_UNLOCK. It takes a
     * ProcessRecordWithId like requestCardState but neither reads nor writes the cached process
     * id.
     */
    @Override
    public void requestCardKey(ProcessRecordWithId record, ApiCallback<PasswordUnlockResponse> callback) {
        RequestConfig config = RequestConfigProvider.getConfig();
        SpTsmApi spTsm = new ApiServiceFactory().create(config);
        Callback<PasswordUnlockResponse> handler = new Callback<PasswordUnlockResponse>() {
            @Override
            public void onResponse(Call<PasswordUnlockResponse> call, Response<PasswordUnlockResponse> response) {
                if (!response.isSuccessful()) {
                    Logger.logVerbose("SpTsmRepositoryImpl", "PASSWORD_UNLOCK: FAILED http status=" + response.code());
                    callback.onFailure(createServerErrorResult(response));
                } else {
                    Logger.logDebug("SpTsmRepositoryImpl", "PASSWORD_UNLOCK: SUCCESS");
                    // The body goes to the callback as is, null for an empty 2xx response.
                    callback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<PasswordUnlockResponse> call, Throwable throwable) {
                SpTsmApiError errorResult = createErrorResult(throwable);
                if (errorResult.getErrorCode() == SpTsmErrorCode.CONNECTION_ERROR) {
                    errorResult.setRetryFunction(() -> retryInBackground(record, callback));
                }
                Logger.logError("SpTsmRepositoryImpl", "PASSWORD_UNLOCK: " + errorResult.getErrorCode().name(), throwable);
                callback.onFailure(errorResult);
            }

            private void retryInBackground(ProcessRecordWithId record, ApiCallback<PasswordUnlockResponse> callback) {
                Executors.newCachedThreadPool().execute(() -> retry(record, callback));
            }

            private void retry(ProcessRecordWithId record, ApiCallback<PasswordUnlockResponse> callback) {
                // Resends the same record through requestCardKey; each attempt builds a fresh
                // SpTsmApi from the current config.
                SpTsmRepositoryImpl.this.requestCardKey(record, callback);
            }
        };
        try {
            Logger.logDebug("SpTsmRepositoryImpl", "PASSWORD_UNLOCK: REQUEST_START");
            spTsm.unlockPassword(record).enqueue(handler);
        } catch (JsonSyntaxException e) {
            Logger.logError("SpTsmRepositoryImpl", "PASSWORD_UNLOCK: JsonSyntaxException", e);
            callback.onFailure(createErrorResult(e));
        }
    }

    /**
     * Sends the record through SpTsmApi.confirm, logged as CONFIRM, and hands back the
     * ResultCodeResponse unchanged.
     */
    @Override
    public void requestCardToken(CertificateSerialRecord record, ApiCallback<ResultCodeResponse> callback) {
        RequestConfig config = RequestConfigProvider.getConfig();
        SpTsmApi spTsm = new ApiServiceFactory().create(config);
        Callback<ResultCodeResponse> handler = new Callback<ResultCodeResponse>() {
            @Override
            public void onResponse(Call<ResultCodeResponse> call, Response<ResultCodeResponse> response) {
                if (!response.isSuccessful()) {
                    Logger.logVerbose("SpTsmRepositoryImpl", "CONFIRM: FAILED http status=" + response.code());
                    callback.onFailure(createServerErrorResult(response));
                } else {
                    Logger.logDebug("SpTsmRepositoryImpl", "CONFIRM: SUCCESS");
                    callback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<ResultCodeResponse> call, Throwable throwable) {
                // A timed-out confirm reports TIMEOUT with no retry function, so a resend then has
                // to be started by calling requestCardToken again.
                SpTsmApiError errorResult = createErrorResult(throwable);
                if (errorResult.getErrorCode() == SpTsmErrorCode.CONNECTION_ERROR) {
                    errorResult.setRetryFunction(() -> retryInBackground(record, callback));
                }
                Logger.logError("SpTsmRepositoryImpl", "CONFIRM: " + errorResult.getErrorCode().name(), throwable);
                callback.onFailure(errorResult);
            }

            private void retryInBackground(CertificateSerialRecord record, ApiCallback<ResultCodeResponse> callback) {
                Executors.newCachedThreadPool().execute(() -> retry(record, callback));
            }

            private void retry(CertificateSerialRecord record, ApiCallback<ResultCodeResponse> callback) {
                SpTsmRepositoryImpl.this.requestCardToken(record, callback);
            }
        };
        try {
            Logger.logDebug("SpTsmRepositoryImpl", "CONFIRM: REQUEST_START");
            spTsm.confirm(record).enqueue(handler);
        } catch (JsonSyntaxException e) {
            Logger.logError("SpTsmRepositoryImpl", "CONFIRM: JsonSyntaxException", e);
            callback.onFailure(createErrorResult(e));
        }
    }

    /**
     * Sends the record through SpTsmApi.getProcessingResult, logged as PROCESSING_RESULT; the
     * DetailedLinkageResponse is passed on as received.
     */
    @Override
    public void requestCardSession(DispatchRecord record, ApiCallback<DetailedLinkageResponse> callback) {
        RequestConfig config = RequestConfigProvider.getConfig();
        SpTsmApi spTsm = new ApiServiceFactory().create(config);
        Callback<DetailedLinkageResponse> handler = new Callback<DetailedLinkageResponse>() {
            @Override
            public void onResponse(Call<DetailedLinkageResponse> call, Response<DetailedLinkageResponse> response) {
                if (!response.isSuccessful()) {
                    Logger.logVerbose("SpTsmRepositoryImpl", "PROCESSING_RESULT: FAILED http status=" + response.code());
                    callback.onFailure(createServerErrorResult(response));
                } else {
                    Logger.logDebug("SpTsmRepositoryImpl", "PROCESSING_RESULT: SUCCESS");
                    callback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<DetailedLinkageResponse> call, Throwable throwable) {
                SpTsmApiError errorResult = createErrorResult(throwable);
                if (errorResult.getErrorCode() == SpTsmErrorCode.CONNECTION_ERROR) {
                    errorResult.setRetryFunction(() -> retryInBackground(record, callback));
                }
                Logger.logError("SpTsmRepositoryImpl", "PROCESSING_RESULT: " + errorResult.getErrorCode().name(), throwable);
                callback.onFailure(errorResult);
            }

            private void retryInBackground(DispatchRecord record, ApiCallback<DetailedLinkageResponse> callback) {
                Executors.newCachedThreadPool().execute(() -> retry(record, callback));
            }

            private void retry(DispatchRecord record, ApiCallback<DetailedLinkageResponse> callback) {
                // Resends through requestCardSession with the same record and callback.
                SpTsmRepositoryImpl.this.requestCardSession(record, callback);
            }
        };
        try {
            Logger.logDebug("SpTsmRepositoryImpl", "PROCESSING_RESULT: REQUEST_START");
            spTsm.getProcessingResult(record).enqueue(handler);
        } catch (JsonSyntaxException e) {
            Logger.logError("SpTsmRepositoryImpl", "PROCESSING_RESULT: JsonSyntaxException", e);
            callback.onFailure(createErrorResult(e));
        }
    }

    /**
     * Sends the envelope through SpTsmApi.requestIssue, logged as REQUEST_ISSUE. It returns the
     * same GroupReceptionResponse type as requestCardUnlock but caches nothing from it.
     */
    @Override
    public void requestCardDetail(SignedApplicationEnvelope envelope, ApiCallback<GroupReceptionResponse> callback) {
        RequestConfig config = RequestConfigProvider.getConfig();
        SpTsmApi spTsm = new ApiServiceFactory().create(config);
        Callback<GroupReceptionResponse> handler = new Callback<GroupReceptionResponse>() {
            @Override
            public void onResponse(Call<GroupReceptionResponse> call, Response<GroupReceptionResponse> response) {
                if (!response.isSuccessful()) {
                    Logger.logVerbose("SpTsmRepositoryImpl", "REQUEST_ISSUE: FAILED http status=" + response.code());
                    callback.onFailure(createServerErrorResult(response));
                } else {
                    Logger.logDebug("SpTsmRepositoryImpl", "REQUEST_ISSUE: SUCCESS");
                    callback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<GroupReceptionResponse> call, Throwable throwable) {
                SpTsmApiError errorResult = createErrorResult(throwable);
                if (errorResult.getErrorCode() == SpTsmErrorCode.CONNECTION_ERROR) {
                    // The envelope captured here is resent as is on retry; this class builds no
                    // new envelope for the resend.
                    errorResult.setRetryFunction(() -> retryInBackground(envelope, callback));
                }
                Logger.logError("SpTsmRepositoryImpl", "REQUEST_ISSUE: " + errorResult.getErrorCode().name(), throwable);
                callback.onFailure(errorResult);
            }

            private void retryInBackground(SignedApplicationEnvelope envelope, ApiCallback<GroupReceptionResponse> callback) {
                Executors.newCachedThreadPool().execute(() -> retry(envelope, callback));
            }

            private void retry(SignedApplicationEnvelope envelope, ApiCallback<GroupReceptionResponse> callback) {
                SpTsmRepositoryImpl.this.requestCardDetail(envelope, callback);
            }
        };
        try {
            Logger.logDebug("SpTsmRepositoryImpl", "REQUEST_ISSUE: REQUEST_START");
            spTsm.requestIssue(envelope).enqueue(handler);
        } catch (JsonSyntaxException e) {
            Logger.logError("SpTsmRepositoryImpl", "REQUEST_ISSUE: JsonSyntaxException", e);
            callback.onFailure(createErrorResult(e));
        }
    }

    /**
     * Sends the record through SpTsmApi.startProcessing, logged as PROCESSING_START; as with
     * requestCardState, an empty body fails and a success overwrites the cached process id.
     */
    @Override
    public void requestCardData(ProcessReceiptRecord record, ApiCallback<ProcessingResponse> callback) {
        RequestConfig config = RequestConfigProvider.getConfig();
        SpTsmApi spTsm = new ApiServiceFactory().create(config);
        Callback<ProcessingResponse> handler = new Callback<ProcessingResponse>() {
            @Override
            public void onResponse(Call<ProcessingResponse> call, Response<ProcessingResponse> response) {
                // The null-body check must come before the else branch, which reads getProcessId
                // from the body.
                if (!response.isSuccessful() || response.body() == null) {
                    Logger.logVerbose("SpTsmRepositoryImpl", "PROCESSING_START: FAILED http status=" + response.code());
                    callback.onFailure(createServerErrorResult(response));
                } else {
                    Logger.logDebug("SpTsmRepositoryImpl", "PROCESSING_START: SUCCESS");
                    String processId = response.body().getProcessId();
                    // Storing before onSuccess means the callback can already read the new id
                    // through getProcessId.
                    CacheRepositoryImpl.getInstance().setProcessId(processId);
                    callback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<ProcessingResponse> call, Throwable throwable) {
                SpTsmApiError errorResult = createErrorResult(throwable);
                if (errorResult.getErrorCode() == SpTsmErrorCode.CONNECTION_ERROR) {
                    errorResult.setRetryFunction(() -> retryInBackground(record, callback));
                }
                Logger.logError("SpTsmRepositoryImpl", "PROCESSING_START: " + errorResult.getErrorCode().name(), throwable);
                callback.onFailure(errorResult);
            }

            // The parameter is named envelope but holds the same ProcessReceiptRecord as the first
            // attempt.
            private void retryInBackground(ProcessReceiptRecord envelope, ApiCallback<ProcessingResponse> callback) {
                Executors.newCachedThreadPool().execute(() -> retry(envelope, callback));
            }

            private void retry(ProcessReceiptRecord envelope, ApiCallback<ProcessingResponse> callback) {
                // Re-enters requestCardData, so a successful resend stores the process id again.
                SpTsmRepositoryImpl.this.requestCardData(envelope, callback);
            }
        };
        try {
            Logger.logDebug("SpTsmRepositoryImpl", "PROCESSING_START: REQUEST_START");
            spTsm.startProcessing(record).enqueue(handler);
        } catch (JsonSyntaxException e) {
            Logger.logError("SpTsmRepositoryImpl", "PROCESSING_START: JsonSyntaxException", e);
            callback.onFailure(createErrorResult(e));
        }
    }

    /**
     * Sends the envelope through SpTsmApi.initializePinPassword, logged as
     * PIN_PASSWORD_INITIALIZE, and caches the reception number from the wrapper for
     * getPinPasswordInitializeReceptionNumber.
     */
    @Override
    public void requestCardFile(ApplicationInfoEnvelope envelope, ApiCallback<WrapperResponse> callback) {
        RequestConfig config = RequestConfigProvider.getConfig();
        SpTsmApi spTsm = new ApiServiceFactory().create(config);
        // 前回の値を消す
        CacheRepositoryImpl.getInstance().setPinPasswordInitializeReceptionNumber(null);
        Callback<WrapperResponse> handler = new Callback<WrapperResponse>() {
            @Override
            public void onResponse(Call<WrapperResponse> call, Response<WrapperResponse> response) {
                if (!response.isSuccessful()) {
                    Logger.logVerbose("SpTsmRepositoryImpl", "PIN_PASSWORD_INITIALIZE: FAILED http status=" + response.code());
                    callback.onFailure(createServerErrorResult(response));
                } else {
                    // Both the body and its response info must be present; otherwise the number
                    // cleared before sending stays null while success is still reported.
                    if (response.body() != null && response.body().getResponseInfo() != null) {
                        String receptionNumber = response.body().getResponseInfo().getApplicationReceptionNumber();
                        // Stored before onSuccess, so the callback can already read it through the
                        // getter.
                        CacheRepositoryImpl.getInstance().setPinPasswordInitializeReceptionNumber(receptionNumber);
                    }
                    Logger.logDebug("SpTsmRepositoryImpl", "PIN_PASSWORD_INITIALIZE: SUCCESS");
                    callback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<WrapperResponse> call, Throwable throwable) {
                SpTsmApiError errorResult = createErrorResult(throwable);
                if (errorResult.getErrorCode() == SpTsmErrorCode.CONNECTION_ERROR) {
                    // A retry runs requestCardFile from the start, clearing the stored number once
                    // more before the resend.
                    errorResult.setRetryFunction(() -> retryInBackground(envelope, callback));
                }
                Logger.logError("SpTsmRepositoryImpl", "PIN_PASSWORD_INITIALIZE: " + errorResult.getErrorCode().name(), throwable);
                callback.onFailure(errorResult);
            }

            private void retryInBackground(ApplicationInfoEnvelope envelope, ApiCallback<WrapperResponse> callback) {
                Executors.newCachedThreadPool().execute(() -> retry(envelope, callback));
            }

            private void retry(ApplicationInfoEnvelope envelope, ApiCallback<WrapperResponse> callback) {
                SpTsmRepositoryImpl.this.requestCardFile(envelope, callback);
            }
        };
        try {
            Logger.logDebug("SpTsmRepositoryImpl", "PIN_PASSWORD_INITIALIZE: REQUEST_START");
            spTsm.initializePinPassword(envelope).enqueue(handler);
        } catch (JsonSyntaxException e) {
            Logger.logError("SpTsmRepositoryImpl", "PIN_PASSWORD_INITIALIZE: JsonSyntaxException", e);
            callback.onFailure(createErrorResult(e));
        }
    }

    /**
     * Sends the envelope through SpTsmApi.releaseTemporaryHold, logged as TEMPORARY_HOLD_RELEASE.
     * It uses the same envelope and WrapperResponse types as requestCardFile but stores no
     * reception number.
     */
    @Override
    public void requestCardRead(ApplicationInfoEnvelope envelope, ApiCallback<WrapperResponse> callback) {
        RequestConfig config = RequestConfigProvider.getConfig();
        SpTsmApi spTsm = new ApiServiceFactory().create(config);
        Callback<WrapperResponse> handler = new Callback<WrapperResponse>() {
            @Override
            public void onResponse(Call<WrapperResponse> call, Response<WrapperResponse> response) {
                if (!response.isSuccessful()) {
                    Logger.logVerbose("SpTsmRepositoryImpl", "TEMPORARY_HOLD_RELEASE: FAILED http status=" + response.code());
                    callback.onFailure(createServerErrorResult(response));
                } else {
                    Logger.logDebug("SpTsmRepositoryImpl", "TEMPORARY_HOLD_RELEASE: SUCCESS");
                    // Nothing from this response is cached, unlike the otherwise matching flow of
                    // requestCardFile.
                    callback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<WrapperResponse> call, Throwable throwable) {
                SpTsmApiError errorResult = createErrorResult(throwable);
                if (errorResult.getErrorCode() == SpTsmErrorCode.CONNECTION_ERROR) {
                    errorResult.setRetryFunction(() -> retryInBackground(envelope, callback));
                }
                Logger.logError("SpTsmRepositoryImpl", "TEMPORARY_HOLD_RELEASE: " + errorResult.getErrorCode().name(), throwable);
                callback.onFailure(errorResult);
            }

            private void retryInBackground(ApplicationInfoEnvelope envelope, ApiCallback<WrapperResponse> callback) {
                Executors.newCachedThreadPool().execute(() -> retry(envelope, callback));
            }

            private void retry(ApplicationInfoEnvelope envelope, ApiCallback<WrapperResponse> callback) {
                SpTsmRepositoryImpl.this.requestCardRead(envelope, callback);
            }
        };
        try {
            Logger.logDebug("SpTsmRepositoryImpl", "TEMPORARY_HOLD_RELEASE: REQUEST_START");
            spTsm.releaseTemporaryHold(envelope).enqueue(handler);
        } catch (JsonSyntaxException e) {
            Logger.logError("SpTsmRepositoryImpl", "TEMPORARY_HOLD_RELEASE: JsonSyntaxException", e);
            callback.onFailure(createErrorResult(e));
        }
    }

    /**
     * Sends the record through SpTsmApi.notifyPinLock, logged as PIN_LOCK_NOTIFICATION, and passes
     * the BaseResultResponse back unchanged.
     */
    @Override
    public void requestCardWrite(CertificateJwtRecord record, ApiCallback<BaseResultResponse> callback) {
        RequestConfig config = RequestConfigProvider.getConfig();
        SpTsmApi spTsm = new ApiServiceFactory().create(config);
        Callback<BaseResultResponse> handler = new Callback<BaseResultResponse>() {
            @Override
            public void onResponse(Call<BaseResultResponse> call, Response<BaseResultResponse> response) {
                if (!response.isSuccessful()) {
                    Logger.logVerbose("SpTsmRepositoryImpl", "PIN_LOCK_NOTIFICATION: FAILED http status=" + response.code());
                    callback.onFailure(createServerErrorResult(response));
                } else {
                    Logger.logDebug("SpTsmRepositoryImpl", "PIN_LOCK_NOTIFICATION: SUCCESS");
                    callback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<BaseResultResponse> call, Throwable throwable) {
                SpTsmApiError errorResult = createErrorResult(throwable);
                if (errorResult.getErrorCode() == SpTsmErrorCode.CONNECTION_ERROR) {
                    errorResult.setRetryFunction(() -> retryInBackground(record, callback));
                }
                Logger.logError("SpTsmRepositoryImpl", "PIN_LOCK_NOTIFICATION: " + errorResult.getErrorCode().name(), throwable);
                callback.onFailure(errorResult);
            }

            private void retryInBackground(CertificateJwtRecord record, ApiCallback<BaseResultResponse> callback) {
                Executors.newCachedThreadPool().execute(() -> retry(record, callback));
            }

            private void retry(CertificateJwtRecord record, ApiCallback<BaseResultResponse> callback) {
                // Resends the notification with the same record; nothing in this class tracks
                // whether an earlier attempt reached the server.
                SpTsmRepositoryImpl.this.requestCardWrite(record, callback);
            }
        };
        try {
            Logger.logDebug("SpTsmRepositoryImpl", "PIN_LOCK_NOTIFICATION: REQUEST_START");
            spTsm.notifyPinLock(record).enqueue(handler);
        } catch (JsonSyntaxException e) {
            Logger.logError("SpTsmRepositoryImpl", "PIN_LOCK_NOTIFICATION: JsonSyntaxException", e);
            callback.onFailure(createErrorResult(e));
        }
    }

    /**
     * Sends the record through SpTsmApi.requestRevocation, logged as REQUEST_REVOCATION. Its
     * WrapperResponse is the type whose reception number requestCardVerify and requestCardFile
     * cache, but nothing is stored here, so the caller must read it from the body.
     */
    @Override
    public void requestCardUpdate(ApplicationInfoEnvelope record, ApiCallback<WrapperResponse> callback) {
        RequestConfig config = RequestConfigProvider.getConfig();
        SpTsmApi spTsm = new ApiServiceFactory().create(config);
        Callback<WrapperResponse> handler = new Callback<WrapperResponse>() {
            @Override
            public void onResponse(Call<WrapperResponse> call, Response<WrapperResponse> response) {
                if (!response.isSuccessful()) {
                    Logger.logVerbose("SpTsmRepositoryImpl", "REQUEST_REVOCATION: FAILED http status=" + response.code());
                    callback.onFailure(createServerErrorResult(response));
                } else {
                    Logger.logDebug("SpTsmRepositoryImpl", "REQUEST_REVOCATION: SUCCESS");
                    callback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<WrapperResponse> call, Throwable throwable) {
                SpTsmApiError errorResult = createErrorResult(throwable);
                if (errorResult.getErrorCode() == SpTsmErrorCode.CONNECTION_ERROR) {
                    errorResult.setRetryFunction(() -> retryInBackground(record, callback));
                }
                Logger.logError("SpTsmRepositoryImpl", "REQUEST_REVOCATION: " + errorResult.getErrorCode().name(), throwable);
                callback.onFailure(errorResult);
            }

            private void retryInBackground(ApplicationInfoEnvelope record, ApiCallback<WrapperResponse> callback) {
                Executors.newCachedThreadPool().execute(() -> retry(record, callback));
            }

            private void retry(ApplicationInfoEnvelope record, ApiCallback<WrapperResponse> callback) {
                SpTsmRepositoryImpl.this.requestCardUpdate(record, callback);
            }
        };
        try {
            Logger.logDebug("SpTsmRepositoryImpl", "REQUEST_REVOCATION: REQUEST_START");
            spTsm.requestRevocation(record).enqueue(handler);
        } catch (JsonSyntaxException e) {
            Logger.logError("SpTsmRepositoryImpl", "REQUEST_REVOCATION: JsonSyntaxException", e);
            callback.onFailure(createErrorResult(e));
        }
    }

    /**
     * Sends the record through SpTsmApi.unlockPin, logged as PIN_UNLOCK; the PinUnlockResponse is
     * passed on as received.
     */
    @Override
    public void requestCardDelete(ProcessRecordWithId record, ApiCallback<PinUnlockResponse> callback) {
        RequestConfig config = RequestConfigProvider.getConfig();
        SpTsmApi spTsm = new ApiServiceFactory().create(config);
        Callback<PinUnlockResponse> handler = new Callback<PinUnlockResponse>() {
            @Override
            public void onResponse(Call<PinUnlockResponse> call, Response<PinUnlockResponse> response) {
                if (!response.isSuccessful()) {
                    Logger.logVerbose("SpTsmRepositoryImpl", "PIN_UNLOCK: FAILED http status=" + response.code());
                    callback.onFailure(createServerErrorResult(response));
                } else {
                    Logger.logDebug("SpTsmRepositoryImpl", "PIN_UNLOCK: SUCCESS");
                    callback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<PinUnlockResponse> call, Throwable throwable) {
                SpTsmApiError errorResult = createErrorResult(throwable);
                if (errorResult.getErrorCode() == SpTsmErrorCode.CONNECTION_ERROR) {
                    errorResult.setRetryFunction(() -> retryInBackground(record, callback));
                }
                Logger.logError("SpTsmRepositoryImpl", "PIN_UNLOCK: " + errorResult.getErrorCode().name(), throwable);
                callback.onFailure(errorResult);
            }

            private void retryInBackground(ProcessRecordWithId record, ApiCallback<PinUnlockResponse> callback) {
                Executors.newCachedThreadPool().execute(() -> retry(record, callback));
            }

            private void retry(ProcessRecordWithId record, ApiCallback<PinUnlockResponse> callback) {
                SpTsmRepositoryImpl.this.requestCardDelete(record, callback);
            }
        };
        try {
            Logger.logDebug("SpTsmRepositoryImpl", "PIN_UNLOCK: REQUEST_START");
            spTsm.unlockPin(record).enqueue(handler);
        } catch (JsonSyntaxException e) {
            Logger.logError("SpTsmRepositoryImpl", "PIN_UNLOCK: JsonSyntaxException", e);
            callback.onFailure(createErrorResult(e));
        }
    }

    /**
     * Sends the record through SpTsmApi.reissueRequest, logged as REQUEST_REISSUE, and returns the
     * GroupReceptionResponse unchanged.
     */
    @Override
    public void requestCardUnlock(SignedApplicationJwt record, ApiCallback<GroupReceptionResponse> callback) {
        RequestConfig config = RequestConfigProvider.getConfig();
        SpTsmApi spTsm = new ApiServiceFactory().create(config);
        Callback<GroupReceptionResponse> handler = new Callback<GroupReceptionResponse>() {

            @Override
            public void onResponse(Call<GroupReceptionResponse> call, Response<GroupReceptionResponse> response) {
                if (!response.isSuccessful()) {
                    Logger.logVerbose("SpTsmRepositoryImpl", "REQUEST_REISSUE: FAILED http status=" + response.code());
                    callback.onFailure(createServerErrorResult(response));
                } else {
                    Logger.logDebug("SpTsmRepositoryImpl", "REQUEST_REISSUE: SUCCESS");
                    callback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<GroupReceptionResponse> call, Throwable throwable) {
                SpTsmApiError errorResult = createErrorResult(throwable);
                if (errorResult.getErrorCode() == SpTsmErrorCode.CONNECTION_ERROR) {
                    errorResult.setRetryFunction(() -> retryInBackground(record, callback));
                }
                Logger.logError("SpTsmRepositoryImpl", "REQUEST_REISSUE: " + errorResult.getErrorCode().name(), throwable);
                callback.onFailure(errorResult);
            }

            private void retryInBackground(SignedApplicationJwt record, ApiCallback<GroupReceptionResponse> callback) {
                Executors.newCachedThreadPool().execute(() -> retry(record, callback));
            }

            private void retry(SignedApplicationJwt record, ApiCallback<GroupReceptionResponse> callback) {
                SpTsmRepositoryImpl.this.requestCardUnlock(record, callback);
            }
        };
        try {
            Logger.logDebug("SpTsmRepositoryImpl", "REQUEST_REISSUE: REQUEST_START");
            spTsm.reissueRequest(record).enqueue(handler);
        } catch (JsonSyntaxException e) {
            Logger.logError("SpTsmRepositoryImpl", "REQUEST_REISSUE: JsonSyntaxException", e);
            callback.onFailure(createErrorResult(e));
        }

    }

    /**
     * Sends the record through SpTsmApi.remoteRevocation, logged as REMOTE_REVOCATION, and returns
     * the TargetWrapperResponse unchanged.
     */
    @Override
    public void requestCardStatus(SignedConsentBody record, ApiCallback<TargetWrapperResponse> callback) {
        RequestConfig config = RequestConfigProvider.getConfig();
        SpTsmApi spTsm = new ApiServiceFactory().create(config);
        Callback<TargetWrapperResponse> handler = new Callback<TargetWrapperResponse>() {

            @Override
            public void onResponse(Call<TargetWrapperResponse> call, Response<TargetWrapperResponse> response) {
                if (!response.isSuccessful()) {
                    Logger.logVerbose("SpTsmRepositoryImpl", "REMOTE_REVOCATION: FAILED http status=" + response.code());
                    callback.onFailure(createServerErrorResult(response));
                } else {
                    Logger.logDebug("SpTsmRepositoryImpl", "REMOTE_REVOCATION: SUCCESS");
                    callback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<TargetWrapperResponse> call, Throwable throwable) {
                SpTsmApiError errorResult = createErrorResult(throwable);
                if (errorResult.getErrorCode() == SpTsmErrorCode.CONNECTION_ERROR) {
                    errorResult.setRetryFunction(() -> retryInBackground(record, callback));
                }
                Logger.logError("SpTsmRepositoryImpl", "REMOTE_REVOCATION: " + errorResult.getErrorCode().name(), throwable);
                callback.onFailure(errorResult);
            }

            private void retryInBackground(SignedConsentBody record, ApiCallback<TargetWrapperResponse> callback) {
                Executors.newCachedThreadPool().execute(() -> retry(record, callback));
            }

            private void retry(SignedConsentBody record, ApiCallback<TargetWrapperResponse> callback) {
                SpTsmRepositoryImpl.this.requestCardStatus(record, callback);
            }
        };
        try {
            Logger.logDebug("SpTsmRepositoryImpl", "REMOTE_REVOCATION: REQUEST_START");
            spTsm.remoteRevocation(record).enqueue(handler);
        } catch (JsonSyntaxException e) {
            Logger.logError("SpTsmRepositoryImpl", "REMOTE_REVOCATION: JsonSyntaxException", e);
            callback.onFailure(createErrorResult(e));
        }
    }

    /**
     * Sends the record through SpTsmApi.notifyUsage, logged as USAGE_NOTIFICATION. It is the only
     * request here whose response handling depends on DeviceSecurityUtil.isDebugMode.
     */
    @Override
    public void requestCardReset(DigitalCertificateRecord record, ApiCallback<ResultOnlyResponse> callback) {
        RequestConfig config = RequestConfigProvider.getConfig();
        SpTsmApi spTsm = new ApiServiceFactory().create(config);
        Callback<ResultOnlyResponse> handler = new Callback<ResultOnlyResponse>() {

            @Override
            public void onResponse(Call<ResultOnlyResponse> call, Response<ResultOnlyResponse> response) {
                // The check runs before the status test, so in debug mode even a 500 reaches
                // onSuccess; since Retrofit gives a null body for non-2xx responses, the callback
                // then gets null.
                if (DeviceSecurityUtil.isDebugMode()) {
                    // デバッグ時はHTTPステータスに関わらず成功として扱う
                    Logger.logDebug("SpTsmRepositoryImpl", "USAGE_NOTIFICATION: SUCCESS by jp.go.fentaro.mpa.debug");
                    callback.onSuccess(response.body());
                    // Returning here skips the status branch, so in debug mode this response never
                    // reaches createServerErrorResult.
                    return;
                }
                if (!response.isSuccessful()) {
                    Logger.logVerbose("SpTsmRepositoryImpl", "USAGE_NOTIFICATION: FAILED http status=" + response.code());
                    callback.onFailure(createServerErrorResult(response));

                } else {
                    Logger.logDebug("SpTsmRepositoryImpl", "USAGE_NOTIFICATION: SUCCESS");
                    callback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<ResultOnlyResponse> call, Throwable throwable) {
                // Debug mode is not consulted here: timeouts, SSL errors and connection failures
                // are reported as errors as usual.
                SpTsmApiError errorResult = createErrorResult(throwable);
                if (errorResult.getErrorCode() == SpTsmErrorCode.CONNECTION_ERROR) {
                    errorResult.setRetryFunction(() -> retryInBackground(record, callback));
                }
                Logger.logError("SpTsmRepositoryImpl", "USAGE_NOTIFICATION: " + errorResult.getErrorCode().name(), throwable);
                callback.onFailure(errorResult);
            }

            private void retryInBackground(DigitalCertificateRecord record, ApiCallback<ResultOnlyResponse> callback) {
                Executors.newCachedThreadPool().execute(() -> retry(record, callback));
            }

            private void retry(DigitalCertificateRecord record, ApiCallback<ResultOnlyResponse> callback) {
                // Re-enters requestCardReset, so debug mode is checked again for the resend's
                // response.
                SpTsmRepositoryImpl.this.requestCardReset(record, callback);
            }
        };
        try {
            Logger.logDebug("SpTsmRepositoryImpl", "USAGE_NOTIFICATION: REQUEST_START");
            spTsm.notifyUsage(record).enqueue(handler);
        } catch (JsonSyntaxException e) {
            // This path is outside the handler, so the debug-mode success rule does not apply to
            // it either.
            Logger.logError("SpTsmRepositoryImpl", "USAGE_NOTIFICATION: JsonSyntaxException", e);
            callback.onFailure(createErrorResult(e));
        }
    }

    /**
     * Sends the record through SpTsmApi.setupApplet, logged as APPLET_INITIAL_SETTING, and passes
     * the AppletInitialSettingResponse back unchanged.
     */
    @Override
    public void requestCardLock(SeIdentityRecord record, ApiCallback<AppletInitialSettingResponse> callback) {
        RequestConfig config = RequestConfigProvider.getConfig();
        SpTsmApi spTsm = new ApiServiceFactory().create(config);
        Callback<AppletInitialSettingResponse> handler = new Callback<AppletInitialSettingResponse>() {

            @Override
            public void onResponse(Call<AppletInitialSettingResponse> call, Response<AppletInitialSettingResponse> response) {
                if (!response.isSuccessful()) {
                    Logger.logVerbose("SpTsmRepositoryImpl", "APPLET_INITIAL_SETTING: FAILED http status=" + response.code());
                    callback.onFailure(createServerErrorResult(response));
                } else {
                    Logger.logDebug("SpTsmRepositoryImpl", "APPLET_INITIAL_SETTING: SUCCESS");
                    callback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<AppletInitialSettingResponse> call, Throwable throwable) {
                SpTsmApiError errorResult = createErrorResult(throwable);
                if (errorResult.getErrorCode() == SpTsmErrorCode.CONNECTION_ERROR) {
                    errorResult.setRetryFunction(() -> retryInBackground(record, callback));
                }
                Logger.logError("SpTsmRepositoryImpl", "APPLET_INITIAL_SETTING: " + errorResult.getErrorCode().name(), throwable);
                callback.onFailure(errorResult);
            }

            private void retryInBackground(SeIdentityRecord record, ApiCallback<AppletInitialSettingResponse> callback) {
                Executors.newCachedThreadPool().execute(() -> retry(record, callback));
            }

            private void retry(SeIdentityRecord record, ApiCallback<AppletInitialSettingResponse> callback) {
                SpTsmRepositoryImpl.this.requestCardLock(record, callback);
            }
        };
        try {
            Logger.logDebug("SpTsmRepositoryImpl", "APPLET_INITIAL_SETTING: REQUEST_START");
            spTsm.setupApplet(record).enqueue(handler);
        } catch (JsonSyntaxException e) {
            Logger.logError("SpTsmRepositoryImpl", "APPLET_INITIAL_SETTING: JsonSyntaxException", e);
            callback.onFailure(createErrorResult(e));
        }
    }

    /**
     * Builds the error for a call that produced no HTTP response, so no status or error body is
     * set; every request method uses it both in onFailure and in its JsonSyntaxException catch.
     */
    private SpTsmApiError createErrorResult(Throwable t) {
        SpTsmApiError errorResult = new SpTsmApiError();
        // The two checks can't both match, since SocketTimeoutException and SSLException are
        // separate classes and a class cannot extend both, so their order does not change the
        // result.
        errorResult.setErrorCode(
                isTimeoutException(t) ? SpTsmErrorCode.TIMEOUT :
                        isSslException(t) ? SpTsmErrorCode.SSL_ERROR :
                                SpTsmErrorCode.CONNECTION_ERROR
        );
        return errorResult;
    }

    /**
     * Builds a SERVER_ERROR that carries the HTTP status and, when the error body can be read,
     * that body parsed as SpTsmErrorResponse.
     */
    private SpTsmApiError createServerErrorResult(Response<?> response) {
        SpTsmApiError errorResult = new SpTsmApiError();
        errorResult.setErrorCode(SpTsmErrorCode.SERVER_ERROR);
        // The status is kept even for the 2xx codes passed by the null-body checks, so httpStatus
        // may fall inside 200 to 299.
        errorResult.setHttpStatus(response.code());
        // errorBody is null for 2xx responses, so those skip parsing and leave the error body
        // unset.
        if (response.errorBody() != null) {
            try {
                // string() reads and closes the body stream, so the error body is consumed here
                // and cannot be read again later.
                final SpTsmErrorResponse errorBody =
                        new Gson().getAdapter(SpTsmErrorResponse.class).fromJson(response.errorBody().string());
                errorResult.setErrorBody(errorBody);
            } catch (IOException e) {
                // Only logged: the error still goes out as SERVER_ERROR with its status but
                // without a parsed body.
                Logger.logError("SpTsmRepositoryImpl", "IOException", e);
            }
        }
        return errorResult;
    }

    private boolean isTimeoutException(Throwable t) {
        // instanceof also matches subclasses of SocketTimeoutException.
        return t instanceof SocketTimeoutException;
    }

    private boolean isSslException(Throwable t) {
        // Subclasses such as SSLHandshakeException and SSLPeerUnverifiedException also match, so
        // all of them become SSL_ERROR.
        return t instanceof SSLException;
    }

}
