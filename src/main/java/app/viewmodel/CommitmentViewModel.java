/*
 * Runs a commitment step and a challenge step, each through a fresh CardRevocationService
 * instance. Each posts loading, success or fail on statusLiveData under the message
 * "generateCommitment" or "getChallenge". The class also exposes two preference flags, read fresh
 * on every call. commitmentDone and challengeDone start as false and are never updated here, and
 * this code imposes no order between the two steps.
 */
package app.viewmodel;

import app.core.ResultCallback;
import app.cardflow.BaseCardViewModel;
import app.common.Logger;

import androidx.lifecycle.MutableLiveData;

import jp.go.fentaro.jpki.data.repository.impl.PreferencesRepositoryImpl;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;
import jp.go.fentaro.jpki.viewmodel.common.ViewModelStatus;

import revocation.CardRevocationService;

public class CommitmentViewModel extends BaseCardViewModel {

    private static final String TAG = "n1";

    /**
     * Both start as false, and nothing in this class changes them, so any update must come from
     * callers.
     */
    public final MutableLiveData<Boolean> commitmentDone;
    public final MutableLiveData<Boolean> challengeDone;

    public CommitmentViewModel() {
        this.commitmentDone = new MutableLiveData<>(false);
        this.challengeDone = new MutableLiveData<>(false);
    }

    public void generateCommitment3() {
        Logger.logDebug(TAG, "generateCommitment() start");
        statusLiveData.postValue(ViewModelStatus.loading().setMessage("generateCommitment").toEvent());
        // The Boolean result is ignored, and success is posted for both true and false.
        CardRevocationService.createInstance().startGenerateCommitment(new ResultCallback<Boolean, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(Boolean result) {
                Logger.logDebug(TAG, "generateCommitment() onCompleted");
                statusLiveData.postValue(ViewModelStatus.success().setMessage("generateCommitment").toEvent());
            }

            @Override
            public void onFailure(UsecaseErrorResponse e) {
                Logger.logDebug(TAG, "generateCommitment() onFailure");
                statusLiveData.postValue(ViewModelStatus.fail(e).setMessage("generateCommitment").toEvent());
            }
        });
    }

    public void getChallenge3() {
        Logger.logDebug(TAG, "getChallenge() start");
        // Uses the "getChallenge" tag, so observers can tell this step's events from
        // generateCommitment3's by message alone.
        statusLiveData.postValue(ViewModelStatus.loading().setMessage("getChallenge").toEvent());
        CardRevocationService.createInstance().startGetChallenge(new ResultCallback<Boolean, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(Boolean result) {
                Logger.logDebug(TAG, "getChallenge() onCompleted");
                // The challenge result is likewise dropped, and challengeDone is not touched here.
                statusLiveData.postValue(ViewModelStatus.success().setMessage("getChallenge").toEvent());
            }

            @Override
            public void onFailure(UsecaseErrorResponse e) {
                Logger.logDebug(TAG, "getChallenge() onFailure");
                statusLiveData.postValue(ViewModelStatus.fail(e).setMessage("getChallenge").toEvent());
            }
        });
    }

    public Boolean getLockStatus() {
        // Returns the user-certificate-issued preference on each call without caching, so it
        // reflects the current stored value.
        return PreferencesRepositoryImpl.getInstance().isUserCertificateIssued();
    }

    public Boolean getEnabledStatus() {
        // Also read fresh each time, returning the signature-certificate-issued preference.
        return PreferencesRepositoryImpl.getInstance().isSignatureCertificateIssued();
    }
}
