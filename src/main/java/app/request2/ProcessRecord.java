/*
 * Gson body with the same four keys as ProcessReceiptRecord and ProcessRecordWithId (SE
 * identifiers, reception number and process id), but without getters.
 */
package app.request2;

import com.google.gson.annotations.SerializedName;

public class ProcessRecord {
    @SerializedName("seManagementId")
    private String seManagementId;
    @SerializedName("seIdentificationId")
    private String seIdentificationId;
    @SerializedName("applicationReceptionNumber")
    private String applicationReceptionNumber;
    @SerializedName("processId")
    private String processId;

    public ProcessRecord() {
    }

    public ProcessRecord(String str, String str2, String str3, String str4) {
        this.seManagementId = str;
        this.seIdentificationId = str2;
        this.applicationReceptionNumber = str3;
        this.processId = str4;
    }
}
