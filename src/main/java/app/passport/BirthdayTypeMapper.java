/*
 * Classifies a birthday string of four year, two month and two day characters into a
 * BirthdayConst.Pattern and hands it to the callback. mapBirthday splits the string into a map
 * that lives for one call. It reports PATTERN_VALID_DATE when strict ICU parsing succeeds and the
 * year is in range, and PATTERN_UNEXPECTED_DATE for an out-of-range year. Every other input goes
 * through determinePattern's ordered checks for unknown or special year, month and day codes. A
 * null input, one failing the length check, or any runtime failure yields PATTERN_ERROR_DATE.
 */
package app.passport;

import com.ibm.icu.text.DateFormat;
import com.ibm.icu.text.SimpleDateFormat;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.converter.BirthdayMapper;
import app.common.Logger;
import jp.go.fentaro.passport.constants.BirthdayConst;
import jp.go.fentaro.passport.constants.BirthdayConst.Pattern;
import app.util.StringUtils;

public class BirthdayTypeMapper implements BirthdayMapper {

    /**
     * Builds the slash-separated form that the "yyyy/MM/dd" format in isValidDate expects, e.g.
     * "1990", "04", "01" gives "1990/04/01".
     */
    private CharSequence joinBirthday(String valueOfYear, String valueOfMonth, String valueOfDay) {
        return new StringBuilder()
                .append(valueOfYear)
                .append("/")
                .append(valueOfMonth)
                .append("/")
                .append(valueOfDay);
    }

    /* 不明元号 */
    private boolean isUnknownEra(Map<BirthdayConst.Key,String> params) {
        // True when the raw year string is one of SPECIFIED_YEARS; determinePattern checks the
        // "0000" year before this.
        return BirthdayConst.SPECIFIED_YEARS.contains(
                params.get(BirthdayConst.Key.YEAR));
    }

    private boolean hasNumericMonthAndDay(Map<BirthdayConst.Key,String> params) {
        // The alternation accepts any two digits from "00" to "99". Because it runs last in
        // determinePattern, after strict parsing has failed, a date such as month "02" with day
        // "30" lands here as PATTERN_NO_EXIST_DATE.
        return params.get(BirthdayConst.Key.MONTH).matches("0[1-9]|[0-9][0-9]")
                && params.get(BirthdayConst.Key.DAY).matches("0[1-9]|[0-9][0-9]");
    }

    private boolean isSpecifiedDay(Map<BirthdayConst.Key, String> params) {
        String valueOfMonth = params.get(BirthdayConst.Key.MONTH);
        String valueOfDay = params.get(BirthdayConst.Key.DAY);

        // The month must be a real month 01–12, and the day field must hold one of the
        // ERA_CODES_LIMITED codes rather than a number.
        return valueOfMonth.matches("0[1-9]|1[0-2]")
                && BirthdayConst.ERA_CODES_LIMITED.contains(valueOfDay);
    }

    private boolean isSpecifiedMonth(Map<BirthdayConst.Key,String> params) {
        // determinePattern tests this before the day-based checks, so a month code here wins
        // whatever the day field holds.
        return BirthdayConst.ERA_CODES_ALL.contains(
                params.get(BirthdayConst.Key.MONTH));
    }
    /* 不明Day */
    private boolean isUnknownDay(Map<BirthdayConst.Key,String> params) {
        String valueOfMonth = params.get(BirthdayConst.Key.MONTH);
        String valueOfDay = params.get(BirthdayConst.Key.DAY);

        // A real month with day "00", e.g. "19900400".
        return valueOfMonth.matches("0[1-9]|1[0-2]")
                && "00".equals(valueOfDay);
    }
    /* 不明MonthとDay */
    private boolean isUnknownMonthAndDay(Map<BirthdayConst.Key,String> params) {

        // Both fields "00", e.g. "19900000". isUnknownDay cannot match this input anyway, because
        // it needs a month of 01–12.
        return isUnknownMonthOnly(params)
                && isUnknownDayOnly(params);
    }
    /* 不明年のデータ */
    private boolean isUnknownYear(Map<BirthdayConst.Key,String> params) {
        // Tested first in determinePattern. isYearOutOfRange lets year 0 through, so this input
        // can reach here.
        return "0000".equals(params.get(BirthdayConst.Key.YEAR));
    }

    private void parseBirthday(
            Map<BirthdayConst.Key,String> params,
            String birthday) {

        // The check for null comes before the length helper is called. The RuntimeException is
        // caught by mapBirthday, which reports PATTERN_ERROR_DATE.
        if ((birthday == null) || StringUtils.hasNotLength(birthday, 8)) {
            throw new RuntimeException();
        }
        // Parts stay strings so that "00" and the code sets can be compared literally, e.g.
        // "19900401" gives "1990", "04", "01".
        params.put(BirthdayConst.Key.YEAR, birthday.substring(0, 4));
        params.put(BirthdayConst.Key.MONTH, birthday.substring(4, 6));
        params.put(BirthdayConst.Key.DAY, birthday.substring(6, 8));

    }

    private boolean isUnknownDayOnly(Map<BirthdayConst.Key, String> params) {
        return "00".equals(params.get(BirthdayConst.Key.DAY));

    }

    private boolean isUnknownMonthOnly(Map<BirthdayConst.Key, String> params) {
        return "00".equals(params.get(BirthdayConst.Key.MONTH));
    }

    private boolean isYearOutOfRange(Map<BirthdayConst.Key, String> params) {

        String strYear = params.get(BirthdayConst.Key.YEAR);
        // A year that is not an integer counts as out of range, so its input never reaches
        // determinePattern.
        if (StringUtils.isNotInteger(strYear)) {
            return true;
        }

        int yearAsInt = Integer.parseInt(strYear);
        // "0000" parses to 0 and is treated as in range, so an unknown year can still be
        // classified as PATTERN_UNKNOWN_YEAR_DATE.
        if (yearAsInt == 0) {
            return false;
        }

        // The accepted range is 1897 to 2117 inclusive, e.g. 1896 gives true and 2117 gives false.
        return 1897 > yearAsInt || 2117 < yearAsInt;
    }

    private boolean isValidDate(Map<BirthdayConst.Key, String> params) {

        String valueOfYear  = params.get(BirthdayConst.Key.YEAR);
        String valueOfMonth = params.get(BirthdayConst.Key.MONTH);
        String valueOfDay   = params.get(BirthdayConst.Key.DAY);

        if (isYearOutOfRange(params)) {
            return false;
        }

        // Non-lenient parsing makes impossible dates such as "1990/02/30" throw ParseException
        // instead of rolling over into March.
        DateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.ROOT);
        format.setLenient(false);

        try {
            // Only success or failure matters here; the parsed Date is discarded.
            format.parse(joinBirthday(
                    valueOfYear,
                    valueOfMonth,
                    valueOfDay).toString());
            return true;
        }
        catch (ParseException | RuntimeException e) {
            Logger.logVerbose("BirthdayTypeMapperImpl", e.getMessage());
            return false;
        }
    }

    /**
     * The order of the checks decides the result, and the first match wins.
     */
    private Pattern determinePattern(Map<BirthdayConst.Key, String> params) {
        if (isUnknownYear(params)) {
            return Pattern.PATTERN_UNKNOWN_YEAR_DATE;
        }
        if (isUnknownEra(params)) {
            return Pattern.PATTERN_UNKNOWN_ERA_DATE;
        }
        if (isUnknownMonthAndDay(params)) {
            return Pattern.PATTERN_UNKNOWN_MONTH_DATE;
        }
        if  (isSpecifiedMonth(params)) {
            return Pattern.PATTERN_SPECIFIED_MONTH_DATE;
        }
        if (isUnknownDay(params)) {
            return Pattern.PATTERN_UNKNOWN_DAY_DATE;
        }
        if (isSpecifiedDay(params)) {
            return Pattern.PATTERN_SPECIFIED_DAY_DATE;
        }
        if (hasNumericMonthAndDay(params)) {
            return Pattern.PATTERN_NO_EXIST_DATE;
        }

        // Reached when the month or day field holds non-digit characters that match none of the
        // code sets.
        return Pattern.PATTERN_UNEXPECTED_DATE;
    }

    @Override
    public void mapBirthday(String birthday, Callback callback) {
        Map<BirthdayConst.Key, String> params = new HashMap<>();

        try {
            parseBirthday(params, birthday);

            Pattern pattern;
            // isYearOutOfRange is checked again on the else branch, so an out-of-range year is
            // reported as unexpected and never reaches determinePattern.
            if (isValidDate(params)) {
                pattern = Pattern.PATTERN_VALID_DATE;
            }
            else if (isYearOutOfRange(params)) {
                pattern = Pattern.PATTERN_UNEXPECTED_DATE;
            }
            else {
                pattern = determinePattern(params);
            }

            callback.onResult(pattern);
        }
        catch (RuntimeException e) {
            // An exception thrown by callback.onResult inside the try also lands here, and the
            // callback is then called again with PATTERN_ERROR_DATE.
            Logger.logVerbose("BirthdayTypeMapperImpl", e.getMessage());
            callback.onResult(Pattern.PATTERN_ERROR_DATE);
        }
    }
}
