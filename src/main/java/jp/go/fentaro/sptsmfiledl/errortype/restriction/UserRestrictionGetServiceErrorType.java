/*
 * Defines the error kinds a user restriction get service reports, and converts a lower-level
 * SpTsmFileErrorType into one of them by matching constant names.
 */
package jp.go.fentaro.sptsmfiledl.errortype.restriction;

import jp.go.fentaro.sptsmfiledl.errortype.SpTsmFileErrorType;

public enum UserRestrictionGetServiceErrorType {
    // クラスを使用する側からエラーの種類を判断できるようにするためのenum値を定義する
    TIMEOUT_ERROR,
    CONNECTION_ERROR,
    HTTP_STATUS_ERROR,
    JSON_DECODE_ERROR,
    VALIDATION_CHECK_ERROR,
    ;

    // SpTsmFileErrorTypeからUserRestrictionGetServiceErrorTypeに変換する
    public static UserRestrictionGetServiceErrorType convertToUserRestrictionGetServiceErrorTypeFrom(SpTsmFileErrorType spTsmFileErrorType) {
        // A null argument throws NullPointerException at this switch.
        switch (spTsmFileErrorType) {
            case TIMEOUT_ERROR:
                return TIMEOUT_ERROR;
            case CONNECTION_ERROR:
                return CONNECTION_ERROR;
            case HTTP_STATUS_ERROR:
                return HTTP_STATUS_ERROR;
            // Any other SpTsmFileErrorType constant yields null; JSON_DECODE_ERROR and
            // VALIDATION_CHECK_ERROR are never returned by this method.
            default:
                return null;
        }
    }
}
