/*
 * Calls the view model makes back into the birthday screen: error dialogs chosen by message
 * resource, opening the plain or QR card set screen, a calendar confirmation, and forwarding card
 * set results to the caller.
 */
package jp.go.fentaro.passport.view.cardsurfaceinformation;

import android.content.Intent;

/**
 * View for ReferenceNumberBInputActivity
 */
public interface ReferenceNumberBInputView {
    void onActivityResultOk(Intent data);

    void showErrorDialog(int messageResId);

    void openCardSurfaceAPCardSet(String displayDate);

    void showBirthdayMappingErrorDialog(int messageResId);

    void showEraNameErrorDialog(int messageResId);

    void showCalendarSelectionDialog();

    void finishWithRetry();

    void finishWithNetworkError();

    void openQrCardSurfaceAPCardSet(String displayDate);

    void openChatbot();
}
