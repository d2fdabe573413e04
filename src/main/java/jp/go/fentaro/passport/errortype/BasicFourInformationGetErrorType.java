/*
 * Maps a BasicFourInformationGetException to a screen error type: getErrorType switches on the
 * exception's error code, and for the one code that carries an attempt count it hands that count
 * to getErrorCodeByVerifyRemainingCount, which splits it into lock, last try and more tries.
 */
package jp.go.fentaro.passport.errortype;

import mynumber.BasicFourInformationGetException;

/**
 * (MyNumber画面用）基本４情報取得時のエラーコードを画面に表示させるか否かを制御するためのEnumクラスです。
 */
public enum BasicFourInformationGetErrorType {

    /**
     * マイナンバーカードとの接続メッセージ（M.ERR.COM.4）
     */
    MY_NUMBER_CARD_IC_CHIP_CONNECTION_ERROR,

    /**
     * マイナンバーカードとの通信処理（M.ERR.F_JLA_CIS_02.1, M.ERR.F_JLA_CIS_02.4）
     */
    MY_NUMBER_CARD_IC_CHIP_COMMUNICATION_ERROR,

    /**
     * マイナンバーカードコマンド実行エラー(M.ERR.F_JLA_CIS_02.5)
     */
    COMMAND_EXECUTION_ERROR,

    /**
     * マイナンバーカードロックエラー(M.ERR.F_JLA_CIS_02.3 or M.ERR.F_JLA_CIS_02.2 の 残り試行回数が 0 の場合)
     */
    MY_NUMBER_CARD_LOCK_ERROR,

    /**
     * パスワード間違いエラー 残り試行回数が2回以上(M.ERR.F_JLA_CIS_02.2 の 残り試行回数が 2 以上の場合)
     */
    PASSWORD_WRONG_ERROR_TRIALS_2_MORE_ERROR,

    /**
     * パスワード間違いエラー 残り試行回数が1回（M.ERR.F_JLA_CIS_02.2 の 残り試行回数が 1 の場合）
     */
    PASSWORD_WRONG_ERROR_TRIALS_LAST_1_ERROR,

    /**
     * その他のエラー
     */
    OTHER_ERROR;

    /**
     * 認証エラー時の残り試行回数が0の場合
     */
    private static final int VERIFY_REMAINING_COUNT_IS_NONE = 0;

    /**
     * 認証エラー時の残り試行回数が1の場合
     */
    private static final int VERIFY_REMAINING_COUNT_IS_LAST_ONE = 1;

    /**
     * 認証エラー時の残り試行回数が2以上の場合
     */
    private static final int VERIFY_REMAINING_COUNT_IS_ABOVE_TWO = 2;

    /**
     * Splits a remaining attempt count three ways: 0 gives MY_NUMBER_CARD_LOCK_ERROR, 1 gives
     * PASSWORD_WRONG_ERROR_TRIALS_LAST_1_ERROR, and 2 or more (for example 3) gives
     * PASSWORD_WRONG_ERROR_TRIALS_2_MORE_ERROR.
     */
    private static BasicFourInformationGetErrorType getErrorCodeByVerifyRemainingCount(int verifyRemainingCount) {
        if (VERIFY_REMAINING_COUNT_IS_NONE == verifyRemainingCount) {
            return MY_NUMBER_CARD_LOCK_ERROR;
        } else if (VERIFY_REMAINING_COUNT_IS_LAST_ONE == verifyRemainingCount) {
            return PASSWORD_WRONG_ERROR_TRIALS_LAST_1_ERROR;
        } else if (VERIFY_REMAINING_COUNT_IS_ABOVE_TWO <= verifyRemainingCount) {
            return PASSWORD_WRONG_ERROR_TRIALS_2_MORE_ERROR;
        }
        // Only a negative count reaches here.
        return OTHER_ERROR;
    }

    /**
     * マイナンバーカード 基本４情報取得時のエラーコード（M.ERR.F_JLA_CIS_02）を対応する画面制御のEnum型に変換して返却します。
     *
     * @param e 基本４情報取得時のエラー時に発行されるException
     * @return 変換したEnum型のエラー情報
     */
    public static BasicFourInformationGetErrorType getErrorType(BasicFourInformationGetException e) {
        String errorCode = e.getErrorCode();
        // Switching on a String throws NullPointerException if the exception's error code is null.
        switch (errorCode) {
            case "M.ERR.COM.4":
                return MY_NUMBER_CARD_IC_CHIP_CONNECTION_ERROR;
            case "M.ERR.F_JLA_CIS_02.1":
            case "M.ERR.F_JLA_CIS_02.4":
                return MY_NUMBER_CARD_IC_CHIP_COMMUNICATION_ERROR;
            case "M.ERR.F_JLA_CIS_02.2":
                // Only this code depends on the remaining count; for example code .2 with a count
                // of 1 yields PASSWORD_WRONG_ERROR_TRIALS_LAST_1_ERROR.
                return getErrorCodeByVerifyRemainingCount(e.getRemainingCount());
            case "M.ERR.F_JLA_CIS_02.3":
                // Code .3 means locked whatever the count, the same result code .2 gives for a
                // count of 0.
                return MY_NUMBER_CARD_LOCK_ERROR;
            case "M.ERR.F_JLA_CIS_02.5":
                return COMMAND_EXECUTION_ERROR;
        }
        // Any code not listed above falls through to OTHER_ERROR.
        return OTHER_ERROR;
    }
}
