package jp.go.fentaro.jpki.constants;

public enum MjpkiScreenSubSequence {
    NONE,
    /** スマートフォン公的個人認証変更の場合 */
    MODEL_CHANGE,
    /** 生体情報の登録の場合 */
    REGISTER_BIOMETRIC;

    /**
     * nameから生成.
     *
     * @param name 一致すればそのまま返す。なければNONEを返す。
     * @return {@link MjpkiScreenSubSequence}
     */
    public static MjpkiScreenSubSequence fromName(String name) {
        // A null or unknown name yields NONE instead of throwing.
        MjpkiScreenSubSequence type;
        try {
            type = valueOf(name);
        } catch (Exception e) {
            type = NONE;
        }
        return type;
    }

    /**
     * MODEL_CHANGE判定
     *
     * @return {@code true} : MODEL_CHANGE / {@code false} : others
     */
    public boolean isModelChange() {
        return this == MODEL_CHANGE;
    }

    /**
     * REGISTER_BIOMETRIC判定
     * @return {@code true} : REGISTER_BIOMETRIC / {@code false} : others
     */
    public boolean isRegisterBiometric() {
        return this == REGISTER_BIOMETRIC;
    }
}
