/*
 * Handles the reply to the session request sent by TsmSequenceCallback. When the result code is
 * "0000", it starts AppletInstaller's initial setting with the installer and SE id recorded in
 * AppletInstallCallback. A bad reply reports EA0022_0519 directly, and a request failure hands
 * EA0022_0519 to the server error's conversion. Both failures report without the isReady() call.
 * This is where the flow passes from server round trips to the card-level setting in
 * AppletInstaller.
 */
package app.attestation;

import api.response.DetailedLinkageResponse;
import app.http.ApiCallback;
import app.common.Logger;
import app.cert.SpTsmApiError;
import jp.go.fentaro.jpki.constants.ErrorCodeMessage;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;

final class ProcessingCallback implements ApiCallback<DetailedLinkageResponse> {
   final TsmSequenceCallback tsmSequenceCallback;

   ProcessingCallback(TsmSequenceCallback tsmSequenceCallback) {
      this.tsmSequenceCallback = tsmSequenceCallback;
   }

   @Override
   public void onSuccess(DetailedLinkageResponse value) {
      if(value != null && "0000".equals(value.getResultCode())) {
         AppletInstallCallback appletInstallCallback = this.tsmSequenceCallback.appletInstallCallback;
         // InitialSettingCallback receives this instance so it can walk back to the caller's
         // original callback and the shared InstallConnectCallback.
         AppletInstaller.startInitialSetting(appletInstallCallback.installConnectCallback.installer, appletInstallCallback.seIdentificationId, new InitialSettingCallback(this));
      } else {
         Logger.logInfo(AppletInstaller.getTag(), "processingResult() error");
         UsecaseErrorResponse errorResponse = new UsecaseErrorResponse(ErrorCodeMessage.EA0022_0519);
         InstallConnectCallback.reportError(this.tsmSequenceCallback.appletInstallCallback.installConnectCallback, errorResponse, false);
      }

   }

   @Override
   public void onFailure(SpTsmApiError serverError) {
      Logger.logInfo(AppletInstaller.getTag(), "processingResult() onFailure");
      UsecaseErrorResponse errorResponse = serverError.toUsecaseErrorResponse(ErrorCodeMessage.EA0022_0519);
      InstallConnectCallback.reportError(this.tsmSequenceCallback.appletInstallCallback.installConnectCallback, errorResponse, false);
   }
}
