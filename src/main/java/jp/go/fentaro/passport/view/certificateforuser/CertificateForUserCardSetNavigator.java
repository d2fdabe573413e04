/*
 * Screen callbacks for the card-set flow: read start, PIN entry and lock, loading and NFC prompts,
 * error, timeout and result states, plus processCardRead, which takes the read information, the
 * entered PIN and the IsoDep connection.
 */
package jp.go.fentaro.passport.view.certificateforuser;

import android.nfc.tech.IsoDep;

import app.apdu2.BasicFourInformation;

public interface CertificateForUserCardSetNavigator {
    void showCardReadStart();
    void showCardReadError();
    void showPinLocked();
    void showInputPin();
    void showCardReadComplete();
    void showRetry();
    void showConfirm();
    void showAuthenticating();
    void showLoading();
    void hideLoading();
    void showNfcPrompt();
    void showHelp();
    void showCardNotFound();
    void processCardRead(BasicFourInformation basicFourInformation, String pin, IsoDep nfcDep);
    void showTimeout();
    void showCancel();
    void showSuccess();
}
