package app.util;

import android.app.Activity;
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
        // Throws IllegalArgumentException if Chrome is not installed. An enabled or default state
        // counts as usable.
        int enableState = pm.getApplicationEnabledSetting("com.android.chrome");
        boolean result = false;
        // Chrome が無効化されていない場合に処理
        if (!((enableState == PackageManager.COMPONENT_ENABLED_STATE_DISABLED)
                || (enableState == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED)
                || (enableState == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER))) {

            // nullの場合
            if (StringUtils.isNull(strUrl)) {
                // A null URL only brings Chrome to the front, reusing its existing task.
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
            // true means a launch was attempted, not that a page loaded.
            result = true;
        }
        return result;
    }
}
