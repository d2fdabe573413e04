/*
 * Static helpers that clean up OCR text of a machine-readable zone. normalize maps lookalike
 * glyphs to '<' and '1', drops dots and uppercases. padTd3Line and buildCheckedLine then force
 * each span to letters or digits through toLetters and toDigits, which throw a bare Exception when
 * a span still holds anything else. TextRecognitionFromImage calls normalize first, then one of
 * the two line builders.
 */
package app.mrz;

import java.util.regex.Pattern;

public class MrzText {
    //region define
    public static final Pattern lettersPattern = Pattern.compile("^[A-Z<]+$");
    /**
     * Like lettersPattern, this needs one or more characters, so an empty span makes the converter
     * throw.
     */
    public static final Pattern digitsPattern = Pattern.compile("^[0-9<]+$");
    //endregion

    /**
     * 認識した文字列の表記ゆれを補正し、大文字にする
     * @param text　第１引数
     * @return　補正済みの文字列
     */
    public static String normalize(String text) {
        String ret;
        // Double-chevron lookalikes become two '<' and single ones one '<'.
        ret = text.replace("\u226A", "<<");
        ret = ret.replace("\u00AB", "<<");
        ret = ret.replace("\u300A", "<<");
        ret = ret.replace("\u3008", "<");
        ret = ret.replace("\u2039", "<");
        // Lowercase 'l' and '|' become the digit '1' before toUpperCase runs, so 'l' never turns
        // into 'L'; for example "l2|" gives "121".
        ret = ret.replace("l", "1");
        ret = ret.replace("|", "1");
        // Periods and the two middle-dot characters are removed outright, which shortens the
        // string.
        ret = ret.replace(".", "");
        ret = ret.replace("\u2022", "");
        ret = ret.replace("\u30FB", "");
        ret = ret.toUpperCase();
        return ret;
    }

    /**
     * 第１引数の文字列の後ろに'<'を追加して４４桁にして返す
     * @param line　第１引数
     * @return　第１引数の文字列の後ろに'<'を追加して４４桁にした文字列
     * @throws Exception 例外
     */
    public static String padTd3Line(String line) throws Exception {
        // Converting the whole line first means any character other than A-Z and '<' left after
        // mapping 0, 1 and 8 throws.
        line = MrzText.toLetters(line);
        StringBuilder buf;
        // Keeps everything up to and including the first "<<" plus the following run up to the
        // next '<', dropping the rest; for example "P<JPNDOE<<JOHN<X" keeps "P<JPNDOE<<JOHN" (14
        // characters) and then pads 30 '<'.
        int separatorIndex = line.indexOf("<<");
        if (separatorIndex != -1) {
            buf = new StringBuilder(line.substring(0, separatorIndex + 2));
            String tail = line.substring(separatorIndex + 2, line.length());
            separatorIndex = tail.indexOf("<");
            if (separatorIndex != -1) {
                buf.append(tail.substring(0, separatorIndex));
            } else {
                buf.append(tail);
            }
        } else {
            buf = new StringBuilder(line);
        }
        // A line already longer than 44 gives a negative count, so it is returned neither padded
        // nor truncated.
        int padLength = 44 - buf.length();
        for (int j = 0; j < padLength; ++j) {
            buf.append('<');
        }
        return buf.toString();
    }

    /**
     * ＭＲＺの２行目の各欄を英字または数字に補正する
     * @param line　文字列
     * @return 補正済みの文字列
     * @throws Exception 例外
     */
    public static String buildCheckedLine(String line) throws Exception {
        // Rebuilds a 44-character line from fixed positions: letters at 0-1, 10-12 and 20, digits
        // at the other indexes up to 27, then the fixed 15-character filler and the last input
        // character as a digit. Input shorter than 28 characters throws
        // StringIndexOutOfBoundsException, and characters from index 28 to the second-last are
        // discarded.
        return new StringBuilder()
                .append(MrzText.toLetters(line.substring(0, 2)))
                .append(MrzText.toDigits(line.substring(2, 9)))
                .append(MrzText.toDigits(line.substring(9, 10)))
                .append(MrzText.toLetters(line.substring(10, 13)))
                .append(MrzText.toDigits(line.substring(13, 19)))
                .append(MrzText.toDigits(line.substring(19, 20)))
                .append(MrzText.toLetters(line.substring(20, 21)))
                .append(MrzText.toDigits(line.substring(21, 27)))
                .append(MrzText.toDigits(line.substring(27, 28)))
                .append("<<<<<<<<<<<<<<0") // 固定の埋め文字
                .append(MrzText.toDigits(line.substring(line.length() - 1)))
                .toString();
    }

    /**
     * 文字列'0','1','8'をそれぞれ'O','I','B'に置き換える。
     * @param input　第１引数
     * @return 文字列'0','1','8'をそれぞれ'O','I','B'に置き換えた文字列
     * @throws Exception 例外
     */
    public static String toLetters(String input) throws Exception {
        // Only 0, 1 and 8 are mapped; any other digit, lowercase letter or symbol fails the
        // pattern and throws an Exception with no message.
        input = input.replace("0", "O");
        input = input.replace("1", "I");
        input = input.replace("8", "B");
        if (lettersPattern.matcher(input).matches()) {
            return input;
        } else {
            throw new Exception();
        }
    }

    /**
     *  文字列'O','D','I','L','B'を'0','0','1','1','8'に置き換える。
     * @param input　第１引数
     * @return 代替済みの文字列
     * @throws Exception 例外
     */
    public static String toDigits(String input) throws Exception {
        input = input.replace("O", "0");
        input = input.replace("D", "0");
        input = input.replace("I", "1");
        input = input.replace("L", "1");
        input = input.replace("B", "8");
        if (digitsPattern.matcher(input).matches()) {
            return input;
        } else {
            throw new Exception();
        }
    }
}
