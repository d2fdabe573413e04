/*
 * Each public method starts one asynchronous flow: attestation, applet connect, delete or install,
 * certificate issue, reissue or storing, PIN actions, revocation or biometrics user ID. It reports
 * the outcome on the inherited statusLiveData as a ConsumableEvent whose message tag tells
 * observers which flow ended. Most flows post loading first and then success or fail from the
 * callback. Because postValue hands values to the main thread, several posts made before dispatch
 * reach observers only as the last one. checkApplet2 chains into checkAppletDeletePhase on a
 * successful connect, and both read and prune the auth token records in the
 * PreferencesRepositoryImpl singleton.
 */
package app.viewmodel;

import app.applet.AppletManager;
import app.attestation.AttestationUseCase;
import app.attestation.AppletInstaller;
import app.attestation.AppletStatusChecker;
import app.cardflow.BaseCardViewModel;
import app.core.ResultCallback;
import app.cert.CertIssueTargetStatus;
import app.core.AppSettings;
import app.common.Logger;
import reissue.IssueService;
import app.issuance.usecase.CertificateIssueUsecase;
import app.biometric.BiometricsRepository;
import signing.SignatureFlow;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import jp.go.fentaro.jpki.constants.AppletSettingStatusType;
import jp.go.fentaro.jpki.constants.AuthMethodType;
import jp.go.fentaro.jpki.constants.ErrorCodeMessage;
import jp.go.fentaro.jpki.constants.UiRequestCode;
import jp.go.fentaro.jpki.data.repository.impl.JpkiAppletRepositoryImpl;
import jp.go.fentaro.jpki.data.repository.impl.PreferencesRepositoryImpl;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;
import jp.go.fentaro.jpki.ui.base.ConsumableEvent;
import jp.go.fentaro.jpki.viewmodel.common.ViewModelStatus;

import jpki.app.JpkiResult;


/**
 * Checks, deletes and installs the applet, and runs the issue, reissue, revoke and PIN flows, each
 * reporting on the status stream.
 */
public class SettingForMobileCertViewModel extends BaseCardViewModel {

    private static final String TAG = "p1";

    private final AppletStatusChecker appletStatusChecker;
    private final AppletInstaller appletInstaller;

    private final CertificateIssueUsecase certificateIssueUsecase;
    private final BiometricsRepository biometricsRepository;
    private final IssueService issueService;

    /**
     * Nothing in this class posts to this second stream.
     */
    private final MutableLiveData<ConsumableEvent<Boolean>> statusLiveData2 = new MutableLiveData<>();
    public final LiveData<ConsumableEvent<Boolean>> status2 = statusLiveData2;

    public Boolean appletFlag;
    private boolean checkingApplet = false;

    /**
     * Collaborators that keep no per-call input are created once here, while AttestationUseCase
     * and SignatureFlow are created afresh in each method that uses them.
     */
    public SettingForMobileCertViewModel() {
        this.certificateIssueUsecase = CertificateIssueUsecase.createDefault();
        this.issueService = IssueService.create();
        this.biometricsRepository = BiometricsRepository.create();
        this.appletStatusChecker = AppletStatusChecker.create();
        this.appletInstaller = AppletInstaller.create();
    }

    /**
     * Posts loading, then runs attestation. On failure the error's first button action is
     * overridden with APP_FINISH before the fail event is posted with the same checkAbuse tag.
     */
    public void checkAbuse() {
        statusLiveData.postValue(ViewModelStatus.loading().setMessage("checkAbuse").toEvent());
        AttestationUseCase.create().startSafetyNetAttestation(new ResultCallback<String, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(String result) {
                statusLiveData.postValue(ViewModelStatus.success().setMessage("checkAbuse").toEvent());
            }

            @Override
            public void onFailure(UsecaseErrorResponse e) {
                e.setOverrideButton1Action(UiRequestCode.APP_FINISH);
                statusLiveData.postValue(ViewModelStatus.fail(e).setMessage("checkAbuse").toEvent());
            }
        });
    }

    /**
     * On a successful connect this method posts no final event itself; checkAppletDeletePhase
     * posts it under its own tag. Observers therefore see loading tagged checkApplet and then a
     * result tagged checkAppletDeletePhase. A failed connect ends with a result tagged
     * checkApplet.
     */
    public void checkApplet2() {
        Logger.logDebug(TAG, "checkApplet() start");

        // A second call after the first has started reports success at once without reconnecting;
        // the flag is never reset, so this holds for the life of this instance.
        if (checkingApplet) {
            statusLiveData.postValue(ViewModelStatus.success().setMessage("SettingForMobileCertFragmentViewModel.checkApplet").toEvent());
            return;
        }

        // Set before the asynchronous connect starts, so a second call made while the first is
        // still pending already takes the early return.
        checkingApplet = true;
        statusLiveData.postValue(ViewModelStatus.loading().setMessage("SettingForMobileCertFragmentViewModel.checkApplet").toEvent());
        AppletManager.getInstance().connectApplet(new ResultCallback<Boolean, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(Boolean result) {
                Logger.logDebug(TAG, "checkApplet() onCompleted");
                // The connection result value is not inspected; any onSuccess continues to the
                // delete phase.
                checkAppletDeletePhase();
            }

            @Override
            public void onFailure(UsecaseErrorResponse e) {
                Logger.logDebug(TAG, "checkApplet() onFailure error.");

                // Any error other than EA1140_0101 is treated as no applet present: stored
                // settings are reset to their unset defaults and the check reports success.
                // EA1140_0101 alone is reported as a failure.
                if (e.getUsecaseErrorCode() != ErrorCodeMessage.EA1140_0101) {
                    // This is the same singleton that checkAppletDeletePhase and the other methods
                    // read, so the resets below are seen by them at once.
                    AppSettings appSettings = PreferencesRepositoryImpl.getInstance();
                    //カード状態「未設定」
                    appSettings.setAppletStatus(AppletSettingStatusType.INCOMPLETE);

                    // Empties the auth token collection, the same one whose records
                    // checkAppletDeletePhase later prunes by reception status.
                    appSettings.getAuthTokens().clear();

                    appSettings.setSignatureCertificateIssueStatus(false);
                    appSettings.setUserCertificateIssueStatus(false);
                    appSettings.setEncryptedValue("");
                    appSettings.setConfidentialValue("");

                    // Runs after the individual resets, so anything it also clears ends up empty
                    // whatever was set above.
                    appSettings.clearAll();

                    appSettings.setProtectedValue("");
                    appSettings.setSecureValue("");

                    //利用者認証方式
                    appSettings.setAuthMethod(AuthMethodType.PIN);

                    // Together with the PIN auth method set just above, both biometric flags end
                    // up false, and these writes come after clearAll so they survive it.
                    appSettings.setBiometricsRegisterStatus(false);
                    appSettings.setStopBiometricsStatus(false);
                    statusLiveData.postValue(ViewModelStatus.success().setMessage("SettingForMobileCertFragmentViewModel.checkApplet").toEvent());
                } else {
                    // On this path the stored settings are left exactly as they were.
                    statusLiveData.postValue(ViewModelStatus.fail(e).setMessage("SettingForMobileCertFragmentViewModel.checkApplet").toEvent());
                }
            }
        });
    }

    /**
     * Runs only after a successful connect. It keeps the applet when the setup status is COMPLETED
     * and an install date is stored, and otherwise deletes it. Every path posts exactly one final
     * event tagged checkAppletDeletePhase. For example, COMPLETED with a null date logs, skips the
     * return and falls through to the delete.
     */
    private void checkAppletDeletePhase() {
        Logger.logDebug(TAG, "checkAppletDeletePhase() start");

        // Only a completed setup with a recorded install time keeps the applet; otherwise it is
        // deleted below.
        if (PreferencesRepositoryImpl.getInstance().getAppletSettingStatus() == AppletSettingStatusType.COMPLETED) {

            // Only null counts as missing here; any non-null value keeps the applet.
            String installDate = PreferencesRepositoryImpl.getInstance().getAppletInstallDate();

            if (installDate != null) {
                boolean existsCert = true;

                // Removes targets in states "0", "3" and "9" before scanning for states "1" and "2".
                PreferencesRepositoryImpl.getInstance().getAuthTokens().removeByReceptionStatus("0");
                PreferencesRepositoryImpl.getInstance().getAuthTokens().removeByReceptionStatus("3");
                PreferencesRepositoryImpl.getInstance().getAuthTokens().removeByReceptionStatus("9");

                //状態「1」「2」が一件もなければ下記の値をクリアする
                for (CertIssueTargetStatus status : PreferencesRepositoryImpl.getInstance().getAuthTokens().getRecords()) {

                    String issueStatus = status.getCertIssuedReceptionStatus();
                    if (TextUtils.equals(issueStatus, "1") || TextUtils.equals(issueStatus, "2")) {
                        existsCert = false;
                        break;
                    }
                }

                // existsCert stays true only when no target is in state "1" or "2"; an empty
                // status list also counts as none and clears both values.
                if (existsCert) {
                    PreferencesRepositoryImpl.getInstance().setProtectedValue("");
                    PreferencesRepositoryImpl.getInstance().setSecureValue("");
                }

                // Success is posted whether or not the two values were cleared. The return skips
                // the delete below.
                statusLiveData.postValue(ViewModelStatus.success().setMessage("SettingForMobileCertFragmentViewModel.checkAppletDeletePhase").toEvent());
                return;
            } else {
                //インストール時間が取得できない
                Logger.logDebug(TAG, "getAppletInstallDate() is null.");
            }
        }
        //設定未完了またはインストール時間が取得できない場合はアプレットを削除
        AppletManager.getInstance().deleteApplet(new ResultCallback<String, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(String result) {
                // The String result is only logged.
                Logger.logDebug(TAG, "checkAppletDeletePhase() onCompleted message" + result);
                // After deletion the targets in state "0" are removed.
                PreferencesRepositoryImpl.getInstance().getAuthTokens().removeByReceptionStatus("0");
                statusLiveData.postValue(ViewModelStatus.success().setMessage("SettingForMobileCertFragmentViewModel.checkAppletDeletePhase").toEvent());

            }

            @Override
            public void onFailure(UsecaseErrorResponse e) {
                Logger.logDebug(TAG, "checkAppletDeletePhase() onFailure error.");
                // When the delete fails, no stored record is pruned and the failure keeps this
                // phase's tag.
                statusLiveData.postValue(ViewModelStatus.fail(e).setMessage("SettingForMobileCertFragmentViewModel.checkAppletDeletePhase").toEvent());
            }
        });
    }

    /**
     * Runs appletStatusChecker.start and posts no loading event first. On success it prunes the
     * state "0" targets and posts success; on failure it posts the error. Both events use the
     * deleteAppletForAnotherCard tag.
     */
    public void deleteAppletForAnotherCard3() {
        Logger.logDebug(TAG, "deleteAppletForAnotherCard() start");

        appletStatusChecker.start(new ResultCallback<String, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(String message) {
                Logger.logDebug(TAG, "deleteAppletForAnotherCard() onCompleted message:" + message);
                // This is the same pruning done after a successful delete in
                // checkAppletDeletePhase.
                PreferencesRepositoryImpl.getInstance().getAuthTokens().removeByReceptionStatus("0");

                // Only a log line; installation is not started here and has to be called
                // separately.
                Logger.logDebug(TAG, "installAppletForAnotherCard() start");
                statusLiveData.postValue(ViewModelStatus.success().setMessage("SettingForMobileCertFragmentViewModel.deleteAppletForAnotherCard").toEvent());

            }

            @Override
            public void onFailure(UsecaseErrorResponse e) {
                Logger.logInfo(TAG, "deleteAppletForAnotherCard() onFailure error.");
                statusLiveData.postValue(ViewModelStatus.fail(e).setMessage("SettingForMobileCertFragmentViewModel.deleteAppletForAnotherCard").toEvent());
            }
        });
    }

    /**
     * Runs the user certificate check and posts no loading event. The Boolean result is not
     * inspected, so any onSuccess is reported as success.
     */
    public void generateCommitment() {
        SignatureFlow.create().checkUserCertificate(new ResultCallback<Boolean, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(Boolean result) {
                statusLiveData.postValue(ViewModelStatus.success().setMessage("generateCommitment").toEvent());
            }

            @Override
            public void onFailure(UsecaseErrorResponse e) {
                statusLiveData.postValue(ViewModelStatus.fail(e).setMessage("generateCommitment").toEvent());
            }
        });
    }

    /**
     * Starts the installation without posting loading. The Integer result is not forwarded.
     * Success and failure both carry the checkAppletInstallPhase tag, so observers tell them apart
     * only by status.
     */
    public void installAppletForAnotherCard3() {
        appletInstaller.startJpkiAppInstallation(new ResultCallback<Integer, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(Integer result) {
                Logger.logDebug(TAG, "installAppletForAnotherCard() onCompleted");
                statusLiveData.postValue(ViewModelStatus.success().setMessage("SettingForMobileCertFragmentViewModel.checkAppletInstallPhase").toEvent());
            }

            @Override
            public void onFailure(UsecaseErrorResponse e) {
                Logger.logInfo(TAG, "appletUpdate(): installApplet onFailure");
                // The failure result is built and the failure is posted to observers.
                JpkiResult jpkiResult = new JpkiResult(false, e);

                jpkiResult.setMessage("TAG_AP_M00_03_F_A01_APPLET_INSTALL_FAIL");
                // Only e reaches observers; jpkiResult and its message tag are not posted.
                statusLiveData.postValue(ViewModelStatus.fail(e).setMessage("SettingForMobileCertFragmentViewModel.checkAppletInstallPhase").toEvent());
            }
        });
    }


    /**
     * The class simple name prefixes these tags so they do not clash with other view models'
     * messages.
     */
    public static final String TAG_START_APPLY_ISSUE = SettingForMobileCertViewModel.class.getSimpleName() + "StartApplyIssue";
    /**
     * Posted only as the success event of startApplyIssue(true).
     */
    public static final String TAG_START_APPLY_ISSUE_MODEL_CHANGE = SettingForMobileCertViewModel.class.getSimpleName() + "StartApplyIssueForModelChange";
    /**
     * Used for the loading, success and fail events of startCertificateStoringProcess.
     */
    public static final String TAG_START_CERTIFICATE_STORING = SettingForMobileCertViewModel.class.getSimpleName() + "StartCertificateStoringProcess";
    /**
     * Used for all three events of startApplyReissue.
     */
    public static final String TAG_START_APPLY_REISSUE = SettingForMobileCertViewModel.class.getSimpleName() + "StartApplyReissue";

    /**
     * 新しい証明書の発行を申請します
     */
    public void startApplyIssue(boolean isModelChange) {
        // Loading is posted before the asynchronous call starts, so it is queued ahead of either
        // result. The Boolean result in the callback is not inspected.
        statusLiveData.postValue(ViewModelStatus.loading().setMessage(TAG_START_APPLY_ISSUE).toEvent());
        certificateIssueUsecase.startApplyIssueAsync(new ResultCallback<Boolean, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(Boolean result) {
                // The loading and failure events always use TAG_START_APPLY_ISSUE; only success is
                // split by isModelChange.
                if (isModelChange) {
                    statusLiveData.postValue(ViewModelStatus.success().setMessage(TAG_START_APPLY_ISSUE_MODEL_CHANGE).toEvent());
                } else {
                    statusLiveData.postValue(ViewModelStatus.success().setMessage(TAG_START_APPLY_ISSUE).toEvent());
                }
            }

            @Override
            public void onFailure(UsecaseErrorResponse e) {
                Logger.logInfo(TAG, "--- startApplyIssue end (startApplyIssue onFailure) ---");
                statusLiveData.postValue(ViewModelStatus.fail(e).setMessage(TAG_START_APPLY_ISSUE).toEvent());
            }
        });
    }

    /**
     * Runs through issueService rather than certificateIssueUsecase, and uses one tag for all
     * three events.
     */
    public void startApplyReissue() {
        statusLiveData.postValue(ViewModelStatus.loading().setMessage(TAG_START_APPLY_REISSUE).toEvent());
        issueService.startApplyReissueAsync(new ResultCallback<Boolean, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(Boolean result) {
                statusLiveData.postValue(ViewModelStatus.success().setMessage(TAG_START_APPLY_REISSUE).toEvent());
            }

            @Override
            public void onFailure(UsecaseErrorResponse e) {
                Logger.logInfo(TAG, "--- startApplyReissue end (startApplyReissue onFailure) ---");
                statusLiveData.postValue(ViewModelStatus.fail(e).setMessage(TAG_START_APPLY_REISSUE).toEvent());
            }
        });

    }

    /**
     * 新しい証明書の格納処理を開始します
     */
    public void startCertificateStoringProcess() {
        statusLiveData.postValue(ViewModelStatus.loading().setMessage(TAG_START_CERTIFICATE_STORING).toEvent());
        // Like startApplyIssue, this ignores the Boolean result; only the callback that fires
        // decides success or fail.
        certificateIssueUsecase.startCertificateStoringAsync(new ResultCallback<Boolean, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(Boolean result) {
                statusLiveData.postValue(ViewModelStatus.success().setMessage(TAG_START_CERTIFICATE_STORING).toEvent());
            }

            @Override
            public void onFailure(UsecaseErrorResponse e) {
                Logger.logInfo(TAG, "--- startCertificateStoringProcess end (startCertificateStoringProcess onFailure) ---");
                statusLiveData.postValue(ViewModelStatus.fail(e).setMessage(TAG_START_CERTIFICATE_STORING).toEvent());
            }
        });
    }

    /**
     * Runs only the attestation and reports it under the selectInitializePinPassword tag. As in
     * checkAbuse, a failure first sets APP_FINISH on the error's first button.
     */
    public void selectInitializePinPassword2() {
        Logger.logDebug(TAG, "selectInitializePinPassword() is called.");
        statusLiveData.postValue(ViewModelStatus.loading().setMessage("selectInitializePinPassword").toEvent());
        AttestationUseCase.create().startSafetyNetAttestation(new ResultCallback<String, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(String result) {
                Logger.logDebug(TAG, "selectInitializePinPassword() onCompleted");
                statusLiveData.postValue(ViewModelStatus.success().setMessage("selectInitializePinPassword").toEvent());
            }

            @Override
            public void onFailure(UsecaseErrorResponse e) {
                Logger.logDebug(TAG, "selectInitializePinPassword() onFailure");
                e.setOverrideButton1Action(UiRequestCode.APP_FINISH);
                statusLiveData.postValue(ViewModelStatus.fail(e).setMessage("selectInitializePinPassword").toEvent());
            }
        });
    }

    /**
     * This has the same attestation-only shape as selectInitializePinPassword2, with its own tag
     * and log lines.
     */
    public void startChangePinPassword2() {
        Logger.logDebug(TAG, "startChangePinPassword() is called.");
        statusLiveData.postValue(ViewModelStatus.loading().setMessage("startChangePinPassword").toEvent());
        AttestationUseCase.create().startSafetyNetAttestation(new ResultCallback<String, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(String result) {
                Logger.logDebug(TAG, "startChangePinPassword() onCompleted");
                statusLiveData.postValue(ViewModelStatus.success().setMessage("startChangePinPassword").toEvent());
            }

            @Override
            public void onFailure(UsecaseErrorResponse e) {
                Logger.logDebug(TAG, "startChangePinPassword() onFailure");
                e.setOverrideButton1Action(UiRequestCode.APP_FINISH);
                statusLiveData.postValue(ViewModelStatus.fail(e).setMessage("startChangePinPassword").toEvent());
            }
        });
    }

    /**
     * This has the same attestation-only shape again, tagged startRevoke; its failure log names
     * the attestation rather than the method.
     */
    public void startRevoke2() {
        Logger.logDebug(TAG, "startRevoke() is called.");
        statusLiveData.postValue(ViewModelStatus.loading().setMessage("startRevoke").toEvent());
        AttestationUseCase.create().startSafetyNetAttestation(new ResultCallback<String, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(String result) {
                Logger.logDebug(TAG, "startRevoke() onCompleted");
                statusLiveData.postValue(ViewModelStatus.success().setMessage("startRevoke").toEvent());
            }

            @Override
            public void onFailure(UsecaseErrorResponse e) {
                Logger.logDebug(TAG, "SafetyNetAttestation() onFailure");
                e.setOverrideButton1Action(UiRequestCode.APP_FINISH);
                statusLiveData.postValue(ViewModelStatus.fail(e).setMessage("startRevoke").toEvent());
            }
        });
    }

    /**
     * Fetches the user ID through the biometrics repository. The Boolean result is not inspected,
     * so any onSuccess posts success.
     */
    public void startUsageRegistrationProcess() {
        statusLiveData.postValue(ViewModelStatus.loading().setMessage("startUsageRegistrationProcess").toEvent());
        biometricsRepository.fetchUserId(new ResultCallback<Boolean, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(Boolean result) {
                statusLiveData.postValue(ViewModelStatus.success().setMessage("startUsageRegistrationProcess").toEvent());
            }

            @Override
            public void onFailure(UsecaseErrorResponse e) {
                statusLiveData.postValue(ViewModelStatus.fail(e).setMessage("startUsageRegistrationProcess").toEvent());
            }
        });
    }

    /**
     * The PUK lock state is read synchronously from the applet repository singleton when the call
     * starts, and it picks one of the two flows for the whole call.
     */
    public void applyReIssue() {

        SignatureFlow signatureFlow = SignatureFlow.create();
        // With the PUK locked, issuance is confirmed through the commitment and challenge flow;
        // otherwise reissue is applied directly.
        if (JpkiAppletRepositoryImpl.getInstance().isPukLocked()) {
            // Only this branch posts loading; the applyIssue branch posts just its final event.
            statusLiveData.postValue(ViewModelStatus.loading().setMessage("generateCommitmentAndGetChallenge").toEvent());
            signatureFlow.confirmIssuance(new ResultCallback<Boolean, UsecaseErrorResponse>() {
                @Override
                public void onSuccess(Boolean result) {
                    statusLiveData.postValue(ViewModelStatus.success().setMessage("generateCommitmentAndGetChallenge").toEvent());
                }

                @Override
                public void onFailure(UsecaseErrorResponse e) {
                    // On failure the dialog button only closes the dialog.
                    e.setOverrideButton1Action(UiRequestCode.ONLY_CLOSE_DIALOG);
                    statusLiveData.postValue(ViewModelStatus.fail(e).setMessage("generateCommitmentAndGetChallenge").toEvent());
                }
            });
        } else {
            // Here the failure type is JpkiResult, so a failure can carry its own message tag
            // besides the error.
            signatureFlow.applyIssue(new ResultCallback<Boolean, JpkiResult>() {
                @Override
                public void onSuccess(Boolean result) {
                    // Both outcomes post success; false is told apart only by its message tag.
                    if (result) {
                        statusLiveData.postValue(ViewModelStatus.success().setMessage("applyReIssueInTemporaryHoldRelease").toEvent());
                    } else {
                        statusLiveData.postValue(ViewModelStatus.success().setMessage("temporaryHoldReleaseReceptionNumberNull").toEvent());
                    }
                }

                @Override
                public void onFailure(JpkiResult e) {
                    // For a message "X" the fail event is tagged "X". For a null or empty message
                    // TextUtils.isEmpty is true and the default tag is used.
                    String message = e.getMessage();
                    // A failure with an empty message falls back to the default tag so observers
                    // still match it.
                    if (TextUtils.isEmpty(message)) {
                        message = "applyReIssueInTemporaryHoldRelease";
                    }
                    // The posted payload is the UsecaseErrorResponse held in the JpkiResult, not
                    // the JpkiResult itself.
                    statusLiveData.postValue(ViewModelStatus.fail(e.getError()).setMessage(message).toEvent());
                }
            });
        }
    }

    public void startShowTemporaryHoldRelease() {
        statusLiveData.postValue(ViewModelStatus.loading().setMessage("startShowTemporaryHoldRelease").toEvent());

        SignatureFlow signatureFlow = SignatureFlow.create();
        // The Boolean result is not inspected; only which callback fires decides the event.
        signatureFlow.checkAvailability(new ResultCallback<Boolean, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(Boolean result) {
                statusLiveData.postValue(ViewModelStatus.success().setMessage("startShowTemporaryHoldRelease").toEvent());
            }

            @Override
            public void onFailure(UsecaseErrorResponse e) {
                statusLiveData.postValue(ViewModelStatus.fail(e).setMessage("startShowTemporaryHoldRelease").toEvent());
            }
        });
    }

    /**
     * Posts no loading event. It runs the signature certificate check and reports only success or
     * fail, both tagged requestRemoteRevocation.
     */
    public void requestRemoteRevocation() {

        SignatureFlow signatureFlow = SignatureFlow.create();
        signatureFlow.checkSignatureCertificate(new ResultCallback<Boolean, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(Boolean result) {
                statusLiveData.postValue(ViewModelStatus.success().setMessage("requestRemoteRevocation").toEvent());
            }

            @Override
            public void onFailure(UsecaseErrorResponse e) {
                statusLiveData.postValue(ViewModelStatus.fail(e).setMessage("requestRemoteRevocation").toEvent());
            }
        });
    }

}
