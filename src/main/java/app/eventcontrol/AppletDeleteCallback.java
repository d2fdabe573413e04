/*
 * Runs the first half of an applet reinstall. When the applet status checker reports the delete as
 * done, this callback starts the installation with an install callback that reuses its fragment
 * and flag. A failed delete shows an error dialog whose first button finishes the app.
 */
package app.eventcontrol;

import app.common.Logger;

import app.core.ResultCallback;

import app.attestation.AppletInstaller;

import jp.go.fentaro.jpki.constants.UiRequestCode;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;

/**
 * アプレット削除後にアプレットをインストールするコールバック。
 * 削除完了後に {@link AppletInstaller} を呼び出す。
 */
class AppletDeleteCallback implements ResultCallback<String, UsecaseErrorResponse> {

    /**
     * These fields are package-visible so AppletInstallCallback can still reach the fragment and
     * the browser-launch flag after the install finishes.
     */
    final EventControlFragment fragment;
    final boolean withUpdate;

    AppletDeleteCallback(EventControlFragment fragment, boolean withUpdate) {
        this.fragment = fragment;
        this.withUpdate = withUpdate;
    }

    @Override
    public void onSuccess(String value) {
        Logger.logDebug("MPA", "appletReinstall(): deleteApplet onCompleted.");
        AppletInstaller.create().startJpkiAppInstallation(new AppletInstallCallback(this));
    }

    @Override
    public void onFailure(UsecaseErrorResponse error) {
        Logger.logInfo("MPA", "appletReinstall(): deleteApplet onFailure.");
        error.setOverrideButton1Action(UiRequestCode.APP_FINISH);
        fragment.showErrorDialog(error, withUpdate, "EventControlFragment.jpkiErrorDialog", null);
    }
}
