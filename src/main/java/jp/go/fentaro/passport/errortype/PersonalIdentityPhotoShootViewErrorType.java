/*
 * Picks error types for the personal identity photo screen by transition type; each of the three
 * methods chooses between a plain and a QR code variant of one error, so the same failure is
 * reported differently for each flow.
 */
package jp.go.fentaro.passport.errortype;

import jp.go.fentaro.passport.constants.TransitionType;

/**
 * personalIdentityPhotoShootFragmentのエラー判定に使用します。
 */
public enum PersonalIdentityPhotoShootViewErrorType {

    /**
     * カメラ起動エラー（本人性確認処理利用）
     */
    CAMERA_LAUNCH_ERROR,

    /**
     * カメラ起動エラー（二次元バーコード読み取り処理利用）
     */
    QR_CODE_CAMERA_LAUNCH_ERROR,

    /**
     * 一時ファイル保存域存在確認結果：未存在（本人性確認処理利用）
     */
    TEMPORARY_FILE_SAVE_FAILED_ERROR,

    /**
     * 一時ファイル保存域存在確認結果：未存在 （二次元バーコード読み取り処理利用）
     */
    QR_CODE_TEMPORARY_FILE_SAVE_FAILED_ERROR,

    /**
     * 外部ストレージ未使用エラー（本人性確認処理利用）
     */
    EXTRA_STORAGE_NOT_USE_ERROR,

    /**
     * 外部ストレージ未使用エラー（二次元バーコード読み取り処理利用）
     */
    QR_CODE_EXTRA_STORAGE_NOT_USE_ERROR,


    /**
     * エラー無し
     */
    NONE;

    /**
     * @param transitionType 読み取り実行処理種別
     * @return カメラエラーに割り振るエラー種別
     */
    public static PersonalIdentityPhotoShootViewErrorType getCameraErrorTypeByTransitionType(final TransitionType transitionType) {
        // MRZ_PASSPORT_SCAN gives the plain variant and QR_CODE_MRZ_PASSPORT_SCAN the QR code one;
        // MRZ_SCAN and QR_CODE_MRZ_SCAN fall to NONE.
        if (TransitionType.MRZ_PASSPORT_SCAN.equals(transitionType)) {
            return CAMERA_LAUNCH_ERROR;
        } else if (TransitionType.QR_CODE_MRZ_PASSPORT_SCAN.equals(transitionType)) {
            return QR_CODE_CAMERA_LAUNCH_ERROR;
        } else {
            // Null also reaches NONE, because equals with null is false.
            return NONE;
        }
    }

    /**
     * @param transitionType 読み取り実行処理種別
     * @return 外部ストレージ未使用エラーに割り振るエラー種別
     */
    public static PersonalIdentityPhotoShootViewErrorType getExtraStorageNotUseErrorTypeByTransitionType(final TransitionType transitionType) {
        // Same split as the camera method; for example QR_CODE_MRZ_PASSPORT_SCAN yields
        // QR_CODE_EXTRA_STORAGE_NOT_USE_ERROR.
        if (TransitionType.MRZ_PASSPORT_SCAN.equals(transitionType)) {
            return EXTRA_STORAGE_NOT_USE_ERROR;
        } else if (TransitionType.QR_CODE_MRZ_PASSPORT_SCAN.equals(transitionType)) {
            return QR_CODE_EXTRA_STORAGE_NOT_USE_ERROR;
        } else {
            return NONE;
        }

    }

    /**
     * @param transitionType 読み取り実行処理種別
     * @return 一時ファイル未存在エラーに割り振るエラー種別
     */
    public static PersonalIdentityPhotoShootViewErrorType getTemporaryFileSaveFailedErrorTypeByTransitionType(final TransitionType transitionType) {
        // Same split again, so TEMPORARY_FILE_SAVE_FAILED_ERROR only comes from MRZ_PASSPORT_SCAN.
        if (TransitionType.MRZ_PASSPORT_SCAN.equals(transitionType)) {
            return TEMPORARY_FILE_SAVE_FAILED_ERROR;
        } else if (TransitionType.QR_CODE_MRZ_PASSPORT_SCAN.equals(transitionType)) {
            return QR_CODE_TEMPORARY_FILE_SAVE_FAILED_ERROR;
        } else {
            // Any other transition returns NONE, so callers get no error type for it.
            return NONE;
        }
    }
}
