/*
 * Turns an eight-character western birthday in the form YYYYMMDD into a six-character YYMMDD
 * string and reports it through one of three callbacks. Input that is null or not eight characters
 * long goes to onInvalidInput. A month that is an era code becomes 99. Otherwise the month and day
 * are checked: on success the day becomes 99, and on failure the unchanged parts are sent to
 * onPartiallyConverted.
 */
package app.passport;

import java.util.HashMap;
import java.util.Map;

import app.converter.CalendarConverter;
import app.common.Logger;
import app.util.StringUtils;
import jp.go.fentaro.passport.constants.BirthdayConst;
import jp.go.fentaro.passport.constants.BirthdayConst.Key;

/**
 * 西暦日付判定のクラスの関連情報を提供する
 */
public class WesternEraCalendarConverterImpl implements CalendarConverter {

    private CharSequence joinDateParts(String year, String month, String day) {
        return new StringBuilder()
                .append(year)
                .append(month)
                .append(day);
    }

    private boolean isValidMonthDay(Map<Key, String> birthdayMap) {
        String month = birthdayMap.get(Key.MONTH);
        String day = birthdayMap.get(Key.DAY);
        // Valid only when the month is 01 to 12 and the day is one of ERA_CODES_LIMITED.
        return month.matches("0[1-9]|1[0-2]") && BirthdayConst.ERA_CODES_LIMITED.contains(day);
    }

    private boolean isSpecialMonth(Map<Key, String> birthdayMap) {
        String month = birthdayMap.get(Key.MONTH);
        return BirthdayConst.ERA_CODES_ALL.contains(month);
    }

    private void setDayUnknown(Map<Key, String> birthdayMap) {
        birthdayMap.put(Key.DAY, "99");
    }

    private void setMonthUnknown(Map<Key, String> birthdayMap) {
        birthdayMap.put(Key.MONTH, "99");
    }

    private String formatDate(Map<Key, String> birthdayMap) {
        String year = birthdayMap.get(Key.YEAR);
        // Drops the century, so year "1985" becomes "85"; parseBirthday guarantees four year
        // characters.
        year = year.substring(2);
        String month = birthdayMap.get(Key.MONTH);
        String day = birthdayMap.get(Key.DAY);
        return joinDateParts(year, month, day).toString();
    }

    private void parseBirthday(String birthday, Map<Key, String> birthdayMap) {
        if (StringUtils.isNull(birthday) || StringUtils.hasNotLength(birthday, 8)) {
            // The exception carries no message and is caught in convert, so any bad length ends in
            // onInvalidInput.
            throw new RuntimeException();
        }

        birthdayMap.put(Key.YEAR, birthday.substring(0, 4));
        birthdayMap.put(Key.MONTH, birthday.substring(4, 6));
        birthdayMap.put(Key.DAY, birthday.substring(6, 8));
    }


    /**
     * 西暦の日付変換計算
     */
    @Override
    public void convert(String attrDg2Birthday, CalendarConverter.ConversionCallback callback) {
        final String TAG = "WesternEraCalendarConverterImpl";

        Map<Key, String> birthdayMap = new HashMap<>();

        try {
            parseBirthday(attrDg2Birthday, birthdayMap);
        } catch (RuntimeException e) {
            Logger.logVerbose(TAG, e.getMessage());
            callback.onInvalidInput();
            return;
        }

        // 生年月日の月が不明な場合
        if (isSpecialMonth(birthdayMap)) {
            setMonthUnknown(birthdayMap);
        }
        // 月日が妥当でない場合は変換途中の結果を通知する
        else if (!isValidMonthDay(birthdayMap)) {
            callback.onPartiallyConverted(formatDate(birthdayMap));
            return;
        } else {
            // A day given as an era code is replaced with 99, e.g. "198507A1" gives "850799".
            setDayUnknown(birthdayMap);
        }

        callback.onConverted(formatDate(birthdayMap));
    }
}
