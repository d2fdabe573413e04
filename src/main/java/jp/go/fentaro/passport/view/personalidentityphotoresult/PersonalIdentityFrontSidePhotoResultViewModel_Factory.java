/*
 * Builds front-side result view models from a provider of the photo getter. get asks the provider
 * for a getter on every call and constructs a new view model, newInstance takes a getter directly,
 * and create wraps a provider in a new factory.
 */
package jp.go.fentaro.passport.view.personalidentityphotoresult;

import photo.PhotoFileGetter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PersonalIdentityFrontSidePhotoResultViewModel_Factory implements Factory<PersonalIdentityFrontSidePhotoResultViewModel> {
  private final Provider<PhotoFileGetter> photoFileGetterProvider;

  public PersonalIdentityFrontSidePhotoResultViewModel_Factory(
      Provider<PhotoFileGetter> photoFileGetterProvider) {
    this.photoFileGetterProvider = photoFileGetterProvider;
  }

  @Override
  public PersonalIdentityFrontSidePhotoResultViewModel get() {
    return newInstance(photoFileGetterProvider.get());
  }

  public static PersonalIdentityFrontSidePhotoResultViewModel_Factory create(
      Provider<PhotoFileGetter> photoFileGetterProvider) {
    return new PersonalIdentityFrontSidePhotoResultViewModel_Factory(photoFileGetterProvider);
  }

  public static PersonalIdentityFrontSidePhotoResultViewModel newInstance(
      PhotoFileGetter photoFileGetter) {
    return new PersonalIdentityFrontSidePhotoResultViewModel(photoFileGetter);
  }
}
