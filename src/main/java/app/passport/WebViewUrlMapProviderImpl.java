/*
 * Builds a map from names to full URLs for the WebView by prefixing paths from passportUrl.json
 * with a base URL from passportEnvironment.json. getUrlMap always asks getEnvironmentBaseUrl for
 * "product", so the base is the asset's product entry. A JSON error stops the filling but still
 * returns whatever entries were added so far.
 */
package app.passport;

import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import usecase.UrlMapper;
import app.common.Logger;
import app.util.AssetJsonReader;

/**
 * URLを変換するマップの情報を提供する
 */
public class WebViewUrlMapProviderImpl implements UrlMapper {

    /**
     * For any env other than "product", the dev preference (default "test2") selects a key of the
     * same name; names not in the switch, such as "test3", give an empty base URL.
     */
    private String getEnvironmentBaseUrl(Context context, String env) throws JSONException {
        JSONObject json = AssetJsonReader.readJsonObject(context, "passportEnvironment.json");

        // productはアセットのURLをそのまま返す
        if (env.equals("product")) {
            return json.getString("product");
        }

        // 開発用の設定に保存されている環境を取得
        env = context.getSharedPreferences("dev", Context.MODE_PRIVATE)
                .getString("dev_environment", "test2");

        switch (env) {
            case "test1":
                return json.getString("test1");
            case "test2":
                return json.getString("test2");
            case "test4":
                return json.getString("test4");
            case "test5":
                return json.getString("test5");
            case "test6":
                return json.getString("test6");
            case "test7":
                return json.getString("test7");
            case "test8":
                return json.getString("test8");
            case "test9":
                return json.getString("test9");
            case "test10":
                return json.getString("test10");
            case "test11":
                return json.getString("test11");
            case "test12":
                return json.getString("test12");
            case "test13":
                return json.getString("test13");
            case "test14":
                return json.getString("test14");
            case "internal":
                return json.getString("internal");
        }
        return "";
    }

    @Override
    public Map<String, String> getUrlMap(Context context) {
        final String TAG = "PassportWebViewUtil";

        Map<String, String> map = new HashMap<>();
        try {
            // ベースURLを読み込む
            String baseUrl = getEnvironmentBaseUrl(context, "product");

            // URLのセットを読み込む
            JSONArray jsonArray = AssetJsonReader.readJsonArray(context, "passportUrl.json");

            // URLのセットをベースURLと連結してリストに加える
            JSONObject[] jsonObjects = new JSONObject[jsonArray.length()];
            for (int i = 0; i < jsonObjects.length; i++) {
                jsonObjects[i] = jsonArray.getJSONObject(i);

                // Keys are consumed in pairs: the first key's value becomes the map key and the
                // second key's value is the path appended to baseUrl, so each object holds its
                // entries as name/path pairs in iteration order.
                Iterator<String> keys = jsonObjects[i].keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = keys.next();
                    // No separator is added: base "B" with path value "p/top" stores "Bp/top".
                    map.put(jsonObjects[i].getString(key), baseUrl + jsonObjects[i].getString(value));
                }
            }
        } catch (JSONException e) {
            Logger.logVerbose(TAG, e.getMessage());
        }

        return map;
    }
}
