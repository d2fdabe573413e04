/*
 * Chooses MRZ screen error types: one method picks the camera error for the current transition
 * type, the other maps library error codes.
 */
package jp.go.fentaro.passport.errortype;

import jp.go.fentaro.passport.constants.TransitionType;

/**
 * MRZScanViewFragmentのエラー判定に使用します。
 */
public enum MRZScanViewErrorType {

    /**
     * MRZ読み取り画面のカメラ起動エラー
     */
    MRZ_SCAN_VIEW_CAMERA_ERROR,

    /**
     * パスポートIC読み取り用画面のカメラ起動エラー
     */
    PASSPORT_SET_VIEW_CAMERA_ERROR,

    /**
     * 入力パラメータ不正エラー
     */
    PARAMETER_ERROR,

    /**
     * ライブラリ処理エラー
     */
    OTHER_ERROR,

    /**
     * エラーなし
     */
    NONE;


    /**
     * @param transitionType 読み取り実行処理種別
     * @return カメラエラーに割り振るエラー種別
     */
    public static MRZScanViewErrorType getCameraErrorTypeByTransitionType(TransitionType transitionType) {
        // Plain and QR code MRZ scans share the MRZ scan camera error; the passport variants share
        // the passport set view one.
        if (TransitionType.MRZ_SCAN.equals(transitionType) || TransitionType.QR_CODE_MRZ_SCAN.equals(transitionType)) {
            return MRZ_SCAN_VIEW_CAMERA_ERROR;
        } else if (TransitionType.MRZ_PASSPORT_SCAN.equals(transitionType) || TransitionType.QR_CODE_MRZ_PASSPORT_SCAN.equals(transitionType)) {
            return PASSPORT_SET_VIEW_CAMERA_ERROR;
        } else {
            // Any other transition, or null, yields NONE, since equals with null is false.
            return NONE;
        }
    }

    /**
     *  MRZ入力画面でのエラー コードを変換して返却するメソッドです。
     * @param code 変換対象
     * @return 変換後
     */
    public static MRZScanViewErrorType getMRZScanViewErrorType(final String code) {
        if ("EA815-5100".equals(code)) {
            return PARAMETER_ERROR;
        } else if ("EA815-5101".equals(code)) {
            return OTHER_ERROR;
        }
        // Unknown or null codes yield NONE, not OTHER_ERROR.
        return NONE;
    }

}
