/*
 * Gson body carrying a device token and a device type for one SE identity pair. Constructor
 * arguments follow field order, and there are no getters, so the values are reached only through
 * Gson.
 */
package app.request2;

import com.google.gson.annotations.SerializedName;

public class DeviceTokenRecord {
    @SerializedName("seManagementId")
    private String seManagementId;
    @SerializedName("seIdentificationId")
    private String seIdentificationId;
    @SerializedName("deviceToken")
    private String deviceToken;
    @SerializedName("deviceType")
    private String deviceType;

    public DeviceTokenRecord() {
    }

    public DeviceTokenRecord(String str, String str2, String str3, String str4) {
        this.seManagementId = str;
        this.seIdentificationId = str2;
        this.deviceToken = str3;
        this.deviceType = str4;
    }
}
