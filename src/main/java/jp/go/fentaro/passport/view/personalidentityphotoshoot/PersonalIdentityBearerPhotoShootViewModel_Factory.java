/*
 * Builds PersonalIdentityBearerPhotoShootViewModel objects as a Dagger Factory, taking the saver
 * and the deleter from two providers.
 */
package jp.go.fentaro.passport.view.personalidentityphotoshoot;

import photo.PhotoFileDeleter;
import photo.PhotoFileSaver;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PersonalIdentityBearerPhotoShootViewModel_Factory implements Factory<PersonalIdentityBearerPhotoShootViewModel> {
  private final Provider<PhotoFileSaver> photoFileSaverProvider;

  private final Provider<PhotoFileDeleter> photoFileDeleterProvider;

  public PersonalIdentityBearerPhotoShootViewModel_Factory(
      Provider<PhotoFileSaver> photoFileSaverProvider,
      Provider<PhotoFileDeleter> photoFileDeleterProvider) {
    this.photoFileSaverProvider = photoFileSaverProvider;
    this.photoFileDeleterProvider = photoFileDeleterProvider;
  }

  @Override
  public PersonalIdentityBearerPhotoShootViewModel get() {
    // Asks each provider for an instance on every call, saver first and then deleter, in
    // constructor order.
    return newInstance(photoFileSaverProvider.get(), photoFileDeleterProvider.get());
  }

  public static PersonalIdentityBearerPhotoShootViewModel_Factory create(
      Provider<PhotoFileSaver> photoFileSaverProvider,
      Provider<PhotoFileDeleter> photoFileDeleterProvider) {
    return new PersonalIdentityBearerPhotoShootViewModel_Factory(photoFileSaverProvider, photoFileDeleterProvider);
  }

  /**
   * Builds directly from dependencies already in hand, without providers.
   */
  public static PersonalIdentityBearerPhotoShootViewModel newInstance(
      PhotoFileSaver photoFileSaver, PhotoFileDeleter photoFileDeleter) {
    return new PersonalIdentityBearerPhotoShootViewModel(photoFileSaver, photoFileDeleter);
  }
}
