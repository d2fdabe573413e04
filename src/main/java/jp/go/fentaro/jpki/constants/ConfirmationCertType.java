/*
 * The certificate kind to check, mapped to the string codes "3" and "4"; UNKNOWN has an empty
 * code.
 */
package jp.go.fentaro.jpki.constants;

/**
 * CORDで確認する証明書種類を指す
 */
public enum ConfirmationCertType {
    /** 署名用証明書を表す */
    SIGNATURE("3"),
    /** 利用者証明書を表す */
    USER_CERTIFICATION("4"),
    /** 不明の証明書を表す */
    UNKNOWN("");

    private final String code;

    ConfirmationCertType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
