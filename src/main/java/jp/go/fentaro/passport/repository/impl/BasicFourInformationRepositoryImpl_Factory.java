/*
 * Builds BasicFourInformationRepositoryImpl objects for Dagger from a Provider of
 * IsoDepCardAccessor. get() resolves the provider and passes the reader to newInstance, and
 * newInstance is the only place here that calls the repository constructor.
 */
package jp.go.fentaro.passport.repository.impl;

import nfc.IsoDepCardAccessor;

import repositories.BasicFourInformationRepositoryImpl;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BasicFourInformationRepositoryImpl_Factory implements Factory<BasicFourInformationRepositoryImpl> {
  private final Provider<IsoDepCardAccessor> readerProvider;

  public BasicFourInformationRepositoryImpl_Factory(Provider<IsoDepCardAccessor> readerProvider) {
    this.readerProvider = readerProvider;
  }

  @Override
  public BasicFourInformationRepositoryImpl get() {
    // The provider is asked again on every call, so each get() returns a new repository; whether
    // two repositories share one reader depends on what the provider returns.
    return newInstance(readerProvider.get());
  }

  public static BasicFourInformationRepositoryImpl_Factory create(Provider<IsoDepCardAccessor> readerProvider) {
    return new BasicFourInformationRepositoryImpl_Factory(readerProvider);
  }

  public static BasicFourInformationRepositoryImpl newInstance(IsoDepCardAccessor reader) {
    return new BasicFourInformationRepositoryImpl(reader);
  }
}
