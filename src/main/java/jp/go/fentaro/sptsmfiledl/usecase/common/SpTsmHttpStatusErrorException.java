/*
 * Checked exception that carries the HTTP status code of a response that was not accepted. The
 * code is fixed when the exception is built and read back through getHttpStatusCode.
 */
package jp.go.fentaro.sptsmfiledl.usecase.common;

/**
 * HTTPステータスコードが異常である場合に発生するException.
 */
public class SpTsmHttpStatusErrorException extends Exception {
    private final int mHttpStatusCode;

    public SpTsmHttpStatusErrorException(final int httpStatusCode) {
        mHttpStatusCode = httpStatusCode;

    }

    /***
     * HTTPステータスコードの値を返す.
     * @return mHttpStatusCode
     */
    public int getHttpStatusCode() {
        return mHttpStatusCode;
    }
}
