/*
 * Adapts IsoDepCardAccessor's combination-code read to CardIssueNumberRepository's callback. The
 * reader's error becomes a CardIssueNumberGetException, and the code's string becomes bytes.
 */
package repositories;

import android.nfc.tech.IsoDep;

import java.nio.charset.StandardCharsets;

import app.apdu2.CardIssueNumberGetException;
import nfc.IsoDepCardAccessor;
import repository.CardIssueNumberRepository;

/**
 * Reads the card's combination code through the card reader; the bytes are the code's text
 * (ASCII).
 */
public class CardIssueNumberRepositoryImpl implements CardIssueNumberRepository {
    private final IsoDepCardAccessor reader;

    public CardIssueNumberRepositoryImpl(IsoDepCardAccessor reader) {
        this.reader = reader;
    }

    @Override
    public void read(IsoDep isoDep, CardIssueNumberCallback callback) {
        reader.readCombination(isoDep, (combination, error) -> {
            if (error != null) {
                callback.onError(new CardIssueNumberGetException(error.getErrorCode(), error.getDetail()));
            } else {
                // US_ASCII gives one byte per character; any non-ASCII character would be encoded
                // as the replacement byte '?'.
                callback.onSuccess(combination.getValue().getBytes(StandardCharsets.US_ASCII));
            }
        });
    }
}
