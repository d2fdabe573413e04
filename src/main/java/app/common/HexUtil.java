package app.common;

/**
 * Conversion between byte arrays and hex strings (two uppercase digits per byte).
 */
public class HexUtil {

    /**
     * Uppercase digits only, so toHexString never emits lowercase even though fromHexString reads
     * both cases.
     */
    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    protected HexUtil() {
    }

    /**
     * Bytes to hex, e.g. {0x0F, (byte) 0xA0} gives "0FA0". Null gives null.
     */
    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // & 0xFF turns the signed byte into 0..255, e.g. (byte) 0xA0 gives 160 rather than
            // -96, so both nibble indexes stay within 0..15.
            int v = bytes[i] & 0xFF;
            chars[i * 2] = HEX_DIGITS[v >>> 4];
            chars[i * 2 + 1] = HEX_DIGITS[v & 0x0F];
        }
        return new String(chars);
    }

    /**
     * Hex (upper or lower case) to bytes, e.g. "0fa0" gives {0x0F, (byte) 0xA0}. Null gives null;
     * an odd length or a character that is not a hex digit throws IllegalArgumentException.
     */
    public static byte[] fromHexString(String hex) {
        if (hex == null) {
            return null;
        }
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("odd hex length: " + hex.length());
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Character.digit gives -1 for a character that is not a hex digit and reads both
            // cases, e.g. 'a' and 'A' both give 10.
            int hi = Character.digit(hex.charAt(i * 2), 16);
            int lo = Character.digit(hex.charAt(i * 2 + 1), 16);
            if (hi < 0 || lo < 0) {
                throw new IllegalArgumentException("not a hex string: " + hex);
            }
            bytes[i] = (byte) ((hi << 4) | lo);
        }
        return bytes;
    }
}
