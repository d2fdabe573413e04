/*
 * String-to-int map edits, each returning the updated map serialized as text.
 */
package app.reminder;

import java.util.Map;

public interface MapStore {
  String putEntry(Map<String, Integer> map, String key, int value);
  
  String removeKey(Map<String, Integer> map, String key);
  
  Map<String, Integer> loadMap(String json);
}
