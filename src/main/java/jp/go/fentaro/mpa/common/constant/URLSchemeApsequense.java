/*
 * Sequence steps of a URL scheme request, each carrying a two-digit raw string. fromNumber turns
 * an incoming string back into a constant and logs the value it was given.
 */
package jp.go.fentaro.mpa.common.constant;

import app.common.Logger;

/**
 * URLスキームのシーケンス種別
 */
public enum URLSchemeApsequense {

    ZERO("00"),

    FIRST("01"),

    SECOND("02");


    URLSchemeApsequense(String rawVal) {
        this.mRawValue = rawVal;

    }

    /**
     * 値からシーケンス種別を取得する.
     *
     * @param number シーケンスの値
     * @return シーケンス種別（該当なしの場合はnull）
     */
    public static URLSchemeApsequense fromNumber(String number) {
        Logger.logDebug("seq", number);
        // Linear scan with an exact string comparison, so "1" does not match FIRST, whose value is
        // "01".
        for(URLSchemeApsequense seq : URLSchemeApsequense.values()) {
            // equals is called on the constant's own value, so a null argument matches nothing and
            // falls through to the null result.
            if (seq.getRawValue().equals(number)) {
                return seq;
            }
        }
        // Unknown values give null rather than a default, unlike URLSchemeMode.fromNumber, so
        // callers must check for null.
        return null;
    }

    public String getRawValue() {
        return mRawValue;
    }

    private String mRawValue;

}
