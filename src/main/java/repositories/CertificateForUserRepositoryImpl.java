package repositories;

import android.nfc.tech.IsoDep;

import app.apdu2.BasicFourInformation;
import app.common.HexUtil;
import mynumber.CertificateForUserGetException;
import nfc.IsoDepCardAccessor;
import repository.CertificateForUserRepository;

/**
 * Reads the user-authentication certificate and signs the hash values with the card reader.
 */
public class CertificateForUserRepositoryImpl implements CertificateForUserRepository {
    private final IsoDepCardAccessor reader;

    public CertificateForUserRepositoryImpl(IsoDepCardAccessor reader) {
        this.reader = reader;
    }

    @Override
    public void read(IsoDep isoDep, String password, byte[][] hashValues, BasicFourInformationCallback callback) {
        reader.readCertificateAndSignatures(isoDep, password, hashValues, (result, error) -> {
            if (error != null) {
                callback.onError(new CertificateForUserGetException(error.getErrorCode(), error.getRetryCount(),
                        error.getDetail() != null ? HexUtil.toHexString(error.getDetail()) : null));
            } else {
                callback.onSuccess(new BasicFourInformation(result.getCert(), result.getSignatures()));
            }
        });
    }
}
