/*
 * Keeps at most one pending reminder notification job for certificate applications that have
 * reached reception status "2" and have not yet been reminded. A map from reception number to
 * reminder count is stored as a string in AppSettings and read and written through MapStore.
 * setRemindNotification is the entry point: it records the number with the current count, asks
 * ReminderCalendar for a delay, and schedules a persisted job carrying the reception number. When
 * the calendar reports no further interval, it restarts with the next target that is not yet in
 * the map. Every job uses id 1, so all the id checks here look at that single slot.
 */
package jp.go.fentaro.jpki.usecase.m0101.remindsetting;

import app.common.Logger;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.os.PersistableBundle;
import android.text.TextUtils;

import app.core.AppSettings;

import app.cert.CertIssueTargetStatus;
import app.cert.CertificateStatusInfoList;

import app.reminder.MapStore;
import app.reminder.ReminderCalendar;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import jp.go.fentaro.jpki.usecase.m0101.UserRemindNotificationAfterApplyIssueJobService;
import jp.go.fentaro.mpa.domain.usecase.ApplicationState;

import app.util3.PairPredicate;

/**
 * 申請受付完了通知JobSchedule用のJobInfoを準備＆schedule実行
 *
 */
public class SettingForRemindNotificationUsecase {
    private static final String TAG = SettingForRemindNotificationUsecase.class.getSimpleName();

    private final AppSettings sessionStore;
    private final ReminderCalendar timeCalculator;
    private final MapStore remindStore;
    private final JobScheduler jobScheduler;

    /**
     * Wraps matchesReceptionNumber so that cancelRemindJob can test each pending job against a
     * reception number.
     */
    private final PairPredicate<String, JobInfo> receptionNumberMatcher =
            (number, jobInfo) -> matchesReceptionNumber(number, jobInfo);

    private SettingForRemindNotificationUsecase(AppSettings sessionStore,
                                                ReminderCalendar timeCalculator,
                                                MapStore remindStore,
                                                JobScheduler jobScheduler) {
        this.sessionStore = sessionStore;
        this.timeCalculator = timeCalculator;
        this.remindStore = remindStore;
        this.jobScheduler = jobScheduler;
    }

    /**
     * The only way to build the use case, since the constructor is private; all four collaborators
     * are held for its lifetime.
     */
    public static SettingForRemindNotificationUsecase create(AppSettings sessionStore,
                                                             ReminderCalendar timeCalculator,
                                                             MapStore remindStore,
                                                             JobScheduler jobScheduler) {
        return new SettingForRemindNotificationUsecase(
                sessionStore,
                timeCalculator,
                remindStore,
                jobScheduler);
    }

    /**
     * Compares the extra that buildRemindJob writes under "jobScheduleReceptionNumberKey" with the
     * given number. A null number never matches, so cancelRemindJob(null) cancels nothing.
     */
    private static boolean matchesReceptionNumber(String number, JobInfo jobInfo) {
        return number != null && jobInfo.getExtras().get("jobScheduleReceptionNumberKey").equals(number);
    }

    /**
     * Reloads the stored map and returns the string that removeKey produces for it. Nothing is
     * written here; the caller must pass the result to setRemindTargetList.
     */
    private String findRemindNumber(String receptionNumber) {
        String pinString = sessionStore.getRemindTargetList();
        Map<String, Integer> map = remindStore.loadMap(pinString);
        return remindStore.removeKey(map, receptionNumber);
    }

    /**
     * Same read step as findRemindNumber, but adds or updates the number's count through putEntry.
     * The caller persists the returned string.
     */
    private String buildRemindNumber(String number, int count) {
        String pinString = sessionStore.getRemindTargetList();
        Map<String, Integer> map = remindStore.loadMap(pinString);
        return remindStore.putEntry(map, number, count);
    }

    /**
     * The id is fixed at 1, and JobScheduler replaces a pending job that has the same id, so
     * scheduling a new reminder supersedes the old one. The reception number travels in the extras
     * so the job service and cancelRemindJob can tell which application it belongs to.
     */
    public JobInfo buildRemindJob(long delayMillis, String receptionNumber) {
        PersistableBundle receptionNumberBundle = new PersistableBundle();
        receptionNumberBundle.putString("jobScheduleReceptionNumberKey", receptionNumber);

        return new JobInfo.Builder(1,
                new ComponentName(ApplicationState.getAppContext(),
                        UserRemindNotificationAfterApplyIssueJobService.class))
                .setMinimumLatency(delayMillis)
                .setPersisted(true) // 端末再起動を跨いで永続化する
                .setExtras(receptionNumberBundle)
                .build();
    }

    /**
     * Cancels the pending id-1 job only when its extras hold this reception number; a job for
     * another number is left in place.
     */
    public void cancelRemindJob(String receptionNumber) {
        List<JobInfo> jobInfoList = jobScheduler.getAllPendingJobs();
        for (JobInfo job : jobInfoList) {
            if (job.getId() == 1) {
                if (receptionNumberMatcher.test(receptionNumber, job)) {
                    jobScheduler.cancel(job.getId());
                }
            }
        }
    }

    /**
     * Returns the reception number of the first record, in getRecords order, whose status is "2"
     * and which has no entry in the stored map. It returns null when no record qualifies, and
     * setRemindNotification treats null as "nothing to do".
     */
    public String findUnremindedTarget() {
        String pinString = sessionStore.getRemindTargetList();
        Map<String, Integer> map = remindStore.loadMap(pinString);
        for (CertIssueTargetStatus target : sessionStore.getAuthTokens()
                .getRecords()) {
            if (TextUtils.equals("2",
                    target.getCertIssuedReceptionStatus()) && !map.containsKey(target.getReceptionNumber())) {
                return target.getReceptionNumber();
            }
        }
        Logger.logDebug(TAG, "nothing remind target");
        return null;
    }

    /**
     * True when any pending job has id 1, whatever reception number it carries.
     */
    public boolean hasPendingRemindJob() {
        return jobScheduler.getAllPendingJobs().stream()
                .anyMatch(it -> it.getId() == 1);
    }

    /**
     * Drops every stored number whose record is missing from certList or whose status is no longer
     * "2". Each removal reloads the map from the store, so the removals add up: with stale keys A
     * and B, the string saved after A is the one B is removed from.
     */
    public void resetRemindSettings(CertificateStatusInfoList certList) {
        String pinString = sessionStore.getRemindTargetList();
        for (String key : remindStore.loadMap(pinString).keySet()) {
            if (certList.findRecord(key) == null || !TextUtils
                    .equals("2",
                            certList.findRecord(key).getCertIssuedReceptionStatus())) {
                String remindNumber = findRemindNumber(key);
                sessionStore.setRemindTargetList(remindNumber);
            }
        }
    }

    /**
     * Returns -1 when getIntervalDays gives -1. In that case it first calls setRemindNotification
     * with INITIALIZE for the next unreminded target. Otherwise the interval and the current time
     * go to computeMillisUntil, and its result is the job's minimum latency.
     */
    public long calculateRemindDelay(int reminderCount) {
        int index = timeCalculator.getIntervalDays(reminderCount);
        if (index == -1) {
            setRemindNotification(findUnremindedTarget(), RemindSetting.REMIND_SETTING_INITIALIZE);
            return -1L;
        }
        Calendar now = timeCalculator.now();
        return timeCalculator.computeMillisUntil(index, now);
    }

    /**
     * Also called from calculateRemindDelay on its -1 path, so this method can re-enter itself
     * once per exhausted target.
     */
    public void setRemindNotification(String receptionNumber, RemindSetting initialSetting) {
        // 引数のreceptionNumberはリマインダ対象が存在しない場合の考慮
        if (receptionNumber == null) {
            Logger.logDebug(TAG, "nothing remind target (receptionNumber == null)");
            return;
        }
        // With INITIALIZE, an existing id-1 job is kept as it is and the settings are not reset.
        // Settings are reset only when no reminder is pending.
        if (RemindSetting.REMIND_SETTING_INITIALIZE.equals(initialSetting)) {
            if (hasPendingRemindJob()) {
                Logger.logDebug(TAG,
                        "--- setRemindNotification end (Reminder notification job is already registered) ---");
                return;
            }
            sessionStore.resetSettings();
        }
        int remindCount = sessionStore.getCount();
        // The entry is saved before the delay is calculated. If the delay is -1,
        // findUnremindedTarget then skips this number: after A is stored, the restart picks the
        // next status-"2" record instead of A again.
        String newRemindMap = buildRemindNumber(receptionNumber, remindCount);
        sessionStore.setRemindTargetList(newRemindMap);
        Logger.logDebug(TAG, "remindCount = " + remindCount);
        long delayMillis = calculateRemindDelay(remindCount);
        if (delayMillis == -1L) {
            return;
        }
        JobInfo jobInfo = buildRemindJob(delayMillis, receptionNumber);
        // If schedule rejects the JobInfo with IllegalArgumentException, the stored settings are
        // reset and any pending job for this number is removed.
        try {
            jobScheduler.schedule(jobInfo);
        } catch (IllegalArgumentException e) {
            Logger.logInfo(TAG, "JobScheduler: schedule error");
            // リマインダ設定をクリアし、ジョブを削除
            sessionStore.resetSettings();
            cancelRemindJob(receptionNumber);
        }
    }

    /**
     * Chooses whether setRemindNotification may reset the stored settings before recording the
     * number, or must keep the current count.
     */
    public enum RemindSetting {
        REMIND_SETTING_INITIALIZE, // 初期化する
        REMIND_SETTING_NOT_INITIALIZE // 初期化しない
    }


}
