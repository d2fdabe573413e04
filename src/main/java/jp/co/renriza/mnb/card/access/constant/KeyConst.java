package jp.co.renriza.mnb.card.access.constant;

/**
 * @brief ORE読み取りSDKのキーコンスト.<br>
 * <p>
 * Key名称定義。
 */
public enum KeyConst {

    /**
     * キー＜URL＞.
     */
    KEY_URL("KEY_URL"),
    /**
     * キー＜認証ID＞.
     */
    KEY_AUTH_ID("KEY_AUTH_ID"),
    /**
     * キー＜認証パスワード＞.
     */
    KEY_AUTH_PASS("KEY_AUTH_PASS"),
    /**
     * キー＜企業コード＞.
     */
    KEY_COMPANY_CODE("KEY_COMPANY_CODE"),

    /**
     * キー＜検証者コード＞.
     */
    KEY_VERIFIER_CODE("KEY_VERIFIER_CODE"),

    /**
     * サービスコード
     */
    KEY_SERVICE_ID("KEY_SERVICE_ID"),

    /**
     * キー＜既存ID＞.
     */
    KEY_EXISTING_ID("KEY_EXISTING_ID"),
    /**
     * キー＜対象データ＞.
     */
    KEY_TARGET_DATA("KEY_TARGET_DATA"),
    /**
     * キー＜署名＞.
     */
    KEY_SIGN("KEY_SIGN"),
    /**
     * キー＜電子証明書＞.
     */
    KEY_CERT("KEY_CERT"),
    /**
     * キー＜APIレスポンス結果＞.
     */
    KEY_RES_ENTITY("KEY_RES_ENTITY"),
    /**
     * キー＜APIレスポンスコード＞.
     */
    KEY_RES_CODE("KEY_RES_CODE");

    /**
     * コンストラクタ.
     *
     * @param value キー名称
     */
    KeyConst(String value) {
        // Each constant's value equals its own name, so getValue() and name() give the same text
        // for every key.
        this.value = value;
    }

    /**
     * キー名称.
     */
    private final String value;

    /**
     * キー名称を取得.
     *
     * @return キー名称
     */
    public String getValue() {
        // Returns the key name used to store or look up an entry.
        return value;
    }
}
