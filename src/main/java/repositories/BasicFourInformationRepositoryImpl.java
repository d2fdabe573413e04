package repositories;

import android.nfc.tech.IsoDep;

import app.common.HexUtil;
import app.model.CardError;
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
        reader.readBasicInfoData(isoDep, password, (result, error) -> {
            if (error != null) {
                callback.onError(toException(error));
            } else {
                callback.onSuccess(new BasicInfoResult(result.getFirst(), result.getSecond(), result.getThird(), result.getFourth()));
            }
        });
    }

    static BasicFourInformationGetException toException(CardError error) {
        return new BasicFourInformationGetException(error.getErrorCode(), error.getRetryCount(),
                error.getDetail() != null ? HexUtil.toHexString(error.getDetail()) : null);
    }
}
