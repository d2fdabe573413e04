/*
 * Bridges the result of AppletInstaller's initial-setting step back into the install chain.
 * Success passes the value straight to the callback given to startJpkiAppInstallation, reached by
 * walking through ProcessingCallback, TsmSequenceCallback and AppletInstallCallback. Failure goes
 * through InstallConnectCallback.reportError with the flag false, so no isReady() call is made.
 */
package app.attestation;

import app.common.Logger;
import app.core.ResultCallback;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;

final class InitialSettingCallback implements ResultCallback<Integer, UsecaseErrorResponse> {
   final ProcessingCallback processingCallback;

   InitialSettingCallback(ProcessingCallback processingCallback) {
      this.processingCallback = processingCallback;
   }

   @Override
   public void onSuccess(Integer value) {
      Logger.logDebug(AppletInstaller.getTag(), "initialSettingApplet() onCompleted");
      this.processingCallback.tsmSequenceCallback.appletInstallCallback.callback.onSuccess(value);
   }

   @Override
   public void onFailure(UsecaseErrorResponse exception) {
      Logger.logInfo(AppletInstaller.getTag(), "initialSettingApplet() onFailure");
      InstallConnectCallback.reportError(this.processingCallback.tsmSequenceCallback.appletInstallCallback.installConnectCallback, exception, false);
   }
}
