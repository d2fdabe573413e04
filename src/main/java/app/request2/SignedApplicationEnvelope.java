/*
 * Gson body with the same three parts as ApplicationInfoEnvelope (a ConsentRecord, a signature and
 * a DigestParam), plus a top-level jwt string serialized beside them.
 */
package app.request2;

import com.google.gson.annotations.SerializedName;

public class SignedApplicationEnvelope {
    @SerializedName("applicationInfo")
    private ConsentRecord applicationInfo;
    @SerializedName("digitalSignatureInfo")
    private DigitalSignatureRecord digitalSignatureInfo;
    @SerializedName("digitalCertificateInfo")
    private DigestParam digitalCertificateInfo;
    @SerializedName("jwt")
    private String jwt;

    /**
     * Leaves all four parts null.
     */
    public SignedApplicationEnvelope() {
    }

    public SignedApplicationEnvelope(ConsentRecord consentRecord, DigitalSignatureRecord digitalSignatureRecord, DigestParam digestParam, String str) {
        this.applicationInfo = consentRecord;
        this.digitalSignatureInfo = digitalSignatureRecord;
        this.digitalCertificateInfo = digestParam;
        this.jwt = str;
    }
}
