/*
 * Checked exception that carries a UsecaseErrorResponse, so whoever catches it can build the
 * message and button actions from it.
 */
package jp.go.fentaro.jpki.model;

public class UsecaseException extends Exception {
    private final UsecaseErrorResponse mUsecaseErrorCode;

    public UsecaseException(String message, UsecaseErrorResponse usecaseErrorCode) {
        super(message);
        mUsecaseErrorCode = usecaseErrorCode;
    }

    public UsecaseErrorResponse getUsecaseErrorCode() {
        return mUsecaseErrorCode;
    }
}
