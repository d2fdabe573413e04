/*
 * Gson record that ties a JWT to a digital certificate type for one SE identity pair. Every field
 * has a getter, so callers can read back what Gson parsed or what the constructor set.
 */
package app.request2;

import com.google.gson.annotations.SerializedName;

public class CertificateJwtRecord {
    @SerializedName("seManagementId")
    private String seManagementId;
    @SerializedName("seIdentificationId")
    private String seIdentificationId;
    @SerializedName("digitalCertificateType")
    private String digitalCertificateType;
    @SerializedName("jwt")
    private String jwt;

    public CertificateJwtRecord() {
    }

    /**
     * Argument order: management id, identification id, certificate type, JWT.
     */
    public CertificateJwtRecord(String str, String str2, String str3, String str4) {
        this.seManagementId = str;
        this.seIdentificationId = str2;
        this.digitalCertificateType = str3;
        this.jwt = str4;
    }

    public String getDigitalCertificateType() {
        return this.digitalCertificateType;
    }

    public String getJwt() {
        return this.jwt;
    }

    public String getSeIdentificationId() {
        return this.seIdentificationId;
    }

    public String getSeManagementId() {
        return this.seManagementId;
    }
}
