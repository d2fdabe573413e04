/*
 * The application kind as an int, 0 for a new application and 1 for a reapplication.
 */
package jp.go.fentaro.jpki.constants;

public enum ReceptionType {
    /** 新規申請 */
    ISSUE(0),
    /** 再申請 */
    REISSUE(1);

    private final int mRawValue;

    ReceptionType(int value) {
        this.mRawValue = value;
    }

    public int getRawValue() {
        return mRawValue;
    }
}
