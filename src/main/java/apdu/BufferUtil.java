package apdu;

import java.nio.ByteBuffer;

/**
 * Copies byte ranges out of a buffer without moving its position.
 */
public class BufferUtil {
    private BufferUtil() {
    }

    /**
     * @param buffer the buffer
     * @param start  absolute index of the first byte
     * @param length number of bytes
     */
    public static byte[] slice(ByteBuffer buffer, int start, int length) {
        byte[] out = new byte[length];
        for (int i = 0; i < length; i++) {
            // The absolute get leaves the position unchanged; an index at or past the limit throws
            // IndexOutOfBoundsException.
            out[i] = buffer.get(start + i);
        }
        return out;
    }
}
