package model;

/**
 * A passport as the MRZ scan read it: the MRZ data of its data page.
 */
public final class Passport {
    private final String data;

    /**
     * Holds the scanned MRZ text unchanged.
     */
    public Passport(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
