/*
 * Builds bearer result view models for the dependency graph from three providers, one for each
 * constructor argument. get takes a value from every provider on each call and hands the values to
 * newInstance, so whether dependencies are shared depends on how each provider is scoped. create
 * wraps the providers in a new factory, and newInstance accepts ready-made instances without any
 * providers.
 */
package jp.go.fentaro.passport.view.personalidentityphotoresult;

import photo.PhotoFileDeleter;
import photo.PhotoFileGetter;

import dagger.internal.Factory;

import api.QrPassportReadApiCallHandler;

import javax.inject.Provider;

public final class PersonalIdentityBearerPhotoResultViewModel_Factory implements Factory<PersonalIdentityBearerPhotoResultViewModel> {
  private final Provider<PhotoFileGetter> photoFileGetterProvider;

  private final Provider<PhotoFileDeleter> photoFileDeleterProvider;

  private final Provider<QrPassportReadApiCallHandler> qrPassportReadApiCallHandlerProvider;

  public PersonalIdentityBearerPhotoResultViewModel_Factory(
      Provider<PhotoFileGetter> photoFileGetterProvider,
      Provider<PhotoFileDeleter> photoFileDeleterProvider,
      Provider<QrPassportReadApiCallHandler> qrPassportReadApiCallHandlerProvider) {
    this.photoFileGetterProvider = photoFileGetterProvider;
    this.photoFileDeleterProvider = photoFileDeleterProvider;
    this.qrPassportReadApiCallHandlerProvider = qrPassportReadApiCallHandlerProvider;
  }

  /**
   * Each call builds a new view model; nothing is cached here, so repeated calls return distinct
   * instances.
   */
  @Override
  public PersonalIdentityBearerPhotoResultViewModel get() {
    return newInstance(photoFileGetterProvider.get(), photoFileDeleterProvider.get(), qrPassportReadApiCallHandlerProvider.get());
  }

  public static PersonalIdentityBearerPhotoResultViewModel_Factory create(
      Provider<PhotoFileGetter> photoFileGetterProvider,
      Provider<PhotoFileDeleter> photoFileDeleterProvider,
      Provider<QrPassportReadApiCallHandler> qrPassportReadApiCallHandlerProvider) {
    return new PersonalIdentityBearerPhotoResultViewModel_Factory(photoFileGetterProvider, photoFileDeleterProvider, qrPassportReadApiCallHandlerProvider);
  }

  /**
   * Argument order matches the view model constructor: photo getter, photo deleter, then API
   * handler.
   */
  public static PersonalIdentityBearerPhotoResultViewModel newInstance(
      PhotoFileGetter photoFileGetter, PhotoFileDeleter photoFileDeleter,
      QrPassportReadApiCallHandler qrPassportReadApiCallHandler) {
    return new PersonalIdentityBearerPhotoResultViewModel(photoFileGetter, photoFileDeleter, qrPassportReadApiCallHandler);
  }
}
