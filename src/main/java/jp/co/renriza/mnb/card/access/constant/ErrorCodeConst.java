/*
 * Gives each card-reading failure a fixed string code that callers can read with getValue. The
 * codes fall into groups: 00x for card, memory and NFC problems, 999 for a general system error,
 * 10x for network and server connection failures, 3xx for certificate PIN, retry-count and read
 * errors, 4xx for card-info PIN and read errors, 5xx for checks and image reads, and 601 for a
 * check timeout. One constant, "1001", has four digits while the rest have three, so codes should
 * be compared as whole strings rather than by width or numeric range. No two constants share a
 * value, but some pairs share a description (005 and 006, 100 and 101). The enum offers no lookup
 * from a code back to a constant.
 */
package jp.co.renriza.mnb.card.access.constant;

/**
 * @brief ORE読み取りSDKのシステムエラーコード.<br>
 * <p>
 * システムエラーコード定義。
 */
@SuppressWarnings("PMD")
public enum ErrorCodeConst {
    /**
     * エラーコード＜カード読み取り引数エラー＞.
     */
    CARD_READ_ILLEGAL_ARG_ERROR("001"),
    /**
     * エラーコード＜メモリ不足エラー＞.
     */
    MEMORY_ALLOCATION_ERROR("002"),
    /**
     * エラーコード＜ICカードタイムアウトエラー＞.
     */
    IC_CARD_TIMEOUT("003"),
    /**
     * エラーコード＜ICカード接続エラー＞.
     */
    IC_CARD_CONNECT_ERROR("004"),
    /**
     * エラーコード＜無効化エラー＞.
     */
    DISABLED_NFC_UNAVAILABLE_ERROR("005"),
    /**
     * エラーコード＜無効化エラー＞.
     */
    DISABLED_NFC_DISABLE_ERROR("006"),

    /**
     * エラーコード＜システムエラー＞.
     */
    SYSTEM_ERROR("999"),

    /**
     * エラーコード＜サービスへの接続失敗エラー＞.
     */
    CONNECT_NETWORK_ERROR("100"),
    /**
     * エラーコード＜サービスへの接続失敗エラー＞.
     */
    CONNECT_SERVER_ERROR("101"),
    /**
     * エラーコード＜サービスへの接続タイムアウトエラー＞.
     */
    CONNECT_SERVER_TIMEOUT_ERROR("102"),
    /**
     * エラーコード＜HTTP通信ステータスコードエラー＞.
     */
    HTTP_STATUS_ERROR("103"),

    /**
     * エラーコード＜署名用電子証明書暗証番号検証コマンドエラー＞.
     */
    SIG_CERT_PIN_VALIDATE_ERROR("300"),
    /**
     * エラーコード＜利用者証明用電子証明書暗証番号検証コマンドエラー＞.
     */
    USER_CERT_PIN_VALIDATE_ERROR("301"),
    /**
     * エラーコード＜署名用証明用電子証明書残回数検証エラー＞.
     */
    SIG_CERT_DS_VALIDATE_ERROR("384"),
    /**
     * エラーコード＜利用者証明用証明書残回数検証エラー＞.
     */
    USER_CERT_DS_VALIDATE_ERROR("385"),
    /**
     * エラーコード＜署名用電子証明書読み取りエラー＞.
     */
    READ_SIG_CERT_ERROR("390"),
    /**
     * エラーコード＜利用者証明用証明書読み取りエラー＞.
     */
    READ_USER_CERT_ERROR("391"),
    /**
     * エラーコード＜署名用電子証明書残回数コマンドエラー＞.
     */
    SIGNATURE_CERT_DS_ERROR("392"),
    /**
     * エラーコード＜利用者証明用証明書残回数コマンドエラー＞.
     */
    USER_CERT_DS_ERROR("393"),

    // pin検証
    /**
     * エラーコード＜券面事項入力補助AP用暗証番号検証コマンドエラー＞.
     */
    CARD_INFO_INPUT_SUPPORT_PIN_VALIDATE_ERROR("1001"),
    /**
     * エラーコード＜暗証番号認証エラー＞.
     */
    CARD_INFO_INPUT_SUPPORT_PIN_AUTHENTICATION_ERROR_LAST("401"),
    /**
     * エラーコード＜暗証番号ロックエラー＞.
     */
    CARD_INFO_INPUT_SUPPORT_PIN_LOCKED_ERROR("402"),

    // 個人番号読み取り
    /**
     * エラーコード＜券面事項入力補助AP用読取コマンドエラー＞.
     */
    CARD_INFO_INPUT_SUUPORT_COMMAND_MY_NUMBER_ANALYSIS_ERROR("489"),
    /**
     * エラーコード＜個人番号読み取りエラー＞.
     */
    READ_CARD_INFO_INPUT_SUPPORT_MY_NUMBER_ERROR("490"),

    // 4情報読み取り
    /**
     * エラーコード＜個人情報読み取りエラー＞.
     */
    READ_CARD_INFO_INPUT_SUPPORT_BASIC_INFO_ERROR("491"),
    /**
     * エラーコード＜特記事項読取りコマンドエラー＞.
     */
    CARD_INFO_INPUT_SUPPORT_COMMAND_BASIC_INFO_ANALYSIS_ERROR("492"),
    /**
     * エラーコード＜個人情報検証エラー＞.
     */
    CARD_INFO_INPUT_SUPPORT_VALIDATION_ERROR("493"),

    /**
     * エラーコード＜個人番号検証エラー＞.
     */
    CIA_TYPE_A_VALIDATE_ERROR("500"),

    /**
     * エラーコード＜4情報検証エラー＞.
     */
    CIA_TYPE_B_VALIDATE_ERROR("501"),

    /**
     * エラーコード＜個人番号読取エラー＞.
     */
    READ_CARD_INFO_CONFIRM_MY_NUMBER_IMAGE_ERROR("590"),
    /**
     * エラーコード＜4情報読取エラー＞.
     */
    READ_CARD_INFO_CONFIRM_BASIC_INFO_IMAGE_ERROR("591"),
    /**
     * エラーコード＜顔写真読取エラー＞.
     */
    READ_CARD_INFO_CONFIRM_FACE_PHOTO_IMAGE_ERROR("592"),

    /**
     * エラーコード＜タイムアウトエラー＞.
     */
    IC_CARD_TIMEOUT_VALIDATE_ERROR("601");

    /**
     * error code value.
     */
    private String value;

    /**
     * コンストラクタ.
     *
     * @param value エラーコード値
     */
    ErrorCodeConst(String value) {
        // Each constant stores its code here once; nothing else assigns the field, even though it
        // is not final.
        this.value = value;
    }

    /**
     * エラーコード値を取得.
     *
     * @return エラーコード値
     */
    public String getValue() {
        // Returns the code text exactly as declared, for example "103" for HTTP_STATUS_ERROR and
        // "1001" for the card-info PIN verify error.
        return value;
    }
}
