/*
 * Receives the result of a card read: an error string, or the detected IsoDep tag.
 */
package nfc.reader;

import android.nfc.tech.IsoDep;

public interface ReadCallback {

    void onError(String error);

    void onCardDetected(IsoDep adpt);

}
