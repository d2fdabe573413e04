package app.common;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * Draws random bytes (nonces, auth codes) from the named SecureRandom algorithm and hands them
 * to the callback on the calling thread.
 */
public class RandomBytesGenerator {

    public interface Callback {
        void onSuccess(byte[] bytes);

        void onFailure(Exception e);
    }

    private final int length;
    private final String algorithm;
    private final Callback callback;

    public RandomBytesGenerator(int length, String algorithm, Callback callback) {
        this.length = length;
        this.algorithm = algorithm;
        this.callback = callback;
    }

    /**
     * Runs synchronously, and at most one callback is called. An unknown algorithm name gives
     * onFailure, and a length of 0 gives an empty array.
     */
    public void generate() {
        byte[] bytes = new byte[length];
        try {
            // A fresh SecureRandom instance is created on each call.
            SecureRandom.getInstance(algorithm).nextBytes(bytes);
        } catch (NoSuchAlgorithmException e) {
            callback.onFailure(e);
            return;
        }
        callback.onSuccess(bytes);
    }
}
