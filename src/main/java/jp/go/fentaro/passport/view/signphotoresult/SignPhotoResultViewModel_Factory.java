/*
 * Dagger factory for SignPhotoResultViewModel. get asks the PhotoFileGetter provider each time and
 * builds a new view model, create wraps a provider, and newInstance constructs one directly.
 */
package jp.go.fentaro.passport.view.signphotoresult;

import photo.PhotoFileGetter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SignPhotoResultViewModel_Factory implements Factory<SignPhotoResultViewModel> {
  private final Provider<PhotoFileGetter> photoFileGetterProvider;

  public SignPhotoResultViewModel_Factory(Provider<PhotoFileGetter> photoFileGetterProvider) {
    this.photoFileGetterProvider = photoFileGetterProvider;
  }

  @Override
  public SignPhotoResultViewModel get() {
    return newInstance(photoFileGetterProvider.get());
  }

  public static SignPhotoResultViewModel_Factory create(
      Provider<PhotoFileGetter> photoFileGetterProvider) {
    return new SignPhotoResultViewModel_Factory(photoFileGetterProvider);
  }

  public static SignPhotoResultViewModel newInstance(PhotoFileGetter photoFileGetter) {
    return new SignPhotoResultViewModel(photoFileGetter);
  }
}
