/*
 * Turns an int into a 10-character uppercase base-24 string and back through a reversible
 * scramble, and converts a list of such strings to bytes. formatBase24Pair splits the value into
 * two halves by DIVIDER, mixes them over seven rounds with mixValue and prints each half as five
 * digits; parseBase24Pair undoes the rounds in reverse.
 */
package jp.co.renriza.mnb.card.access.util;

import java.util.Locale;

public class Base24Codec {
    /**
     * Equals 24^5, so any half below it prints in at most five base-24 digits.
     */
    private static final int DIVIDER = 7962624;
    private static final int LENGTH = 10;

    // 定数
    private static final int MULTIPLIER = 19;//乗数
    private static final int ADDER = 14567949;//加数
    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * 暗号文をバイト配列に変換する
     *
     * @param base24PairCipherText 暗号値（24進数10文字の文字列 * 多数）
     * @return 暗号文（byte配列）
     */
    public static byte[] toByteArray(String... base24PairCipherText) {
        // Each string gives one byte: the parsed int is narrowed to its low eight bits, so 300
        // becomes 44.
        byte[] tmpBytes = new byte[base24PairCipherText.length];
        int i = 0;
        for (String d : base24PairCipherText) {
            //１文（24進数10文字の文字列）をバイト値に変換
            tmpBytes[i++] = (byte) parseBase24Pair(d);
        }
        return tmpBytes;
    }

    /**
     * ラウンド関数
     *
     * @param n 入力値
     * @return 撹拌後の値
     */
    private static int mixValue(int n) {
        n = (n + 43562) % DIVIDER;
        for (int i = 5; i > 0; i--) {
            n = (n * MULTIPLIER + ADDER) % DIVIDER;
        }
        return n;
    }

    //region base24 < - > int

    /**
     * base24英数字10文字を数字に変換する
     *
     * @param str base24英数字10文字の文字列
     * @return 数字
     */
    public static int parseBase24Pair(String str) {
        // str needs at least ten base-24 characters, in either letter case; anything after the
        // tenth is ignored.
        int left = Integer.valueOf(str.substring(0, LENGTH / 2), 24);
        int right = Integer.valueOf(str.substring(LENGTH / 2, LENGTH), 24);
        for (int i = 7; i > 0; i--) {
            // Runs formatBase24Pair's rounds backwards, subtracting where it added; Java's % can
            // leave negatives here, which the return line shifts back into 0..DIVIDER-1.
            right = ((right - mixValue(left)) % DIVIDER);
            left = ((left - mixValue(right)) % DIVIDER);
        }
        return ((left + DIVIDER) % DIVIDER) * DIVIDER + ((right + DIVIDER) % DIVIDER);
    }

    /**
     * 数字をbase24英数字10文字に変換する
     *
     * @param number 数字
     * @return base24英数字10文字の文字列
     */
    public static String formatBase24Pair(int number) {
        int left, right;
        left = number / DIVIDER;
        right = number % DIVIDER;
        for (int i = 7; i > 0; i--) {
            left = (left + mixValue(right)) % DIVIDER;
            right = (right + mixValue(left)) % DIVIDER;
        }
        return padBase24(Integer.toString(left, 24)) + padBase24(Integer.toString(right, 24));
    }

    /**
     * base24文字列を5桁になるよう0埋めし、大文字にする
     *
     * @param str base24文字列
     * @return 0埋め後の文字列
     */
    public static String padBase24(String str) {
        return String.format("%5s", str).replace(' ', '0').toUpperCase(Locale.ENGLISH);
    }


    //endregion
}
