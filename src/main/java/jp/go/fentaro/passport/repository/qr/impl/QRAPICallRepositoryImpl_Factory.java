/*
 * Supplies QRAPICallRepositoryImpl to Dagger from a Provider of OkHttpClient. get() resolves the
 * client and passes it to newInstance, and create() stores the provider without resolving it.
 */
package jp.go.fentaro.passport.repository.qr.impl;

import dagger.internal.Factory;

import okhttp3.OkHttpClient;

import javax.inject.Provider;

public final class QRAPICallRepositoryImpl_Factory implements Factory<QRAPICallRepositoryImpl> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  public QRAPICallRepositoryImpl_Factory(Provider<OkHttpClient> okHttpClientProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public QRAPICallRepositoryImpl get() {
    // Each call builds a new wrapper; whether every wrapper shares one client and its connection
    // pool depends on the provider.
    return newInstance(okHttpClientProvider.get());
  }

  public static QRAPICallRepositoryImpl_Factory create(
      Provider<OkHttpClient> okHttpClientProvider) {
    return new QRAPICallRepositoryImpl_Factory(okHttpClientProvider);
  }

  public static QRAPICallRepositoryImpl newInstance(OkHttpClient okHttpClient) {
    return new QRAPICallRepositoryImpl(okHttpClient);
  }
}
