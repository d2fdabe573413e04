/*
 * Gson fills these fields from the JSON keys named in the annotations. There are no setters, so
 * any key absent from the reply leaves its getter returning null.
 */
package api.response;

import com.google.gson.annotations.SerializedName;

/**
 * SP-TSM のアプレットインストールAPIのレスポンス。
 */
public class AppletInstallResponse {
    @SerializedName("resultCode")
    private String resultCode;

    @SerializedName("processId")
    private String processId;

    @SerializedName("permissionKey")
    private String permissionKey;

    public String getResultCode() {
        return resultCode;
    }

    public String getProcessId() {
        return processId;
    }

    public String getPermissionKey() {
        return permissionKey;
    }

}
