/*
 * Supplies CertificateForUserRepositoryImpl to Dagger. get() pulls an IsoDepCardAccessor from the
 * stored provider and passes it to newInstance, which calls the one-argument constructor.
 */
package jp.go.fentaro.passport.repository.impl;

import nfc.IsoDepCardAccessor;

import repositories.CertificateForUserRepositoryImpl;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CertificateForUserRepositoryImpl_Factory implements Factory<CertificateForUserRepositoryImpl> {
  private final Provider<IsoDepCardAccessor> readerProvider;

  public CertificateForUserRepositoryImpl_Factory(Provider<IsoDepCardAccessor> readerProvider) {
    this.readerProvider = readerProvider;
  }

  @Override
  public CertificateForUserRepositoryImpl get() {
    // A new repository is built per call; reuse of the underlying reader is up to the provider.
    return newInstance(readerProvider.get());
  }

  public static CertificateForUserRepositoryImpl_Factory create(
      Provider<IsoDepCardAccessor> readerProvider) {
    return new CertificateForUserRepositoryImpl_Factory(readerProvider);
  }

  public static CertificateForUserRepositoryImpl newInstance(IsoDepCardAccessor reader) {
    return new CertificateForUserRepositoryImpl(reader);
  }
}
