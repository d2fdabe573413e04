/*
 * Same three fields as ReceptionResponse, used as the nested payload of TargetWrapperResponse;
 * only the reception number and the result code are readable, each null when its key is missing.
 */
package api.response;

import com.google.gson.annotations.SerializedName;

/**
 * APIレスポンス（マイナポータル未使用サービス向け）
 */
public class ReceptionTargetResponse {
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
