/*
 * Receives a QuadText result together with a CardError.
 */
package app.nfc.card;

import app.model.CardError;
import app.model.QuadText;

public interface ResultCallback {
    void onResult(QuadText result, CardError error);
}
