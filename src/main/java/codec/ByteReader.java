/*
 * Converts between byte arrays and 32- or 64-bit integers in little-endian order, least
 * significant byte first. The readers widen each byte without sign extension before shifting, so a
 * byte 0xFF adds 255 rather than -1. The writers return a new 4- or 8-byte array.
 */
package codec;

class ByteReader {
    private int unsignedByte(byte data) {
        return data & 0xff;
    }
    /**
     * The long mask keeps the shifts of 32 to 56 in readLong64 effective; an int shift uses only
     * the low 5 bits of its count, so shifting an int by 32 would not move it.
     */
    private long unsignedByteLong(byte data) {
        return data & 0xffL;
    }

    /**
     * For example, bytes 01 02 03 04 at offset give 0x04030201.
     */
    int readInt32LE(byte[] data, int offset) {
        return
            unsignedByte(data[offset + 0]) << 0 |
                unsignedByte(data[offset + 1]) << 8 |
                unsignedByte(data[offset + 2]) << 16 |
                unsignedByte(data[offset + 3]) << 24;
    }

    /**
     * Reads size consecutive 4-byte values, so data needs offset + 4 * size bytes.
     */
    int[] readInts(byte[] data, int offset, int size) {
        int[] values = new int[size];
        for (int i = 0; i < size; i++) {
            values[i] = readInt32LE(data, (i * 4) + offset);
        }

        return values;
    }

    long readLong64(byte[] data, int offset) {
        return
            unsignedByteLong(data[offset + 0]) << 0 |
                unsignedByteLong(data[offset + 1]) << 8 |
                unsignedByteLong(data[offset + 2]) << 16 |
                unsignedByteLong(data[offset + 3]) << 24 |
                unsignedByteLong(data[offset + 4]) << 32 |
                unsignedByteLong(data[offset + 5]) << 40 |
                unsignedByteLong(data[offset + 6]) << 48 |
                unsignedByteLong(data[offset + 7]) << 56;
    }

    byte[] writeInt32(int data){

        return new byte[] {
                (byte) (data >>> 0),
                (byte) (data >>> 8),
                (byte) (data >>>16),
                (byte) (data >>>24)
        };

    }

    byte[] writeLong64(long data){

        return new byte[] {
                (byte) (data >>> 0),
                (byte) (data >>> 8),
                (byte) (data >>>16),
                (byte) (data >>>24),
                (byte) (data >>>32),
                (byte) (data >>>40),
                (byte) (data >>>48),
                (byte) (data >>>56)
        };

    }
}
