/*
 * Carries a failure of the allow-list check as a checker error type plus an HTTP status code. It
 * is built either directly from a checker error type, with the status left at 0, or from a
 * WhiteListGetServiceException, whose error type is mapped and whose status code is copied.
 */
package jp.go.fentaro.sptsmfiledl.usecase.whitelist;

import jp.go.fentaro.sptsmfiledl.errortype.whitelist.WhiteListCheckerErrorType;

/**
 * 取得した許可リストのチェック時に発生する例外クラス.
 */
public class WhiteListCheckerException extends Exception {
    /**
     * コンストラクタ生成時にローカルのフィールドに許可リストチェックのエラータイプと
     * Webサービスから返却されたエラーのhttpstatusCodeを格納する
     */
    private final WhiteListCheckerErrorType mWhiteListCheckerErrorType;
    private final int mHttpStatusCode;

    /**
     *
     * @param whiteListCheckerErrorType 許可リストのチェック時のエラータイプ
     */
    public WhiteListCheckerException(final WhiteListCheckerErrorType whiteListCheckerErrorType) {
        mWhiteListCheckerErrorType = whiteListCheckerErrorType;
        // Exceptions built with this constructor always report 0 from getHttpStatusCode.
        mHttpStatusCode = 0;
    }

    public WhiteListCheckerException(final WhiteListGetServiceException whiteListGetServiceException) {
        // 許可リストのチェック時は許可リストのエラータイプとして定義する
        mWhiteListCheckerErrorType = WhiteListCheckerErrorType
                .convertToWhiteListCheckerErrorTypeFrom(whiteListGetServiceException
                        .getWhiteListGetServiceErrorType());
        mHttpStatusCode = whiteListGetServiceException.getHttpStatusCode();
    }

    /**
     * WhiteListCheckerExceptionの内部プロパティを返す.
     *
     * @return mWhiteListCheckerErrorType
     */
    public WhiteListCheckerErrorType getWhiteListCheckerErrorType() {
        return mWhiteListCheckerErrorType;
    }

    /**
     * HTTPステータスコードの値を返す.
     *
     * @return mHttpStatusCode
     */
    public int getHttpStatusCode() {
        return mHttpStatusCode;
    }
}
