/*
 * Clock, setting-to-days mapping and millisecond-delay arithmetic for reminder scheduling.
 */
package app.reminder;

import java.util.Calendar;

public interface ReminderCalendar {
    long computeMillisUntil(int days, Calendar calendar);

    int getIntervalDays(int setting);

    Calendar now();
}
