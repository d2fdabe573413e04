/*
 * Null-aware string checks plus a hex-to-text conversion; each negated helper just inverts its
 * counterpart.
 */
package app.util;

public class StringUtils {

    /**
     * 16進数文字列を1バイトずつ文字に変換します。
     * @param hex 16進数文字列
     * @return 変換後の文字列
     */
    public static String hexToString(String hex) {
        StringBuilder sb = new StringBuilder();

        // 2文字ずつに分けて16進数に変換
        for (int i = 0; i < hex.length(); i += 2) {
            String output = hex.substring(i, (i + 2));
            int decimal = Integer.parseInt(output, 16);
            sb.append((char)decimal);
        }

        return sb.toString();
    }

    /**
     * 文字列が整数値を表す形式であることを判定します。
     * 文字列がnullの場合もfalseが戻ります。
     * @param value 文字列
     * @return 整数値であればtrue、それ以外はfalse
     */
    public static boolean isInteger(String value) {
        try {
            // A null or out-of-range input also fails parsing, so 2147483648 returns false; a
            // leading sign is accepted, so -5 returns true.
            Integer.parseInt(value);
            return true;
        } catch (NumberFormatException nfe) {
            return false;
        }
    }

    /**
     * 文字列が部分文字列を含んでいることを調べます。
     * @param value 文字列
     * @param subStr 部分文字列
     * @return 含んでいる場合はtrue、それ以外はfalse
     */
    public static boolean contains(String value, String subStr) {
        return value.contains(subStr);
    }

    /**
     * 文字列が指定された部分文字列のいずれかを含んでいることを調べます。
     * @param value 文字列
     * @param subStrArray 部分文字列の配列
     * @return いずれかを含んでいる場合はtrue、
     * それ以外はfalse
     */
    public static boolean containsAny(String value,
                                      String [] subStrArray) {
        // An empty array returns false, and the loop stops at the first match.
        for (String subStr : subStrArray) {
            if (contains(value, subStr)) return true;
        }

        return false;
    }

    /**
     * 文字列がnullもしくは空文字列であることを判定します。
     * @param value 文字列
     * @return nullもしくは空文字列の場合true、それ以外はfalse
     */
    public static boolean isEmpty(String value) {
        // A string of only whitespace is not empty here.
        return value == null || value.equals("");
    }

    public static boolean isNull(Object value) {
        return value == null;
    }

    public static boolean anyEmpty(String... values) {
        // With no arguments this returns false, so noneEmpty() returns true.
        for(String value : values) {
            if(isEmpty(value)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasLength(String value, int length) {
        // Null fails for every length, so hasNotLength(null, n) is true for any n.
        return value == null ? false : value.length() == length;
    }

    public static boolean isNotNull(Object value) {
        return !isNull(value);
    }

    public static boolean isNotInteger(String value) {
        return !isInteger(value);
    }

    public static boolean noneEmpty(String... values) {
        return !anyEmpty(values);
    }

    public static boolean hasNotLength(String value, int length) {
        return !hasLength(value, length);
    }
}
