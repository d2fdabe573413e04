/*
 * Maps the "responseInfo" payload that WrapperResponse nests, holding an application reception
 * number and a result code; each stays null when its key is absent.
 */
package api.response;

import com.google.gson.annotations.SerializedName;

/**
 * APIレスポンス（マイナポータル使用サービス向け）
 */
public class ReceptionNumberResponse {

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
