/*
 * Carries the outcome of a failed endpoint-list check as an error type and an HTTP status code,
 * both fixed at construction. It is built either from a checker error type alone, with no status,
 * or from a QrEndpointListGetServiceException, whose service error type
 * QrEndpointListCheckerErrorType translates and whose status code is copied unchanged.
 * QrResultHandler hands it to the caller through onEndpointError.
 */
package jp.go.fentaro.sptsmfiledl.usecase.qrendpoint;

import jp.go.fentaro.sptsmfiledl.errortype.qrendpoint.QrEndpointListCheckerErrorType;

/**
 * 取得したQRエンドポイントリストのチェック時に発生する例外クラス.
 */
public class QrEndpointListCheckerException extends Exception {
    /**
     * コンストラクタ生成時にローカルのフィールドにQRエンドポイントリストチェックのエラータイプと
     * Webサービスから返却されたエラーのhttpstatusCodeを格納する
     */
    private final QrEndpointListCheckerErrorType mQrEndpointListCheckerErrorType;
    /**
     * Stays 0 when built from an error type alone. A wrapped service failure brings whatever code
     * it had, so 0 here can come from either constructor.
     */
    private final int mHttpStatusCode;

    /**
     *
     * @param qrEndpointListCheckerErrorType QRエンドポイントリストのチェック時のエラータイプ
     */
    public QrEndpointListCheckerException(final QrEndpointListCheckerErrorType qrEndpointListCheckerErrorType) {
        mQrEndpointListCheckerErrorType = qrEndpointListCheckerErrorType;
        // Zero means no HTTP status was involved in the failure.
        mHttpStatusCode = 0;
    }

    /**
     * Wraps a service failure so the checker reports it in its own error terms while keeping the
     * original status code, which may be 0.
     */
    public QrEndpointListCheckerException(final QrEndpointListGetServiceException qrEndpointListGetServiceException) {
        // QRエンドポイントリストのチェック時はQRエンドポイントリストのエラータイプとして定義する
        mQrEndpointListCheckerErrorType = QrEndpointListCheckerErrorType
                .convertToQrEndpointListCheckerErrorTypeFrom(qrEndpointListGetServiceException
                        .getQrEndpointListGetServiceErrorType());
        mHttpStatusCode = qrEndpointListGetServiceException.getHttpStatusCode();
    }

    /**
     * QrEndpointListCheckerExceptionの内部プロパティを返す.
     *
     * @return mQrEndpointListCheckerErrorType
     */
    public QrEndpointListCheckerErrorType getQrEndpointListCheckerErrorType() {
        return mQrEndpointListCheckerErrorType;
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
