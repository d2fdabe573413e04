/*
 * On a system locale change, re-creates the default notification channel so that its displayed
 * name follows the new language. It works only on Android O and later, where notification channels
 * exist. The chosen language is English when the first default locale is English and Japanese in
 * every other case; a context built with that locale supplies the channel id and name strings to
 * NotificationChannelHelper.
 */
package jp.go.fentaro.mpa.common.util;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

import jp.go.fentaro.mpa.R;

public class MpaBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Every other broadcast is ignored.
        if (Intent.ACTION_LOCALE_CHANGED.equals(intent.getAction())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager mNotificationManager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Without a notification manager, nothing is updated.
                if (mNotificationManager != null) {
                    Resources res = context.getResources();
                    Configuration conf = res.getConfiguration();
                    // Only English is kept; any other language, for example French, falls back to
                    // the Japan locale.
                    if (LocaleList.getDefault().get(0).getLanguage().equals(Locale.ENGLISH.getLanguage())) {
                        conf.setLocale(Locale.ENGLISH);
                    } else {
                        conf.setLocale(Locale.JAPAN);
                    }

                    // 変更した設定を反映
                    Context changedContext = context.createConfigurationContext(conf);

                    // Calling createNotificationChannel with an id that already exists updates
                    // that channel's name, so this relabels the existing channel instead of adding
                    // a second one.
                    NotificationChannelHelper.createChannel(changedContext,
                            changedContext.getString(R.string.default_notification_channel_id),
                            changedContext.getString(R.string.default_notification_channel_name));
                }
            }
        }
    }
}
