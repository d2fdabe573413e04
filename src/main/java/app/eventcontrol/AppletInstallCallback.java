/*
 * Ends an applet reinstall. A finished install closes the app through the fragment. A failed
 * install shows the same finish-only error dialog as a failed delete, using the fragment and flag
 * held by the delete callback.
 */
package app.eventcontrol;

import app.common.Logger;

import app.core.ResultCallback;

import jp.go.fentaro.jpki.constants.UiRequestCode;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;

/**
 * アプレットインストール後の結果を受け取るコールバック。
 * 成功時はアプリ終了、失敗時はエラーダイアログを表示する。
 */
class AppletInstallCallback implements ResultCallback<Integer, UsecaseErrorResponse> {

    private final AppletDeleteCallback deleteCallback;

    AppletInstallCallback(AppletDeleteCallback deleteCallback) {
        this.deleteCallback = deleteCallback;
    }

    @Override
    public void onSuccess(Integer value) {
        Logger.logInfo("MPA", "appletReinstall(): installApplet onCompleted.");
        deleteCallback.fragment.finishApp();
    }

    @Override
    public void onFailure(UsecaseErrorResponse error) {
        Logger.logInfo("MPA", "appletReinstall(): installApplet onFailure.");
        // Forcing the first button to APP_FINISH means the default dialog handler, reached through
        // the null listener, ends the app when that button is pressed.
        error.setOverrideButton1Action(UiRequestCode.APP_FINISH);
        deleteCallback.fragment.showErrorDialog(error, deleteCallback.withUpdate,
                "EventControlFragment.jpkiErrorDialog", null);
    }
}
