/*
 * Maps the outcome of a card command, as reported by a CommandBuilder, to one of six error kinds.
 * getSignatureGrantICCardSetErrorType switches on the builder's error code string. For one code it
 * defers to the remaining verify count, which the private helper turns into a lock, last-try,
 * two-or-more or other kind. Any code not listed yields OTHER_ERROR.
 */
package jp.go.fentaro.passport.errortype;

import command.CommandBuilder;

public enum SignatureGrantICCardSetErrorType {

  /** マイナンバーカードICチップ接続エラー */
  MY_NUMBER_CARD_IC_CHIP_CONNECTION_ERROR,
  /** コマンド実行エラー */
  COMMAND_EXECUTION_ERROR,
  /** マイナンバーカードロックエラー */
  MY_NUMBER_CARD_LOCK_ERROR,
  /** パスワード間違いエラー（試行回数残り2回以上） */
  PASSWORD_WRONG_ERROR_TRIALS_2_MORE_ERROR,
  /** パスワード間違いエラー（試行回数残り1回） */
  PASSWORD_WRONG_ERROR_TRIALS_LAST_1_ERROR,
  /** その他エラー */
  OTHER_ERROR;

  /**
   * 残試行回数なし
   */
  private static final int VERIFY_REMAINING_COUNT_IS_NONE = 0;
  /**
   * 残試行回数残り1回
   */
  private static final int VERIFY_REMAINING_COUNT_IS_LAST_ONE = 1;
  /**
   * 残試行回数2回以上
   */
  private static final int VERIFY_REMAINING_COUNT_IS_ABOVE_TWO = 2;

  /**
   * 残試行回数に応じたエラーコードを返す
   * @param verifyRemainingCount 実行コマンドに応じた残試行回数
   * @return エラーコード
   */
  private static SignatureGrantICCardSetErrorType getErrorCodeByVerifyRemainingCount (int verifyRemainingCount) {
    // Zero tries left is reported as a locked card, the same kind the 20.3 code returns directly.
    if (VERIFY_REMAINING_COUNT_IS_NONE == verifyRemainingCount) {
      return MY_NUMBER_CARD_LOCK_ERROR;
    } else if (VERIFY_REMAINING_COUNT_IS_LAST_ONE == verifyRemainingCount) {
      return PASSWORD_WRONG_ERROR_TRIALS_LAST_1_ERROR;
    } else if (VERIFY_REMAINING_COUNT_IS_ABOVE_TWO <= verifyRemainingCount) {
      return PASSWORD_WRONG_ERROR_TRIALS_2_MORE_ERROR;
    } else {
      return OTHER_ERROR;
    }
  }

  /**
   * カードコマンド実行時のエラーの種類を検知、返却する
   * @param commandBuilder カードコマンドの実行結果
   * @return 検知できた場合はエラーの種類
   */
  public static SignatureGrantICCardSetErrorType getSignatureGrantICCardSetErrorType(CommandBuilder commandBuilder) {
    // A switch on a String compares with equals, so a null error code throws NullPointerException
    // here instead of falling to default.
    switch (commandBuilder.getErrorCode()) {
    case "M.ERR.F_JLA_JPK_20.2":
      return getErrorCodeByVerifyRemainingCount(commandBuilder.getVerifyRemainingCount());
    case "M.ERR.F_JLA_JPK_20.3":
      return MY_NUMBER_CARD_LOCK_ERROR;
    case "M.ERR.F_JLA_JPK_20.4":
      return COMMAND_EXECUTION_ERROR;
    case "M.ERR.COM.4":
      return MY_NUMBER_CARD_IC_CHIP_CONNECTION_ERROR;
    default:
      return OTHER_ERROR;
    }
  }
}
