package api.response;

import t4.c_2;

/**
 * Nonce取得レスポンス（独自）
 */
public class NonceResponse {
    /**
     * Nonce
     */
    @c_2("nonce")
    private String nonce;

    /**
     * Nonceを取得
     * @return Nonce
     */
    public String getNonce() {
        // Nonce as sent by the server; null when absent.
        return nonce;
    }
}
