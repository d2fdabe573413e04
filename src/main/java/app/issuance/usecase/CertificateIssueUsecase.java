/*
 * Runs on-device certificate issuance and storing by chaining secure-element applet steps, card
 * signing over an IsoDep link, attestation and remote service requests through nested
 * ResultCallback and ApiCallback handlers. Public *Async methods queue private workers on one
 * cached thread pool. Each outcome reaches the caller's callback as a response carrying either a
 * message id or an error code with a button action, and some successes arrive through onFailure.
 * Shared state lives in the injected AppSettings: per-reception records with counters and
 * statuses, finished flags for the temporary password and PIN, issued flags, and paired secret
 * values that completion promotes. signForApplyIssueAsync needs a commitment already cached in the
 * CryptoService and yields the SignatureResponseHolder that applyIssueWithSignedCertAsync sends,
 * after which the reception is recorded and a status notification is scheduled.
 */
package app.issuance.usecase;

import app.common.HexUtil;
import app.common.Logger;

import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.nfc.tech.IsoDep;
import android.os.PersistableBundle;
import android.text.TextUtils;

import app.core.CryptoService;
import app.core.AppSettings;
import app.core.ServiceRequester;
import app.core.JpkiService;
import app.core.AppStateManager;

import app.cert.SpTsmApiError;
import app.cert.CertIssueTargetStatus;
import app.cert.TsmErrorDetail;

import app.attestation.AppletInstaller;
import app.attestation.AppletStatusChecker;
import app.attestation.AttestationUseCase;
import app.attestation.CardAuthenticator;
import app.attestation.JpkiAppletUsecase;
import app.attestation.SeSignatureManager;

import app.core.ResultCallback;

import app.http.ApiCallback;

import app.security.DeviceSecurityUtil;

import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.go.fentaro.jpki.constants.ErrorCodeMessage;
import jp.go.fentaro.jpki.constants.IssueTargetType;
import jp.go.fentaro.jpki.constants.JpkiAppletFailReason;
import jp.go.fentaro.jpki.constants.MjpkiScreenFlowType;
import jp.go.fentaro.jpki.constants.ReceptionType;
import jp.go.fentaro.jpki.constants.UiRequestCode;
import jp.go.fentaro.jpki.data.repository.impl.JpkiAppletRepositoryImpl;
import jp.go.fentaro.jpki.data.repository.impl.PreferencesRepositoryImpl;
import jp.go.fentaro.jpki.data.repository.impl.Scp03ServerRepositoryImpl;
import jp.go.fentaro.jpki.data.repository.impl.TsmClientRepositoryImpl;
import jp.go.fentaro.jpki.data.repository.impl.SpTsmRepositoryImpl;
import jp.go.fentaro.jpki.model.JpkiAppletUsecaseErrorResponse;
import jp.go.fentaro.jpki.model.SignatureBusinessResponse;
import jp.go.fentaro.jpki.model.UsecaseCompletedResponse;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;
import jp.go.fentaro.jpki.usecase.m0101.UserNotificationAfterApplyIssueBroadcastReceiver;
import jp.go.fentaro.jpki.usecase.m0101.UserNotificationAfterApplyIssueJobService;
import jp.go.fentaro.mpa.R;
import jp.go.fentaro.mpa.domain.usecase.ApplicationState;
import jp.go.fentaro.mpa.presentation.view.eventcontrol.EventControlActivity;

import app.request2.ApplicationConsentBody;
import app.request2.ApplicationReceptionRecord;
import app.request2.ConsentChallengeRecord;
import app.request2.ConsentRecord;
import app.request2.DigestParam;
import app.request2.DigitalSignatureRecord;
import app.request2.ProcessReceiptRecord;
import app.request2.ProcessRecord;
import app.request2.ProcessRecordWithId;
import app.request2.SignedApplicationBody;
import app.request2.SignedApplicationEnvelope;

import api.response.GroupReceptionResponse;
import api.response.ProcessResponse;
import api.response.ProcessingResponse;
import api.response.ResultCodeOnlyResponse;
import api.response.TemporaryPasswordResponse;
import api.response.TemporaryPinResponse;
import api.response.WrapperResponse;

import jpki.app.CertificateParser;
import jpki.app.JpkiNotifier;
import jpki.app.JpkiResult;
import jpki.app.SignatureResponseHolder;

import app.asn.CertificateDecoder;

import app.util3.ByteArrayUtils;
import app.util3.CryptoUtils;
import app.util3.JapaneseEraDateUtils;
import app.util3.JsonUtils;
import app.util3.ValidationUtils;

/**
 * Instances hold no lock. Workers queued by several *Async calls can run at the same time on the
 * cached pool, so two flows on one instance read and write the same AppSettings state with no
 * ordering between them.
 */
public class CertificateIssueUsecase {

    private static final String TAG = CertificateIssueUsecase.class.getSimpleName();

    private final ServiceRequester deviceHelper;
    /**
     * Remote service client. Besides sending requests it supplies the stored process id and the
     * current challenge, which several request bodies embed.
     */
    private final JpkiService remoteApi;
    /**
     * Built by its factory in the constructor rather than injected. It signs digests on the card
     * through an IsoDep link and supplies the challenge that generateCommitment asks for.
     */
    private final SeSignatureManager cardSigner;
    private final AttestationUseCase safetyNetAttester;
    /**
     * Both applet-delete paths use this object: runInBackground with the seId provider and remote
     * API for the apply-issue flow, and start with no arguments for the others.
     */
    private final AppletStatusChecker appletDeleter;
    private final AppletInstaller appletInstaller;

    /**
     * Its start method is the applet step that every temporary-credential request and the
     * completion request end with. It takes the seId, the reception number, and the process id and
     * linkage data returned by the server.
     */
    private final CardAuthenticator passwordSetter;
    /**
     * Applet session and command service: opens sessions, reads the raw user id, signs with a PIN
     * or password, sets keys from temporary credentials, and reports the reason of its latest
     * failure.
     */
    private final JpkiAppletUsecase seCommandService;

    /**
     * Only getCachedCommitment is called on it. Signing and the later issue request both read that
     * cache, so the two steps use the same commitment only if nothing refreshes it in between.
     */
    private final CryptoService commitmentSource;

    /**
     * Persistent store for per-reception records (through getAuthTokens), the
     * finished-temporary-credential flags, the issued statuses, the applet-use judgment status and
     * the paired secret values.
     */
    private final AppSettings issueStateStore;
    /**
     * Supplies the seId through getAppId. Several callbacks re-read it after a network round trip
     * and fail with a stage-specific code when it is null.
     */
    private final AppStateManager seIdProvider;
    /**
     * Unbounded cached pool. Each queued task takes an idle thread or a new one, so tasks are not
     * serialized and may overlap.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Message ids placed on a JpkiResult or a UsecaseCompletedResponse so the UI can tell outcomes
     * apart. Each is the simple class name plus a suffix, for example
     * CertificateIssueUsecase_AP_M01_01_F_A06_APPLET_DELETED.
     */
    public static final String APPLET_DELETED_ID = CertificateIssueUsecase.class.getSimpleName() + "_AP_M01_01_F_A06_APPLET_DELETED";
    public static final String APPLET_DELETE_FAILED_ID = CertificateIssueUsecase.class.getSimpleName() + "_AP_M01_01_F_A06_APPLET_DELETE_FAILED";
    public static final String APPLET_INSTALLED_ID = CertificateIssueUsecase.class.getSimpleName() + "_AP_M01_01_F_A06_APPLET_INSTALLED";
    public static final String APPLET_INSTALL_FAILED_ID = CertificateIssueUsecase.class.getSimpleName() + "_AP_M01_01_F_A06_APPLET_INSTALL_FAILED";
    /**
     * This id and the next three are delivered through onSuccess. A caller must read the id, not
     * only the callback branch, to tell a finished store from an expired session or a missing
     * temporary password or PIN.
     */
    public static final String SESSION_EXPIRED_ID = CertificateIssueUsecase.class.getSimpleName() + "_AP_M01_01_F_A13_SESSION_EXPIRED";
    public static final String PASSWORD_NOT_SET_ID = CertificateIssueUsecase.class.getSimpleName() + "_AP_M01_01_F_A13_PASSWORD_NOT_SET_YET";
    public static final String PIN_NOT_SET_ID = CertificateIssueUsecase.class.getSimpleName() + "_AP_M01_01_F_A13_PIN_NOT_SET_YET";
    public static final String COMPLETED_ID = CertificateIssueUsecase.class.getSimpleName() + "_AP_M01_01_F_A13_COMPLETED";
    public static final String AVAILABLE_SUCCESS_ID = CertificateIssueUsecase.class.getSimpleName() + "_AP_M01_01_F_A19_AVAILABLE_SUCCESS";

    /**
     * Wires the repository singletons into the constructor by position: the applet repository as
     * commitment source, the TSM client repository as seId provider, the SP TSM repository as
     * remote API, the preferences repository as state store and the SCP03 server repository as
     * device helper.
     */
    public static CertificateIssueUsecase createDefault() {
        return new CertificateIssueUsecase(
                JpkiAppletRepositoryImpl.getInstance(),
                TsmClientRepositoryImpl.getInstance(),
                SpTsmRepositoryImpl.getInstance(),
                PreferencesRepositoryImpl.getInstance(),
                Scp03ServerRepositoryImpl.getInstance());
    }

    /**
     * Only five collaborators are injected. The six applet and card helpers are always built
     * through their create factories, so a caller cannot substitute them.
     */
    public CertificateIssueUsecase(
            CryptoService commitmentSource,
            AppStateManager seIdProvider,
            JpkiService remoteApi,
            AppSettings issueStateStore,
            ServiceRequester deviceHelper) {

        this.commitmentSource = commitmentSource;
        this.seIdProvider = seIdProvider;
        this.remoteApi = remoteApi;
        this.issueStateStore = issueStateStore;
        this.deviceHelper = deviceHelper;

        cardSigner = SeSignatureManager.create();
        safetyNetAttester = AttestationUseCase.create();
        appletDeleter = AppletStatusChecker.create();
        appletInstaller = AppletInstaller.create();

        passwordSetter = CardAuthenticator.create();
        seCommandService = JpkiAppletUsecase.create();

    }

    /**
     * Returns at once. The attestation runs on a pool thread and its result reaches the callback
     * from there.
     */
    public void startCertificateStoringAsync(ResultCallback<Boolean, UsecaseErrorResponse> callback) {
        executor.execute(() -> startCertificateStoring(callback));
    }

    /**
     * Schedules one delayed job with the fixed id 0, carrying only the reception number. If any
     * pending job already has id 0, nothing is scheduled, so at most one such job waits at a time
     * and a later reception gets no job until that one has run. Within 07:30:00 to 20:00:00 the
     * delay depends on the reception's counter. Outside that window the job waits until the next
     * 07:30:00.
     */
    public void scheduleUserNotification(String receptionNumber, Date baseDate) {
        JobScheduler jobScheduler = (JobScheduler) ApplicationState.getAppContext()
                .getSystemService(Context.JOB_SCHEDULER_SERVICE);
        for (JobInfo jobInfo : jobScheduler.getAllPendingJobs()) {
            // Matches the id given to the JobInfo below. Any pending job with that id, whatever
            // its reception number, ends the call.
            if (jobInfo.getId() == 0) {
                Logger.logDebug(TAG, "--- userNotificationAfterApplyIssue end (There is a pending JOB) ---");
                return;
            }
        }

        // A negative counter means the reception number is not stored, and no job or fallback
        // notification is created for it.
        final int value = issueStateStore.getAuthTokens().getCounter(receptionNumber);
        if (value < 0) {
            Logger.logInfo(TAG, "--- userNotificationAfterApplyIssue end (invalid receptionNumber) ---");
            return;
        }

        // The title, like the message chosen below, is used only by the fallback notification. The
        // scheduled job receives neither.
        final String title = ApplicationState.getAppContext()
                .getString(R.string.module_certificate_management_m010100b_notification_title);
        // Time of day as an integer HHmmss in the default time zone, so plain integer comparison
        // orders times within a day. For example 07:30:00 becomes 73000 and 21:15:05 becomes
        // 211505.
        final int date = Integer.parseInt(new SimpleDateFormat("HHmmss", Locale.JAPAN).format(baseDate));
        final long duration;
        final String message;

        // Both bounds are inclusive: 07:30:00 (73000) and 20:00:00 (200000) count as inside the
        // window, while 20:00:01 (200001) does not.
        if (73000 <= date && date <= 200000) {
            // The reception's status check counter picks the delay. The first five
            // checks (counts 0 to 4) get a two-minute delay, and later ones get three hours.
            if (value < 5) {
                duration = 2 * 60 * 1000L; // 2 min.
                message = new UsecaseErrorResponse(ErrorCodeMessage.EA0144_0183).generateNormalMessage();
            } else {
                duration = 3 * 60 * 60 * 1000L; // 3 hours
                message = new UsecaseErrorResponse(ErrorCodeMessage.EA0144_0190).generateNormalMessage();
            }
        } else {
            // 時間外は次の 07:30 まで待つ
            final Calendar current = Calendar.getInstance();
            current.setTime(baseDate);
            // The clone keeps the date and the milliseconds of baseDate. Only hours, minutes and
            // seconds are moved, so the difference below comes out in whole seconds.
            final Calendar nextJobTime = (Calendar) current.clone();
            // After 20:00:00 the target moves to tomorrow, and before 07:30:00 it stays today.
            // Example: 21:15:00 targets tomorrow at 07:30:00, a duration of 10 h 15 min =
            // 36,900,000 ms. 05:00:00 targets today at 07:30:00, 2 h 30 min = 9,000,000 ms.
            if (200000 < date) {
                nextJobTime.add(Calendar.DATE, 1);
            }
            nextJobTime.set(Calendar.HOUR_OF_DAY, 7);
            nextJobTime.set(Calendar.MINUTE, 30);
            nextJobTime.set(Calendar.SECOND, 0);
            duration = nextJobTime.getTimeInMillis() - current.getTimeInMillis();
            message = new UsecaseErrorResponse(ErrorCodeMessage.EA0123_0199).generateNormalMessage();
        }

        Logger.logDebug(TAG, "JobScheduler duration = " + duration);

        // The raw duration goes through DeviceSecurityUtil.toMinimumLatency before it becomes the
        // job's minimum latency. Only the raw value is logged above.
        final long minimumLatency = DeviceSecurityUtil.toMinimumLatency(duration);

        PersistableBundle bundle = new PersistableBundle();
        // The reception number is the only data the job gets. The job service has to look it up
        // again under this key.
        bundle.putString("jobScheduleReceptionNumberKey", receptionNumber);

        ComponentName componentName = new ComponentName(ApplicationState.getAppContext(),
                UserNotificationAfterApplyIssueJobService.class);

        JobInfo jobInfo = new JobInfo.Builder(0, componentName)
                .setMinimumLatency(minimumLatency)
                .setExtras(bundle)
                .build();

        // If the scheduler rejects the job with IllegalArgumentException, the user is notified at
        // once instead, using the title and message chosen above and a tap intent for the same
        // reception number.
        try {
            jobScheduler.schedule(jobInfo);
        } catch (IllegalArgumentException e) {
            Logger.logError(TAG, "--- userNotificationAfterApplyIssue end (catch exception) ---", e);
            // The notification id is the current time in milliseconds narrowed to int, which keeps
            // only its low 32 bits. It can be negative, and it differs between calls made at
            // different milliseconds.
            new JpkiNotifier((int) System.currentTimeMillis(),
                    title,
                    message,
                    createNotificationPendingIntent(receptionNumber)).send();
        }
    }

    /**
     * Same scheduling, with the device's current date from DeviceSecurityUtil as the time base.
     * Apply-issue calls this after every response it gets.
     */
    public void scheduleNotificationNow(String receptionNumber) {
        scheduleUserNotification(receptionNumber, DeviceSecurityUtil.getCurrentDate());
    }

    /**
     * Both outcomes go through callback.onFailure, and onSuccess is never called here. Success
     * comes as a JpkiResult flagged true with APPLET_DELETE_SUCCESS and APPLET_DELETED_ID. Failure
     * comes as one flagged false with the delete error and APPLET_DELETE_FAILED_ID. The String
     * result of the delete is dropped.
     */
    public void deleteAppletForApplyIssue(ResultCallback<Boolean, JpkiResult> callback) {
        appletDeleter.runInBackground(seIdProvider, remoteApi, new ResultCallback<String, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(String value) {
                UsecaseErrorResponse response =
                        new UsecaseErrorResponse(ErrorCodeMessage.APPLET_DELETE_SUCCESS);
                callback.onFailure(new JpkiResult(true, response).setMessage(APPLET_DELETED_ID));
            }

            @Override
            public void onFailure(UsecaseErrorResponse error) {
                Logger.logInfo(TAG, "--- applyIssue end (deleteApplet onFailure) ---");
                callback.onFailure(new JpkiResult(false, error).setMessage(APPLET_DELETE_FAILED_ID));
            }
        });
    }

    /**
     * Deletes through start with no arguments. Success is again passed to onFailure, as a bare
     * APPLET_DELETE_SUCCESS response with no button override. A failure gets the
     * RETURN_SETTING_FOR_MOBILE_CERT button action.
     */
    public void appletDeleteForSelectIssueTarget(ResultCallback<Boolean, UsecaseErrorResponse> callback) {
        appletDeleter.start(new ResultCallback<String, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(String value) {
                UsecaseErrorResponse response =
                        new UsecaseErrorResponse(ErrorCodeMessage.APPLET_DELETE_SUCCESS);
                callback.onFailure(response);
            }

            @Override
            public void onFailure(UsecaseErrorResponse error) {
                Logger.logInfo(TAG, "--- appletDeleteForSelectIssueTarget end (deleteApplet onFailure) ---");
                error.setOverrideButton1Action(UiRequestCode.RETURN_SETTING_FOR_MOBILE_CERT);
                callback.onFailure(error);
            }
        });
    }

    /**
     * Opens an applet session and passes its outcome to AppletCheckCallback, together with this
     * instance and the caller's callback.
     */
    public void selectApplet(ResultCallback<UsecaseCompletedResponse, UsecaseErrorResponse> callback) {
        seCommandService.runWithSession(new AppletCheckCallback(this, callback));
    }

    /**
     * Same reporting as deleteAppletForApplyIssue, but for installation: both outcomes arrive at
     * onFailure, flagged true with APPLET_INSTALLED_ID or false with APPLET_INSTALL_FAILED_ID. The
     * Integer result of the install is dropped.
     */
    public void installAppletForApplyIssue(ResultCallback<Boolean, JpkiResult> callback) {
        appletInstaller.startJpkiAppInstallation(new ResultCallback<Integer, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(Integer value) {
                UsecaseErrorResponse response =
                        new UsecaseErrorResponse(ErrorCodeMessage.APPLET_INSTALL_SUCCESS);
                callback.onFailure(new JpkiResult(true, response).setMessage(APPLET_INSTALLED_ID));
            }

            @Override
            public void onFailure(UsecaseErrorResponse error) {
                Logger.logInfo(TAG, "applyIssue end (installApplet onFailure)");
                callback.onFailure(new JpkiResult(false, error).setMessage(APPLET_INSTALL_FAILED_ID));
            }
        });
    }

    /**
     * When called from applyIssueWithSignedCert, digitalSignature holds the joined hex signatures
     * and jwt holds the hex certificate. The worker calls that argument encodeJwt and sends it as
     * the certificate field of the request.
     */
    public void applyIssueAsync(IssueTargetType issueTargetType,
                                String digitalSignature, String jwt,
                                ResultCallback<Boolean, JpkiResult> callback) {
        executor.execute(() -> applyIssueWithCommitment(callback, issueTargetType, digitalSignature, jwt));
    }

    /**
     * Starts storing a certificate. The reception number is saved in ApplicationState first,
     * because the 0000 and 0003 branches and completion read it back as the key of the stored
     * record. A stored ISSUE reception whose target is already issued is refused with EA0144_01A5.
     * Otherwise a minimal request is checked in short mode and sent with requestCardVerify. Code
     * 0000 continues to checkIssueStatusAndComplete, and 0001 ends as a success carrying
     * SESSION_EXPIRED_ID.
     */
    public void applyStoringCertificate(String receptionNumber, ResultCallback<UsecaseCompletedResponse, UsecaseErrorResponse> callback) {
        ((ApplicationState) ApplicationState.getAppContext()).saveReceptionNumber(receptionNumber);

        // UNKNOWN stays when the number is null or has no stored record. The issued check is then
        // skipped and the request carries UNKNOWN's process target.
        IssueTargetType issueTargetType = IssueTargetType.UNKNOWN;
        if (receptionNumber != null) {
            CertIssueTargetStatus reception =
                    issueStateStore.getAuthTokens().findRecord(receptionNumber);
            if (reception != null) {
                issueTargetType = reception.getIssueTargetType();
                if (reception.getReceptionType() == ReceptionType.ISSUE) {
                    // 発行申請の受付番号で、対象が発行済みなら格納しない
                    if (isTargetIssued(issueTargetType)) {
                        Logger.logInfo(TAG, "--- targetType is issued (" + issueTargetType.name() + ") ---");
                        UsecaseErrorResponse response =
                                new UsecaseErrorResponse(ErrorCodeMessage.EA0144_01A5);
                        response.setOverrideButton1Action(UiRequestCode.RETURN_SETTING_FOR_MOBILE_CERT);
                        callback.onFailure(response);
                        return;
                    }
                }
            }
        }

        // Only seId, reception number and process target are filled, and commitment and consent
        // are null. That is why validation below runs with checkAll false. A null reception number
        // still fails there with EA0144_019B, unless the seId is empty, which gives EA0144_019A
        // first.
        ApplicationConsentBody processingStartBody =
                new ApplicationConsentBody("1", seIdProvider.getAppId(), receptionNumber,
                        null, issueTargetType.toProcessTarget(), null);
        SignedApplicationBody requestParam = new SignedApplicationBody(processingStartBody, null, null);

        UsecaseErrorResponse errorResponse = checkCertificateStoreParams(requestParam, false);
        if (errorResponse != null) {
            Logger.logInfo(TAG, "--- checkDigitalCertificateStoreParam failed (" +
                    errorResponse.getUsecaseErrorCode().getErrorCodeString() + ") ---");
            errorResponse.setOverrideButton1Action(UiRequestCode.RETURN_SETTING_FOR_MOBILE_CERT);
            callback.onFailure(errorResponse);
            return;
        }

        // Failures get ONLY_CLOSE_DIALOG, except the 0002 and 0003 results, which keep the error's
        // own button action.
        remoteApi.requestCardVerify(requestParam, new ApiCallback<WrapperResponse>() {
            @Override
            public void onFailure(SpTsmApiError error) {
                Logger.logInfo(TAG, "--- applyStoringCertificate end (digitalCertificateStore onFailure) ---");
                // The service error is converted with EA0122_012C as its base code.
                UsecaseErrorResponse response = error.toUsecaseErrorResponse(ErrorCodeMessage.EA0122_012C);
                response.setOverrideButton1Action(UiRequestCode.ONLY_CLOSE_DIALOG);
                callback.onFailure(response);
            }

            @Override
            public void onSuccess(WrapperResponse response) {
                if (response == null) {
                    Logger.logInfo(TAG, "--- applyStoringCertificate end (digitalCertificateStore response is null) ---");
                    UsecaseErrorResponse errorResponse =
                            new UsecaseErrorResponse(ErrorCodeMessage.EA0123_0164);
                    errorResponse.setOverrideButton1Action(UiRequestCode.ONLY_CLOSE_DIALOG);
                    callback.onFailure(errorResponse);
                    return;
                }

                // The result code picks the path: 0001 ends as a success with SESSION_EXPIRED_ID,
                // 0000 continues, 0002 and 0003 fail, and any other code falls to EA0123_0164.
                switch (response.getResponseInfo().getResultCode()) {
                    case "0001":
                        UsecaseCompletedResponse sessionExpirationResponse =
                                new UsecaseCompletedResponse(true, SESSION_EXPIRED_ID);
                        callback.onSuccess(sessionExpirationResponse);
                        break;
                    case "0000":
                        // Completion receives the reception number echoed by the server, not the
                        // one passed in. The target type is still looked up under the number saved
                        // in ApplicationState at the start.
                        String innerReceptionNumber =
                                response.getResponseInfo().getApplicationReceptionNumber();

                        String issueStoreUserId =
                                ((ApplicationState) ApplicationState.getAppContext()).getReceptionNumber();
                        IssueTargetType innerTargetType =
                                issueStateStore.getAuthTokens().getIssueTargetType(issueStoreUserId);

                        checkIssueStatusAndComplete(innerTargetType, innerReceptionNumber, callback);
                        break;
                    case "0002":
                        Logger.logInfo(TAG, "--- applyStoringCertificate end (not issue yet) ---");
                        UsecaseErrorResponse notIssueYetResponse =
                                new UsecaseErrorResponse(ErrorCodeMessage.EA0123_0180);
                        // No button override, so the error's own default action applies. The same
                        // holds for the 0003 result below.
                        callback.onFailure(notIssueYetResponse);
                        break;
                    case "0003":
                        Logger.logInfo(TAG, "--- applyStoringCertificate end (discarded cert) ---");
                        String updateUserId =
                                ((ApplicationState) ApplicationState.getAppContext()).getReceptionNumber();
                        // The record under the saved number is marked with status 3 before the
                        // failure is reported.
                        issueStateStore.getAuthTokens()
                                .updateReceptionStatus(updateUserId, "3");
                        UsecaseErrorResponse errorResponse =
                                new UsecaseErrorResponse(ErrorCodeMessage.EA0121_014A);
                        callback.onFailure(errorResponse);
                        break;
                    default:
                        Logger.logInfo(TAG, "--- applyStoringCertificate unreachable ---");
                        UsecaseErrorResponse unreachableResponse =
                                new UsecaseErrorResponse(ErrorCodeMessage.EA0123_0164);
                        unreachableResponse.setOverrideButton1Action(UiRequestCode.ONLY_CLOSE_DIALOG);
                        callback.onFailure(unreachableResponse);
                        break;
                }
            }
        });
    }

    /**
     * Checks on the pool that the password unlocks the signing key, by having the applet sign a
     * random digest.
     */
    public void verifySmartphoneSignatureAsync(String password, ResultCallback<Boolean, UsecaseErrorResponse> callback) {
        executor.execute(() -> checkSmartphoneSignature(password, callback));
    }

    /**
     * Returns null when both strings are equal, and otherwise EA0140_0123 with the close-dialog
     * action. confirmation must not be null, since equals is called on it. A null password with a
     * non-null confirmation is a mismatch.
     */
    public UsecaseErrorResponse checkSmartphoneSignaturePassword(String password, String confirmation) {
        UsecaseErrorResponse errorResponse = null;
        if (!confirmation.equals(password)) {
            Logger.logInfo(TAG, "--- checkSmartphoneSignaturePassword end (password check failed) ---");
            errorResponse = new UsecaseErrorResponse(ErrorCodeMessage.EA0140_0123);
            errorResponse.setOverrideButton1Action(UiRequestCode.ONLY_CLOSE_DIALOG);
        }
        return errorResponse;
    }

    public void verifySmartphoneUserCertificationAsync(String pin, ResultCallback<Boolean, UsecaseErrorResponse> callback) {
        executor.execute(() -> checkSmartphoneUserCertification(pin, callback));
    }

    /**
     * Same rule as the password check, with EA0140_0125 on mismatch and confirmation required to
     * be non-null.
     */
    public UsecaseErrorResponse checkSmartphoneUserCertificationPin(String pin, String confirmation) {
        UsecaseErrorResponse errorResponse = null;
        if (!confirmation.equals(pin)) {
            Logger.logInfo(TAG, "--- checkSmartphoneUserCertificationPin end (pin check failed) ---");
            errorResponse = new UsecaseErrorResponse(ErrorCodeMessage.EA0140_0125);
            errorResponse.setOverrideButton1Action(UiRequestCode.ONLY_CLOSE_DIALOG);
        }
        return errorResponse;
    }

    /**
     * Goes on to completion only when the temporary credential of every certificate in the target
     * has been set. Otherwise it ends in onSuccess with PASSWORD_NOT_SET_ID or PIN_NOT_SET_ID. Any
     * other target, such as UNKNOWN, fails with EA0123_0164.
     */
    public void checkIssueStatusAndComplete(IssueTargetType targetType, String receptionNumber,
                                            ResultCallback<UsecaseCompletedResponse, UsecaseErrorResponse> callback) {

        switch (targetType) {
            case SIGNATURE_CERTIFICATE:
                if (issueStateStore.isFinishSetTemporaryPassword()) {
                    completeApplyStoringCertificate(targetType, receptionNumber, callback);
                } else {
                    UsecaseCompletedResponse notIssuedResponse =
                            new UsecaseCompletedResponse(true, PASSWORD_NOT_SET_ID);
                    callback.onSuccess(notIssuedResponse);
                }
                break;
            case USER_CERTIFICATE:
                if (issueStateStore.isFinishSetTemporaryPin()) {
                    completeApplyStoringCertificate(targetType, receptionNumber, callback);
                } else {
                    UsecaseCompletedResponse notIssuedResponse =
                            new UsecaseCompletedResponse(true, PIN_NOT_SET_ID);
                    callback.onSuccess(notIssuedResponse);
                }
                break;
            // The password is checked first, so with neither credential set the result is
            // PASSWORD_NOT_SET_ID, and PIN_NOT_SET_ID comes back only once the password is done.
            case BOTH:
                if (issueStateStore.isFinishSetTemporaryPassword()) {
                    if (issueStateStore.isFinishSetTemporaryPin()) {
                        completeApplyStoringCertificate(targetType, receptionNumber, callback);
                    } else {
                        UsecaseCompletedResponse notIssuedResponse =
                                new UsecaseCompletedResponse(true, PIN_NOT_SET_ID);
                        callback.onSuccess(notIssuedResponse);
                    }
                } else {
                    UsecaseCompletedResponse notIssuedResponse =
                            new UsecaseCompletedResponse(true, PASSWORD_NOT_SET_ID);
                    callback.onSuccess(notIssuedResponse);
                }
                break;
            default:
                Logger.logInfo(TAG, "--- checkStatusTmpPasswordAndPinSetting unreachable ---");
                UsecaseErrorResponse errorResponse =
                        new UsecaseErrorResponse(ErrorCodeMessage.EA0123_0164);
                errorResponse.setOverrideButton1Action(UiRequestCode.ONLY_CLOSE_DIALOG);
                callback.onFailure(errorResponse);
                break;
        }
    }

    /**
     * Three stages: setPasswordPinSecretKeyAsync in the register-issue flow, then requestCardInfo
     * with the stored process id, then passwordSetter.start with the process id and linkage data
     * from that response. Flags, record status and secret values change only after the applet step
     * reports true. Every failure leaves with ONLY_CLOSE_DIALOG.
     */
    public void completeApplyStoringCertificate(IssueTargetType issueTargetType, String receptionNumber,
                                                ResultCallback<UsecaseCompletedResponse, UsecaseErrorResponse> callback) {
        setPasswordPinSecretKeyAsync(MjpkiScreenFlowType.M01_01_B_REGISTER_ISSUE,
                new ResultCallback<Boolean, UsecaseErrorResponse>() {
                    @Override
                    public void onSuccess(Boolean value) {
                        // The seId is checked before the request and again after it, with
                        // different codes (EA0123_0179, then EA0123_0182), so the code shows which
                        // stage found it missing.
                        if (seIdProvider.getAppId() == null) {
                            Logger.logInfo(TAG, "--- completeApplyStoringCertificate end (seId is null) ---");
                            UsecaseErrorResponse errorResponse =
                                    new UsecaseErrorResponse(ErrorCodeMessage.EA0123_0179);
                            errorResponse.setOverrideButton1Action(UiRequestCode.ONLY_CLOSE_DIALOG);
                            callback.onFailure(errorResponse);
                            return;
                        }

                        // The process id in this request is the one the remote API holds now,
                        // which the first stage's requests may have updated.
                        ProcessRecord processingStartBody = new ProcessRecord("1", seIdProvider.getAppId(), receptionNumber, remoteApi.getProcessId());
                        remoteApi.requestCardInfo(processingStartBody, new ApiCallback<ProcessResponse>() {
                            @Override
                            public void onFailure(SpTsmApiError error) {
                                Logger.logInfo(TAG, "--- completeApplyStoringCertificate end (availabilityInformationSetting onFailure) ---");
                                UsecaseErrorResponse errorResponse =
                                        error.toUsecaseErrorResponse(ErrorCodeMessage.EA0122_013A);
                                errorResponse.setOverrideButton1Action(UiRequestCode.ONLY_CLOSE_DIALOG);
                                callback.onFailure(errorResponse);
                            }

                            @Override
                            public void onSuccess(ProcessResponse response) {
                                if (response == null) {
                                    Logger.logInfo(TAG, "--- completeApplyStoringCertificate end (availabilityInformationSetting response is null) ---");
                                    UsecaseErrorResponse errorResponse =
                                            new UsecaseErrorResponse(ErrorCodeMessage.EA0123_0179);
                                    errorResponse.setOverrideButton1Action(UiRequestCode.ONLY_CLOSE_DIALOG);
                                    callback.onFailure(errorResponse);
                                    return;
                                }

                                if (seIdProvider.getAppId() == null) {
                                    Logger.logInfo(TAG, "--- completeApplyStoringCertificate end (seId is null) ---");
                                    UsecaseErrorResponse errorResponse =
                                            new UsecaseErrorResponse(ErrorCodeMessage.EA0123_0182);
                                    errorResponse.setOverrideButton1Action(UiRequestCode.ONLY_CLOSE_DIALOG);
                                    callback.onFailure(errorResponse);
                                    return;
                                }

                                // The applet step uses the process id and linkage data returned by
                                // this response, not the ones sent in the request.
                                passwordSetter.start(
                                        seIdProvider.getAppId(),
                                        receptionNumber,
                                        response.getProcessId(),
                                        response.getLinkageData(),
                                        new ResultCallback<Boolean, UsecaseErrorResponse>() {
                                            @Override
                                            public void onSuccess(Boolean value) {
                                                // A false result is reported with EA0123_0182, the
                                                // same code used when the seId is missing at this
                                                // stage.
                                                if (!value) {
                                                    Logger.logInfo(TAG, "issueAPDUCommand() onCompleted error: value == false");
                                                    UsecaseErrorResponse errorResponse =
                                                            new UsecaseErrorResponse(ErrorCodeMessage.EA0123_0182);
                                                    errorResponse.setOverrideButton1Action(UiRequestCode.ONLY_CLOSE_DIALOG);
                                                    callback.onFailure(errorResponse);
                                                    return;
                                                }
                                                // Read back from ApplicationState, where
                                                // applyStoringCertificate saved it. The record
                                                // stored under it gets status 0 below.
                                                String issueStoreUserId =
                                                        ((ApplicationState) ApplicationState.getAppContext()).getReceptionNumber();
                                                switch (issueTargetType) {
                                                    case SIGNATURE_CERTIFICATE:
                                                        // Clears the finished-password flag and sets the
                                                        // signature issued status. Until setPasswordAndPin
                                                        // runs again, checkIssueStatusAndComplete will
                                                        // therefore treat the password as not set.
                                                        setCertificateInitFlags();
                                                        issueStateStore.getAuthTokens()
                                                                .updateReceptionStatus(issueStoreUserId, "0");

                                                        // Moves a pending secure value into the confidential
                                                        // slot, then clears the secure slot. The copy
                                                        // happens when a secure value is pending, or when
                                                        // the confidential slot is empty, in which case an
                                                        // empty value is copied. Example: confidential A and
                                                        // secure B give confidential B. Confidential A and
                                                        // secure empty keep A.
                                                        if (TextUtils.isEmpty(issueStateStore.getConfidentialValue()) || !TextUtils.isEmpty(issueStateStore.getSecureValue())) {
                                                            issueStateStore.setConfidentialValue(issueStateStore.getSecureValue());
                                                        }
                                                        issueStateStore.setSecureValue("");

                                                        // Same rule for the protected value and the
                                                        // encrypted slot: a pending protected value replaces
                                                        // the encrypted one, and the protected slot is
                                                        // always emptied.
                                                        if (TextUtils.isEmpty(issueStateStore.getEncryptedValue()) || !TextUtils.isEmpty(issueStateStore.getProtectedValue())) {
                                                            issueStateStore.setEncryptedValue(issueStateStore.getProtectedValue());
                                                        }
                                                        issueStateStore.setProtectedValue("");

                                                        UsecaseCompletedResponse completedResponse =
                                                                new UsecaseCompletedResponse(true, COMPLETED_ID);
                                                        callback.onSuccess(completedResponse);
                                                        break;
                                                    case USER_CERTIFICATE:
                                                        // Clears the finished-PIN flag and sets the user
                                                        // certificate issued status. The secret-value
                                                        // promotion below matches the signature branch.
                                                        setUserCertificateFlags();
                                                        issueStateStore.getAuthTokens()
                                                                .updateReceptionStatus(issueStoreUserId, "0");

                                                        if (TextUtils.isEmpty(issueStateStore.getConfidentialValue()) || !TextUtils.isEmpty(issueStateStore.getSecureValue())) {
                                                            issueStateStore.setConfidentialValue(issueStateStore.getSecureValue());
                                                        }
                                                        issueStateStore.setSecureValue("");

                                                        if (TextUtils.isEmpty(issueStateStore.getEncryptedValue()) || !TextUtils.isEmpty(issueStateStore.getProtectedValue())) {
                                                            issueStateStore.setEncryptedValue(issueStateStore.getProtectedValue());
                                                        }
                                                        issueStateStore.setProtectedValue("");

                                                        UsecaseCompletedResponse userCompletedResponse =
                                                                new UsecaseCompletedResponse(true, COMPLETED_ID);
                                                        callback.onSuccess(userCompletedResponse);
                                                        break;
                                                    case BOTH:
                                                        // Applies both flag updates, signature first, then
                                                        // the same record status and promotion as the
                                                        // single-target branches.
                                                        setCertificateInitFlags();
                                                        setUserCertificateFlags();
                                                        issueStateStore.getAuthTokens()
                                                                .updateReceptionStatus(issueStoreUserId, "0");

                                                        if (TextUtils.isEmpty(issueStateStore.getConfidentialValue()) || !TextUtils.isEmpty(issueStateStore.getSecureValue())) {
                                                            issueStateStore.setConfidentialValue(issueStateStore.getSecureValue());
                                                        }
                                                        issueStateStore.setSecureValue("");

                                                        if (TextUtils.isEmpty(issueStateStore.getEncryptedValue()) || !TextUtils.isEmpty(issueStateStore.getProtectedValue())) {
                                                            issueStateStore.setEncryptedValue(issueStateStore.getProtectedValue());
                                                        }
                                                        issueStateStore.setProtectedValue("");

                                                        UsecaseCompletedResponse bothCompletedResponse =
                                                                new UsecaseCompletedResponse(true, COMPLETED_ID);
                                                        callback.onSuccess(bothCompletedResponse);
                                                        break;
                                                    // Reached only for a target that is not one of the
                                                    // three handled here. In that case no flag or record
                                                    // is changed.
                                                    default:
                                                        Logger.logInfo(TAG, "--- checkStatusTmpPasswordAndPinSetting unreachable ---");
                                                        UsecaseErrorResponse errorResponse =
                                                                new UsecaseErrorResponse(ErrorCodeMessage.EA0123_0164);
                                                        errorResponse.setOverrideButton1Action(UiRequestCode.ONLY_CLOSE_DIALOG);
                                                        callback.onFailure(errorResponse);
                                                        break;
                                                }
                                            }

                                            @Override
                                            public void onFailure(UsecaseErrorResponse error) {
                                                Logger.logInfo(TAG, "--- completeApplyStoringCertificate end (issueAPDUCommand onFailure) ---");
                                                // The error's argument is forwarded only when the
                                                // error carries exactly one argument. With zero or
                                                // several, an empty string is passed instead.
                                                List<String> args = error.getArgList();
                                                String errorTextForFirebase = args.size()==1?args.get(0):"";
                                                // Only the two APDU failure codes are remapped, to
                                                // EA0123_017B and EA0144_017C. Any other error
                                                // passes on with its own code and gets only the
                                                // button override.
                                                if (error.getUsecaseErrorCode() == ErrorCodeMessage.APDU_COMMAND_TRANSCEIVE_APDU_ERROR) {
                                                    UsecaseErrorResponse apduTransceiverError =
                                                            new UsecaseErrorResponse(ErrorCodeMessage.EA0123_017B);
                                                    error = apduTransceiverError.withErrorCode().withArg(errorTextForFirebase);
                                                } else if (error.getUsecaseErrorCode() == ErrorCodeMessage.APDU_COMMAND_EXECUTE_ERROR) {
                                                    UsecaseErrorResponse apduExecutionError =
                                                            new UsecaseErrorResponse(ErrorCodeMessage.EA0144_017C);
                                                    error = apduExecutionError.withErrorCode().withArg(errorTextForFirebase);
                                                }
                                                error.setOverrideButton1Action(UiRequestCode.ONLY_CLOSE_DIALOG);
                                                callback.onFailure(error);
                                            }
                                        }
                                );
                            }
                        });
                    }

                    @Override
                    public void onFailure(UsecaseErrorResponse error) {
                        error.setOverrideButton1Action(UiRequestCode.ONLY_CLOSE_DIALOG);
                        callback.onFailure(error);
                    }
                });
    }

    /**
     * Opens an applet session and passes its boolean straight through on success. On failure the
     * callback gets either the incoming error or EA0140_014F, chosen from the service's recorded
     * fail reason.
     */
    public void connectApplet(ResultCallback<Boolean, UsecaseErrorResponse> callback) {
        seCommandService.runWithSession(new ResultCallback<Boolean, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(Boolean value) {
                callback.onSuccess(value);
            }

            @Override
            public void onFailure(UsecaseErrorResponse error) {
                // The reason is read from seCommandService after the failure, so it reflects the
                // most recent failure that service recorded.
                JpkiAppletFailReason jpkiAppletFailReason =
                        seCommandService.getFailReason();
                Logger.logInfo(TAG, "connectApplet() error = " + jpkiAppletFailReason);
                // NO_SUCH_ELEMENT_EXCEPTION becomes EA0140_014F only when the secure element is
                // unavailable, and otherwise keeps the incoming error. SECURITY_EXCEPTION always
                // keeps the incoming error. Every other reason becomes EA0140_014F.
                switch (jpkiAppletFailReason) {
                    case NO_SUCH_ELEMENT_EXCEPTION:
                        if (!DeviceSecurityUtil.isSeAvailable()) {
                            error = new UsecaseErrorResponse(ErrorCodeMessage.EA0140_014F);
                        }
                        break;
                    case SECURITY_EXCEPTION:
                        break;
                    default:
                        error = new UsecaseErrorResponse(ErrorCodeMessage.EA0140_014F);
                        break;
                }
                callback.onFailure(error);
            }
        });
    }

    /**
     * Reads the raw user id from the applet, then asks the card signer for a challenge. Neither
     * string is passed on, and the callback only ever receives true. Failures of either service
     * get the RETURN_SETTING_FOR_MOBILE_CERT button action.
     */
    public void generateCommitment(ResultCallback<Boolean, UsecaseErrorResponse> callback) {
        seCommandService.readUserIdRaw(new ResultCallback<String, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(String value) {
                cardSigner.requestChallenge(new ResultCallback<String, UsecaseErrorResponse>() {
                    @Override
                    public void onSuccess(String value) {
                        // Checked only after both steps have run, so a missing seId is reported
                        // with EA0123_0119 even though the applet and card were already used.
                        if (seIdProvider.getAppId() == null) {
                            Logger.logInfo(TAG, "--- generateCommitment end (seId is null) ---");
                            UsecaseErrorResponse errorResponse =
                                    new UsecaseErrorResponse(ErrorCodeMessage.EA0123_0119);
                            errorResponse.setOverrideButton1Action(UiRequestCode.ONLY_CLOSE_DIALOG);
                            callback.onFailure(errorResponse);
                            return;
                        }
                        callback.onSuccess(true);
                    }

                    @Override
                    public void onFailure(UsecaseErrorResponse error) {
                        Logger.logInfo(TAG, "--- generateCommitment end (getChallenge onFailure) ---");
                        error.setOverrideButton1Action(UiRequestCode.RETURN_SETTING_FOR_MOBILE_CERT);
                        callback.onFailure(error);
                    }
                });
            }

            @Override
            public void onFailure(UsecaseErrorResponse error) {
                Logger.logInfo(TAG, "--- generateCommitment end (generateCommitment onFailure) ---");
                error.setOverrideButton1Action(UiRequestCode.RETURN_SETTING_FOR_MOBILE_CERT);
                callback.onFailure(error);
            }
        });
    }

    /**
     * Broadcast intent to the after-apply receiver, carrying the reception number under
     * digitalCertProcedureReceptNumber, the same key the event-control intent uses. Every call
     * uses request code 0. FLAG_ONE_SHOT lets the PendingIntent fire once, and FLAG_IMMUTABLE
     * stops the sender from changing the intent.
     */
    public PendingIntent createNotificationPendingIntent(String receptionNumber) {
        Intent intent = new Intent(ApplicationState.getAppContext(),
                UserNotificationAfterApplyIssueBroadcastReceiver.class);
        intent.putExtra("digitalCertProcedureReceptNumber", receptionNumber);
        return PendingIntent.getBroadcast(ApplicationState.getAppContext(), 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Opens EventControlActivity with push type 01 and the notification id in the extras. Because
     * the notification id is also the request code, each notification keeps its own PendingIntent.
     */
    public PendingIntent createEventControlPendingIntent(int notificationId,
                                                         String receptionNumber, Context context) {
        Intent intent = new Intent(context, EventControlActivity.class);

        intent.putExtra("pushType", "01");
        intent.putExtra("BY_ISSUANCE_COMPLETE_PUSH_NOTIFICATION_ID",
                notificationId);
        intent.putExtra("digitalCertProcedureReceptNumber", receptionNumber);
        // With FLAG_ACTIVITY_CLEAR_TOP, an EventControlActivity already in the task is brought
        // forward and the activities above it are finished.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        return PendingIntent.getActivity(context,
                notificationId, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * A successful install is passed to onFailure as a bare APPLET_INSTALL_SUCCESS response, and
     * the Integer result is dropped. A failure gets ONLY_CLOSE_DIALOG.
     */
    public void appletInstall(ResultCallback<UsecaseCompletedResponse, UsecaseErrorResponse> callback) {
        appletInstaller.startJpkiAppInstallation(new ResultCallback<Integer, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(Integer value) {
                UsecaseErrorResponse response =
                        new UsecaseErrorResponse(ErrorCodeMessage.APPLET_INSTALL_SUCCESS);
                callback.onFailure(response);
            }

            @Override
            public void onFailure(UsecaseErrorResponse error) {
                Logger.logInfo(TAG, "--- appletInstall end (installApplet onFailure) ---");
                error.setOverrideButton1Action(UiRequestCode.ONLY_CLOSE_DIALOG);
                callback.onFailure(error);
            }
        });
    }

    /**
     * Works on the first reception number in the store, not on one chosen by the caller.
     */
    public void requestRevocationAsync(ResultCallback<Boolean, UsecaseErrorResponse> callback) {
        executor.execute(() -> requestRevocation(callback));
    }

    /**
     * On the pool, reads the raw user id and passes its outcome, with this instance, the caller's
     * callback, the reception number, the card link and the PIN, to ChallengeCallback.
     */
    public void prepareCardReadAsync(IsoDep isoDep, String pin, String receptionNumber,
                                     ResultCallback<SignedApplicationBody, UsecaseErrorResponse> callback) {
        executor.execute(() -> readUserIdWithChallenge(callback, receptionNumber, isoDep, pin));
    }

    /**
     * Validation runs in full mode on the caller's thread. A bad request therefore fails
     * synchronously with RETURN_SETTING_FOR_MOBILE_CERT before anything is queued, and only a
     * request that passes is sent from the pool.
     */
    public void storeCertificateAsync(SignedApplicationBody requestParam,
                                      ResultCallback<UsecaseCompletedResponse, UsecaseErrorResponse> callback) {
        UsecaseErrorResponse errorResponse = checkCertificateStoreParams(requestParam, true);
        if (errorResponse != null) {
            Logger.logInfo(TAG, "--- checkDigitalCertificateStoreParam failed (" +
                    errorResponse.getUsecaseErrorCode().getErrorCodeString() + ") ---");
            errorResponse.setOverrideButton1Action(UiRequestCode.RETURN_SETTING_FOR_MOBILE_CERT);
            callback.onFailure(errorResponse);
            return;
        }
        executor.execute(() -> retryApplyStoringCertificate(requestParam, callback));
    }

    /**
     * Clears the finished flags of the chosen target on a pool thread. A check made right after
     * this call may still see the old flags.
     */
    public void selectIssueTargetAsync(IssueTargetType targetType) {
        executor.execute(() -> selectIssueTarget(targetType));
    }

    /**
     * Asks the server for each needed temporary credential, runs it through the applet together
     * with the user's chosen password or PIN, and then sets the finished flag.
     * SIGNATURE_CERTIFICATE uses the temporary password and verifyPinAndSetKey. USER_CERTIFICATE
     * uses the temporary PIN and verifyPinAndSetKeyNoRelease. For BOTH the steps run in order:
     * password request, PIN request, password key, PIN key, then both flags together, so a failure
     * at the PIN key leaves the password flag unset too.
     */
    public void setPasswordAndPin(MjpkiScreenFlowType screenFlowType, String temporarySignaturePassword, String temporaryUsePin, ResultCallback<Boolean, UsecaseErrorResponse> callback) {
        final String receptionNumber;
        final String userId;
        // Reception and user id are read from the SpTsmRepositoryImpl and
        // PreferencesRepositoryImpl singletons and from ApplicationState, not from the injected
        // collaborators. In other flows both come from the first stored reception.
        if (MjpkiScreenFlowType.M01_01_B_REGISTER_ISSUE.equals(screenFlowType)) {
            receptionNumber = SpTsmRepositoryImpl.getInstance().getCertificateStoreReceptionNumber();
            userId = ((ApplicationState) ApplicationState.getAppContext()).getReceptionNumber();
        } else {
            receptionNumber = PreferencesRepositoryImpl.getInstance().getAuthTokens().getFirstReceptionNumber();
            userId = PreferencesRepositoryImpl.getInstance().getAuthTokens().getFirstReceptionNumber();
        }
        // The target comes from the stored record under userId. No record, or a record with an
        // unexpected type, ends in the default branch below.
        IssueTargetType issueTargetType = PreferencesRepositoryImpl.getInstance().getAuthTokens().getIssueTargetType(userId);

        if (screenFlowType == MjpkiScreenFlowType.M01_01_B_REGISTER_ISSUE &&
                issueTargetType == IssueTargetType.BOTH) {
            // 設定済みの側を除き、未設定の証明書だけを対象にする
            if (issueStateStore.isFinishSetTemporaryPassword()) {
                // With both credentials already set, the call succeeds at once and sends no
                // request.
                if (issueStateStore.isFinishSetTemporaryPin()) {
                    Logger.logDebug(TAG, "already set temporaryPassword and temporaryPin");
                    callback.onSuccess(true);
                    return;
                } else {
                    // Example: password done and PIN not done narrows the target to
                    // USER_CERTIFICATE. PIN done and password not done narrows it to
                    // SIGNATURE_CERTIFICATE. Neither done keeps BOTH.
                    issueTargetType = IssueTargetType.USER_CERTIFICATE;
                }
            } else {
                if (issueStateStore.isFinishSetTemporaryPin()) {
                    issueTargetType = IssueTargetType.SIGNATURE_CERTIFICATE;
                }
            }
        }

        String processIdForTemporary;
        // The register-issue flow sends no process id, while the other flows send the stored
        // process id.
        if (MjpkiScreenFlowType.M01_01_B_REGISTER_ISSUE.equals(screenFlowType)) {
            processIdForTemporary = null;
        } else {
            processIdForTemporary = remoteApi.getProcessId();
        }

        // The step that runs once the temporary password arrives. The USER_CERTIFICATE and default
        // branches leave it unassigned and return before it would be used.
        ResultCallback<String, UsecaseErrorResponse> secondStartTempProc;

        switch (issueTargetType) {
            case SIGNATURE_CERTIFICATE:
                secondStartTempProc = new ResultCallback<String, UsecaseErrorResponse>() {
                    @Override
                    public void onSuccess(String temporaryPassword) {
                        // The server's temporary password and the user's chosen password both go
                        // to the applet. The finished flag is set only after that step succeeds.
                        seCommandService.verifyPinAndSetKey(temporaryPassword, temporarySignaturePassword, true, new ResultCallback<Boolean, JpkiAppletUsecaseErrorResponse>() {
                            @Override
                            public void onSuccess(Boolean value) {
                                issueStateStore.setFinishSetTemporaryPasswordFlag(true);
                                callback.onSuccess(true);
                            }

                            @Override
                            public void onFailure(JpkiAppletUsecaseErrorResponse error) {
                                Logger.logInfo(TAG, "--- setPasswordAndPin end (setSigningCertificationPassword onFailure) ---");
                                // In the hold-release flow the error keeps its own button action.
                                // Every other flow gets ONLY_CLOSE_DIALOG.
                                if (!MjpkiScreenFlowType.M01_04_A_TEMPORARY_HOLD_RELEASE.equals(screenFlowType)) {
                                    error.setOverrideButton1Action(UiRequestCode.ONLY_CLOSE_DIALOG);
                                }
                                callback.onFailure(error);
                            }
                        });
                    }

                    @Override
                    public void onFailure(UsecaseErrorResponse error) {
                        Logger.logInfo(TAG, "--- setPasswordAndPin end (setTmpPassword onFailure) ---");
                        callback.onFailure(error);
                    }
                };
                break;
            case USER_CERTIFICATE:
                // A PIN-only target goes straight to the PIN request and returns. That skips the
                // password request at the end of the method, so secondStartTempProc is never
                // needed here.
                setTemporaryPinAsync(screenFlowType, temporaryUsePin, receptionNumber, processIdForTemporary, new ResultCallback<String, UsecaseErrorResponse>() {
                    @Override
                    public void onSuccess(String temporaryPin) {
                        seCommandService.verifyPinAndSetKeyNoRelease(temporaryPin, temporaryUsePin, new ResultCallback<Boolean, JpkiAppletUsecaseErrorResponse>() {
                            @Override
                            public void onSuccess(Boolean value) {
                                issueStateStore.setFinishSetTemporaryPinFlag(true);
                                callback.onSuccess(true);
                            }

                            @Override
                            public void onFailure(JpkiAppletUsecaseErrorResponse error) {
                                Logger.logInfo(TAG, "--- setPasswordAndPin end (setUserCertificatingCertificationPin onFailure) ---");
                                error.setOverrideButton1Action(UiRequestCode.ONLY_CLOSE_DIALOG);
                                callback.onFailure(error);
                            }
                        });
                    }

                    @Override
                    public void onFailure(UsecaseErrorResponse error) {
                        Logger.logInfo(TAG, "--- setPasswordAndPin end (setTmpPin onFailure) ---");
                        callback.onFailure(error);
                    }
                });
                return;
            case BOTH:
                final String receptionForTemp = receptionNumber;
                secondStartTempProc = new ResultCallback<String, UsecaseErrorResponse>() {
                    @Override
                    public void onSuccess(String temporaryPassword) {
                        // For BOTH, the PIN request always carries the process id, even in the
                        // register-issue flow where the password request sent null.
                        String processIdForPin =
                                remoteApi.getProcessId();
                        // The PIN request is queued only after the temporary password has arrived,
                        // so the two server requests never overlap.
                        setTemporaryPinAsync(screenFlowType, temporaryUsePin, receptionForTemp, processIdForPin, new ResultCallback<String, UsecaseErrorResponse>() {
                            @Override
                            public void onSuccess(String temporaryPin) {
                                // The password key is set before the PIN key, even though the PIN
                                // was requested second. Both temporary values are held in this
                                // closure until then.
                                seCommandService.verifyPinAndSetKey(temporaryPassword, temporarySignaturePassword, true, new ResultCallback<Boolean, JpkiAppletUsecaseErrorResponse>() {
                                    @Override
                                    public void onSuccess(Boolean value) {
                                        seCommandService.verifyPinAndSetKeyNoRelease(temporaryPin, temporaryUsePin, new ResultCallback<Boolean, JpkiAppletUsecaseErrorResponse>() {
                                            @Override
                                            public void onSuccess(Boolean value) {
                                                // The flags are set only here, after both applet
                                                // steps have succeeded.
                                                issueStateStore.setFinishSetTemporaryPasswordFlag(true);
                                                issueStateStore.setFinishSetTemporaryPinFlag(true);
                                                callback.onSuccess(true);
                                            }

                                            @Override
                                            public void onFailure(JpkiAppletUsecaseErrorResponse error) {
                                                Logger.logInfo(TAG, "--- setPasswordAndPin end (setUserCertificatingCertificationPin onFailure) ---");
                                                error.setOverrideButton1Action(UiRequestCode.ONLY_CLOSE_DIALOG);
                                                callback.onFailure(error);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailure(JpkiAppletUsecaseErrorResponse error) {
                                        Logger.logInfo(TAG, "--- setPasswordAndPin end (setSigningCertificationPassword onFailure) ---");
                                        if (!MjpkiScreenFlowType.M01_04_A_TEMPORARY_HOLD_RELEASE.equals(screenFlowType)) {
                                            error.setOverrideButton1Action(UiRequestCode.ONLY_CLOSE_DIALOG);
                                        }
                                        callback.onFailure(error);
                                    }
                                });

                            }

                            @Override
                            public void onFailure(UsecaseErrorResponse error) {
                                Logger.logInfo(TAG, "--- setPasswordAndPin end (setTmpPin onFailure) ---");
                                callback.onFailure(error);
                            }
                        });
                    }

                    @Override
                    public void onFailure(UsecaseErrorResponse error) {
                        Logger.logInfo(TAG, "--- setPasswordAndPin end (setTmpPassword onFailure) ---");
                        callback.onFailure(error);
                    }
                };
                break;
            // Any other stored target fails with EA0123_0161 and sends no request.
            default:
                Logger.logInfo(TAG, "--- setPasswordAndPin unreachable ---");
                UsecaseErrorResponse errorResponse =
                        new UsecaseErrorResponse(ErrorCodeMessage.EA0123_0161);
                errorResponse.setOverrideButton1Action(UiRequestCode.ONLY_CLOSE_DIALOG);
                callback.onFailure(errorResponse);
                return;
        }

        // Reached only for SIGNATURE_CERTIFICATE and BOTH. The password request carries the flow's
        // process id, which is null in the register-issue flow.
        setTemporaryPasswordAsync(screenFlowType, temporarySignaturePassword, receptionNumber, processIdForTemporary, secondStartTempProc);
    }

    /**
     * Resolves the reception number on the caller's thread, from the same singleton sources as
     * setPasswordAndPin, then runs the worker on the pool.
     */
    public void setPasswordPinSecretKeyAsync(MjpkiScreenFlowType screenFlowType, ResultCallback<Boolean, UsecaseErrorResponse> callback) {
        final String receptionNumber;
        if (MjpkiScreenFlowType.M01_01_B_REGISTER_ISSUE.equals(screenFlowType)) {
            receptionNumber = SpTsmRepositoryImpl.getInstance().getCertificateStoreReceptionNumber();
        } else {
            receptionNumber = PreferencesRepositoryImpl.getInstance().getAuthTokens().getFirstReceptionNumber();
        }

        executor.execute(() -> setPasswordPinSecretKey(receptionNumber, screenFlowType, callback));
    }

    /**
     * The argument order differs from the worker's. The lambda maps the arguments by name.
     */
    public void setTemporaryPasswordAsync(MjpkiScreenFlowType screenFlowType, String password, String receptionNumber, String processId, ResultCallback<String, UsecaseErrorResponse> callback) {
        executor.execute(() -> setTemporaryPassword(password, callback, receptionNumber, processId, screenFlowType));
    }

    public void setTemporaryPinAsync(MjpkiScreenFlowType screenFlowType, String pin, String receptionNumber, String processId, ResultCallback<String, UsecaseErrorResponse> callback) {
        executor.execute(() -> setTemporaryPin(pin, callback, receptionNumber, processId, screenFlowType));
    }

    /**
     * Runs the card signing on the pool. The IsoDep link must stay connected until the callback
     * fires.
     */
    public void signForApplyIssueAsync(IsoDep isoDep, String pin, IssueTargetType issueTargetType, ResultCallback<SignatureResponseHolder, JpkiResult> callback) {
        executor.execute(() -> signForApplyIssue(callback, issueTargetType, isoDep, pin));
    }

    /**
     * Queues a task that in turn queues the issue request, so the request runs in a second pool
     * task.
     */
    public void applyIssueWithSignedCertAsync(IssueTargetType targetType, SignatureResponseHolder responseHolder,
                                              ResultCallback<Boolean, JpkiResult> callback) {
        executor.execute(() -> applyIssueWithSignedCert(targetType, responseHolder, callback));
    }

    public void startApplyIssueAsync(ResultCallback<Boolean, UsecaseErrorResponse> callback) {
        executor.execute(() -> startApplyIssue(callback));
    }

    /**
     * The attestation's String result is dropped and success is reported as true. A failure gets
     * APP_FINISH as its button action.
     */
    private void startCertificateStoring(ResultCallback<Boolean, UsecaseErrorResponse> callback) {
        safetyNetAttester.startSafetyNetAttestation(new ResultCallback<String, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(String value) {
                callback.onSuccess(true);
            }

            @Override
            public void onFailure(UsecaseErrorResponse error) {
                Logger.logInfo(TAG, "--- startCertificateStoringProcess end (SafetyNetAttestation onFailure) ---");
                error.setOverrideButton1Action(UiRequestCode.APP_FINISH);
                callback.onFailure(error);
            }
        });
    }

    /**
     * Identical to startCertificateStoring apart from the log text. Both run the same attestation.
     */
    private void startApplyIssue(ResultCallback<Boolean, UsecaseErrorResponse> callback) {
        safetyNetAttester.startSafetyNetAttestation(new ResultCallback<String, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(String value) {
                callback.onSuccess(true);
            }

            @Override
            public void onFailure(UsecaseErrorResponse error) {
                Logger.logInfo(TAG, "--- startApplyIssue end (SafetyNetAttestation onFailure) ---");
                error.setOverrideButton1Action(UiRequestCode.APP_FINISH);
                callback.onFailure(error);
            }
        });
    }

    /**
     * Signs a one-element digest list with the password through the applet, then checks the first
     * returned signature against the public key of the certificate returned in the same session. A
     * valid signature means the password unlocked the matching key. An invalid one fails with
     * EA0123_0144.
     */
    private void checkSmartphoneSignature(String password, ResultCallback<Boolean, UsecaseErrorResponse> callback) {
        try {
            //// 署名用認証鍵の正当性（引数で渡されたパスワードが正しいかどうか）を確認
            // 署名処理のためのダイジェスト作成
            byte[] data = new byte[32];
            (new Random()).nextBytes(data);
            // sha256DigestInfo hashes the 32 random bytes with SHA-256 and wraps the hash as
            // DigestInfo. This same array is signed and then, as hex, verified, so verification
            // checks exactly what was sent.
            byte[] digest = CryptoUtils.sha256DigestInfo(data);
            List<byte[]> digestList = new ArrayList<>(Collections.singletonList(digest));
            // 署名処理
            seCommandService.signWithPin(digestList, password, new ResultCallback<SignatureBusinessResponse, SignatureBusinessResponse>() {
                @Override
                public void onSuccess(SignatureBusinessResponse status) {
                    // 署名確認
                    byte[] certificate = status.getBusinessResult().getSession().getCert();
                    CertificateParser certificateParser = new CertificateParser(certificate);
                    PublicKey publicKey = certificateParser.getPublicKey();
                    // Only the first signature is checked, matching the single digest in the list.
                    if (CryptoUtils.verifySignature(HexUtil.toHexString(digest),
                            status.getBusinessResult().getSession().getSignatures()[0],
                            publicKey)) {
                        callback.onSuccess(true);
                    } else {
                        UsecaseErrorResponse errorResponse =
                                new UsecaseErrorResponse(ErrorCodeMessage.EA0123_0144);
                        errorResponse.setOverrideButton1Action(UiRequestCode.ONLY_CLOSE_DIALOG);
                        callback.onFailure(errorResponse);
                    }
                }

                @Override
                public void onFailure(SignatureBusinessResponse response) {

                    // Any failure other than a wrong password drops the issue record of the
                    // current user id.
                    if (!SignatureBusinessResponse.SignatureResultCode.NOT_MATCH_PIN_PASSWORD.equals(response.getResultCode())) {
                        final String receptionNumber = ((ApplicationState) ApplicationState.getAppContext())
                                .getReceptionNumber();
                        issueStateStore.getAuthTokens()
                                .removeRecord(receptionNumber);
                    }

                    // A wrong password gets ONLY_CLOSE_DIALOG. A blocked password and every other
                    // result get RETURN_SETTING_FOR_MOBILE_CERT.
                    if (SignatureBusinessResponse.SignatureResultCode.NOT_MATCH_PIN_PASSWORD.equals(response.getResultCode())) {
                        response.getErrorResponse().setOverrideButton1Action(UiRequestCode.ONLY_CLOSE_DIALOG);
                    } else if (SignatureBusinessResponse.SignatureResultCode.BLOCKED_PIN_PASSWORD.equals(response.getResultCode())) {
                        response.getErrorResponse().setOverrideButton1Action(UiRequestCode.RETURN_SETTING_FOR_MOBILE_CERT);
                    } else {
                        response.getErrorResponse().setOverrideButton1Action(UiRequestCode.RETURN_SETTING_FOR_MOBILE_CERT);
                    }

                    callback.onFailure(response.getErrorResponse());
                }
            });
        } catch (NoSuchAlgorithmException e) {
            // A missing SHA-256 provider is reported through onSuccess with false, not through
            // onFailure, so callers must treat a false success as a failure.
            Logger.logError(TAG, "--- checkSmartphoneSignatureDigitalCertificate end (catch exception) ---", e);

            callback.onSuccess(false);
        }
    }

    /**
     * Same check as checkSmartphoneSignature, but it signs with signWithPinAndFile using the PIN,
     * and a bad signature gives EA0123_0154. On failure the stored record is kept.
     */
    private void checkSmartphoneUserCertification(String pin, ResultCallback<Boolean, UsecaseErrorResponse> callback) {
        try {
            //// ユーザー認証用鍵の正当性（引数で渡されたPINが正しいかどうか）を確認
            // 署名処理のためのダイジェスト作成
            byte[] data = new byte[32];
            (new Random()).nextBytes(data);
            byte[] digest = CryptoUtils.sha256DigestInfo(data);
            List<byte[]> digestList = new ArrayList<>(Collections.singletonList(digest));
            // 署名処理
            seCommandService.signWithPinAndFile(digestList, pin,
                    new ResultCallback<SignatureBusinessResponse, SignatureBusinessResponse>() {
                        @Override
                        public void onSuccess(SignatureBusinessResponse status) {
                            // 署名確認
                            byte[] certificate =
                                    status.getBusinessResult().getSession().getCert();
                            CertificateParser certificateParser = new CertificateParser(certificate);
                            PublicKey publicKey = certificateParser.getPublicKey();

                            if (CryptoUtils.verifySignature(HexUtil.toHexString(digest),
                                    status.getBusinessResult().getSession().getSignatures()[0],
                                    publicKey)) {
                                // Here the issue record is dropped only when the check
                                // succeeds, the reverse of the signature check.
                                final String receptionNumber = ((ApplicationState) ApplicationState.getAppContext()).getReceptionNumber();
                                issueStateStore.getAuthTokens()
                                        .removeRecord(receptionNumber);
                                callback.onSuccess(true);
                            } else {
                                UsecaseErrorResponse errorResponse =
                                        new UsecaseErrorResponse(ErrorCodeMessage.EA0123_0154);
                                errorResponse.setOverrideButton1Action(UiRequestCode.ONLY_CLOSE_DIALOG);
                                callback.onFailure(errorResponse);
                            }
                        }

                        @Override
                        public void onFailure(SignatureBusinessResponse response) {

                            // The button choice follows the same rule as the password check: a
                            // wrong PIN closes the dialog, anything else returns to settings.
                            if (SignatureBusinessResponse.SignatureResultCode.NOT_MATCH_PIN_PASSWORD.equals(response.getResultCode())) {
                                response.getErrorResponse().setOverrideButton1Action(UiRequestCode.ONLY_CLOSE_DIALOG);
                            } else if (SignatureBusinessResponse.SignatureResultCode.BLOCKED_PIN_PASSWORD.equals(response.getResultCode())) {
                                response.getErrorResponse().setOverrideButton1Action(UiRequestCode.RETURN_SETTING_FOR_MOBILE_CERT);
                            } else {
                                response.getErrorResponse().setOverrideButton1Action(UiRequestCode.RETURN_SETTING_FOR_MOBILE_CERT);
                            }

                            callback.onFailure(response.getErrorResponse());
                        }
                    });
        } catch (NoSuchAlgorithmException e) {
            Logger.logError(TAG, "--- checkSmartphoneUserCertificationDigitalCertificate end (catch exception) ---", e);

            callback.onSuccess(false);
        }
    }

    private void requestRevocation(ResultCallback<Boolean, UsecaseErrorResponse> callback) {
        // Read once before the request, so the failure paths drop this record even if the store
        // changes while the request is in flight.
        final String receptionNumber = issueStateStore.getAuthTokens().getFirstReceptionNumber();
        ApplicationReceptionRecord param =
                new ApplicationReceptionRecord("1", seIdProvider.getAppId(), receptionNumber);
        remoteApi.requestCardResult(param, new ApiCallback<ResultCodeOnlyResponse>() {
            @Override
            public void onSuccess(ResultCodeOnlyResponse value) {
                // A null response or any code other than "0000" is a failure. On failure the
                // record of the reception number that was read is dropped before reporting.
                if (value == null || !"0000".equals(value.getResultCode())) {
                    Logger.logInfo(TAG, "--- requestRevocation end (secondaryRemoteRevocation resultCode invalid) ---");
                    issueStateStore.getAuthTokens()
                            .removeRecord(receptionNumber);
                    UsecaseErrorResponse errorResponse =
                            new UsecaseErrorResponse(ErrorCodeMessage.EA0123_0121);
                    errorResponse.setOverrideButton1Action(UiRequestCode.ONLY_CLOSE_DIALOG);
                    callback.onFailure(errorResponse);
                } else {
                    callback.onSuccess(true);
                }
            }

            @Override
            public void onFailure(SpTsmApiError error) {
                Logger.logInfo(TAG, "--- requestRevocation end (secondaryRemoteRevocation onFailure) ---");
                issueStateStore.getAuthTokens()
                        .removeRecord(receptionNumber);
                // A transport failure is converted with EA0122_011E as its base code, after the
                // record has been dropped.
                UsecaseErrorResponse errorResponse = error.toUsecaseErrorResponse(ErrorCodeMessage.EA0122_011E);
                errorResponse.setOverrideButton1Action(UiRequestCode.ONLY_CLOSE_DIALOG);
                callback.onFailure(errorResponse);
            }
        });
    }

    /**
     * Runs on a pool thread through prepareCardReadAsync. The card link and PIN are only passed
     * along to ChallengeCallback.
     */
    private void readUserIdWithChallenge(ResultCallback<SignedApplicationBody, UsecaseErrorResponse> callback,
                                         String receptionNumber, IsoDep isoDep, String pin) {
        seCommandService.readUserIdRaw(new ChallengeCallback(this, callback, receptionNumber, isoDep, pin));
    }

    /**
     * Same dispatch as applyStoringCertificate, with different codes. Here 0001 is a failure
     * (EA0123_0177) instead of a success carrying SESSION_EXPIRED_ID, 0002 reports EA0123_011C,
     * and null or unknown results report EA0123_0176.
     */
    private void retryApplyStoringCertificate(SignedApplicationBody requestParam, ResultCallback<UsecaseCompletedResponse, UsecaseErrorResponse> callback) {
        remoteApi.requestCardVerify(requestParam, new ApiCallback<WrapperResponse>() {
            @Override
            public void onFailure(SpTsmApiError error) {
                Logger.logInfo(TAG, "--- retryApplyStoringCertificateAfterDisconnectCard end (digitalCertificateStore onFailure) ---");
                UsecaseErrorResponse errorResponse =
                        error.toUsecaseErrorResponse(ErrorCodeMessage.EA0122_012D);
                errorResponse.setOverrideButton1Action(UiRequestCode.ONLY_CLOSE_DIALOG);
                callback.onFailure(errorResponse);
            }

            @Override
            public void onSuccess(WrapperResponse response) {
                if (response == null) {
                    Logger.logInfo(TAG, "--- retryApplyStoringCertificateAfterDisconnectCard end (digitalCertificateStore response is null) ---");
                    UsecaseErrorResponse errorResponse =
                            new UsecaseErrorResponse(ErrorCodeMessage.EA0123_0176);
                    errorResponse.setOverrideButton1Action(UiRequestCode.ONLY_CLOSE_DIALOG);
                    callback.onFailure(errorResponse);
                    return;
                }

                UsecaseErrorResponse errorResponse;
                switch (response.getResponseInfo().getResultCode()) {
                    // As in the first attempt, completion gets the echoed reception number, while
                    // the target is looked up under the number saved in ApplicationState.
                    case "0000":
                        String innerReceptionNumber = response.getResponseInfo().getApplicationReceptionNumber();

                        String userId = ((ApplicationState) ApplicationState.getAppContext()).getReceptionNumber();
                        IssueTargetType issueTargetType =
                                issueStateStore.getAuthTokens().getIssueTargetType(userId);
                        checkIssueStatusAndComplete(issueTargetType, innerReceptionNumber, callback);
                        break;
                    case "0001":
                        Logger.logInfo(TAG, "--- retryApplyStoringCertificateAfterDisconnectCard end (session expiration) ---");
                        errorResponse = new UsecaseErrorResponse(ErrorCodeMessage.EA0123_0177);
                        errorResponse.setOverrideButton1Action(UiRequestCode.ONLY_CLOSE_DIALOG);
                        callback.onFailure(errorResponse);
                        break;
                    case "0002":
                        Logger.logInfo(TAG, "--- retryApplyStoringCertificateAfterDisconnectCard end (not issue yet) ---");
                        UsecaseErrorResponse notIssueYetResponse = new UsecaseErrorResponse(ErrorCodeMessage.EA0123_011C);
                        callback.onFailure(notIssueYetResponse);
                        break;
                    case "0003":
                        Logger.logInfo(TAG, "--- retryApplyStoringCertificateAfterDisconnectCard end (discarded cert) ---");
                        String updateUserId =
                                ((ApplicationState) ApplicationState.getAppContext()).getReceptionNumber();
                        issueStateStore.getAuthTokens()
                                .updateReceptionStatus(updateUserId, "3");
                        UsecaseErrorResponse discardedResponse =
                                new UsecaseErrorResponse(ErrorCodeMessage.EA0121_014A);
                        callback.onFailure(discardedResponse);
                        break;
                    default:
                        Logger.logInfo(TAG, "--- retryApplyStoringCertificateAfterDisconnectCard unreachable ---");
                        errorResponse = new UsecaseErrorResponse(ErrorCodeMessage.EA0123_0176);
                        errorResponse.setOverrideButton1Action(UiRequestCode.ONLY_CLOSE_DIALOG);
                        callback.onFailure(errorResponse);
                        break;
                }
            }
        });
    }

    /**
     * Clears the finished flag of each chosen certificate's temporary credential, so
     * checkIssueStatusAndComplete and setPasswordAndPin treat it as not set. Any other target
     * changes nothing.
     */
    private void selectIssueTarget(IssueTargetType issueType) {

        switch (issueType) {
            case SIGNATURE_CERTIFICATE:
                issueStateStore.setFinishSetTemporaryPasswordFlag(false);
                break;
            case USER_CERTIFICATE:
                issueStateStore.setFinishSetTemporaryPinFlag(false);

                break;
            case BOTH:
                issueStateStore.setFinishSetTemporaryPasswordFlag(false);
                issueStateStore.setFinishSetTemporaryPinFlag(false);

                break;
            default:
                Logger.logInfo(TAG, "--- selectIssueTarget unreachable ---");
                break;
        }
    }

    /**
     * When checkAll is false, only the seId, reception number and target are required. When
     * checkAll is true, commitment, fingerprint, digest and signature must be present too. A null
     * target (both certificates) passes, and only an empty one (unknown) fails. The first missing
     * field decides the code.
     */
    private UsecaseErrorResponse checkCertificateStoreParams(SignedApplicationBody requestParam, boolean checkAll) {
        // A null request, null application info or an empty seId all give EA0144_019A before any
        // other field is looked at.
        if (requestParam != null && requestParam.getApplicationInfo() != null
                && !TextUtils.isEmpty(requestParam.getApplicationInfo().getSeIdentificationId())) {
            // Only null is refused here, so an empty reception number passes this check.
            if (requestParam.getApplicationInfo().getApplicationReceptionNumber() == null) {
                return new UsecaseErrorResponse(ErrorCodeMessage.EA0144_019B);
            }
            if (requestParam.getApplicationInfo().getProcessTarget() != null
                    && requestParam.getApplicationInfo().getProcessTarget().length() == 0) {
                return new UsecaseErrorResponse(ErrorCodeMessage.EA0144_019C);
            }
            // カード読み取り前は以降の項目を確認しない
            if (!checkAll) {
                return null;
            }
            if (TextUtils.isEmpty(requestParam.getApplicationInfo().getCommitment())) {
                return new UsecaseErrorResponse(ErrorCodeMessage.EA0144_019D);
            }
            if (TextUtils.isEmpty(requestParam.getApplicationInfo().getConsentText())) {
                return new UsecaseErrorResponse(ErrorCodeMessage.EA0144_019E);
            }
            if (requestParam.getDigitalCertificateInfo() == null) {
                return new UsecaseErrorResponse(ErrorCodeMessage.EA0144_01A0);
            }
            if (TextUtils.isEmpty(requestParam.getDigitalCertificateInfo().getDigitalCertificate())) {
                return new UsecaseErrorResponse(ErrorCodeMessage.EA0144_01A1);
            }
            if (requestParam.getDigitalSignatureInfo() == null) {
                return new UsecaseErrorResponse(ErrorCodeMessage.EA0144_01A3);
            }
            if (TextUtils.isEmpty(requestParam.getDigitalSignatureInfo().getDigitalSignature())) {
                return new UsecaseErrorResponse(ErrorCodeMessage.EA0144_01A4);
            }
            return null;
        }
        return new UsecaseErrorResponse(ErrorCodeMessage.EA0144_019A);
    }

    /**
     * The reception number must be non-empty, or the result is EA0144_01A7. The seId is checked
     * for null only, so an empty seId passes.
     */
    private UsecaseErrorResponse checkProcessingStartParams(ProcessReceiptRecord param) {
        if (param != null && !TextUtils.isEmpty(param.getApplicationReceptionNumber())) {
            if (param.getSeIdentificationId() == null) {
                return new UsecaseErrorResponse(ErrorCodeMessage.EA0144_01A8);
            }
            return null;
        }
        return new UsecaseErrorResponse(ErrorCodeMessage.EA0144_01A7);
    }

    /**
     * Sends the processing-start request and, on a usable response, runs the applet step with the
     * returned process id and linkage data. Error codes depend on the flow: register-issue uses
     * EA0123_014E, EA0123_015C and EA0144_015E, and the other flows use EA0123_0159, EA0123_015B
     * and EA0144_015D.
     */
    private void setPasswordPinSecretKey(String receptionNumber, MjpkiScreenFlowType screenFlowType, ResultCallback<Boolean, UsecaseErrorResponse> callback) {

        // The process id field is null in the request. The response supplies the id the applet
        // step uses.
        ProcessReceiptRecord processingStartParam = new ProcessReceiptRecord("1", seIdProvider.getAppId(), receptionNumber, null);

        // Parameters are checked only in the register-issue flow. The other flows send the request
        // even with a null seId or reception number.
        if (MjpkiScreenFlowType.M01_01_B_REGISTER_ISSUE.equals(screenFlowType)) {
            UsecaseErrorResponse errorResponse = checkProcessingStartParams(processingStartParam);
            if (errorResponse != null) {
                Logger.logInfo(TAG, "--- checkProcessingStartRequestParam failed (" +
                        errorResponse.getUsecaseErrorCode().getErrorCodeString() + ") ---");
                errorResponse.setOverrideButton1Action(UiRequestCode.ONLY_CLOSE_DIALOG);
                callback.onFailure(errorResponse);
                return;
            }
        }

        remoteApi.requestCardData(processingStartParam, new ApiCallback<ProcessingResponse>() {
            @Override
            public void onFailure(SpTsmApiError error) {
                Logger.logInfo(TAG, "--- setPasswordPinSecretKey end (processingStart onFailure) ---");
                UsecaseErrorResponse errorResponse =
                        error.toUsecaseErrorResponse(ErrorCodeMessage.EA0122_011F);
                errorResponse.setOverrideButton1Action(UiRequestCode.ONLY_CLOSE_DIALOG);
                callback.onFailure(errorResponse);
            }

            @Override
            public void onSuccess(ProcessingResponse response) {
                if (response == null) {
                    Logger.logInfo(TAG, "--- setPasswordPinSecretKey end (processingStart response is null) ---");
                    UsecaseErrorResponse errorResponse =
                            new UsecaseErrorResponse(ErrorCodeMessage.EA0123_0126);
                    errorResponse.setOverrideButton1Action(UiRequestCode.ONLY_CLOSE_DIALOG);
                    callback.onFailure(errorResponse);
                    return;
                }

                // The seId is read again after the round trip. A null here and a false applet
                // result share the same flow-specific code.
                if (seIdProvider.getAppId() == null) {
                    Logger.logInfo(TAG, "--- setPasswordPinSecretKey end (seId is null) ---");
                    UsecaseErrorResponse error;
                    if (MjpkiScreenFlowType.M01_01_B_REGISTER_ISSUE.equals(screenFlowType)) {
                        error = new UsecaseErrorResponse(ErrorCodeMessage.EA0123_014E);
                    } else {
                        error = new UsecaseErrorResponse(ErrorCodeMessage.EA0123_0159);
                    }
                    error.setOverrideButton1Action(UiRequestCode.ONLY_CLOSE_DIALOG);
                    callback.onFailure(error);
                    return;
                }

                passwordSetter.start(
                        seIdProvider.getAppId(),
                        receptionNumber,
                        response.getProcessId(),
                        response.getLinkageData(),
                        new ResultCallback<Boolean, UsecaseErrorResponse>() {
                            @Override
                            public void onSuccess(Boolean value) {
                                if (!value) {
                                    Logger.logInfo(TAG, "issueAPDUCommand() onCompleted error: value == false");
                                    UsecaseErrorResponse errorResponse;
                                    if (MjpkiScreenFlowType.M01_01_B_REGISTER_ISSUE.equals(screenFlowType)) {
                                        errorResponse = new UsecaseErrorResponse(ErrorCodeMessage.EA0123_014E);
                                    } else {
                                        errorResponse = new UsecaseErrorResponse(ErrorCodeMessage.EA0123_0159);
                                    }
                                    errorResponse.setOverrideButton1Action(UiRequestCode.ONLY_CLOSE_DIALOG);
                                    callback.onFailure(errorResponse);
                                    return;
                                }
                                callback.onSuccess(value);
                            }

                            @Override
                            public void onFailure(UsecaseErrorResponse error) {
                                Logger.logInfo(TAG, "--- setPasswordPinSecretKey end (issueAPDUCommand onFailure) ---");
                                // As in completion, a single error argument is forwarded to the
                                // remapped APDU error, and anything else becomes an empty string.
                                // Errors that are not APDU errors keep their code.
                                List<String> args = error.getArgList();
                                String errorTextForFirebase = args.size() == 1 ? args.get(0) : "";
                                if (error.getUsecaseErrorCode() == ErrorCodeMessage.APDU_COMMAND_TRANSCEIVE_APDU_ERROR) {
                                    UsecaseErrorResponse apduTransceiverError;
                                    if (MjpkiScreenFlowType.M01_01_B_REGISTER_ISSUE.equals(screenFlowType)) {
                                        apduTransceiverError =
                                                new UsecaseErrorResponse(ErrorCodeMessage.EA0123_015C);
                                    } else {
                                        apduTransceiverError =
                                                new UsecaseErrorResponse(ErrorCodeMessage.EA0123_015B);
                                    }
                                    error = apduTransceiverError.withErrorCode().withArg(errorTextForFirebase);
                                } else if (error.getUsecaseErrorCode() == ErrorCodeMessage.APDU_COMMAND_EXECUTE_ERROR) {
                                    UsecaseErrorResponse apduExecutionError;
                                    if (MjpkiScreenFlowType.M01_01_B_REGISTER_ISSUE.equals(screenFlowType)) {
                                        apduExecutionError =
                                                new UsecaseErrorResponse(ErrorCodeMessage.EA0144_015E);
                                    } else {
                                        apduExecutionError =
                                                new UsecaseErrorResponse(ErrorCodeMessage.EA0144_015D);
                                    }
                                    error = apduExecutionError.withErrorCode().withArg(errorTextForFirebase);
                                }
                                error.setOverrideButton1Action(UiRequestCode.ONLY_CLOSE_DIALOG);
                                callback.onFailure(error);
                            }
                        }
                );
            }
        });
    }

    /**
     * Validates the chosen password locally first, failing with EA0144_011A before any request. On
     * success the callback receives the server's temporary password, not the user's input.
     * setPasswordAndPin then passes both to the applet.
     */
    private void setTemporaryPassword(String passwordInput, ResultCallback<String, UsecaseErrorResponse> callback, String receptionNumber, String processId, MjpkiScreenFlowType screenFlowType) {
        if (!ValidationUtils.isValidPassword(passwordInput)) {
            Logger.logInfo(TAG, "--- setPassword end (password is invalid) ---");
            callback.onFailure(new UsecaseErrorResponse(ErrorCodeMessage.EA0144_011A));
            return;
        }
        // The process id is whatever the caller passed, null in the register-issue flow. The
        // applet step uses the id from the response.
        ProcessRecordWithId param = new ProcessRecordWithId("1", seIdProvider.getAppId(), receptionNumber, processId);
        remoteApi.requestCardRecord(param, new ApiCallback<TemporaryPasswordResponse>() {
            @Override
            public void onFailure(SpTsmApiError error) {
                Logger.logInfo(TAG, "--- setPassword end (temporaryPasswordSetting onFailure) ---");
                UsecaseErrorResponse errorResponse;
                if (MjpkiScreenFlowType.M01_01_B_REGISTER_ISSUE.equals(screenFlowType)) {
                    errorResponse = error.toUsecaseErrorResponse(ErrorCodeMessage.EA0122_012E);
                } else {
                    errorResponse = error.toUsecaseErrorResponse(ErrorCodeMessage.EA0122_012A);
                }
                // In the hold-release flow, every failure branch of this method leaves the error's
                // own button action.
                if (!MjpkiScreenFlowType.M01_04_A_TEMPORARY_HOLD_RELEASE.equals(screenFlowType)) {
                    errorResponse.setOverrideButton1Action(UiRequestCode.ONLY_CLOSE_DIALOG);
                }
                callback.onFailure(errorResponse);
            }

            @Override
            public void onSuccess(TemporaryPasswordResponse response) {
                if (response == null) {
                    Logger.logInfo(TAG, "--- setPassword end (temporaryPasswordSetting response is null) ---");
                    UsecaseErrorResponse errorResponse =
                            new UsecaseErrorResponse(ErrorCodeMessage.EA0123_0127);
                    if (!MjpkiScreenFlowType.M01_04_A_TEMPORARY_HOLD_RELEASE.equals(screenFlowType)) {
                        errorResponse.setOverrideButton1Action(UiRequestCode.ONLY_CLOSE_DIALOG);
                    }
                    callback.onFailure(errorResponse);
                    return;
                }

                if (seIdProvider.getAppId() == null) {
                    Logger.logInfo(TAG, "--- setPassword end (seId is null) ---");
                    UsecaseErrorResponse errorResponse =
                            new UsecaseErrorResponse(ErrorCodeMessage.EA0123_0160);
                    if (!MjpkiScreenFlowType.M01_04_A_TEMPORARY_HOLD_RELEASE.equals(screenFlowType)) {
                        errorResponse.setOverrideButton1Action(UiRequestCode.ONLY_CLOSE_DIALOG);
                    }
                    callback.onFailure(errorResponse);
                    return;
                }

                passwordSetter.start(
                        seIdProvider.getAppId(),
                        receptionNumber,
                        response.getProcessId(),
                        response.getLinkageData(),
                        new ResultCallback<Boolean, UsecaseErrorResponse>() {
                            @Override
                            public void onSuccess(Boolean value) {
                                if (!value) {
                                    Logger.logInfo(TAG, "issueAPDUCommand() onCompleted error: value == false");
                                    UsecaseErrorResponse errorResponse =
                                            new UsecaseErrorResponse(ErrorCodeMessage.EA0123_0160);
                                    if (!MjpkiScreenFlowType.M01_04_A_TEMPORARY_HOLD_RELEASE.equals(screenFlowType)) {
                                        errorResponse.setOverrideButton1Action(UiRequestCode.ONLY_CLOSE_DIALOG);
                                    }
                                    callback.onFailure(errorResponse);
                                    return;
                                }
                                // Delivered only after the applet step returns true, so a
                                // temporary password reaches the caller only once it has been
                                // applied.
                                callback.onSuccess(response.getTemporaryPassword());
                            }

                            @Override
                            public void onFailure(UsecaseErrorResponse error) {
                                Logger.logInfo(TAG, "--- setPassword end (issueAPDUCommand onFailure) ---");
                                List<String> args = error.getArgList();
                                String errorTextForFirebase = args.size() == 1 ? args.get(0) : "";
                                if (error.getUsecaseErrorCode() == ErrorCodeMessage.APDU_COMMAND_TRANSCEIVE_APDU_ERROR) {
                                    UsecaseErrorResponse apduTransceiverError;
                                    if (MjpkiScreenFlowType.M01_01_B_REGISTER_ISSUE.equals(screenFlowType)) {
                                        apduTransceiverError =
                                                new UsecaseErrorResponse(ErrorCodeMessage.EA0123_016D);
                                    } else {
                                        apduTransceiverError =
                                                new UsecaseErrorResponse(ErrorCodeMessage.EA0123_015F);
                                    }
                                    error = apduTransceiverError.withErrorCode().withArg(errorTextForFirebase);
                                } else if (error.getUsecaseErrorCode() == ErrorCodeMessage.APDU_COMMAND_EXECUTE_ERROR) {
                                    UsecaseErrorResponse apduExecutionError;
                                    if (MjpkiScreenFlowType.M01_01_B_REGISTER_ISSUE.equals(screenFlowType)) {
                                        apduExecutionError =
                                                new UsecaseErrorResponse(ErrorCodeMessage.EA0144_016E);
                                    } else {
                                        apduExecutionError =
                                                new UsecaseErrorResponse(ErrorCodeMessage.EA0144_016A);
                                    }
                                    error = apduExecutionError.withErrorCode().withArg(errorTextForFirebase);
                                }
                                if (!MjpkiScreenFlowType.M01_04_A_TEMPORARY_HOLD_RELEASE.equals(screenFlowType)) {
                                    error.setOverrideButton1Action(UiRequestCode.ONLY_CLOSE_DIALOG);
                                }
                                callback.onFailure(error);
                            }
                        }
                );
            }
        });
    }

    /**
     * Mirrors setTemporaryPassword for the PIN, with local validation failing with EA0144_011B and
     * the requestCardState request. The callback receives the server's temporary PIN.
     */
    private void setTemporaryPin(String pinInput, ResultCallback<String, UsecaseErrorResponse> callback, String receptionNumber, String processId, MjpkiScreenFlowType screenFlowType) {
        if (!ValidationUtils.isValidPin(pinInput)) {
            Logger.logInfo(TAG, "--- setPin end (pin is invalid) ---");
            callback.onFailure(new UsecaseErrorResponse(ErrorCodeMessage.EA0144_011B));
            return;
        }
        ProcessRecordWithId param = new ProcessRecordWithId("1", seIdProvider.getAppId(), receptionNumber, processId);
        remoteApi.requestCardState(param, new ApiCallback<TemporaryPinResponse>() {
            @Override
            public void onFailure(SpTsmApiError error) {
                Logger.logInfo(TAG, "--- setTmpPin end (temporaryPinSetting onFailure) ---");
                UsecaseErrorResponse errorResponse;
                if (MjpkiScreenFlowType.M01_01_B_REGISTER_ISSUE.equals(screenFlowType)) {
                    errorResponse = error.toUsecaseErrorResponse(ErrorCodeMessage.EA0122_012F);
                } else {
                    errorResponse = error.toUsecaseErrorResponse(ErrorCodeMessage.EA0122_012B);
                }
                // In the hold-release flow the override is skipped only when the converted code is
                // EA0122_012B, and any other code there still gets ONLY_CLOSE_DIALOG. The password
                // path instead skips it for every code in that flow.
                if (!(ErrorCodeMessage.EA0122_012B.equals(errorResponse.getUsecaseErrorCode())
                        && MjpkiScreenFlowType.M01_04_A_TEMPORARY_HOLD_RELEASE.equals(screenFlowType))) {
                    errorResponse.setOverrideButton1Action(UiRequestCode.ONLY_CLOSE_DIALOG);
                }
                callback.onFailure(errorResponse);
            }

            @Override
            public void onSuccess(TemporaryPinResponse response) {
                if (response == null) {
                    Logger.logInfo(TAG, "--- setTmpPin end (temporaryPinSetting response is null) ---");
                    UsecaseErrorResponse errorResponse =
                            new UsecaseErrorResponse(ErrorCodeMessage.EA0123_0128);
                    if (!MjpkiScreenFlowType.M01_04_A_TEMPORARY_HOLD_RELEASE.equals(screenFlowType)) {
                        errorResponse.setOverrideButton1Action(UiRequestCode.ONLY_CLOSE_DIALOG);
                    }
                    callback.onFailure(errorResponse);
                    return;
                }

                if (seIdProvider.getAppId() == null) {
                    Logger.logInfo(TAG, "--- setTmpPin end (seId is null) ---");
                    UsecaseErrorResponse errorResponse =
                            new UsecaseErrorResponse(ErrorCodeMessage.EA0123_0161);
                    if (!MjpkiScreenFlowType.M01_04_A_TEMPORARY_HOLD_RELEASE.equals(screenFlowType)) {
                        errorResponse.setOverrideButton1Action(UiRequestCode.ONLY_CLOSE_DIALOG);
                    }
                    callback.onFailure(errorResponse);
                    return;
                }

                passwordSetter.start(
                        seIdProvider.getAppId(),
                        receptionNumber,
                        response.getProcessId(),
                        response.getLinkageData(),
                        new ResultCallback<Boolean, UsecaseErrorResponse>() {
                            @Override
                            public void onSuccess(Boolean value) {
                                if (!value) {
                                    Logger.logInfo(TAG, "issueAPDUCommand() onCompleted error: value == false");
                                    UsecaseErrorResponse errorResponse =
                                            new UsecaseErrorResponse(ErrorCodeMessage.EA0123_0161);
                                    if (!MjpkiScreenFlowType.M01_04_A_TEMPORARY_HOLD_RELEASE.equals(screenFlowType)) {
                                        errorResponse.setOverrideButton1Action(UiRequestCode.ONLY_CLOSE_DIALOG);
                                    }
                                    callback.onFailure(errorResponse);
                                    return;
                                }
                                callback.onSuccess(response.getTemporaryPin());
                            }

                            @Override
                            public void onFailure(UsecaseErrorResponse error) {
                                Logger.logInfo(TAG, "--- setTmpPin end (issueAPDUCommand onFailure) ---");
                                List<String> args = error.getArgList();
                                String errorTextForFirebase = args.size() == 1 ? args.get(0) : "";
                                if (error.getUsecaseErrorCode() == ErrorCodeMessage.APDU_COMMAND_TRANSCEIVE_APDU_ERROR) {
                                    UsecaseErrorResponse apduTransceiverError;
                                    if (MjpkiScreenFlowType.M01_01_B_REGISTER_ISSUE.equals(screenFlowType)) {
                                        apduTransceiverError =
                                                new UsecaseErrorResponse(ErrorCodeMessage.EA0123_016F);
                                    } else {
                                        apduTransceiverError =
                                                new UsecaseErrorResponse(ErrorCodeMessage.EA0123_016B);
                                    }
                                    error = apduTransceiverError.withErrorCode().withArg(errorTextForFirebase);
                                } else if (error.getUsecaseErrorCode() == ErrorCodeMessage.APDU_COMMAND_EXECUTE_ERROR) {
                                    UsecaseErrorResponse apduExecutionError;
                                    if (MjpkiScreenFlowType.M01_01_B_REGISTER_ISSUE.equals(screenFlowType)) {
                                        apduExecutionError =
                                                new UsecaseErrorResponse(ErrorCodeMessage.EA0144_017A);
                                    } else {
                                        apduExecutionError =
                                                new UsecaseErrorResponse(ErrorCodeMessage.EA0144_016C);
                                    }
                                    error = apduExecutionError.withErrorCode().withArg(errorTextForFirebase);
                                }
                                if (!MjpkiScreenFlowType.M01_04_A_TEMPORARY_HOLD_RELEASE.equals(screenFlowType)) {
                                    error.setOverrideButton1Action(UiRequestCode.ONLY_CLOSE_DIALOG);
                                }
                                callback.onFailure(error);
                            }
                        }
                );
            }
        });
    }

    /**
     * Builds the consent challenge record, hashes its encoded JSON into one digest, and has the
     * card sign it over IsoDep with the PIN. On success the returned certificate is decoded, the
     * holder's name and converted expiry are cached, and the card response is returned with the
     * same record in a SignatureResponseHolder.
     */
    private void signForApplyIssue(ResultCallback<SignatureResponseHolder, JpkiResult> callback, IssueTargetType issueTargetType, IsoDep isoDep, String pin) {

        // The commitment cached from the applet's last answer is signed. Null means none is
        // available, and the flow stops before touching the card.
        byte[] commitment = commitmentSource.getCachedCommitment();
        if (commitment == null) {
            Logger.logInfo(TAG, "--- applyIssue end (commitment is null) ---");
            UsecaseErrorResponse errorResponse =
                    new UsecaseErrorResponse(ErrorCodeMessage.EA0123_0119);
            errorResponse.setOverrideButton1Action(UiRequestCode.ONLY_CLOSE_DIALOG);
            callback.onFailure(new JpkiResult(false, errorResponse));
            return;
        }

        // The record holds the seId, the commitment as hex, the process target, the consent
        // message as hex of its bytes in the platform default charset (UTF-8 on Android), and the
        // remote API's current challenge.
        ConsentChallengeRecord cert = new ConsentChallengeRecord("1",
                seIdProvider.getAppId(),
                HexUtil.toHexString(commitment),
                issueTargetType.toProcessTarget(),
                HexUtil
                        .toHexString(ApplicationState.getAppContext().getString(R.string.attestation_issue_consent_message)
                                .getBytes()),
                remoteApi.getChallenge());

        final List<byte[]> digestList = new ArrayList<>();
        try {
            // The encoded JSON is decoded from hex, hashed with SHA-256 and wrapped as DigestInfo.
            // The card signs these bytes, so changing any field of the record changes the
            // signature.
            digestList.add(
                    CryptoUtils.sha256DigestInfo(HexUtil.fromHexString(JsonUtils.toEncodedJson(cert))));
        } catch (NoSuchAlgorithmException e) {
            Logger.logInfo(TAG, "sha256WithDigestInfo() error: " + e);
            UsecaseErrorResponse errorResponse =
                    new UsecaseErrorResponse(ErrorCodeMessage.EA0123_0119);
            errorResponse.setOverrideButton1Action(UiRequestCode.ONLY_CLOSE_DIALOG);
            callback.onFailure(new JpkiResult(false, errorResponse));
            return;
        }

        cardSigner.signDataAsync(isoDep, pin, digestList, new ResultCallback<SignatureBusinessResponse, SignatureBusinessResponse>() {
            @Override
            public void onFailure(SignatureBusinessResponse response) {
                Logger.logInfo(TAG, "--- signForApplyIssue end (getCertAndSignatureForCardSignatureCert onFailure) ---");
                // Every card failure, whatever its cause, gets the RETURN_SETTING_FOR_MOBILE_CERT
                // button action.
                response.getErrorResponse().setOverrideButton1Action(UiRequestCode.RETURN_SETTING_FOR_MOBILE_CERT);
                callback.onFailure(new JpkiResult(false, response.getErrorResponse()));
            }

            @Override
            public void onSuccess(SignatureBusinessResponse response) {
                CertificateDecoder decoder = new CertificateDecoder();
                int certDecodeState =
                        decoder.decodeCertFile(response.getBusinessResult().getSession().getCert());
                // Decode state 0 together with basic view info is required. Only then are the
                // holder's name and the converted expiry date cached and the result returned.
                if ((certDecodeState == 0)
                        && decoder.getUserBasicViewInfo() != null) {
                    // 証明書をキャッシュに保存
                    jp.go.fentaro.jpki.data.repository.impl.CacheRepositoryImpl.getInstance()
                            .setSubjectName(decoder.getUserBasicViewInfo().getSubjectName());
                    jp.go.fentaro.jpki.data.repository.impl.CacheRepositoryImpl.getInstance()
                            .setExpirationDate(JapaneseEraDateUtils.convertJapaneseEraDate(
                                    decoder.getUserBasicViewInfo().getExpiryDate()));

                    SignatureResponseHolder finalResponse = new SignatureResponseHolder(response, cert);
                    callback.onSuccess(finalResponse);
                } else {
                    Logger.logInfo(TAG, "--- applyIssue end (certDecode error) ---");
                    UsecaseErrorResponse errorResponse =
                            new UsecaseErrorResponse(ErrorCodeMessage.EA0144_014C);
                    // A failed decode returns EA0144_014C with no button override, and nothing is
                    // cached.
                    callback.onFailure(new JpkiResult(false, errorResponse));
                }
            }
        });
    }

    /**
     * Converts the card's certificate to hex and joins all the signatures as hex. Neither the
     * consent record in the holder nor the issuance target is read here apart from the target
     * passed in.
     */
    private void applyIssueWithSignedCert(IssueTargetType targetType, SignatureResponseHolder responseHolder,
                                          ResultCallback<Boolean, JpkiResult> callback) {
        String encodeJwt =
                HexUtil.toHexString(responseHolder.getResponse().getBusinessResult().getSession().getCert());
        String digitalSignature =
                ByteArrayUtils.joinHexArrays(responseHolder.getResponse().getBusinessResult().getSession().getSignatures());

        applyIssueAsync(targetType, digitalSignature, encodeJwt, callback);
    }

    /**
     * Sends the issue request. It carries a consent body without the challenge, unlike the record
     * that was signed, plus the signature, the certificate hex and the cached JWT hash as hex. A
     * 0000 or 0001 response stores a new reception record, and every non-null response triggers
     * the notification scheduling.
     */
    private void applyIssueWithCommitment(
            ResultCallback<Boolean, JpkiResult> callback,
            IssueTargetType issueTargetType, String digitalSignature, String encodeJwt) {

        // The same cached commitment that signForApplyIssue signed goes into the consent body.
        byte[] commitment = commitmentSource.getCachedCommitment();
        if (commitment == null) {
            Logger.logInfo(TAG, "--- applyIssue end (commitment is null) ---");
            UsecaseErrorResponse errorResponse =
                    new UsecaseErrorResponse(ErrorCodeMessage.EA0123_0119);
            errorResponse.setOverrideButton1Action(UiRequestCode.ONLY_CLOSE_DIALOG);
            callback.onFailure(new JpkiResult(false, errorResponse));
            return;
        }

        // Built from the same values as the signed record except the challenge, so the commitment
        // and consent hex match what was signed.
        ConsentRecord applicationConsentBody =
                new ConsentRecord("1",
                        seIdProvider.getAppId(),
                        HexUtil.toHexString(commitment),
                        issueTargetType.toProcessTarget(),
                        HexUtil
                                .toHexString(ApplicationState.getAppContext().getString(R.string.attestation_issue_consent_message)
                                        .getBytes()));

        DigitalSignatureRecord digitalSignatureObject =
                new DigitalSignatureRecord(digitalSignature);

        // Pairs the certificate hex with the fixed value "1".
        DigestParam jwtObject = new DigestParam(encodeJwt, "1");

        String jwt =
                jp.go.fentaro.jpki.data.repository.impl.CacheRepositoryImpl.getInstance()
                        .getJwtHash();

        // A null or empty JWT hash stops the request with EA0144_01A9 and no button override. The
        // commitment check above has already passed by then.
        if (jwt == null || jwt.isEmpty()) {
            Logger.logInfo(TAG, "--- applyIssue end (jwt is null or empty) ---");
            callback.onFailure(
                    new JpkiResult(
                            false,
                            new UsecaseErrorResponse(ErrorCodeMessage.EA0144_01A9)));
            return;
        }

        // The JWT hash is cached bytes and is sent as hex.
        SignedApplicationEnvelope requestParam =
                new SignedApplicationEnvelope(applicationConsentBody,
                        digitalSignatureObject,
                        jwtObject,
                        ByteArrayUtils.toHexString(jwt));
        remoteApi.requestCardDetail(requestParam, new ApiCallback<GroupReceptionResponse>() {
            @Override
            public void onFailure(SpTsmApiError error) {

                Logger.logInfo(TAG, "--- applyIssue end (requestIssue onFailure) ---");
                // The code comes from mapErrorCode, which reads the error body's detail list. No
                // button override is set.
                callback.onFailure(
                        new JpkiResult(
                                false,
                                error.toUsecaseErrorResponse(mapErrorCode(error))));
            }

            // Reads every stored reception record from the preferences repository. An empty list
            // gives false for any target. SIGNATURE_CERTIFICATE or USER_CERTIFICATE is true when
            // some record's target is BOTH or that same type. Record status is not read, so a
            // record in any status counts.
            private boolean isAlreadyIssued(IssueTargetType targetType) {
                List<CertIssueTargetStatus> statusInfoList=
                        jp.go.fentaro.jpki.data.repository.impl.PreferencesRepositoryImpl.getInstance().getAuthTokens().getRecords();

                if(statusInfoList.isEmpty()){
                    Logger.logDebug(TAG,"CertificateIssuedReceptionStatusInfoList is empty");
                    return false;
                }

                switch (targetType){
                    case SIGNATURE_CERTIFICATE:
                        for(CertIssueTargetStatus t: statusInfoList) {
                            if(t.getIssueTargetType().equals(IssueTargetType.BOTH)
                                    || t.getIssueTargetType().equals(IssueTargetType.SIGNATURE_CERTIFICATE)){
                                Logger.logDebug(TAG,"CertificateIssuedReceptionStatusInfoList has BOTH or SIGNATURE_CERTIFICATE");
                                return true;
                            }
                        }
                     break;
                    case USER_CERTIFICATE:
                        for(CertIssueTargetStatus t: statusInfoList) {
                            if(t.getIssueTargetType().equals(IssueTargetType.BOTH)
                                    || t.getIssueTargetType().equals(IssueTargetType.USER_CERTIFICATE)){
                                Logger.logDebug(TAG,"CertificateIssuedReceptionStatusInfoList has BOTH or USER_CERTIFICATE");
                                return true;
                            }
                        }
                        break;
                    // A BOTH request, and any other target, counts as already issued as soon as
                    // the list has any record at all.
                    case BOTH:
                        Logger.logDebug(TAG,"There is more than 1 type");
                        return true;
                    default:
                        Logger.logInfo(TAG,"--- Unknown IssueTargetType ---");
                        return true;
                }
                return false;
            }

            // Walks the details in order, and the first detail with a listed code decides.
            // Unlisted codes are skipped. The default EA0122_011D also covers a missing body or
            // detail list. Example: details [an unlisted code, w.sp.bc.8044, w.sp.bc.8015] give
            // EA0121_013F.
            private ErrorCodeMessage mapErrorCode(SpTsmApiError error) {
                ErrorCodeMessage errorCodeMessage = ErrorCodeMessage.EA0122_011D;
                if (error.getErrorBody() == null || error.getErrorBody().getDetails() == null) {
                    return errorCodeMessage;
                }
                for (TsmErrorDetail tsmErrorDetail : error.getErrorBody().getDetails()) {
                    if (TextUtils.equals(tsmErrorDetail.getCode(), "w.sp.bc.8032")
                            || TextUtils.equals(tsmErrorDetail.getCode(), "w.sp.bc.8033")
                            || TextUtils.equals(tsmErrorDetail.getCode(), "w.sp.bc.8034")) {

                        // Uses the target of this issue request. A match on these three codes is
                        // split by whether a stored record already covers the target: EA0122_014D
                        // if so, EA0122_017D if not.
                        if(isAlreadyIssued(issueTargetType))
                            errorCodeMessage = ErrorCodeMessage.EA0122_014D;
                        else
                            errorCodeMessage = ErrorCodeMessage.EA0122_017D;
                        return errorCodeMessage;
                    }
                    else if (TextUtils.equals(tsmErrorDetail.getCode(),"w.sp.bc.8044")){
                        errorCodeMessage = ErrorCodeMessage.EA0121_013F;
                        return errorCodeMessage;
                    }
                    else if (TextUtils.equals(tsmErrorDetail.getCode(),"w.sp.bc.8015")){
                        errorCodeMessage = ErrorCodeMessage.EA0144_0101;
                        return errorCodeMessage;
                    }
                }
                return errorCodeMessage;
            }

            @Override
            public void onSuccess(GroupReceptionResponse response) {
                if (response == null) {
                    Logger.logInfo(TAG, "--- applyIssue end (requestIssue response is null) ---");
                    UsecaseErrorResponse errorResponse =
                            new UsecaseErrorResponse(ErrorCodeMessage.EA0123_0119);
                    errorResponse.setOverrideButton1Action(UiRequestCode.ONLY_CLOSE_DIALOG);
                    callback.onFailure(new JpkiResult(false, errorResponse));
                    return;
                }

                // Registering before the notification task is queued means the counter lookup in
                // scheduleUserNotification finds the new record at count 0, which gives the
                // two-minute delay in the daytime window. For 0002 and other codes no record is
                // added, so scheduling ends at the negative counter unless a record with that
                // number was stored earlier.
                if (TextUtils.equals("0000", response.getResponseInfo().getResultCode())
                        || TextUtils.equals("0001", response.getResponseInfo().getResultCode())) {
                    // 受付番号を保存
                    registerIssueReception(issueTargetType, response.getResponseInfo().getApplicationReceptionNumber());
                }
                // スケジューリング
                executor.execute(() -> scheduleNotification(response));

                // 0001 still registers the reception and schedules a notification, but the caller
                // gets failure EA0121_0120. None of the failures here set a button override.
                switch (response.getResponseInfo().getResultCode()) {
                    case "0001":
                        Logger.logInfo(TAG, "--- applyIssue end (requestIssue response 0001) ---");
                        callback.onFailure(
                                new JpkiResult(
                                        false,
                                        new UsecaseErrorResponse(ErrorCodeMessage.EA0121_0120)));
                        break;
                    case "0002":
                        Logger.logInfo(TAG, "--- applyIssue end (requestIssue response 0002) ---");
                        callback.onFailure(
                                new JpkiResult(
                                        false,
                                        new UsecaseErrorResponse(ErrorCodeMessage.EA0121_0158)));
                        break;
                    case "0000":
                        callback.onSuccess(true);
                        break;
                    default:
                        Logger.logInfo(TAG, "--- applyIssue unreachable ---");
                        callback.onFailure(
                                new JpkiResult(
                                        false, new UsecaseErrorResponse(ErrorCodeMessage.EA0123_0119)));
                        break;
                }
            }

            // Runs on a pool thread and uses the device's current date, so the delay depends on
            // when the task actually runs.
            private void scheduleNotification(GroupReceptionResponse response) {
                scheduleNotificationNow(response.getResponseInfo().getApplicationReceptionNumber());
            }

        });

    }

    /**
     * Adds a fresh record with status 1, counter 0, type ISSUE and the requested target. Counter 0
     * selects the short daytime delay in scheduleUserNotification. Type ISSUE makes
     * applyStoringCertificate check isTargetIssued for this number.
     */
    private void registerIssueReception(IssueTargetType targetType, String receptionNumber) {
        CertIssueTargetStatus certIssueTargetStatus = new CertIssueTargetStatus(receptionNumber);
        certIssueTargetStatus.setCertIssuedReceptionStatus("1");
        certIssueTargetStatus.setCertIssuedStatusCounter(0);
        certIssueTargetStatus.setReceptionType(ReceptionType.ISSUE);
        certIssueTargetStatus.setIssueTargetType(targetType);
        // Appended as a new entry. A second success for the same number would call add again.
        issueStateStore.getAuthTokens().add(certIssueTargetStatus);

    }

    /**
     * BOTH counts as issued when either certificate is issued. Each single target checks its own
     * status. Any other target, such as UNKNOWN, counts only when both are issued.
     */
    private boolean isTargetIssued(IssueTargetType targetType) {
        if (IssueTargetType.BOTH == targetType) {
            return PreferencesRepositoryImpl.getInstance().isSignatureCertificateIssued()
                    || PreferencesRepositoryImpl.getInstance().isUserCertificateIssued();
        } else if (IssueTargetType.SIGNATURE_CERTIFICATE == targetType) {
            return PreferencesRepositoryImpl.getInstance().isSignatureCertificateIssued();
        } else if (IssueTargetType.USER_CERTIFICATE == targetType) {
            return PreferencesRepositoryImpl.getInstance().isUserCertificateIssued();
        } else {
            return PreferencesRepositoryImpl.getInstance().isSignatureCertificateIssued()
                    && PreferencesRepositoryImpl.getInstance().isUserCertificateIssued();
        }
    }

    /**
     * Called after a successful store. The cleared flag makes the next store require a new
     * temporary password.
     */
    private void setCertificateInitFlags() {
        issueStateStore.setFinishSetTemporaryPasswordFlag(false);
        issueStateStore.setSignatureCertificateIssueStatus(true);
    }

    /**
     * PIN counterpart: clears the finished-PIN flag and sets the user certificate issued status.
     */
    private void setUserCertificateFlags() {
        issueStateStore.setFinishSetTemporaryPinFlag(false);
        issueStateStore.setUserCertificateIssueStatus(true);
    }

    /**
     * Sets the applet-use judgment status before the delete starts, so it stays set even when
     * deletion fails. A successful delete reaches onFailure as a bare APPLET_DELETE_SUCCESS
     * response. A failed one gets ONLY_CLOSE_DIALOG.
     */
    private void markUsedAndDeleteApplet(ResultCallback<UsecaseCompletedResponse, UsecaseErrorResponse> callback) {
        issueStateStore.setJpkiAppletUseJudgmentStatus(true);

        appletDeleter.start(
                new ResultCallback<String, UsecaseErrorResponse>() {
                    @Override
                    public void onSuccess(String value) {
                        UsecaseErrorResponse response =
                                new UsecaseErrorResponse(ErrorCodeMessage.APPLET_DELETE_SUCCESS);
                        callback.onFailure(response);
                    }

                    @Override
                    public void onFailure(UsecaseErrorResponse error) {
                        Logger.logInfo(TAG, "--- setAlreadyAppletUseJudgmentAndDeleteApplet end (deleteApplet onFailure) ---");
                        error.setOverrideButton1Action(UiRequestCode.ONLY_CLOSE_DIALOG);
                        callback.onFailure(error);
                    }
                });

    }

    // Package-level access for the callback classes of the applet check and retry chains.
    static String getTag() {
        return TAG;
    }

    /**
     * Each accessor returns the live collaborator, not a copy, so callers act on the same objects
     * and stored state as this instance.
     */
    static AppSettings getIssueStateStore(CertificateIssueUsecase usecase) {
        return usecase.issueStateStore;
    }

    static JpkiAppletUsecase getSeCommandService(CertificateIssueUsecase usecase) {
        return usecase.seCommandService;
    }

    static AppletInstaller getAppletInstaller(CertificateIssueUsecase usecase) {
        return usecase.appletInstaller;
    }

    static SeSignatureManager getCardSigner(CertificateIssueUsecase usecase) {
        return usecase.cardSigner;
    }

    static AppStateManager getSeIdProvider(CertificateIssueUsecase usecase) {
        return usecase.seIdProvider;
    }

    static CryptoService getCommitmentSource(CertificateIssueUsecase usecase) {
        return usecase.commitmentSource;
    }

    static JpkiService getRemoteApi(CertificateIssueUsecase usecase) {
        return usecase.remoteApi;
    }

    /**
     * Takes a raw ResultCallback. Callers must pass one typed for UsecaseCompletedResponse and
     * UsecaseErrorResponse, because both delete outcomes deliver a UsecaseErrorResponse to
     * onFailure.
     */
    static void runMarkUsedAndDelete(CertificateIssueUsecase usecase, ResultCallback callback) {
        usecase.markUsedAndDeleteApplet(callback);
    }
}
