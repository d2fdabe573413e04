/*
 * Receives a CardError reported as a status.
 */
package app.nfc.card;

import app.model.CardError;

public interface StatusCallback {
    void onStatus(CardError status);
}
