/*
 * Supplies DownloadFileSaver to Dagger. get() asks the stored provider for an Android
 * ContentResolver and hands it to newInstance, which calls the saver's constructor.
 */
package jp.go.fentaro.passport.usecase.impl;

import android.content.ContentResolver;

import app.passport.DownloadFileSaver;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DownloadFileSaverImpl_Factory implements Factory<DownloadFileSaver> {
  private final Provider<ContentResolver> resolverProvider;

  public DownloadFileSaverImpl_Factory(Provider<ContentResolver> resolverProvider) {
    this.resolverProvider = resolverProvider;
  }

  @Override
  public DownloadFileSaver get() {
    // Every call yields a new saver; the resolver is fetched from the provider each time rather
    // than kept by the factory.
    return newInstance(resolverProvider.get());
  }

  public static DownloadFileSaverImpl_Factory create(
      Provider<ContentResolver> resolverProvider) {
    return new DownloadFileSaverImpl_Factory(resolverProvider);
  }

  public static DownloadFileSaver newInstance(ContentResolver resolver) {
    return new DownloadFileSaver(resolver);
  }
}
