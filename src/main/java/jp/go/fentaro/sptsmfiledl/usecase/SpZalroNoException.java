package jp.go.fentaro.sptsmfiledl.usecase;

import jp.go.fentaro.sptsmfiledl.errortype.SpZalroNoErrorType;

/**
 * TSM証明書/公開鍵データダウンロード機能で使用される例外クラス.
 */
public class SpZalroNoException extends Exception {

    /**
     * SpZalroNoException ErrorType.
     */
    private final SpZalroNoErrorType mSpZalroNoErrorType;

    /**
     * HTTPステータスコード.
     */
    private final int mHttpStatusCode;

    /**
     * SpZalroNoExceptionのコンストラクタ.
     * 異常終了時に内部プロパティをセットする
     * @param spZalroNoErrorType 証明書/公開鍵データの不正防止用通信アプリのエラータイプ
     */
    public SpZalroNoException(final SpZalroNoErrorType spZalroNoErrorType) {
        mSpZalroNoErrorType = spZalroNoErrorType;
        // Zero means no HTTP status applies, as with timeouts or connection failures raised before
        // any response arrives; readers of getHttpStatusCode must treat 0 as absent.
        mHttpStatusCode = 0;
    }

    /**
     * SpZalroNoExceptionのコンストラクタ.
     * 異常終了時に内部プロパティをセットする
     * @param spZalroNoErrorType 証明書/公開鍵データの不正防止用通信アプリのエラータイプ
     * @param httpStatusCode HTTPステータスコード
     */
    public SpZalroNoException(final SpZalroNoErrorType spZalroNoErrorType, final int httpStatusCode) {
        mSpZalroNoErrorType = spZalroNoErrorType;
        // Kept so callers can tell a non-200 reply apart from a network failure and report the
        // server's actual code.
        mHttpStatusCode = httpStatusCode;
    }

    /**
     * HTTPステータスコードの値を返す.
     * @return mHttpStatusCode
     */
    public int getHttpStatusCode() {
        return mHttpStatusCode;
    }

    /**
     * SpZalroNoExceptionの内部プロパティを返す.
     * @return mSpZalroNoErrorType
     */
    public SpZalroNoErrorType getSpZalroNoErrorType() {
        // May be null if the caller passed null; the constructors do not check it.
        return mSpZalroNoErrorType;
    }
}
