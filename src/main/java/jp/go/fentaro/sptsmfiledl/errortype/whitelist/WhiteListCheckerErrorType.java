/*
 * Defines the error kinds a whitelist checker reports to its callers, and maps each get-service
 * error onto the constant with the same name. WHITELIST_NOT_FOUND_ERROR has no source constant, so
 * the converter never returns it.
 */
package jp.go.fentaro.sptsmfiledl.errortype.whitelist;

public enum WhiteListCheckerErrorType {
    // クラスを使用する側からエラーの種類を判断できるようにするためのenum値を定義する
    TIMEOUT_ERROR,
    CONNECTION_ERROR,
    HTTP_STATUS_ERROR,
    JSON_DECODE_ERROR,
    VALIDATION_CHECK_ERROR,
    // ホワイトリストが見つからない場合のエラーの種類のenum値を定義する
    WHITELIST_NOT_FOUND_ERROR,
    ;

    // WhiteListGetServiceErrorTypeからWhiteListCheckerErrorTypeに変換する
    public static WhiteListCheckerErrorType convertToWhiteListCheckerErrorTypeFrom(WhiteListGetServiceErrorType whiteListGetServiceErrorType) {
        // Switching on an enum calls ordinal(), so passing null throws NullPointerException here.
        switch (whiteListGetServiceErrorType) {
            case TIMEOUT_ERROR:
                return TIMEOUT_ERROR;
            case CONNECTION_ERROR:
                return CONNECTION_ERROR;
            case HTTP_STATUS_ERROR:
                return HTTP_STATUS_ERROR;
            case JSON_DECODE_ERROR:
                return JSON_DECODE_ERROR;
            case VALIDATION_CHECK_ERROR:
                return VALIDATION_CHECK_ERROR;
            // All five current source constants have cases above, so this returns null only for a
            // source constant not listed there.
            default:
                return null;
        }
    }
}
