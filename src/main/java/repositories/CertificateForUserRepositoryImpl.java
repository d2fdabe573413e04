package repositories;

import android.nfc.tech.IsoDep;

import android.content.Context;

import app.apdu2.BasicFourInformation;
import app.common.HexUtil;
import jp.go.fentaro.mpa.R;
import jp.go.fentaro.mpa.domain.usecase.ApplicationState;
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
        // An error wins: the result is only read when error is null, and each outcome reaches the
        // callback once per reader reply.
        reader.readCertificateAndSignatures(isoDep, password, hashValues, (result, error) -> {
            if (error != null) {
                // The code is mapped to this step's prefix and the tries left are passed on.
                // Detail bytes become hex text, or null when the reader gave none.
                callback.onError(new CertificateForUserGetException(toGetErrorCode(error.getErrorCode()), error.getRetryCount(),
                        error.getDetail() != null ? HexUtil.toHexString(error.getDetail()) : null));
            } else {
                callback.onSuccess(new BasicFourInformation(result.getCert(), result.getSignatures()));
            }
        });
    }

    /**
     * The card reader's error codes, as the codes CertificateForUserGetErrorType reads.
     */
    private static String toGetErrorCode(String code) {
        return toJpkiErrorCode(code, "M.ERR.F_JLA_JPK_21", R.string.err_auth_pin_incorrect, R.string.err_auth_pin_locked,
                R.string.err_auth_command_failed);
    }

    /**
     * The card reader's error codes, as the codes of a JPKI step's error type (prefix ".2" wrong PIN
     * or password with the tries left, ".3" locked, ".4" command failure); other codes pass as they are.
     */
    static String toJpkiErrorCode(String code, String prefix, int incorrect, int locked, int failed) {
        // Without an application context the resource texts can't be read, so the code passes
        // unmapped. A null code passes as null.
        Context context = ApplicationState.getAppContext();
        if (context == null || code == null) {
            return code;
        }
        // If two resources held the same text, the first check here would win.
        if (code.equals(context.getString(incorrect))) {
            return prefix + ".2";
        } else if (code.equals(context.getString(locked))) {
            return prefix + ".3";
        } else if (code.equals(context.getString(failed))) {
            return prefix + ".4";
        }
        return code;
    }
}
