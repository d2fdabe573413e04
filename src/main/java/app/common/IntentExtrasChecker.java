package app.common;

import android.content.Intent;

/**
 * Looks at the extras an activity was started or returned with.
 */
public class IntentExtrasChecker {

    public boolean hasExtra(Intent intent, String key) {
        // False when the intent is null or has no extras bundle at all.
        return intent != null && intent.getExtras() != null && intent.hasExtra(key);
    }
}
