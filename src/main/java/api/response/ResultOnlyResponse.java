/*
 * Same shape as ResultCodeOnlyResponse: one "resultCode" string, null when absent, read through
 * getResultCode.
 */
package api.response;

import com.google.gson.annotations.SerializedName;

public class ResultOnlyResponse {

    /**
     * 結果コード
     */
    @SerializedName("resultCode")
    private String resultCode;

    /**
     * 結果コードを取得
     * @return 結果コード
     */
    public String getResultCode() {
        return resultCode;
    }
}
