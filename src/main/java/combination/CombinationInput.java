package combination;

/**
 * The value read from the card that the server uses to tie this login to the same card
 * (sent as the combination code).
 */
public class CombinationInput {
    private final String value;

    public CombinationInput(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * The card issue number: the value decoded from Base64 (as the card flows store it).
     */
    public byte[] getCardIssueNumber() {
        // The value must be standard, not URL-safe, Base64; malformed input makes decode throw
        // IllegalArgumentException.
        return android.util.Base64.decode(value, android.util.Base64.NO_WRAP);
    }
}
