/*
 * Decodes one byte array as UTF-8 when constructed and keeps the resulting string, which getText
 * returns unchanged.
 */
package app.model;

import java.io.UnsupportedEncodingException;

public class Utf8Text {
    private final String text;

    /**
     * バイトからutf8文字列を取得します。
     * @param word バイト
     */
    public Utf8Text(byte[] word) throws UnsupportedEncodingException {
        text = new String(word, "UTF-8");
    }

    /** 保持しているutf8文字列を取得します。*/
    public String getText() {
        return text;
    }
}
