/*
 * Holds the fields parsed from a card response, filled along one of two paths. parseResponse keeps
 * a slice of a fixed-length buffer and a digest of everything read. The ByteBuffer constructor
 * skips an 11-byte header, reads four tag-length-value fields in order and digests the bytes after
 * the header. Both paths take the data length from the buffer's position, so the buffer must
 * arrive unflipped, as CardAccessReader.readBinary returns it.
 */
package app.nfc.card;

import apdu.BufferUtil;
import apdu.Digester;

import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.NoSuchAlgorithmException;

public class CardData {
    private byte[] issuerData;
    private byte[] responseHash;
    private byte[] cardId;
    private byte[] signature;
    private byte[] cardSerial;
    private byte[] expiry;
    private byte[] dataHash;

    public CardData() {
    }

    public CardData(ByteBuffer byteBuffer) throws UnsupportedEncodingException {
        // Taken before the position moves; it is the byte count past the 11-byte header, for
        // example 289 when 300 bytes were read.
        int position = byteBuffer.position() - 11;
        try {
            ((Buffer) byteBuffer).position(11);
            this.cardId = readField(byteBuffer);
            this.signature = readField(byteBuffer);
            this.cardSerial = readField(byteBuffer);
            this.expiry = readField(byteBuffer);
            this.dataHash = Digester.digest(BufferUtil.slice(byteBuffer, 11, position));
        } catch (Exception e) {
            throw new UnsupportedEncodingException("M.ERR.COM.7");
        }
    }

    // Reads one tag-length-value field; tags outside 0xDF21..0xDF25 yield an empty array.
    private byte[] readField(ByteBuffer byteBuffer) {
        int tag = byteBuffer.getShort() & 65535;
        int length = byteBuffer.get() & 255;
        if (tag < 57121 || tag > 57125) {
            // The tag and length bytes are already consumed at this point, but the value bytes are
            // not skipped.
            return new byte[0];
        }
        // Example: bytes DF 22 82 01 00 give tag 57122 and length 256.
        if (length == 130) {
            length = byteBuffer.getShort() & 65535;
        }
        byte[] bArr = new byte[length];
        byteBuffer.get(bArr, 0, bArr.length);
        return bArr;
    }

    public byte[] getSignature() {
        return signature;
    }

    public byte[] getCardSerial() {
        return cardSerial;
    }

    public byte[] getIssuerData() {
        return issuerData;
    }

    public byte[] getCardId() {
        return cardId;
    }

    public byte[] getExpiry() {
        return expiry;
    }

    public void parseResponse(ByteBuffer byteBuffer) throws NoSuchAlgorithmException {
        // Saved before the rewind, which resets the position to zero, and used as the length of
        // the hashed range.
        int position = byteBuffer.position();
        ((Buffer) byteBuffer).rewind();
        issuerData = BufferUtil.slice(byteBuffer, 3, 12);
        responseHash = Digester.digest(BufferUtil.slice(byteBuffer, 0, position));
    }
}
