package api.response;

import t4.c_2;

/**
 * マイナポータルAPIレスポンスのラッパー
 */
public class WrapperResponse {
    /**
     * マイナポータルAPIレスポンス
     */
    @c_2("responseInfo")
    private ReceptionNumberResponse responseInfo;

    /**
     * マイナポータルAPIレスポンスを取得
     * @return マイナポータルAPIレスポンス
     */
    public ReceptionNumberResponse getResponseInfo() {
        // Inner response under "responseInfo"; null when the wrapper has no such key.
        return responseInfo;
    }

}
