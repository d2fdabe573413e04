/*
 * Receives the TSM client's permission-check result in the install chain. On success it sends the
 * session request carrying the SE id and the process id from the install reply, and
 * ProcessingCallback handles that reply. Any permission failure ends the install through
 * InstallConnectCallback.reportError, with isReady() called first.
 */
package app.attestation;

import app.common.Logger;
import app.core.ResultCallback;
import app.cert.TsmError;
import app.request2.DispatchRecord;
import jp.go.fentaro.jpki.constants.ErrorCodeMessage;
import jp.go.fentaro.jpki.constants.TsmClientErrorType;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;

final class TsmSequenceCallback implements ResultCallback<Boolean, TsmError> {
   final AppletInstallCallback appletInstallCallback;
   final String processId;

   TsmSequenceCallback(AppletInstallCallback appletInstallCallback, String processId) {
      this.appletInstallCallback = appletInstallCallback;
      this.processId = processId;
   }

   @Override
   public void onSuccess(Boolean matchPermissionSuccess) {
      // isReady() is called before the session request and its result is discarded; the boolean
      // passed in is never examined, so every onSuccess continues.
      AppletInstaller.getTsmClient(this.appletInstallCallback.installConnectCallback.installer).isReady();
      // The third and fifth record fields are null here, and the fixed "1" sits at both ends as in
      // the other request records.
      AppletInstaller.getAppletService(this.appletInstallCallback.installConnectCallback.installer).requestCardSession(new DispatchRecord("1", this.appletInstallCallback.seIdentificationId, null, this.processId, null, "1"), new ProcessingCallback(this));
   }

   @Override
   public void onFailure(TsmError tsmError) {
      UsecaseErrorResponse errorResponse;
      // SEMCLIENT_ERROR gives EA0015_0532 with the TSM code as the argument; any other type gives
      // EA0015_0504.
      if(tsmError.getErrorType() == TsmClientErrorType.SEMCLIENT_ERROR) {
         Logger.logInfo(AppletInstaller.getTag(), "startTsmSequence() onFailure TsmClientException ErrorCode = " + tsmError.getErrorCode());
         errorResponse = (new UsecaseErrorResponse(ErrorCodeMessage.EA0015_0532)).withErrorCode().withArg(String.valueOf(tsmError.getErrorCode()));
         InstallConnectCallback.reportError(this.appletInstallCallback.installConnectCallback, errorResponse, true);
      } else {
         Logger.logInfo(AppletInstaller.getTag(), "startTsmSequence() onFailure");
         errorResponse = new UsecaseErrorResponse(ErrorCodeMessage.EA0015_0504);
         InstallConnectCallback.reportError(this.appletInstallCallback.installConnectCallback, errorResponse, true);
      }

   }
}
