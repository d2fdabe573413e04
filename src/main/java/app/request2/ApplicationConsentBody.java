/*
 * Gson request body carrying the six consent fields of an application: the two SE identifiers, the
 * reception number, commitment, process target and consent text. It is built field by field or
 * copied from a FullConsentRecord, which drops that record's challenge. SignedApplicationBody
 * nests it under applicationInfo.
 */
package app.request2;

import com.google.gson.annotations.SerializedName;

public class ApplicationConsentBody {
    @SerializedName("seManagementId")
    private String seManagementId;
    @SerializedName("seIdentificationId")
    private String seIdentificationId;
    @SerializedName("applicationReceptionNumber")
    private String applicationReceptionNumber;
    @SerializedName("commitment")
    private String commitment;
    @SerializedName("processTarget")
    private String processTarget;
    @SerializedName("consentText")
    private String consentText;

    public ApplicationConsentBody() {
    }

    /**
     * Arguments map in declaration order: management id, identification id, reception number,
     * commitment, process target, consent text.
     */
    public ApplicationConsentBody(String str, String str2, String str3, String str4, String str5, String str6) {
        this.seManagementId = str;
        this.seIdentificationId = str2;
        this.applicationReceptionNumber = str3;
        this.commitment = str4;
        this.processTarget = str5;
        this.consentText = str6;
    }

    /**
     * Copies every field but the challenge, which this body has no slot for.
     */
    public ApplicationConsentBody(FullConsentRecord fullConsentRecord) {
        this.seManagementId = fullConsentRecord.getSeManagementId();
        this.seIdentificationId = fullConsentRecord.getSeIdentificationId();
        this.applicationReceptionNumber = fullConsentRecord.getApplicationReceptionNumber();
        this.commitment = fullConsentRecord.getCommitment();
        this.processTarget = fullConsentRecord.getProcessTarget();
        this.consentText = fullConsentRecord.getConsentText();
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
}
