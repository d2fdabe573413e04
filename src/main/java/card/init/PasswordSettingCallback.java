/*
 * Last link of the password unlock chain: receives the outcome of the password setting flow and
 * reports it to the caller of unlockPassword, reached through
 * apduCallback.unlockCallback.callback.
 */
package card.init;

import app.common.Logger;

import app.core.ResultCallback;

import jp.go.fentaro.jpki.model.UsecaseErrorResponse;

class PasswordSettingCallback implements ResultCallback<Boolean, UsecaseErrorResponse> {


    final PasswordUnlockApduCallback apduCallback;

    PasswordSettingCallback(PasswordUnlockApduCallback apduCallback){
        this.apduCallback = apduCallback;
    }

    @Override
    public void onSuccess(Boolean value) {
        Logger.logDebug(CardInitializer.getTag(), "initializedPasswordUnlock() onCompleted.");
        // 12. 完了したときの処理
        apduCallback.unlockCallback.callback.onSuccess(Boolean.TRUE);
    }

    @Override
    public void onFailure(UsecaseErrorResponse errorResponse) {
        Logger.logInfo(CardInitializer.getTag(), "initializedPasswordUnlock()-initializedPasswordSetting() onFailure.");
        // Errors are forwarded as received, without adding a button override.
        apduCallback.unlockCallback.callback.onFailure(errorResponse);
    }
}
