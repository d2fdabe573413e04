/*
 * Pairs a SignatureBusinessResponse with an ApplicationConsentRecord error handler so the two
 * travel together. Each is set once in the constructor and read through its getter.
 */
package jpki.app;

import app.request2.ApplicationConsentRecord;
import jp.go.fentaro.jpki.model.SignatureBusinessResponse;

/**
 * SignatureBusinessResponseとそのハンドラを保持するクラス。
 */
public class SignatureResponseWithHandler {

    private SignatureBusinessResponse response = null;
    private ApplicationConsentRecord errorHandler = null;

    /**
     * Either argument may be null, in which case its getter returns null.
     */
    public SignatureResponseWithHandler(SignatureBusinessResponse response, ApplicationConsentRecord errorHandler) {
        this.response = response;
        this.errorHandler = errorHandler;
    }

    public ApplicationConsentRecord getErrorHandler() {
        return errorHandler;
    }

    public SignatureBusinessResponse getResponse() {
        return response;
    }
}
