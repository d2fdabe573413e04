package jp.go.fentaro.jpki.constants;

/**
 * 画面制御実行時にリクエストコード
 */
public enum  UiRequestCode {
    /** 何もしない */
    NONE,
    /** 処理を終了する */
    APP_FINISH,
    /** 処理を再起動する */
    APP_RESTART,
    /** ダイアログを閉じるのみ */
    ONLY_CLOSE_DIALOG,
    /** 直前の画面に戻る */
    BACK_PREVIOUS_SCREEN,
    /** ネイティブアプリのアップデートを実行する */
    UPDATE_APP,
    /** チャットボットを開く */
    OPEN_CHATBOT,
    /** リトライ */
    RETRY,
    /** ストアを開く */
    OPEN_PLAY_STORE,
    /* 未定 */
    NO_DECIDED,
    /** 端末設定画面を表示する */
    OPEN_SETTING,
    /** 端末設定画面を開き、再度SCP03通信リトライの旨のメッセージを表示 */
    RETURN_SETTING_FOR_MOBILE_CERT,
    /** アプレットアップデートを実行する */
    UPDATE_APPLET,
    /** OSアップデートに関するFAQページへ遷移 */
    OPEN_MYNA_PORTAL_FAQ_FOR_OS_UPDATE
}
