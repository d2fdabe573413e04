/*
 * Nested payload of GroupReceptionResponse with reception-number, result-code and reception-target
 * strings; Gson fills all three, only the first two have getters, and missing keys leave fields
 * null.
 */
package api.response;

import com.google.gson.annotations.SerializedName;

/**
 * マイナポータルAPIレスポンス
 */
public class ReceptionResponse {
    /**
     * 電子申請受付番号
     */
    @SerializedName("applicationReceptionNumber")
    private String applicationReceptionNumber;

    /**
     * 結果コード
     */
    @SerializedName("resultCode")
    private String resultCode;

    /**
     * 受付対象
     */
    @SerializedName("resultTarget")
    private String resultTarget;


    /**
     * 電子申請受付番号を取得
     * @return 電子申請受付番号
     */
    public String getApplicationReceptionNumber() {
        return applicationReceptionNumber;
    }

    /**
     * 結果コードを取得
     * @return 結果コード
     */
    public String getResultCode() {
        return resultCode;
    }

}
