/*
 * Gson fills these seven fields from the JSON keys named in the annotations, and there are no
 * setters. A key missing from the reply therefore leaves its getter returning null. Every value
 * stays the string as received, and none is decoded or checked here, so a caller that parses
 * apduCommand or seed must handle null and malformed text itself.
 */
package api.response;

import com.google.gson.annotations.SerializedName;

/**
 * SP-TSM の仮署名用パスワード設定APIのレスポンス。
 */
public class TemporaryPasswordResponse {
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

    @SerializedName("temporaryPassword")
    private String temporaryPassword;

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

    public String getTemporaryPassword() {
        return temporaryPassword;
    }

    public String getLinkageData() {
        return linkageData;
    }
}
