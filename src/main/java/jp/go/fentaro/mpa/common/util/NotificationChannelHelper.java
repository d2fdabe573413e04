/*
 * Creates a notification channel with high importance, and does so only on Android O and later.
 * Both MpaFirebaseMessagingService and MpaBroadcastReceiver call it with the default channel id
 * and name.
 */
package jp.go.fentaro.mpa.common.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

class NotificationChannelHelper {

    static void createChannel(Context context, String id, String name) {
        // Below Android O notification channels do not exist, and the call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            if (mNotificationManager != null) {
                String channelId = id;
                String channelName = name;
                // High importance matches the PRIORITY_HIGH set on the notification builders,
                // which older versions use instead of channels.
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
                mNotificationManager.createNotificationChannel(notificationChannel);
            }
        }
    }
}
