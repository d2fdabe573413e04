/*
 * Maps a CertificateForUserGetException to a screen error type by switching on its error code; the
 * wrong-password code is split further by the remaining attempt count, so one code can yield a
 * lock, a last-try or a several-tries type.
 */
package jp.go.fentaro.passport.errortype;

import mynumber.CertificateForUserGetException;

/**
 * 利用者用証明書取得時のエラーコードを画面に表示させるか否かを制御するためのEnumクラスです。
 */
public enum CertificateForUserGetErrorType {


    /**
     * マイナンバーカードとの接続メッセージ（M.ERR.COM.4）
     */
    MY_NUMBER_CARD_IC_CHIP_CONNECTION_ERROR,

    /**
     * マイナンバーカードコマンド実行エラー(M.ERR.F_JLA_JPK_21.4)
     */
    COMMAND_EXECUTION_ERROR,

    /**
     * マイナンバーカードロックエラー(M.ERR.F_JLA_JPK_21.3 or M.ERR.F_JLA_JPK_21.2 の 残り試行回数が 0 の場合)
     */
    MY_NUMBER_CARD_LOCK_ERROR,

    /**
     * パスワード間違いエラー 残り試行回数が2回以上(M.ERR.F_JLA_JPK_21.2 の 残り試行回数が 2 以上の場合)
     */
    PASSWORD_WRONG_ERROR_TRIALS_2_MORE_ERROR,

    /**
     * パスワード間違いエラー 残り試行回数が1回（M.ERR.F_JLA_JPK_21.2 の 残り試行回数が 1 の場合）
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
     * 0 gives MY_NUMBER_CARD_LOCK_ERROR, 1 gives PASSWORD_WRONG_ERROR_TRIALS_LAST_1_ERROR, and any
     * count of 2 or more, such as 5, gives PASSWORD_WRONG_ERROR_TRIALS_2_MORE_ERROR.
     */
    private static CertificateForUserGetErrorType getErrorCodeByVerifyRemainingCount(int verifyRemainingCount){
        if (VERIFY_REMAINING_COUNT_IS_NONE == verifyRemainingCount) {
            return MY_NUMBER_CARD_LOCK_ERROR;

        } else if (VERIFY_REMAINING_COUNT_IS_LAST_ONE == verifyRemainingCount) {
            return PASSWORD_WRONG_ERROR_TRIALS_LAST_1_ERROR;

        } else if (VERIFY_REMAINING_COUNT_IS_ABOVE_TWO <= verifyRemainingCount) {
            return PASSWORD_WRONG_ERROR_TRIALS_2_MORE_ERROR;
        }
        // Reached only for a negative count.
        return OTHER_ERROR;
    }

    /**
     * マイナンバーカード 利用者用証明書取得時のエラーコード（M.ERR.F_JLA_JPK_21）を対応する画面制御のEnum型に変換して返却します。
     * @param e 利用者用証明書取得時のエラー時に発行されるException
     * @return 変換したEnum型のエラー情報
     */
    public static CertificateForUserGetErrorType getErrorType(CertificateForUserGetException e) {

        String errorCode = e.getErrorCode();

        // A null error code makes this switch throw NullPointerException.
        switch (errorCode){
            case "M.ERR.F_JLA_JPK_21.2":
                // Example: code .2 with a count of 0 yields the same lock type as code .3.
                return getErrorCodeByVerifyRemainingCount(e.getRemainingCount());
            case "M.ERR.F_JLA_JPK_21.3":
                return MY_NUMBER_CARD_LOCK_ERROR;
            case "M.ERR.F_JLA_JPK_21.4":
                return COMMAND_EXECUTION_ERROR;
            case "M.ERR.COM.4":
                return MY_NUMBER_CARD_IC_CHIP_CONNECTION_ERROR;
        }
        // Any other code falls back to OTHER_ERROR.
        return OTHER_ERROR;
    }
}
