/*
 * Receives Firebase push messages and turns them into local notifications along two paths.
 * Messages without a notification payload go through the certificate-issue path, which reads texts
 * and flags from the data map and checks and updates the stored issue status. Messages with a
 * notification payload are shown as information notices that open EventControlActivity, and their
 * ids are recorded. Both paths post to the default channel, which onNewToken and
 * MpaBroadcastReceiver create through NotificationChannelHelper.
 */
package jp.go.fentaro.mpa.common.util;

import app.common.Logger;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Resources;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.cert.CertIssueTargetStatus;
import app.cert.CertificateStatusInfoList;
import app.cert.NotificationIdStore;

import app.issuance.usecase.CertificateIssueUsecase;

import app.reminder.ReminderSettingFactory;

import java.util.Locale;

import jp.go.fentaro.jpki.data.repository.impl.PreferencesRepositoryImpl;
import jp.go.fentaro.jpki.usecase.m0101.remindsetting.SettingForRemindNotificationUsecase;
import jp.go.fentaro.mpa.R;
import jp.go.fentaro.mpa.domain.usecase.ApplicationState;
import jp.go.fentaro.mpa.presentation.view.eventcontrol.EventControlActivity;

// Firebaseメッセージ処理支援
public class MpaFirebaseMessagingService extends FirebaseMessagingService {

    @SuppressLint("UnspecifiedImmutableFlag")
    private void sendJpkiNotification(RemoteMessage remoteMessage) {
        // The current time truncated to int serves as the notification id, its string tag and the
        // PendingIntent request code, so each notification gets a distinct slot.
        final int id = (int) System.currentTimeMillis();
        final NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Logger.logDebug("MpaFirebaseMsgService",
                "sendJpkiNotification receive remoteMessage.getData = " + remoteMessage.getData());
        String language;
        // Reads the system locale, not any locale override set inside the app; older versions use
        // the single locale field.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            language = Resources.getSystem().getConfiguration().getLocales().get(0).getLanguage();
        } else {
            language = Resources.getSystem().getConfiguration().locale.getLanguage();
        }
        String title = remoteMessage.getData().get("title");
        String body = remoteMessage.getData().get("body");
        // Only an English system language switches to the en_ keys; every other language keeps the
        // Japanese title and body.
        if (Locale.ENGLISH.getLanguage().equals(language)) {
            title = remoteMessage.getData().get("en_title");
            body = remoteMessage.getData().get("en_body");
        }
        PendingIntent contentIntent = null;
        String receptNum;
        // pushType "01" reports progress on a certificate issue request identified by its
        // reception number.
        if ("01".equals(remoteMessage.getData().get("pushType"))) {
            receptNum = remoteMessage.getData().get("digitalCertProcedureReceptNumber");

            CertificateStatusInfoList certificateStatusInfoList =
                    PreferencesRepositoryImpl.getInstance().getAuthTokens();

            CertIssueTargetStatus inquiry = certificateStatusInfoList.findRecord(receptNum);
            // A reception number with no stored record ends the method without posting a
            // notification.
            if (inquiry == null) {
                Logger.logDebug("MpaFirebaseMsgService",
                        "sendJpkiNotification stop because CertificateIssuedReceptionStatusInfoList is nothing");
                return;
            } else {
                ApplicationState mApplicationState = (ApplicationState) ApplicationState.getAppContext();
                int nStatusId = mApplicationState.getCurrentScreen();

                // While the user is on either of these two screens, no notification is posted.
                if (nStatusId == R.string.status_mjpki_s_a08 || nStatusId == R.string.status_mjpki_s_a09) {
                    Logger.logDebug("MpaFirebaseMsgService",
                            "sendJpkiNotification stop because current screen is MJPKI_S_A08 or MJPKI_S_A09");
                    return;
                }

                // Proceeds only when the stored reception status is "1"; any other value,
                // including null, ends the method.
                if (!TextUtils.equals(inquiry.getCertIssuedReceptionStatus(),
                          "1")) {
                    Logger.logDebug("MpaFirebaseMsgService",
                            "sendJpkiNotification stop because certIssuedReceptionStatus is " + inquiry.getCertIssuedReceptionStatus());
                    return;
                }

                String digitalCertProcedureStatus = remoteMessage.getData().get("digitalCertProcedureStatus");
                // Procedure status "01" or "02" sets the stored status to "2" and "03" or "04"
                // sets it to "9". Any other value leaves the record unchanged, so a later message
                // for the same number passes the "1" check again.
                if (TextUtils.equals("01", digitalCertProcedureStatus)
                        || TextUtils.equals("02", digitalCertProcedureStatus)) {
                    inquiry.setCertIssuedReceptionStatus("2");
                    certificateStatusInfoList.replaceRecord(
                            receptNum, inquiry);
                } else if (TextUtils.equals("03", digitalCertProcedureStatus)
                        || TextUtils.equals("04", digitalCertProcedureStatus)) {
                    inquiry.setCertIssuedReceptionStatus("9");
                    certificateStatusInfoList.replaceRecord(
                            receptNum, inquiry);
                }
                if (TextUtils.equals("01", digitalCertProcedureStatus)
                        || TextUtils.equals("02", digitalCertProcedureStatus)) {
                    // For statuses "01" and "02", resets the reminder for this reception number,
                    // and a non-null number gets a PendingIntent that opens the event control
                    // flow.
                    ReminderSettingFactory.create().setRemindNotification(receptNum, SettingForRemindNotificationUsecase.RemindSetting.REMIND_SETTING_INITIALIZE);
                    if(receptNum != null) {
                        contentIntent = CertificateIssueUsecase.createDefault().createEventControlPendingIntent(id, receptNum, this);
                    }
                } else {
                    // Other statuses get a content intent built from an empty Intent with no
                    // target component.
                    Intent dummyIntent = new Intent();
                    contentIntent = PendingIntent.getActivity(this, id, dummyIntent,
                            PendingIntent.FLAG_IMMUTABLE |
                                    PendingIntent.FLAG_ONE_SHOT);
                }
            }
        }

        // Push types "02" to "06" also get the empty-Intent content intent; any other type leaves
        // contentIntent null, and the notification then has no tap action.
        if ("02".equals(remoteMessage.getData().get("pushType")) ||
                "03".equals(remoteMessage.getData().get("pushType")) ||
                "04".equals(remoteMessage.getData().get("pushType")) ||
                "05".equals(remoteMessage.getData().get("pushType")) ||
                "06".equals(remoteMessage.getData().get("pushType"))) {
            Intent dummyIntent = new Intent();
            contentIntent = PendingIntent.getActivity(this, id, dummyIntent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ONE_SHOT);
        }

        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // High priority matches the IMPORTANCE_HIGH channel for versions without channels, and
        // auto-cancel removes the notification once it is tapped.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this,
                        getString(R.string.default_notification_channel_id))
                        .setSmallIcon(R.drawable.ic_notification)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setContentTitle(title)
                        .setContentText(body)
                        .setAutoCancel(true)
                        .setSound(notificationSound);

        if(contentIntent != null) {
            notificationBuilder.setContentIntent(contentIntent);
        }

        String pushType = remoteMessage.getData().get("pushType");
        String digitalCertProcedureStatus = remoteMessage.getData().get("digitalCertProcedureStatus");
        // Only pushType "01" with status "01" or "02" gets the extra action button, and it fires
        // the same PendingIntent as tapping the notification.
        if (("01".equals(pushType) && "01".equals(digitalCertProcedureStatus)) ||
                ("01".equals(pushType) && "02".equals(digitalCertProcedureStatus))) {
            if (contentIntent != null) {
                notificationBuilder.addAction(
                        0, getString(R.string.common_const_label_send_data), contentIntent);
            }
        }

        Notification notification = notificationBuilder.build();
        Logger.logDebug("MpaFirebaseMsgService",
                "sendJpkiNotification send notification = " + notification.extras);
        // The tag is the same number as the id in string form.
        mNotificationManager.notify(String.valueOf(id),id, notification);
    }

    private void sendInformationNotification(RemoteMessage remoteMessage) {

        final NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // A null message, a missing notification payload or a missing manager means nothing is
        // shown.
        if (remoteMessage != null
                && remoteMessage.getNotification() != null
                && mNotificationManager != null) {
            //　Push通信でのイベント制御画面の表示

            Intent intent = new Intent(this, EventControlActivity.class);
            // CLEAR_TOP brings an existing EventControlActivity instance forward and removes
            // activities above it, instead of stacking another copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Extra keys are string resource values, and each data map entry under that same key
            // is passed through, or null when absent.
            String entFunctionId = getString(R.string.informationnotice_const_title_informationnotice);
            intent.putExtra(entFunctionId, remoteMessage.getData().get(entFunctionId));
            String informationId = getString(R.string.eventcontrol_const_title_information_id);
            intent.putExtra(informationId, remoteMessage.getData().get(informationId));

            // The full millisecond value is the tag and the stored id, while its int truncation is
            // used as the numeric id and the request code.
            final long id = System.currentTimeMillis();
            PendingIntent contentIntent = PendingIntent.getActivity(
                    this, (int) id, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ONE_SHOT);

            Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(this, getString(R.string.default_notification_channel_id))
                            .setSmallIcon(R.drawable.ic_notification)
                            .setPriority(NotificationCompat.PRIORITY_HIGH)
                            .setContentTitle(remoteMessage.getNotification().getTitle())
                            .setContentText(remoteMessage.getNotification().getBody())
                            .setAutoCancel(true)
                            .setSound(notificationSound)
                            .setContentIntent(contentIntent);

            mNotificationManager.notify(String.valueOf(id), (int) id, notificationBuilder.build());


            // Saves the notification id in the portal message id list when that list is available;
            // otherwise it is not recorded.
            NotificationIdStore notificationIdStore =
                    PreferencesRepositoryImpl.getInstance().getPortalMessageIdList();
            if (notificationIdStore != null) {
                // 通知IDを保存する
                notificationIdStore.add(id);
            }
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // The presence of a notification payload alone decides between the two paths.
        if (remoteMessage.getNotification() == null) {
            Logger.logDebug("MpaFirebaseMsgService",
                    "receive push. interfaceId = MJPKI-IB-A01");
            sendJpkiNotification(remoteMessage);
        } else {
            Logger.logDebug("MpaFirebaseMsgService",
                    "receive push. interfaceId = MPA-IB-A12");
            sendInformationNotification(remoteMessage);
        }
    }

    @Override
    public void onNewToken(String s) {
        // トークンが更新されたタイミングでJPKIマルチプラットフォームの通知チャンネル設定を行う
        NotificationChannelHelper.createChannel(this,
                                         getString(R.string.default_notification_channel_id),
                                         getString(R.string.default_notification_channel_name));

    }

}
