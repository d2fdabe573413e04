/*
 * Maps passport reader error code strings to a PassportSetViewErrorType and falls back to
 * OTHER_ERROR for any code not listed. The table is filled once in the constructor and is only
 * read afterwards by findErrorType.
 */
package app.passport;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ErrorCodeLookup;
import jp.go.fentaro.passport.errortype.PassportSetViewErrorType;

/**
 * エラーコードからエラー種類を取得する関連情報を提供する
 */
public class ErrorCodeLookupImpl implements ErrorCodeLookup {

    /**
     * Each error type owns a fixed list of codes, and no code appears under two types, so the
     * unordered HashMap iteration cannot change which type a code resolves to.
     */
    private final Map<PassportSetViewErrorType, List<String>> codesByErrorType = new HashMap<>();

    public ErrorCodeLookupImpl() {
        initCodes();
    }

    private void initCodes() {
        codesByErrorType.put(PassportSetViewErrorType.PASSPORT_IC_CHIP_CONNECTION_ERROR, Arrays.asList(
                "EA815-4912", "EA815-4922", "EA815-4933"));
        codesByErrorType.put(PassportSetViewErrorType.PASSPORT_IC_CHIP_COMMUNICATION_ERROR, Arrays.asList(
                "EA815-4913", "EA815-4952", "EA815-4962", "EA815-49Z2", "EA815-4982"));
        codesByErrorType.put(PassportSetViewErrorType.COMMAND_EXECUTION_ERROR, Arrays.asList(
                "EA815-4914", "EA815-4953", "EA815-4963", "EA815-49Z3", "EA815-4983"));
        codesByErrorType.put(PassportSetViewErrorType.INVALID_MRZ_STRING_ERROR, Collections.singletonList("EA815-4924"));
        codesByErrorType.put(PassportSetViewErrorType.ILLEGAL_PASSPORT_ERROR, Arrays.asList(
                "EA815-4935", "EA815-4943", "EA815-4955"));
    }

    @Override
    public PassportSetViewErrorType findErrorType(String code) {
        for (Map.Entry<PassportSetViewErrorType, List<String>> entry : codesByErrorType.entrySet()) {
            if (entry.getValue().contains(code))
                return entry.getKey();
        }
        // Reached for unlisted codes and also for null, since contains on these lists returns
        // false for null.
        return PassportSetViewErrorType.OTHER_ERROR;
    }
}
