/*
 * Gson record of the consent fields, without challenge or reception number. It serves as
 * applicationInfo in ApplicationInfoEnvelope and SignedApplicationEnvelope, and can be copied from
 * a ConsentChallengeRecord.
 */
package app.request2;

import com.google.gson.annotations.SerializedName;

public class ConsentRecord {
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

    public ConsentRecord() {
    }

    /**
     * Arguments follow field order: management id, identification id, commitment, process target,
     * consent text.
     */
    public ConsentRecord(String str, String str2, String str3, String str4, String str5) {
        this.seManagementId = str;
        this.seIdentificationId = str2;
        this.commitment = str3;
        this.processTarget = str4;
        this.consentText = str5;
    }

    /**
     * Takes the five shared fields from the challenge record and drops its challenge, which has no
     * field here.
     */
    public ConsentRecord(ConsentChallengeRecord consentChallengeRecord) {
        this.seManagementId = consentChallengeRecord.getSeManagementId();
        this.seIdentificationId = consentChallengeRecord.getSeIdentificationId();
        this.commitment = consentChallengeRecord.getCommitment();
        this.processTarget = consentChallengeRecord.getProcessTarget();
        this.consentText = consentChallengeRecord.getConsentText();
    }
}
