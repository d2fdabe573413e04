package api.response;

import t4.c_2;

/**
 * レスポンスのラッパー
 */
public class TargetWrapperResponse {
    /**
     * レスポンス
     */
    @c_2("responseInfo")
    private ReceptionTargetResponse responseInfo;

    /**
     * レスポンスを取得
     * @return レスポンス
     */
    public ReceptionTargetResponse getResponseInfo() {
        // Inner response under "responseInfo", or null if that key is missing.
        return responseInfo;
    }
}
