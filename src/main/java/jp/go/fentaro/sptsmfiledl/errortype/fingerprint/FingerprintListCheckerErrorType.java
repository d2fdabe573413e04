/*
 * Defines the error kinds a fingerprint list checker reports to its callers. It maps each
 * get-service error one to one onto the constant with the same name. FINGERPRINT_NOT_FOUND_ERROR
 * has no source constant, so the converter never returns it.
 */
package jp.go.fentaro.sptsmfiledl.errortype.fingerprint;

public enum FingerprintListCheckerErrorType {
    // クラスを使用する側からエラーの種類を判断できるようにするためのenum値を定義する
    TIMEOUT_ERROR,
    CONNECTION_ERROR,
    HTTP_STATUS_ERROR,
    JSON_DECODE_ERROR,
    VALIDATION_CHECK_ERROR,
    // リストが見つからない場合のエラーの種類のenum値を定義する
    FINGERPRINT_NOT_FOUND_ERROR,
    ;

    // FingerprintListGetServiceErrorTypeからFingerprintListCheckerErrorTypeに変換する
    public static FingerprintListCheckerErrorType convertToFingerprintListCheckerErrorTypeFrom(FingerprintListGetServiceErrorType fingerprintListGetServiceErrorType) {
        // Switching on an enum calls ordinal(), so passing null throws NullPointerException here
        // instead of returning null.
        switch (fingerprintListGetServiceErrorType) {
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
            // All five current source constants have cases above, so this branch returns null only
            // for a source constant not listed there.
            default:
                return null;
        }
    }
}
