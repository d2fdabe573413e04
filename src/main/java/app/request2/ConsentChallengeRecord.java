/*
 * Gson record of consent data plus a challenge string. ConsentRecord's copy constructor reads all
 * of its getters to build the consent part without the challenge.
 */
package app.request2;

import com.google.gson.annotations.SerializedName;

public class ConsentChallengeRecord {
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
     * No getter exposes this, so it is reachable only through Gson and is not carried into
     * ConsentRecord.
     */
    @SerializedName("challenge")
    private String challenge;

    public ConsentChallengeRecord() {
    }

    /**
     * Arguments follow field order, with the challenge last.
     */
    public ConsentChallengeRecord(String str, String str2, String str3, String str4, String str5, String str6) {
        this.seManagementId = str;
        this.seIdentificationId = str2;
        this.commitment = str3;
        this.processTarget = str4;
        this.consentText = str5;
        this.challenge = str6;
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
