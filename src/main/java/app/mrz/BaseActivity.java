package app.mrz;

/**
 * Check digits of the second MRZ line of a passport (TD3, 44 characters), computed as ICAO 9303
 * gives them: weights 7, 3, 1 over the characters, '<' counting 0, letters A..Z 10..35.
 */
public final class BaseActivity {

    private BaseActivity() {
    }

    /**
     * Whether the passport number, birth date, expiry date and composite check digits of the line
     * are right.
     *
     * @param line2 the second MRZ line
     * @return true when all four check digits match
     */
    public static boolean isValid(String line2) {
        // A null or wrong-length line gives false instead of an exception. The fixed substring
        // offsets below rely on exactly 44 characters.
        if (line2 == null || line2.length() != 44) {
            return false;
        }
        // Check digits sit at 9 (number 0..8), 19 (birth 13..18), 27 (expiry 21..26) and 43
        // (composite). The composite covers 0..9, 13..19 and 21..42, so it includes the first two
        // check digits.
        return checkDigit(line2.substring(0, 9)) == line2.charAt(9)
                && checkDigit(line2.substring(13, 19)) == line2.charAt(19)
                && checkDigit(line2.substring(21, 27)) == line2.charAt(27)
                && checkDigit(line2.substring(0, 10) + line2.substring(13, 20) + line2.substring(21, 43)) == line2.charAt(43);
    }

    /**
     * Example: "520727" gives 5*7+2*3+0*1+7*7+2*3+7*1 = 103, so the check digit is '3'.
     */
    private static char checkDigit(String field) {
        final int[] weights = {7, 3, 1};
        int sum = 0;
        for (int i = 0; i < field.length(); i++) {
            char c = field.charAt(i);
            int value;
            if (c >= '0' && c <= '9') {
                value = c - '0';
            } else if (c >= 'A' && c <= 'Z') {
                value = c - 'A' + 10;
            } else {
                // '<', lowercase letters and any other character count as 0.
                value = 0;
            }
            sum += value * weights[i % 3];
        }
        return (char) ('0' + sum % 10);
    }
}
