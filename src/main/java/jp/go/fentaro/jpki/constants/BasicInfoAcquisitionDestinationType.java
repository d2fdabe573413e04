/*
 * Says who receives basic information, as an int code: 1 and 2 for app cooperation, 3 and 4 for
 * browser cooperation. fromNumber returns the constant whose code matches and NONE otherwise, so 0
 * and 5 both give NONE.
 */
package jp.go.fentaro.jpki.constants;

public enum BasicInfoAcquisitionDestinationType {
    /**
     * -1 keeps NONE apart from every real destination code.
     */
    NONE(-1),
    ///--- 基本アプリ連携
    /** APIを呼び出されたカードユーザ。 */
    APP_COOPERATION_CARD(1),
    /** APIを呼び出されたスマホユーザ。 */
    APP_COOPERATION_SMART_PHONE(2),
    ///--- ブラウザ連携
    /** リンクを受け取ったカードユーザ。 */
    BROWSER_COOPERATION_CARD(3),
    /** リンクを受け取ったスマホユーザ。 */
    BROWSER_COOPERATION_SMART_PHONE(4);

    private final int mRawValue;

    BasicInfoAcquisitionDestinationType(int value) {
        this.mRawValue = value;
    }

    /**
     * 数値をenumに変換します.
     *
     * @param value 数値
     * @return 変換後のenum
     */
    public static BasicInfoAcquisitionDestinationType fromNumber(int value) {
        for (BasicInfoAcquisitionDestinationType item : BasicInfoAcquisitionDestinationType.values()) {
            if (item.getRawValue() == value) {
                return item;
            }
        }
        return NONE;
    }

    public int getRawValue() {
        return mRawValue;
    }
}
