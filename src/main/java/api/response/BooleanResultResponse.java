/*
 * Holds one Boolean decision that Gson reads from the "result" key; it is null when the key is
 * missing, so check before unboxing.
 */
package api.response;

import com.google.gson.annotations.SerializedName;

/**
 * 電子印鑑証明書発行・失効可否チェックレスポンス（独自）
 */
public class BooleanResultResponse {
    /**
     * 判定結果
     */
    @SerializedName("result")
    private Boolean result;

    /**
     * 判定結果を取得
     * @return 判定結果
     */
    public Boolean getResult() {
        return result;
    }
}
