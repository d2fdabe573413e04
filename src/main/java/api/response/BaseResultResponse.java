package api.response;

import com.google.gson.annotations.SerializedName;

/**
 * 結果コードのみを持つレスポンス
 */
public class BaseResultResponse {

    /**
     * 結果コード
     */
    @SerializedName("resultCode")
    private String resultCode;

}
