/*
 * Presets the common dialog with a caller-given title and body. The main button is labeled
 * jpki_dialog_finish and reports onFragmentExited; the generic button is labeled
 * jpki_dialog_recommence and reports onFragmentEntered.
 */
package app.ui.dialog;

import jp.go.fentaro.mpa.R;

/**
 * @class JPKIの共通の問い合わせダイアログを表示するフラグメント
 */
public class JpkiChoiceDialogFragment extends JpkiCommonDialogFragment {

    public JpkiChoiceDialogFragment() {
    }

    /**
     * JpkiChoiceDialogFragmentを生成する
     * @param titleResId        ダイアログタイトルのリソースID
     * @param bodyResId         ダイアログ本文のリソースID
     */
    public JpkiChoiceDialogFragment(int titleResId, int bodyResId) {

        super(
            titleResId,
            bodyResId,
            R.string.jpki_dialog_finish,
            R.string.jpki_dialog_recommence);
    }
}
