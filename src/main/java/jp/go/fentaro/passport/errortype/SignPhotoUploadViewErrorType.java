package jp.go.fentaro.passport.errortype;

/**
 * 署名写真アップロード画面のエラー種別
 */
public enum SignPhotoUploadViewErrorType {

    /**
     * 画素サイズエラー
     */
    PIXEL_SIZE_ERROR,

    /**
     * ファイルサイズ超過エラー
     */
    FILE_SIZE_OVER_ERROR,

    /**
     * 一時ファイル保存域存在確認結果：未存在
     */
    TEMPORARY_FILE_SAVE_FAILED_ERROR,

    /**
     * 外部ストレージ未使用エラー
     */
    EXTRA_STORAGE_NOT_USE_ERROR,

    /**
     * ファイル取得不可エラー
     */
    NOT_GET_FILE,

    /**
     * エラー無し
     */
    NONE;
}
