/*
 * Gson body for a login made on the phone itself. It carries the session id and nonce, one
 * signature with its certificate, the language, a landing parameter and a login type passed
 * through as plain strings, the certificate type and a combination code.
 */
package app.mpa.request;

import com.google.gson.annotations.SerializedName;
import jp.go.fentaro.jpki.constants.MpaDigitalCertType;

/**
 * スマートフォンでのログインを MPA サーバーへ要求するリクエスト。
 */
public class SmartPhoneLoginRequest {
    @SerializedName("sessionId")
    private final String sessionId;
    @SerializedName("nonce")
    private final String nonce;
    @SerializedName("signature")
    private final String signature;
    @SerializedName("certificate")
    private final String certificate;
    @SerializedName("language")
    private final String language;
    @SerializedName("landingParameter")
    private final String landingParameter;
    @SerializedName("loginType")
    private final String loginType;
    @SerializedName("digitalCertType")
    private final MpaDigitalCertType digitalCertType;
    @SerializedName("combinationCode")
    private final String combinationCode;

    /**
     * Arguments are positional and several share the String type, so swapping two of them, such as
     * language and loginType, still compiles but changes the JSON.
     */
    public SmartPhoneLoginRequest(String sessionId, String nonce, String signature, String certificate, String language, String landingParameter, String loginType, MpaDigitalCertType digitalCertType, String combinationCode) {
        this.sessionId = sessionId;
        this.nonce = nonce;
        this.signature = signature;
        this.certificate = certificate;
        this.language = language;
        this.landingParameter = landingParameter;
        this.loginType = loginType;
        this.digitalCertType = digitalCertType;
        this.combinationCode = combinationCode;
    }
}
