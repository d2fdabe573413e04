/*
 * Gson record of an application's consent data, challenge included. It is built only through its
 * seven-argument constructor, and ApplicationRecord's copy constructor reads it and takes every
 * field except the challenge.
 */
package app.request2;

import com.google.gson.annotations.SerializedName;

public class ApplicationConsentRecord {
    @SerializedName("seManagementId")
    private String seManagementId;
    @SerializedName("seIdentificationId")
    private String seIdentificationId;
    @SerializedName("commitment")
    private String commitment;
    @SerializedName("processTarget")
    private String processTarget;
    @SerializedName("consentText")
    private String consentText;
    /**
     * Stored and serialized, but no getter exposes it, so ApplicationRecord copies leave it out.
     */
    @SerializedName("challenge")
    private String challenge;
    @SerializedName("applicationReceptionNumber")
    private String applicationReceptionNumber;

    /**
     * Order differs from FullConsentRecord: here commitment comes third and the reception number
     * last, so positional calls must follow this order.
     */
    public ApplicationConsentRecord(String str, String str2, String str3, String str4, String str5, String str6, String str7) {
        this.seManagementId = str;
        this.seIdentificationId = str2;
        this.commitment = str3;
        this.processTarget = str4;
        this.consentText = str5;
        this.challenge = str6;
        this.applicationReceptionNumber = str7;
    }

    public String getApplicationReceptionNumber() {
        return this.applicationReceptionNumber;
    }

    public String getCommitment() {
        return this.commitment;
    }

    public String getConsentText() {
        return this.consentText;
    }

    public String getProcessTarget() {
        return this.processTarget;
    }

    public String getSeIdentificationId() {
        return this.seIdentificationId;
    }

    public String getSeManagementId() {
        return this.seManagementId;
    }
}
