/*
 * Gson target for linkage data, a result code and a process ID; getters expose the linkage data
 * and the process ID, each null when its key is missing.
 */
package api.response;

import com.google.gson.annotations.SerializedName;

/**
 * 行政手続き用リンケージ連携要求のレスポンス（独自）
 */
public class ProcessResponse {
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
        return linkageData;
    }

    /**
     * 処理IDを取得
     * @return 処理ID
     */
    public String getProcessId() {
        return processId;
    }

}
