/*
 * Client-side TSM error kinds, including a version that is too low and no connection.
 */
package jp.go.fentaro.jpki.constants;

public enum TsmClientErrorType {
    OTHER_ERROR,
    SEMCLIENT_ERROR,
    NO_CONNECTED_ERROR,
    LOW_VERSION_ERROR,
}
