/*
 * Builds PersonalIdentityBackSidePhotoResultViewModel instances for dependency injection, taking
 * the PhotoFileGetter from a Provider. get() asks the provider again on each call and passes the
 * result to newInstance, which simply calls the constructor. create only wraps a provider in a new
 * factory.
 */
package jp.go.fentaro.passport.view.personalidentityphotoresult;

import photo.PhotoFileGetter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PersonalIdentityBackSidePhotoResultViewModel_Factory implements Factory<PersonalIdentityBackSidePhotoResultViewModel> {
  private final Provider<PhotoFileGetter> photoFileGetterProvider;

  public PersonalIdentityBackSidePhotoResultViewModel_Factory(
      Provider<PhotoFileGetter> photoFileGetterProvider) {
    this.photoFileGetterProvider = photoFileGetterProvider;
  }

  @Override
  public PersonalIdentityBackSidePhotoResultViewModel get() {
    return newInstance(photoFileGetterProvider.get());
  }

  public static PersonalIdentityBackSidePhotoResultViewModel_Factory create(
      Provider<PhotoFileGetter> photoFileGetterProvider) {
    return new PersonalIdentityBackSidePhotoResultViewModel_Factory(photoFileGetterProvider);
  }

  public static PersonalIdentityBackSidePhotoResultViewModel newInstance(
      PhotoFileGetter photoFileGetter) {
    return new PersonalIdentityBackSidePhotoResultViewModel(photoFileGetter);
  }
}
