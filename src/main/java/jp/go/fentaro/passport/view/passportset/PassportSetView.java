/*
 * Declares every screen action that PassportSetViewModel drives: launching intents, resetting the
 * screen, progress, error dialogs selected by a string resource id or carrying a sub-message, the
 * MRZ scan screens, and starting a chip read over an IsoDep link.
 */
package jp.go.fentaro.passport.view.passportset;

import android.content.Intent;
import android.nfc.tech.IsoDep;

public interface PassportSetView {
  void startIntent(Intent intent);

  void resetScreen();

  void showProgress();

  void hideProgress();

  void showDetectionTimeout();

  void showReadRetry();

  void showInvalidRequestError();

  void showQrReuseError();

  void showGeneralError();

  /**
   * The view model passes the raw error string as subMessage; the HTTP variants receive the
   * numeric status as text, such as "503".
   */
  void showGenericError(String subMessage);

  void showIllegalPassportError(String subMessage);

  void showMrzInvalidError(String subMessage);

  void showCommandExecutionError(String subMessage);

  void showInvalidAccessKeyError();

  void showAccessKeyExpiredError();

  void showHttpError(String subMessage);

  void showServiceUnavailableError(String subMessage);

  void showQrFlowError(String subMessage);

  void showErrorDialog(int messageResID);

  void showCancelDialog();

  void showMrzScanScreen();

  void showQrMrzScanScreen();

  void showIcChipErrorDialog(int messageResId);

  void showNfcSettingError(int messageResId);

  void showIcChipCommunicationError(String subMessage);

  void showIcChipConnectionError(String subMessage);

  void showErrorMessageResId(int messageResId);

  void showCanceledMessage();

  void showIcChipDetected();

  void showIcChipRetry();

  /**
   * processQrPassportData calls this with four fields parsed from QR data and the last posted
   * IsoDep, which is null if no chip has been detected yet.
   */
  void startPassportReadWithMrzData(String surName, String givenName, String passportNo, String expiry, IsoDep isoDep);

  /**
   * Called once the read-complete request succeeds, with the stored IsoDep.
   */
  void startIcChipCommunication(IsoDep isoDep);
}
