/*
 * Loads JSON files from the app's assets as a JSONArray, a JSONObject or an array of JSONObjects.
 * The first two never throw for a missing or malformed file: they log and return an empty value,
 * so callers can't tell such a file from one that holds an empty array or object.
 */
package app.util;

import app.common.Logger;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import okio.BufferedSource;
import okio.Okio;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssetJsonReader {

    /**
     * JSONデータを読み込み、JSONArrayに変換します。
     * @param context Context
     * @param assetsName 読み込み対象のリソースファイル名
     * @return JSONArray
     */
    public static JSONArray readJsonArray(Context context, String assetsName) {
        JSONArray jsonArray;

        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(assetsName);
            // The whole asset is read as UTF-8 text; closing the buffered source also closes the
            // stream beneath it.
            try (BufferedSource source = Okio.buffer(
                    Okio.source(inputStream))) {
                jsonArray = new JSONArray(source.readUtf8());
            }

        } catch (IOException | JSONException e) {
            // An unreadable asset or invalid JSON is logged and replaced by an empty array.
            Logger.logVerbose("JsonFilesUtil", e.getMessage());
            jsonArray = new JSONArray();
        } finally {
            try {
                // The finally block also closes the stream and ignores any IOException from doing
                // so.
                if (inputStream != null) inputStream.close();
            } catch (IOException ignored) {}
        }

        return jsonArray;
    }

    /**
     * JSONデータを読み込み、JSONObjectに変換します。
     * @param context Context
     * @param assetsName 読み込み対象のリソースファイル名
     * @return JSONObject
     */
    public static JSONObject readJsonObject(Context context, String assetsName) {
        JSONObject jsonObject;

        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(assetsName);
            try (BufferedSource source = Okio.buffer(
                    Okio.source(inputStream))) {
                jsonObject = new JSONObject(source.readUtf8());
            }

        } catch (IOException | JSONException e) {
            Logger.logVerbose("JsonFilesUtil", e.getMessage());
            jsonObject = new JSONObject();
        } finally {
            try {
                if (inputStream != null) inputStream.close();
            } catch (IOException ignored) {}
        }

        return jsonObject;
    }

    /**
     * JSONデータを読み込み、JSONObject配列に変換します。
     * @param context Context
     * @param assetsName 読み込み対象のリソースファイル名
     * @return JSONObject配列
     */
    public static JSONObject [] readJsonObjectArray(Context context, String assetsName)
            throws JSONException {
        // A missing or malformed file yields a zero-length result; JSONException is thrown only
        // when an element is not a JSON object.
        JSONArray jsonArray = readJsonArray(context, assetsName);
        int length = jsonArray.length();

        JSONObject [] jsonObjectArray = new JSONObject[length];
        for (int i = 0; i < length; i++) {
            jsonObjectArray[i] = jsonArray.getJSONObject(i);
        }

        return jsonObjectArray;
    }
}
