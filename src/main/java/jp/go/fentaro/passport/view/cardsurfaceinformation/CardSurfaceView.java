package jp.go.fentaro.passport.view.cardsurfaceinformation;

import android.nfc.tech.IsoDep;

import model.IcChipData;

/**
 * view of card surface
 */
public interface CardSurfaceView {
    /**
     * Delivers the chip data read from the card together with the login id.
     */
    void completeReading(IcChipData iCData, String loginId);

    void showLoading();

    void hideLoading();

    void showAlert(int resId);

    void pauseInteraction();

    void resumeInteraction();

    void showFatalError(String message);

    void showConfirmNavigate();

    void waitForCardRead(IsoDep iso);

    void showMessageDialog();

    void showChoiceDialog(int messageResId);

    void showCheckDialog();

    void showCancelDialog();

    void showMessageAndClose(String message);

    void showConfirmRetry();

    void promptFinishDialog();

    void showReadErrorDialog(String message);

    /**
     * Returns the read chip data along with the preset birthday and the IsoDep tag to the caller.
     */
    void finishWithReadResult(IcChipData data, String presetBirthday, IsoDep intentData);

    void showRetryChatbotDialog(String messageForChatbot);

    void showErrorWithChatbot(String messageForChatbot);

    void showSystemError();

    void showNotice(String message);

    void showErrorMessage(int messageResId);

    void showRetryDialog(String message);

    void showStatusMessage(int messageResId);

    void showInfoMessage(String message);

    void showChatbotError(String s);

    void showErrorAlert(int messageResId);

    void showRetryOrChatbot(int messageResId);

    void showErrorWithRetry(String message);

    void showMessageWithOk(int generalUnknownErrorMessage);
}
