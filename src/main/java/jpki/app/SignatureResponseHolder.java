/*
 * Pairs a SignatureBusinessResponse with its ConsentChallengeRecord callback. Both are set once in
 * the constructor; getResponse returns the response.
 */
package jpki.app;

import app.request2.ConsentChallengeRecord;
import jp.go.fentaro.jpki.model.SignatureBusinessResponse;

/**
 * SignatureBusinessResponseを保持するクラス。
 */
public class SignatureResponseHolder {

    private SignatureBusinessResponse response = null;
    private ConsentChallengeRecord callback = null;

    public SignatureResponseHolder(SignatureBusinessResponse response, ConsentChallengeRecord callback) {
        this.response = response;
        this.callback = callback;
    }

    public SignatureBusinessResponse getResponse() {
        return response;
    }
}
