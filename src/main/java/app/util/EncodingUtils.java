package app.util;

import app.common.Logger;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class EncodingUtils {

    /**
     * Bitmap画像をBASE64エンコードする
     * @param bitmap 変換するBitmap
     */
    public static String encodeBitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        byte[] byte_arr = out.toByteArray();
        return Base64.encodeToString(byte_arr, Base64.NO_WRAP);
    }

    /**
     * すべての可変長分のデータを符号化する
     *
     * @param array 可変長入力
     * @return 符号化結果
     */
    public static String encodeAllBase64(byte[]... array) {
        // Each item is encoded separately and items are joined by commas. With no arguments,
        // setLength(-1) throws.
        StringBuilder value = new StringBuilder();
        for (byte[] bytes : array) {
            // 1項目ずつエンコードする
            String valueItem = Base64.encodeToString(bytes, Base64.NO_WRAP);
            value.append(valueItem);
            // 項目ごとにカンマでスプリットする
            value.append(",");
        }
        value.setLength(value.length() - 1);
        return value.toString();
    }

    /**
     * URLエンコード文字列の例外文字を置き換える
     *
     * @param value エンコード文字列
     * @return 置き換えた文字列
     */
    private static String escapeSpecialChars(String value) {
        // URLEncoder yields form encoding; this leaves "~" unencoded and turns "*" into "%2A". A
        // space becomes "%20", because URLEncoder never outputs a literal "+" except for a space.
        String retValue = value;
        retValue = retValue.replace("%7E", "~");        // ~
        retValue =  retValue.replace("+", "%20");       // +
        retValue =  retValue.replace("*", "%2A");       // *
        return retValue;
    }

    /**
     * 通信プロトコルに沿った文字列エンコードを実施する
     *
     * @param value エンコード元文字列
     * @return エンコード文字列
     */
    public static String urlEncode(String value) {
        // On an encoding failure an empty string is returned.
        String retValue = "";
        try {
            retValue = URLEncoder.encode(value, "UTF-8");
            retValue = escapeSpecialChars(retValue);

        } catch (UnsupportedEncodingException e) {
            Logger.logVerbose("EncodeUtil", e.getMessage());
        }
        return retValue;
    }
}
