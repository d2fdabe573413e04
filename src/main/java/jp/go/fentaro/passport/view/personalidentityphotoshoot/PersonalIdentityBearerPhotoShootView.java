/*
 * Callbacks that drive the bearer photo shoot screen through camera start-up and failure, capture,
 * retake, selection and confirmation, plus message display and guide visibility.
 */
package jp.go.fentaro.passport.view.personalidentityphotoshoot;

public interface PersonalIdentityBearerPhotoShootView {

    public void onCameraReady();

    public void onCameraError();

    public void onPhotoCaptured();

    public void onPhotoRetake();

    public void showMessage(int messageId);

    public void showErrorMessage(int messageId);

    public void onPhotoConfirmed();

    public void setGuideVisibility(int visibility);

    public void onQrPhotoConfirmed();

    public void onPhotoSelected();

}
