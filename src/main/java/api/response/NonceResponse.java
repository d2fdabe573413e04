/*
 * Holds the nonce string that Gson reads from the "nonce" key; getNonce returns null when the key
 * is absent.
 */
package api.response;

import com.google.gson.annotations.SerializedName;

/**
 * Nonce取得レスポンス（独自）
 */
public class NonceResponse {
    /**
     * Nonce
     */
    @SerializedName("nonce")
    private String nonce;

    /**
     * Nonceを取得
     * @return Nonce
     */
    public String getNonce() {
        return nonce;
    }
}
