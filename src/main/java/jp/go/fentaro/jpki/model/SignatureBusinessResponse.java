/*
 * Immutable result of a signature operation. It bundles the session holder, a result code and an
 * error response, which may describe the failure.
 */
package jp.go.fentaro.jpki.model;

import jpki.app.JpkiSessionHolder;

public class SignatureBusinessResponse {

    private final JpkiSessionHolder businessResult;
    private final SignatureResultCode resultCode;
    private final UsecaseErrorResponse errorResponse;

    public SignatureBusinessResponse(JpkiSessionHolder businessResult, SignatureResultCode resultCode, UsecaseErrorResponse errorResponse) {
        this.businessResult = businessResult;
        this.resultCode = resultCode;
        this.errorResponse = errorResponse;
    }

    public JpkiSessionHolder getBusinessResult() {
        return businessResult;
    }

    public SignatureResultCode getResultCode() {
        return resultCode;
    }

    public UsecaseErrorResponse getErrorResponse() {
        return errorResponse;
    }

    /**
     * Extends the applet error codes with biometric, card-connection, AP-selection, cancel and
     * unregistered-biometrics cases; JpkiAppletUsecaseErrorResponse maps only into the shared
     * subset.
     */
    public enum SignatureResultCode {
        NO_ERROR(0),

        BLOCKED_PIN_PASSWORD(-1),
        NOT_MATCH_PIN_PASSWORD(-2),
        NG_BIOMETRICS(-3),
        CARD_CONNECTION_ERROR(-4),
        AP_SELECTION_ERROR(-5),
        CANCELED(-6),
        OTHER_ERRORS(-9),

        UNREGISTERED_BIOMETRICS(-10);

        SignatureResultCode(int code) {

        }
    }
}
