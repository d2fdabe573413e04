package app.common;

import java.util.Arrays;

/**
 * Checks a value a server sends to be signed with the card (a challenge or one hash of a hash
 * list): the card signs a SHA-256 DigestInfo, so the value must be exactly that, 51 bytes
 * starting with the DigestInfo header of SHA-256.
 */
public final class CertificateValidator {
    private static final byte[] SHA256_DIGEST_INFO_PREFIX = new byte[]{0x30, 0x31, 0x30, 0x0d, 0x06, 0x09, 0x60, (byte) 0x86,
            0x48, 0x01, 0x65, 0x03, 0x04, 0x02, 0x01, 0x05, 0x00, 0x04, 0x20};
    /**
     * 19 header bytes plus a 32-byte SHA-256 hash gives 51.
     */
    private static final int DIGEST_INFO_LENGTH = SHA256_DIGEST_INFO_PREFIX.length + 32;

    private CertificateValidator() {
    }

    public static boolean isValid(byte[] value) {
        // Null or any other length gives false. Only the first 19 bytes are compared; the 32 hash
        // bytes may hold any value.
        return value != null
                && value.length == DIGEST_INFO_LENGTH
                && Arrays.equals(Arrays.copyOf(value, SHA256_DIGEST_INFO_PREFIX.length), SHA256_DIGEST_INFO_PREFIX);
    }
}
