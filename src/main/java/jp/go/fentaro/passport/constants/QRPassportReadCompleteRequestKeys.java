/*
 * Lists seven request parameter keys: the four passport fields plus three identity photo data
 * entries.
 */
package jp.go.fentaro.passport.constants;

/**
 * QR経由の旅券読取完了API引数（取得情報）Enum
 */
public enum QRPassportReadCompleteRequestKeys {
    PASSPORT_NUMBER,
    GIVEN_NAME,
    SUR_NAME,
    EXPIRY,
    IDENTITY_PHOTO_DATA1,
    IDENTITY_PHOTO_DATA2,
    IDENTITY_PHOTO_DATA3
}
