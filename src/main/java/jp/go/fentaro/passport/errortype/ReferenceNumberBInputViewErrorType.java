package jp.go.fentaro.passport.errortype;

/**
 * referenceNumberBInputFragmentのエラー判定に使用します。
 */
public enum ReferenceNumberBInputViewErrorType {

    /**
     * 暗証番号（B）から生年月日のマッピングに失敗
     */
    BIRTHDAY_MAPPING_FAILURE_ERROR,

    /**
     * 和暦のalphabet判定不可能エラー
     */
    JAPANESE_ERA_NAME_UNKNOWN_ERROR,

    /**
     * その他のエラー
     */
    OTHER_ERROR,

    /**
     * エラー無し
     */
    NONE;
}
