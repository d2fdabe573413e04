/*
 * The two public methods read the URL, headers and timeout from two different RequestConfig types
 * and pass them to a shared build step. That step makes an OkHttp client and a Retrofit instance
 * backed by Gson, and Retrofit then creates the proxy for the requested interface. Each call
 * builds a new client, so no connection state is shared between services.
 */
package network;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import api.TransceiveApduService;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * リクエスト設定(URL、ヘッダー、タイムアウト)から Retrofit の API クライアントを生成する。
 */
public class ApiServiceFactory {

    /**
     * SP-TSM API のクライアントを生成する。
     *
     * @param config リクエスト設定
     * @return SpTsmApi
     */
    public SpTsmApi create(app.request.RequestConfig config) {
        return build(config.getUrl(), config.getHeaders(), config.getTimeoutMillis()).create(SpTsmApi.class);
    }

    /**
     * APDU送受信 API のクライアントを生成する。
     *
     * @param config リクエスト設定
     * @return TransceiveApduService
     */
    public TransceiveApduService createService(net.rentarex.RequestConfig config) {
        // This config type gives its timeout through getTimeout, and the value is used as
        // milliseconds, the same as in the other path.
        return build(config.getUrl(), config.getHeaders(), config.getTimeout()).create(TransceiveApduService.class);
    }

    /**
     * The one timeout value applies to connect, read and write separately; for example, 30000
     * gives each phase up to 30 seconds.
     */
    private Retrofit build(String baseUrl, Map<String, String> headers, int timeoutMillis) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .writeTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .addInterceptor(chain -> {
                    Request.Builder builder = chain.request().newBuilder();
                    // With a null map, requests are sent on unchanged.
                    if (headers != null) {
                        for (Map.Entry<String, String> header : headers.entrySet()) {
                            // header() replaces any existing value with the same name, so a header
                            // from the config overrides one already set on the request.
                            builder.header(header.getKey(), header.getValue());
                        }
                    }
                    return chain.proceed(builder.build());
                })
                .build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
