/*
 * Checked exception for fingerprint list checks, holding an error type and an HTTP status code. It
 * is built in one of two ways. It can come directly from a checker error type, with status 0. It
 * can also wrap a FingerprintListGetServiceException, whose service error type is converted to a
 * checker error type and whose status code is carried over unchanged.
 */
package jp.go.fentaro.sptsmfiledl.usecase.fingerprint;

import jp.go.fentaro.sptsmfiledl.errortype.fingerprint.FingerprintListCheckerErrorType;

/**
 * 取得したフィンガープリントリストのチェック時に発生する例外クラス.
 */
public class FingerprintListCheckerException extends Exception {
    /**
     * コンストラクタ生成時にローカルのフィールドにフィンガープリントチェックのエラータイプと
     * Webサービスから返却されたエラーのhttpstatusCodeを格納する
     */
    private final FingerprintListCheckerErrorType mFingerprintListCheckerErrorType;
    /**
     * HTTP status code from the web service. It is 0 when the exception is built from an error
     * type alone.
     */
    private final int mHttpStatusCode;

    /**
     *
     * @param fingerprintListCheckerErrorType フィンガープリントリストのチェック時のエラータイプ
     */
    public FingerprintListCheckerException(final FingerprintListCheckerErrorType fingerprintListCheckerErrorType) {
        mFingerprintListCheckerErrorType = fingerprintListCheckerErrorType;
        mHttpStatusCode = 0;
    }

    /**
     * The status code travels from SpTsmFileException through FingerprintListGetServiceException
     * into this exception. A 404 from the download therefore still reads 404 here, while the error
     * type is converted at each step.
     */
    public FingerprintListCheckerException(final FingerprintListGetServiceException fingerprintListGetServiceException) {
        // フィンガープリントリストのチェック時はフィンガープリントのエラータイプとして定義する
        mFingerprintListCheckerErrorType = FingerprintListCheckerErrorType
                .convertToFingerprintListCheckerErrorTypeFrom(fingerprintListGetServiceException
                        .getFingerprintListGetServiceErrorType());
        mHttpStatusCode = fingerprintListGetServiceException.getHttpStatusCode();
    }

    /**
     * FingerprintListCheckerExceptionの内部プロパティを返す.
     *
     * @return mFingerprintListCheckerErrorType
     */
    public FingerprintListCheckerErrorType getFingerprintListCheckerErrorType() {
        return mFingerprintListCheckerErrorType;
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
