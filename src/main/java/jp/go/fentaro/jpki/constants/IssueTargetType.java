/*
 * The certificate set to issue, as int codes, with BOTH at 0 and UNKNOWN at 3. fromNumber falls
 * back to USER_CERTIFICATE for unmatched numbers, so neither BOTH nor UNKNOWN is ever a fallback.
 * toProcessTarget gives "1" for signature, "2" for user, null for both and an empty string for
 * UNKNOWN.
 */
package jp.go.fentaro.jpki.constants;

public enum IssueTargetType {
    /** ユーザ証明書 */
    USER_CERTIFICATE(2),
    /** 署名用証明書 */
    SIGNATURE_CERTIFICATE(1),
    /** 両方 */
    BOTH(0),
    /** 不明（送信用） */
    UNKNOWN(3);

    private final int mRawValue;

    IssueTargetType(int value) {
        this.mRawValue = value;
    }

    /**
     * 数値をenumに変換します.
     *
     * @param value 数値
     * @return 変換後のenum
     */
    public static IssueTargetType fromNumber(int value) {
        for (IssueTargetType item : IssueTargetType.values()) {
            if (item.getRawValue() == value) {
                return item;
            }
        }
        return USER_CERTIFICATE;
    }

    public int getRawValue() {
        return mRawValue;
    }

    /**
     * 処理対象を表すtargetに変換します.
     * 利用者証明書：2、署名用証明書：1、両方：null
     *
     * @return target文字列（不明の場合は空文字）
     */
    public String toProcessTarget() {
        switch (this) {
            case SIGNATURE_CERTIFICATE:
                return "1";
            case USER_CERTIFICATE:
                return "2";
            case BOTH:
                return null;
            default:
                return "";
        }
    }
}
