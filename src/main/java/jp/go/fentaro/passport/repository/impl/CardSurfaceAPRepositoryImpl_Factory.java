/*
 * Builds CardSurfaceAPRepositoryImpl from two providers, one for CardFaceInfoReader and one for
 * AppExecutors. get() resolves both and forwards them to newInstance. Both providers are held for
 * the factory's whole life and are read only when get() runs, not when the factory is made.
 */
package jp.go.fentaro.passport.repository.impl;

import repositories.CardSurfaceAPRepositoryImpl;

import dagger.internal.Factory;

import jp.go.fentaro.passport.util.AppExecutors;
import jp.go.solletor.f_jla_cfi.CardFaceInfoReader;

import javax.inject.Provider;

public final class CardSurfaceAPRepositoryImpl_Factory implements Factory<CardSurfaceAPRepositoryImpl> {
  private final Provider<CardFaceInfoReader> readerProvider;

  private final Provider<AppExecutors> executorsProvider;

  public CardSurfaceAPRepositoryImpl_Factory(Provider<CardFaceInfoReader> readerProvider,
      Provider<AppExecutors> executorsProvider) {
    this.readerProvider = readerProvider;
    this.executorsProvider = executorsProvider;
  }

  @Override
  public CardSurfaceAPRepositoryImpl get() {
    // The reader is resolved before the executors, matching the constructor's parameter order;
    // swapping them would not compile because the types differ.
    return newInstance(readerProvider.get(), executorsProvider.get());
  }

  public static CardSurfaceAPRepositoryImpl_Factory create(
      Provider<CardFaceInfoReader> readerProvider, Provider<AppExecutors> executorsProvider) {
    return new CardSurfaceAPRepositoryImpl_Factory(readerProvider, executorsProvider);
  }

  public static CardSurfaceAPRepositoryImpl newInstance(CardFaceInfoReader reader,
      AppExecutors executors) {
    return new CardSurfaceAPRepositoryImpl(reader, executors);
  }
}
