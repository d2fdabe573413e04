package app.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Reads this app's installed version from the package manager.
 */
public final class AppSignatureReader {

    private AppSignatureReader() {
    }

    private static PackageInfo packageInfo(Context context) throws PackageManager.NameNotFoundException {
        // Flags 0 ask for the basic package fields only, which is all the version getters read.
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    /** The version code as a number, e.g. for the usage-restriction check. */
    public static int read(Context context) throws PackageManager.NameNotFoundException {
        // getLongVersionCode needs API 28 or later. The cast keeps the low 32 bits only, so a
        // nonzero versionCodeMajor is dropped.
        return (int) packageInfo(context).getLongVersionCode();
    }

    /** The version code as text, e.g. "12". */
    public static String getVersionCode(Context context) throws PackageManager.NameNotFoundException {
        return String.valueOf(read(context));
    }

    /** The version name, e.g. "1.2.0". */
    public static String getVersionName(Context context) throws PackageManager.NameNotFoundException {
        // PackageInfo.versionName is null when the manifest sets no version name.
        return packageInfo(context).versionName;
    }

    /** Same as {@link #getVersionName(Context)}: the version sent to the portal. */
    public static String getAppVersion(Context context) throws PackageManager.NameNotFoundException {
        return getVersionName(context);
    }
}
