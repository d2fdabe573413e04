/*
 * An authentication method stored as an int code. fromNumber looks the code up among the constants
 * and falls back to PIN when nothing matches; for example, 5 gives PIN.
 */
package jp.go.fentaro.jpki.constants;

public enum AuthMethodType {
    /** 暗証番号による認証 */
    PIN(0),
    /** 生体認証による認証 */
    BIOMETRICS(1);

    private final int mRawValue;

    AuthMethodType(int value) {
        this.mRawValue = value;
    }

    /**
     * 数値をenumに変換します.
     *
     * @param value 数値
     * @return 変換後のenum
     */
    public static AuthMethodType fromNumber(int value) {
        for (AuthMethodType item : AuthMethodType.values()) {
            if (item.getRawValue() == value) {
                return item;
            }
        }
        return PIN;
    }

    public int getRawValue() {
        return mRawValue;
    }
}
