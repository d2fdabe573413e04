/*
 * Declares the photo-loading and user events that the front-side photo result screen reports to
 * its presenter.
 */
package jp.go.fentaro.passport.view.personalidentityphotoresult;

public interface PersonalIdentityFrontSidePhotoResultPresenter {
    void onPhotoReady();

    void onQrPhotoReady();

    void onRetake();

    void onConfirm();

    void onClose();

    void onBack();
}
