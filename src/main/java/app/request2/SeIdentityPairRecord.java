/*
 * Gson body carrying the two SE ids, management first; it has the same JSON keys as the other SE
 * identity classes.
 */
package app.request2;

import com.google.gson.annotations.SerializedName;

public class SeIdentityPairRecord {
    @SerializedName("seManagementId")
    private String seManagementId;
    @SerializedName("seIdentificationId")
    private String seIdentificationId;

    public SeIdentityPairRecord() {
    }

    public SeIdentityPairRecord(String str, String str2) {
        this.seManagementId = str;
        this.seIdentificationId = str2;
    }
}
