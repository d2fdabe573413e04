/*
 * Gson body carrying a JWT for one SE identity pair, with arguments in the order management id,
 * identification id, JWT.
 */
package app.request2;

import com.google.gson.annotations.SerializedName;

public class JwtRecord {
    @SerializedName("seManagementId")
    private String seManagementId;
    @SerializedName("seIdentificationId")
    private String seIdentificationId;
    @SerializedName("jwt")
    private String jwt;

    public JwtRecord() {
    }

    public JwtRecord(String str, String str2, String str3) {
        this.seManagementId = str;
        this.seIdentificationId = str2;
        this.jwt = str3;
    }
}
