/*
 * Receives a Utf8Text result together with a CardError.
 */
package app.nfc.card;

import app.model.CardError;
import app.model.Utf8Text;

public interface DataCallback {
    void onData(Utf8Text data, CardError error);
}
