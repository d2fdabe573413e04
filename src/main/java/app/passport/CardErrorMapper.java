/*
 * Maps "EA915-nnnn" error code strings to CardSurfaceAPReadErrorType values. The constructor fills
 * a table from each type to its code list once. findErrorType scans that table and falls back to
 * OTHER_ERROR for any code not listed, including null.
 */
package app.passport;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.CardErrorTypeResolver;
import jp.go.fentaro.passport.errortype.CardSurfaceAPReadErrorType;

public class CardErrorMapper implements CardErrorTypeResolver {
    /**
     * No code is listed under two types, so the iteration order of the HashMap does not change
     * which type is found.
     */
    private final Map<CardSurfaceAPReadErrorType, List<String>> errorCodes = new HashMap<>();

    public CardErrorMapper() {
        populateErrorCodes();
    }

    private void populateErrorCodes() {
        errorCodes.put(CardSurfaceAPReadErrorType.MY_NUMBER_CARD_IC_CHIP_CONNECTION_ERROR,
                Collections.singletonList("EA915-5001"));
        errorCodes.put(CardSurfaceAPReadErrorType.MY_NUMBER_CARD_IC_CHIP_COMMUNICATION_ERROR,
                Arrays.asList("EA915-5002", "EA915-5004", "EA915-5009", "EA915-5011", "EA915-5013", "EA915-5015", "EA915-5018"));
        errorCodes.put(CardSurfaceAPReadErrorType.COMMAND_EXECUTION_ERROR,
                Arrays.asList("EA915-5003", "EA915-5008", "EA915-5010", "EA915-5012", "EA915-5014", "EA915-5016", "EA915-5019"));
        errorCodes.put(CardSurfaceAPReadErrorType.MY_NUMBER_CARD_LOCK_ERROR,
                Collections.singletonList("EA915-5005"));
        errorCodes.put(CardSurfaceAPReadErrorType.PASSWORD_WRONG_ERROR,
                Collections.singletonList("EA915-5006"));
        errorCodes.put(CardSurfaceAPReadErrorType.ILLEGAL_MY_NUMBER_CARD_ERROR,
                Collections.singletonList("EA915-5020"));
    }

    @Override
    public CardSurfaceAPReadErrorType findErrorType(String errorCode) {
        // Linear scan, e.g. "EA915-5008" gives COMMAND_EXECUTION_ERROR and "EA915-5007" falls
        // through to OTHER_ERROR.
        for (Map.Entry<CardSurfaceAPReadErrorType, List<String>> entry : errorCodes.entrySet()) {
            if (entry.getValue().contains(errorCode)) return entry.getKey();
        }
        return CardSurfaceAPReadErrorType.OTHER_ERROR;
    }
}
