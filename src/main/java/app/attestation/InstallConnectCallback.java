/*
 * Continues the install after the TSM client environment check: it resolves the SE id, fetches a
 * Firebase Cloud Messaging token, and sends token and id as the install request whose reply
 * AppletInstallCallback handles. It also owns failure reporting for the whole install chain.
 * reportError is the entry point the later callbacks use to fail the caller's callback, optionally
 * calling the TSM client's isReady() first.
 */
package app.attestation;

import app.common.HexUtil;
import app.common.Logger;
import app.cert.TsmError;
import app.request2.DeviceTokenRecord;
import app.core.ResultCallback;
import app.util.Result;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import jp.go.fentaro.jpki.constants.ErrorCodeMessage;
import jp.go.fentaro.jpki.constants.TsmClientErrorType;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;
import jp.go.fentaro.mpa.domain.usecase.ApplicationState;

final class InstallConnectCallback implements ResultCallback<Boolean, TsmError> {
   final AppletInstaller installer;
   final ResultCallback<Integer, UsecaseErrorResponse> callback;

   InstallConnectCallback(AppletInstaller installer, ResultCallback<Integer, UsecaseErrorResponse> callback) {
      this.installer = installer;
      this.callback = callback;
   }

   /**
    * Static so that the sibling callback classes can reach the private notifyResult.
    */
   static void reportError(InstallConnectCallback installConnectCallback, UsecaseErrorResponse errorResponse, boolean closeTsmClient) {
      installConnectCallback.notifyResult(errorResponse, closeTsmClient);
   }

   /**
    * When the flag is set, isReady() is called and its return value is discarded before the
    * failure is reported.
    */
   private void notifyResult(UsecaseErrorResponse errorResponse, boolean closeTsmClient) {
      if(closeTsmClient) {
         AppletInstaller.getTsmClient(installer).isReady();
      }

      this.callback.onFailure(errorResponse);
   }

   /**
    * Runs in the token task's completion listener. A failed task ends the install with
    * EA0044_0503, the same code AppletInstallCallback uses for an unusable reply.
    */
   private void onFcmTokenReceived(String seIdentificationId, ResultCallback<Integer, UsecaseErrorResponse> callback, Task<String> task) {
      if(!task.isSuccessful()) {
         Logger.logError(AppletInstaller.getTag(), "Fetching FCM registration token failed", task.getException());
         UsecaseErrorResponse errorResponse = new UsecaseErrorResponse(ErrorCodeMessage.EA0044_0503);
         this.notifyResult(errorResponse, true);
      } else {
         String tokenValue = task.getResult();
         ((ApplicationState)ApplicationState.getAppContext()).setDeviceToken(tokenValue);
         // The token is sent as hex of its bytes in the platform default charset; for example,
         // "ab" becomes the hex of bytes 0x61 and 0x62.
         String hexToken = HexUtil.toHexString(tokenValue.getBytes());
         // The record starts and ends with the fixed "1". The caller's callback is handed along so
         // that later steps can report to it directly.
         AppletInstaller.getAppletService(installer).requestCardCheck(new DeviceTokenRecord("1", seIdentificationId, hexToken, "1"), new AppletInstallCallback(this, seIdentificationId, callback));
      }

   }

   @Override
   public void onSuccess(Boolean isConnected) {
      // Uses the same lookup order as AppletStatusChecker: the saved id first, then the TSM
      // client's stored config. No id gives EA0015_0531 with the TSM code as the argument, or
      // EA0023_0502 when there is no error either.
      String seIdentificationId = AppletInstaller.getSettingStore(installer).getTsmClientSeId();
      if(seIdentificationId == null) {
         Result tsmConfigResult = AppletInstaller.getTsmClient(installer).getStoredConfig();
         seIdentificationId = (String)tsmConfigResult.value;
         if(seIdentificationId == null) {
            UsecaseErrorResponse errorResponse;
            if(tsmConfigResult.error != null) {
               errorResponse = (new UsecaseErrorResponse(ErrorCodeMessage.EA0015_0531)).withErrorCode().withArg(String.valueOf(((TsmError)tsmConfigResult.error).getErrorCode()));
            } else {
               errorResponse = new UsecaseErrorResponse(ErrorCodeMessage.EA0023_0502);
            }

            this.notifyResult(errorResponse, true);
            return;
         }
      }

      InstallConnectCallback self = this;
      // Copied to an effectively final local so the listener lambda can capture it.
      String capturedId = seIdentificationId;
      FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
         self.onFcmTokenReceived(capturedId, callback, task);
      });
   }

   @Override
   public void onFailure(TsmError tsmError) {
      UsecaseErrorResponse errorResponse;
      // Codes 502 and 501 and LOW_VERSION_ERROR give EA0015_0529. Other SEMCLIENT_ERROR failures
      // give EA0015_0530 with the code as the argument, and the rest give EA0015_0501; no branch
      // here calls isReady().
      if(tsmError.getErrorCode() != 502 && tsmError.getErrorCode() != 501 && tsmError.getErrorType() != TsmClientErrorType.LOW_VERSION_ERROR) {
         if(tsmError.getErrorType() == TsmClientErrorType.SEMCLIENT_ERROR) {
            Logger.logInfo(AppletInstaller.getTag(), "connectTsmClient() onFailure TsmClientException ErrorCode = " + tsmError.getErrorCode());
            errorResponse = (new UsecaseErrorResponse(ErrorCodeMessage.EA0015_0530)).withErrorCode().withArg(String.valueOf(tsmError.getErrorCode()));
         } else {
            Logger.logInfo(AppletInstaller.getTag(), "connectTsmClient() onFailure");
            errorResponse = new UsecaseErrorResponse(ErrorCodeMessage.EA0015_0501);
         }

         this.notifyResult(errorResponse, false);
      } else {
         Logger.logInfo(AppletInstaller.getTag(), "TSMClient Version Lower error");
         errorResponse = new UsecaseErrorResponse(ErrorCodeMessage.EA0015_0529);
         this.notifyResult(errorResponse, false);
      }

   }

}
