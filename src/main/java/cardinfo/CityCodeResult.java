package cardinfo;

/**
 * The municipality code read from the card.
 */
public class CityCodeResult {
    /**
     * Kept as read from the card; no format check is made here.
     */
    private final String value;

    public CityCodeResult(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
