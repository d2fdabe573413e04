/*
 * Pairs each owner kind with an int code, with UNKNOWN at -1, apart from the two real codes.
 */
package jp.go.fentaro.jpki.constants;

/**
 * 証明書の発行対象者（本人、利用者組織担当者）を区別するための型。
 */
public enum CertOwnerType {
    /** 本人 */
    MINE(0),
    /** 発行担当者 */
    PUBLISHER(1),
    /** 不明 */
    UNKNOWN(-1);

    private final int code;

    CertOwnerType(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }
}
