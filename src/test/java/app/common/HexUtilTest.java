package app.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Hex conversion used for nonces, APDU data and certificates sent to the servers.
 */
public class HexUtilTest {

    @Test
    public void convertsBytesBothWaysWithUnsignedUppercaseDigits() {
        // The bytes 0x90 and 0xFF have their high bit set, so they must come out as 90 and FF
        // rather than as negative values; the digits are expected in uppercase.
        byte[] bytes = {0x00, 0x0F, (byte) 0x90, (byte) 0xFF};

        assertEquals("000F90FF", HexUtil.toHexString(bytes));
        // Lowercase input has to decode to the same bytes.
        assertArrayEquals(bytes, HexUtil.fromHexString("000f90ff"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void rejectsOddLengthHex() {
        HexUtil.fromHexString("ABC");
    }
}
