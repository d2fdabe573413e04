/*
 * Checked exception for a failed card command, carrying the card's response when one exists; the
 * use cases read that response's status word to tell PIN errors apart from other failures.
 */
package jp.co.renriza.mnb.card.access.exception;

import apdu.ApduResponse;

/**
 * <p>JPKIカードAPドライバのAPDUコマンドによる例外クラス</p>
 *
 */
public class APDUCommandException extends Exception {

    /**
     * <p>エラーメッセージ</p>
     */
    private String mMessage;

    /**
     * <p>APレスポンス情報</p>
     */
    private ApduResponse mAPResponse;

    /**
     * <p>コンストラクタ</p>
     */
    public APDUCommandException() {
    }

    /**
     * <p>コンストラクタ</p>
     *
     * @param response APレスポンス情報
     */
    public APDUCommandException(ApduResponse response) {
        // The response may be null, since the no-argument constructor leaves it unset, so callers
        // check for null before reading a status word.
        mAPResponse = response;
    }

    /**
     * <p>APレスポンス情報取得</p>
     *
     * @return APレスポンス情報
     */
    public ApduResponse getAPResponse() {
        return mAPResponse;
    }

    /**
     * <p>エラーメッセージ取得</p>
     *
     * @return エラーメッセージ
     */
    public String getErrorMessage() {
        // Stays null until setErrorMessage is called, and is separate from getMessage, which no
        // constructor here fills.
        return mMessage;
    }

    /**
     * <p>エラーメッセージ設定</p>
     *
     * @param message エラーメッセージ
     */
    public void setErrorMessage(String message) {
        mMessage = message;
    }
}
