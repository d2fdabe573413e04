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

}
