/*
 * Business kinds that URL scheme requests refer to, each tied to a fixed identifier string. Some
 * ids are dashed forms such as "01-02-02" that extend a shorter id, and URLSchemeMode maps its
 * modes onto several of these constants.
 */
package jp.go.fentaro.mpa.common.constant;

/**
 * URLスキームの業務種別
 */
public enum BusinessType {

    //ｑｒログイン・利用者証明書用電子証明書
    QR_LOGIN("01-02"),

    //スマホ用電子証明書ログイン・利用者証明書用電子証明書
    SMART_PHONE_LOGIN("01-03"),

    //署名用電子証明書
    SIGNATURE("02"),

    //署名用電子証明書情報入力サポート
    CARD_INFO_INPUT_SUPPORT("03"),

    /** 署名用電子証明書暗証番号変更要求 */
    CHANGE_PASSWORD("04"),

    QR_SIGNATURE("05"),

    //QRコードログイン・QRコード読取電子証明書情報入力サポート
    QR_CARD_INFO_INPUT_SUPPORT("06"),

    /** QRコードログイン・電子証明書送信 */
    COMMUNICATION_GATHERS_QR_LOGIN("01-02-02"),

    ISSUE_APPLICATION("08");

    /**
     * Identifier string for each constant, assigned once in the constructor.
     */
    private final String mId;

    BusinessType(String id) {
        mId = id;
    }
}
