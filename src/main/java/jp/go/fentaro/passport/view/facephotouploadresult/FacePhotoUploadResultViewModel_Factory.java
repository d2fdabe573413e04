/*
 * Dagger factory for FacePhotoUploadResultViewModel. get() takes a fresh PhotoFileGetter from the
 * provider on each call and hands it to newInstance, so every get() builds a new view model.
 * create only wraps a provider, while newInstance builds directly from a getter already in hand.
 */
package jp.go.fentaro.passport.view.facephotouploadresult;

import photo.PhotoFileGetter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FacePhotoUploadResultViewModel_Factory implements Factory<FacePhotoUploadResultViewModel> {
  private final Provider<PhotoFileGetter> photoFileGetterProvider;

  public FacePhotoUploadResultViewModel_Factory(
      Provider<PhotoFileGetter> photoFileGetterProvider) {
    this.photoFileGetterProvider = photoFileGetterProvider;
  }

  @Override
  public FacePhotoUploadResultViewModel get() {
    return newInstance(photoFileGetterProvider.get());
  }

  public static FacePhotoUploadResultViewModel_Factory create(
      Provider<PhotoFileGetter> photoFileGetterProvider) {
    return new FacePhotoUploadResultViewModel_Factory(photoFileGetterProvider);
  }

  public static FacePhotoUploadResultViewModel newInstance(PhotoFileGetter photoFileGetter) {
    return new FacePhotoUploadResultViewModel(photoFileGetter);
  }
}
