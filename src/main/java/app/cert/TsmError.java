/*
 * Pairs an int error code with a TsmClientErrorType, both set through setters; an unset code reads
 * as 0 and an unset type as null.
 */
package app.cert;

import jp.go.fentaro.jpki.constants.TsmClientErrorType;

/**
 * TsmClientLibrary Exception 発生時に返却するまとまり情報
 */
public class TsmError {
    /**  エラーコード  */
    private int errorCode;
    /**  エラー種別  */
    private TsmClientErrorType errorType;

    public int getErrorCode() {
        return errorCode;
    }

    public TsmClientErrorType getErrorType() {
        return errorType;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorType(TsmClientErrorType errorType) {
        this.errorType = errorType;
    }
}
