/*
 * Lists four request parameter keys: passport number, given name, surname and expiry.
 */
package jp.go.fentaro.passport.constants;

/**
 * パスポート読み取り完了APIに渡すパラメータのEnum
 */
public enum PassportReadCompleteRequestKeys {
    PASSPORT_NUMBER,
    GIVEN_NAME,
    SUR_NAME,
    EXPIRY


}
