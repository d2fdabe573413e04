package model;

/**
 * Failure of the card-face application read: the library's error code and detail.
 */
public class CardReadEvent {
    private final String resultCode;
    private final String resultDetail;

    /**
     * Both strings are stored exactly as the card-face library reported them.
     */
    public CardReadEvent(String resultCode, String resultDetail) {
        this.resultCode = resultCode;
        this.resultDetail = resultDetail;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultDetail() {
        return resultDetail;
    }
}
