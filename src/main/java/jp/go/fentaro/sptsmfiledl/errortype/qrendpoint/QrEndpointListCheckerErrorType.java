/*
 * Lists the error kinds the QR endpoint list checker reports to its users.
 * convertToQrEndpointListCheckerErrorTypeFrom maps each get-service error to the checker constant
 * of the same name. QR_ENDPOINT_NOT_FOUND_ERROR has no source constant, so that converter never
 * returns it.
 */
package jp.go.fentaro.sptsmfiledl.errortype.qrendpoint;

public enum QrEndpointListCheckerErrorType {
    // クラスを使用する側からエラーの種類を判断できるようにするためのenum値を定義する
    TIMEOUT_ERROR,
    CONNECTION_ERROR,
    HTTP_STATUS_ERROR,
    JSON_DECODE_ERROR,
    VALIDATION_CHECK_ERROR,
    // リストが見つからない場合のエラーの種類のenum値を定義する
    QR_ENDPOINT_NOT_FOUND_ERROR,
    ;

    // QrEndpointListGetServiceErrorTypeからQREndpointListCheckerErrorTypeに変換する
    public static QrEndpointListCheckerErrorType convertToQrEndpointListCheckerErrorTypeFrom(QrEndpointListGetServiceErrorType qrEndpointListGetServiceErrorType) {
        // Switching on a null enum throws NullPointerException, so the argument must be non-null.
        switch (qrEndpointListGetServiceErrorType) {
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
            // Returns null only if the source enum gains a constant without a case here.
            default:
                return null;
        }
    }
}
