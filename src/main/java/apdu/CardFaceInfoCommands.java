package apdu;

/**
 * The command APDU parts of the card-face pre-check applet (券面事前確認アプレット), as the
 * f_jla_cfi library sends them: each array holds one byte per element, in the encoded form that
 * CardFaceInfoUtil.toBytes reads.
 *
 * The encoded bytes of this applet's commands are not held anywhere in this code base (the other
 * card applets keep theirs in their own classes), so every array here is empty until those values
 * are supplied. With an empty command the card answers with an error status, which ApduClient
 * reports as its CardFaceInfoException codes (EA915-5xxx); nothing is sent in their place.
 */
public final class CardFaceInfoCommands {

    /** SELECT of the card-face pre-check applet. */
    public static final String[] selectAppletCommand = {};

    /** VERIFY header; the card number in ASCII follows as the data. */
    public static final String[] verifyPinHeader = {};

    /** Command for the plain data file (DF05) whose 5-byte answer holds the file length. */
    public static final String[] readLengthPlain = {};

    /** Command for the signed data file (DF28) whose 5-byte answer holds the file length. */
    public static final String[] readLengthSecure = {};

    /** READ BINARY header; the offset (2 bytes) and the length (1 byte) follow. */
    public static final String[] readBinary = {};

    /** INTERNAL AUTHENTICATE header; the random block follows. */
    public static final String[] internalAuthHeader = {};

    /** Expected length that ends the INTERNAL AUTHENTICATE command. */
    public static final String[] internalAuthLe = {};

    /** Header put in front of the SHA-256 hash in the random block sent for authentication. */
    public static final String[] header = {};

    /**
     * Only constants live here; no instance is made.
     */
    private CardFaceInfoCommands() {
    }
}
