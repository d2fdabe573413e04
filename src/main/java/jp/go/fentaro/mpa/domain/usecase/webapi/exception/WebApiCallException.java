/*
 * Checked exception signalling a failed Web API call, with no message or cause.
 */
package jp.go.fentaro.mpa.domain.usecase.webapi.exception;

/**
 * WebAPIの呼び出しに失敗したことを表す例外。
 */
public class WebApiCallException extends Exception {
    public WebApiCallException() {
        super();
    }
}
