/*
 * Exception for card reader failures, identified by a code string and optionally carrying a
 * remaining verify count and the raw response bytes. Unlike CardReadException, it has no APDU
 * response.
 */
package jp.co.renriza.mnb.card.access.exception;

/**
 * @brief リモートサービスに接続Exception
 * <p>
 */
public class MNCardReaderException extends BaseException {

    /**
     * resCmd.
     */
    private byte[] resCmd;

    /**
     * verify_last.
     */
    private int verifyLast = -1; //暗証番号ロック時の回数を設定（暗証番号ロック時のみ有効）

    /**
     * 残回数を取得.
     *
     * @return 検証残り回数
     */
    public int getVerifyLast() {
        // Returns -1 unless the three-argument constructor set a count; the use cases pass the low
        // four bits of a 63Cx status word there.
        return verifyLast;
    }

    /**
     * コンストラクタ.
     *
     * @param code 異常コード
     */
    public MNCardReaderException(String code) {
        // Leaves verifyLast at -1 and resCmd null.
        super(code);
    }

    /**
     * コンストラクタ.
     *
     * @param code      code
     * @param verifyLst 検証残り回数
     * @param res_cmd   レスポンス
     */
    public MNCardReaderException(String code, int verifyLst, byte[] res_cmd) {
        // The use cases pass -1 for general command failures and a 0 to 15 count for wrong PIN
        // attempts.
        super(code);

        // Stored as given with no range check, so any int is kept, including values below -1.
        verifyLast = verifyLst;
        // Kept by reference, so the caller's later edits to the array show through getResCmd.
        resCmd = res_cmd;
    }

    /**
     * @return the res_cmd
     */
    public byte[] getResCmd() {
        // Returns the stored array itself, or null when only a code was given.
        return resCmd;
    }
}
