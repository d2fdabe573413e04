package repository;

import android.nfc.tech.IsoDep;

import app.apdu2.CardSetStatus;
import command.CommandBuilder;

/**
 * Signs the hash values with the individual number card's signature key (signature password).
 */
public interface SignatureGrantRepository {

    void authenticate(IsoDep isoDep, String password, byte[][] hashValues, SignatureGrantCallback callback);

    interface SignatureGrantCallback {
        /**
         * The error carries the mapped error code and the tries left for the signature password.
         */
        void onError(CommandBuilder error);

        /** The signature certificate and one signature per hash value. */
        void onSuccess(CardSetStatus result);
    }
}
