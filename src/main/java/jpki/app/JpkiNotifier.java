/*
 * Posts a local notification. Each instance holds one notification's id, title, text and optional
 * intents, fixed at construction, along with shared settings: status icon, default notification
 * sound, high priority, auto-cancel and a channel id taken from a string resource. send posts the
 * notification as is, and sendWithActionButton also adds a button when an action intent was given.
 * Both read the application context from ApplicationState.
 */
package jpki.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;

import app.common.Logger;
import androidx.core.app.NotificationCompat;
import jp.go.fentaro.mpa.R;
import jp.go.fentaro.mpa.domain.usecase.ApplicationState;

/**
 * 通知を送信するクラス。
 */
public class JpkiNotifier {
    private final String channelId;
    private final int smallIcon;
    private final Uri soundUri;

    private final int priority;
    private final boolean autoCancel;

    private final int notificationId;
    private final String title;
    private final String text;
    private final PendingIntent contentIntent;
    /**
     * Only the five-argument constructor sets this. Otherwise it stays null and
     * sendWithActionButton adds no button.
     */
    private PendingIntent actionIntent;

    public JpkiNotifier(int notificationId, String title, String text, PendingIntent contentIntent) {
        this.notificationId = notificationId;
        this.title = title;
        this.text = text;
        this.contentIntent = contentIntent;

        smallIcon = R.drawable.ic_status_notification;
        soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        priority = NotificationCompat.PRIORITY_HIGH;
        autoCancel = true;
        // The channel id is resolved here rather than at send time, so construction already needs
        // the application context.
        channelId = ApplicationState.getAppContext().getString(R.string.notification_channel_id);
    }

    public JpkiNotifier(int notificationId, String title, String text, PendingIntent contentIntent, PendingIntent actionIntent) {
        this(notificationId, title, text, contentIntent);
        this.actionIntent = actionIntent;
    }

    public void send() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(ApplicationState.getAppContext(), channelId)
                .setSmallIcon(smallIcon)
                .setPriority(priority)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(autoCancel)
                .setSound(soundUri);

        // A null content intent is simply left off the builder.
        if (contentIntent != null) {
            builder.setContentIntent(contentIntent);
        }

        NotificationManager notificationManager = (NotificationManager) ApplicationState.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = builder.build();

        Logger.logDebug("MPA", "JpkiNotifier send notification = " + notification.extras);
        // Uses the id both as the string tag and as the numeric id. Posting again with the same id
        // replaces the earlier notification, and NotificationCanceller cancels with the same tag
        // and id pair.
        notificationManager.notify(String.valueOf(notificationId), notificationId, notification);
    }

    public void sendWithActionButton() {
        Context ctx = ApplicationState.getAppContext();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, channelId)
                .setSmallIcon(smallIcon)
                .setPriority(priority)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(autoCancel)
                .setSound(soundUri);

        if (contentIntent != null) {
            builder.setContentIntent(contentIntent);
        }
        if (actionIntent != null) {
            // Uses icon 0 and a label from string resources; send ignores actionIntent entirely.
            builder.addAction(0, ctx.getString(R.string.notification_action_off_button_text), actionIntent);
        }

        NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = builder.build();

        Logger.logDebug("MPA", "JpkiNotifier send notification with actionButton= " + notification.extras);
        notificationManager.notify(String.valueOf(notificationId), notificationId, notification);
    }
}
