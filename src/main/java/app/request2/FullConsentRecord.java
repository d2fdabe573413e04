/*
 * Gson record of an application's full consent data, including the reception number and the
 * challenge. ApplicationConsentBody's copy constructor reads its getters to build a request body
 * without the challenge.
 */
package app.request2;

import com.google.gson.annotations.SerializedName;

public class FullConsentRecord {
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
    /**
     * No getter, so ApplicationConsentBody cannot carry it over and only Gson sees this value.
     */
    @SerializedName("challenge")
    private String challenge;

    public FullConsentRecord() {
    }

    /**
     * Here the reception number is third and the challenge last, unlike ApplicationConsentRecord,
     * where the reception number is last; positional calls must match each class.
     */
    public FullConsentRecord(String str, String str2, String str3, String str4, String str5, String str6, String str7) {
        this.seManagementId = str;
        this.seIdentificationId = str2;
        this.applicationReceptionNumber = str3;
        this.commitment = str4;
        this.processTarget = str5;
        this.consentText = str6;
        this.challenge = str7;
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
