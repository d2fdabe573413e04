package api;

import jp.go.fentaro.passport.errortype.PassportSetViewErrorType;

/**
 * Maps an error code of the passport chip read to the passport-set screen's error type.
 */
public interface ErrorCodeLookup {

    /**
     * Implementations define the result for a code they do not recognise.
     */
    PassportSetViewErrorType findErrorType(String code);
}
