package jp.co.renriza.mnb.card.access.exception;

/**
 * @brief 接続例外
 * <p>
 */
class BaseException extends Exception {

    /**
     * エラーコード.
     */
    private final String code;

    /**
     * コンストラクタ.
     *
     * @param code エラーコード
     */
    BaseException(String code) {
        // No message or cause is passed to Exception; the code is the only detail carried.
        super();
        this.code = code;
    }

    /**
     * エラーコードを取得する.
     *
     * @return エラーコードを取得する
     */
    public String getCode() {
        // The code may be a numeric string or a message text, depending on which subclass
        // constructor was used.
        return code;
    }
}
