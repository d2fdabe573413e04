/*
 * Gson body with the SE identifiers, reception number and process id, serializing to the same keys
 * as ProcessRecord. Constructor arguments follow that order, and no field has a getter.
 */
package app.request2;

import com.google.gson.annotations.SerializedName;

public class ProcessRecordWithId {
    @SerializedName("seManagementId")
    private String seManagementId;
    @SerializedName("seIdentificationId")
    private String seIdentificationId;
    @SerializedName("applicationReceptionNumber")
    private String applicationReceptionNumber;
    @SerializedName("processId")
    private String processId;

    public ProcessRecordWithId() {
    }

    public ProcessRecordWithId(String str, String str2, String str3, String str4) {
        this.seManagementId = str;
        this.seIdentificationId = str2;
        this.applicationReceptionNumber = str3;
        this.processId = str4;
    }
}
