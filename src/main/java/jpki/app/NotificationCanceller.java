/*
 * Cancels a notification that was posted with its id as both the tag and the number.
 */
package jpki.app;

import android.app.NotificationManager;

import jp.go.fentaro.mpa.domain.usecase.ApplicationState;

/**
 * 通知キャンセル機能を提供するクラス。
 */
public class NotificationCanceller {

    public int cancelNotification(int notificationId) {
        // Zero means no notification: nothing is cancelled and 0 is returned. Any other id is
        // cancelled and returned.
        if(notificationId == 0) {
            return 0;
        }

        NotificationManager notificationManager = ApplicationState.getAppContext().getSystemService(NotificationManager.class);
        notificationManager.cancel(String.valueOf(notificationId), notificationId);

        return notificationId;
    }
}
