package jp.go.solletor.f_jla_eps.exception;

/**
 * Error of the ePassport reader: an error code (EA815-49xx) and, where there is one, a detail
 * such as the status word the chip answered.
 */
public final class EPassException extends Exception {

    /**
     * Both fields default to empty strings, so getErrorDetail returns an empty string rather than
     * null when the one-argument constructor is used.
     */
    private String mErrorCode = "";
    private String mErrorDetail = "";

    public EPassException(String errorCode) {
        // The error code also serves as the exception message.
        super(errorCode);
        this.mErrorCode = errorCode;
    }

    public EPassException(String errorCode, String errorDetail) {
        super(errorCode);
        this.mErrorCode = errorCode;
        this.mErrorDetail = errorDetail;
    }

    public final String getErrorCode() {
        return mErrorCode;
    }

    public final String getErrorDetail() {
        return mErrorDetail;
    }
}
