/*
 * Receives a CardError as the response to a request.
 */
package app.nfc.card;

import app.model.CardError;

public interface ResponseCallback {
    void onResponse(CardError error);
}
