/*
 * Draws coefficients modulo 12289 from a byte source and checks whether the squared norm of one or
 * two short vectors stays within a bound chosen by logn. Both norm checks return 1 within the
 * bound and 0 otherwise. They count any int overflow of the running sum as over the bound.
 */
package codec;

class RangeChecker {
    static final int[] thresholds = {
        0,
        101498,
        208714,
        428865,
        892039,
        1852696,
        3842630,
        7959734,
        16468416,
        34034726,
        70265242
    };

    void readCoefficients(ByteSource in, short[] mod, int modOff, int logn) {
        int n = 1 << logn;
        int u = 0;
        byte[] buf = new byte[2];

        // Rejection sampling of values modulo 12289 from 16-bit samples.
        while (u < n) {
            in.read(buf , 0, 2);
            int w = ((buf[0] & 0xFF) << 8) | (buf[1] & 0xFF);
            // 61445 is 5 * 12289, so each residue has exactly five accepted 16-bit values and the
            // result is uniform; larger samples are discarded and redrawn.
            if (w < 61445) {
                while (w >= 12289) {
                    w -= 12289;
                }
                mod[modOff + u] = (short)w;
                u ++;
            }
        }
    }

    int checkEnergy(short[] s1, int s1Off,
            short[] s2, int s2Off, int logn) {
        int n = 1 << logn;
        int norm = 0;
        int ng = 0;
        for (int u = 0; u < n; u ++) {
            int z;
            z = s1[s1Off + u];
            norm += z * z;
            // Each z * z is at most 2^30, so any partial sum past 2^31 - 1 sets the sign bit. ng
            // keeps that bit, and the final OR then turns norm into 0xFFFFFFFF, which exceeds
            // every bound.
            ng |= norm;
            z = s2[s2Off + u];
            norm += z * z;
            ng |= norm;
        }
        norm |= -(ng >>> 31);
        // thresholds is indexed by logn, so logn must be 0 to 10.
        return ((norm & 0xFFFFFFFFL) > (long)thresholds[logn]) ? 0 : 1;
    }

    int checkEnergyIncremental(int norm, short[] s2, int s2Off, int logn) {
        int n = 1 << logn;
        // An incoming norm with its top bit set is treated as already overflowed.
        int ng = -(norm >>> 31);
        for (int u = 0; u < n; u ++) {
            int z = s2[s2Off + u];
            norm += z * z;
            ng |= norm;
        }
        norm |= -(ng >>> 31);
        return ((norm & 0xFFFFFFFFL) > (long)thresholds[logn]) ? 0 : 1;
    }
}
