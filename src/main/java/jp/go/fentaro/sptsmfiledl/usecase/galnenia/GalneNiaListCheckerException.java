package jp.go.fentaro.sptsmfiledl.usecase.galnenia;

import jp.go.fentaro.sptsmfiledl.errortype.galnenia.GalneNiaListCheckerErrorType;

/**
 * 取得したQRエンドポイントリストのチェック時に発生する例外クラス.
 */
public class GalneNiaListCheckerException extends Exception {
    /**
     * コンストラクタ生成時にローカルのフィールドにQRエンドポイントリストチェックのエラータイプと
     * Webサービスから返却されたエラーのhttpstatusCodeを格納する
     */
    private final GalneNiaListCheckerErrorType mGalneNiaListCheckerErrorType;
    /**
     * Zero is not an HTTP status; check for it before treating the value as one.
     */
    private final int mHttpStatusCode;

    /**
     *
     * @param galneNiaListCheckerErrorType QRエンドポイントリストのチェック時のエラータイプ
     */
    public GalneNiaListCheckerException(final GalneNiaListCheckerErrorType galneNiaListCheckerErrorType) {
        mGalneNiaListCheckerErrorType = galneNiaListCheckerErrorType;
        // Zero means no HTTP status was involved in the failure.
        mHttpStatusCode = 0;
    }

    /**
     * Wraps a service failure so the checker reports it in its own error terms while keeping the
     * original status code, which may be 0.
     */
    public GalneNiaListCheckerException(final GalneNiaListGetServiceException galneNiaListGetServiceException) {
        // QRエンドポイントリストのチェック時はQRエンドポイントリストのエラータイプとして定義する
        mGalneNiaListCheckerErrorType = GalneNiaListCheckerErrorType
                .convertToGalneNiaListCheckerErrorTypeFrom(galneNiaListGetServiceException
                        .getGalneNiaListGetServiceErrorType());
        // Only the error type is translated; the status code is copied unchanged.
        mHttpStatusCode = galneNiaListGetServiceException.getHttpStatusCode();
    }

    /**
     * GalneNiaListCheckerExceptionの内部プロパティを返す.
     *
     * @return mGalneNiaListCheckerErrorType
     */
    public GalneNiaListCheckerErrorType getGalneNiaListCheckerErrorType() {
        return mGalneNiaListCheckerErrorType;
    }

    /**
     * HTTPステータスコードの値を返す.
     *
     * @return mHttpStatusCode
     */
    public int getHttpStatusCode() {
        // Always 0 for errors built with the error-type constructor.
        return mHttpStatusCode;
    }
}
