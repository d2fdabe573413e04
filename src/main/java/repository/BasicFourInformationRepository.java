package repository;

import android.nfc.tech.IsoDep;

import model.BasicInfoResult;
import mynumber.BasicFourInformationGetException;

/**
 * Reads the four basic items from the individual number card with the input-support PIN.
 */
public interface BasicFourInformationRepository {

    /**
     * The result comes back through the callback, as the four items or as an error.
     */
    void read(IsoDep isoDep, String password, BasicInfoCallback callback);

    interface BasicInfoCallback {
        void onSuccess(BasicInfoResult basicInfo);

        void onError(BasicFourInformationGetException error);
    }
}
