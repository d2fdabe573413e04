/*
 * Gson body that pairs the session id and nonce with a signature, certificate, language, terminal
 * status, certificate type and combination code. All fields are final and fixed at construction.
 */
package app.mpa.request;

import com.google.gson.annotations.SerializedName;
import jp.go.fentaro.jpki.constants.TerminalStatus;
import jp.go.fentaro.jpki.constants.MpaDigitalCertType;

/**
 * 証明書と署名値(または端末状態のみ)を MPA サーバーへ送るリクエスト。
 */
public class CardCertificateRequest {
    @SerializedName("sessionId")
    private final String sessionId;
    @SerializedName("nonce")
    private final String nonce;
    /**
     * When only the terminal status is sent, signature and certificate can be passed as null.
     * Gson's default settings then drop those keys instead of writing null.
     */
    @SerializedName("signature")
    private final String signature;
    @SerializedName("certificate")
    private final String certificate;
    @SerializedName("language")
    private final String language;
    @SerializedName("terminalStatus")
    private final TerminalStatus terminalStatus;
    @SerializedName("digitalCertType")
    private final MpaDigitalCertType digitalCertType;
    @SerializedName("combinationCode")
    private final String combinationCode;

    public CardCertificateRequest(String sessionId, String nonce, String signature, String certificate, String language, TerminalStatus terminalStatus, MpaDigitalCertType digitalCertType, String combinationCode) {
        this.sessionId = sessionId;
        this.nonce = nonce;
        this.signature = signature;
        this.certificate = certificate;
        this.language = language;
        this.terminalStatus = terminalStatus;
        this.digitalCertType = digitalCertType;
        this.combinationCode = combinationCode;
    }
}
