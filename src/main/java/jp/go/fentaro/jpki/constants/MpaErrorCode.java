/*
 * Error kinds from the MPA server: shared transport and server states, numbered codes, named
 * request and authentication failures, and UNEXPECTED for codes outside the list.
 */
package jp.go.fentaro.jpki.constants;

/**
 * MPAサーバーからのエラーコードの種類。
 */
public enum MpaErrorCode {
    // 共通
    TIMEOUT,
    CONNECTION_ERROR,
    SERVER_BUSY,
    SERVER_ERROR,
    // 個別
    E001,
    E002,
    E003,
    E004,
    E005,
    E006,
    E007,
    E008,
    E009,
    E010,
    INVALID_ACCESSKEY,
    ACCESSKEY_EXPIRED_ERROR,
    INVALID_REQUEST,
    INTERNAL_ERROR,
    QR_REUSE_ERROR,
    INVALID_VERSION_INFO,
    INVALID_SIGN_VALUE,
    AUTH_ERROR,
    GENERAL_ERROR,
    // 不明なエラーコード
    UNEXPECTED,
}
