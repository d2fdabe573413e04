/*
 * Turns an IC chip detection error code into one of two screen error types.
 */
package jp.go.fentaro.passport.errortype;

/**
 * ICChipDetectionExceptionをキャッチした際のエラーコードを変換し、画面に表示させるか否かを制御するEnum。
 */
public enum ICChipDetectionErrorType {

    IC_CHIP_DETECTION_ERROR,

    NFC_READER_MODE_SETTING_ERROR;

    /**
     * ICチップ検出時のエラーコードを対応する画面制御のEnum型に変換して返却します。
     */
    public static ICChipDetectionErrorType getICChipDetectionErrorType(final String code) {
        if ("M.ERR.COM.4".equals(code)) {
            return IC_CHIP_DETECTION_ERROR;
        }
        // Every other code, null included, is treated as a reader mode setting error.
        return NFC_READER_MODE_SETTING_ERROR;
    }
}
