/*
 * Decides how a WebView should treat a URL, using JSON asset files. It checks whether the URL is
 * in the whitelist for the current environment, whether it is the single URL sent to an external
 * browser, and which TransitionType a hook pattern assigns. Every call rereads its asset, so a
 * change to the dev preference takes effect on the next check. JSON errors are logged and turn
 * into the negative answer, which is false or TransitionType.NONE.
 */
package app.passport;

import app.common.Logger;
import app.common.UrlWhitelist;
import app.util.AssetJsonReader;

import android.content.Context;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import usecase.UrlChecker;
import jp.go.fentaro.passport.constants.TransitionType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * WebViewでのURLチェックの関連情報を提供する
 */
public class WebViewUrlCheckerImpl implements UrlChecker {

    private static final String TAG = "PassportWebViewUrlCheckerImpl";

    @Override
    public boolean isWhitelistedUrl(Context context, String url) {
        JSONObject json = AssetJsonReader.readJsonObject(context, "passportWhiteList.json");
        // The environment comes from the private "dev" preferences; an empty or unknown value
        // selects the plain passportWhitelist key.
        String env = context.getSharedPreferences("dev", Context.MODE_PRIVATE).getString("dev_environment", "");
        String jsonKey;
        try {
            // Each recognised environment name picks its own array in passportWhiteList.json; for
            // example, "test3" reads passportWhitelistTest3.
            switch (env) {
                case "internal":
                    jsonKey = "passportWhitelistInternal";
                    break;
                case "test1":
                    jsonKey = "passportWhitelistTest1";
                    break;
                case "test2":
                    jsonKey = "passportWhitelistTest2";
                    break;
                case "test3":
                    jsonKey = "passportWhitelistTest3";
                    break;
                case "test4":
                    jsonKey = "passportWhitelistTest4";
                    break;
                case "test5":
                    jsonKey = "passportWhitelistTest5";
                    break;
                case "test6":
                    jsonKey = "passportWhitelistTest6";
                    break;
                case "test7":
                    jsonKey = "passportWhitelistTest7";
                    break;
                case "test8":
                    jsonKey = "passportWhitelistTest8";
                    break;
                case "test9":
                    jsonKey = "passportWhitelistTest9";
                    break;
                case "test10":
                    jsonKey = "passportWhitelistTest10";
                    break;
                case "test11":
                    jsonKey = "passportWhitelistTest11";
                    break;
                case "test12":
                    jsonKey = "passportWhitelistTest12";
                    break;
                case "test13":
                    jsonKey = "passportWhitelistTest13";
                    break;
                case "test14":
                    jsonKey = "passportWhitelistTest14";
                    break;
                default:
                    jsonKey = "passportWhitelist";
                    break;
            }

            // A missing key or a non-string entry throws JSONException, which skips the match and
            // yields false.
            JSONArray whitelist = json.getJSONArray(jsonKey);
            String[] array = new String[whitelist.length()];
            for (int i = 0; i < array.length; ++i) {
                array[i] = whitelist.getString(i);
            }

            // Whether a URL matches an entry is decided by UrlWhitelist.matchesAny.
            if (UrlWhitelist.matchesAny(url, array)) {
                return true;
            }
        } catch (JSONException e) {
            Logger.logVerbose(TAG, e.getMessage());
        }

        return false;
    }

    @Override
    public boolean isExternalBrowserUrl(Context context, String url) {
        JSONObject json = AssetJsonReader.readJsonObject(context, "passportExternalBrowserUrl.json");
        try {
            // Uses exact string equality with the "product" entry, so a trailing slash or a
            // different query makes the URL not match.
            String external = json.getString("product");
            return url.equals(external);
        } catch (JSONException e) {
            Logger.logVerbose(TAG, e.getMessage());
        }
        return false;
    }

    @Override
    public TransitionType getTransitionType(Context context, String url) {
        JSONObject json;
        try {
            // Hook entries are tried in file order, and the first whose url regex is found
            // anywhere in the URL decides the transition, so more specific patterns must come
            // earlier.
            for (JSONObject element : AssetJsonReader.readJsonObjectArray(context, "passportWebViewHookURL.json")) {
                String regex = element.getString("url");

                Pattern pattern = Pattern.compile(regex);
                Matcher m = pattern.matcher(url);
                if (m.find()) {
                    json = element;
                    String process = json.getString("process");
                    return TransitionType.getTransitionTypeByProcess(process);
                }
            }
        } catch (JSONException e) {
            // One malformed entry aborts the whole scan, so later entries are not tried and NONE
            // is returned.
            Logger.logVerbose(TAG, e.getMessage());
        }
        return TransitionType.NONE;
    }
}
