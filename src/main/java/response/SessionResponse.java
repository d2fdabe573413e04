/*
 * Gson-mapped session response that maps process_url and session_id onto camelCase fields and also
 * holds errCode, nonce and result. All five are read-only through getters, and a missing key
 * leaves its field null.
 */
package response;

import com.google.gson.annotations.SerializedName;

public class SessionResponse {
    @SerializedName("errCode")
    private String errCode;
    @SerializedName("nonce")
    private String nonce;
    @SerializedName("process_url")
    private String processUrl;
    @SerializedName("result")
    private String result;
    @SerializedName("session_id")
    private String sessionId;

    public String getErrCode() {
        return this.errCode;
    }

    public String getNonce() {
        return this.nonce;
    }

    public String getProcessUrl() {
        return this.processUrl;
    }

    public String getResult() {
        return this.result;
    }

    public String getSessionId() {
        return this.sessionId;
    }
}
