/*
 * Gson body holding the two SE identifiers and an application reception number, with constructor
 * arguments in that order. It has no getters, so its values are reached only through Gson.
 */
package app.request2;

import com.google.gson.annotations.SerializedName;

public class ApplicationReceptionRecord {
    @SerializedName("seManagementId")
    private String seManagementId;
    @SerializedName("seIdentificationId")
    private String seIdentificationId;
    @SerializedName("applicationReceptionNumber")
    private String applicationReceptionNumber;

    public ApplicationReceptionRecord() {
    }

    public ApplicationReceptionRecord(String str, String str2, String str3) {
        this.seManagementId = str;
        this.seIdentificationId = str2;
        this.applicationReceptionNumber = str3;
    }
}
