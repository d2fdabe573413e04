/*
 * Gson fills these seven fields from the JSON keys named in the annotations, and there are no
 * setters. A key absent from the reply leaves its getter returning null. Each value is kept as the
 * received string, unchecked, so a caller parsing apduCommand or seed must handle null and
 * malformed text itself.
 */
package api.response;

import com.google.gson.annotations.SerializedName;

/**
 * SP-TSM の仮利用者証明用PIN設定APIのレスポンス。
 */
public class TemporaryPinResponse {
    @SerializedName("resultCode")
    private String resultCode;

    @SerializedName("processId")
    private String processId;

    @SerializedName("keyRefId")
    private String keyRefId;

    @SerializedName("seed")
    private String seed;

    @SerializedName("apduCommand")
    private String apduCommand;

    @SerializedName("temporaryPin")
    private String temporaryPin;

    @SerializedName("linkageData")
    private String linkageData;

    public String getResultCode() {
        return resultCode;
    }

    public String getProcessId() {
        return processId;
    }

    public String getKeyRefId() {
        return keyRefId;
    }

    public String getSeed() {
        return seed;
    }

    public String getApduCommand() {
        return apduCommand;
    }

    public String getTemporaryPin() {
        return temporaryPin;
    }

    public String getLinkageData() {
        return linkageData;
    }
}
