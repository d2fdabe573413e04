/*
 * Supplies ICChipDetectRepositoryImpl to Dagger by resolving an IsoDepCardAccessor provider in
 * get() and passing the reader to newInstance. create() only wraps the provider and does not
 * resolve it yet.
 */
package jp.go.fentaro.passport.repository.impl;

import nfc.IsoDepCardAccessor;

import repositories.ICChipDetectRepositoryImpl;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ICChipDetectRepositoryImpl_Factory implements Factory<ICChipDetectRepositoryImpl> {
  private final Provider<IsoDepCardAccessor> readerProvider;

  public ICChipDetectRepositoryImpl_Factory(Provider<IsoDepCardAccessor> readerProvider) {
    this.readerProvider = readerProvider;
  }

  @Override
  public ICChipDetectRepositoryImpl get() {
    // Each call yields a separate repository instance built around the provider's current reader.
    return newInstance(readerProvider.get());
  }

  public static ICChipDetectRepositoryImpl_Factory create(
      Provider<IsoDepCardAccessor> readerProvider) {
    return new ICChipDetectRepositoryImpl_Factory(readerProvider);
  }

  public static ICChipDetectRepositoryImpl newInstance(IsoDepCardAccessor reader) {
    return new ICChipDetectRepositoryImpl(reader);
  }
}
