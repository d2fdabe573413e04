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

    void showAbortError(String message);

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

    void showRefreshDialog(int messageResId);

    void showInfoMessage(String message);

    void showChatbotError(String s);

    void showErrorAlert(int messageResId);

    void showRetryOrChatbot(int messageResId);

    void showErrorWithRetry(String message);

    void showRetryOrChatbotMessage(int generalUnknownErrorMessage);

    // The view model reports under the names below; each one maps to the screen call above that
    // shows that case.

    default void showProgress() { showLoading(); }

    default void hideProgress() { hideLoading(); }

    /** A tag was detected: user exits stay blocked while the card is read. */
    default void showCardDetected() { pauseInteraction(); }

    default void endReading() { resumeInteraction(); }

    default void proceedWithQrFlow(IcChipData icChipData, String combinationCode) { completeReading(icChipData, combinationCode); }

    default void showCardSurfaceInformation(IcChipData icChipData, String combinationCode, IsoDep isoDep) { finishWithReadResult(icChipData, combinationCode, isoDep); }

    default void completeCardSurfaceRead(IsoDep isoDep) { waitForCardRead(isoDep); }

    // Wrong password: the screen ends with result 0 so the password can be entered again.
    default void showPasswordWrongAbove2TimesError(String errorCode) { showFatalError(errorCode); }

    default void showPasswordWrongError(String errorCode) { showAbortError(errorCode); }

    // Card surface read errors that go back to detection.
    default void showCardSurfaceConnectionError(String errorCode) { showNotice(errorCode); }

    default void showCardSurfaceCommunicationError(String errorCode) { showInfoMessage(errorCode); }

    default void showCardSurfaceCommandError(String errorCode) { showChatbotError(errorCode); }

    default void showCardLockError(String errorCode) { showErrorWithRetry(errorCode); }

    // Read errors with the chatbot; its return handles the last error code again.
    default void showIllegalCardError(String errorCode) { showErrorWithChatbot(errorCode); }

    default void showCardSurfaceReadError(String errorCode) { showRetryDialog(errorCode); }

    // HTTP errors of the read-complete call, shown with the status code.
    default void showServiceUnavailableError(String httpStatusCode) { showReadErrorDialog(httpStatusCode); }

    default void showHttpError(String httpStatusCode) { showRetryChatbotDialog(httpStatusCode); }

    // Issue number and IC chip errors that go back to detection.
    default void showIcChipConnectionError(int messageResId) { showAlert(messageResId); }

    default void showIcChipCommunicationError(int messageResId) { showErrorMessage(messageResId); }

    default void showCommandExecutionError(int messageResId) { showRefreshDialog(messageResId); }

    default void showIcChipDetectionError(int messageResId) { showErrorAlert(messageResId); }

    default void showNfcReaderModeError(int messageResId) { showRetryOrChatbotMessage(messageResId); }

    default void showOtherError(int messageResId) { showRetryOrChatbot(messageResId); }

    // Errors of the QR read-complete API.
    default void showApiErrorMessage(int messageResId) { showChoiceDialog(messageResId); }

    default void showAccessKeyExpiredError() { showConfirmNavigate(); }

    default void showGeneralError() { showMessageDialog(); }

    default void showQrReuseError() { promptFinishDialog(); }

    default void showInvalidAccessKeyError() { showCancelDialog(); }

    default void showInvalidRequestError() { showCheckDialog(); }

    default void showConnectionFailedError() { showSystemError(); }

    /** The request timed out: offers to send the read-complete request again. */
    default void showRequestFailedError() { showConfirmRetry(); }
}
