/*
 * Five certificate types, each with a one-digit string code that Gson also uses as its JSON name
 * through SerializedName. convertToSpTsmDigitalCertType maps a type to the code set used for
 * SP-TSM requests, where both smartphone user-certificate types collapse to "4".
 */
package jp.go.fentaro.jpki.constants;

import app.common.Logger;

import com.google.gson.annotations.SerializedName;

public enum MpaDigitalCertType {
    /** マイナンバーカード用：署名用証明書 */
    @SerializedName("1")
    DIGITAL_CERT_TYPE_MY_NUMBER_CARD_SIGNATURE("1"),
    /** マイナンバーカード用：利用者証明用証明書 */
    @SerializedName("2")
    DIGITAL_CERT_TYPE_MY_NUMBER_CARD_USER_CERT("2"),
    /** スマートフォン用：署名用証明書 */
    @SerializedName("3")
    DIGITAL_CERT_TYPE_SMARTPHONE_SIGNATURE("3"),
    /** スマートフォン用：利用者証明用証明書(PIN) */
    @SerializedName("4")
    DIGITAL_CERT_TYPE_SMARTPHONE_USER_CERT_PIN("4"),
    /** スマートフォン用：利用者証明用証明書(生体) */
    @SerializedName("5")
    DIGITAL_CERT_TYPE_SMARTPHONE_USER_CERT_BIOMETRICS("5");

    /**
     * Log tag for the unknown-type branch.
     */
    private static final String TAG = MpaDigitalCertType.class.getSimpleName();

    private final String mCode;

    MpaDigitalCertType(String code) {
        this.mCode = code;
    }

    /**
     * MpaDigitalCertTypeをSpTsmDigitalCertTypeに変換します
     * @param certType 変換元のcertType
     * @return 変換済みcertType文字列
     */
    public static String convertToSpTsmDigitalCertType(MpaDigitalCertType certType) {
        // This stays empty when no case matches. A null certType throws NullPointerException at
        // the switch, before any case runs.
        String jpkiDigitalCertType = "";

        switch (certType) {
            case DIGITAL_CERT_TYPE_MY_NUMBER_CARD_SIGNATURE:
                // カード用署名用証明書
                jpkiDigitalCertType = "1";
                break;

            case DIGITAL_CERT_TYPE_MY_NUMBER_CARD_USER_CERT:
                // カード用利用者証明証明書
                jpkiDigitalCertType = "2";
                break;

            case DIGITAL_CERT_TYPE_SMARTPHONE_SIGNATURE:
                // スマートフォン用署名用証明書
                jpkiDigitalCertType = "3";
                break;

            // The PIN and biometric variants share code "4", so the output alone cannot tell which
            // one was passed; the other three types keep their own codes.
            case DIGITAL_CERT_TYPE_SMARTPHONE_USER_CERT_PIN:
            case DIGITAL_CERT_TYPE_SMARTPHONE_USER_CERT_BIOMETRICS:
                // スマートフォン用利用者証明証明書
                // sp-tsmへリクエストするときには利用者証明証明書を指定した場合はパスワード・生体情報を区別しない
                jpkiDigitalCertType = "4";
                break;

            // Every constant has its own case above, so only a constant added later without a case
            // gets here; it logs and leaves the result empty.
            default:
                Logger.logInfo(TAG, "Unknown MpaDigitalCertType");
                break;
        }

        return jpkiDigitalCertType;
    }

    public String getCode() {
        return mCode;
    }
}
