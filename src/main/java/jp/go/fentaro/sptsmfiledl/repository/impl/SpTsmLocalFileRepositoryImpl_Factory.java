/*
 * Supplies SpTsmLocalFileRepositoryImpl instances to Dagger: get pulls a Context from the provider
 * on each call and builds a new repository with it, so nothing is cached here. create wraps a
 * provider, and newInstance builds one directly from a Context.
 */
package jp.go.fentaro.sptsmfiledl.repository.impl;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SpTsmLocalFileRepositoryImpl_Factory implements Factory<SpTsmLocalFileRepositoryImpl> {
  private final Provider<Context> contextProvider;

  public SpTsmLocalFileRepositoryImpl_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SpTsmLocalFileRepositoryImpl get() {
    return newInstance(contextProvider.get());
  }

  public static SpTsmLocalFileRepositoryImpl_Factory create(Provider<Context> contextProvider) {
    return new SpTsmLocalFileRepositoryImpl_Factory(contextProvider);
  }

  public static SpTsmLocalFileRepositoryImpl newInstance(Context context) {
    return new SpTsmLocalFileRepositoryImpl(context);
  }
}
