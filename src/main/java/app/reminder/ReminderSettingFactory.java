/*
 * Wires SettingForRemindNotificationUsecase with the preferences repository singleton, a
 * DefaultReminderCalendar over a fresh default Calendar, a GsonMapStore on a new Gson, and the
 * system JobScheduler from the application context. Every call builds new calendar, store and Gson
 * objects.
 */
package app.reminder;

import android.app.job.JobScheduler;
import android.content.Context;

import com.google.gson.Gson;

import java.util.Calendar;

import jp.go.fentaro.jpki.data.repository.impl.PreferencesRepositoryImpl;
import jp.go.fentaro.jpki.usecase.m0101.remindsetting.SettingForRemindNotificationUsecase;
import jp.go.fentaro.mpa.domain.usecase.ApplicationState;

public class ReminderSettingFactory {
    public static SettingForRemindNotificationUsecase create() {
        return SettingForRemindNotificationUsecase.create(PreferencesRepositoryImpl.getInstance(), DefaultReminderCalendar.of(
                Calendar.getInstance()), GsonMapStore.create(new Gson()), (JobScheduler)ApplicationState.getAppContext().getSystemService(Context.JOB_SCHEDULER_SERVICE));
    }
}
