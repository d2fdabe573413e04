package jp.go.fentaro.passport.errortype;

/**
 * facePhotoShootFragmentのエラー判定に使用します。
 */
public enum FacePhotoShootViewErrorType {

    /**
     * カメラ起動エラー
     */
    CAMERA_LAUNCH_ERROR,

    /**
     * 一時ファイル保存域存在確認結果：未存在
     */
    TEMPORARY_FILE_SAVE_FAILED_ERROR,

    /**
     * 外部ストレージ未使用エラー
     */
    EXTRA_STORAGE_NOT_USE_ERROR,

    /**
     *  画像リサイズ時エラー
     */
    RESIZE_ERROR,

    /**
     * エラー無し
     */
    NONE;
}
