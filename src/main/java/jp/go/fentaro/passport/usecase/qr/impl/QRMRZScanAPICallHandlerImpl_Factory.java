package jp.go.fentaro.passport.usecase.qr.impl;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;

import inject.InstanceProvider;

import net.melsatia.HttpCallback;

public final class QRMRZScanAPICallHandlerImpl_Factory implements
    Factory<QRMRZScanAPICallHandlerImpl> {

  /** The repository provider. */
  private final InstanceProvider<HttpCallback> repositoryProvider;

  /** The moshi provider. */
  private final InstanceProvider<Moshi> moshiProvider;

  /**
   * The providers are stored and resolved only when get() runs.
   */
  public QRMRZScanAPICallHandlerImpl_Factory(InstanceProvider<HttpCallback> repositoryProvider,
      InstanceProvider<Moshi> moshiProvider) {
    this.repositoryProvider = repositoryProvider;
    this.moshiProvider = moshiProvider;
  }

  public static QRMRZScanAPICallHandlerImpl_Factory create(InstanceProvider<HttpCallback> repository,
      InstanceProvider<Moshi> moshiProvider) {
    return new QRMRZScanAPICallHandlerImpl_Factory(repository, moshiProvider);
  }

  /**
   * Builds a handler directly from ready instances, without going through the providers.
   */
  public static QRMRZScanAPICallHandlerImpl newInstance(HttpCallback httpCallback, Moshi moshi) {
    return new QRMRZScanAPICallHandlerImpl(httpCallback, moshi);
  }

  /**
   * Each call resolves both providers and builds a new handler.
   */
  @Override
  public QRMRZScanAPICallHandlerImpl get() {
    return newInstance(repositoryProvider.get(), moshiProvider.get());
  }
}
