/*
 * Carries the challenge string that Gson reads from the "challenge" key of a reply; getChallenge
 * returns null when that key is absent.
 */
package api.response;

import com.google.gson.annotations.SerializedName;

/**
 * チャレンジ情報取得レスポンス
 */
public class ChallengeResponse {
    /**
     * チャレンジ
     */
    @SerializedName("challenge")
    private String challenge;

    /**
     * チャレンジを取得
     *
     * @return チャレンジ
     */
    public String getChallenge() {
        return challenge;
    }
}
