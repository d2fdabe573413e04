/*
 * Maps a build flavor string to a base URL. The flavor is matched exactly against each constant's
 * prefix string, and the matched constant picks the URL in a switch. A flavor with no match
 * becomes NONE, which yields an empty string.
 */
package jp.go.fentaro.sptsmfiledl.constants;

/**
 * 環境ごとのベースURL定数を保持します。
 */
public enum SpTsmFlavors {
    /**
     * 結合試験環境
     */
    SP_TSM_DEV_B("sptsmDevB_"),
    /**
     * 総合試験環境
     */
    SP_TSM_ST("sptsmSt_"),
    /**
     * ステージング環境
     */
    SP_TSM_STG("sptsmStg_"),
    /**
     * テスト環境
     */
    SP_TSM_TEST("sptsmTst_"),
    /**
     * 本番環境
     */
    SP_TSM_PROD("prd_"),
    /**
     * 該当無し
     */
    NONE("-1");

    /**
     * The exact string the flavor is compared with. A flavor equal to NONE's value still maps to
     * NONE.
     */
    private final String strValue;

    private SpTsmFlavors(String value) {
        this.strValue = value;
    }

    /**
     * Build.Config.FLAVOR に格納されている文字列からベースURLを取得するキーを取得します。
     */
    private static SpTsmFlavors getBaseUrlKeyBySpTsmFlavor(String flavor) {
        // Exact, case-sensitive match in declaration order. A null flavor throws
        // NullPointerException here. For example, "prd_" gives SP_TSM_PROD.
        for (SpTsmFlavors x : SpTsmFlavors.values()) {
            if (flavor.equals(x.strValue)) {
                return x;
            }
        }
        return NONE;
    }

    /**
     * BuildConfig.FLAVOR から環境に応じたベースURLを選択します。
     */
    public static String selectBaseUrlByBuildConfig(String buildConfigFlavor) {
        // ST and PROD share one URL. NONE reaches default and returns an empty string, so callers
        // must handle that case.
        switch (getBaseUrlKeyBySpTsmFlavor(buildConfigFlavor)) {
            case SP_TSM_DEV_B:
                return "https://catalog-b.integration.example/B_1/";
            case SP_TSM_ST:
            case SP_TSM_PROD:
                return "https://catalog.example/";
            case SP_TSM_STG:
                return "https://catalog.staging.example/";
            case SP_TSM_TEST:
                return "https://catalog.testing.example/";
            default:
                return "";
        }
    }
}
