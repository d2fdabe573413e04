package jp.go.fentaro.passport.view.personalidentityphotoshoot;

import photostorage.PhotoFileDeleter;
import photostorage.PhotoFileSaver;

import dagger.internal.Factory;

/**
 * Builds the view model from the two providers, calling get() on each provider every time a view
 * model is created.
 */
public final class PersonalIdentityBackSidePhotoShootViewModel_Factory implements Factory<PersonalIdentityBackSidePhotoShootViewModel> {
    private final w5.a_2<PhotoFileSaver> photoFileSaverProvider;
    private final w5.a_2<PhotoFileDeleter> photoFileDeleterProvider;

    public PersonalIdentityBackSidePhotoShootViewModel_Factory(w5.a_2<PhotoFileSaver> photoFileSaverProvider, w5.a_2<PhotoFileDeleter> photoFileDeleterProvider) {
        this.photoFileSaverProvider = photoFileSaverProvider;
        this.photoFileDeleterProvider = photoFileDeleterProvider;
    }

    public static PersonalIdentityBackSidePhotoShootViewModel_Factory create(w5.a_2<PhotoFileSaver> photoFileSaverProvider, w5.a_2<PhotoFileDeleter> photoFileDeleterProvider) {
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
