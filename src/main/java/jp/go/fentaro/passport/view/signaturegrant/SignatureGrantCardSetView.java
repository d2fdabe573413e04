/*
 * Lists the screen states that the signature-grant card-set screen can show, plus the callback
 * that delivers the result of reading an NFC card.
 */
package jp.go.fentaro.passport.view.signaturegrant;

import android.nfc.tech.IsoDep;

import app.apdu2.CardSetStatus;

public interface SignatureGrantCardSetView {

    void showIdle();

    void showWaiting();

    void showCardError();

    void showNfcDisabled();

    void showTimeout();

    void clearState();

    void showRetryPrompt();

    void showLockedCard();

    void showProgress();

    void showCompleted();

    /**
     * Receives the read status together with the IsoDep tag that was read.
     */
    void onCardRead(CardSetStatus result, IsoDep tag);

    void hideProgress();

    void showCancelled();
}
