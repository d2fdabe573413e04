/*
 * Builds an OkHttpClient for a RequestConfig. An interceptor appends the config's headers to each
 * request and passes it to DeviceSecurityUtil.proceed. Cookies live in the process-wide
 * CookieManager, connections are limited to TLS 1.2 with three AES-128-GCM suites, and the connect
 * timeout comes from the config.
 */
package app.http;

import app.request.RequestConfig;
import app.security.DeviceSecurityUtil;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.Interceptor;
import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.TlsVersion;
import okhttp3.logging.HttpLoggingInterceptor;

public class OkHttpClientFactory {
  // Adds the configured headers to the outgoing request.
  private static Response proceedWithHeaders(Map<String, String> headers, Interceptor.Chain chain) {
    Request request = chain.request();
    Request.Builder builder = request.newBuilder();
    // addHeader appends, so a header the request already carries is sent twice rather than
    // replaced.
    for (Map.Entry<String, String> entry : headers.entrySet())
      builder.addHeader(entry.getKey(), entry.getValue());
    return DeviceSecurityUtil.proceed(chain, builder.method(request.method(), request.body()).build());
  }
  
  public OkHttpClient createClient(RequestConfig config) {
    CookieManager cookieManager;
    Map<String, String> map = config.getHeaders();
    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    builder.addInterceptor(chain -> proceedWithHeaders(map, chain));
    // The default CookieHandler is JVM-wide: the first client installs one and later clients share
    // it. Any default already installed must be a CookieManager for the cast to succeed.
    if (CookieHandler.getDefault() == null) {
      cookieManager = new CookieManager();
      CookieHandler.setDefault(cookieManager);
    } else {
      cookieManager = (CookieManager)CookieHandler.getDefault();
    } 
    // The policy is set on the shared manager, so it affects every client using it.
    cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    builder.cookieJar(new JavaNetCookieJar(cookieManager));
    builder.connectionSpecs(Collections.singletonList((new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)).tlsVersions(TlsVersion.TLS_1_2).cipherSuites(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256).build()));
    // Only the connect timeout is set; read and write timeouts keep OkHttp's defaults.
    builder.connectTimeout(config.getTimeoutMillis(), TimeUnit.MILLISECONDS);
    HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
    // Level NONE makes this interceptor log nothing.
    httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
    builder.addInterceptor(httpLoggingInterceptor);
    return builder.build();
  }
}
