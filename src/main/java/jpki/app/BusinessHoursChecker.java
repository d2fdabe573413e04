/*
 * Decides whether a given moment falls outside 07:30–19:30 Tokyo time by comparing it with two
 * bounds set on the same day.
 */
package jpki.app;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 現在時刻が業務時間外であるかの判定機能を提供するクラス。
 */
public class BusinessHoursChecker {
    private final Calendar calendar;

    public BusinessHoursChecker(Calendar calendar) {
        this.calendar = calendar;
    }

    /**
     * 業務時間外チェック。
     *
     * @return true:業務時間外, false:業務時間内
     */
    public final boolean isOutsideBusinessHours() {
        // Changes the zone of the caller's own Calendar. The clones inherit that zone and date, so
        // the bounds are 07:30 and 19:30 Tokyo time on that day.
        calendar.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
        Calendar calendarEnd1 = (Calendar) calendar.clone();
        Calendar calendarBegin1 = (Calendar) calendar.clone();
        calendarEnd1.set(Calendar.HOUR_OF_DAY, 19);
        calendarEnd1.set(Calendar.MINUTE, 30);
        calendarEnd1.set(Calendar.SECOND, 00);
        calendarBegin1.set(Calendar.HOUR_OF_DAY, 7);
        calendarBegin1.set(Calendar.MINUTE, 30);
        calendarBegin1.set(Calendar.SECOND, 00);

        // 19:30:00 counts as outside and 07:30:00 as inside.
        return calendar.compareTo(calendarEnd1) >= 0 || calendar.compareTo(calendarBegin1) < 0;
    }
}
