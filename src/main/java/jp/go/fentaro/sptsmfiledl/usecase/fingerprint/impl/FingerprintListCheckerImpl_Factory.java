package jp.go.fentaro.sptsmfiledl.usecase.fingerprint.impl;

import dagger.internal.Factory;

import service.FingerprintListGetService;

import impl.FingerprintListCheckerImpl;

import w5.a_2;

/**
 * FingerprintListCheckerImplを生成するファクトリ.
 */
public final class FingerprintListCheckerImpl_Factory implements Factory<FingerprintListCheckerImpl> {
  private final a_2<FingerprintListGetService> serviceProvider;

  public FingerprintListCheckerImpl_Factory(a_2<FingerprintListGetService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public FingerprintListCheckerImpl get() {
    // A new checker is built for each get, pulling the service from its provider at that time.
    return newInstance(serviceProvider.get());
  }

  public static FingerprintListCheckerImpl_Factory create(a_2<FingerprintListGetService> serviceProvider) {
    return new FingerprintListCheckerImpl_Factory(serviceProvider);
  }

  /** Proxies {@link FingerprintListCheckerImpl#FingerprintListCheckerImpl(FingerprintListGetService)}. */
  public static FingerprintListCheckerImpl newInstance(FingerprintListGetService service) {
    return new FingerprintListCheckerImpl(service);
  }
}
