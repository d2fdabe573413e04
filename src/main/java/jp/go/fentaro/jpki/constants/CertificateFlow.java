package jp.go.fentaro.jpki.constants;

/**
 * This enum carries no raw value, so callers depend on the constant names and their order.
 */
public enum CertificateFlow {
    /** MAPjpki+ISO-DEP (利用者証明書) */
    CARD_USER_CERT,
    /** MAPjpki（スマホ用PIN） + SC-HCE */
    MOBILE_USER_CERT_FIRST,
    /** MAPjpki+SC-HCE */
    MOBILE_USER_CERT_SECOND,
    /** MAPjpki+ISO-DEP (署名用証明書) */
    CARD_SIGN_CERT,
    /** MAPjpki+SC-HCE */
    MOBILE_SIGN_CERT;
}
