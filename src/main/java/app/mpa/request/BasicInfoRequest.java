/*
 * Gson body carrying the session id and nonce, the four basic items, the certificate type and a
 * combination code. Every field is final and set only by the constructor, so each request is built
 * once with all its values.
 */
package app.mpa.request;

import com.google.gson.annotations.SerializedName;
import jp.go.fentaro.jpki.constants.MpaDigitalCertType;
import jp.go.fentaro.jpki.constants.Sex;

/**
 * 基本4情報を MPA サーバーへ送るリクエスト。氏名・住所・生年月日は生データの16進文字列。
 */
public class BasicInfoRequest {
    @SerializedName("sessionId")
    private final String sessionId;
    @SerializedName("nonce")
    private final String nonce;
    @SerializedName("name")
    private final String name;
    @SerializedName("sex")
    private final Sex sex;
    @SerializedName("address")
    private final String address;
    @SerializedName("birthday")
    private final String birthday;
    @SerializedName("digitalCertType")
    private final MpaDigitalCertType digitalCertType;
    @SerializedName("combinationCode")
    private final String combinationCode;

    public BasicInfoRequest(String sessionId, String nonce, String name, Sex sex, String address, String birthday, MpaDigitalCertType digitalCertType, String combinationCode) {
        this.sessionId = sessionId;
        this.nonce = nonce;
        this.name = name;
        this.sex = sex;
        this.address = address;
        this.birthday = birthday;
        this.digitalCertType = digitalCertType;
        this.combinationCode = combinationCode;
    }
}
