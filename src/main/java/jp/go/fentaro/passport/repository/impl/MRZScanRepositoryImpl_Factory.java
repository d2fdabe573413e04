/*
 * Supplies MRZScanRepositoryImpl to Dagger from a Provider of TextRecognitionFromImage. get()
 * resolves the provider and hands the recognizer to newInstance, and create() stores the provider
 * without resolving it, so nothing is built until get() is first called.
 */
package jp.go.fentaro.passport.repository.impl;

import repositories.MRZScanRepositoryImpl;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.mrz.TextRecognitionFromImage;

public final class MRZScanRepositoryImpl_Factory implements Factory<MRZScanRepositoryImpl> {
  private final Provider<TextRecognitionFromImage> textRecognitionFromImageProvider;

  public MRZScanRepositoryImpl_Factory(
      Provider<TextRecognitionFromImage> textRecognitionFromImageProvider) {
    this.textRecognitionFromImageProvider = textRecognitionFromImageProvider;
  }

  @Override
  public MRZScanRepositoryImpl get() {
    // Every call constructs a new repository; the recognizer may or may not be the same object,
    // depending on the provider's scope.
    return newInstance(textRecognitionFromImageProvider.get());
  }

  public static MRZScanRepositoryImpl_Factory create(
      Provider<TextRecognitionFromImage> textRecognitionFromImageProvider) {
    return new MRZScanRepositoryImpl_Factory(textRecognitionFromImageProvider);
  }

  public static MRZScanRepositoryImpl newInstance(
      TextRecognitionFromImage textRecognitionFromImage) {
    return new MRZScanRepositoryImpl(textRecognitionFromImage);
  }
}
