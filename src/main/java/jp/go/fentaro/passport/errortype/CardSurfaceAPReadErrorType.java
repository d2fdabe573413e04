/*
 * Enumerates the error kinds for reading the card surface application of a My Number card, from
 * connection failure to card lock.
 */
package jp.go.fentaro.passport.errortype;

public enum CardSurfaceAPReadErrorType {

    /**
     * マイナンバーカードとの接続メッセージ
     */
    MY_NUMBER_CARD_IC_CHIP_CONNECTION_ERROR,

    /**
     * マイナンバーカードとの通信処理
     */
    MY_NUMBER_CARD_IC_CHIP_COMMUNICATION_ERROR,

    /**
     * マイナンバーカードコマンド実行エラー
     */
    COMMAND_EXECUTION_ERROR,

    /**
     * 暗証番号（A）パスワード間違いエラー
     */
    PASSWORD_WRONG_ERROR,

    /**
     * マイナンバーカードロックエラー
     */
    MY_NUMBER_CARD_LOCK_ERROR,

    /**
     * 記載の読み取りエラー
     */
    ILLEGAL_MY_NUMBER_CARD_ERROR,

    /**
     * Catch-all for errors outside the named categories.
     */
    OTHER_ERROR
}
