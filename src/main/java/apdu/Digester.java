package apdu;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-256 digest of data read from the card.
 */
public class Digester {
    private Digester() {
    }

    public static byte[] digest(byte[] data) throws NoSuchAlgorithmException {
        // Every Java platform must provide SHA-256, so getInstance is not expected to throw; the
        // result is 32 bytes.
        return MessageDigest.getInstance("SHA-256").digest(data);
    }
}
