/*
 * Gson body naming one application by the two SE identifiers and its reception number. It has the
 * same JSON keys as ApplicationReceptionRecord, so both serialize to the same shape.
 */
package app.request2;

import com.google.gson.annotations.SerializedName;

public class ApplicationReceptionPair {
    @SerializedName("seManagementId")
    private String seManagementId;
    @SerializedName("seIdentificationId")
    private String seIdentificationId;
    @SerializedName("applicationReceptionNumber")
    private String applicationReceptionNumber;

    public ApplicationReceptionPair() {
    }

    public ApplicationReceptionPair(String str, String str2, String str3) {
        this.seManagementId = str;
        this.seIdentificationId = str2;
        this.applicationReceptionNumber = str3;
    }
}
