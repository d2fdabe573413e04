/*
 * Gson target for linkage data, a result code and a process ID; the first two have getters, and
 * each stays null if its JSON key is absent.
 */
package api.response;

import com.google.gson.annotations.SerializedName;

/**
 * 行政手続き用リンケージ連携結果返送のレスポンス（独自）
 */
public class LinkageResponse {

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
     * CPS電子印鑑証明書発行申請処理番号
     */
    @SerializedName("processId")
    private String processId;

    /**
     * リンケージデータを取得
     * @return リンケージデータ
     */
    public String getLinkageData() {
        // Returned as received; no decoding happens here.
        return linkageData;
    }

    /**
     * 結果コードを取得
     * @return 結果コード
     */
    public String getResultCode() {
        return resultCode;
    }

}
