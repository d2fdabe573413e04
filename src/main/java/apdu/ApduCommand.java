package apdu;

import jp.co.renriza.mnb.card.access.util.Base24Codec;

/**
 * A command APDU: the four header bytes (CLA INS P1 P2), an optional data field and an optional
 * expected length. The length byte Lc is added when the command is built, so the values given
 * here hold the header and the data only.
 */
public class ApduCommand {
    /**
     * Always four bytes, CLA INS P1 P2, for both constructors.
     */
    private final byte[] header;
    private final byte[] data;
    private final int expectedLength;

    /**
     * @param withLe whether an Le byte of 0x00 (up to 256 bytes) follows the data
     * @param base24Values the header bytes and then the data bytes, each one in the form that
     *                     {@link Base24Codec#parseBase24Pair(String)} reads
     */
    public ApduCommand(boolean withLe, String... base24Values) {
        // The first four values become the header; with fewer than four the copy below throws.
        byte[] all = Base24Codec.toByteArray(base24Values);
        this.header = new byte[4];
        System.arraycopy(all, 0, header, 0, 4);
        this.data = new byte[all.length - 4];
        System.arraycopy(all, 4, data, 0, data.length);
        // 0 means an Le byte of 0x00 (up to 256 bytes); -1 means no Le byte is sent.
        this.expectedLength = withLe ? 0 : -1;
    }

    /**
     * READ BINARY of the currently selected file.
     *
     * @param offset offset in the file (15 bits)
     * @param length number of bytes to read (1 to 255)
     */
    public ApduCommand(int offset, int length) {
        // Masking P1 with 0x7F keeps bit 7 clear, which in READ BINARY would mark a short file
        // identifier. Example: offset 0x1234 gives P1 0x12, P2 0x34.
        this.header = new byte[]{0x00, (byte) 0xB0, (byte) ((offset >> 8) & 0x7F), (byte) (offset & 0xFF)};
        this.data = new byte[0];
        // Only the low 8 bits are kept, so a length of 256 becomes Le 0x00.
        this.expectedLength = length & 0xFF;
    }

    /**
     * Builds the bytes to send, with extra data (may be null) after the command's own data.
     */
    public byte[] toBytes(byte[] extraData) {
        int extraLength = extraData != null ? extraData.length : 0;
        int dataLength = data.length + extraLength;
        // Header, then Lc and data only when there is data, then an Le byte when set. Example: 2
        // data bytes plus Le gives 4 + 3 + 1 = 8.
        byte[] command = new byte[4 + (dataLength > 0 ? 1 + dataLength : 0) + (expectedLength >= 0 ? 1 : 0)];
        System.arraycopy(header, 0, command, 0, 4);
        int pos = 4;
        if (dataLength > 0) {
            // Lc is a single byte, so the combined data must stay within 255 bytes.
            command[pos++] = (byte) dataLength;
            System.arraycopy(data, 0, command, pos, data.length);
            pos += data.length;
            if (extraLength > 0) {
                System.arraycopy(extraData, 0, command, pos, extraLength);
                pos += extraLength;
            }
        }
        if (expectedLength >= 0) {
            command[pos] = (byte) expectedLength;
        }
        return command;
    }
}
