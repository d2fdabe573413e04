/*
 * Gson-mapped reply with four string fields, of which the linkage data and the result code have
 * getters; any key missing from the JSON leaves its field null.
 */
package api.response;

import com.google.gson.annotations.SerializedName;

/**
 * 行政手続き用リンケージ連携通知のレスポンス（独自）
 */
public class DetailedLinkageResponse {

    /**
     * リンケージデータ
     */
    @SerializedName("linkageData")
    private String linkageData;
    /**
     * 結果コード
     */
    @SerializedName("resultCode")
    private String resultCode;

    /**
     * 詳細指示種別
     */
    @SerializedName("detailType")
    private String detailType;

    /**
     * CPS電子印鑑証明書発行申請処理番号
     */
    @SerializedName("processId")
    private String processId;

    /**
     * リンケージデータを取得
     * @return リンケージデータ
     */
    public String getLinkageData() {
        return linkageData;
    }

    /**
     * 結果コードを取得
     * @return 結果コード
     */
    public String getResultCode() {
        // Returned exactly as received, with no parsing or check of its value here.
        return resultCode;
    }

}
