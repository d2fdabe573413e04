package repositories;

import android.content.Context;
import android.nfc.tech.IsoDep;

import app.common.HexUtil;
import app.model.CardError;
import jp.go.fentaro.mpa.R;
import jp.go.fentaro.mpa.domain.usecase.ApplicationState;
import model.BasicInfoResult;
import mynumber.BasicFourInformationGetException;
import nfc.IsoDepCardAccessor;
import repository.BasicFourInformationRepository;

/**
 * Reads the four basic items with the card reader; the reader hands the result back on the main
 * thread.
 */
public class BasicFourInformationRepositoryImpl implements BasicFourInformationRepository {
    private final IsoDepCardAccessor reader;

    public BasicFourInformationRepositoryImpl(IsoDepCardAccessor reader) {
        this.reader = reader;
    }

    @Override
    public void read(IsoDep isoDep, String password, BasicInfoCallback callback) {
        // The error is checked first; result is read only when there is no error.
        reader.readBasicInfoData(isoDep, password, (result, error) -> {
            if (error != null) {
                callback.onError(toException(error));
            } else {
                // The places are read in the order IsoDepCardAccessor fills QuadText: card ID,
                // signature, serial, expiry.
                callback.onSuccess(new BasicInfoResult(result.getFirst(), result.getSecond(), result.getThird(), result.getFourth()));
            }
        });
    }

    /**
     * The tries count passes through unchanged, -1 included. The raw response is hex-encoded, and
     * a null detail stays null.
     */
    static BasicFourInformationGetException toException(CardError error) {
        return new BasicFourInformationGetException(toGetErrorCode(error.getErrorCode()), error.getRetryCount(),
                error.getDetail() != null ? HexUtil.toHexString(error.getDetail()) : null);
    }

    /**
     * The card reader's error codes, as the codes BasicFourInformationGetErrorType reads (".1" and
     * ".4" communication, ".2" wrong PIN with the tries left, ".3" locked, ".5" command failure);
     * other codes (e.g. M.ERR.COM.4, the connection) pass as they are.
     */
    private static String toGetErrorCode(String code) {
        // Codes are compared as text against this app's string resources. Each mapping works only
        // while these strings hold the same texts the card reader put into CardError. With no
        // context or no code, the value passes unchanged.
        Context context = ApplicationState.getAppContext();
        if (context == null || code == null) {
            return code;
        }
        if (code.equals(context.getString(R.string.err_card_io))) {
            return "M.ERR.F_JLA_CIS_02.1";
        } else if (code.equals(context.getString(R.string.err_basic_info_pin_incorrect))) {
            return "M.ERR.F_JLA_CIS_02.2";
        } else if (code.equals(context.getString(R.string.err_basic_info_pin_locked))) {
            return "M.ERR.F_JLA_CIS_02.3";
        } else if (code.equals(context.getString(R.string.err_basic_info_failed))) {
            return "M.ERR.F_JLA_CIS_02.4";
        } else if (code.equals(context.getString(R.string.err_basic_info_select_failed))
                || code.equals(context.getString(R.string.err_basic_info_read_failed))) {
            return "M.ERR.F_JLA_CIS_02.5";
        }
        return code;
    }
}
