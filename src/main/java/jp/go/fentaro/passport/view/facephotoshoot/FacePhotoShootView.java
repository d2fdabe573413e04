/*
 * Callbacks the ViewModel uses to end the screen or show one dialog per error kind;
 * FacePhotoShootActivity implements them.
 */
package jp.go.fentaro.passport.view.facephotoshoot;

public interface FacePhotoShootView {
    void onCancelled();
    void onSuccess();
    void showExtraStorageError();
    void showCameraLaunchError();
    void showCameraPermissionDialog();
    void showResizeError();
    void showTempSaveError();
}
