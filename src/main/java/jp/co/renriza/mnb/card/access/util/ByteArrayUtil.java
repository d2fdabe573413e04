/*
 * Returns a new array of the same length holding a copy of the bytes.
 */
package jp.co.renriza.mnb.card.access.util;

public class ByteArrayUtil {
    public static byte[] copyOf(byte[] array) {
        byte[] ret = new byte[array.length];
        System.arraycopy(array, 0, ret, 0, array.length);
        return ret;
    }
}
