/*
 * Gson fills these fields from the JSON keys named in the annotations. With no setters, a key
 * absent from the reply makes its getter return null.
 */
package api.response;

import com.google.gson.annotations.SerializedName;

/**
 * SP-TSM の利用者証明用PINロック解除APIのレスポンス。
 */
public class PinUnlockResponse {
    @SerializedName("resultCode")
    private String resultCode;

    @SerializedName("keyRefId")
    private String keyRefId;

    @SerializedName("apduCommand")
    private String apduCommand;

    public String getResultCode() {
        return resultCode;
    }

    public String getKeyRefId() {
        return keyRefId;
    }

    public String getApduCommand() {
        return apduCommand;
    }

}
