/*
 * Gson body that registers signature values under a session id and nonce, together with the
 * certificate and certificate type. It has no language or combination code.
 */
package app.mpa.request;

import java.util.List;

import com.google.gson.annotations.SerializedName;
import jp.go.fentaro.jpki.constants.MpaDigitalCertType;

/**
 * 署名値を MPA サーバーへ登録するリクエスト。
 */
public class SignatureRegisterRequest {
    @SerializedName("sessionId")
    private final String sessionId;
    @SerializedName("nonce")
    private final String nonce;
    @SerializedName("signatures")
    private final List<String> signatures;
    @SerializedName("certificate")
    private final String certificate;
    @SerializedName("digitalCertType")
    private final MpaDigitalCertType digitalCertType;

    public SignatureRegisterRequest(String sessionId, String nonce, List<String> signatures, String certificate, MpaDigitalCertType digitalCertType) {
        this.sessionId = sessionId;
        this.nonce = nonce;
        this.signatures = signatures;
        this.certificate = certificate;
        this.digitalCertType = digitalCertType;
    }

    /**
     * The only getter, so the session id is the one value callers can read back. The other fields
     * are reachable only through serialisation.
     */
    public String getSessionId() {
        return sessionId;
    }
}
