/*
 * Runs password-and-PIN setup as two concurrent tasks and later checks the issue status.
 * startSetSignatureCert creates a two-count latch and starts the asynchronous secret-key step.
 * startSetPasswordAndPin runs setPasswordAndPin on a new thread, which counts the latch down and
 * waits until the key step's callback has counted it down too. The key step's result is handed
 * over in setupFailure, so the password step goes on only if the key step succeeded.
 */
package app.viewmodel;

import app.common.Logger;

import app.issuance.usecase.CertificateIssueUsecase;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.go.fentaro.jpki.constants.ErrorCodeMessage;
import jp.go.fentaro.jpki.constants.IssueTargetType;
import jp.go.fentaro.jpki.constants.MjpkiScreenFlowType;
import jp.go.fentaro.jpki.data.repository.impl.CacheRepositoryImpl;
import jp.go.fentaro.jpki.data.repository.impl.PreferencesRepositoryImpl;
import jp.go.fentaro.jpki.data.repository.impl.SpTsmRepositoryImpl;
import jp.go.fentaro.jpki.model.UsecaseCompletedResponse;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;
import jp.go.fentaro.jpki.viewmodel.common.ViewModelStatus;
import jp.go.fentaro.mpa.domain.usecase.ApplicationState;

import app.cardflow.BaseCardViewModel;

import app.core.ResultCallback;

public class PasswordPinSetupViewModel extends BaseCardViewModel {

    private static final String TAG = "b1";
    /**
     * Each tag is the simple class name plus a suffix, for example
     * PasswordPinSetupViewModelSetPasswordAndPin, and it tells observers which step a status event
     * belongs to.
     */
    public static final String setPasswordAndPinTag = PasswordPinSetupViewModel.class.getSimpleName() + "SetPasswordAndPin";
    public static final String setSignatureTag = PasswordPinSetupViewModel.class.getSimpleName() + "SetSignatureUserCertificationSecretKey";

    public static final String checkStatusTag = PasswordPinSetupViewModel.class.getSimpleName() + "checkStatusTmpPasswordAndPinSetting";

    private final CertificateIssueUsecase appRepository = CertificateIssueUsecase.createDefault();

    //  処理が行われているかを判断するためのカウントを持つCountDownLatch
    private CountDownLatch setupLatch;
    //  マルチスレッド間でのデータ共有を行う変数
    private UsecaseErrorResponse setupFailure;

    /**
     * May block in await for flows other than the first issue, which is why startSetPasswordAndPin
     * runs it on its own thread.
     */
    private void setPasswordAndPin(MjpkiScreenFlowType screenFlowType) {
        statusLiveData.postValue(ViewModelStatus.loading().setMessage(setPasswordAndPinTag).toEvent());
        // 初回ジャンプ、マルチスレッド間待ちはスキップ
        if (screenFlowType != MjpkiScreenFlowType.M01_01_B_REGISTER_ISSUE) {
            // マルチスレッド間での待機処理
            if (setupLatch != null) {
                // This is the task's own count; with the callback's count that makes two, so await
                // returns only after both have arrived. If startSetSignatureCert has not been
                // called yet, setupLatch is null and the wait is skipped, so that method must be
                // called first for the wait to take effect.
                setupLatch.countDown();
                try {
                    // すべてのスレッドが到達するのを待つ
                    setupLatch.await();
                    // エラーが存在する場合は、処理を中断
                    if (setupFailure != null) {
                        // No fail event is posted here because the key step's onFailure has
                        // already posted one under setSignatureTag.
                        Logger.logInfo(TAG, "--- setPasswordAndPin end (setSignatureUserCertificationSecretKey onFailure) ---");
                        return;
                    }
                } catch (InterruptedException e) {
                    Logger.logError(TAG, "--- setPasswordAndPin end (catch InterruptedException) ---", e);
                    // Restores the interrupt flag that await cleared, then reports a fixed error
                    // code under setPasswordAndPinTag and returns without calling the use case.
                    Thread.currentThread().interrupt();
                    statusLiveData.postValue(ViewModelStatus.fail(new UsecaseErrorResponse(ErrorCodeMessage.EA0123_0159)).setMessage(setPasswordAndPinTag).toEvent());
                    return;
                }
            }
        }

        // password and PIN are read only after both tasks have passed the latch, in case the key
        // setup step prepares them.
        String signaturePassword = CacheRepositoryImpl.getInstance().getSignaturePassword();
        String userPin = CacheRepositoryImpl.getInstance().getUserPin();
        appRepository.setPasswordAndPin(screenFlowType, signaturePassword, userPin, new ResultCallback<Boolean, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(Boolean response) {
                Logger.logDebug(TAG, "setPasswordAndPin onCompleted");
                statusLiveData.postValue(ViewModelStatus.success().setMessage(setPasswordAndPinTag).toEvent());
            }

            @Override
            public void onFailure(UsecaseErrorResponse errorResponse) {
                Logger.logInfo(TAG, "--- setPasswordAndPin end (setPasswordAndPin onFailure) ---");
                statusLiveData.postValue(ViewModelStatus.fail(errorResponse).setMessage(setPasswordAndPinTag).toEvent());
            }
        });
    }

    /**
     * status問い合わせ
     *
     */
    public void checkPasswordAndPinStatus(MjpkiScreenFlowType screenFlowType) {
        Logger.logDebug(TAG, "checkStatusTmpPasswordAndPinSetting start");
        statusLiveData.postValue(ViewModelStatus.loading().setMessage(checkStatusTag).toEvent());
        // 初回ジャンプ、保管しているカード情報、ユーザー識別情報、発行対象区分を初回発行申込情報から取得
        String cardInfo = null;
        String userInfoIdentification = null;
        if (MjpkiScreenFlowType.M01_01_B_REGISTER_ISSUE.equals(screenFlowType)) {
            // In the first-issue flow, the card information is the certificate store's reception
            // number and the user identification is the application state's reception number.
            cardInfo = SpTsmRepositoryImpl.getInstance().getCertificateStoreReceptionNumber();
            ApplicationState applicationState = (ApplicationState) ApplicationState.getAppContext();
            userInfoIdentification = applicationState.getReceptionNumber();
        } else {
            // 個人番号カード発行、再発行の場合の保管しているカード情報、ユーザー識別情報
            cardInfo = PreferencesRepositoryImpl.getInstance()
                    .getAuthTokens()
                    .getFirstReceptionNumber();
            // In other flows, both values come from getFirstReceptionNumber on the saved auth
            // tokens, so cardInfo and userInfoIdentification are identical.
            userInfoIdentification = PreferencesRepositoryImpl.getInstance()
                    .getAuthTokens()
                    .getFirstReceptionNumber();
        }
        // The issue target is looked up by the user identification chosen above, so it depends on
        // which branch ran.
        IssueTargetType issueTargetType = PreferencesRepositoryImpl.getInstance()
                .getAuthTokens()
                .getIssueTargetType(userInfoIdentification);

        appRepository.checkIssueStatusAndComplete(issueTargetType, cardInfo, new ResultCallback<UsecaseCompletedResponse, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(UsecaseCompletedResponse response) {
                Logger.logDebug(TAG, "checkStatusTmpPasswordAndPinSetting onCompleted");
                // Success carries the use case's own tag while loading and fail use
                // checkStatusTag, so observers must match both.
                statusLiveData.postValue(ViewModelStatus.success().setMessage(response.getTag()).toEvent());
            }

            @Override
            public void onFailure(UsecaseErrorResponse errorResponse) {
                Logger.logInfo(TAG, "--- checkStatusTmpPasswordAndPinSetting end (checkStatusTmpPasswordAndPinSetting onFailure) ---");
                statusLiveData.postValue(ViewModelStatus.fail(errorResponse).setMessage(checkStatusTag).toEvent());
            }
        });
    }

    public void startSetPasswordAndPin(MjpkiScreenFlowType screenFlowType) {
        Logger.logDebug(TAG, "setPasswordAndPin start");
        // A new cached pool per call runs setPasswordAndPin off the caller's thread, so its latch
        // wait never blocks the caller.
        ExecutorService executor = Executors.newCachedThreadPool();
        // スレッド起動
        executor.execute(() -> {
            setPasswordAndPin(screenFlowType);
        });
    }

    public void startSetSignatureCert(MjpkiScreenFlowType screenFlowType) {
        Logger.logDebug(TAG, "setSignatureUserCertificationSecretKey start");
        //  2つのメソッドが完了するのを待つためのスレッド数を設定
        setupLatch = new CountDownLatch(2);
        appRepository.setPasswordPinSecretKeyAsync(screenFlowType, new ResultCallback<Boolean, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(Boolean response) {
                Logger.logDebug(TAG, "setSignatureUserCertificationSecretKey onCompleted");
                // 成功時
                setupFailure = null;
                setupLatch.countDown();
                statusLiveData.postValue(ViewModelStatus.success().setMessage(setSignatureTag).toEvent());
            }

            @Override
            public void onFailure(UsecaseErrorResponse errorResponse) {
                Logger.logInfo(TAG, "--- setSignatureUserCertificationSecretKey end (setSignatureUserCertificationSecretKey onFailure) ---");
                // Written before countDown, and CountDownLatch makes writes made before countDown
                // visible after await returns, so the waiting task reads this value.
                setupFailure = errorResponse;
                setupLatch.countDown();
                statusLiveData.postValue(ViewModelStatus.fail(errorResponse).setMessage(setSignatureTag).toEvent());
            }
        });
    }

}
