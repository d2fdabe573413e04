package repositories;

import android.nfc.tech.IsoDep;

import app.apdu2.CardSetStatus;
import command.CommandBuilder;
import nfc.IsoDepCardAccessor;
import repository.SignatureGrantRepository;

/**
 * Signs the hash values with the card's signature key through the card reader.
 */
public class SignatureGrantRepositoryImpl implements SignatureGrantRepository {
    private final IsoDepCardAccessor reader;

    public SignatureGrantRepositoryImpl(IsoDepCardAccessor reader) {
        this.reader = reader;
    }

    @Override
    public void authenticate(IsoDep isoDep, String password, byte[][] hashValues, SignatureGrantCallback callback) {
        reader.getCertificateAndSignatures(isoDep, password, hashValues, (result, error) -> {
            if (error != null) {
                callback.onError(new CommandBuilder(error.getErrorCode(), error.getRetryCount()));
            } else {
                callback.onSuccess(new CardSetStatus(result.getCert(), result.getSignatures()));
            }
        });
    }
}
