package jp.co.renriza.mnb.card.access.constant;

/**
 * @brief ORE読み取りSDKのNFCカードコンスト.<br>
 * <p>
 * NFCカードコンスト定義。
 */
public enum NfcCardConst {

    /**
     * 文字コード＜UTF-8＞.
     */
    CORD_DEFAULT_CHARSET_NAME("UTF-8"),

    // 文字列長

    /**
     * 暗証番号＜署名用電子証明書＞の暗証番号長最小値.
     */
    SIG_CERT_PIN_MIN_LENGTH("6"),

    /**
     * 暗証番号＜署名用電子証明書＞の暗証番号長最大値.
     */
    SIG_CERT_PIN_MAX_LENGTH("16"),

    /**
     * 暗証番号＜利用者証明用電子証明書＞の暗証番号長.
     */
    USER_CERT_PIN_LENGTH("4"),

    /**
     * 暗証番号＜券面事項入力補助＞の暗証番号長.
     */
    SUPPORT_BASIC_INFO_PIN_LENGTH("4"),

    /**
     * 生年月日の長さ.
     */
    BIRTHDAY_LENGTH("6"),

    /**
     * 有効期限の長さ.
     */
    EX_DATE_LENGTH("4"),

    /**
     * セキュリティコードの長さ.
     */
    SEC_CODE_LENGTH("4"),

    /**
     * 個人番号の長さ.
     */
    MY_NUMBER_LENGTH("12"),

    /**
     * DS長.
     */
    DS_LENGTH("256"),

    // timeout

    /**
     * 接続MTO(ミリ秒)＜1,000＞.
     */
    CORD_CONNECT_TIMEOUT_MIN("1000"),

    /**
     * 接続MTO(ミリ秒)＜600,000＞.
     */
    CORD_CONNECT_TIMEOUT_MAX("600000"),

    /**
     * コマンドタイムアウト(ミリ秒)＜10,000＞.
     */
    CORD_COMMAND_TIMEOUT_MILLS("10000");

    /**
     * All values are strings, including lengths and timeouts, so numeric users must parse them, as
     * IsoDepChannel does with Integer.valueOf.
     */
    private String value;

    /**
     * コンストラクタ.
     *
     * @param value 値
     */
    NfcCardConst(String value) {
        // The value is fixed per constant and is never reassigned after construction.
        this.value = value;
    }

    /**
     * valueを取得.
     *
     * @return value
     */
    public String getValue() {
        // Returns the raw string, for example "10000" for CORD_COMMAND_TIMEOUT_MILLS, which is
        // milliseconds.
        return value;
    }
}
