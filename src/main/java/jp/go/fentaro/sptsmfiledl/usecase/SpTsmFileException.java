/*
 * Checked exception carrying a download failure kind and, when one applies, an HTTP status code.
 * Both fields are final and set only in the constructors, so an instance never changes afterwards.
 * The remote repository's listener receives it in onFailure, and the local repository's read and
 * write methods throw it.
 */
package jp.go.fentaro.sptsmfiledl.usecase;

import jp.go.fentaro.sptsmfiledl.errortype.SpTsmFileErrorType;

/**
 * TSM証明書/公開鍵データダウンロード機能で使用される例外クラス.
 */
public class SpTsmFileException extends Exception {

    /**
     * SpTsmFileException ErrorType.
     */
    private final SpTsmFileErrorType mSpTsmFileErrorType;

    /**
     * HTTPステータスコード.
     */
    private final int mHttpStatusCode;

    /**
     * SpTsmFileExceptionのコンストラクタ.
     * 異常終了時に内部プロパティをセットする
     * @param spTsmFileErrorType 証明書/公開鍵データの不正防止用通信アプリのエラータイプ
     */
    public SpTsmFileException(final SpTsmFileErrorType spTsmFileErrorType) {
        // No message or cause is passed to Exception, so getMessage returns null and the error
        // type is the only description.
        mSpTsmFileErrorType = spTsmFileErrorType;
        // Zero means no HTTP status applies, as with timeouts or connection failures raised before
        // any response arrives; readers of getHttpStatusCode must treat 0 as absent.
        mHttpStatusCode = 0;
    }

    /**
     * SpTsmFileExceptionのコンストラクタ.
     * 異常終了時に内部プロパティをセットする
     * @param spTsmFileErrorType 証明書/公開鍵データの不正防止用通信アプリのエラータイプ
     * @param httpStatusCode HTTPステータスコード
     */
    public SpTsmFileException(final SpTsmFileErrorType spTsmFileErrorType, final int httpStatusCode) {
        mSpTsmFileErrorType = spTsmFileErrorType;
        // Kept so callers can tell a non-200 reply apart from a network failure and report the
        // server's actual code.
        mHttpStatusCode = httpStatusCode;
    }

    /**
     * HTTPステータスコードの値を返す.
     * @return mHttpStatusCode
     */
    public int getHttpStatusCode() {
        // For example, HTTP_STATUS_ERROR built with 404 gives 404 here, while TIMEOUT_ERROR built
        // with one argument gives 0.
        return mHttpStatusCode;
    }

    /**
     * SpTsmFileExceptionの内部プロパティを返す.
     * @return mSpTsmFileErrorType
     */
    public SpTsmFileErrorType getSpTsmFileErrorType() {
        // May be null if the caller passed null; the constructors do not check it.
        return mSpTsmFileErrorType;
    }
}
