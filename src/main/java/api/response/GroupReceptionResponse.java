/*
 * Wraps the nested "responseInfo" object, which Gson deserializes into a ReceptionResponse;
 * getResponseInfo returns null when that key is absent.
 */
package api.response;

import com.google.gson.annotations.SerializedName;

/**
 * マイナポータルAPIレスポンスのラッパー
 */
public class GroupReceptionResponse {
    /**
     * マイナポータルAPIレスポンス
     */
    @SerializedName("responseInfo")
    private ReceptionResponse responseInfo;

    /**
     * マイナポータルAPIレスポンスを取得
     * @return マイナポータルAPIレスポンス
     */
    public ReceptionResponse getResponseInfo() {
        return responseInfo;
    }

}
