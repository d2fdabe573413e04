/*
 * Maps each downloadable SP-TSM list to its fixed file name. Allow lists and fingerprint lists
 * have card and smartphone variants, while the QR endpoint and usage restriction lists have a
 * single pair each.
 */
package jp.go.fentaro.sptsmfiledl.constants;

/**
 * Each list comes as a pair: a version file and its data file. The suffix is appended to the
 * environment base URL.
 */
public enum SpTsmFileUrlSuffix {
    /**
     * ICカード 許可リスト バージョンファイル
     */
    WHITELIST_VERSION_CARD("android_urlWhiteList_card_ver.json"),

    /**
     * ICカード 許可リスト データファイル
     */
    WHITELIST_CARD("android_urlWhiteList_card_data.json"),

    /**
     * スマホ 許可リスト バージョンファイル
     */
    WHITELIST_VERSION_SMARTPHONE("android_urlWhiteList_smartphone_ver.json"),

    /**
     * スマホ 許可リスト データファイル
     */
    WHITELIST_SMARTPHONE("android_urlWhiteList_smartphone_data.json"),

    /**
     * ICカード ブロードハッシュ値リスト バージョンファイル
     */
    FINGERPRINT_VERSION_CARD("android_fingerprintWhitelist_card_ver.json"),

    /**
     * ICカード ブロードハッシュ値リスト データファイル
     */
    FINGERPRINT_CARD("android_fingerprintWhitelist_card_data.json"),

    /**
     * スマートフォン ブロードハッシュ値リスト バージョンファイル
     */
    FINGERPRINT_VERSION_SMARTPHONE("android_fingerprintWhitelist_smartphone_ver.json"),

    /**
     * スマートフォン ブロードハッシュ値リスト データファイル
     */
    FINGERPRINT_SMARTPHONE("android_fingerprintWhitelist_smartphone_data.json"),

    /**
     * QR制限リスト バージョンファイル
     */
    QR_ENDPOINT_LIST_VERSION("android_qrList_ver.json"),
    /**
     * QR制限リスト データファイル
     */
    QR_ENDPOINT_LIST("android_qrList_data.json"),

    /**
     * 利用制限端末リスト バージョンファイル
     */
    USER_RESTRICTION_LIST_VERSION("android_usageRestrictionList_ver.json"),

    /**
     * 利用制限端末リスト データファイル
     */
    USER_RESTRICTION_LIST("android_usageRestrictionList_data.json");

    /**
     * The file name appended to the base URL; a changed value points at a different server file.
     */
    private final String mUrlSuffix;

    /**
     * Enum constructors are always private, so the modifier only restates that.
     */
    private SpTsmFileUrlSuffix(String urlSuffix) {
        mUrlSuffix = urlSuffix;
    }

    /**
     * Returns the fixed name. Version files end in _ver.json and data files end in _data.json.
     */
    public String getUrlSuffix() {
        return mUrlSuffix;
    }
}
