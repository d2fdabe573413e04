/*
 * Opens a URL in the com.android.chrome browser package, falls back on request to any browser, and
 * finally shows an AlertDialog. openChrome and openChromeWithFallback fix some flags of
 * openChromeOrDialog, which calls openInChrome, optionally sends a generic ACTION_VIEW intent, and
 * then either shows the dialog or finishes the activity.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class ChromeLauncher {

    /**
     * Chromeでページを開く
     *
     * @param strUrl URL（nullの場合はChromeのみ起動）
     * @param activity コンテキスト
     * @return 結果
     */
    public static boolean openInChrome(String strUrl, Activity activity) {

        PackageManager pm = activity.getPackageManager();
        // getApplicationEnabledSetting throws IllegalArgumentException when the package is not
        // installed, and openChromeOrDialog catches it. Only the three disabled states block the
        // open; the default and enabled states both count as enabled.
        int enableState = pm.getApplicationEnabledSetting("com.android.chrome");
        boolean result = false;
        // Chrome が無効化されていない場合に処理
        if (!((enableState == PackageManager.COMPONENT_ENABLED_STATE_DISABLED)
                || (enableState == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED)
                || (enableState == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER))) {

            // nullの場合
            if (StringUtils.isNull(strUrl)) {
                // With no URL, the browser is brought up through its own navigate scheme, adding
                // SINGLE_TOP and CLEAR_TOP to NEW_TASK.
                Intent intentAttn = new Intent(Intent.ACTION_VIEW, Uri.parse("googlechrome://navigate"));
                intentAttn.setPackage("com.android.chrome");
                intentAttn.addFlags(
                        (Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                );
                // Chromeの起動
                activity.startActivity(intentAttn);
            } else {
                Intent intentSite = new Intent(Intent.ACTION_VIEW, Uri.parse(strUrl));
                intentSite.setPackage("com.android.chrome");
                intentSite.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intentSite);
            }
            // True means only that startActivity returned; if no activity can handle the intent,
            // ActivityNotFoundException goes to the caller instead.
            result = true;
        }
        return result;
    }

    /**
     * Chromeでページを開く。開けなかった場合はダイアログ（titleId, messageId。両方0は表示なし）を表示する
     *
     * @param strUrl URL（nullの場合はChromeのみ起動）
     * @param activity コンテキスト
     * @param titleId 開けなかった場合のダイアログのタイトル
     * @param messageId 開けなかった場合のダイアログのメッセージ
     * @param closeApp trueの場合、ダイアログを閉じたときにアプリを終了する
     */
    public static void openChrome(String strUrl, Activity activity, int titleId, int messageId, boolean closeApp) {
        openChromeOrDialog(strUrl, activity, titleId, messageId, closeApp, false, false, false);
    }

    /**
     * openChromeと同じ。Chromeで開けず useDefaultBrowser がtrueの場合は既定のブラウザで開く
     */
    public static void openChromeWithFallback(String strUrl, Activity activity, int titleId, int messageId,
                                              boolean closeApp, boolean useDefaultBrowser) {
        openChromeOrDialog(strUrl, activity, titleId, messageId, closeApp, useDefaultBrowser, false, false);
    }

    /**
     * Chrome、次に（useDefaultBrowserの場合）既定のブラウザで開き、どちらも開けなければダイアログを表示する。
     * clearTopは既定のブラウザのIntentにFLAG_ACTIVITY_CLEAR_TOPを付け、finishActivityは開けた後に画面を閉じる
     */
    public static void openChromeOrDialog(String strUrl, Activity activity, int titleId, int messageId,
                                          boolean closeApp, boolean useDefaultBrowser,
                                          boolean clearTop, boolean finishActivity) {
        // A null activity returns silently, with no browser and no dialog.
        if (activity == null) {
            return;
        }
        boolean result;
        try {
            result = openInChrome(strUrl, activity);
        } catch (IllegalArgumentException | ActivityNotFoundException e) {
            // Chrome is not installed or cannot take the intent
            result = false;
        }
        // The fallback runs only when it is asked for and only with a URL, since a null URL gives
        // another browser nothing to open; with no app to handle it, it fails like the first
        // attempt.
        if (!result && useDefaultBrowser && !StringUtils.isNull(strUrl)) {
            Intent intentSite = new Intent(Intent.ACTION_VIEW, Uri.parse(strUrl));
            intentSite.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (clearTop) {
                intentSite.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            try {
                activity.startActivity(intentSite);
                result = true;
            } catch (ActivityNotFoundException e) {
                result = false;
            }
        }
        // A failed open shows the dialog; a successful one closes this activity only when
        // finishActivity is set.
        if (!result) {
            showErrorDialog(activity, titleId, messageId, closeApp);
        } else if (finishActivity) {
            activity.finish();
        }
    }

    private static void showErrorDialog(Activity activity, int titleId, int messageId, boolean closeApp) {
        // The dialog is skipped when the activity is finishing or both ids are 0, but closeApp
        // still closes the whole task through finishAffinity.
        if (activity.isFinishing() || (titleId == 0 && messageId == 0)) {
            if (closeApp) {
                activity.finishAffinity();
            }
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (titleId != 0) {
            builder.setTitle(titleId);
        }
        if (messageId != 0) {
            builder.setMessage(messageId);
        }
        // With closeApp the dialog can't be dismissed by back or outside taps, so the user must
        // press OK, which then finishes the affinity.
        builder.setCancelable(!closeApp);
        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
            if (closeApp) {
                activity.finishAffinity();
            }
        });
        builder.show();
    }
}
