/*
 * Gson body pairing a ConsentRecord under applicationInfo with a digital signature and a
 * DigestParam under digitalCertificateInfo. It has no getters, so its parts are reached only
 * through Gson.
 */
package app.request2;

import com.google.gson.annotations.SerializedName;

public class ApplicationInfoEnvelope {
    @SerializedName("applicationInfo")
    private ConsentRecord applicationInfo;
    @SerializedName("digitalSignatureInfo")
    private DigitalSignatureRecord digitalSignatureInfo;
    @SerializedName("digitalCertificateInfo")
    private DigestParam digitalCertificateInfo;

    public ApplicationInfoEnvelope() {
    }

    public ApplicationInfoEnvelope(ConsentRecord consentRecord, DigitalSignatureRecord digitalSignatureRecord, DigestParam digestParam) {
        this.applicationInfo = consentRecord;
        this.digitalSignatureInfo = digitalSignatureRecord;
        this.digitalCertificateInfo = digestParam;
    }
}
