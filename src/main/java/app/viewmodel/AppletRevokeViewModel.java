/*
 * Runs two asynchronous card-applet steps and reports each one on the inherited statusLiveData.
 * Each method posts a loading event, starts its operation, and posts success or fail from the
 * callback under the same message string, which is how observers tell the steps apart. The two
 * methods share no state besides statusLiveData, and this code imposes no order between them.
 */
package app.viewmodel;

import app.attestation.AppletStatusChecker;
import app.core.ResultCallback;
import app.cardflow.BaseCardViewModel;
import app.common.Logger;

import jp.go.fentaro.jpki.constants.UiRequestCode;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;
import jp.go.fentaro.jpki.viewmodel.common.ViewModelStatus;

import revocation.CardRevocationService;

public class AppletRevokeViewModel extends BaseCardViewModel {

    private static final String TAG = "k1";

    public void applyRevokeCheckDeleteApplet3() {
        Logger.logDebug(TAG, "applyRevokeCheckDeleteApplet() start");
        statusLiveData.postValue(ViewModelStatus.loading().setMessage("applyRevokeCheckDeleteApplet").toEvent());
        CardRevocationService.createInstance().startApplyRevokeCheckDeleteApplet(new ResultCallback<Boolean, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(Boolean result) {
                // The Boolean result is ignored, so success is posted whether the operation
                // reports true or false.
                statusLiveData.postValue(ViewModelStatus.success().setMessage("applyRevokeCheckDeleteApplet").toEvent());
            }

            @Override
            public void onFailure(UsecaseErrorResponse e) {
                statusLiveData.postValue(ViewModelStatus.fail(e).setMessage("applyRevokeCheckDeleteApplet").toEvent());

            }
        });
    }

    public void applyRevokeDeleteApplet2() {
        Logger.logDebug(TAG, "applyRevokeDeleteApplet() start");
        statusLiveData.postValue(ViewModelStatus.loading().setMessage("applyRevokeDeleteApplet").toEvent());
        // This step runs AppletStatusChecker and not CardRevocationService, and its String result
        // is ignored on success.
        AppletStatusChecker.create().start(new ResultCallback<String, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(String result) {
                Logger.logDebug(TAG, "applyRevokeDeleteApplet() onCompleted");
                statusLiveData.postValue(ViewModelStatus.success().setMessage("applyRevokeDeleteApplet").toEvent());
            }

            @Override
            public void onFailure(UsecaseErrorResponse e) {
                Logger.logDebug(TAG, "applyRevokeDeleteApplet() onFailure");

                // The error's first-button action is replaced with RETURN_SETTING_FOR_MOBILE_CERT
                // before posting, so the change is already on the error that observers receive.
                e.setOverrideButton1Action(UiRequestCode.RETURN_SETTING_FOR_MOBILE_CERT);
                statusLiveData.postValue(ViewModelStatus.fail(e).setMessage("applyRevokeDeleteApplet").toEvent());
            }
        });
    }
}
