package app.ui.dialog;

import jp.go.fentaro.mpa.R;

/**
 * @class JPKIの共通の問い合わせダイアログを表示するフラグメント
 */
public class JpkiInfoDialogFragment extends JpkiCommonDialogFragment {

    /**
     * @brief 新しいJpkiInfoDialogFragmentインスタンスを作成する。
     * @param titleResId      ダイアログタイトルのリソースID
     * @param bodyResId       ダイアログ本文のリソースID
     * @return 生成したJpkiInfoDialogFragmentインスタンス
     */
    public static JpkiInfoDialogFragment newInstance(int titleResId, int bodyResId) {

        // The main button label is always the OK string; no second button is passed.
        return new JpkiInfoDialogFragment(
            titleResId,
            bodyResId,
            R.string.jpki_dialog_ok);
    }

    /**
     * No-argument constructor leaves arguments unset, so the common dialog takes its
     * null-arguments path and shows an empty dialog.
     */
    public JpkiInfoDialogFragment() {
    }

    /**
     * JpkiInfoDialogFragmentを生成する
     * @param titleResId          ダイアログタイトルのリソースID
     * @param bodyResId           ダイアログ本文のリソースID
     * @param mainButtonTextResId メインボタン名のリソースID
     */
    public JpkiInfoDialogFragment(int titleResId, int bodyResId, int mainButtonTextResId) {

        // Passing NO_RES_ID hides the generic button in the common dialog.
        super(
            titleResId,
            bodyResId,
            mainButtonTextResId,
            NO_RES_ID);
    }

}
