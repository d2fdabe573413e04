/*
 * Builds an OkHttp client with a 30-second connect timeout and an application interceptor that
 * logs each call. Before the request goes out, the interceptor logs the URL, the connection and
 * the headers, plus the body when there is one. It then passes the request down the chain.
 * Afterwards it logs the response URL, the elapsed milliseconds and the response headers. Every
 * log line is written with Logger.logWarning.
 */
package jp.go.fentaro.sptsmfiledl.usecase.common.impl;

import app.common.Logger;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;

/**
 * OkHttp使用するためのHTTPクライアントを実装したインプリメンテーションクラス.
 */
public class OKHttpClientBuilderImpl {
    /**
     * OkHttpClientを生成して返却する.
     * @return OkHttpClient
     */
    public OkHttpClient createClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new LoggingInterceptor())
                .build();
    }


    /**
     * OkHttpを使用した際のロギングを実装したクラス.
     */
    static class LoggingInterceptor implements Interceptor {
        private String bodyToString(final Request request) {
            try {
                // Writes the request body into an in-memory Buffer and reads it back as UTF-8. If
                // writing fails with an IOException, the fixed placeholder text is logged and the
                // call itself is not aborted.
                final Request copy = request.newBuilder().build();
                final Buffer buffer = new Buffer();
                copy.body().writeTo(buffer);
                return buffer.readUtf8();
            } catch (final IOException e) {
                return "did not work";
            }
        }

        /**
         * ロガーを実装する.
         * リクエスト、ボディ、レスポンス時間、ヘッダ情報などをログに出力する.
         * @param chain インターセプタチェイン
         */
        @Override
        public Response intercept(final Interceptor.Chain chain) throws IOException {
            final Request request = chain.request();

            // The start time is taken before the request is logged, so the reported duration
            // covers that logging as well as the rest of the chain.
            final long t1 = System.nanoTime();
            Logger.logWarning("OKHttp", String.format("Sending request %s on %s%n%s",
                    request.url(), chain.connection(), request.headers()));
            if (request.body() != null) {
                Logger.logWarning("Body", bodyToString(request));
            }

            // An exception from proceed goes straight to the caller with no response log line, and
            // a successful response is returned unchanged.
            final Response response = chain.proceed(request);

            final long t2 = System.nanoTime();
            // The elapsed time is in nanoseconds, and dividing by 1e6 gives milliseconds:
            // 123456789 ns logs as 123.5ms. Locale.JAPAN fixes the decimal separator as a dot.
            Logger.logWarning("OKHttp", String.format(Locale.JAPAN, "Received response for %s in %.1fms%n%s",
                    response.request().url(), (t2 - t1) / 1e6d, response.headers()));

            return response;
        }
    }
}
