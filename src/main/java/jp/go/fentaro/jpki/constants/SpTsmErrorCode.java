/*
 * Failure kinds for SP-TSM communication: server, timeout, connection and SSL.
 */
package jp.go.fentaro.jpki.constants;

public enum SpTsmErrorCode {
    SERVER_ERROR,
    TIMEOUT,
    CONNECTION_ERROR,
    SSL_ERROR,
}
