/*
 * Gson body of the SE management and identification ids, taken by the constructor in that order
 * and reached only through Gson.
 */
package app.request2;

import com.google.gson.annotations.SerializedName;

public class SeIdentityRecord {
    @SerializedName("seManagementId")
    private String seManagementId;
    @SerializedName("seIdentificationId")
    private String seIdentificationId;

    public SeIdentityRecord() {
    }

    public SeIdentityRecord(String str, String str2) {
        this.seManagementId = str;
        this.seIdentificationId = str2;
    }
}
