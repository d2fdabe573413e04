package app.cert;

import com.google.gson.annotations.SerializedName;

/**
 * SP TSM エラーレスポンス詳細クラス
 */
public class TsmErrorDetail {
    /**  エラーコード  */
    @SerializedName("code")
    private String code;
    /**  エラーメッセージ  */
    @SerializedName("message")
    private String message;
    /**  target  */
    @SerializedName("target")
    private String target;

    /**
     * May be null. SpTsmApiError matches it against a specific detail code.
     */
    public String getCode() {
        return code;
    }
}
