/*
 * Gson fills these fields from the JSON keys named in the annotations. There are no setters, so a
 * key missing from the reply leaves its getter returning null.
 */
package api.response;

import com.google.gson.annotations.SerializedName;

/**
 * SP-TSM のアプレット初期設定APIのレスポンス。
 */
public class AppletInitialSettingResponse {
    @SerializedName("resultCode")
    private String resultCode;

    @SerializedName("processId")
    private String processId;

    @SerializedName("installData")
    private String installData;

    public String getResultCode() {
        return resultCode;
    }

    public String getProcessId() {
        return processId;
    }

    public String getInstallData() {
        return installData;
    }

}
