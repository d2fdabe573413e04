/*
 * Supplies SignatureGrantRepositoryImpl to Dagger. get() resolves the stored IsoDepCardAccessor
 * provider and passes the reader to newInstance, which calls the one-argument constructor.
 */
package jp.go.fentaro.passport.repository.impl;

import nfc.IsoDepCardAccessor;

import repositories.SignatureGrantRepositoryImpl;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SignatureGrantRepositoryImpl_Factory implements Factory<SignatureGrantRepositoryImpl> {
  private final Provider<IsoDepCardAccessor> readerProvider;

  public SignatureGrantRepositoryImpl_Factory(Provider<IsoDepCardAccessor> readerProvider) {
    this.readerProvider = readerProvider;
  }

  @Override
  public SignatureGrantRepositoryImpl get() {
    // Each call returns a distinct repository; sharing of the reader depends on the provider.
    return newInstance(readerProvider.get());
  }

  public static SignatureGrantRepositoryImpl_Factory create(
      Provider<IsoDepCardAccessor> readerProvider) {
    return new SignatureGrantRepositoryImpl_Factory(readerProvider);
  }

  public static SignatureGrantRepositoryImpl newInstance(IsoDepCardAccessor reader) {
    return new SignatureGrantRepositoryImpl(reader);
  }
}
