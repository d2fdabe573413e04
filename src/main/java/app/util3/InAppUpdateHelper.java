/*
 * Drives Play Core in-app updates. Both public methods create an AppUpdateManager from the Context
 * and request AppUpdateInfo asynchronously. On success they pass that info, the same manager and
 * the Activity to a private step that may start an update flow. checkForUpdate starts a flow only
 * when availability is 2 and update type 1 is allowed; checkForResumeUpdate starts one only when
 * availability is 3. Both flows use defaultOptions(1). Only a success listener is attached, so a
 * failed request starts nothing.
 */
package app.util3;

import app.common.Logger;

import android.app.Activity;
import android.content.Context;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;

public class InAppUpdateHelper {
    private static final String TAG = "c";

    /**
     * アプリアップデートを確認
     *
     * @param activity Activity
     */
    public static void checkForUpdate(Context context, Activity activity) {
        Logger.logDebug(TAG, "start inAppUpdate()");
        final AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(context);
        // The lambda captures appUpdateManager so that the flow starts on the same manager that
        // produced the info.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> InAppUpdateHelper.startImmediateUpdate(appUpdateManager, activity, appUpdateInfo));
    }

    /**
     * アプリアップデートを実行
     *
     * @param appUpdateManager アプリアップデートマネージャ
     * @param activity         Activity
     * @param appUpdateInfo    アップデート情報
     */
    private static void startImmediateUpdate(AppUpdateManager appUpdateManager, Activity activity, AppUpdateInfo appUpdateInfo) {
        // 更新可能な場合
        if (appUpdateInfo.updateAvailability() == 2
                && appUpdateInfo.isUpdateTypeAllowed(1)) {
            Logger.logDebug(TAG, "start immediateInAppUpdate");
            appUpdateManager.startUpdateFlow(appUpdateInfo, activity, AppUpdateOptions.defaultOptions(1));
        }
    }


    /**
     * 中断されたアプリアップデートのフローを再開する
     */
    private static void startResumeUpdate(AppUpdateManager appUpdateManager, Activity activity, AppUpdateInfo appUpdateInfo) {
        // Unlike startImmediateUpdate, this path does not check isUpdateTypeAllowed before
        // starting the flow.
        if (appUpdateInfo.updateAvailability() == 3) {
            Logger.logDebug(TAG, "start resumeInAppUpdate");
            appUpdateManager.startUpdateFlow(appUpdateInfo, activity, AppUpdateOptions.defaultOptions(1));
        }
    }

    /**
     * 中断されたアプリアップデートを再開する
     *
     * @param context  Context
     * @param activity Activity
     */
    public static void checkForResumeUpdate(Context context, Activity activity) {
        Logger.logDebug(TAG, "start inAppUpdate()");
        final AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(context);
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> InAppUpdateHelper.startResumeUpdate(appUpdateManager, activity, appUpdateInfo));
    }
}
