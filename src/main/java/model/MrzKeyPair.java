package model;

/**
 * Result of a passport chip read: the MRZ data read from the chip (DG1) and the MRZ key the chip
 * was opened with.
 */
public final class MrzKeyPair {
    private final String icChipData;
    private final String mrzKey;

    /**
     * first() and second() return these values in constructor order: the chip data first, then the
     * MRZ key.
     */
    public MrzKeyPair(String icChipData, String mrzKey) {
        this.icChipData = icChipData;
        this.mrzKey = mrzKey;
    }

    /** The MRZ data read from the chip. */
    public String first() {
        return icChipData;
    }

    /** The MRZ key the chip was read with. */
    public String second() {
        return mrzKey;
    }
}
