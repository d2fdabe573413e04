package jp.go.fentaro.passport.constants;

import java.util.Arrays;
import java.util.List;

/**
 * 旅券生年月日用定数クラス。
 */
public class BirthdayConst {
    // 生年月日の検索パータンの種類
    public enum Pattern {
        PATTERN_VALID_DATE, // 正しい年月日である
        PATTERN_UNKNOWN_ERA_DATE, // 和暦の　“Unknown　era　date”
        PATTERN_UNKNOWN_YEAR_DATE, // 西暦（19〜20世紀）の “Unknown　year　date”
        PATTERN_UNKNOWN_MONTH_DATE, // 西暦（19～20世紀）の “Unknown month date”
        PATTERN_SPECIFIED_MONTH_DATE, // 西暦（19〜20世紀）の “Specified month date”
        PATTERN_SPECIFIED_DAY_DATE, // 西暦（19〜20世紀）の “Specified day date”
        PATTERN_UNKNOWN_DAY_DATE, //西暦（19〜20世紀）の “Unknown day date”
        PATTERN_UNEXPECTED_DATE, // 想定外のパータン
        PATTERN_NO_EXIST_DATE, //　ありえない年月日
        PATTERN_ERROR_DATE // その他エラー
    }

    // 生年月日文字項目のキーの種類
    public enum Key {
        YEAR, MONTH, DAY
    }

    // 和暦の時代コード
    public static final List<String> ERA_CODES_ALL = Arrays.asList(
            "A1", "A2", "A3", "A4"); // 明治，大正，昭和, 平成

    // 和暦の時代コード（平成を除く）
    public static final List<String> ERA_CODES_LIMITED = Arrays.asList(
            "A1", "A2", "A3"); // 明治，大正，昭和

    // 日付パータンが正しい年月日の特定年(文字列型)
    public static final List<String> SPECIFIED_YEARS =
            Arrays.asList("1912", "1926", "1989", "2019");

    // コンストラクタ。
    public BirthdayConst() {
    }
}
