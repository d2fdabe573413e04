package jp.go.fentaro.sptsmfiledl.usecase.galnenia;

import jp.go.fentaro.sptsmfiledl.errortype.galnenia.GalneNiaListGetServiceErrorType;
import jp.go.fentaro.sptsmfiledl.usecase.SpZalroNoException;

/**
 * QRエンドポイントリストの取得(TSM証明書/公開鍵データのダウンロード機能の取得)時に発生する例外クラス.
 */
public class GalneNiaListGetServiceException extends Exception {
    /**
     * コンストラクタ生成時にローカルのフィールドにQRエンドポイントリストのエラータイプと
     * Webサービスから返却されたエラーのhttpstatusCodeを格納する
     */
    private final GalneNiaListGetServiceErrorType mGalneNiaListGetServiceErrorType;
    /**
     * Zero when the failure did not come from an HTTP response.
     */
    private final int mHttpStatusCode;

    /**
     * GalneNiaListGetServiceExceptionのコンストラクタ.
     * 異常終了時に内部プロパティをセットする
     *
     * @param galneNiaListGetServiceErrorType QRエンドポイントリスト取得エラータイプ
     */
    public GalneNiaListGetServiceException(final GalneNiaListGetServiceErrorType
                                                      galneNiaListGetServiceErrorType) {
        // The type is stored exactly as passed, with no null check. A failure built this way never
        // carries an HTTP status.
        mGalneNiaListGetServiceErrorType = galneNiaListGetServiceErrorType;
        // Zero means no HTTP status applies.
        mHttpStatusCode = 0;
    }

    /**
     * GalneNiaListGetServiceExceptionのコンストラクタ.
     * コンストラクタ生成時にQRエンドポイントリスト取得(サービス)のエラータイプをセットする
     *
     * @param spZalroNoException 証明書/公開鍵ダウンロードサービスインターフェースの例外(SpZalroNoException)
     */
    public GalneNiaListGetServiceException(final SpZalroNoException spZalroNoException) {
        // Translates the download error type into this service's error type and copies the status
        // code, so a non-200 code from the download layer stays visible to callers two levels up.
        mGalneNiaListGetServiceErrorType = GalneNiaListGetServiceErrorType
                .convertToGalneNiaListGetServiceErrorTypeFrom(spZalroNoException.getSpZalroNoErrorType());
        // Both values are copied out of the download exception when this one is built. The
        // download exception does not need to be kept.
        mHttpStatusCode = spZalroNoException.getHttpStatusCode();
    }

    /**
     * GalneNiaListGetServiceExceptionの内部プロパティを返す.
     *
     * @return mGalneNiaListGetServiceErrorType
     */
    public GalneNiaListGetServiceErrorType getGalneNiaListGetServiceErrorType() {
        return mGalneNiaListGetServiceErrorType;
    }

    /**
     * HTTPステータスコードの値を返す.
     *
     * @return mHttpStatusCode
     */
    public int getHttpStatusCode() {
        // Returns 0 for exceptions built from an error type alone. Callers should check for 0
        // before treating the value as an HTTP status.
        return mHttpStatusCode;
    }
}
