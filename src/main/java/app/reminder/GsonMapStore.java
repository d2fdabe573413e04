/*
 * Keeps a string-to-int map as JSON through Gson. putEntry and removeKey change the caller's map
 * in place and return its new JSON. loadMap parses JSON back and yields an empty HashMap instead
 * of null.
 */
package app.reminder;

import app.common.Logger;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.Map;

import com.google.gson.reflect.TypeToken;

public class GsonMapStore implements MapStore {

    private static final String TAG = "b";

    private final Gson gson;

    private GsonMapStore(Gson gson) {
        this.gson = gson;
    }

    public static GsonMapStore create(Gson gson) {
        return new GsonMapStore(gson);
    }

    public String removeKey(Map<String, Integer> map, String key) {
        // An empty map yields null rather than JSON; a missing key just re-serializes the map
        // unchanged.
        if (map.size() == 0)
            return null;
        map.remove(key);
        return gson.toJson(map);
    }

    public String putEntry(Map<String, Integer> map, String key, int value) {
        // An existing key has its value replaced.
        map.put(key, Integer.valueOf(value));
        return this.gson.toJson(map);
    }

    // Returns an empty map when the JSON cannot be parsed.
    public Map<String, Integer> loadMap(String json) {
        Map<String, Integer> map;
        try {
            map = (Map)gson.fromJson(json, (new TypeToken<Map<String, Integer>>() {  }).getType());
        } catch (JsonSyntaxException e) {
            Logger.logInfo(TAG, e.getMessage());
            map = null;
        }
        // Gson returns null for null input, so that case and a parse failure both end as a new
        // empty map.
        return (map == null) ? new HashMap<>() : map;
    }
}
