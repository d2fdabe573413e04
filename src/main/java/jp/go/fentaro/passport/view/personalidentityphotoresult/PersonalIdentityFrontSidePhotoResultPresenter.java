package jp.go.fentaro.passport.view.personalidentityphotoresult;

public interface PersonalIdentityFrontSidePhotoResultPresenter {
    void onResume();

    void onPhotoReady();

    void onRetake();

    void onConfirm();

    void onClose();

    void onBack();
}
