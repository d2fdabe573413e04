/*
 * Serializes any object to JSON with a new Gson, logs that JSON at debug level and returns the hex
 * encoding of its UTF-8 bytes.
 */
package app.util3;

import app.common.HexUtil;
import app.common.Logger;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;

public class JsonUtils {

    private static final String TAG = "i";

    /**
     * オブジェクトをJSON文字列に変換し、HEX変換する
     * @param requestParam 変換対象データ
     * @return JsonをHEX変換した文字列
     */
    public static String toEncodedJson(Object requestParam) {
        String jsonData = (new Gson()).toJson(requestParam);
        Logger.logDebug(TAG, "createTargetData json = " + jsonData);
        return HexUtil.toHexString(jsonData.getBytes(StandardCharsets.UTF_8));
    }
}
