/*
 * Callbacks that move the front-side photo shoot screen through camera readiness or error,
 * capture, retake, selection, confirmation and cancellation, and that show messages or set guide
 * visibility.
 */
package jp.go.fentaro.passport.view.personalidentityphotoshoot;

public interface PersonalIdentityFrontSidePhotoShootView {

    public void onCameraReady();

    public void onCameraError();

    public void onPhotoCaptured();

    public void onPhotoRetake();

    public void onCancelled();

    public void showMessage(int messageId);

    public void showErrorMessage(int messageId);

    public void onPhotoConfirmed();

    public void setGuideVisibility(int visibility);

    public void onQrPhotoConfirmed();

    public void onPhotoSelected();

}
