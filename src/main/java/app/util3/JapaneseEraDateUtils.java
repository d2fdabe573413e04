/*
 * Converts Japanese-era date strings to yyyyMMdd and formats yyyyMMdd strings for display in the
 * app language. convertJapaneseEraDate reads a two-character era name plus year, month and day
 * numbers, adds that era's offset to the year and zero-pads the month and day. formatDate parses
 * its input and prints it with an English or a Japanese pattern. Both methods return an empty
 * string for null or unparseable input.
 */
package app.util3;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.go.fentaro.mpa.domain.usecase.ApplicationState;

/**
 * 年号情報に関するユーティリティクラス
 *
 */
public class JapaneseEraDateUtils {

    // Japanese Era
    private static final String MMSIN = "明治";
    private static final String TAISYOU = "大正";
    private static final String SHOWA = "昭和";
    private static final String HEISEI = "平成";
    private static final String REIWA = "令和";

    /**
     * 和暦の日付を西暦形式(yyyyMMdd)に変換する.
     *
     * @param date 変換対象の日付
     * @return 変換後の日付
     */
    public static String convertJapaneseEraDate(String date) {
        String result = "";
        if (date == null) {
            return result;
        }

        // Anchored at both ends, so find() succeeds only if the whole string matches; the era must
        // be exactly two characters.
        final String regex = "^(.{2})([0-9]+)年([0-9]+)月([0-9]+)日$";
        final Pattern ptn = Pattern.compile(regex);
        Matcher mth = ptn.matcher(date);

        int year;
        if (mth.find()) {
            try {
                year = Integer.parseInt(mth.group(2));
                if (MMSIN.equals(mth.group(1))) {
                    year += 1867;
                } else if (TAISYOU.equals(mth.group(1))) {
                    year += 1911;
                } else if (SHOWA.equals(mth.group(1))) {
                    year += 1925;
                } else if (HEISEI.equals(mth.group(1))) {
                    year += 1988;
                } else if (REIWA.equals(mth.group(1))) {
                    year += 2018;
                } else {
                    return result;
                }

                // %2s pads a one-digit value with a leading space, which is then replaced by 0:
                // 平成31年4月1日 gives 31 + 1988 = 2019, so the result is 20190401.
                result = year + String.format("%2s", mth.group(3)).replace(" ", "0")
                        + String.format("%2s", mth.group(4)).replace(" ", "0");
            } catch (Exception e) {
                // 例外発生時は空文字を返す
                return result;
            }
        }
        return result;
    }

    /**
     * 日付を言語設定に合わせた表示形式に変換する.
     *
     * @param date 変換対象の日付
     * @return 表示用の日付文字列
     */
    public static String formatDate(String date) {
        if (date == null) {
            return "";
        }

        final SimpleDateFormat convertedFmtYmd =
                new SimpleDateFormat("yyyyMMdd", Locale.JAPAN);

        Date localeDate;
        try {
            // Parsing and formatting share this formatter's UTC zone, so the device time zone does
            // not shift the calendar day.
            convertedFmtYmd.setTimeZone(TimeZone.getTimeZone("UTC"));
            localeDate = convertedFmtYmd.parse(date);

            ApplicationState state = (ApplicationState) ApplicationState.getAppContext();
            String languageCode = state.getLanguage();

            // The same formatter is reused, so the UTC zone carries over; for 20190401, "en" gives
            // 4/1/2019 and any other language gives 2019年4月1日.
            convertedFmtYmd.applyPattern(
                    Locale.ENGLISH.getLanguage().equals(languageCode) ?
                            "M/d/yyyy" : "yyyy年M月d日"
            );

            return convertedFmtYmd.format(localeDate);

        } catch (ParseException e) {
            return "";
        }
    }
}
