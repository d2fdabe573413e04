/*
 * Spreads and gathers bits using BitSwapMath delta swaps. The long routines apply swaps of 16, 8,
 * 4, 2 and 1 places, which moves the low 32 bits onto even positions and the high 32 bits onto odd
 * positions. compactBitsLong runs the same swaps in reverse order and so undoes that shuffle.
 */
package app.bits;

/**
 * ビットの拡散・インターリーブ処理
 */
public class MortonCodec {

    /**
     * Moves bit i of the low 16 bits to bit 2i and leaves the odd bits zero; for example, 0b11
     * becomes 0b101.
     */
    public static int spreadBits16(int val) {
        val &= 0xFFFF;
        val = (val | (val << 8)) & 0x00FF00FF;
        val = (val | (val << 4)) & 0x0F0F0F0F;
        val = (val | (val << 2)) & 0x33333333;
        val = (val | (val << 1)) & 0x55555555;
        return val;
    }

    public static int spreadBits8(int val) {
        val &= 0xFF;
        val = (val | (val << 4)) & 0x0F0F;
        val = (val | (val << 2)) & 0x3333;
        val = (val | (val << 1)) & 0x5555;
        return val;
    }

    /**
     * Spreads each 16-bit half of x into its own 32-bit half at even positions; for example,
     * 0x00030001 gives 0x0000000500000001.
     */
    public static long interleaveToLong(int x) {
        long val = BitSwapMath.swapBitsInt(x, 0x0000FF00, 8);
        val = BitSwapMath.swapBitsInt((int)val, 0x00F000F0, 4);
        val = BitSwapMath.swapBitsInt((int)val, 0x0C0C0C0C, 2);
        val = BitSwapMath.swapBitsInt((int)val, 0x22222222, 1);
        return ((val >>> 1) & 0x55555555L) << 32 | (val & 0x55555555L);
    }

    /**
     * Writes the low 32 bits of x, spread to even positions, to out[outOffset], and the high 32
     * bits, spread the same way, to the next slot. For example, 0x0000000300000001 gives 1 and
     * then 5.
     */
    public static void deinterleaveLong(long x, long[] out, int outOffset) {
        long val = BitSwapMath.swapBitsLong(x, 0x00000000FFFF0000L, 16);
        val = BitSwapMath.swapBitsLong(val, 0x0000FF000000FF00L, 8);
        val = BitSwapMath.swapBitsLong(val, 0x00F000F000F000F0L, 4);
        val = BitSwapMath.swapBitsLong(val, 0x0C0C0C0C0C0C0C0CL, 2);
        val = BitSwapMath.swapBitsLong(val, 0x2222222222222222L, 1);
        long o1 = val & 0x5555555555555555L;
        long o2 = (val >>> 1) & 0x5555555555555555L;
        out[outOffset] = o1;
        out[outOffset + 1] = o2;
    }

    /**
     * out needs 2*length free slots starting at outOffset.
     */
    public static void deinterleaveArray(long[] x, int xOffset, int length, long[] out, int outOffset) {
        for(int i = 0; i < length; ++i) {
            deinterleaveLong(x[xOffset + i], out, outOffset);
            outOffset += 2;
        }
    }

    /**
     * Uses the same shuffle, but the two outputs come in reverse order and sit on odd positions;
     * the same example input gives 0xA and then 0x2.
     */
    public static void deinterleaveShifted(long x, long out[], int outOffset) {
        long val = BitSwapMath.swapBitsLong(x, 0x00000000FFFF0000L, 16);
        val = BitSwapMath.swapBitsLong(val, 0x0000FF000000FF00L, 8);
        val = BitSwapMath.swapBitsLong(val, 0x00F000F000F000F0L, 4);
        val = BitSwapMath.swapBitsLong(val, 0x0C0C0C0C0C0C0C0CL, 2);
        val = BitSwapMath.swapBitsLong(val, 0x2222222222222222L, 1);
        out[outOffset] = val & 0xAAAAAAAAAAAAAAAAL;
        out[outOffset + 1] = (val << 1) & 0xAAAAAAAAAAAAAAAAL;
    }

    /**
     * Applies four fixed delta swaps by 7, 14, 4 and 8 places; for example, 0x2 moves to bit 8 and
     * then ends at 0x10.
     */
    public static int compactBitsInt(int val) {
        val = BitSwapMath.swapBitsInt(val, 0x00AA00AA, 7);
        val = BitSwapMath.swapBitsInt(val, 0x0000CCCC, 14);
        val = BitSwapMath.swapBitsInt(val, 0x00F000F0, 4);
        val = BitSwapMath.swapBitsInt(val, 0x0000FF00, 8);
        return val;
    }

    /**
     * For example, 0xB (bits 0, 1 and 3) becomes 0x0000000300000001: even bits gather in the low
     * half and odd bits in the high half.
     */
    public static long compactBitsLong(long val) {
        val = BitSwapMath.swapBitsLong(val, 0x2222222222222222L, 1);
        val = BitSwapMath.swapBitsLong(val, 0x0C0C0C0C0C0C0C0CL, 2);
        val = BitSwapMath.swapBitsLong(val, 0x00F000F000F000F0L, 4);
        val = BitSwapMath.swapBitsLong(val, 0x0000FF000000FF00L, 8);
        val = BitSwapMath.swapBitsLong(val, 0x00000000FFFF0000L, 16);
        return val;
    }
}
