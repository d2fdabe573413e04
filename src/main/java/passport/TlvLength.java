/*
 * Decodes the length field that follows a tag of tagLength bytes, giving the length value
 * valueLength and the field's own size fieldSize. It accepts the short form in one byte and long
 * forms prefixed by 0x81 (one length byte) or 0x82 (two length bytes).
 */
package passport;

import java.nio.ByteBuffer;
import java.util.Arrays;

import bytes.ByteUtils;
import crypto.CryptoException;

public class TlvLength {
    public int fieldSize;
    public int valueLength;

    public TlvLength(byte[] data, int tagLength) throws CryptoException {
        if (data == null || data.length < 1) {
            throw new CryptoException();
        }

        // Copying everything after the tag puts the length field at index 0 for decode. A
        // tagLength beyond data.length throws from copyOfRange.
        byte[] lengthBytes = Arrays.copyOfRange(data, tagLength, data.length);
        decode(lengthBytes);
    }

    /**
     * Left-pads with zeros to four bytes and reads big-endian, so 01 F4 gives 500. Inputs here are
     * one or two bytes, so the result is never negative.
     */
    public final int decodeInt(byte[] data) {
        byte[] value = data;
        while (value.length < 4) {
            value = ByteUtils.concat(new byte[]{0}, value);
        }
        return ByteBuffer.wrap(value).getInt();
    }

    public final void decode(byte[] data) {
        // No bytes after the tag gives an empty length field and a zero length.
        if (data.length == 0) {
            fieldSize = 0;
            valueLength = 0;
        } else if (data.length == 1) {
            fieldSize = 1;
            valueLength = decodeInt(data);
            Arrays.copyOfRange(data, 0, 1);
        } else {
            // For example, 82 01 F4 gives fieldSize 3 and valueLength 500.
            if (data[0] == (byte) 0x81) {
                fieldSize = 2;
                valueLength = decodeInt(Arrays.copyOfRange(data, 1, 2));
                Arrays.copyOfRange(data, 0, 2);
            } else if (data[0] == (byte) 0x82) {
                fieldSize = 3;
                valueLength = decodeInt(Arrays.copyOfRange(data, 1, 3));
                Arrays.copyOfRange(data, 0, 3);
            } else {
                // Any other first byte is read as the length itself, from 0 to 255.
                fieldSize = 1;
                valueLength = decodeInt(Arrays.copyOfRange(data, 0, 1));
                Arrays.copyOfRange(data, 0, 1);
            }
        }
    }
}
