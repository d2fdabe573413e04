/*
 * Callbacks the view model uses to close the sign photo screen or to show one of its dialogs.
 */
package jp.go.fentaro.passport.view.signphotoshoot;

public interface SignPhotoShootView {

    void cancel();

    void showCameraError();

    void finishWithSuccess();

    void showStorageError();

    void showResizeError();

    void showTempFileError();

    void showNoticeDialog();
}
