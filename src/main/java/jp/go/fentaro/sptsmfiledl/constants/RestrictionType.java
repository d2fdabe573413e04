package jp.go.fentaro.sptsmfiledl.constants;

/**
 * Restriction status, each value tied to an int code 0, 1 or 2 that getCode returns.
 */
public enum RestrictionType {
    NOT_RESTRICTED(0),                // 対象外
    RESTRICTED_NO_UPDATE(1),          // 制限対象（アップデート不可）
    RESTRICTED_UPDATE(2);             // 制限対象（OSアップデートして下さい）

    private final int mCode;

    private RestrictionType(int code) {
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
