package api.response;

import t4.c_2;

/**
 * チャレンジ情報取得レスポンス
 */
public class ChallengeResponse {
    /**
     * チャレンジ
     */
    @c_2("challenge")
    private String challenge;

    /**
     * チャレンジを取得
     *
     * @return チャレンジ
     */
    public String getChallenge() {
        // Challenge string from the "challenge" key, or null when the response omits it.
        return challenge;
    }
}
