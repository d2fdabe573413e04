/*
 * Supplies CardIssueNumberRepositoryImpl to Dagger. get() takes an IsoDepCardAccessor from the
 * stored provider and wraps it with newInstance, while create() and newInstance serve callers that
 * want the factory or a direct build.
 */
package jp.go.fentaro.passport.repository.impl;

import nfc.IsoDepCardAccessor;

import repositories.CardIssueNumberRepositoryImpl;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CardIssueNumberRepositoryImpl_Factory implements Factory<CardIssueNumberRepositoryImpl> {
  private final Provider<IsoDepCardAccessor> readerProvider;

  public CardIssueNumberRepositoryImpl_Factory(Provider<IsoDepCardAccessor> readerProvider) {
    this.readerProvider = readerProvider;
  }

  @Override
  public CardIssueNumberRepositoryImpl get() {
    // Each call builds a new repository around the reader the provider returns at that moment.
    return newInstance(readerProvider.get());
  }

  public static CardIssueNumberRepositoryImpl_Factory create(
      Provider<IsoDepCardAccessor> readerProvider) {
    return new CardIssueNumberRepositoryImpl_Factory(readerProvider);
  }

  public static CardIssueNumberRepositoryImpl newInstance(IsoDepCardAccessor reader) {
    return new CardIssueNumberRepositoryImpl(reader);
  }
}
