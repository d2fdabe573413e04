/*
 * Gson-mapped pair of an APDU identifier and its response string, with final fields set once and
 * serialized under the keys apduId and apduResponse.
 */
package app.apdu;

import com.google.gson.annotations.SerializedName;

public class ApduCommand {
    @SerializedName("apduId")
    private final String apduId; // 各APDUコマンドを識別するID
    @SerializedName("apduResponse")
    private final String apduResponse;

    public ApduCommand(String apduId, String apduResponse) {
        this.apduId = apduId;
        this.apduResponse = apduResponse;
    }
}
