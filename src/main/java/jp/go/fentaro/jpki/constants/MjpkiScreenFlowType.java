package jp.go.fentaro.jpki.constants;

/**
 * The constructor value is the total step count, not an id, so several constants share the same
 * number.
 */
public enum MjpkiScreenFlowType {
    /** 画面処理フロー未設定 */
    NO_DECIDED(0),
    /** 発行申込(M01_01_A) */
    M01_01_A_APPLICATION_ISSUE(7),
    /** スマートフォン公的個人認証搭載申込(スマートフォンアプリ) (M01_01_B) */
    M01_01_B_REGISTER_ISSUE(7),
    /** 失効(M01_02_A) */
    M01_02_A_REVOKE(4),
    /** 次の認証基準日まで端末のみ失効(M01_02_B) */
    M01_02_B_REVOKE_FOR_OTHER(4),
    /** スマートフォン公的個人認証再申込(スマートフォンアプリ)(M01_03_A) */
    M01_03_A_APPLICATION_REISSUE(7),
    /** 一時保留解除(M01_04_A) */
    M01_04_A_TEMPORARY_HOLD_RELEASE(4),
    /** 公的個人認証の証明書の有効期間 設定および満了予定日のお知らせ機能の設定/設定の変更 (M01_05_A) */
    M01_05_A_SETUP_NOTIFY_EXPIRE_PIRIOD(2),
    /** 暗証番号変更（M02_01_A） */
    M02_01_A_CHANGE_PIN_PASSWORD(2),
    /** 暗証番号初期化（M02_02_A） */
    M02_02_A_INITIALIZE_PIN_PASSWORD(4),
    /** 生体情報の登録(M03_01_A) */
    M03_01_A_REGISTER_BIOMETRICS(3),
    /** 生体情報の登録解除(M03_02_A) */
    M03_02_A_STOP_BIOMETRICS(2),
    /** 証明書有効性確認(M04_01_A) */
    M04_01_A_CONFIRM_CERT_INFO(0),
    /** スマートフォン利用者証明用PIN/公開鍵認証 ログイン（アプリ連携） APIを呼び出されたケース(M05_01_A) */
    M05_01_A_APP_COOPERATION_SMART_PHONE_LOGIN(3),
    /** スマートフォン利用者証明用PIN/公開鍵認証 署名（アプリ連携） APIを呼び出されたケース(M05_01_B) */
    M05_01_B_APP_COOPERATION_SIGNATURE(3),
    /** スマートフォン利用者証明用PIN/公開鍵認証 ログイン（ブラウザ連携） 提供元WEBを使うケース(M05_02_A) */
    M05_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN(3),
    /** スマートフォン利用者証明用PIN/公開鍵認証 署名（ブラウザ連携） 提供元WEBを使うケース(M05_02_B) */
    M05_02_BROWSER_COOPERATION_SIGNATURE(3),
    /** スマートフォン署名用電子証明書 スマートフォン公的個人認証基本4情報通知(ブラウザ連携)(M08_01_A) */
    M08_01_BROWSER_COOPERATION_GET_BASIC_FOUR_INFO(3),
    /** スマートフォン署名用電子証明書 スマートフォン公的個人認証基本4情報通知(アプリ連携)(M08_01_B) */
    M08_01_APP_COOPERATION_GET_BASIC_FOUR_INFO(3),
    /** QRコード（MaPIH） ログイン(M12_01_A) */
    M12_01_QR_LOGIN(2),
    /** QRコード（MaPIH） ログイン(外字対応（MaPIH通信）)(M12_01_B) */
    M12_01_QR_COMMUNICATION_GATHERS_QR_LOGIN(3),
    /** QRコード（MaPIH） 署名(外字対応（MaPIH通信）)(M12_01_C) */
    M12_01_QR_SIGNATURE(3),
    /** QRコード（ブラウザ提供元） ログイン ブラウザ連携でQRコードを使う ログイン処理のみ(M12_02_A) */
    M12_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN(2),
    /**
     * The trailing semicolon lets constants be added after the last comma without other edits.
     */
    ;

    private final int mAllSteps;

    MjpkiScreenFlowType(int allSteps) {
        this.mAllSteps = allSteps;
    }

    /**
     * nameから生成.
     *
     * @param name 一致すればそのまま返す。なければNO_DECIDEDを返す。
     * @return {@link MjpkiScreenFlowType}
     */
    public static MjpkiScreenFlowType fromName(String name) {
        // Both null and unmatched names end up as NO_DECIDED, since valueOf throws in both cases.
        MjpkiScreenFlowType type;
        try {
            type = valueOf(name);
        } catch (Exception e) {
            type = NO_DECIDED;
        }
        return type;
    }

    /**
     * 全体の処理ステップ数を取得.
     *
     * @return 全体の処理ステップ数
     */
    public int getAllSteps() {
        return mAllSteps;
    }

    /**
     * 外部アプリ連携のAPI呼出分判定.
     * @return {@code true} : 連携あり <br> {@code false} : 連携なし
     */
    public boolean isAppCooperation() {
        // Only the API-called variants are included; the browser and QR flows are excluded.
        return (this == M05_01_A_APP_COOPERATION_SMART_PHONE_LOGIN ||
                this == M05_01_B_APP_COOPERATION_SIGNATURE ||
                this == M08_01_APP_COOPERATION_GET_BASIC_FOUR_INFO);
    }

    /**
     * 基本4情報連携分判定.
     * @return {@code true} : 連携あり <br> {@code false} : 連携なし
     */
    public boolean isBasicFourInfoCooperation() {
        // This covers both the browser and app variants of the basic four-info flow.
        return (this == M08_01_BROWSER_COOPERATION_GET_BASIC_FOUR_INFO ||
                this == M08_01_APP_COOPERATION_GET_BASIC_FOUR_INFO);
    }

    /**
     * ブラウザ連携分判定.
     * (QR連携/スマホ利用者証明用PIN連携時のブラウザアプリ含む)
     * @return {@code true} : 連携あり <br> {@code false} : 連携なし
     */
    public boolean isBrowserCooperation() {
        // QR login M12_01_* flows are not included here; only the M12_02 browser QR login is.
        return (this == M05_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN ||
                this == M05_02_BROWSER_COOPERATION_SIGNATURE ||
                this == M08_01_BROWSER_COOPERATION_GET_BASIC_FOUR_INFO ||
                this == M12_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN);
    }

    /**
     * ログインの場合の判定.
     * @return {@code true} : ログイン処理 <br> {@code false} : 署名処理など、その他の処理
     */
    public boolean isLoginCooperation() {
        // This includes app, browser and QR login flows, so it overlaps with isAppCooperation,
        // isBrowserCooperation and isQrCooperation.
        return (this == M05_01_A_APP_COOPERATION_SMART_PHONE_LOGIN ||
                this == M05_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN ||
                this == M12_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN ||
                this == M12_01_QR_LOGIN ||
                this == M12_01_QR_COMMUNICATION_GATHERS_QR_LOGIN);
    }

    /**
     * QRコード連携か否かを返却.
     * @return {@code true} : QRコード連携処理 <br> {@code false} : その他の処理
     */
    public boolean isQrCooperation() {
        // Only M12_01 flows count as QR here. M12_02 is reported as browser cooperation instead.
        return (this == M12_01_QR_LOGIN ||
                this == M12_01_QR_COMMUNICATION_GATHERS_QR_LOGIN ||
                this == M12_01_QR_SIGNATURE);
    }

    /**
     * 署名か否かを返却.
     * @return {@code true} : 署名処理 <br> {@code false} : その他の処理
     */
    public boolean isSignatureCooperation() {
        // Signature flows from the app, browser and QR paths all count, but the basic four-info
        // flows do not.
        return (this == M05_01_B_APP_COOPERATION_SIGNATURE ||
                this == M05_02_BROWSER_COOPERATION_SIGNATURE ||
                this == M12_01_QR_SIGNATURE);
    }
}
