/*
 * Runs AccessEPassport.readEPassport on the device-IO executor with the MRZ, then posts the result
 * to the main thread. Success pairs the chip data with the same MRZ in a MrzKeyPair; an
 * EPassException yields only its error code.
 */
package repositories;

import android.nfc.tech.IsoDep;

import jp.go.fentaro.passport.util.AppExecutors;
import jp.go.solletor.f_jla_eps.AccessEPassport;
import jp.go.solletor.f_jla_eps.exception.EPassException;
import model.MrzKeyPair;
import repository.PassportReadRepository;

/**
 * Reads the passport's chip off the main thread with the ePassport reader and hands the result
 * back on the main thread.
 */
public class PassportReadRepositoryImpl implements PassportReadRepository {
    private final AccessEPassport accessEPassport;
    private final AppExecutors appExecutors;

    public PassportReadRepositoryImpl(AccessEPassport accessEPassport, AppExecutors appExecutors) {
        this.accessEPassport = accessEPassport;
        this.appExecutors = appExecutors;
    }

    @Override
    public void readPassport(IsoDep isoDep, String mrz, PassportReadCallback callback) {
        appExecutors.getDeviceIOExecutor().execute(() -> {
            try {
                String icChipData = accessEPassport.readEPassport(isoDep, mrz);
                appExecutors.getMainThreadExecutor().execute(
                        () -> callback.onSuccess(new MrzKeyPair(icChipData, mrz)));
            } catch (EPassException e) {
                // Only EPassException is caught here, and the callback gets its error code rather
                // than the exception.
                appExecutors.getMainThreadExecutor().execute(() -> callback.onError(e.getErrorCode()));
            }
        });
    }
}
