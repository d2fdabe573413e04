/*
 * Handles the server reply to the install request sent by InstallConnectCallback. A usable reply
 * goes on to the TSM client's permission check, and TsmSequenceCallback receives that check's
 * result. Each failure path reports through InstallConnectCallback.reportError with the flag set,
 * so the TSM client's isReady() is called before the caller's callback fails.
 */
package app.attestation;

import android.text.TextUtils;

import api.response.AppletInstallResponse;
import app.http.ApiCallback;
import app.common.Logger;
import app.cert.SpTsmApiError;
import app.core.ResultCallback;
import jp.go.fentaro.jpki.constants.ErrorCodeMessage;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;

final class AppletInstallCallback implements ApiCallback<AppletInstallResponse> {
   /**
    * Later callbacks in the chain read these three fields through this object.
    * TsmSequenceCallback, ProcessingCallback and InitialSettingCallback all walk back here to find
    * the installer, the SE id and the caller's callback.
    */
   final InstallConnectCallback installConnectCallback;
   final String seIdentificationId;
   final ResultCallback<Integer, UsecaseErrorResponse> callback;

   AppletInstallCallback(InstallConnectCallback installConnectCallback, String seIdentificationId, ResultCallback<Integer, UsecaseErrorResponse> callback) {
      this.installConnectCallback = installConnectCallback;
      this.seIdentificationId = seIdentificationId;
      this.callback = callback;
   }

   @Override
   public void onSuccess(AppletInstallResponse value) {
      // All four checks must pass. A null reply, a result code other than "0000", an empty
      // permission key or an empty process id each falls to the EA0044_0503 branch.
      if(value != null && "0000".equals(value.getResultCode()) && !TextUtils.isEmpty(value.getPermissionKey()) && !TextUtils.isEmpty(value.getProcessId())) {
         String processId = value.getProcessId();
         // The process id travels inside TsmSequenceCallback because the session request needs it
         // after the permission check finishes.
         AppletInstaller.getTsmClient(this.installConnectCallback.installer).checkPermission(value.getPermissionKey(), new TsmSequenceCallback(this, processId));
      } else {
         Logger.logInfo(AppletInstaller.getTag(), "appletInstall() error");
         UsecaseErrorResponse errorResponse = new UsecaseErrorResponse(ErrorCodeMessage.EA0044_0503);
         InstallConnectCallback.reportError(this.installConnectCallback, errorResponse, true);
      }

   }

   @Override
   public void onFailure(SpTsmApiError serverError) {
      Logger.logInfo(AppletInstaller.getTag(), "appletInstall() onFailure");
      // EA0022_0524 is handed to the server error's own conversion as the code to use, and the
      // result goes to the caller after isReady().
      UsecaseErrorResponse errorResponse = serverError.toUsecaseErrorResponse(ErrorCodeMessage.EA0022_0524);
      InstallConnectCallback.reportError(this.installConnectCallback, errorResponse, true);
   }
}
