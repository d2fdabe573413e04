/*
 * Builds SignPhotoUploadViewModel for dependency injection. get() pulls a PhotoFileSaver and a
 * PhotoFileDeleter from the two providers and passes them to the constructor through newInstance.
 * Each call therefore yields a new view model holding whatever instances the providers return at
 * that moment.
 */
package jp.go.fentaro.passport.view.signphotoupload;

import photo.PhotoFileDeleter;
import photo.PhotoFileSaver;

import javax.inject.Provider;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SignPhotoUploadViewModel_Factory implements Factory<SignPhotoUploadViewModel> {
  private final Provider<PhotoFileSaver> photoFileSaverProvider;

  private final Provider<PhotoFileDeleter> photoFileDeleterProvider;

  public SignPhotoUploadViewModel_Factory(Provider<PhotoFileSaver> photoFileSaverProvider,
      Provider<PhotoFileDeleter> photoFileDeleterProvider) {
    this.photoFileSaverProvider = photoFileSaverProvider;
    this.photoFileDeleterProvider = photoFileDeleterProvider;
  }

  @Override
  public SignPhotoUploadViewModel get() {
    // The providers are queried on each call, not once at construction.
    return newInstance(photoFileSaverProvider.get(), photoFileDeleterProvider.get());
  }

  public static SignPhotoUploadViewModel_Factory create(
      Provider<PhotoFileSaver> photoFileSaverProvider,
      Provider<PhotoFileDeleter> photoFileDeleterProvider) {
    return new SignPhotoUploadViewModel_Factory(photoFileSaverProvider, photoFileDeleterProvider);
  }

  // Builds the view model directly from dependencies already in hand, without providers.
  public static SignPhotoUploadViewModel newInstance(PhotoFileSaver photoFileSaver,
      PhotoFileDeleter photoFileDeleter) {
    return new SignPhotoUploadViewModel(photoFileSaver, photoFileDeleter);
  }
}
