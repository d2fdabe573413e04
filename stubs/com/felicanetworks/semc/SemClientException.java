/*
 * A stand-in for the FeliCa SE client library (com.felicanetworks.semc), which is not served: only the
 * members the app calls. The error raised by the client.
 */
package com.felicanetworks.semc;

public class SemClientException extends Exception {
    private final int errorCode;

    public SemClientException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
