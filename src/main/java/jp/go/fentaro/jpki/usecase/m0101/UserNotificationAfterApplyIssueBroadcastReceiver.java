/*
 * Schedules a later user notification for the reception number carried in a broadcast. onReceive
 * moves the work to a pool thread under goAsync. sendReceptNotification asks
 * CertificateIssueUsecase to schedule the notification, using the delay from DeviceSecurityUtil.
 * pendingResult.finish is called once scheduling has returned.
 */
package jp.go.fentaro.jpki.usecase.m0101;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.issuance.usecase.CertificateIssueUsecase;

import java.util.concurrent.Executors;

import app.security.DeviceSecurityUtil;

public class UserNotificationAfterApplyIssueBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // A new pool is created on every broadcast; the broadcast is held until the task is done.
        final PendingResult pendingResult = goAsync();
        Executors.newCachedThreadPool().submit(() -> {
            sendReceptNotification(intent);
            pendingResult.finish();
        });
    }

    /**
     * The reception number comes from the "digitalCertProcedureReceptNumber" extra, and
     * getStringExtra gives null when that extra is absent.
     */
    private static void sendReceptNotification(final Intent intent) {
        CertificateIssueUsecase certIssueUsecase = CertificateIssueUsecase.createDefault();
        certIssueUsecase.scheduleUserNotification(intent.getStringExtra("digitalCertProcedureReceptNumber"), DeviceSecurityUtil.getScheduleDelay());
    }
}
