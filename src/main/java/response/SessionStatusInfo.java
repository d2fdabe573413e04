package response;

import t4.c_2;

/**
 * JSON body with session fields; the names in the annotations are the wire keys, e.g. process_url
 * and session_id.
 */
public class SessionStatusInfo {
    @c_2("errCode")
    private String errCode;
    @c_2("nonce")
    private String nonce;
    @c_2("process_url")
    private String processUrl;
    @c_2("result")
    private String result;
    @c_2("session_id")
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
