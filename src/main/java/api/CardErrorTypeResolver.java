package api;

import jp.go.fentaro.passport.errortype.CardSurfaceAPReadErrorType;

/**
 * Maps an error code of the card-face application read to the screen's error type.
 */
public interface CardErrorTypeResolver {

    /**
     * Implementations define the result for a code they do not recognise.
     */
    CardSurfaceAPReadErrorType findErrorType(String errorCode);
}
