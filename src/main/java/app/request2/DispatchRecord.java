/*
 * Gson body naming one application process by its SE identifiers, reception number and process id,
 * plus a detail type and a dispatch type.
 */
package app.request2;

import com.google.gson.annotations.SerializedName;

public class DispatchRecord {
    @SerializedName("seManagementId")
    private String seManagementId;
    @SerializedName("seIdentificationId")
    private String seIdentificationId;
    @SerializedName("applicationReceptionNumber")
    private String applicationReceptionNumber;
    @SerializedName("processId")
    private String processId;
    @SerializedName("detailType")
    private String detailType;
    @SerializedName("dispatchType")
    private String dispatchType;

    public DispatchRecord() {
    }

    /**
     * Order: management id, identification id, reception number, process id, detail type, dispatch
     * type.
     */
    public DispatchRecord(String str, String str2, String str3, String str4, String str5, String str6) {
        this.seManagementId = str;
        this.seIdentificationId = str2;
        this.applicationReceptionNumber = str3;
        this.processId = str4;
        this.detailType = str5;
        this.dispatchType = str6;
    }
}
