/*
 * Wraps one JSON Web API request on OkHttp. A factory fills in the JSON parameters and the target
 * URL, and postAsync or getAsync gives the response object to a WebApiCallback and enqueues the
 * call with it. Each instance builds its own OkHttpClient, but all of them share the process-wide
 * default CookieManager, so cookies set by one request are sent on later ones. Unless the static
 * flag is enabled, connections are limited to TLS 1.2 with three AES-128-GCM suites. A logging
 * interceptor records the URL, headers, body length and timing of each exchange.
 */
package jp.go.fentaro.mpa.domain.usecase.webapi;

import app.common.AppSignatureReader;
import app.common.CombinationCodes;
import app.common.Logger;

import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import jp.go.fentaro.mpa.domain.model.webapi.response.SessionUrlResponse;
import jp.go.fentaro.mpa.domain.model.webapi.response.WebApiResponse;

import okhttp3.Call;
import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.Interceptor;
import okhttp3.JavaNetCookieJar;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.TlsVersion;

import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.dialog.ProgressDialogFragment;

/**
 * WEB API の API 通信ヘルパークラス.
 */
public class WebApi<T extends WebApiResponse> {
    /**
     * The fixed USER_AGENT is used only for GET requests; POST rebuilds the user agent from the
     * prefix, the installed version code and the suffix.
     */
    public static final String USER_AGENT_PREFIX = "Android" + Build.VERSION.RELEASE + "(MPA;";
    public static final String USER_AGENT_SUFFIX = ";" + Build.DEVICE + ")";
    public static final String USER_AGENT =
            USER_AGENT_PREFIX + "90" + USER_AGENT_SUFFIX;

    private T response;
    private final String url;
    private JSONObject params;
    private boolean requested = false;
    private WebApiCallback<T> callback;
    private OkHttpClient client;
    public final static MediaType JSON_MEDIA_TYPE =
            MediaType.get("application/json; charset=utf-8");

    // 有効時は TLS バージョン・暗号スイートを制限しない
    private static boolean sEnabled = false;
    /**
     * Read only in the constructor, so a change affects only instances created afterwards.
     */
    public static boolean isEnabled (){ return sEnabled;}
    public static void  setEnabled(boolean sEnabled2){ sEnabled = sEnabled2;}

    public WebApi(T response, String url) {
        this.params = new JSONObject();
        this.response = response;
        this.url = url;

        // Reuses the JVM-wide default handler. An existing handler must be a CookieManager or the
        // cast fails, and the policy set here applies to every user of that manager.
        CookieHandler handler = CookieHandler.getDefault();
        CookieManager cookieManager;
        if (handler == null) {
            cookieManager = new CookieManager();
            CookieHandler.setDefault(cookieManager);
        } else {
            cookieManager = (CookieManager) handler;
        }
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // When enabled, OkHttp's default connection specs apply; otherwise the single restricted
        // spec below replaces them.
        if (WebApi.isEnabled()) {
            client = builder
                    .cookieJar(new JavaNetCookieJar(cookieManager))
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(new LoggingInterceptor())
                    .build();
        } else {
            client = builder
                    .connectionSpecs(Collections.singletonList(new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                            .tlsVersions(TlsVersion.TLS_1_2)
                            .cipherSuites(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256)
                            .build()))
                    .cookieJar(new JavaNetCookieJar(cookieManager))
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(new LoggingInterceptor())
                    .build();
        }

    }

    /**
     * Auth Web API リクエストを作成する.
     *
     * @param host        ホスト名
     * @param sessionId   セッションID
     * @param nonce       乱数
     * @param signature   署名
     * @param certificate 証明書
     * @param language    言語
     * @return Auth Web API リクエスト
     */

    public static WebApi<SessionUrlResponse> newAuthRequest(
            @NonNull String host, @NonNull String sessionId, @NonNull String nonce,
            @NonNull String signature, @NonNull String certificate, @NonNull String language,
            @Nullable String deviceToken, @Nullable String combinationCode)
            throws JSONException {
        // The host argument serves as the full request URL.
        WebApi<SessionUrlResponse> api = new WebApi<>(new SessionUrlResponse(), host);

        JSONObject json = new JSONObject();
        json.put("session_id", sessionId);
        json.put("nonce", nonce);
        json.put("signature", signature);
        json.put("certificate", certificate);
        json.put("language", language);
        // deviceToken and osType are sent together or not at all; osType is the fixed string 1.
        if(deviceToken != null) {
            json.put("deviceToken", deviceToken);
            json.put("osType", "1");
        }
        // Handling of the combination code, including null, is left to CombinationCodes.
        CombinationCodes.putCombinationCodeString(json, combinationCode);
        api.setParams(json);
        return api;
    }

    private Call buildGetCall(String baseUrl, String json) {
        if (callback.isSelfControlProgress()) {
            ProgressDialogFragment.showProgress(callback.getActivity());
        }
        Uri uri = Uri.parse(baseUrl);
        // The whole JSON text becomes the query string, replacing any query already in baseUrl.
        baseUrl = uri.buildUpon().query(json).build().toString();
        Request request = new Request.Builder()
                .url(baseUrl)
                .header("User-Agent", USER_AGENT)
                .get()
                .build();
        return client.newCall(request);
    }

    private Call buildPostCall(String baseUrl, String json) {
        // Progress is shown before the user agent lookup, so postAsync hides it again when this
        // returns null.
        if (callback.isSelfControlProgress()) {
            ProgressDialogFragment.showProgress(callback.getActivity());
        }
        // A null body is sent as an empty JSON object; postAsync always passes params.toString().
        RequestBody body = RequestBody.create((json == null) ? "{}" : json, JSON_MEDIA_TYPE);
        try {
            String userAgent = USER_AGENT_PREFIX + AppSignatureReader.getVersionCode(callback.getActivity()) + USER_AGENT_SUFFIX;
            Request request = new Request.Builder()
                    .url(baseUrl)
                    .header("User-Agent", userAgent)
                    .post(body)
                    .build();
            return client.newCall(request);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package yields null, which postAsync turns into a JSONException.
            return null;
        }
    }

    /**
     * SignatureSend Web API リクエストを作成する.
     *
     * @return SignatureSend Web API リクエスト
     */

    public static WebApi<SessionUrlResponse> newSignatureRequest(
            @NonNull String sessionId,
            @NonNull List<String> signature,
            @NonNull String nonce,
            @NonNull String certificate,
            @NonNull String processUrl)
            throws JSONException {
        // Posts to the process URL, with the signatures sent as a JSON array in list order.
        WebApi<SessionUrlResponse> api = new WebApi<>(new SessionUrlResponse(), processUrl);

        JSONObject json = new JSONObject();
        json.put("session_id", sessionId);
        json.put("nonce", nonce);
        json.put("signature", new JSONArray(signature));
        json.put("certificate", certificate);
        api.setParams(json);
        return api;
    }

    /**
     * リクエストを非同期で呼び出す.
     *
     * @param callback 非同期処理結果を受け取るコールバック
     */
    public void postAsync(WebApiCallback<T> callback) throws JSONException {
        // If requested is set, the new callback gets onRequestError and nothing is sent.
        if (requested) {
            callback.onRequestError();
            return;
        }
        this.callback = callback;
        // The callback receives this instance's response object before the call is enqueued.
        this.callback.setResponse(response);
        Call call = buildPostCall(url, params.toString());
        if (call == null) {
            ProgressDialogFragment.hideProgress(callback.getActivity());
            // Reported as a JSONException, so WebApiCall's catch blocks show their request-failed
            // dialog.
            throw new JSONException("UserAgentError");
        } else {
            // OkHttp runs the exchange on its dispatcher threads and reports to the callback
            // there, not on the caller's thread.
            call.enqueue(this.callback);
        }
    }

    public void getAsync(WebApiCallback<T> callback) {
        if (requested) {
            callback.onRequestError();
            return;
        }
        this.callback = callback;
        this.callback.setResponse(response);
        // buildGetCall never returns null, so no null check precedes enqueue.
        Call call = buildGetCall(url, params.toString());

        call.enqueue(this.callback);
    }

    /**
     * Replaces the parameters rather than merging them; the constructor starts with an empty
     * object.
     */
    public void setParams(JSONObject json) {
        params = json;
    }

    class LoggingInterceptor implements Interceptor {

        private String tmp;

        /**
         * Writes the body of a rebuilt copy into an in-memory buffer and reads it as UTF-8; an
         * IOException returns the placeholder text, whose length is then logged.
         */
        private String bodyToString(final Request request) {
            try {
                final Request copy = request.newBuilder().build();
                final Buffer buffer = new Buffer();
                copy.body().writeTo(buffer);
                return buffer.readUtf8();
            } catch (final IOException e) {
                return "did not work";
            }
        }


        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();

            // The nanoTime difference is logged in milliseconds with one decimal, so 123456789 ns
            // appears as 123.5ms.
            long t1 = System.nanoTime();
            Logger.logWarning("OKHttp", String.format("Sending request %s on %s%n%s",
                    request.url(), chain.connection(), request.headers()));
            if (request.body() != null) {
                tmp = bodyToString(request);
                // 本文には署名やトークンが含まれるため長さのみを出力する
                Logger.logWarning("Body", tmp.length() + " chars");
            }

            // The measured time covers the rest of the chain, including the network exchange.
            Response response = chain.proceed(request);

            long t2 = System.nanoTime();
            // Locale.JAPAN keeps a period as the decimal separator.
            Logger.logWarning("OKHttp", String.format(Locale.JAPAN, "Received response for %s in %.1fms%n%s",
                    response.request().url(), (t2 - t1) / 1e6d, response.headers()));

            return response;
        }
    }
}
