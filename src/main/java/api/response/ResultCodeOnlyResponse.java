package api.response;

import t4.c_2;

/**
 * Response that carries only a result code, mapped from "resultCode".
 */
public class ResultCodeOnlyResponse {

    /**
     * 結果コード
     */
    @c_2("resultCode")
    private String resultCode;

    /**
     * 結果コードを取得
     * @return 結果コード
     */
    public String getResultCode() {
        return resultCode;
    }
}
