package jp.go.fentaro.sptsmfiledl.constants;

/**
 * Distinguishes the primary access point from the secondary one.
 */
public enum SpTsmFileAccessPointType {
    /**
     * プライマリ
     */
    PRIMARY,

    /**
     * セカンダリ
     */
    SECONDARY
}
