/*
 * A two-state setting status stored as an int. fromNumber scans the constants for a matching raw
 * value and returns INCOMPLETE for any unknown number, so bad input reads as not yet done.
 */
package jp.go.fentaro.jpki.constants;

public enum AppletSettingStatusType {
    /** 未完了 */
    INCOMPLETE(0),
    /** 設定完了 */
    COMPLETED(1);

    private final int mRawValue;

    AppletSettingStatusType(int value) {
        this.mRawValue = value;
    }

    /**
     * 数値をenumに変換します.
     *
     * @param value 数値
     * @return 変換後のenum
     */
    public static AppletSettingStatusType fromNumber(int value) {
        for (AppletSettingStatusType item : AppletSettingStatusType.values()) {
            if (item.getRawValue() == value) {
                return item;
            }
        }
        return INCOMPLETE;
    }

    public int getRawValue() {
        return mRawValue;
    }
}
