package app.issuance.usecase;

import app.core.ResultCallback;
import app.common.Logger;

import jp.go.fentaro.jpki.constants.ErrorCodeMessage;
import jp.go.fentaro.jpki.constants.UiRequestCode;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;

/**
 * Reports the result of the applet installation started by AppletCheckCallback back to the caller.
 */
class InstallCallback implements ResultCallback<Integer, UsecaseErrorResponse> {

    final AppletCheckCallback appletCheckCallback;

    InstallCallback(AppletCheckCallback appletCheckCallback) {
        this.appletCheckCallback = appletCheckCallback;
    }

    @Override
    public void onSuccess(Integer result) {
        // インストール成功をエラー応答として通知する
        UsecaseErrorResponse usecaseErrorResponse = new UsecaseErrorResponse(ErrorCodeMessage.APPLET_INSTALL_SUCCESS);
        appletCheckCallback.callback.onFailure(usecaseErrorResponse);
    }

    @Override
    public void onFailure(UsecaseErrorResponse errorResponse) {
        Logger.logInfo(CertificateIssueUsecase.getTag(), "--- appletInstall end (installApplet onFailure) ---");
        errorResponse.setOverrideButton1Action(UiRequestCode.ONLY_CLOSE_DIALOG);
        appletCheckCallback.callback.onFailure(errorResponse);
    }
}
