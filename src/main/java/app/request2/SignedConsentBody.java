/*
 * Gson body bundling a ConsentRequestBody, which carries no commitment or challenge, with its
 * digital signature and a DigestParam, under the same keys as the other signed envelopes.
 */
package app.request2;

import com.google.gson.annotations.SerializedName;

public class SignedConsentBody {
    @SerializedName("applicationInfo")
    private ConsentRequestBody applicationInfo;
    @SerializedName("digitalSignatureInfo")
    private DigitalSignatureRecord digitalSignatureInfo;
    @SerializedName("digitalCertificateInfo")
    private DigestParam digitalCertificateInfo;

    public SignedConsentBody() {
    }

    public SignedConsentBody(ConsentRequestBody consentRequestBody, DigitalSignatureRecord digitalSignatureRecord, DigestParam digestParam) {
        this.applicationInfo = consentRequestBody;
        this.digitalSignatureInfo = digitalSignatureRecord;
        this.digitalCertificateInfo = digestParam;
    }
}
