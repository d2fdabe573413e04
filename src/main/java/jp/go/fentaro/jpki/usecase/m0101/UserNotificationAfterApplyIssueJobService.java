/*
 * Polls the issue status of each pending certificate reception and turns the server's answer into
 * stored status changes, notifications and reschedules. onStartJob moves runJob onto a new cached
 * pool. Unless one of two screens is current, runJob gets the SE id. Then, for every stored record
 * at reception status "1", it calls queryIssueStatus and waits on a one-count latch until
 * onSuccess has handled the answer, so records are queried one at a time. Changes go back into the
 * list from getAuthTokens through replaceRecord. Records still at "1" after the loop get a new
 * delayed check through sendNotification.
 */
package jp.go.fentaro.jpki.usecase.m0101;

import app.common.Logger;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.text.TextUtils;

import app.core.ResultCallback;

import app.cert.SpTsmApiError;
import app.cert.CertIssueTargetStatus;
import app.cert.CertificateStatusInfoList;

import app.issuance.usecase.CertificateIssueUsecase;

import app.reminder.ReminderSettingFactory;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.go.fentaro.jpki.constants.ErrorCodeMessage;
import jp.go.fentaro.jpki.constants.ReceptionType;
import jp.go.fentaro.jpki.constants.SpTsmErrorCode;
import jp.go.fentaro.jpki.data.repository.impl.PreferencesRepositoryImpl;
import jp.go.fentaro.jpki.data.repository.impl.SpTsmRepositoryImpl;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;
import jp.go.fentaro.jpki.usecase.m0101.remindsetting.SettingForRemindNotificationUsecase;
import jp.go.fentaro.mpa.domain.usecase.ApplicationState;

import jpki.app.JpkiNotifier;

import app.request2.ApplicationReceptionPair;

import api.response.IssueStatusResponse;

import app.http.ApiCallback;

import app.attestation.SeSignatureManager;

import app.security.DeviceSecurityUtil;
import jp.go.fentaro.mpa.R;

@SuppressLint("SpecifyJobSchedulerIdRange")
public class UserNotificationAfterApplyIssueJobService extends JobService {
    private static final String logTag = UserNotificationAfterApplyIssueJobService.class.getSimpleName();

    @Override
    public boolean onStartJob(final JobParameters params) {
        // job開始
        final ExecutorService threadPoolExecutor = Executors.newCachedThreadPool();
        // The pool itself is passed in so that the query callbacks can call shutdownNow on it
        // after sending an error notice.
        threadPoolExecutor.submit(() -> runJob(params, threadPoolExecutor));
        // Returning false tells the scheduler that no work is left, so the job is not held while
        // runJob runs on the pool.
        return false;
    }

    @Override
    public boolean onStopJob(final JobParameters params) {
        // False asks the scheduler not to reschedule the job if it is stopped.
        return false;
    }

    private void runJob(final JobParameters params, final ExecutorService threadPoolExecutor) {
        // The reception number from the job extras is used only when the SE id cannot be read and
        // on the skipped-screen path; the success path works from the stored list instead.
        final String receptionNumber = params.getExtras().getString("jobScheduleReceptionNumberKey");
        // The current screen is read from the application object cast to ApplicationState; the
        // first value it is compared with is a literal, and the second is a string resource id.
        int currentScreenName = ((ApplicationState) ApplicationState.getAppContext()).getCurrentScreen();
        // 現在の画面がMJPKI_S_A08・MJPKI_S_A09以外の場合
        if (!(currentScreenName == 2131888344 || currentScreenName == R.string.title_setup_mobile_user_cert_pin)) {
            // The SE id is fetched through a callback, and all querying happens inside its success
            // branch.
            SeSignatureManager.create().getSeId(
                new ResultCallback<String, UsecaseErrorResponse>() {
                    @Override
                    public void onSuccess(final String seId) {
                        // The list is read once and changed in place, and each record change is
                        // written back with replaceRecord.
                        CertificateStatusInfoList certIssuedReceptionStatusInfoList = PreferencesRepositoryImpl.getInstance().getAuthTokens();
                        for (CertIssueTargetStatus certIssueTargetStatus : certIssuedReceptionStatusInfoList.getRecords()) {
                            // 電子証明書受付ステータスが"1"の時以外スキップ
                            if (!TextUtils.equals(certIssueTargetStatus.getCertIssuedReceptionStatus(), "1")) {// 電子証明書受付ステータス
                                Logger.logDebug(logTag, "skip issueStatus because certIssuedReceptionStatus = " + certIssueTargetStatus.getCertIssuedReceptionStatus());
                                continue;
                            }
                            Logger.logDebug(logTag, "start issueStatus");
                            // This time, cast to int, is the notification id for any notice sent
                            // for this record; the cast keeps only the low 32 bits, so the id can
                            // be negative.
                            final long timeStamp = System.currentTimeMillis();
                            final String addReceptionNumber = certIssueTargetStatus.getReceptionNumber();
                            // 証明書発行状況ポーリングの同期用
                            final CountDownLatch latch = new CountDownLatch(1);
                            // 電子証明書発行状況を取得
                            final ApplicationReceptionPair applicationReceptionPair = new ApplicationReceptionPair("1", seId, addReceptionNumber);
                            // Each record is queried with the shared SE id and its own reception
                            // number, inside a request whose first field is "1".
                            SpTsmRepositoryImpl.getInstance().queryIssueStatus(
                                    applicationReceptionPair, new ApiCallback<IssueStatusResponse>() {
                                        @Override
                                        public void onFailure(final SpTsmApiError resp) {
                                            Logger.logInfo(logTag, "--- onStartJob end (issueStatus onFailure) ---");
                                            // An SSL error is reported with message EA0022_0084
                                            // and any other failure with EA0122_013B; both notices
                                            // open the notification intent for this reception
                                            // number.
                                            JpkiNotifier jpkiNotifier = resp.getErrorCode() == SpTsmErrorCode.SSL_ERROR ?
                                                    new JpkiNotifier((int) timeStamp,
                                                            ApplicationState.getAppContext().getString(R.string.notification_title_issue_status),
                                                            resp.toUsecaseErrorResponse(ErrorCodeMessage.EA0022_0084).generateNormalMessage(),
                                                            CertificateIssueUsecase.createDefault().createNotificationPendingIntent(addReceptionNumber)) :
                                                    new JpkiNotifier((int) timeStamp,
                                                            ApplicationState.getAppContext().getString(R.string.notification_title_issue_status),
                                                            resp.toUsecaseErrorResponse(ErrorCodeMessage.EA0122_013B).generateNormalMessage(),
                                                            CertificateIssueUsecase.createDefault().createNotificationPendingIntent(addReceptionNumber));
                                            jpkiNotifier.send();
                                            // shutdownNow interrupts the pool's threads; when the
                                            // loop is waiting on one of them, latch.await throws
                                            // and the catch below ends the loop.
                                            threadPoolExecutor.shutdownNow();
                                        }

                                        @Override
                                        public void onSuccess(final IssueStatusResponse resp) {
                                            // A null response is reported with EA0123_0184, and
                                            // the return skips the status update after the switch,
                                            // so the record stays at "1".
                                            if (resp == null) {
                                                Logger.logInfo(logTag, "--- onStartJob end (issueStatus response is null) ---");
                                                new JpkiNotifier((int) timeStamp,
                                                        ApplicationState.getAppContext().getString(R.string.notification_title_issue_status),
                                                        new UsecaseErrorResponse(ErrorCodeMessage.EA0123_0184).generateNormalMessage(),
                                                        CertificateIssueUsecase.createDefault().createNotificationPendingIntent(addReceptionNumber)).send();
                                                threadPoolExecutor.shutdownNow();
                                                return;
                                            }
                                            switch (resp.getIssueStatus()) {
                                                case "0":
                                                    // Nothing is shown for "0"; the check after the
                                                    // switch stores "0", so the record is not
                                                    // rescheduled.
                                                    Logger.logDebug(logTag, "--- onStartJob (issueStatus completed: status is 0) ---");
                                                    break;
                                                case "1":
                                                    Logger.logDebug(logTag, "--- onStartJob (issueStatus accepted: status is 1) ---");
                                                    // Server status "1" leaves the stored status at "1"
                                                    // and only counts one more poll, so the loop that
                                                    // follows reschedules this record.
                                                    certIssueTargetStatus.setCertIssuedStatusCounter(certIssueTargetStatus.getCertIssuedStatusCounter() + 1);
                                                    certIssuedReceptionStatusInfoList.replaceRecord(addReceptionNumber, certIssueTargetStatus);
                                                    break;
                                                case "3":
                                                    Logger.logDebug(logTag, "--- onStartJob (issueStatus accepted: status is 3) ---");
                                                    // Status "3" is stored here because it is not among
                                                    // the statuses stored after the switch; an error
                                                    // notice with EA0121_014B follows, and the pool is
                                                    // stopped.
                                                    certIssueTargetStatus.setCertIssuedReceptionStatus(resp.getIssueStatus());
                                                    certIssuedReceptionStatusInfoList.replaceRecord(addReceptionNumber, certIssueTargetStatus);
                                                    JpkiNotifier jpkiNotifier = new JpkiNotifier((int) timeStamp,
                                                            ApplicationState.getAppContext().getString(R.string.notification_title_issue_status),
                                                            new UsecaseErrorResponse(ErrorCodeMessage.EA0121_014B).generateNormalMessage(), CertificateIssueUsecase.createDefault().createNotificationPendingIntent(addReceptionNumber));
                                                    jpkiNotifier.send();
                                                    threadPoolExecutor.shutdownNow();
                                                    break;
                                                case "2":
                                                    // There is no break here: status "2" falls through
                                                    // into the "9" handling, which picks its texts by
                                                    // checking the status again.
                                                    Logger.logDebug(logTag, "--- onStartJob (issueStatus accepted: status is 2) ---");
                                                case "9":
                                                    // Only a record whose stored status is still "1" is
                                                    // notified, so a record that has already moved on
                                                    // gets no second notice.
                                                    if (!"1".equals(certIssueTargetStatus.getCertIssuedReceptionStatus())) {
                                                        Logger.logDebug(logTag, "--- onStartJob (issueStatus stand by: status is not 1) ---");
                                                        break;
                                                    }
                                                    String title;
                                                    String message;
                                                    // For "2" the issue-ready title and message are
                                                    // used, or the reissue-ready pair when the reception
                                                    // type is REISSUE.
                                                    if (resp.getIssueStatus().equals("2")) {// 未受付
                                                        title = ApplicationState.getAppContext().getString(R.string.notification_title_issue_ready);
                                                        message = ApplicationState.getAppContext().getString(R.string.notification_message_issue_ready);
                                                        if (certIssueTargetStatus.getReceptionType() == ReceptionType.REISSUE) {//「再発行」の場合
                                                            title = ApplicationState.getAppContext().getString(R.string.notification_title_reissue_ready);
                                                            message = ApplicationState.getAppContext().getString(R.string.notification_message_reissue_ready);
                                                        }
                                                    } else { // 状態が"9"の場合
                                                        // For "9" the refused title is used, and a REISSUE
                                                        // reception swaps in the reissue-refused message.
                                                        title = ApplicationState.getAppContext().getString(R.string.notification_title_issue_refused);
                                                        message = ApplicationState.getAppContext().getString(R.string.notification_message_issue_refused);
                                                        if (certIssueTargetStatus.getReceptionType() == ReceptionType.REISSUE) {// 「再発行」の場合
                                                            title = ApplicationState.getAppContext().getString(R.string.notification_title_issue_refused);
                                                            message = ApplicationState.getAppContext().getString(R.string.notification_message_reissue_refused);
                                                        }
                                                    }
                                                    final int intTimeStamp = (int) timeStamp;
                                                    if (resp.getIssueStatus().equals("2")) {// 未受付
                                                        Logger.logDebug(logTag, "--- onStartJob (issueStatus not yet: status is 2) ---");
                                                        // Status "2" gets an event-control intent that
                                                        // serves both the notice and its action button, and
                                                        // the reminder setting for this reception is
                                                        // initialized.
                                                        PendingIntent pendingIntent = CertificateIssueUsecase.createDefault().createEventControlPendingIntent(intTimeStamp, addReceptionNumber, ApplicationState.getAppContext());
                                                        new JpkiNotifier(intTimeStamp, title, message, pendingIntent, pendingIntent).sendWithActionButton();
                                                        ReminderSettingFactory.create().setRemindNotification(addReceptionNumber, SettingForRemindNotificationUsecase.RemindSetting.REMIND_SETTING_INITIALIZE);
                                                    } else {
                                                        // Status "9" gets an empty one-shot, immutable
                                                        // activity intent whose request code is the same int
                                                        // time stamp.
                                                        PendingIntent pendingIntent = PendingIntent.getActivity(
                                                                ApplicationState.getAppContext(),
                                                                (int) timeStamp,
                                                                new Intent(),
                                                                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                                                        new JpkiNotifier((int) timeStamp, title, message, pendingIntent).send();
                                                    }
                                                    break;
                                                default:
                                                    // Any other status only logs; nothing is stored, so
                                                    // the record stays at "1" and is rescheduled.
                                                    Logger.logInfo(logTag, "--- onStartJob unreachable ---");
                                            }
                                            // Storing "0", "2" and "9" makes the loop after this
                                            // one skip these records; "1" leaves the status
                                            // unchanged, and "3" was already stored above.
                                            if (resp.getIssueStatus().equals("0") || resp.getIssueStatus().equals("2") || resp.getIssueStatus().equals("9")) {
                                                certIssueTargetStatus.setCertIssuedReceptionStatus(resp.getIssueStatus());
                                                certIssuedReceptionStatusInfoList.replaceRecord(addReceptionNumber, certIssueTargetStatus);
                                            }
                                            // Counting the latch down releases the waiting loop so
                                            // that it moves on to the next record.
                                            latch.countDown();
                                        }
                                    });
                            try {
                                // Waiting here blocks the loop until this record's response has
                                // been handled, so records are queried one after another rather
                                // than in parallel.
                                latch.await();
                            } catch (final Exception e) {
                                Logger.logInfo(logTag, "--- onStartJob end (CountDownLatch exception occur) ---");
                                // An interrupted wait ends the whole loop, but the reschedule pass
                                // below still runs over the list.
                                break;
                            }
                        }
                        // Every record left at status "1" gets its own delayed check. For example,
                        // three records answered "1", "2" and "0" end as "1", "2" and "0", so only
                        // the first is rescheduled.
                        for (CertIssueTargetStatus certIssueTargetStatus : certIssuedReceptionStatusInfoList.getRecords()) {
                            if ("1".equals(certIssueTargetStatus.getCertIssuedReceptionStatus())) {
                                UserNotificationAfterApplyIssueJobService.this.sendNotification(
                                        certIssueTargetStatus.getReceptionNumber());
                            }
                        }
                    }

                    @Override
                    public void onFailure(final UsecaseErrorResponse error) {
                        Logger.logInfo(logTag, "--- onStartJob end (getSeId onFailure) ---");
                        // Two SE-id error codes are swapped before the message is built:
                        // EA0015_0099 becomes EA0015_000B and EA0015_000A becomes EA0015_000C;
                        // other codes pass unchanged.
                        if (error.getUsecaseErrorCode() == ErrorCodeMessage.EA0015_0099) {
                            error.setUsecaseErrorCode(ErrorCodeMessage.EA0015_000B);
                        } else if (error.getUsecaseErrorCode() == ErrorCodeMessage.EA0015_000A) {
                            error.setUsecaseErrorCode(ErrorCodeMessage.EA0015_000C);
                        }
                        // The notice concerns the job's own reception number; on this path no
                        // record is queried, changed or rescheduled.
                        JpkiNotifier jpkiNotifier = new JpkiNotifier(
                                (int) System.currentTimeMillis(),
                                ApplicationState.getAppContext().getString(R.string.notification_title_issue_status),
                                error.generateNormalMessage(),
                                CertificateIssueUsecase.createDefault().createNotificationPendingIntent(receptionNumber));
                        jpkiNotifier.send();
                    }
                }
            );
        } else {
            // On either of the two screens no query is made: only the job's own record counts one
            // more poll.
            Logger.logDebug(logTag, "--- onStartJob (skip schedule because current screen is MJPKI_S_A08 or MJPKI_S_A09) ---");
            CertificateStatusInfoList certIssuedReceptionStatusInfoList = PreferencesRepositoryImpl.getInstance().getAuthTokens();
            CertIssueTargetStatus certIssueTargetStatus = certIssuedReceptionStatusInfoList.findRecord(receptionNumber);
            if (certIssueTargetStatus != null) {
                certIssueTargetStatus.setCertIssuedStatusCounter(certIssueTargetStatus.getCertIssuedStatusCounter() + 1);
                certIssuedReceptionStatusInfoList.replaceRecord(receptionNumber, certIssueTargetStatus);
            }
            // That reception is rescheduled even when no stored record matches it.
            sendNotification(receptionNumber);
        }
    }

    /**
     * Schedules the next check for one reception, using the delay from
     * DeviceSecurityUtil.getScheduleDelay.
     */
    private void sendNotification(final String receptionNumber) {
        CertificateIssueUsecase certIssueUsecase = CertificateIssueUsecase.createDefault();
        certIssueUsecase.scheduleUserNotification(receptionNumber, DeviceSecurityUtil.getScheduleDelay());
    }
}
