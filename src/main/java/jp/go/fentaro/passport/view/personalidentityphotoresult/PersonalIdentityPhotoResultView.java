/*
 * Lists the display operations a photo result screen must offer: progress, photo and button
 * visibility, dialogs, messages given by resource id, and navigation forward, back or closing the
 * screen.
 */
package jp.go.fentaro.passport.view.personalidentityphotoresult;

public interface PersonalIdentityPhotoResultView {
    void showProgress();

    void hideProgress();

    void showRetakeButton();

    void finishScreen();

    void showSaveError();

    void showPhoto();

    void hidePhoto();

    void showMessage(int resId);

    void showTitle();

    void navigateToNext();

    void navigateBack();

    void showConfirmButton();

    void hideConfirmButton();

    void showErrorDialog(String message);

    void showInfoDialog(String message);

    void showRetryButton();

    void showDefaultLayout();
}
