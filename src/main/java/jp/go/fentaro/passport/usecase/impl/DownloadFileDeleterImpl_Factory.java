/*
 * Supplies MediaStoreDownloadDeleter to Dagger, built around an Android ContentResolver taken from
 * the stored provider. get() resolves the resolver and passes it to newInstance.
 */
package jp.go.fentaro.passport.usecase.impl;

import android.content.ContentResolver;

import app.passport.MediaStoreDownloadDeleter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DownloadFileDeleterImpl_Factory implements Factory<MediaStoreDownloadDeleter> {
  private final Provider<ContentResolver> resolverProvider;

  public DownloadFileDeleterImpl_Factory(Provider<ContentResolver> resolverProvider) {
    this.resolverProvider = resolverProvider;
  }

  @Override
  public MediaStoreDownloadDeleter get() {
    // A new deleter is built per call; the resolver comes from the provider each time and is not
    // cached here.
    return newInstance(resolverProvider.get());
  }

  public static DownloadFileDeleterImpl_Factory create(
      Provider<ContentResolver> resolverProvider) {
    return new DownloadFileDeleterImpl_Factory(resolverProvider);
  }

  /**
   * Builds directly from a resolver the caller already holds, bypassing the provider.
   */
  public static MediaStoreDownloadDeleter newInstance(ContentResolver resolver) {
    return new MediaStoreDownloadDeleter(resolver);
  }
}
