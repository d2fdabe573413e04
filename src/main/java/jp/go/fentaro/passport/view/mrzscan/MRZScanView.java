/*
 * Callbacks the MRZ scan view model drives on its screen: scanned MRZ lines and passport results,
 * progress, navigation, and the many error displays that MRZScanViewModel picks from API codes,
 * HTTP statuses, camera errors and MRZ errors.
 */
package jp.go.fentaro.passport.view.mrzscan;

import android.content.Intent;

import jp.go.fentaro.passport.model.MRZStringsModel;

public interface MRZScanView {
    /**
     * Receives the two MRZ lines separately, as MRZScanViewModel passes them for the MRZ_SCAN
     * transition.
     */
    void showMrzStrings(String MRZUpperString, String MRZLowerString);

    void startCameraPreview();

    void showPassportScanResult(MRZStringsModel mrzStringsModel);

    void clearMessages();

    void showErrorMessage(String errorMessage);

    void navigateToPassportSet();

    void navigateBack();

    void showRetryDialog();

    void showProgress();

    void hideProgress();

    void showInvalidAccessKeyError();

    void showAccessKeyExpiredError();

    void showInvalidRequestError();

    /**
     * Takes a string resource id rather than text; MRZScanViewModel passes an R.string value here.
     */
    void showErrorResource(int errorMessageId);

    void showQrPassportResult(MRZStringsModel mrzStringsModel);

    void showQrMrzResult(MRZStringsModel mrzStringsModel);

    void showGeneralError();

    void showQrReusedError();

    void handleScanResult(Intent intent);

    void showReadSuccess();

    void showTimeoutError();

    void showMrzCameraError(int errorResId);

    void showPassportSetCameraError(int errorResId);

    void closeScreen();

    void showServerError(String message);

    void showHttpError(String message);
}
