/*
 * Drives the applet steps of certificate issuance and reports each one through the inherited
 * statusLiveData. Each public method posts a loading event, starts one asynchronous
 * CertificateIssueUsecase call, and posts success or fail from its callback. The message on each
 * event is a tag that tells observers which step the event belongs to. connectApplet can chain
 * into deleteApplet when the stored applet setting is not complete, so its observers may see
 * delete events instead of a connect success.
 */
package app.viewmodel;

import app.common.Logger;

import androidx.lifecycle.MutableLiveData;

import app.issuance.usecase.CertificateIssueUsecase;

import reissue.IssueService;

import jp.go.fentaro.jpki.constants.AppletSettingStatusType;
import jp.go.fentaro.jpki.data.repository.impl.PreferencesRepositoryImpl;
import jp.go.fentaro.jpki.model.UsecaseCompletedResponse;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;
import jp.go.fentaro.jpki.viewmodel.common.ViewModelStatus;

import app.core.ResultCallback;

import app.cardflow.BaseCardViewModel;

public class AppletViewModel extends BaseCardViewModel {

    private static final String TAG = "d0";

    /**
     * Each tag is the simple class name plus a suffix, for example AppletViewModelAppletConnect,
     * so the tag changes if the class is renamed.
     */
    public static final String connectTag = AppletViewModel.class.getSimpleName() + "AppletConnect";

    public static final String installTag = AppletViewModel.class.getSimpleName() + "AppletInstall";

    public static final String commitmentTag = AppletViewModel.class.getSimpleName() + "GenerateCommitment";

    public final MutableLiveData<String> statusText = new MutableLiveData<>("");
    public final MutableLiveData<Boolean> isInstalling = new MutableLiveData<Boolean>(true);
    public final MutableLiveData<Boolean> isConnected = new MutableLiveData<Boolean>(true);

    public final CertificateIssueUsecase appRepository = CertificateIssueUsecase.createDefault();

    public final IssueService selectionRepository = IssueService.create();

    public void installApplet() {
        statusLiveData.postValue(ViewModelStatus.loading().setMessage(installTag).toEvent());
        appRepository.selectApplet(new ResultCallback<UsecaseCompletedResponse, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(UsecaseCompletedResponse response) {
                // Success carries the tag returned by the use case, not installTag, so observers
                // must match on the response's tag to recognise this outcome. Loading and fail use
                // installTag.
                statusLiveData.postValue(ViewModelStatus.success().setMessage(response.getTag()).toEvent());
            }

            @Override
            public void onFailure(UsecaseErrorResponse errorResponse) {
                Logger.logInfo(TAG, "--- appletInstall end (appletInstall onFailure) ---");
                statusLiveData.postValue(ViewModelStatus.fail(errorResponse).setMessage(installTag).toEvent());
            }
        });
    }

    public void connectApplet() {
        statusLiveData.postValue(ViewModelStatus.loading().setMessage(connectTag).toEvent());
        appRepository.connectApplet(new ResultCallback<Boolean, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(Boolean response) {
                // The Boolean result is not inspected. The next step is decided by the applet
                // setting status stored in preferences.
                AppletSettingStatusType appletSettingStatus = PreferencesRepositoryImpl.getInstance().getAppletSettingStatus();
                if (appletSettingStatus == AppletSettingStatusType.COMPLETED) {
                    statusLiveData.postValue(ViewModelStatus.success().setMessage(connectTag).toEvent());
                } else {
                    // Any status other than COMPLETED leads to deletion instead of a connect
                    // success, and the events that follow carry the delete tag, not connectTag.
                    deleteApplet();
                }
            }

            @Override
            public void onFailure(UsecaseErrorResponse errorResponse) {
                Logger.logInfo(TAG, "--- connectAppletForSelectTargetIssue end (connectAppletForSelectTargetIssue onFailure) ---");
                statusLiveData.postValue(ViewModelStatus.fail(errorResponse).setMessage(connectTag).toEvent());
            }
        });
    }

    public void generateCommitment() {
        statusLiveData.postValue(ViewModelStatus.loading().setMessage(commitmentTag).toEvent());
        appRepository.generateCommitment(new ResultCallback<Boolean, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(Boolean response) {
                // Unlike the install methods, every event here, success included, carries
                // commitmentTag.
                statusLiveData.postValue(ViewModelStatus.success().setMessage(commitmentTag).toEvent());
            }

            @Override
            public void onFailure(UsecaseErrorResponse errorResponse) {
                Logger.logInfo(TAG, "--- appletInstall end (appletInstall onFailure) ---");
                statusLiveData.postValue(ViewModelStatus.fail(errorResponse).setMessage(commitmentTag).toEvent());
            }

        });
    }

    /**
     * アプレット削除
     *
     */
    private void deleteApplet() {
        // Uses a literal tag instead of a constant, so observers must compare against this exact
        // string to handle the delete step.
        statusLiveData.postValue(ViewModelStatus.loading().setMessage("TAG_S_A06_APPLET_DELETE").toEvent());
        appRepository.appletDeleteForSelectIssueTarget(new ResultCallback<Boolean, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(Boolean response) {
                statusLiveData.postValue(ViewModelStatus.success().setMessage("TAG_S_A06_APPLET_DELETE").toEvent());
            }

            @Override
            public void onFailure(UsecaseErrorResponse errorResponse) {
                Logger.logInfo(TAG, "--- appletInstall end (appletInstall onFailure) ---");
                statusLiveData.postValue(ViewModelStatus.fail(errorResponse).setMessage("TAG_S_A06_APPLET_DELETE").toEvent());
            }
        });
    }

    /**
     * アプレット再インストール
     *
     */
    public void reinstallApplet() {
        statusLiveData.postValue(ViewModelStatus.loading().setMessage(installTag).toEvent());
        // Calls appletInstall, whereas installApplet calls selectApplet. Both report loading and
        // failure under installTag, so an observer cannot tell the two apart from those events.
        appRepository.appletInstall(new ResultCallback<UsecaseCompletedResponse, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(UsecaseCompletedResponse response) {
                statusLiveData.postValue(ViewModelStatus.success().setMessage(response.getTag()).toEvent());
            }

            @Override
            public void onFailure(UsecaseErrorResponse errorResponse) {
                Logger.logInfo(TAG, "--- appletInstall end (appletInstall onFailure) ---");
                statusLiveData.postValue(ViewModelStatus.fail(errorResponse).setMessage(installTag).toEvent());
            }
        });
    }

}
