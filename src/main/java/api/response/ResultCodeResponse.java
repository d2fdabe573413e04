/*
 * Holds the result code that Gson reads from "resultCode"; it is returned as is and is null when
 * the key is missing.
 */
package api.response;

import com.google.gson.annotations.SerializedName;

/**
 * 行政手続き用リンケージ連携処理開始要求のレスポンス（独自）
 */
public class ResultCodeResponse {
    /**
     * 結果コード
     */
    @SerializedName("resultCode")
    private String resultCode;

    /**
     * 結果コードを取得
     *
     * @return 結果コード
     */
    public String getResultCode() {
        return resultCode;
    }
}
