/*
 * Bit permutation helpers for int and long. swapBits exchanges each bit under mask m with the bit
 * shift places above it and leaves every other bit intact. selectBits makes the same move but
 * clears all bits outside both groups.
 */
package app.bits;

/**
 * マスクとシフト量を指定したビットの入れ替え処理
 */
public abstract class BitSwapMath {

    public static int swapBitsInt(int x, int m, int shift) {
        int t = (x ^ (x >>> shift)) & m;
        return x ^ t ^ (t << shift);
    }

    public static long swapBitsLong(long x, long m, int shift) {
        long t = (x ^ (x >>> shift)) & m;
        return x ^ t ^ (t << shift);
    }

    public static int selectBitsInt(int x, int m, int shift) {
        return ((x & m) << shift) | ((x >>> shift) & m);
    }

    public static long selectBitsLong(long x, long m, int shift) {
        return ((x & m) << shift) | ((x >>> shift) & m);
    }
}
