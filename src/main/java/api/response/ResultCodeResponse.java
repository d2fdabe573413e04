package api.response;

import t4.c_2;

/**
 * 行政手続き用リンケージ連携処理開始要求のレスポンス（独自）
 */
public class ResultCodeResponse {
    /**
     * 結果コード
     */
    @c_2("resultCode")
    private String resultCode;

    /**
     * 結果コードを取得
     *
     * @return 結果コード
     */
    public String getResultCode() {
        // Result code as returned by the start request; null when absent.
        return resultCode;
    }
}
