/*
 * Gson-mapped SP TSM error body with code, message and a details list; only details is exposed,
 * and it stays null when the JSON lacks it.
 */
package app.cert;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * SP TSM エラーレスポンスクラス
 */
public class SpTsmErrorResponse {
    /**  エラーコード  */
    @SerializedName("code")
    private String code;
    /**  エラーメッセージ  */
    @SerializedName("message")
    private String message;
    /**  エラーコード詳細リスト  */
    @SerializedName("details")
    private List<TsmErrorDetail> details;

    public List<TsmErrorDetail> getDetails() {
        return details;
    }
}
