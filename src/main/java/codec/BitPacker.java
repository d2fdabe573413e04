/*
 * Packs and unpacks arrays of 2^logn small integers into bytes using three encoder/decoder pairs.
 * One pair is a variable-length code for values in [-2047, 2047], one is a fixed 14-bit code for
 * values below 12289, and one is a signed fixed-width code of a given bit count. Every pair moves
 * bits most-significant first through an int accumulator. Every decoder rejects a last partial
 * byte whose unused bits are not zero, so each array has exactly one encoding. Encoders given a
 * null buffer only compute the output size. Every method returns 0 on failure, else the number of
 * bytes used.
 */
package codec;

class BitPacker {
    final byte[] shortLengths = {0, 8, 8, 8, 8, 8, 7, 7, 6, 6, 5};

    final byte[] longLengths = {0, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8};

    final byte[] tableLengths = {0, 10, 11, 11, 12, 12, 12, 12, 12, 12, 12};

    /**
     * Each value is read as a sign bit and 7 low bits, then a unary high part: one 0 bit per 128
     * added, ended by a 1 bit. mask counts the bits of acc not yet consumed; only bits below
     * mask+8 are ever read, so older bits shifted out of the int do not matter. On success this
     * returns the bytes consumed, which may be fewer than bLen.
     */
    int decodeVariable(short[] target,
            int tOffset, int logn, byte[] buf, int bOffset, int bLen) {
        int n, pos, acc, mask, b, sign;
        n = 1 << logn;
        pos = 0;
        acc = 0;
        mask = 0;
        for (int i = 0; i < n; ) {
            // Get sign bit and low 7 bits.
            if (pos >= bLen) {
                return 0;
            }
            acc = (acc << 8) | (buf[bOffset + pos] & 0xFF);
            pos ++;
            // Right after a fresh byte is appended, the 8 bits just above the mask leftover bits
            // are this value's sign and low 7 bits.
            b = acc >>> mask;
            sign = b & 0x80;
            b = b & 0x7F;
            // High bits are unary-coded, terminated by a 1 bit.
            while (true) {
                if (mask == 0) {
                    if (pos >= bLen) {
                        return 0;
                    }
                    acc = (acc << 8) | (buf[bOffset + pos] & 0xFF);
                    pos ++;
                    mask = 8;
                }
                mask --;
                if (((acc >>> mask) & 1) != 0) {
                    break;
                }
                b += 128;
                // b starts at 127 or less, so at most 15 zero bits are accepted: 127 + 15 * 128 =
                // 2047, and a 16th zero pushes b past 2047.
                if (b <= 2047) {
                    continue;
                }
                // Value out of range.
                return 0;
            }
            // Zero must have a clear sign bit, which keeps each value to a single encoding.
            if (sign != 0 && b == 0) {
                // Invalid value: negative zero.
                return 0;
            }
            target[tOffset + i] = (short)(sign != 0 ? -b : b);
            i ++;
        }

        // Check for unused bits.
        if (((acc & ((1 << mask) - 1)) != 0)) {
            return 0;
        } else {
            return pos;
        }
    }

    /**
     * Writes the inverse of decodeVariable: the sign bit, the low 7 bits of |v|, then (|v| >>> 7)
     * zero bits and a closing 1 bit. For example, -130 gives sign 1, low bits 0000010, one 0 and
     * the 1, which is the ten bits 1000001001. When the output runs past bLen this returns 0, and
     * buf may already hold the bytes written so far.
     */
    int encodeVariable(byte[] buf, int bOffset, int bLen,
            short[] x, int xOffset, int logn) {
        int n, acc, mask, buOffset;

        n = 1 << logn;
        for (int u = 0; u < n; u ++) {
            // All values are checked before packing starts, so a value out of range fails before
            // any byte is written.
            if (x[xOffset + u] < -2047 || x[xOffset + u] > 2047) {
                // Value out of range.
                return 0;
            }
        }
        acc = 0;
        mask = 0;
        buOffset = 0;
        for (int u = 0; u < n; u ++) {
            int v, len;

            v = x[xOffset + u];
            acc <<= 1;
            if (v < 0) {
                v = -v;
                acc |= 1;
            }

            // After each flush at most 7 bits stay pending. Adding 8 bits plus a len of at most
            // 2047 >>> 7 + 1 = 16 keeps the pending bits within 31, so they fit in the int.
            mask += 8;
            len = (v >>> 7) + 1;
            acc = (acc << 7) | (v & 127);
            acc = (acc << len) | 1;
            mask += len;

            while (mask >= 8) {
                mask -= 8;
                if (buf != null) {
                    if (buOffset >= bLen) {
                        // Not enough room.
                        return 0;
                    }
                    buf[bOffset + buOffset] = (byte)(acc >>> mask);
                }
                buOffset ++;
            }
        }

        // Write remaining bits in an incomplete byte.
        if (mask > 0) {
            if (buf != null) {
                if (buOffset >= bLen) {
                    // Not enough room.
                    return 0;
                }
                // The last partial byte is padded with zero bits on the right, which
                // decodeVariable requires.
                buf[bOffset + buOffset] = (byte)(acc << (8 - mask));
            }
            buOffset ++;
        }
        return buOffset;
    }

    /**
     * needed is ceil(14n / 8); for example, logn 9 needs 14 * 512 / 8 = 896 bytes. All of needed
     * is checked against bLen up front, so the reads below stay in range.
     */
    int decode14Bit(short[] target,
            int tOffset, int logn, byte[] buf, int bOffset, int bLen) {
        int n = 1 << logn;
        int needed = (14 * n + 7) >>> 3;

        if (needed > bLen) {
            return 0;
        }

        int acc = 0;
        int accLen = 0;
        int u = 0;
        int b = bOffset;

        while (u < n) {
            acc = (acc << 8) | (buf[b ++] & 0xFF);
            accLen += 8;

            // The u < n test stops extraction after the last value, leaving only the padding bits
            // in acc for the final check.
            while (accLen >= 14 && u < n) {
                accLen -= 14;
                int w = (acc >>> accLen) & 0x3FFF;
                if (w >= 12289) {
                    return 0;
                }
                target[tOffset + u ++] = (short)w;
            }
        }
        if ((acc & ((1 << accLen) - 1)) != 0) {
            // Unused bits must be zero.
            return 0;
        }
        return needed;
    }

    int encode14Bit(byte[] buf,
            int bOffset, int bLen, short[] x, int xOffset, int logn) {
        int n = 1 << logn;
        for (int u = 0; u < n; u ++) {
            // & 0xFFFF reads the short as unsigned, so a negative value counts as at least 32768
            // and is rejected.
            int w = x[xOffset + u] & 0xFFFF;
            if (w >= 12289) {
                return 0;
            }
        }
        int needed = (14 * n + 7) >>> 3;
        // The size-only query runs after validation, so invalid input still returns 0.
        if (buf == null) {
            return needed;
        }
        if (needed > bLen) {
            return 0;
        }

        int acc = 0;
        int accLen = 0;
        int u = 0;
        int b = bOffset;

        while (u < n) {
            acc = (acc << 14) | (x[xOffset + u ++] & 0xFFFF);
            accLen += 14;
            // acc holds at most 7 + 14 = 21 pending bits before flushing.
            while (accLen >= 8) {
                accLen -= 8;
                buf[b ++] = (byte)(acc >> accLen);
            }
        }

        if (accLen > 0) {
            // The unused low bits of the final byte are left zero, as decode14Bit requires.
            buf[b] = (byte)(acc << (8 - accLen));
        }
        return needed;
    }

    /**
     * Reads n signed two's-complement fields of the given bit width. mask2 is the field's sign
     * bit, and w |= -(w & mask2) copies it upward. With bits 5, the field 11101 is 29, mask2 is
     * 16, and 29 | -16 = -3.
     */
    int decodeFixedWidth(byte[] target, int tOffset, int logn, int bits,
            byte[] buf, int bOffset, int bLen) {
        int n = 1 << logn;
        int needed = (n * bits + 7) >>> 3;

        if (needed > bLen) {
            return 0;
        }

        int mask1 = (1 << bits) - 1;
        int mask2 = (1 << (bits - 1));

        int acc = 0;
        int accLen = 0;
        int u = 0;
        int b = bOffset;

        while (u < n) {
            acc = (acc << 8) | (buf[b ++] & 0xFF);
            accLen += 8;

            while (accLen >= bits && u < n) {
                accLen -= bits;
                int w = ((acc >>> accLen) & mask1);
                w |= -(w & mask2);

                if (w == -mask2) {
                    // The -2^(bits-1) value is forbidden.
                    // I.e., only range [-2^(bits-1)+1, 2^(bits-1)-1] is allowed.
                    return 0;
                }
                // The byte cast keeps w exact only while bits is 8 or less.
                target[tOffset + u ++] = (byte)w;
            }
        }

        // Unused bits in the last byte must be zero.
        if ((acc & ((1 << accLen) - 1)) != 0) {
            return 0;
        }

        return needed;
    }

    /**
     * Only [-maxv, maxv] is accepted, so the -2^(bits-1) pattern that decodeFixedWidth rejects is
     * never produced.
     */
    int encodeFixedWidth(byte[] buf,
            int bOffset, int bLen, byte[] x, int xOffset, int logn, int bits) {
        int maxv = (1 << (bits - 1)) - 1;
        int n = 1 << logn;

        for (int u = 0; u < n; u ++) {
            if (x[xOffset + u] < -maxv || x[xOffset + u] > maxv) {
                return 0;
            }
        }

        int needed = (n * bits + 7) >>> 3;
        if (buf == null) {
            return needed;
        }
        if (needed > bLen) {
            return 0;
        }

        int mask = (1 << bits) - 1;
        int acc = 0;
        int accLen = 0;
        int u = 0;
        int b = bOffset;

        while (u < n) {
            // & mask keeps the low bits of the sign-extended value; with bits 5, -3 becomes 11101.
            // acc then holds at most 7 + bits pending bits.
            acc = (acc << bits) | (x[xOffset + u ++] & 0xFFFF & mask);
            accLen += bits;
            while (accLen >= 8) {
                accLen -= 8;
                buf[b ++] = (byte)(acc >>> accLen);
            }
        }
        if (accLen > 0) {
            // Zero padding on the right matches the decoder's check on unused bits.
            buf[b] = (byte)(acc << (8 - accLen));
        }
        return needed;
    }
}
