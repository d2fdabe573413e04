/*
 * Gson record of consent data with a challenge but no commitment. ConsentRequestBody copies its
 * identifiers, process target and consent text, so the challenge stays behind.
 */
package app.request2;

import com.google.gson.annotations.SerializedName;

public class ConsentChallengeSource {
    @SerializedName("seManagementId")
    private String seManagementId;
    @SerializedName("seIdentificationId")
    private String seIdentificationId;
    @SerializedName("processTarget")
    private String processTarget;
    @SerializedName("consentText")
    private String consentText;
    /**
     * No getter exposes this, so ConsentRequestBody copies omit it.
     */
    @SerializedName("challenge")
    private String challenge;

    public ConsentChallengeSource() {
    }

    /**
     * Order: management id, identification id, process target, consent text, challenge.
     */
    public ConsentChallengeSource(String str, String str2, String str3, String str4, String str5) {
        this.seManagementId = str;
        this.seIdentificationId = str2;
        this.processTarget = str3;
        this.consentText = str4;
        this.challenge = str5;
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
