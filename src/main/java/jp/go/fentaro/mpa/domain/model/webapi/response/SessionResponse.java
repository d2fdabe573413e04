/*
 * Reads session_id and nonce as required fields and process_url as an optional one, after the base
 * checks pass.
 */
package jp.go.fentaro.mpa.domain.model.webapi.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * セッションID取得APIレスポンス
 */
public final class SessionResponse extends WebApiResponse {
    public SessionResponse() {
    }

    private String sessionId = null;
    private String nonce = null;
    private String processUrl = null;

    @Override
    public void parseResponse(JSONObject obj) throws JSONException {
        super.parseResponse(obj);

        // getString throws JSONException when session_id or nonce is absent; processUrl stays null
        // when process_url is missing.
        this.sessionId = obj.getString("session_id");
        this.nonce = obj.getString("nonce");

        if (obj.has("process_url")) {
            this.processUrl = obj.getString("process_url");
        }
    }

    public String getNonce() {
        return this.nonce;
    }

    public String getProcessUrl() {
        return this.processUrl;
    }

    public String getSessionId() {
        return this.sessionId;
    }

}
