/*
 * Holds session_id, nonce and an optional process_url, parsed after the base checks. It can
 * rebuild the process URL with the session values attached as query parameters.
 */
package jp.go.fentaro.mpa.domain.model.webapi.response;

import android.net.Uri;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import app.common.HexUtil;

/**
 * セッションID, 遷移先 URL 取得APIレスポンス
 */
public class SessionUrlResponse extends WebApiResponse {
    private String sessionId;
    private String nonce;
    private String processUrl;

    @Override
    public void parseResponse(JSONObject obj) throws JSONException {
        super.parseResponse(obj);

        // Both fields are required; a missing one throws JSONException from getString.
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

    /**
     * Returns null when no process_url was received. Otherwise it appends session_id unchanged,
     * plus the nonce decoded from Base64 and re-encoded through HexUtil. Call it only after
     * parseResponse has filled the fields.
     */
    public String buildProcessUrlWithSession() {
        if (this.processUrl == null) return null;
        return Uri.parse(this.processUrl)
                .buildUpon()
                .appendQueryParameter("session_id", this.sessionId)
                .appendQueryParameter("nonce", HexUtil.toHexString(Base64.decode(this.nonce, Base64.NO_WRAP)))
                .toString();
    }

    public String getSessionId() {
        return this.sessionId;
    }

}
