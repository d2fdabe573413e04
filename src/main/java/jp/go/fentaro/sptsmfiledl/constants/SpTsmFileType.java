package jp.go.fentaro.sptsmfiledl.constants;

/**
 * Distinguishes IC card files from smartphone files.
 */
public enum SpTsmFileType {
    /**
     * ICカード
     */
    CARD,

    /**
     * スマートフォン
     */
    SMARTPHONE
}
