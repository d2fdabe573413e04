/*
 * Checked WebApiCallException subtype for a failure to build the API call, with no message.
 */
package jp.go.fentaro.mpa.domain.usecase.webapi.exception;

/**
 * ApiCallを生成することに失敗。
 */
public class WebApiCallGenerateRequestException extends WebApiCallException {
    public WebApiCallGenerateRequestException() {
        super();
    }
}
