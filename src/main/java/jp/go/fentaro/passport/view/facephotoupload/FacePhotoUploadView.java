/*
 * Callbacks the view model uses to make the upload screen navigate, finish, or show one of its
 * error dialogs.
 */
package jp.go.fentaro.passport.view.facephotoupload;

public interface FacePhotoUploadView {
    void showResultScreen();

    void onCancelled();

    void showFileSizeError();

    void showStorageError();

    void showPixelSizeError();

    void showNotFileError();

    void showTemporaryFileError();
}
