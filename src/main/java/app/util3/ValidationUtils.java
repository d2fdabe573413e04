package app.util3;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidationUtils {

    /**
     * パスワード入力チェック
     *
     * @param value 入力値
     * @return True:OK, False:Not OK
     */
    public static boolean isValidPassword(String value) {

        if (value == null) {
            return false;
        }
        // Uppercasing first lets lowercase letters meet the letter rule, so "abc123" passes.
        value = value.toUpperCase();

        //正規表現ルール
        //6-16桁の半角の英数字で下記の条件を満たす文字列である
        //・数字は1か所以上
        //・アルファベットの大文字は1か所以上
        Pattern p = Pattern.compile("^(?=.*[0-9])(?=.*[A-Z])[0-9A-Z]{6,16}$");
        Matcher m = p.matcher(value);

        // With anchors on both ends, find() checks the whole string.
        return m.find();
    }

    /**
     * 4桁の数字の入力チェック
     *
     * @param value 入力値
     * @return True:OK, False:Not OK
     */
    public static boolean isValidPin(String value) {

        if (value == null) {
            return false;
        }

        //正規表現ルール
        //・数字は4か所
        Pattern p = Pattern.compile("^[0-9]{4}$");
        Matcher m = p.matcher(value);

        return m.find();
    }

}
