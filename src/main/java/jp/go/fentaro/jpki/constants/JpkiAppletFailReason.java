/*
 * Failure causes for an applet operation, split by exception type, with NO_ERROR for a failure
 * that raised none.
 */
package jp.go.fentaro.jpki.constants;

public enum JpkiAppletFailReason {
    /** 失敗（エラーなし） */
    NO_ERROR,
    /** 失敗（その他のエラー） */
    OTHER_ERROR,
    /** 失敗（NoSuchElementException） */
    NO_SUCH_ELEMENT_EXCEPTION,
    /** 失敗（SecurityException） */
    SECURITY_EXCEPTION,
    /** 取得失敗（スマホ情報連携専用） SE名取得エラー */
    GET_SE_READER_NAME_ERROR
}
