package mynumber;

/**
 * Failure of reading the user-authentication certificate (and signing the hash values) with the individual number card: the card reader's error code, the PIN tries left, and the card's answer where
 * there is one.
 */
public class CertificateForUserGetException extends Exception {
    private final String errorCode;
    private final int remainingCount;
    private final String errorDetail;

    /**
     * The error code also serves as the exception message. remainingCount is the number of PIN
     * tries left, as reported with the failure.
     */
    public CertificateForUserGetException(String errorCode, int remainingCount, String errorDetail) {
        super(errorCode);
        this.errorCode = errorCode;
        this.remainingCount = remainingCount;
        this.errorDetail = errorDetail;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public int getRemainingCount() {
        return remainingCount;
    }

    public String getErrorDetail() {
        return errorDetail;
    }
}
