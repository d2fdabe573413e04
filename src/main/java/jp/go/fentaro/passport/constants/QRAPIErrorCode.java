/*
 * Converts error code strings from the QR API into enum constants. getErrorCodeType scans every
 * constant for an exact match and returns UNDEFINED for any string it does not know.
 */
package jp.go.fentaro.passport.constants;

/** 旅券QRAPIエラーコードEnum */
public enum QRAPIErrorCode {
    /** 権限エラー */
    INVALID_ACCESS_KEY("invalid_accessKey"),

    /** 権限エラー：有効期限切れ */
    ACCESS_KEY_EXPIRED_ERROR("accessKey_expired_error"),

    /** リクエスト形式エラー */
    INVALID_REQUEST("invalid_request"),
    /** バージョン情報不正 */
    INVALID_VERSION_INFO("invalid_version_info"),
    /** 内部エラー */
    INTERNAL_ERROR("internal_error"),
    /** 署名値不正 */
    INVALID_SIGN_VALUE("invalid_sign_value"),
    /** 一般エラー */
    GENERAL_ERROR("general_error"),
    /** QR再利用エラー */
    QR_REUSE_ERROR("qr_reuse_error"),

    /** 受け取ったエラーコードがEnumに無かった場合 */
    UNDEFINED("-1")
    ;

    private final String mErrorCode;

    QRAPIErrorCode (String errorCode) {
        mErrorCode = errorCode;
    }

    /**
     * 文字列をQRAPIエラーコードEnumに変換
     * @param errorCode 文字列エラーコード
     * @return QRAPIエラーコードのenum型
     */
    public static QRAPIErrorCode getErrorCodeType(String errorCode) {
        for (QRAPIErrorCode errorEnum : QRAPIErrorCode.values()) {
            // The match is exact and case-sensitive. The stored code is the receiver, so a null
            // argument only compares false.
            if (errorEnum.getQRAPIErrorCode().equals(errorCode)) {
                return errorEnum;
            }
        }

        // Example: "qr_reuse_error" gives QR_REUSE_ERROR, but "QR_REUSE_ERROR" or null gives
        // UNDEFINED. "-1" also returns UNDEFINED, through the loop.
        return UNDEFINED;
    }

    public String getQRAPIErrorCode() {
        return mErrorCode;
    }
}
