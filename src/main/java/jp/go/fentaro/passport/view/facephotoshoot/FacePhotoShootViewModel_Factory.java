/*
 * Builds FacePhotoShootViewModel instances for dependency injection. create wraps providers for
 * the saver and the deleter, and each get call pulls one value from each provider and passes both
 * to newInstance, which calls the constructor. Nothing is cached, so every get yields a new
 * ViewModel.
 */
package jp.go.fentaro.passport.view.facephotoshoot;

import photo.PhotoFileDeleter;
import photo.PhotoFileSaver;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FacePhotoShootViewModel_Factory implements Factory<FacePhotoShootViewModel> {
  private final Provider<PhotoFileSaver> photoFileSaverProvider;

  private final Provider<PhotoFileDeleter> photoFileDeleterProvider;

  public FacePhotoShootViewModel_Factory(Provider<PhotoFileSaver> photoFileSaverProvider,
      Provider<PhotoFileDeleter> photoFileDeleterProvider) {
    this.photoFileSaverProvider = photoFileSaverProvider;
    this.photoFileDeleterProvider = photoFileDeleterProvider;
  }

  @Override
  public FacePhotoShootViewModel get() {
    return newInstance(photoFileSaverProvider.get(), photoFileDeleterProvider.get());
  }

  public static FacePhotoShootViewModel_Factory create(
      Provider<PhotoFileSaver> photoFileSaverProvider,
      Provider<PhotoFileDeleter> photoFileDeleterProvider) {
    return new FacePhotoShootViewModel_Factory(photoFileSaverProvider, photoFileDeleterProvider);
  }

  public static FacePhotoShootViewModel newInstance(PhotoFileSaver photoFileSaver,
      PhotoFileDeleter photoFileDeleter) {
    return new FacePhotoShootViewModel(photoFileSaver, photoFileDeleter);
  }
}
