/*
 * Gson application record with the two SE identifiers, commitment, process target, consent text
 * and reception number, but no challenge. It is built positionally or from an
 * ApplicationConsentRecord, and SignedApplicationJwt nests it as applicationInfo.
 */
package app.request2;

import com.google.gson.annotations.SerializedName;

public class ApplicationRecord {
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
    @SerializedName("applicationReceptionNumber")
    private String applicationReceptionNumber;

    /**
     * Positional order puts the reception number last, which matches ApplicationConsentRecord but
     * not FullConsentRecord.
     */
    public ApplicationRecord(String str, String str2, String str3, String str4, String str5, String str6) {
        this.seManagementId = str;
        this.seIdentificationId = str2;
        this.commitment = str3;
        this.processTarget = str4;
        this.consentText = str5;
        this.applicationReceptionNumber = str6;
    }

    /**
     * Copies six of the source's seven fields; the challenge has no getter there and no slot here.
     */
    public ApplicationRecord(ApplicationConsentRecord applicationConsentRecord) {
        this.seManagementId = applicationConsentRecord.getSeManagementId();
        this.seIdentificationId = applicationConsentRecord.getSeIdentificationId();
        this.commitment = applicationConsentRecord.getCommitment();
        this.processTarget = applicationConsentRecord.getProcessTarget();
        this.consentText = applicationConsentRecord.getConsentText();
        this.applicationReceptionNumber = applicationConsentRecord.getApplicationReceptionNumber();
    }
}
