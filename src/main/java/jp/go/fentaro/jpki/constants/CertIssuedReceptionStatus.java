/*
 * Whether certificate issuance is being accepted, stored as 0 or 1. fromNumber maps any other
 * number to NOT_ACCEPTED, so an unknown value never reads as accepted.
 */
package jp.go.fentaro.jpki.constants;

public enum CertIssuedReceptionStatus {
    /** 非受付 */
    NOT_ACCEPTED(0),
    /** 受付中 */
    ACCEPTED(1);

    private final int mRawValue;

    CertIssuedReceptionStatus(int value) {
        this.mRawValue = value;
    }

    /**
     * 数値をenumに変換します.
     *
     * @param value 数値
     * @return 変換後のenum
     */
    public static CertIssuedReceptionStatus fromNumber(int value) {
        for (CertIssuedReceptionStatus item : CertIssuedReceptionStatus.values()) {
            if (item.getRawValue() == value) {
                return item;
            }
        }
        return NOT_ACCEPTED;
    }

    public int getRawValue() {
        return mRawValue;
    }
}
