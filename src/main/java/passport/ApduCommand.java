package passport;

import bytes.ByteUtils;
import crypto.CryptoException;

/**
 * Command with four one-byte header fields, an optional body and an optional trailer.
 */
public class ApduCommand {

    public byte kind;
    public byte mode;
    public byte level;
    public byte flag;
    public byte[] trailer;
    public byte[] body;

    public ApduCommand(byte kind, byte mode, byte level, byte flag, byte[] trailer, byte[] body) {
        this.kind = kind;
        this.mode = mode;
        this.level = level;
        this.flag = flag;
        this.trailer = trailer;
        this.body = body;
    }

    /**
     * Body-only command. All header bytes are zero and the trailer is empty, so encode emits 00 00
     * 00 00 and then the body.
     */
    public ApduCommand(byte[] body) {
        this.kind = 0;
        this.mode = 0;
        this.level = 0;
        this.flag = 0;
        this.trailer = new byte[0];
        this.body = body;
    }

    // Four header bytes, then the length-prefixed body, then the trailer.
    public byte[] encode() throws CryptoException {
        byte[] result = ByteUtils.concat(new byte[] { kind }, new byte[] { mode }, new byte[] { level }, new byte[] { flag });

        // A null or empty body adds no length prefix at all, not a zero length.
        if (body != null && body.length > 0) {
            result = ByteUtils.concat(result, ByteUtils.encodeLength(body.length), body);
        }

        if (trailer != null && trailer.length > 0) {
            result = ByteUtils.concat(result, trailer);
        }

        return result;
    }
}
