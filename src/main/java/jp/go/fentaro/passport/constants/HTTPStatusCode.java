/*
 * Names HTTP 503 and 504 separately and groups every other status into one constant.
 */
package jp.go.fentaro.passport.constants;

/**
 * 旅券HTTPステータスコードEnum
 */
public enum HTTPStatusCode {
    HTTP_STATUS_503,
    HTTP_STATUS_504,
    HTTP_STATUS_OTHER
}
