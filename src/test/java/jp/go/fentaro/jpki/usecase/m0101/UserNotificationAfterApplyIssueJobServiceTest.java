package jp.go.fentaro.jpki.usecase.m0101;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.felicanetworks.semc.SemClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBroadcastPendingResult;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import app.cert.CertIssueTargetStatus;
import app.issuance.usecase.CertificateIssueUsecase;
import app.reminder.ReminderSettingFactory;
import jp.go.fentaro.jpki.constants.IssueTargetType;
import jp.go.fentaro.jpki.constants.ReceptionType;
import jp.go.fentaro.jpki.data.repository.impl.PreferencesRepositoryImpl;
import jp.go.fentaro.jpki.usecase.m0101.remindsetting.SettingForRemindNotificationUsecase;
import jp.go.fentaro.mpa.R;
import jp.go.fentaro.stubs.se.SecureElement;
import jp.go.fentaro.stubs.sptsm.SpTsmServer;

/**
 * The status poll the app schedules after an issue application runs from the job scheduler,
 * asks the SP-TSM, and tells the user with a notification once the issuer has made the certificates.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ja-rJP")
public class UserNotificationAfterApplyIssueJobServiceTest {

    @After
    public void tearDown() {
        SpTsmServer.stop();
    }

    @Test
    public void scheduledPollPostsNotification() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SecureElement.reset();
        // Both stubs are reset before the server takes the application, so the element id passed
        // to it comes from a fresh element.
        SemClient.reset();
        SpTsmServer server = SpTsmServer.start();
        // the application made earlier: the SP-TSM holds it, the app keeps its reception number
        String number = server.takeApplication(SecureElement.get().getSeid(), "3");
        CertIssueTargetStatus pending = new CertIssueTargetStatus(number);
        // The wait loop below runs while the stored status is still "1", and the test ends by
        // expecting "2".
        pending.setCertIssuedReceptionStatus("1");
        pending.setReceptionType(ReceptionType.ISSUE);
        pending.setIssueTargetType(IssueTargetType.BOTH);
        // The poll job and the status helper both find this record by its reception number, so it
        // must be stored before the job starts.
        PreferencesRepositoryImpl.getInstance().getAuthTokens().add(pending);
        server.setPollsUntilIssued(1);

        CertificateIssueUsecase.createDefault().scheduleUserNotification(number, new Date());
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The poll is scheduled under id 0; the reminder test cancels and reads that same id to
        // see whether the poll was rescheduled.
        JobInfo job = scheduler.getPendingJob(0);
        assertEquals(UserNotificationAfterApplyIssueJobService.class.getName(), job.getService().getClassName());

        // the scheduler starts the job when it is due
        Robolectric.setupService(UserNotificationAfterApplyIssueJobService.class).onStartJob(params(job));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The loop gives up after 15 seconds, and the asserts below then report whatever state was
        // reached.
        long end = System.currentTimeMillis() + 15000;
        // The loop waits for both the notification and the status change, because the test does
        // not rely on either one happening first.
        while ((shadowOf(manager).getAllNotifications().isEmpty() || "1".equals(status(number)))
                && System.currentTimeMillis() < end) {
            // Idling runs the callbacks the job posted to the main thread, and the sleep gives the
            // job's background work time between passes.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(server.getCalls().contains("issue/status"));
        // If no notification was posted before the deadline, get(0) throws instead of the assert
        // failing.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.notification_title_issue_ready), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("2", status(number));
    }

    /** The parameters the job scheduler hands a due job. */
    public static JobParameters params(JobInfo job) {
        // JobParameters has no public constructor, so reflection calls it with exactly these
        // thirteen parameter types. A platform whose constructor has a different signature makes
        // this call throw. Only the job id and the extras carry values, which lets the service
        // read the reception number stored when the job was scheduled.
        return ReflectionHelpers.callConstructor(JobParameters.class,
                ClassParameter.from(android.os.IBinder.class, null), ClassParameter.from(String.class, null),
                ClassParameter.from(int.class, job.getId()), ClassParameter.from(android.os.PersistableBundle.class, job.getExtras()),
                ClassParameter.from(android.os.Bundle.class, null), ClassParameter.from(android.content.ClipData.class, null),
                ClassParameter.from(int.class, 0), ClassParameter.from(boolean.class, false),
                ClassParameter.from(boolean.class, false), ClassParameter.from(boolean.class, false),
                ClassParameter.from(android.net.Uri[].class, null), ClassParameter.from(String[].class, null),
                ClassParameter.from(android.net.Network.class, null));
    }

    /**
     * Reminders: the reminder the app schedules for a ready certificate posts its notification, and
     * the broadcast the app sends when the scheduler refuses a poll schedules the poll again.
     */
    @Test
    public void scheduledReminderPostsNotificationAndBroadcastReschedulesPoll() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        CertIssueTargetStatus ready = new CertIssueTargetStatus("R0001");
        ready.setCertIssuedReceptionStatus("2");
        ready.setReceptionType(ReceptionType.ISSUE);
        ready.setIssueTargetType(IssueTargetType.BOTH);
        // This record is stored at status "2", unlike the pending record in the poll test.
        PreferencesRepositoryImpl.getInstance().getAuthTokens().add(ready);

        ReminderSettingFactory.create().setRemindNotification("R0001",
                SettingForRemindNotificationUsecase.RemindSetting.REMIND_SETTING_INITIALIZE);
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The reminder uses id 1, so it does not replace a poll job held under id 0.
        JobInfo remind = scheduler.getPendingJob(1);
        assertEquals(UserRemindNotificationAfterApplyIssueJobService.class.getName(), remind.getService().getClassName());
        UserRemindNotificationAfterApplyIssueJobService remindJob = Robolectric.setupService(UserRemindNotificationAfterApplyIssueJobService.class);
        // the job stays running until its reminder is out, then says it is finished
        assertTrue(remindJob.onStartJob(params(remind)));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        long end = System.currentTimeMillis() + 10000;
        // The loop waits until the notification is out and the job has reported that it is
        // finished, or until 10 seconds have passed.
        while ((shadowOf(manager).getAllNotifications().isEmpty() || !shadowOf(remindJob).getIsJobFinished()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.notification_title_issue_remind), notification.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(shadowOf(remindJob).getIsJobFinished());

        // Cancelling id 0 first means any job found there afterwards was scheduled by the
        // broadcast.
        scheduler.cancel(0);
        // The broadcast is delivered through the main looper, which is why the loop below idles it
        // while waiting for job 0.
        CertificateIssueUsecase.createDefault().createNotificationPendingIntent("R0001").send();
        end = System.currentTimeMillis() + 10000;
        while (scheduler.getPendingJob(0) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        JobInfo poll = scheduler.getPendingJob(0);
        assertEquals(UserNotificationAfterApplyIssueJobService.class.getName(), poll.getService().getClassName());
        // The rescheduled poll carries the reception number under the same extras key that params
        // passes on to the service.
        assertEquals("R0001", poll.getExtras().getString("jobScheduleReceptionNumberKey"));

        // the receiver holds its broadcast until the poll is scheduled
        scheduler.cancel(0);
        // The receiver is built directly rather than by the system, so it is handed a pending
        // result made through the shadow. The shadow's future completes when that result is
        // finished.
        BroadcastReceiver.PendingResult held = ReflectionHelpers.callStaticMethod(ShadowBroadcastPendingResult.class, "create",
                ClassParameter.from(int.class, 0), ClassParameter.from(String.class, null),
                ClassParameter.from(android.os.Bundle.class, null), ClassParameter.from(boolean.class, false));
        BroadcastReceiver receiver = new UserNotificationAfterApplyIssueBroadcastReceiver();
        receiver.setPendingResult(held);
        receiver.onReceive(app, new Intent().putExtra("digitalCertProcedureReceptNumber", "R0001"));
        // Blocks for up to 10 seconds until the receiver finishes its held result, and throws a
        // TimeoutException if it does not. The job is checked only after this returns.
        Shadow.<ShadowBroadcastPendingResult>extract(held).getFuture().get(10, TimeUnit.SECONDS);
        assertEquals(UserNotificationAfterApplyIssueJobService.class.getName(), scheduler.getPendingJob(0).getService().getClassName());
    }

    private static String status(String number) {
        // Reads the stored record back by reception number, so the assertions see the status the
        // job wrote.
        return PreferencesRepositoryImpl.getInstance().getAuthTokens().findRecord(number).getCertIssuedReceptionStatus();
    }
}
