package jp.go.fentaro.passport.errortype;

/**
 * パスポートIC読み取り時のエラーコードを画面に表示させるか否かを制御するためのEnumクラスです。
 */
public enum PassportSetViewErrorType {
    /**
     * パスポート接続エラー
     */
    PASSPORT_IC_CHIP_CONNECTION_ERROR,

    /**
     * パスポートの読み取りエラー
     */
    PASSPORT_IC_CHIP_COMMUNICATION_ERROR,

    /**
     * パスポートコマンド実行エラー
     */
    COMMAND_EXECUTION_ERROR,

    /**
     * MRZ形式エラー
     */
    INVALID_MRZ_STRING_ERROR,

    /**
     * 署名検証エラーや想定のMRZ情報取得出来ないエラー
     */
    ILLEGAL_PASSPORT_ERROR,

    /**
     * その他のエラー
     */
    OTHER_ERROR
}
