/*
 * Gson body bundling an ApplicationConsentBody with its digital signature and a DigestParam under
 * digitalCertificateInfo. Unlike the other signed envelopes it has getters, so its three parts can
 * be read back after Gson parses a response or after construction.
 */
package app.request2;

import com.google.gson.annotations.SerializedName;

public class SignedApplicationBody {
    @SerializedName("applicationInfo")
    private ApplicationConsentBody applicationInfo;
    @SerializedName("digitalSignatureInfo")
    private DigitalSignatureRecord digitalSignatureInfo;
    @SerializedName("digitalCertificateInfo")
    private DigestParam digitalCertificateInfo;

    public SignedApplicationBody() {
    }

    public SignedApplicationBody(ApplicationConsentBody applicationConsentBody, DigitalSignatureRecord digitalSignatureRecord, DigestParam digestParam) {
        this.applicationInfo = applicationConsentBody;
        this.digitalSignatureInfo = digitalSignatureRecord;
        this.digitalCertificateInfo = digestParam;
    }

    public ApplicationConsentBody getApplicationInfo() {
        return this.applicationInfo;
    }

    public DigestParam getDigitalCertificateInfo() {
        return this.digitalCertificateInfo;
    }

    public DigitalSignatureRecord getDigitalSignatureInfo() {
        return this.digitalSignatureInfo;
    }
}
