/*
 * Describes a failed fetch of the allow list as an error type of this service and an HTTP status
 * code, each set once in a constructor. A failure raised locally gets status 0. A
 * SpTsmFileException from the download layer is mapped through WhiteListGetServiceErrorType and
 * keeps its status code unchanged.
 */
package jp.go.fentaro.sptsmfiledl.usecase.whitelist;

import jp.go.fentaro.sptsmfiledl.errortype.whitelist.WhiteListGetServiceErrorType;
import jp.go.fentaro.sptsmfiledl.usecase.SpTsmFileException;

/**
 * 許可リストの取得(TSM証明書/公開鍵データのダウンロード機能の取得)時に発生する例外クラス.
 */
public class WhiteListGetServiceException extends Exception {
    /**
     * コンストラクタ生成時にローカルのフィールドに許可リストのエラータイプと
     * Webサービスから返却されたエラーのhttpstatusCodeを格納する
     */
    private final WhiteListGetServiceErrorType mWhiteListGetServiceErrorType;
    /**
     * Zero when the failure did not come from an HTTP response.
     */
    private final int mHttpStatusCode;

    /**
     * WhiteListGetServiceExceptionのコンストラクタ.
     * 異常終了時に内部プロパティをセットする
     *
     * @param whiteListGetServiceErrorType 許可リスト取得エラータイプ
     */
    public WhiteListGetServiceException(final WhiteListGetServiceErrorType
                                                      whiteListGetServiceErrorType) {
        // Status stays 0 here, so the type alone says what went wrong.
        mWhiteListGetServiceErrorType = whiteListGetServiceErrorType;
        // Zero means no HTTP status applies.
        mHttpStatusCode = 0;
    }

    /**
     * WhiteListGetServiceExceptionのコンストラクタ.
     * コンストラクタ生成時に許可リスト取得(サービス)のエラータイプをセットする
     *
     * @param spTsmFileException 証明書/公開鍵ダウンロードサービスインターフェースの例外(SpTsmFileException)
     */
    public WhiteListGetServiceException(final SpTsmFileException spTsmFileException) {
        // Translates the download error type into this service's error type and copies the status
        // code, so a non-200 code from the download layer stays visible to callers two levels up.
        mWhiteListGetServiceErrorType = WhiteListGetServiceErrorType
                .convertToWhiteListGetServiceErrorTypeFrom(spTsmFileException.getSpTsmFileErrorType());
        mHttpStatusCode = spTsmFileException.getHttpStatusCode();
    }

    /**
     * WhiteListGetServiceExceptionの内部プロパティを返す.
     *
     * @return mWhiteListGetServiceErrorType
     */
    public WhiteListGetServiceErrorType getWhiteListGetServiceErrorType() {
        // Returns the stored type. For a wrapped download failure this is the value translated in
        // the second constructor.
        return mWhiteListGetServiceErrorType;
    }

    /**
     * HTTPステータスコードの値を返す.
     *
     * @return mHttpStatusCode
     */
    public int getHttpStatusCode() {
        // Returns 0 when built from an error type alone, otherwise the code copied from the
        // SpTsmFileException.
        return mHttpStatusCode;
    }
}
