/*
 * Gson body describing a digital certificate for one SE identity pair: its type, provider names
 * under providerNameJ and providerNameE, a model, and a JWT.
 */
package app.request2;

import com.google.gson.annotations.SerializedName;

public class DigitalCertificateRecord {
    @SerializedName("seManagementId")
    private String seManagementId;
    @SerializedName("seIdentificationId")
    private String seIdentificationId;
    @SerializedName("digitalCertificateType")
    private String digitalCertificateType;
    @SerializedName("providerNameJ")
    private String providerNameJ;
    @SerializedName("providerNameE")
    private String providerNameE;
    @SerializedName("model")
    private String model;
    @SerializedName("jwt")
    private String jwt;

    public DigitalCertificateRecord() {
    }

    /**
     * Arguments map by position in field order, so swapping the two provider names, or the model
     * and the JWT, would be accepted without error.
     */
    public DigitalCertificateRecord(String str, String str2, String str3, String str4, String str5, String str6, String str7) {
        this.seManagementId = str;
        this.seIdentificationId = str2;
        this.digitalCertificateType = str3;
        this.providerNameJ = str4;
        this.providerNameE = str5;
        this.model = str6;
        this.jwt = str7;
    }
}
