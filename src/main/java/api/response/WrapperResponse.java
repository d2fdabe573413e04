/*
 * Wraps a "responseInfo" object that Gson deserializes into ReceptionNumberResponse;
 * getResponseInfo returns null when the key is missing.
 */
package api.response;

import com.google.gson.annotations.SerializedName;

/**
 * マイナポータルAPIレスポンスのラッパー
 */
public class WrapperResponse {
    /**
     * マイナポータルAPIレスポンス
     */
    @SerializedName("responseInfo")
    private ReceptionNumberResponse responseInfo;

    /**
     * マイナポータルAPIレスポンスを取得
     * @return マイナポータルAPIレスポンス
     */
    public ReceptionNumberResponse getResponseInfo() {
        return responseInfo;
    }

}
