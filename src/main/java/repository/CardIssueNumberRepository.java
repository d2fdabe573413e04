package repository;

import android.nfc.tech.IsoDep;

import app.apdu2.CardIssueNumberGetException;

/**
 * Reads the card's combination code (the value the application server ties the card steps
 * together with) from the individual number card.
 */
public interface CardIssueNumberRepository {

    void read(IsoDep isoDep, CardIssueNumberCallback callback);

    interface CardIssueNumberCallback {
        /**
         * Receives the combination code as raw bytes, not yet turned into text.
         */
        void onSuccess(byte[] bytes);

        void onError(CardIssueNumberGetException exception);
    }
}
