/*
 * Exception for a failed card read, identified by a code string. Depending on the constructor it
 * carries either the APDU response or a remaining verify count with the raw response bytes, but
 * never both.
 */
package jp.co.renriza.mnb.card.access.exception;

import apdu.ApduResponse;

/**
 * @brief リモートサービスに接続Exception
 * <p>
 */
public class CardReadException extends BaseException {

    /**
     * APレスポンス情報.
     */
    private ApduResponse mAPResponse;

    /**
     * res_cmd.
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
        // Stays -1 unless the three-argument constructor was used, so -1 means no count was
        // recorded.
        return verifyLast;
    }

    /**
     * コンストラクタ.
     */
    public CardReadException() {
        // Both short constructors use the fixed code "1" and leave verifyLast at -1.
        super("1");
    }

    /**
     * コンストラクタ.
     *
     * @param apResponse apResponse
     */
    public CardReadException(ApduResponse apResponse) {
        super("1");
        // Only this constructor sets the response, so getAPResponse returns null for the other
        // two.
        mAPResponse = apResponse;
    }

    /**
     * コンストラクタ.
     *
     * @param code      code
     * @param verifyLst 検証残り回数
     * @param res_cmd   レスポンス
     */
    public CardReadException(String code, int verifyLst, byte[] res_cmd) {
        // verifyLst is stored as given, and res_cmd is kept by reference.
        super(code);
        verifyLast = verifyLst;
        resCmd = res_cmd;
    }

    /**
     * APレスポンス情報取得.
     *
     * @return APレスポンス情報
     */
    public ApduResponse getAPResponse() {
        return mAPResponse;
    }

    /**
     * @return the res_cmd
     */
    public byte[] getResCmd() {
        // Returns the stored array itself, or null for the constructors that do not take one.
        return resCmd;
    }
}
