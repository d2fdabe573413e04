/*
 * Receives a CardError alone, with no accompanying result value.
 */
package app.nfc.card;

import app.model.CardError;

public interface ErrorCallback {
    void onError(CardError error);
}
