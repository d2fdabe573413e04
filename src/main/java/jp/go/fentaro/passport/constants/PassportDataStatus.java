/*
 * Links each passport data outcome to a status code string: "1" for success and "2" for an IC read
 * error.
 */
package jp.go.fentaro.passport.constants;

/**
 * 旅券データステータス
 */
public enum PassportDataStatus {

    SUCCESS("1"),
    IC_READ_ERROR("2");

    private final String mStatusCode;

    PassportDataStatus(String statusCode) {
        mStatusCode = statusCode;
    }

    public String getStatusCode() {
        return mStatusCode;
    }
}
