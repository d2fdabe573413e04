/*
 * Adapts IsoDepCardAccessor's signature call to SignatureGrantRepository. The certificate and the
 * per-hash signatures come back as CardSetStatus. Failures carry the reader's error code, mapped
 * to M.ERR.F_JLA_JPK_20 codes, together with the retry count inside a CommandBuilder.
 */
package repositories;

import android.nfc.tech.IsoDep;

import app.apdu2.CardSetStatus;
import command.CommandBuilder;
import jp.go.fentaro.mpa.R;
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
                callback.onError(new CommandBuilder(toGetErrorCode(error.getErrorCode()), error.getRetryCount()));
            } else {
                callback.onSuccess(new CardSetStatus(result.getCert(), result.getSignatures()));
            }
        });
    }

    /**
     * The card reader's error codes, as the codes SignatureGrantICCardSetErrorType reads.
     */
    private static String toGetErrorCode(String code) {
        // Shares the mapping with the user-certificate repository. For example, the string of
        // err_sig_pin_locked becomes "M.ERR.F_JLA_JPK_20.3", while an unmatched code or a missing
        // app context leaves the code unchanged.
        return CertificateForUserRepositoryImpl.toJpkiErrorCode(code, "M.ERR.F_JLA_JPK_20", R.string.err_sig_pin_incorrect,
                R.string.err_sig_pin_locked, R.string.err_sig_command_failed);
    }
}
