/*
 * Adds two things to a use-case error: the JPKI applet's own error code and a verifiable count
 * kept as a string. It can translate the applet code into a signature result code. The fluent
 * builders are overridden so that chained calls keep this subtype.
 */
package jp.go.fentaro.jpki.model;

import jp.go.fentaro.jpki.constants.ErrorCodeMessage;

public class JpkiAppletUsecaseErrorResponse extends UsecaseErrorResponse {

    private final JpkiAppletUsecaseErrorCode mJpkiAppletUsecaseErrorCode;
    private final String mVerifiableCount;


    public JpkiAppletUsecaseErrorResponse(ErrorCodeMessage usecaseErrorCodeMessage, JpkiAppletUsecaseErrorCode jpkiAppletUsecaseErrorCode, String verifiableCount) {
        super(usecaseErrorCodeMessage);
        mJpkiAppletUsecaseErrorCode = jpkiAppletUsecaseErrorCode;
        mVerifiableCount = verifiableCount;
    }

    public JpkiAppletUsecaseErrorCode getJpkiAppletUsecaseErrorCode() {
        return mJpkiAppletUsecaseErrorCode;
    }

    public String getVerifiableCount() {
        return mVerifiableCount;
    }

    /**
     * NO_ERROR, BLOCKED_PIN_PASSWORD and NOT_MATCH_PIN_PASSWORD map to the signature codes of the
     * same name; OTHER_ERRORS and any unlisted constant keep the OTHER_ERRORS default.
     */
    public SignatureBusinessResponse.SignatureResultCode jpkiAppletUsecaseErrorCodeToSignatureResultCode() {
        SignatureBusinessResponse.SignatureResultCode result = SignatureBusinessResponse.SignatureResultCode.OTHER_ERRORS;
        switch (mJpkiAppletUsecaseErrorCode) {
            case NO_ERROR:
                result = SignatureBusinessResponse.SignatureResultCode.NO_ERROR;
                break;
            case BLOCKED_PIN_PASSWORD:
                result = SignatureBusinessResponse.SignatureResultCode.BLOCKED_PIN_PASSWORD;
                break;
            case NOT_MATCH_PIN_PASSWORD:
                result = SignatureBusinessResponse.SignatureResultCode.NOT_MATCH_PIN_PASSWORD;
                break;
        }
        return result;
    }


    /**
     * Narrows the return type so that a chain like new ...(...).withArg(a).withErrorCode() still
     * yields this class.
     */
    @Override
    public JpkiAppletUsecaseErrorResponse withArg(String arg) {
        super.withArg(arg);
        return this;
    }

    @Override
    public JpkiAppletUsecaseErrorResponse withErrorCode() {
        super.withErrorCode();
        return this;
    }

    public enum JpkiAppletUsecaseErrorCode {
        NO_ERROR(0),

        BLOCKED_PIN_PASSWORD(-1),
        NOT_MATCH_PIN_PASSWORD(-2),
        OTHER_ERRORS(-9);

        JpkiAppletUsecaseErrorCode(int code) {

        }
    }
}
