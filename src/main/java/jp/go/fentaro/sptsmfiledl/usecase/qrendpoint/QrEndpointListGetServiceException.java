/*
 * Reports a failed fetch of the QR endpoint list as a service error type and an HTTP status code,
 * both immutable. QrEndpointListFetcher builds it itself, with JSON_DECODE_ERROR or
 * VALIDATION_CHECK_ERROR and no status. It also wraps every SpTsmFileException from the download
 * and file layers through the second constructor. QrEndpointListCheckerException later wraps this
 * type in turn, and that is how a download status code travels up two layers.
 */
package jp.go.fentaro.sptsmfiledl.usecase.qrendpoint;

import jp.go.fentaro.sptsmfiledl.errortype.qrendpoint.QrEndpointListGetServiceErrorType;
import jp.go.fentaro.sptsmfiledl.usecase.SpTsmFileException;

/**
 * QRエンドポイントリストの取得(TSM証明書/公開鍵データのダウンロード機能の取得)時に発生する例外クラス.
 */
public class QrEndpointListGetServiceException extends Exception {
    /**
     * コンストラクタ生成時にローカルのフィールドにQRエンドポイントリストのエラータイプと
     * Webサービスから返却されたエラーのhttpstatusCodeを格納する
     */
    private final QrEndpointListGetServiceErrorType mQrEndpointListGetServiceErrorType;
    /**
     * Zero when the failure did not come from an HTTP response.
     */
    private final int mHttpStatusCode;

    /**
     * QrEndpointListGetServiceExceptionのコンストラクタ.
     * 異常終了時に内部プロパティをセットする
     *
     * @param qrEndpointListGetServiceErrorType QRエンドポイントリスト取得エラータイプ
     */
    public QrEndpointListGetServiceException(final QrEndpointListGetServiceErrorType
                                                      qrEndpointListGetServiceErrorType) {
        // Used for failures found locally, such as JSON decoding or validation, where no HTTP
        // exchange failed.
        mQrEndpointListGetServiceErrorType = qrEndpointListGetServiceErrorType;
        // Zero means no HTTP status applies.
        mHttpStatusCode = 0;
    }

    /**
     * QrEndpointListGetServiceExceptionのコンストラクタ.
     * コンストラクタ生成時にQRエンドポイントリスト取得(サービス)のエラータイプをセットする
     *
     * @param spTsmFileException 証明書/公開鍵ダウンロードサービスインターフェースの例外(SpTsmFileException)
     */
    public QrEndpointListGetServiceException(final SpTsmFileException spTsmFileException) {
        // Translates the download error type into this service's error type and copies the status
        // code, so a non-200 code from the download layer stays visible to callers two levels up.
        mQrEndpointListGetServiceErrorType = QrEndpointListGetServiceErrorType
                .convertToQrEndpointListGetServiceErrorTypeFrom(spTsmFileException.getSpTsmFileErrorType());
        mHttpStatusCode = spTsmFileException.getHttpStatusCode();
    }

    /**
     * QrEndpointListGetServiceExceptionの内部プロパティを返す.
     *
     * @return mQrEndpointListGetServiceErrorType
     */
    public QrEndpointListGetServiceErrorType getQrEndpointListGetServiceErrorType() {
        // QrEndpointListCheckerException reads this to pick its own error type.
        return mQrEndpointListGetServiceErrorType;
    }

    /**
     * HTTPステータスコードの値を返す.
     *
     * @return mHttpStatusCode
     */
    public int getHttpStatusCode() {
        // Read by QrEndpointListCheckerException, which copies it unchanged.
        return mHttpStatusCode;
    }
}
