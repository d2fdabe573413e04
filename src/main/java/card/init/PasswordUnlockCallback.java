/*
 * Handles the server's answer to the password unlock request from unlockPassword. A "0000" result
 * with a non-empty APDU command and key ref id starts that command through the CardInitializer's
 * apduService under the currently cached id. PasswordUnlockApduCallback takes over from there.
 * Unlike the setting flow, this step needs no seed.
 */
package card.init;

import app.common.Logger;

import android.text.TextUtils;

import api.response.PasswordUnlockResponse;

import app.core.ResultCallback;

import app.cert.SpTsmApiError;

import jp.go.fentaro.jpki.constants.ErrorCodeMessage;
import jp.go.fentaro.jpki.constants.UiRequestCode;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;

import app.http.ApiCallback;

class PasswordUnlockCallback implements ApiCallback<PasswordUnlockResponse> {


    /**
     * New password, applied only after the unlock command succeeds.
     */
    final String password;
    final String receptionNumber;
    /**
     * Raw callback of the unlockPassword caller; every later link reports through it.
     */
    final ResultCallback callback;
    final CardInitializer cardInitializer;

    PasswordUnlockCallback(CardInitializer cardInitializer, ResultCallback callback, String applicationReceptionNumber, String password){
        this.cardInitializer = cardInitializer;
        this.callback = callback;
        this.receptionNumber = applicationReceptionNumber;
        this.password = password;
    }

    @Override
    public void onFailure(SpTsmApiError error) {
        Logger.logInfo(CardInitializer.getTag(), "initializedPasswordUnlock()-passwordUnlock() onFailure.");
        // 5. apiエラー
        UsecaseErrorResponse errorResponse = error.toUsecaseErrorResponse(ErrorCodeMessage.EA0222_0246);
        errorResponse.setOverrideButton1Action(UiRequestCode.ONLY_CLOSE_DIALOG);
        callback.onFailure(errorResponse);
    }

    @Override
    public void onSuccess(PasswordUnlockResponse passwordUnlockResponse) {
        // A result other than "0000", or an empty command or key ref id, gives EA0223_0235 without
        // a button override.
        if (passwordUnlockResponse != null && "0000".equals(passwordUnlockResponse.getResultCode())) {
            // 6. レスポンスパラメータの空チェック
            if (!TextUtils.isEmpty(passwordUnlockResponse.getApduCommand()) && !TextUtils.isEmpty(passwordUnlockResponse.getKeyRefId())) {
                // The id is read when the response arrives; null stops the chain.
                String seid = CardInitializer.getSeidCache(this.cardInitializer).getAppId();
                if (seid == null) {
                    Logger.logInfo(CardInitializer.getTag(), "initializedPasswordUnlock() cacheSeid null.");
                    callback.onFailure(new UsecaseErrorResponse(ErrorCodeMessage.EA0223_0235));
                    return;
                }
                final String value = passwordUnlockResponse.getKeyRefId();
                CardInitializer.getApduService(this.cardInitializer).start(seid, receptionNumber, value, passwordUnlockResponse.getApduCommand(), new PasswordUnlockApduCallback(this, value));
            } else {
                Logger.logInfo(CardInitializer.getTag(), "initializedPasswordUnlock()-passwordUnlock() result error.");
                callback.onFailure(new UsecaseErrorResponse(ErrorCodeMessage.EA0223_0235));
            }
        } else {
            Logger.logInfo(CardInitializer.getTag(), "initializedPasswordUnlock()-passwordUnlock() result error.");
            callback.onFailure(new UsecaseErrorResponse(ErrorCodeMessage.EA0223_0235));
        }
    }
}
