/*
 * Builds the OkHttp client used for the QR API calls. The client shares the process-wide default
 * cookie store, pins the TLS settings when WebApi.isEnabled() is false, sets a 30-second connect
 * timeout and logs every request. The nested interceptor logs the target URL, the request body
 * size and the round-trip time at warning level.
 */
package jp.go.fentaro.passport.usecase.qr.impl;

import app.common.Logger;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import jp.go.fentaro.mpa.domain.usecase.webapi.WebApi;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.Interceptor;
import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.TlsVersion;

import okio.Buffer;

public class QRAPIClientBuilderImpl {

  public OkHttpClient createClient() {
    CookieManager cookieManager;
    // The default CookieHandler is process-wide, so it is created once and then reused, and every
    // client built here shares the same cookies. If other code installed a handler that is not a
    // CookieManager, the cast throws ClassCastException.
    if (CookieHandler.getDefault() == null) {
      cookieManager = new CookieManager();
      CookieHandler.setDefault(cookieManager);
    } else {
      cookieManager = (CookieManager) CookieHandler.getDefault();
    }
    // Setting the policy changes the shared manager, so it also applies to every other user of the
    // default handler.
    cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    final OkHttpClient.Builder builder = new OkHttpClient.Builder();
    // The restricted connection spec is applied only when WebApi.isEnabled() returns false;
    // otherwise OkHttp keeps its default connection specs.
    if (!WebApi.isEnabled()) {
      // Restrict the connection to TLS 1.2 with a fixed set of cipher suites
      builder.connectionSpecs(Collections.singletonList(new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
          .tlsVersions(TlsVersion.TLS_1_2)
          .cipherSuites(
              CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
              CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
              CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256)
          .build()));
    }
    return builder.cookieJar(new JavaNetCookieJar(cookieManager))
        .connectTimeout(30L, TimeUnit.SECONDS)
        .addInterceptor(new LoggingInterceptor()).build();
  }

  static class LoggingInterceptor implements Interceptor {
    /**
     * Counts the body's bytes by writing it into an in-memory buffer, so the body's content is
     * never logged. If writing fails, the fixed message is returned instead.
     */
    private String bodyToString(final Request request) {
      try {
        final Request copy = request.newBuilder().build();
        final Buffer buffer = new Buffer();
        copy.body().writeTo(buffer);
        return buffer.size() + " bytes";
      } catch (final IOException e) {
        return "did not work";
      }
    }

    @Override
    public Response intercept(final Interceptor.Chain chain) throws IOException {
      final Request request = chain.request();
      final long t1 = System.nanoTime();
      // The interceptor is added with addInterceptor, so OkHttp runs it as an application
      // interceptor, where chain.connection() is null; that part of the message therefore reads
      // null.
      Logger.logWarning("OKHttp",
          String.format("Sending request %s on %s", request.url(), chain.connection()));
      if (request.body() != null) {
        Logger.logWarning("Body", bodyToString(request));
      }

      final Response response = chain.proceed(request);
      final long t2 = System.nanoTime();

      // The nanosecond difference is divided by 1e6 to give milliseconds. For example, a gap of
      // 12,345,678 ns prints as 12.3ms.
      Logger.logWarning("OKHttp", String.format(Locale.JAPAN, "Received response for %s in %.1fms",
          response.request().url(), (t2 - t1) / 1e6d));

      return response;
    }
  }
}
