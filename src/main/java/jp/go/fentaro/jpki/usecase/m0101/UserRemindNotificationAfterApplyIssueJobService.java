/*
 * Shows a reminder for a reception whose stored status is "2" or "3" and marks that reception's
 * reminder setting. onStartJob runs showRemindNotification on a new cached pool and then calls
 * jobFinished. When the extras carry no reception number, the setting of the target from
 * findUnremindedTarget is initialized instead. The setting is changed before the screen check, so
 * it is stored even when the notice is skipped on either of the two screens.
 */
package jp.go.fentaro.jpki.usecase.m0101;

import app.common.Logger;

import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.text.TextUtils;

import app.cert.CertIssueTargetStatus;
import app.cert.CertificateStatusInfoList;

import app.issuance.usecase.CertificateIssueUsecase;

import app.reminder.ReminderSettingFactory;

import java.util.concurrent.Executors;

import jp.go.fentaro.jpki.data.repository.impl.PreferencesRepositoryImpl;
import jp.go.fentaro.jpki.usecase.m0101.remindsetting.SettingForRemindNotificationUsecase;
import jp.go.fentaro.mpa.R;
import jp.go.fentaro.mpa.domain.usecase.ApplicationState;

import jpki.app.JpkiNotifier;

public class UserRemindNotificationAfterApplyIssueJobService extends JobService {
    private static final String logTag = UserRemindNotificationAfterApplyIssueJobService.class.getSimpleName();

    @Override
    public boolean onStartJob(final JobParameters jobParameters) {
        Executors.newCachedThreadPool().execute(() -> {
            showRemindNotification(jobParameters);
            // Passing false means the finished job is not rescheduled.
            jobFinished(jobParameters, false);
        });
        // The job stays running until the pool thread reports it finished.
        return true;
    }

    private static void showRemindNotification(final JobParameters jobParameters) {
        // The reception number is read under the same extras key that the status-polling job uses.
        String addReceptionNumber = jobParameters.getExtras().getString("jobScheduleReceptionNumberKey");
        SettingForRemindNotificationUsecase settingUsecase = ReminderSettingFactory.create();
        if (addReceptionNumber == null) { // 受付番号がない場合はリマインド設定を初期化
            settingUsecase.setRemindNotification(settingUsecase.findUnremindedTarget(), SettingForRemindNotificationUsecase.RemindSetting.REMIND_SETTING_INITIALIZE);
            return;
        }
        CertificateStatusInfoList certIssuedReceptionStatusInfoList = PreferencesRepositoryImpl.getInstance().getAuthTokens();
        CertIssueTargetStatus certIssueTargetStatus = certIssuedReceptionStatusInfoList.findRecord(addReceptionNumber);
        if (certIssueTargetStatus == null) {
            // nullなら終了
            Logger.logDebug(logTag, "skip remind notification setting because CertificateIssuedReceptionStatusInfo is null");
            return;
        } else if (!TextUtils.equals("2", certIssueTargetStatus.getCertIssuedReceptionStatus())
                && !TextUtils.equals("3", certIssueTargetStatus.getCertIssuedReceptionStatus())) {
            Logger.logDebug(logTag, "skip remind notification setting because certIssuedReceptionStatus = " + certIssueTargetStatus.getCertIssuedReceptionStatus());
            return;
        }
        // NOT_INITIALIZE is set for this reception before the screen check below.
        settingUsecase.setRemindNotification(addReceptionNumber, SettingForRemindNotificationUsecase.RemindSetting.REMIND_SETTING_NOT_INITIALIZE);
        int currentScreenName = ((ApplicationState) ApplicationState.getAppContext()).getCurrentScreen();
        if (currentScreenName == 2131888344 || currentScreenName == R.string.title_setup_mobile_user_cert_pin) {
            Logger.logDebug(logTag, "skip schedule because current screen is MJPKI_S_A08 or MJPKI_S_A09");
            return;
        }
        // The int-cast time stamp is both the notification id and the intent's request code, so
        // each reminder gets its own notice.
        final int timeStamp = (int) System.currentTimeMillis();
        // One event-control intent serves both the notice and its action button, as with the
        // status "2" notice in the polling job.
        PendingIntent pendingIntent = CertificateIssueUsecase.createDefault().createEventControlPendingIntent(timeStamp, addReceptionNumber, ApplicationState.getAppContext());
        new JpkiNotifier(
                timeStamp,
                ApplicationState.getAppContext().getString(R.string.notification_title_issue_remind),
                ApplicationState.getAppContext().getString(R.string.notification_message_issue_remind),
                pendingIntent,
                pendingIntent
        ).sendWithActionButton();
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // False asks the scheduler not to reschedule the job if it is stopped.
        return false;
    }
}
