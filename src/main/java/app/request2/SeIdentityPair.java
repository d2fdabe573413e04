/*
 * Gson body with just the SE management id and identification id; the constructor takes them in
 * that order.
 */
package app.request2;

import com.google.gson.annotations.SerializedName;

public class SeIdentityPair {
    @SerializedName("seManagementId")
    private String seManagementId;
    @SerializedName("seIdentificationId")
    private String seIdentificationId;

    public SeIdentityPair() {
    }

    public SeIdentityPair(String str, String str2) {
        this.seManagementId = str;
        this.seIdentificationId = str2;
    }
}
