/*
 * Converts an error code and optional error message bytes from card issue number retrieval into a
 * screen error type; the same code splits into two types depending on the message.
 */
package jp.go.fentaro.passport.errortype;

import app.util.StringUtils;

/**
 * カード発行番号取得時のエラーコードを画面に表示させるか否かを制御するためのEnumクラスです。
 */
public enum CardIssueNumberGetErrorType {

    /**
     * マイナンバーカードとの接続メッセージ（M.ERR.COM.4）
     */
    MY_NUMBER_CARD_IC_CHIP_CONNECTION_ERROR,

    /**
     * マイナンバーカードとの通信処理（M.ERR.F_JLA_BRR_01.1）
     */
    MY_NUMBER_CARD_IC_CHIP_COMMUNICATION_ERROR,

    /**
     * マイナンバーカードコマンド実行エラー(M.ERR.F_JLA_BRR_01.1)
     */
    COMMAND_EXECUTION_ERROR,

    /**
     * その他のエラー
     */
    OTHER_ERROR;

    /**
     * マイナンバーカード カード発行番号取得時のエラーコード（M.ERR.F_JLA_BRR_01）を
     * 対応する画面制御のEnum型に変換して返却します。
     */
    public static CardIssueNumberGetErrorType getCardIssueNumberErrorType(final String code, final byte[] errMessage) {
        if ("M.ERR.COM.4".equals(code)) {
            return MY_NUMBER_CARD_IC_CHIP_CONNECTION_ERROR;
        }else if ("M.ERR.F_JLA_BRR_01.1".equals(code) && StringUtils.isNotNull(errMessage)) {
            return COMMAND_EXECUTION_ERROR;
        }else if ("M.ERR.F_JLA_BRR_01.1".equals(code)) {
            return MY_NUMBER_CARD_IC_CHIP_COMMUNICATION_ERROR;
        }

        // A null or unknown code ends here.
        return OTHER_ERROR;
    }

}
