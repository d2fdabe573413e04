package params;

/**
 * Key type of the chip's chip-authentication public key.
 */
public enum KeyType {
    /**
     * PLAIN-ECDSA is Bouncy Castle's raw r‖s signature form, not a DER-encoded one.
     */
    P_256("SHA256withPLAIN-ECDSA"),
    P_384("SHA384withPLAIN-ECDSA"),
    /** RSA: the digest of the ISO 9796-2 message */
    RSA("SHA-256");

    /** Signature (EC) or message digest (RSA) algorithm of the chip's answer. */
    public final String algorithm;

    KeyType(String algorithm) {
        this.algorithm = algorithm;
    }
}
