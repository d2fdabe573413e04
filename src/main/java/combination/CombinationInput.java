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
}
