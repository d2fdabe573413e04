/*
 * Gson fills these fields from the JSON keys named in the annotations. There are no setters, so a
 * key missing from the reply leaves its getter null.
 */
package api.response;

import com.google.gson.annotations.SerializedName;

/**
 * SP-TSM の処理開始APIのレスポンス。
 */
public class ProcessingResponse {
    @SerializedName("resultCode")
    private String resultCode;

    @SerializedName("processId")
    private String processId;

    @SerializedName("linkageData")
    private String linkageData;

    public String getResultCode() {
        return resultCode;
    }

    public String getProcessId() {
        return processId;
    }

    public String getLinkageData() {
        return linkageData;
    }

}
