/*
 * Wraps a "responseInfo" object that Gson deserializes into ReceptionTargetResponse; the getter
 * returns null when that key is absent.
 */
package api.response;

import com.google.gson.annotations.SerializedName;

/**
 * レスポンスのラッパー
 */
public class TargetWrapperResponse {
    /**
     * レスポンス
     */
    @SerializedName("responseInfo")
    private ReceptionTargetResponse responseInfo;

    /**
     * レスポンスを取得
     * @return レスポンス
     */
    public ReceptionTargetResponse getResponseInfo() {
        return responseInfo;
    }
}
