/*
 * Last link of the PIN unlock chain: forwards the outcome of the PIN setting flow to the caller of
 * unlockPin through apduCallback.unlockCallback.callback, reporting Boolean.TRUE on success.
 */
package card.init;

import app.common.Logger;

import app.core.ResultCallback;

import jp.go.fentaro.jpki.model.UsecaseErrorResponse;

class PinSettingCallback implements ResultCallback<Boolean, UsecaseErrorResponse> {


    final PinUnlockApduCallback apduCallback;

    PinSettingCallback(PinUnlockApduCallback apduCallback){
        this.apduCallback = apduCallback;
    }

    @Override
    public void onSuccess(Boolean value) {
        Logger.logDebug(CardInitializer.getTag(), "initializedPinUnlock() onCompleted.");
        // 12. 完了したときの処理
        apduCallback.unlockCallback.callback.onSuccess(Boolean.TRUE);
    }

    @Override
    public void onFailure(UsecaseErrorResponse errorResponse) {
        Logger.logInfo(CardInitializer.getTag(), "initializedPinUnlock()-initializedPinSetting() onFailure.");
        // Errors are passed on unchanged.
        apduCallback.unlockCallback.callback.onFailure(errorResponse);
    }
}
