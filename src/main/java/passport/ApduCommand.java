package passport;

import bytes.ByteUtils;
import crypto.CryptoException;

/**
 * Command with four one-byte header fields, an optional data and an optional le.
 */
public class ApduCommand {

    public byte cla;
    public byte ins;
    public byte p1;
    public byte p2;
    public byte[] le;
    public byte[] data;

    public ApduCommand(byte cla, byte ins, byte p1, byte p2, byte[] le, byte[] data) {
        this.cla = cla;
        this.ins = ins;
        this.p1 = p1;
        this.p2 = p2;
        this.le = le;
        this.data = data;
    }

    /**
     * Body-only command. All header bytes are zero and the le is empty, so encode emits 00 00
     * 00 00 and then the data.
     */
    public ApduCommand(byte[] data) {
        this.cla = 0;
        this.ins = 0;
        this.p1 = 0;
        this.p2 = 0;
        this.le = new byte[0];
        this.data = data;
    }

    // Four header bytes, then the length-prefixed data, then the le.
    public byte[] toBytes() throws CryptoException {
        byte[] result = ByteUtils.concat(new byte[] { cla }, new byte[] { ins }, new byte[] { p1 }, new byte[] { p2 });

        // A null or empty data adds no length prefix at all, not a zero length.
        if (data != null && data.length > 0) {
            result = ByteUtils.concat(result, ByteUtils.encodeLength(data.length), data);
        }

        if (le != null && le.length > 0) {
            result = ByteUtils.concat(result, le);
        }

        return result;
    }
}
