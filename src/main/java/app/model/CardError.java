package app.model;

/**
 * The error that ended a card operation: the error code string the card library reports (its
 * message), the PIN tries left when the card gave them (-1 when not), and the raw response when
 * the card answered.
 */
public class CardError {
    private final String message;
    private final int code;
    private final byte[] detail;

    public CardError(String message, int code, byte[] detail) {
        this.message = message;
        this.code = code;
        this.detail = detail;
    }

    public String getMessage() {
        return message;
    }

    public String getErrorCode() {
        // Returns the same value as getMessage(), which holds the error code string.
        return message;
    }

    /**
     * PIN tries left (for example 1 before the last try, 0 when locked), or -1.
     */
    public int getCode() {
        return code;
    }

    public int getRetryCount() {
        // Returns the same value as getCode().
        return code;
    }

    /**
     * The card's raw response, or null when the card did not answer.
     */
    public byte[] getDetail() {
        // The array is returned as held, so changes made by the caller show up in this error.
        return detail;
    }
}
