/*
 * Gson body of three values: session id, nonce and terminal status. The keys are fixed by
 * @SerializedName, and Gson's defaults leave a null value out of the JSON.
 */
package app.mpa.request;

import com.google.gson.annotations.SerializedName;
import jp.go.fentaro.jpki.constants.TerminalStatus;

/**
 * 利用者の取消通知(端末状態)を MPA サーバーへ送るリクエスト。
 */
public class CancelNoticeRequest {
    @SerializedName("sessionId")
    private final String sessionId;
    @SerializedName("nonce")
    private final String nonce;
    @SerializedName("terminalStatus")
    private final TerminalStatus terminalStatus;

    public CancelNoticeRequest(String sessionId, String nonce, TerminalStatus terminalStatus) {
        this.sessionId = sessionId;
        this.nonce = nonce;
        this.terminalStatus = terminalStatus;
    }
}
