/*
 * Dagger factory that builds the back-side capture ViewModel from a saver and a deleter. get()
 * pulls both from their providers on every call and constructs a new ViewModel, so each call
 * yields a separate instance. newInstance builds one directly from given objects, and create wraps
 * the two providers.
 */
package jp.go.fentaro.passport.view.personalidentityphotoshoot;

import photo.PhotoFileDeleter;
import photo.PhotoFileSaver;

import dagger.internal.Factory;

public final class PersonalIdentityBackSidePhotoShootViewModel_Factory implements Factory<PersonalIdentityBackSidePhotoShootViewModel> {
    /**
     * Providers are stored instead of instances so the dependencies are resolved at each get().
     */
    private final javax.inject.Provider<PhotoFileSaver> photoFileSaverProvider;
    private final javax.inject.Provider<PhotoFileDeleter> photoFileDeleterProvider;

    public PersonalIdentityBackSidePhotoShootViewModel_Factory(javax.inject.Provider<PhotoFileSaver> photoFileSaverProvider, javax.inject.Provider<PhotoFileDeleter> photoFileDeleterProvider) {
        this.photoFileSaverProvider = photoFileSaverProvider;
        this.photoFileDeleterProvider = photoFileDeleterProvider;
    }

    public static PersonalIdentityBackSidePhotoShootViewModel_Factory create(javax.inject.Provider<PhotoFileSaver> photoFileSaverProvider, javax.inject.Provider<PhotoFileDeleter> photoFileDeleterProvider) {
        return new PersonalIdentityBackSidePhotoShootViewModel_Factory(photoFileSaverProvider, photoFileDeleterProvider);
    }

    public static PersonalIdentityBackSidePhotoShootViewModel newInstance(PhotoFileSaver photoFileSaver, PhotoFileDeleter photoFileDeleter) {
        return new PersonalIdentityBackSidePhotoShootViewModel(photoFileSaver, photoFileDeleter);
    }

    @Override
    public PersonalIdentityBackSidePhotoShootViewModel get() {
        return newInstance(photoFileSaverProvider.get(), photoFileDeleterProvider.get());
    }
}
