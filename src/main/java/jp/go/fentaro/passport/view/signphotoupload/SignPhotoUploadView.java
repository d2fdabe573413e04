package jp.go.fentaro.passport.view.signphotoupload;

/**
 * 署名確認対象ファイル選択画面のビュー表示に関するメソッドを定義する。
 */
public interface SignPhotoUploadView {

    /**
     * 結果画面を表示する。
     */
    void showResultScreen();

    /**
     * 外部ストレージ使用不可のエラーダイアログを表示する
     */
    void showExtraStorageDialog();

    /**
     * ファイルサイズエラーダイアログを表示する
     */
    void showFileSizeDialog();

    /**
     * 結果OKで画面を終了し、前画面へ遷移する。
     */
    void finishAsCanceled();

    /**
     * 選択画像の保存エラーダイアログを表示する。
     */
    void showTemporarySaveFailedDialog();

    /**
     * ファイル取得失敗のダイアログを表示する
     */
    void showNotGetFileDialog();

    /**
     * サイズエラーダイアログを表示する
     */
    void showPixelSizeDialog();
}
