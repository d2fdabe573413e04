/*
 * Callbacks that a card-reading screen implements. They show and hide the waiting and loading
 * states and report each kind of failure. On success the screen receives the parsed
 * BasicInfoResult together with the password and the IsoDep connection.
 */
package jp.go.fentaro.passport.view.basicfourinformation;

import android.nfc.tech.IsoDep;

import model.BasicInfoResult;

public interface BasicFourInformationReadView {

    void showWaitingForCard();

    void hideWaitingForCard();

    void showCompleted();

    void showLoadingDialog();

    void hideLoadingDialog();

    void dismissDialog();

    void navigateNext();

    void showCardDetectError();

    void showNfcDisabled();

    void showTimeout();

    void showRetryDialog();

    void showAccessError();

    void showCardNotSupported();

    void showReadError();

    void showInvalidCard();

    void clearCard();

    void showPasswordError();

    void showUnexpectedError();

    void onCardRead(BasicInfoResult cardData, String password, IsoDep isoDep);
}
