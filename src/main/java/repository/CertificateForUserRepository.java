package repository;

import android.nfc.tech.IsoDep;

import app.apdu2.BasicFourInformation;
import mynumber.CertificateForUserGetException;

/**
 * Reads the user-authentication certificate from the individual number card and signs the hash
 * values with its user-authentication key (PIN).
 */
public interface CertificateForUserRepository {

    /**
     * The password is the user-authentication PIN. Errors carry the mapped code, the tries left
     * and the reader's detail as hex.
     */
    void read(IsoDep isoDep, String password, byte[][] hashValues, BasicFourInformationCallback callback);

    interface BasicFourInformationCallback {
        void onError(CertificateForUserGetException exception);

        /** The certificate (getData) and one signature per hash value (getDataArray). */
        void onSuccess(BasicFourInformation information);
    }
}
