/*
 * Callbacks that drive the back-side photo shoot screen through camera start-up and failure,
 * capture, retake, selection, confirmation and cancellation, plus message display and guide
 * visibility.
 */
package jp.go.fentaro.passport.view.personalidentityphotoshoot;

public interface PersonalIdentityBackSidePhotoShootView {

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
