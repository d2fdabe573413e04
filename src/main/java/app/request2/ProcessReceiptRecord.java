/*
 * Gson record naming one process of an application by its SE identifiers, reception number and
 * process id.
 */
package app.request2;

import com.google.gson.annotations.SerializedName;

public class ProcessReceiptRecord {
    @SerializedName("seManagementId")
    private String seManagementId;
    @SerializedName("seIdentificationId")
    private String seIdentificationId;
    @SerializedName("applicationReceptionNumber")
    private String applicationReceptionNumber;
    @SerializedName("processId")
    private String processId;

    public ProcessReceiptRecord() {
    }

    public ProcessReceiptRecord(String str, String str2, String str3, String str4) {
        this.seManagementId = str;
        this.seIdentificationId = str2;
        this.applicationReceptionNumber = str3;
        this.processId = str4;
    }

    /**
     * Only the reception number and the identification id have getters; the management id and
     * process id are reached only through Gson.
     */
    public String getApplicationReceptionNumber() {
        return this.applicationReceptionNumber;
    }

    public String getSeIdentificationId() {
        return this.seIdentificationId;
    }
}
