package jp.go.fentaro.passport.view.personalidentityphotoresult;

/**
 * Callbacks that a back-side result ViewModel sends to its screen.
 */
public interface PersonalIdentityBackSidePhotoResultPresenter {
    void onPhotoReady();
    void onRetake();
    void onConfirm();
    void onClose();
    void onBack();
    void onQrPhotoReady();
}
