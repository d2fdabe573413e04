/*
 * Builds the front-side photo ViewModel for dependency injection. get pulls a saver and a deleter
 * from their providers on every call and passes them to newInstance, so each request yields a new
 * ViewModel with whatever instances the providers supply. create wraps the two providers in a
 * factory, and newInstance builds the ViewModel directly when both helpers are already at hand.
 */
package jp.go.fentaro.passport.view.personalidentityphotoshoot;

import photo.PhotoFileDeleter;
import photo.PhotoFileSaver;

import dagger.internal.Factory;

public final class PersonalIdentityFrontSidePhotoShootViewModel_Factory implements Factory<PersonalIdentityFrontSidePhotoShootViewModel> {
  private final javax.inject.Provider<PhotoFileSaver> photoFileSaverProvider;

  private final javax.inject.Provider<PhotoFileDeleter> photoFileDeleterProvider;

  public PersonalIdentityFrontSidePhotoShootViewModel_Factory(
      javax.inject.Provider<PhotoFileSaver> photoFileSaverProvider,
      javax.inject.Provider<PhotoFileDeleter> photoFileDeleterProvider) {
    this.photoFileSaverProvider = photoFileSaverProvider;
    this.photoFileDeleterProvider = photoFileDeleterProvider;
  }

  @Override
  public PersonalIdentityFrontSidePhotoShootViewModel get() {
    return newInstance(photoFileSaverProvider.get(), photoFileDeleterProvider.get());
  }

  public static PersonalIdentityFrontSidePhotoShootViewModel_Factory create(
      javax.inject.Provider<PhotoFileSaver> photoFileSaverProvider,
      javax.inject.Provider<PhotoFileDeleter> photoFileDeleterProvider) {
    return new PersonalIdentityFrontSidePhotoShootViewModel_Factory(photoFileSaverProvider, photoFileDeleterProvider);
  }

  public static PersonalIdentityFrontSidePhotoShootViewModel newInstance(
      PhotoFileSaver photoFileSaver, PhotoFileDeleter photoFileDeleter) {
    return new PersonalIdentityFrontSidePhotoShootViewModel(photoFileSaver, photoFileDeleter);
  }
}
