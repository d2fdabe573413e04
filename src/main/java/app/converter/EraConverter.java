package app.converter;

import jp.go.fentaro.passport.constants.BirthdayConst;
import jp.go.fentaro.passport.errortype.ReferenceNumberBInputViewErrorType;

/**
 * Turns a yyyyMMdd birthday into the Japanese-era yyMMdd string of the birthday's pattern.
 */
public interface EraConverter {

    /**
     * The outcome comes through the callback as the era string, an unknown year, or an input error
     * type.
     */
    void convert(String birthday, BirthdayConst.Pattern pattern, Callback callback);

    interface Callback {
        void onResult(String japaneseEra);

        void onUnknownYear();

        void onError(ReferenceNumberBInputViewErrorType errorType);
    }
}
