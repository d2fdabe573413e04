/*
 * Builds mpa_launch events that record in mpa_source where the app was opened from, with one
 * factory per source; only the application source can carry a package name.
 */
package app.analytics;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

class LaunchEvent extends TrackingEvent {

    private LaunchEvent(final Context context, final String source) {
        // Passing an empty package name makes the main constructor skip mpa_package, so browser,
        // launcher and notification launches carry only mpa_source.
        this(context, source, "");
    }

    private LaunchEvent(final Context context, final String source, final String packageName) {
        super(context, "mpa_launch");

        final Bundle bundle = getBundle();
        bundle.putString("mpa_source", source);
        // A null or empty name leaves mpa_package out instead of storing a blank.
        if (!TextUtils.isEmpty(packageName)) {
            bundle.putString("mpa_package", packageName);
        }
    }

    public static LaunchEvent forApplication(final Context context, final String packageName) {
        return new LaunchEvent(context, "application", packageName);
    }

    public static LaunchEvent forBrowser(final Context context) {
        return new LaunchEvent(context, "browser");
    }

    public static LaunchEvent forLauncher(final Context context) {
        return new LaunchEvent(context, "Launcher");
    }

    public static LaunchEvent forNotification(final Context context) {
        return new LaunchEvent(context, "notification");
    }
}
