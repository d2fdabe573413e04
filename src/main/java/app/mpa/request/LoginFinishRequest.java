/*
 * Gson body that closes a QR login. Access key and uuid identify the login, and one signature
 * value is sent with the certificate, language, certificate type and combination code.
 */
package app.mpa.request;

import com.google.gson.annotations.SerializedName;
import jp.go.fentaro.jpki.constants.MpaDigitalCertType;

/**
 * QR ログインの完了を MPA サーバーへ送るリクエスト。
 */
public class LoginFinishRequest {
    @SerializedName("accessKey")
    private final String accessKey;
    @SerializedName("uuid")
    private final String uuid;
    /**
     * A single signature string, unlike the signatures list of the QR signing bodies. The JSON key
     * stays "signature" whatever the field is named.
     */
    @SerializedName("signature")
    private final String signature;
    @SerializedName("certificate")
    private final String certificate;
    @SerializedName("language")
    private final String language;
    @SerializedName("digitalCertType")
    private final MpaDigitalCertType digitalCertType;
    @SerializedName("combinationCode")
    private final String combinationCode;

    public LoginFinishRequest(String accessKey, String uuid, String signature, String certificate, String language, MpaDigitalCertType digitalCertType, String combinationCode) {
        this.accessKey = accessKey;
        this.uuid = uuid;
        this.signature = signature;
        this.certificate = certificate;
        this.language = language;
        this.digitalCertType = digitalCertType;
        this.combinationCode = combinationCode;
    }
}
