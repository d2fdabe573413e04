/*
 * Failure kinds for SCP03 communication: server, timeout, connection and SSL.
 */
package jp.go.fentaro.jpki.constants;

public enum Scp03ErrorCode {
    SERVER_ERROR,
    TIMEOUT,
    CONNECTION_ERROR,
    SSL_ERROR,
}
