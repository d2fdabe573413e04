/*
 * Dagger factory for FacePhotoResultViewModel. The constructor and create only keep the
 * PhotoFileGetter provider. Each get takes a getter from that provider and hands it to
 * newInstance, so every call returns a new view model. newInstance builds one directly from a
 * getter.
 */
package jp.go.fentaro.passport.view.facephotoresult;

import photo.PhotoFileGetter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FacePhotoResultViewModel_Factory implements Factory<FacePhotoResultViewModel> {
  private final Provider<PhotoFileGetter> photoFileGetterProvider;

  public FacePhotoResultViewModel_Factory(
          Provider<PhotoFileGetter> photoFileGetterProvider) {
    this.photoFileGetterProvider = photoFileGetterProvider;
  }

  public static FacePhotoResultViewModel_Factory create(
          Provider<PhotoFileGetter> photoFileGetterProvider) {
    return new FacePhotoResultViewModel_Factory(photoFileGetterProvider);
  }

  public static  FacePhotoResultViewModel newInstance(PhotoFileGetter photoFileGetter) {
    return new  FacePhotoResultViewModel(photoFileGetter);
  }

  @Override
  public  FacePhotoResultViewModel get() {
    return newInstance(photoFileGetterProvider.get());
  }
}
