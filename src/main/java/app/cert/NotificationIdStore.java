/*
 * Persists a list of Long values as one Gson JSON string under a SharedPreferences key, guarded by
 * a caller-supplied lock. add and remove each read the whole list, modify it and write the whole
 * list back, and the newest value sits at the front.
 */
package app.cert;

import app.common.Logger;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;

import com.google.gson.reflect.TypeToken;

public class NotificationIdStore {
    private SharedPreferences preferences;
    private String key;
    private Object lock;
    private static final String TAG = "e";

    public NotificationIdStore(SharedPreferences preferences, String key, Object lock) {
        this.preferences = preferences;
        this.key = key;
        this.lock = lock;
    }

    private ArrayList<Long> loadLongs() {
        try {
            Gson gson = new Gson();
            // A missing key gives null, which Gson turns into a null list and getLongs turns into
            // an empty one; malformed JSON is caught and also yields an empty list.
            String json = preferences.getString(key, null);
            return gson.fromJson(json, new TypeToken<ArrayList<Long>>() {}.getType());
        } catch (Exception e) {

            Logger.logInfo(TAG, e.toString());
            return new ArrayList<Long>();
        }
    }

    private void saveLongs(ArrayList<Long> list) {
        if (list == null) {
            return;
        }
        Gson gson = new Gson();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, gson.toJson(list));
        editor.apply();
    }

    public void add(Long id) {
        synchronized (lock) {
            if (id == null) {
                return;
            }

            // The new id goes first and the stored ids follow; an id already present is added
            // again, not moved.
            ArrayList<Long> items = new ArrayList<Long>();
            items.add(id);

            ArrayList<Long> list = getLongs();
            if (list.size() != 0) {
                items.addAll(1, list);
            }

            saveLongs(items);
        }
    }

    public ArrayList<Long> getLongs() {
        synchronized (lock) {
            ArrayList<Long> list = loadLongs();
            if (list == null) {
                return new ArrayList<Long>();
            } else {
                return list;
            }
        }
    }

    public void remove(Long id) {
        synchronized (lock) {
            if (id == null) {
                return;
            }
            ArrayList<Long> list = getLongs();
            if (list.size() == 0) {
                return;
            }
            ArrayList<Long> newList = new ArrayList<Long>();
            boolean removed = false; // 削除があった場合のみ保存する
            // Every occurrence is dropped, compared with equals so boxed values match by value,
            // and the list is saved only if at least one was found.
            for (Long item : list) {
                if (item.equals(id)) {
                    removed = true;
                    continue;
                }
                newList.add(item);
            }
            if (removed) {
                saveLongs(newList);
            }
        }
    }

}
