package repository;

import android.nfc.tech.IsoDep;

import model.CardReadEvent;
import model.IcChipData;

/**
 * Reads the card-face data with the card-face application, opened with reference number B.
 */
public interface CardSurfaceRepository {

    void readCardSurface(IsoDep isoDep, String combinationCode, CardSurfaceCallback callback);

    interface CardSurfaceCallback {
        void onSurfaceRead(IcChipData icChipData);

        /**
         * Read errors arrive as a CardReadEvent rather than as an exception.
         */
        void onSurfaceReadError(CardReadEvent cardReadEvent);
    }
}
