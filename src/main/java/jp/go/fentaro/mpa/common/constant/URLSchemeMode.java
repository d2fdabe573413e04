/*
 * Modes of a URL scheme request, each pairing a two-digit raw string with the BusinessType it
 * belongs to, or with null. fromNumber maps an incoming string to a mode and falls back to NONE,
 * so the result is never null. getBusiness then gives the business kind for that mode.
 */
package jp.go.fentaro.mpa.common.constant;

/**
 * URLスキームのモード種別
 */
public enum  URLSchemeMode {
    /**
     * Fallback mode with no business kind; fromNumber returns it for any string it does not
     * recognize.
     */
    NONE("00",null),
    LOGIN_CERTIFICATION("01",BusinessType.SMART_PHONE_LOGIN),
    SIGNATURE("02", BusinessType.SIGNATURE),
    INPUT_SUPPORT_WITH_MY_NUMBER_AND_INFORMATION("03", BusinessType.CARD_INFO_INPUT_SUPPORT),
    INPUT_SUPPORT_WITH_MY_NUMBER("04", BusinessType.CARD_INFO_INPUT_SUPPORT),

    /**
     * No mode uses the raw value "05", so fromNumber("05") gives NONE.
     */
    CHANGE_PASSWORD("06", BusinessType.CHANGE_PASSWORD),

    //外部ログイン用
    EXTERNAL_LOGIN_CERTIFICATION("07",BusinessType.SMART_PHONE_LOGIN),
    /**
     * Carries no BusinessType, so getBusiness returns null for this mode as well as for NONE.
     */
    PASSPORT_APPLICATION("08",null),
    /**
     * The old and new issue modes differ only in their raw value and share one business kind.
     */
    ISSUE_APPLICATION_OLD("09", BusinessType.ISSUE_APPLICATION),
    ISSUE_APPLICATION("10", BusinessType.ISSUE_APPLICATION);

    URLSchemeMode(String rawVal, BusinessType business) {
        this.mRawValue = rawVal;
        this.mBusiness = business;
    }

    /**
     * 値からモード種別を取得する.
     *
     * @param number モードの値
     * @return モード種別（該当なしの場合はNONE）
     */
    public static URLSchemeMode fromNumber(String number) {
        // Compares each constant's raw value with equals, so a null argument matches nothing and
        // gives NONE.
        for(URLSchemeMode seq : values()) {
            if (seq.getRawValue().equals(number)) {
                return seq;
            }
        }
        return NONE;
    }

    public String getRawValue() {
        return mRawValue;
    }

    public BusinessType getBusiness() {
        return mBusiness;
    }

    private String mRawValue;
    private BusinessType mBusiness;
}
