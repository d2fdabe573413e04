/*
 * Handles the server's answer to the PIN unlock request that unlockPin sends through
 * requestCardDelete. With result "0000" and a non-empty APDU command and key ref id, it re-reads
 * the cached id and starts the command through the CardInitializer's apduService, handing control
 * to PinUnlockApduCallback. Every other outcome fails the caller's callback.
 */
package card.init;

import app.common.Logger;

import android.text.TextUtils;

import api.response.PinUnlockResponse;

import app.core.ResultCallback;

import app.cert.SpTsmApiError;

import jp.go.fentaro.jpki.constants.ErrorCodeMessage;
import jp.go.fentaro.jpki.constants.UiRequestCode;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;

import app.http.ApiCallback;

class PinUnlockCallback implements ApiCallback<PinUnlockResponse> {

    /**
     * Raw callback of the unlockPin caller, reached by the later links.
     */
    final ResultCallback callback;
    final String pin;
    final String receptionNumber;
    final CardInitializer cardInitializer;

    PinUnlockCallback(CardInitializer cardInitializer, ResultCallback callback, String applicationReceptionNumber, String pin){
        this.cardInitializer = cardInitializer;
        this.callback = callback;
        this.receptionNumber = applicationReceptionNumber;
        this.pin = pin;
    }

    @Override
    public void onFailure(SpTsmApiError error) {
        Logger.logInfo(CardInitializer.getTag(), "initializedPinUnlock()-pinUnlock() onFailure.");
        // 5. apiエラー
        UsecaseErrorResponse errorResponse = error.toUsecaseErrorResponse(ErrorCodeMessage.EA0222_0243);
        errorResponse.setOverrideButton1Action(UiRequestCode.ONLY_CLOSE_DIALOG);
        callback.onFailure(errorResponse);
    }

    @Override
    public void onSuccess(PinUnlockResponse pinUnlockResponse) {
        // A wrong result code, or an empty command or key ref id, reports EA0223_0218 without a
        // button override.
        if (pinUnlockResponse != null && "0000".equals(pinUnlockResponse.getResultCode())) {
            // 6. レスポンスパラメータの空チェック
            if (!TextUtils.isEmpty(pinUnlockResponse.getApduCommand()) && !TextUtils.isEmpty(pinUnlockResponse.getKeyRefId())) {
                // A null id at this point stops the chain before the APDU command.
                String seid = CardInitializer.getSeidCache(this.cardInitializer).getAppId();
                if (seid == null) {
                    Logger.logInfo(CardInitializer.getTag(), "initializedPinUnlock() cacheSeid null.");
                    callback.onFailure(new UsecaseErrorResponse(ErrorCodeMessage.EA0223_0218));
                    return;
                }
                final String value = pinUnlockResponse.getKeyRefId();
                CardInitializer.getApduService(this.cardInitializer).start(seid, receptionNumber, value, pinUnlockResponse.getApduCommand(), new PinUnlockApduCallback(this, value));
            } else {
                Logger.logInfo(CardInitializer.getTag(), "initializedPinUnlock()-pinUnlock() result error.");
                callback.onFailure(new UsecaseErrorResponse(ErrorCodeMessage.EA0223_0218));
            }
        } else {
            Logger.logInfo(CardInitializer.getTag(), "initializedPinUnlock()-pinUnlock() result error.");
            callback.onFailure(new UsecaseErrorResponse(ErrorCodeMessage.EA0223_0218));
        }
    }
}
