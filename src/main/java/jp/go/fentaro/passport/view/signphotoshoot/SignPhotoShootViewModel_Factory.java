/*
 * Builds SignPhotoShootViewModel instances for dependency injection. create stores the saver and
 * deleter providers, and each get call takes a value from both providers and passes them to
 * newInstance, which calls the constructor. newInstance can also be called directly with
 * ready-made dependencies.
 */
package jp.go.fentaro.passport.view.signphotoshoot;

import photo.PhotoFileDeleter;
import photo.PhotoFileSaver;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SignPhotoShootViewModel_Factory implements Factory<SignPhotoShootViewModel> {
  private final Provider<PhotoFileSaver> photoFileSaverProvider;

  private final Provider<PhotoFileDeleter> photoFileDeleterProvider;

  public SignPhotoShootViewModel_Factory(Provider<PhotoFileSaver> photoFileSaverProvider,
      Provider<PhotoFileDeleter> photoFileDeleterProvider) {
    this.photoFileSaverProvider = photoFileSaverProvider;
    this.photoFileDeleterProvider = photoFileDeleterProvider;
  }

  @Override
  public SignPhotoShootViewModel get() {
    // Both providers are read on every call, so whether instances are shared depends on how the
    // providers are bound.
    return newInstance(photoFileSaverProvider.get(), photoFileDeleterProvider.get());
  }

  public static SignPhotoShootViewModel_Factory create(
      Provider<PhotoFileSaver> photoFileSaverProvider,
      Provider<PhotoFileDeleter> photoFileDeleterProvider) {
    return new SignPhotoShootViewModel_Factory(photoFileSaverProvider, photoFileDeleterProvider);
  }

  public static SignPhotoShootViewModel newInstance(PhotoFileSaver photoFileSaver,
      PhotoFileDeleter photoFileDeleter) {
    return new SignPhotoShootViewModel(photoFileSaver, photoFileDeleter);
  }
}
