package api.response;

import t4.c_2;

/**
 * マイナポータルAPIレスポンスのラッパー
 */
public class GroupReceptionResponse {
    /**
     * マイナポータルAPIレスポンス
     */
    @c_2("responseInfo")
    private ReceptionResponse responseInfo;

    /**
     * マイナポータルAPIレスポンスを取得
     * @return マイナポータルAPIレスポンス
     */
    public ReceptionResponse getResponseInfo() {
        // Inner response under "responseInfo"; null when that key is missing.
        return responseInfo;
    }

}
