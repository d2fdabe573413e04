/*
 * Supplies PassportICChipDetectRepositoryImpl to Dagger. get() takes an IsoDepCardAccessor from
 * the stored provider and passes it to newInstance, which is the single place that invokes the
 * repository constructor.
 */
package jp.go.fentaro.passport.repository.impl;

import nfc.IsoDepCardAccessor;

import repositories.PassportICChipDetectRepositoryImpl;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PassportICChipDetectRepositoryImpl_Factory implements Factory<PassportICChipDetectRepositoryImpl> {
  private final Provider<IsoDepCardAccessor> readerProvider;

  public PassportICChipDetectRepositoryImpl_Factory(Provider<IsoDepCardAccessor> readerProvider) {
    this.readerProvider = readerProvider;
  }

  @Override
  public PassportICChipDetectRepositoryImpl get() {
    // A new repository is made on each call around whatever reader the provider returns then.
    return newInstance(readerProvider.get());
  }

  public static PassportICChipDetectRepositoryImpl_Factory create(
      Provider<IsoDepCardAccessor> readerProvider) {
    return new PassportICChipDetectRepositoryImpl_Factory(readerProvider);
  }

  public static PassportICChipDetectRepositoryImpl newInstance(IsoDepCardAccessor reader) {
    return new PassportICChipDetectRepositoryImpl(reader);
  }
}
