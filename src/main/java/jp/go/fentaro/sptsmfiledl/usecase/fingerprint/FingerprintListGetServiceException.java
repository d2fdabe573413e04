/*
 * Checked exception for failures while getting the fingerprint list, holding a service error type
 * and an HTTP status code. One constructor takes the error type directly and records status 0. The
 * other converts a SpTsmFileException: it maps the file error type through
 * FingerprintListGetServiceErrorType and copies the status code. FingerprintListCheckerException
 * reads both values back when it wraps this exception.
 */
package jp.go.fentaro.sptsmfiledl.usecase.fingerprint;

import jp.go.fentaro.sptsmfiledl.errortype.fingerprint.FingerprintListGetServiceErrorType;
import jp.go.fentaro.sptsmfiledl.usecase.SpTsmFileException;

/**
 * フィンガープリントリストの取得(TSM証明書/公開鍵データのダウンロード機能の取得)時に発生する例外クラス.
 */
public class FingerprintListGetServiceException extends Exception {
    /**
     * コンストラクタ生成時にローカルのフィールドにフィンガープリントリストのエラータイプと
     * Webサービスから返却されたエラーのhttpstatusCodeを格納する
     */
    private final FingerprintListGetServiceErrorType mFingerprintListGetServiceErrorType;
    private final int mHttpStatusCode;

    /**
     * FingerprintListGetServiceExceptionのコンストラクタ.
     * 異常終了時に内部プロパティをセットする
     *
     * @param fingerprintListGetServiceErrorType フィンガープリントリスト取得エラータイプ
     */
    public FingerprintListGetServiceException(final FingerprintListGetServiceErrorType
                                                      fingerprintListGetServiceErrorType) {
        mFingerprintListGetServiceErrorType = fingerprintListGetServiceErrorType;
        // 0 is not a real HTTP status, so it marks an exception that was raised without an HTTP
        // response.
        mHttpStatusCode = 0;
    }

    /**
     * FingerprintListGetServiceExceptionのコンストラクタ.
     * コンストラクタ生成時にフィンガープリントリスト取得(サービス)のエラータイプをセットする
     *
     * @param spTsmFileException 証明書/公開鍵ダウンロードサービスインターフェースの例外(SpTsmFileException)
     */
    public FingerprintListGetServiceException(final SpTsmFileException spTsmFileException) {
        // Only the error type and status code are kept from the download exception. It is not set
        // as the cause, so its stack trace is not chained.
        mFingerprintListGetServiceErrorType = FingerprintListGetServiceErrorType
                .convertToFingerprintListGetServiceErrorTypeFrom(spTsmFileException.getSpTsmFileErrorType());
        mHttpStatusCode = spTsmFileException.getHttpStatusCode();
    }

    /**
     * FingerprintListGetServiceExceptionの内部プロパティを返す.
     *
     * @return mFingerprintListGetServiceErrorType
     */
    public FingerprintListGetServiceErrorType getFingerprintListGetServiceErrorType() {
        return mFingerprintListGetServiceErrorType;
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
