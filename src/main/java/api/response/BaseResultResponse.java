package api.response;

import t4.c_2;

/**
 * 結果コードのみを持つレスポンス
 */
public class BaseResultResponse {

    /**
     * 結果コード
     */
    @c_2("resultCode")
    private String resultCode;

}
