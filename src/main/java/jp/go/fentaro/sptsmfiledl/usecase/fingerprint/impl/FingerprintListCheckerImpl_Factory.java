/*
 * Dagger factory that builds FingerprintListCheckerImpl from a provided FingerprintListGetter.
 * Unlike the factories that take no arguments, it holds a provider, and each create call returns a
 * new factory instead of a shared one.
 */
package jp.go.fentaro.sptsmfiledl.usecase.fingerprint.impl;

import dagger.internal.Factory;

import app.fingerprint.FingerprintListGetter;

import javax.inject.Provider;

/**
 * FingerprintListCheckerImplを生成するファクトリ.
 */
public final class FingerprintListCheckerImpl_Factory implements Factory<FingerprintListCheckerImpl> {
  private final Provider<FingerprintListGetter> serviceProvider;

  public FingerprintListCheckerImpl_Factory(Provider<FingerprintListGetter> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public FingerprintListCheckerImpl get() {
    // The provider is asked on every get call, so whether several checkers share one getter
    // depends on that provider's scope.
    return newInstance(serviceProvider.get());
  }

  public static FingerprintListCheckerImpl_Factory create(Provider<FingerprintListGetter> serviceProvider) {
    return new FingerprintListCheckerImpl_Factory(serviceProvider);
  }

  /** Proxies {@link FingerprintListCheckerImpl#FingerprintListCheckerImpl(FingerprintListGetter)}. */
  public static FingerprintListCheckerImpl newInstance(FingerprintListGetter service) {
    return new FingerprintListCheckerImpl(service);
  }
}
