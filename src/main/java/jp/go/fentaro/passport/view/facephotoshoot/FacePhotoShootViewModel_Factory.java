package jp.go.fentaro.passport.view.facephotoshoot;

import storage.PhotoFileDeleter;
import storage.PhotoFileSaver;

import dagger.internal.Factory;

import w5.a_2;

/**
 * Dagger factory that builds a new FacePhotoShootViewModel on every get(), taking a saver and a
 * deleter from the two providers.
 */
public final class FacePhotoShootViewModel_Factory implements Factory<FacePhotoShootViewModel> {
  private final a_2<PhotoFileSaver> photoFileSaverProvider;

  private final a_2<PhotoFileDeleter> photoFileDeleterProvider;

  public FacePhotoShootViewModel_Factory(a_2<PhotoFileSaver> photoFileSaverProvider,
      a_2<PhotoFileDeleter> photoFileDeleterProvider) {
    this.photoFileSaverProvider = photoFileSaverProvider;
    this.photoFileDeleterProvider = photoFileDeleterProvider;
  }

  @Override
  public FacePhotoShootViewModel get() {
    return newInstance(photoFileSaverProvider.get(), photoFileDeleterProvider.get());
  }

  public static FacePhotoShootViewModel_Factory create(
      a_2<PhotoFileSaver> photoFileSaverProvider,
      a_2<PhotoFileDeleter> photoFileDeleterProvider) {
    return new FacePhotoShootViewModel_Factory(photoFileSaverProvider, photoFileDeleterProvider);
  }

  public static FacePhotoShootViewModel newInstance(PhotoFileSaver photoFileSaver,
      PhotoFileDeleter photoFileDeleter) {
    return new FacePhotoShootViewModel(photoFileSaver, photoFileDeleter);
  }
}
