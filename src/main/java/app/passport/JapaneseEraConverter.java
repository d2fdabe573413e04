/*
 * Turns an eight-character Gregorian birthday string, together with the Pattern already chosen for
 * it, into a Japanese-calendar string of era year, month and day, or into a callback error.
 * convert parses the digits into a map of integers, with the month stored zero-based and
 * non-numeric parts replaced by defaults. It then switches on the pattern. Real dates are
 * formatted in full with ICU's Japanese calendar. Unknown or special month and day patterns format
 * only the era year, or the era year and month, and append fixed codes such as "00" or "99".
 * Unknown-year and error patterns call onUnknownYear or onError instead of onResult.
 */
package app.passport;

import com.ibm.icu.text.DateFormat;
import com.ibm.icu.text.SimpleDateFormat;
import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.GregorianCalendar;
import com.ibm.icu.util.ULocale;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.converter.EraConverter;
import app.common.Logger;
import jp.go.fentaro.passport.constants.BirthdayConst;
import jp.go.fentaro.passport.constants.BirthdayConst.Pattern;
import jp.go.fentaro.passport.errortype.ReferenceNumberBInputViewErrorType;
import app.util.StringUtils;

public class JapaneseEraConverter implements EraConverter {
    /**
     * DEFAULT_YEAR and DEFAULT_DAY both alias ONE. ZERO doubles as January, because Calendar
     * months are zero-based.
     */
    private static final Integer ONE = 1;
    private static final Integer DEFAULT_YEAR = ONE;
    private static final Integer ZERO = 0;
    private static final Integer DEFAULT_DAY = DEFAULT_YEAR;

    private CharSequence joinDateParts(String year, String month, String day) {
        // Concatenates with no separators, e.g. "02", "04", "01" gives "020401".
        return new StringBuilder()
                .append(year)
                .append(month)
                .append(day);
    }

    private DateFormat createJapaneseFormat(String pattern, Calendar calendar) {
        // The calendar=japanese keyword makes "yy" print the year within the era rather than the
        // Gregorian year. The time zone is copied from the calendar so the formatted Date falls on
        // the calendar's own day.
        ULocale locale = new ULocale("ja", "JP").setKeywordValue("calendar", "japanese");
        DateFormat format = new SimpleDateFormat(pattern, locale);
        format.setTimeZone(calendar.getTimeZone());

        return format;
    }

    private String formatTwoDigits(Integer number) {
        // Zero-pads to two digits, e.g. 4 gives "04". Values of 100 or more keep all their digits.
        return String.format(new Locale("ja", "JP"), "%02d", number);
    }

    private void parseDate(
            String birthday,
            Map<BirthdayConst.Key,Integer> params) {

        // Input shorter than eight characters throws StringIndexOutOfBoundsException here. convert
        // only logs it, leaving the map partly or fully empty.
        String rawYear  = birthday.substring(0, 4);
        String rawMonth = birthday.substring(4, 6);
        String rawDay   = birthday.substring(6, 8);

        // A non-integer year becomes 1, a non-integer month becomes 0 (January), and a non-integer
        // day becomes 1.
        params.put(BirthdayConst.Key.YEAR, StringUtils.isInteger(rawYear)
                ? Integer.parseInt(rawYear)
                : DEFAULT_YEAR);

        // Month is stored zero-based for Calendar, e.g. "04" gives 3 and "00" gives -1.
        params.put(BirthdayConst.Key.MONTH, StringUtils.isInteger(rawMonth)
                ? Integer.parseInt(rawMonth) - ONE
                : ZERO);

        params.put(BirthdayConst.Key.DAY, StringUtils.isInteger(rawDay)
                ? Integer.parseInt(rawDay)
                : DEFAULT_DAY);
    }

    private String formatYyMmDd(Map<BirthdayConst.Key,Integer> params) {
        // Example: "19900401" gives 1990, 3, 1, which formats as Heisei 2 and so as "020401".
        Calendar calendar = new GregorianCalendar(
                params.get(BirthdayConst.Key.YEAR),
                params.get(BirthdayConst.Key.MONTH),
                params.get(BirthdayConst.Key.DAY));

        return createJapaneseFormat("yyMMdd", calendar).format(calendar.getTime());
    }

    private String formatYearWithFixedDate(
            Map<BirthdayConst.Key,Integer> params,
            String month,
            String day) {

        // Uses 1 January of the year, so a year in which the era changes takes the earlier era's
        // year. For example, 2019 with "00", "00" gives "310000".
        Calendar calendar = new GregorianCalendar(
                params.get(BirthdayConst.Key.YEAR),
                ZERO,
                DEFAULT_DAY);

        DateFormat format = createJapaneseFormat("yy",calendar);

        return joinDateParts(
                format.format(calendar.getTime()),
                month,
                day).toString();
    }

    public String formatYearMonth(Map<BirthdayConst.Key,Integer> params, String day) {
        // Uses the first day of the stored month, so the era follows that month. For example, 2019
        // with month index 4 (May) falls in Reiwa 1, and the day "00" gives "010500".
        Calendar calendar = new GregorianCalendar(
                params.get(BirthdayConst.Key.YEAR),
                params.get(BirthdayConst.Key.MONTH),
                DEFAULT_DAY);

        DateFormat year = createJapaneseFormat("yy",calendar);
        DateFormat month = createJapaneseFormat("MM",calendar);

        return joinDateParts(
                year.format(calendar.getTime()),
                month.format(calendar.getTime()),
                day
        ).toString();
    }

    private String formatNoExistDate(Map<BirthdayConst.Key,Integer> params) {
        // The era year comes from 1 January, while month and day are written back exactly as
        // given, with the month re-incremented. For example, "19900230" gives "020230".
        Calendar calendar = new GregorianCalendar(
                params.get(BirthdayConst.Key.YEAR),
                ZERO,
                DEFAULT_DAY);

        DateFormat format = createJapaneseFormat("yy",calendar);

        String month = formatTwoDigits(params.get(BirthdayConst.Key.MONTH) + ONE);
        String day = formatTwoDigits(params.get((BirthdayConst.Key.DAY)));

        return joinDateParts(
                format.format(calendar.getTime()),
                month,
                day).toString();
    }

    @Override
    public void convert(String birthday, Pattern pattern, Callback callback) {
        Map<BirthdayConst.Key,Integer> params = new HashMap<>();
        try {
            // A parse failure is only logged, and the switch still runs. Branches that only call
            // onUnknownYear or onError never read the map.
            parseDate(birthday, params);
        }
        catch (RuntimeException e) {
            Logger.logVerbose("JapaneseEraConverterImpl", e.getMessage());
        }

        // There is no default branch, so a Pattern value not listed here produces no callback at
        // all.
        switch (pattern) {
            case PATTERN_VALID_DATE: {
                callback.onResult(formatYyMmDd(params));
                break;
            }
            case PATTERN_UNKNOWN_YEAR_DATE: {
                callback.onUnknownYear();
                break;
            }
            case PATTERN_UNKNOWN_ERA_DATE: {
                callback.onError(ReferenceNumberBInputViewErrorType.JAPANESE_ERA_NAME_UNKNOWN_ERROR);
                break;
            }
            case PATTERN_UNKNOWN_MONTH_DATE: {
                // Month and day both unknown, e.g. "20190000" gives "310000".
                callback.onResult(formatYearWithFixedDate(params, "00", "00"));
                break;
            }
            case PATTERN_SPECIFIED_MONTH_DATE: {
                // The special-month case writes "99" as the month and "00" as the day after the
                // era year.
                callback.onResult(formatYearWithFixedDate(params, "99", "00"));
                break;
            }
            case PATTERN_UNKNOWN_DAY_DATE: {
                callback.onResult(formatYearMonth(params, "00"));
                break;
            }
            case PATTERN_SPECIFIED_DAY_DATE: {
                // The special-day case keeps the era year and month and writes "99" as the day.
                callback.onResult(formatYearMonth(params, "99"));
                break;
            }
            case PATTERN_NO_EXIST_DATE: {
                callback.onResult(formatNoExistDate(params));
                break;
            }
            case PATTERN_UNEXPECTED_DATE: {
                callback.onError(ReferenceNumberBInputViewErrorType.BIRTHDAY_MAPPING_FAILURE_ERROR);
                break;
            }
            case PATTERN_ERROR_DATE: {
                callback.onError(ReferenceNumberBInputViewErrorType.OTHER_ERROR);
                break;
            }
        }
    }
}
