/*
 * Gson body sending an ApplicationRecord as applicationInfo, together with its signature, a
 * DigestParam and a top-level jwt. Unlike the sibling envelopes it has no no-argument constructor,
 * so each instance is built with all four values.
 */
package app.request2;

import com.google.gson.annotations.SerializedName;

public class SignedApplicationJwt {
    @SerializedName("applicationInfo")
    private ApplicationRecord applicationInfo;
    @SerializedName("digitalSignatureInfo")
    private DigitalSignatureRecord digitalSignatureInfo;
    @SerializedName("digitalCertificateInfo")
    private DigestParam digitalCertificateInfo;
    @SerializedName("jwt")
    private String jwt;

    public SignedApplicationJwt(ApplicationRecord applicationRecord, DigitalSignatureRecord digitalSignatureRecord, DigestParam digestParam, String str) {
        this.applicationInfo = applicationRecord;
        this.digitalSignatureInfo = digitalSignatureRecord;
        this.digitalCertificateInfo = digestParam;
        this.jwt = str;
    }
}
