/*
 * Handles the result of the APDU command started by PasswordUnlockCallback. A true result hands
 * the key ref id and the stored password to the password setting flow. A false result reports
 * EA0223_0235, and a failure is remapped the way the setting flows remap APDU errors.
 */
package card.init;

import app.common.Logger;

import app.core.ResultCallback;

import java.util.List;

import jp.go.fentaro.jpki.constants.ErrorCodeMessage;
import jp.go.fentaro.jpki.constants.UiRequestCode;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;

class PasswordUnlockApduCallback implements ResultCallback<Boolean, UsecaseErrorResponse> {


    /**
     * Key ref id from the unlock response; onSuccess's Boolean parameter shadows it, hence
     * this.value below.
     */
    final String value;
    final PasswordUnlockCallback unlockCallback;

    PasswordUnlockApduCallback(PasswordUnlockCallback unlockCallback, String value){
        this.unlockCallback = unlockCallback;
        this.value = value;
    }

    @Override
    public void onSuccess(Boolean value) {
        if (!value) {
            // 10. エラー対応
            Logger.logInfo(CardInitializer.getTag(), "issueAPDUCommand() onCompleted error: value == false");
            unlockCallback.callback.onFailure(new UsecaseErrorResponse(ErrorCodeMessage.EA0223_0235));
        } else {
            // The key ref id becomes keyTypeWIFrefid of the setting request, and
            // PasswordSettingCallback reports the final outcome.
            CardInitializer.applyPasswordSettingFor(
                    unlockCallback.cardInitializer,
                    this.value,
                    unlockCallback.password,
                    new PasswordSettingCallback(this)
            );
        }
    }

    @Override
    public void onFailure(UsecaseErrorResponse errorResponse) {
        // 11. エラー対応
        Logger.logInfo(CardInitializer.getTag(), "initializedPasswordUnlock()-issueAPDUCommand() onFailure.");
        List<String> params = errorResponse.getArgList();
        // Keeps the single argument only when there is exactly one, else an empty string.
        // Transceive and execute errors become EA0223_0258 and EA0244_0259, and others pass
        // through with the close-only button.
        String param = params.size() == 1 ? params.get(0) : "";
        if (errorResponse.getUsecaseErrorCode() == ErrorCodeMessage.APDU_COMMAND_TRANSCEIVE_APDU_ERROR) {
            errorResponse = new UsecaseErrorResponse(ErrorCodeMessage.EA0223_0258).withErrorCode().withArg(param);
        } else if (errorResponse.getUsecaseErrorCode() == ErrorCodeMessage.APDU_COMMAND_EXECUTE_ERROR) {
            errorResponse = new UsecaseErrorResponse(ErrorCodeMessage.EA0244_0259).withErrorCode().withArg(param);
        }
        errorResponse.setOverrideButton1Action(UiRequestCode.ONLY_CLOSE_DIALOG);
        unlockCallback.callback.onFailure(errorResponse);
    }
}
