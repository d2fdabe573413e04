/*
 * Dagger factory that builds FacePhotoUploadViewModel from its two dependencies. get() asks each
 * provider for a PhotoFileSaver and a PhotoFileDeleter on every call and passes them to the
 * @Inject constructor through newInstance, so each call yields a new view model. create only
 * stores the providers, while newInstance bypasses them and takes ready instances.
 */
package jp.go.fentaro.passport.view.facephotoupload;

import photo.PhotoFileDeleter;
import photo.PhotoFileSaver;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class FacePhotoUploadViewModel_Factory implements Factory<FacePhotoUploadViewModel> {
  private final Provider<PhotoFileSaver> photoFileSaverProvider;

  private final Provider<PhotoFileDeleter> photoFileDeleterProvider;

  public FacePhotoUploadViewModel_Factory(Provider<PhotoFileSaver> photoFileSaverProvider,
      Provider<PhotoFileDeleter> photoFileDeleterProvider) {
    this.photoFileSaverProvider = photoFileSaverProvider;
    this.photoFileDeleterProvider = photoFileDeleterProvider;
  }

  @Override
  public FacePhotoUploadViewModel get() {
    return newInstance(photoFileSaverProvider.get(), photoFileDeleterProvider.get());
  }

  public static FacePhotoUploadViewModel_Factory create(
      Provider<PhotoFileSaver> photoFileSaverProvider,
      Provider<PhotoFileDeleter> photoFileDeleterProvider) {
    return new FacePhotoUploadViewModel_Factory(photoFileSaverProvider, photoFileDeleterProvider);
  }

  public static FacePhotoUploadViewModel newInstance(PhotoFileSaver photoFileSaver,
      PhotoFileDeleter photoFileDeleter) {
    return new FacePhotoUploadViewModel(photoFileSaver, photoFileDeleter);
  }
}
