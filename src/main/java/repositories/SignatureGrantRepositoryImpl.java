package repositories;

import android.content.Context;
import android.nfc.tech.IsoDep;

import app.apdu2.CardSetStatus;
import command.CommandBuilder;
import jp.go.fentaro.mpa.R;
import jp.go.fentaro.mpa.domain.usecase.ApplicationState;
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
     * The card reader's error codes, as the codes SignatureGrantICCardSetErrorType reads (".2" wrong
     * password with the tries left, ".3" locked, ".4" command failure); other codes pass as they are.
     */
    private static String toGetErrorCode(String code) {
        Context context = ApplicationState.getAppContext();
        if (context == null || code == null) {
            return code;
        }
        if (code.equals(context.getString(R.string.err_sig_pin_incorrect))) {
            return "M.ERR.F_JLA_JPK_20.2";
        } else if (code.equals(context.getString(R.string.err_sig_pin_locked))) {
            return "M.ERR.F_JLA_JPK_20.3";
        } else if (code.equals(context.getString(R.string.err_sig_command_failed))) {
            return "M.ERR.F_JLA_JPK_20.4";
        }
        return code;
    }
}
