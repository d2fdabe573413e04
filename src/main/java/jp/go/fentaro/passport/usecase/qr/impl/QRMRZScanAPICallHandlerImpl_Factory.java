package jp.go.fentaro.passport.usecase.qr.impl;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.melsatia.HttpCallback;

/**
 * Factory in the Dagger style for QRMRZScanAPICallHandlerImpl. It keeps the two providers, and on
 * each get() it asks both for a value and builds a new handler from them. Whether handlers share
 * an HttpCallback or a Moshi instance therefore depends on the providers.
 */
public final class QRMRZScanAPICallHandlerImpl_Factory implements
    Factory<QRMRZScanAPICallHandlerImpl> {

  /** The repository provider. */
  private final Provider<HttpCallback> repositoryProvider;

  /** The moshi provider. */
  private final Provider<Moshi> moshiProvider;

  public QRMRZScanAPICallHandlerImpl_Factory(Provider<HttpCallback> repositoryProvider,
      Provider<Moshi> moshiProvider) {
    this.repositoryProvider = repositoryProvider;
    this.moshiProvider = moshiProvider;
  }

  /**
   * Builds a new factory on each call; unlike the client builder's factory, no shared instance is
   * kept.
   */
  public static QRMRZScanAPICallHandlerImpl_Factory create(Provider<HttpCallback> repository,
      Provider<Moshi> moshiProvider) {
    return new QRMRZScanAPICallHandlerImpl_Factory(repository, moshiProvider);
  }

  public static QRMRZScanAPICallHandlerImpl newInstance(HttpCallback httpCallback, Moshi moshi) {
    return new QRMRZScanAPICallHandlerImpl(httpCallback, moshi);
  }

  @Override
  public QRMRZScanAPICallHandlerImpl get() {
    // The providers are queried at call time, not at construction, so each handler receives
    // whatever they return at that moment.
    return newInstance(repositoryProvider.get(), moshiProvider.get());
  }
}
