package crypto;

/**
 * Thrown when data for a cryptographic step (TLV lengths, keys, secure messaging, signed data)
 * cannot be parsed or processed.
 */
public class CryptoException extends Exception {

    /**
     * Fixed serial version; change it only if the serialized form changes.
     */
    private static final long serialVersionUID = 1L;

    public CryptoException() {
        super();
    }

    public CryptoException(Throwable cause) {
        super(cause);
    }
}
