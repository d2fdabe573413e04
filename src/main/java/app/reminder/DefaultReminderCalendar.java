package app.reminder;

import app.security.DeviceSecurityUtil;

import java.util.Calendar;

public class DefaultReminderCalendar implements ReminderCalendar {
    private final Calendar calendar;

    private DefaultReminderCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    public static DefaultReminderCalendar of(Calendar calendar) {
        return new DefaultReminderCalendar(calendar);
    }

    public Calendar now() {
        // Resets the held calendar to the current date, which computeMillisUntil measures from. A
        // copy is returned so callers can change it freely.
        this.calendar.setTime(DeviceSecurityUtil.currentDate());
        return (Calendar)this.calendar.clone();
    }

    // Maps a reminder setting to its interval in days; -1 for an unknown setting.
    public int getIntervalDays(int setting) {
        // Setting 1 gives 2 days, 2 gives 5, and 3 or 4 give 7.
        if (setting != 1)
            if (setting != 2)
                if (setting != 3 && setting != 4)
                    return -1;
                else
                    return 7;
        else
            return 5;
        return 2;
    }

    // Milliseconds from the last now() to noon of the day the given number of days ahead.
    public long computeMillisUntil(int intervalDays, Calendar calendar) {
        // Fields 5, 11, 12 and 13 are DAY_OF_MONTH, HOUR_OF_DAY, MINUTE and SECOND. Milliseconds
        // are kept, and the argument is changed in place. For example, from 18:00 with 2 days the
        // result is 42 hours.
        calendar.add(5, intervalDays);
        calendar.set(11, 12);
        calendar.set(12, 0);
        calendar.set(13, 0);
        return calendar.getTimeInMillis() - this.calendar.getTimeInMillis();
    }
}
