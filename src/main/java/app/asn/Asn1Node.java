package app.asn;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * One DER-encoded ASN.1 element (tag, length, value). A constructed element has its inner elements
 * parsed as child nodes; a primitive one keeps only its content bytes.
 */
public class Asn1Node extends TreeNode {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /** The identifier octet as a signed byte value, e.g. 48 for SEQUENCE, -96 for [0]. */
    private final int tagNumber;

    /** The whole element: identifier, length and content octets. */
    private final byte[] raw;

    /** The content octets. */
    private final byte[] content;

    /**
     * Parses the first element of the given DER data.
     *
     * @param der DER data
     * @throws IllegalArgumentException when the data is not a well-formed DER element
     */
    public Asn1Node(byte[] der) {
        // A null array is passed with limit 0, so the private constructor throws
        // IllegalArgumentException rather than NullPointerException.
        this(der, 0, der == null ? 0 : der.length);
    }

    private Asn1Node(byte[] der, int offset, int limit) {
        if (der == null || offset >= limit) {
            throw new IllegalArgumentException("no ASN.1 data");
        }
        int pos = offset;
        // Kept signed: 0x30 is 48 and 0xA0 is -96. The masks below still test the right bits,
        // because & drops the sign-extended bits.
        tagNumber = der[pos++];
        if ((tagNumber & 0x1f) == 0x1f) {
            // high tag number form is not used by certificates
            throw new IllegalArgumentException("unsupported tag");
        }
        if (pos >= limit) {
            throw new IllegalArgumentException("no length");
        }
        int len = der[pos++] & 0xff;
        // Long form: the low seven bits count the length bytes that follow. 0x80 (indefinite
        // length, not DER) and more than four bytes are refused. Example: 82 01 2C gives 300.
        if (len > 0x7f) {
            int count = len & 0x7f;
            if (count == 0 || count > 4 || pos + count > limit) {
                throw new IllegalArgumentException("bad length");
            }
            len = 0;
            for (int i = 0; i < count; i++) {
                len = (len << 8) | (der[pos++] & 0xff);
            }
            // Four length bytes can pass Integer.MAX_VALUE and wrap negative, e.g. 80 00 00 00.
            if (len < 0) {
                throw new IllegalArgumentException("bad length");
            }
        }
        // Written as limit - pos, so a large len cannot overflow pos + len.
        if (len > limit - pos) {
            throw new IllegalArgumentException("length exceeds data");
        }
        content = Arrays.copyOfRange(der, pos, pos + len);
        // raw runs from the identifier octet to the end of the content; its length is how far the
        // parent moves to reach the next child.
        raw = Arrays.copyOfRange(der, offset, pos + len);

        // Bit 0x20 marks a constructed element. A child that fails to parse throws out of the
        // whole parse.
        if ((tagNumber & 0x20) != 0) {
            int childPos = 0;
            while (childPos < content.length) {
                // Each child is bounded by the parent's content, so a child length running past it
                // is refused by the length check.
                Asn1Node child = new Asn1Node(content, childPos, content.length);
                addChild(child);
                // raw holds at least the tag and one length byte, so the loop always advances.
                childPos += child.raw.length;
            }
        }
    }

    /**
     * Returns the identifier octet as a signed byte value.
     */
    public int getTagNumber() {
        return tagNumber;
    }

    /**
     * Returns the tag as a name: "SEQUENCE", "INTEGER", "OCTETSTRING" ... for universal tags and
     * "[n]" for context-specific ones.
     */
    public String getTag() {
        // Class bits: 0x80 context-specific, 0x40 application, 0xC0 private. 0x00 is universal,
        // which falls through to the names below.
        int number = tagNumber & 0x1f;
        switch (tagNumber & 0xc0) {
            case 0x80:
                return "[" + number + "]";
            case 0x40:
                return "APPLICATION " + number;
            case 0xc0:
                return "PRIVATE " + number;
            default:
                break;
        }
        // Numbers without a name here, e.g. 7 or 13, become "UNIVERSAL n".
        switch (number) {
            case 1: return "BOOLEAN";
            case 2: return "INTEGER";
            case 3: return "BITSTRING";
            case 4: return "OCTETSTRING";
            case 5: return "NULL";
            case 6: return "OBJECTIDENTIFIER";
            case 10: return "ENUMERATED";
            case 12: return "UTF8STRING";
            case 16: return "SEQUENCE";
            case 17: return "SET";
            case 18: return "NUMERICSTRING";
            case 19: return "PRINTABLESTRING";
            case 20: return "T61STRING";
            case 22: return "IA5STRING";
            case 23: return "UTCTIME";
            case 24: return "GENERALIZEDTIME";
            case 26: return "VISIBLESTRING";
            case 30: return "BMPSTRING";
            default: return "UNIVERSAL " + number;
        }
    }

    /** Returns the tag as a name, as {@link #getTag()} does. */
    public String getTagName() {
        return getTag();
    }

    /** Returns the content octets. */
    public byte[] getContent() {
        // Returns a copy, so callers cannot change the parsed node.
        return content.clone();
    }

    /** Returns the content octets, as {@link #getContent()} does. */
    public byte[] getBytes() {
        return getContent();
    }

    /** Returns the number of content octets. */
    public int getLength() {
        return content.length;
    }

    /** Returns the whole encoded element (identifier, length and content octets). */
    public byte[] getRawValue() {
        return raw.clone();
    }

    /** Returns the content octets as upper-case hex. */
    public String getHexValue() {
        return toHex(content);
    }

    /**
     * Returns the value as text: dotted form for an OBJECT IDENTIFIER, hex for INTEGER (callers read
     * a serial number back as hex), decimal for ENUMERATED, "TRUE"/"FALSE" for BOOLEAN, the
     * characters for string and time types (and for context-specific primitive values such as
     * GeneralName strings), hex for anything else.
     */
    public String getString() {
        if ((tagNumber & 0xc0) == 0x80) {
            // A constructed context-specific element is shown as hex of its whole content,
            // children included.
            if ((tagNumber & 0x20) != 0) {
                return toHex(content);
            }
            return new String(content, StandardCharsets.UTF_8);
        }
        // Application and private classes fall back to hex.
        if ((tagNumber & 0xc0) != 0) {
            return toHex(content);
        }
        switch (tagNumber & 0x1f) {
            case 1:
                // Any non-zero first byte reads as TRUE (DER uses 0xFF); empty content reads as
                // FALSE.
                return (content.length > 0 && content[0] != 0) ? "TRUE" : "FALSE";
            case 2:
                // Empty content is checked first, because BigInteger throws on a zero-length
                // array. BigInteger reads two's complement: 00 8F gives "8F", while 8F alone gives
                // "-71".
                return content.length == 0 ? "" : new BigInteger(content).toString(16).toUpperCase(java.util.Locale.ROOT);
            case 10:
                // Empty content gives "", for the same reason as INTEGER.
                return content.length == 0 ? "" : new BigInteger(content).toString();
            case 6:
                return OidDecoder.decodeOid(content);
            case 5:
                return "";
            case 12:
                return new String(content, StandardCharsets.UTF_8);
            case 30:
                // Two bytes per character, big-endian.
                return new String(content, StandardCharsets.UTF_16BE);
            case 18:
            case 19:
            case 22:
            case 23:
            case 24:
            case 26:
                // Time types stay in their encoded text, e.g. YYMMDDHHMMSSZ for UTCTime.
                return new String(content, StandardCharsets.US_ASCII);
            case 20:
                // Latin-1 maps each byte to one character, so no byte is lost.
                return new String(content, StandardCharsets.ISO_8859_1);
            default:
                return toHex(content);
        }
    }

    /** Returns the value as text, as {@link #getString()} does. */
    public String getValue() {
        return getString();
    }

    /** Returns the dotted form of an OBJECT IDENTIFIER's value. */
    public String getOid() {
        // The tag is not checked; use this only on an OBJECT IDENTIFIER node.
        return OidDecoder.decodeOid(content);
    }

    /** Converts bytes to upper-case hex without separators, as {@link #toHex(byte[])} does. */
    public static String toHexString(byte[] bytes) {
        return toHex(bytes);
    }

    /**
     * Converts bytes to upper-case hex without separators.
     */
    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            // null gives an empty string rather than an exception.
            return "";
        }
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // High nibble first: 0xAB gives "AB". The shift keeps the sign bits of a negative
            // byte, so & 0x0f is needed.
            out[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
            out[i * 2 + 1] = HEX[bytes[i] & 0x0f];
        }
        return new String(out);
    }
}
