/*
 * Gson request body with the SE identifiers, process target and consent text. Its copy constructor
 * fills it from a ConsentChallengeSource without the challenge, and SignedConsentBody nests it
 * under applicationInfo.
 */
package app.request2;

import com.google.gson.annotations.SerializedName;

public class ConsentRequestBody {
    @SerializedName("seManagementId")
    private String seManagementId;
    @SerializedName("seIdentificationId")
    private String seIdentificationId;
    @SerializedName("processTarget")
    private String processTarget;
    @SerializedName("consentText")
    private String consentText;

    /**
     * Leaves every field null.
     */
    public ConsentRequestBody() {
    }

    public ConsentRequestBody(ConsentChallengeSource consentChallengeSource) {
        this.seManagementId = consentChallengeSource.getSeManagementId();
        this.seIdentificationId = consentChallengeSource.getSeIdentificationId();
        this.processTarget = consentChallengeSource.getProcessTarget();
        this.consentText = consentChallengeSource.getConsentText();
    }
}
