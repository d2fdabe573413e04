package jp.go.fentaro.mpa.domain.usecase.mnbcard;

import android.app.Activity;

/**
 * <p>公的個人認証と券面事項の読み取り処理で共通する狭義のコントローラーが満たすべきインターフェースです。</p>
 * <p>コントローラーは{@link CardProcess}からこのインターフェースを通して現在のコンテキストおよびAlert生成を受け持ちます。</p>
 */
public interface CardProcessHost {
    /**
     * @return 現在のアクティビティ
     */
    Activity getActivity();

    /**
     * プログレス表示を開始します。
     */
    void showProgress();

    /**
     * プログレスを非表示にします。
     */
    void hideProgress();

    /**
     * アラートリソースを表示します。
     *
     * @param title         アラートタイトル
     * @param message       アラートボディ
     * @param resultType    結果コード
     */
    void showAlert(int title, int message, CardProcess.CardProcessResult resultType);

    /**
     * エラーアラートを表示します。
     *
     * @param title         アラートタイトル
     * @param message       アラートボディ
     * @param exception     エラー詳細
     * @param resultType 結果コード
     */
    void showErrorWithDetail(int title, int message, String exception, CardProcess.CardProcessResult resultType);

    /**
     * 結果画面へ遷移します。
     *
     * @param resultType 結果コード
     */
    void showResult(final CardProcess.CardProcessResult resultType, String data);

    /**
     * メッセージを取得します。
     *
     * @param resId リソースID
     * @return メッセージ
     */
    public String getString(int resId);
}
