/*
 * Gson body keyed by access key and uuid rather than a session id. It carries the list of
 * signature values together with the certificate, language and certificate type.
 */
package app.mpa.request;

import java.util.List;

import com.google.gson.annotations.SerializedName;
import jp.go.fentaro.jpki.constants.MpaDigitalCertType;

/**
 * QR 署名の完了を MPA サーバーへ送るリクエスト。
 */
public class FinishRequest {
    @SerializedName("accessKey")
    private final String accessKey;
    @SerializedName("uuid")
    private final String uuid;
    /**
     * Written as a JSON array of strings in list order. The list reference is stored as passed, so
     * changes made to it before serialisation show in the body.
     */
    @SerializedName("signatures")
    private final List<String> signatures;
    @SerializedName("certificate")
    private final String certificate;
    @SerializedName("language")
    private final String language;
    @SerializedName("digitalCertType")
    private final MpaDigitalCertType digitalCertType;

    public FinishRequest(String accessKey, String uuid, List<String> signatures, String certificate, String language, MpaDigitalCertType digitalCertType) {
        this.accessKey = accessKey;
        this.uuid = uuid;
        this.signatures = signatures;
        this.certificate = certificate;
        this.language = language;
        this.digitalCertType = digitalCertType;
    }
}
