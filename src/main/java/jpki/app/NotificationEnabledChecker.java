/*
 * Reports whether the user allows this app to show notifications, using the platform API or the
 * compat API depending on the Android version.
 */
package jpki.app;

import android.app.NotificationManager;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;
import jp.go.fentaro.mpa.domain.usecase.ApplicationState;

/**
 * mpaアプリの通知許可状態チェック機能を提供するクラス。
 */
public class NotificationEnabledChecker {

    /**
     * mpaに対する通知許可状態を取得する。
     *
     * @return 許可されていればtrue
     */
    public boolean areNotificationsEnabled() {
        // From API 24 the platform manager answers directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NotificationManager notificationManager = ApplicationState.getAppContext().getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                return notificationManager.areNotificationsEnabled();
            } else {
                // getSystemService returned null, which is reported as not enabled.
                return false;
            }
        } else {
            // N未満では互換ライブラリで判定する
            return NotificationManagerCompat.from(ApplicationState.getAppContext().getApplicationContext()).areNotificationsEnabled();
        }
    }
}
