/*
 * Adds two helpers to HexUtil's byte-to-hex conversion: joining several byte arrays as
 * comma-separated hex, and hex-encoding the UTF-8 bytes of a string.
 */
package app.util3;

import app.common.HexUtil;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;

public class ByteArrayUtils extends HexUtil {


    /**
     * byteArray(Hex)配列をカンマ区切り文字列に変換する。
     *
     * @param byteArrays Hex変換する対象のbyte配列
     * @return Hexに変換後の文字列
     */
    public static String joinHexArrays(byte[][] byteArrays) {
        // Output segment i is the hex of byteArrays[i]; an empty outer array gives an empty string
        // with no commas.
        String arrayString[] = new String[byteArrays.length];
        int i = 0;
        for (byte[] byteArray : byteArrays) {
            arrayString[i++] = toHexString(byteArray);
        }
        return TextUtils.join(",", arrayString);
    }

    /**
     * 文字列をHex文字列への変換を行う。
     *
     * @param sp 変換対象の文字列
     * @return Hex変換後の文字列
     */
    public static String toHexString(String sp) {
        if (sp == null) return null;
        return toHexString(sp.getBytes(StandardCharsets.UTF_8));
    }

}
