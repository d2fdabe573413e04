/*
 * Card reading progress as int codes 0 to 2. This enum offers only getRawValue, with no fromNumber
 * lookup.
 */
package jp.go.fentaro.jpki.constants;

public enum CardReadStatus {
    /** カード読み込み前 */
    BEFORE_READING(0),
    /** カード読み込み完了 */
    READ_COMPLETE(1),
    /** カードの読み取り中にカードが離隔されたことを検知 */
    DISCONNECT_DETECTION(2);

    private final int mRawValue;

    CardReadStatus(int value) {
        this.mRawValue = value;
    }

    public int getRawValue() {
        return mRawValue;
    }
}
