/*
 * Builds SignPhotoUploadResultViewModel for the injection framework. Each call to get pulls a
 * PhotoFileGetter from the provider and passes it to newInstance, so every get returns a new
 * ViewModel. create and newInstance are static entry points for the wiring code.
 */
package jp.go.fentaro.passport.view.signphotouploadresult;

import photo.PhotoFileGetter;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SignPhotoUploadResultViewModel_Factory implements Factory<SignPhotoUploadResultViewModel> {
  private final Provider<PhotoFileGetter> photoFileGetterProvider;

  public SignPhotoUploadResultViewModel_Factory(Provider<PhotoFileGetter> photoFileGetterProvider) {
    this.photoFileGetterProvider = photoFileGetterProvider;
  }

  @Override
  public SignPhotoUploadResultViewModel get() {
    // The provider is queried on each call, so whether the same PhotoFileGetter is reused is up to
    // that provider.
    return newInstance(photoFileGetterProvider.get());
  }

  public static SignPhotoUploadResultViewModel_Factory create(
      Provider<PhotoFileGetter> photoFileGetterProvider) {
    return new SignPhotoUploadResultViewModel_Factory(photoFileGetterProvider);
  }

  public static SignPhotoUploadResultViewModel newInstance(PhotoFileGetter photoFileGetter) {
    return new SignPhotoUploadResultViewModel(photoFileGetter);
  }
}
