package repository;

import android.nfc.tech.IsoDep;

import model.MrzKeyPair;

/**
 * Reads a passport's IC chip with the key made from its MRZ.
 */
public interface PassportReadRepository {

    /**
     * The mrz is the key for the chip read. It is returned with the chip data on success.
     */
    void readPassport(IsoDep isoDep, String mrz, PassportReadCallback callback);

    interface PassportReadCallback {
        /** The read failed; the text is the reader's error code. */
        void onError(String errorMessage);

        void onSuccess(MrzKeyPair passportData);
    }
}
