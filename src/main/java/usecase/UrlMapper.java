package usecase;

import android.content.Context;

import java.util.Map;

/**
 * Gives the passport WebView's URLs by process name.
 */
public interface UrlMapper {

    /**
     * The keys are process names and the values are their URLs.
     */
    Map<String, String> getUrlMap(Context context);
}
