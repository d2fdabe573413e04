/*
 * Each getter reads straight from one private SharedPreferences file, and each setter writes one
 * key through apply(). String values default to null and most flags default to false. The two
 * precaution flags default to true, and this class can only turn them to false.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values the app keeps between launches, stored in the app's private SharedPreferences: the
 * nonce and session id of a browser-started login, the stored UUID, the cached information
 * banner, and the flags of the issue area, precaution dialogs and card guide.
 */
public class PreferencesStore {

    /**
     * Changing this file name starts an empty store, so values saved by earlier launches are no
     * longer read.
     */
    private static final String PREFERENCES_NAME = "mpa_preferences";

    /**
     * These key strings are the names on disk; renaming one loses that key's saved value.
     */
    private static final String KEY_NONCE = "nonce";
    private static final String KEY_SESSION_ID = "session_id";
    private static final String KEY_QUEUE_IT_TOKEN = "queue_it_token";
    private static final String KEY_STORED_VALUE = "stored_value";
    private static final String KEY_STARTING_BY_BROWSER = "starting_by_browser";
    private static final String KEY_ISSUE_AREA_CLOSED = "issue_area_closed";
    private static final String KEY_HAS_STORED_INFORMATION = "has_stored_information";
    private static final String KEY_INFORMATION_JSON = "information_json";
    private static final String KEY_DETERRENCE_GUIDE_CARD = "deterrence_guide_card";
    private static final String KEY_PRECAUTION_SUPPRESSED_FOR_CARD = "precaution_suppressed_for_card";
    private static final String KEY_PRECAUTION_SUPPRESSED_FOR_MOBILE = "precaution_suppressed_for_mobile";

    private final SharedPreferences preferences;

    public PreferencesStore(Context context) {
        // The application context lets the store outlive the activity that built it without
        // holding on to that activity.
        this.preferences = context.getApplicationContext()
                .getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    private String getString(String key) {
        // An absent key returns null, so every string getter can return null on a fresh install.
        return preferences.getString(key, null);
    }

    private void putString(String key, String value) {
        // apply() updates the in-memory value at once and writes to disk in the background. Each
        // setter opens its own editor, so two setters called in a row are two separate writes.
        preferences.edit().putString(key, value).apply();
    }

    private void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public String getNonce() {
        return getString(KEY_NONCE);
    }

    public void setNonce(String nonce) {
        putString(KEY_NONCE, nonce);
    }

    public String getSessionId() {
        return getString(KEY_SESSION_ID);
    }

    /** A null session id removes the stored one. */
    public void setSessionId(String sessionId) {
        if (sessionId == null) {
            // Removing the key rather than storing a value makes getSessionId return null, the
            // same as if it had never been set.
            preferences.edit().remove(KEY_SESSION_ID).apply();
        } else {
            putString(KEY_SESSION_ID, sessionId);
        }
    }

    public String getQueueItToken() {
        return getString(KEY_QUEUE_IT_TOKEN);
    }

    /** The encoded UUID kept by UuidStore. */
    public String getStoredValue() {
        return getString(KEY_STORED_VALUE);
    }

    public void setStoredValue(String value) {
        putString(KEY_STORED_VALUE, value);
    }

    public boolean isStartingByBrowser() {
        // Reads false until setStartingByBrowser has written a value.
        return preferences.getBoolean(KEY_STARTING_BY_BROWSER, false);
    }

    public void setStartingByBrowser(boolean startingByBrowser) {
        putBoolean(KEY_STARTING_BY_BROWSER, startingByBrowser);
    }

    public boolean isIssueAreaClosed() {
        return preferences.getBoolean(KEY_ISSUE_AREA_CLOSED, false);
    }

    public void setIssueAreaClosed(boolean closed) {
        putBoolean(KEY_ISSUE_AREA_CLOSED, closed);
    }

    public boolean hasStoredInformation() {
        return preferences.getBoolean(KEY_HAS_STORED_INFORMATION, false);
    }

    public void setHasStoredInformation(boolean stored) {
        putBoolean(KEY_HAS_STORED_INFORMATION, stored);
    }

    public String getInformationJson() {
        return getString(KEY_INFORMATION_JSON);
    }

    public void setInformationJson(String json) {
        putString(KEY_INFORMATION_JSON, json);
    }

    public boolean isDeterrenceGuideCard() {
        return preferences.getBoolean(KEY_DETERRENCE_GUIDE_CARD, false);
    }

    public void setDeterrenceGuideCard(boolean shown) {
        putBoolean(KEY_DETERRENCE_GUIDE_CARD, shown);
    }

    public boolean isPrecautionSuppressedForCard() {
        // Defaults to true, so the precaution counts as suppressed until
        // clearPrecautionSuppressedForCard runs.
        return preferences.getBoolean(KEY_PRECAUTION_SUPPRESSED_FOR_CARD, true);
    }

    public void clearPrecautionSuppressedForCard() {
        // Stores an explicit false, so after the first call the true default no longer applies,
        // and nothing here sets it back to true.
        putBoolean(KEY_PRECAUTION_SUPPRESSED_FOR_CARD, false);
    }

    public boolean isPrecautionSuppressedForMobile() {
        // Same rule as the card flag: true until clearPrecautionSuppressedForMobile writes false.
        return preferences.getBoolean(KEY_PRECAUTION_SUPPRESSED_FOR_MOBILE, true);
    }

    public void clearPrecautionSuppressedForMobile() {
        putBoolean(KEY_PRECAUTION_SUPPRESSED_FOR_MOBILE, false);
    }
}
