package app.util3;

import app.common.Logger;

import android.app.Activity;
import android.content.Context;

import p3.a_2;
import p3.b_2;

public class InAppUpdateHelper {
    /**
     * Short tag string used only in log output.
     */
    private static final String TAG = "c";

    /**
     * アプリアップデートを確認
     *
     * @param activity Activity
     */
    public static void checkForUpdate(Context context, Activity activity) {
        Logger.logDebug(TAG, "start inAppUpdate()");
        // A fresh manager is obtained on every call.
        final b_2 appUpdateManager = p3.c_2.a(context);
        // The update runs asynchronously once the info task succeeds, and failures are not handled
        // here.
        appUpdateManager.b().f(appUpdateInfo -> InAppUpdateHelper.startImmediateUpdate(appUpdateManager, activity, appUpdateInfo));
    }

    /**
     * アプリアップデートを実行
     *
     * @param appUpdateManager アプリアップデートマネージャ
     * @param activity         Activity
     * @param appUpdateInfo    アップデート情報
     */
    private static void startImmediateUpdate(b_2 appUpdateManager, Activity activity, a_2 appUpdateInfo) {
        // 更新可能な場合
        if (appUpdateInfo.c() == 2
                && appUpdateInfo.a(1)) {
            Logger.logDebug(TAG, "start immediateInAppUpdate");
            // Type 1 is used both to pick the request options and in the allowance check above.
            appUpdateManager.a(appUpdateInfo, activity, p3.d_2.c(1));
        }
    }


    /**
     * 中断されたアプリアップデートのフローを再開する
     */
    private static void startResumeUpdate(b_2 appUpdateManager, Activity activity, a_2 appUpdateInfo) {
        // Only status 3 resumes; any other status does nothing.
        if (appUpdateInfo.c() == 3) {
            Logger.logDebug(TAG, "start resumeInAppUpdate");
            appUpdateManager.a(appUpdateInfo, activity, p3.d_2.c(1));
        }
    }

    /**
     * 中断されたアプリアップデートを再開する
     *
     * @param context  Context
     * @param activity Activity
     */
    public static void checkForResumeUpdate(Context context, Activity activity) {
        // Logs the same message as checkForUpdate, so the two paths cannot be told apart in logs.
        Logger.logDebug(TAG, "start inAppUpdate()");
        final b_2 appUpdateManager = p3.c_2.a(context);
        // The same manager is captured for use inside the callback.
        appUpdateManager.b().f(appUpdateInfo -> InAppUpdateHelper.startResumeUpdate(appUpdateManager, activity, appUpdateInfo));
    }
}
