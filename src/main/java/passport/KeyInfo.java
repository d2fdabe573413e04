package passport;

import java.util.Arrays;

import crypto.CryptoException;

/**
 * One TLV element: its decoded length tlvLength and a copy of its value.
 */
public class KeyInfo {
    public TlvLength tlvLength;
    public byte[] value;

    public KeyInfo(byte[] data, int tagLength) throws CryptoException {
        parse(data, tagLength);
    }

    public final void parse(byte[] data, int tagLength) throws CryptoException {
        // A zero tag length, or one longer than the data, is rejected before decoding.
        if (data == null || tagLength == 0 || tagLength > data.length) {
            throw new CryptoException();
        }

        byte[] b1 = Arrays.copyOfRange(data, 0, data.length);
        tlvLength = new TlvLength(b1, tagLength);

        int begin = tagLength + tlvLength.fieldSize;
        // A length field that runs past the data is rejected. If the declared length runs past
        // the data, copyOfRange pads the value with zero bytes instead of failing, so a read of a
        // file's first bytes still gives its length.
        if (begin > data.length) {
            throw new CryptoException();
        }
        value = Arrays.copyOfRange(data, begin, begin + tlvLength.valueLength);

        Arrays.copyOfRange(data, 0, tagLength);
    }

    public byte[] getValue() {
        return value;
    }
}
