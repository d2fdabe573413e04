/*
 * Presets the common dialog with a jpki_main_error title, no body text, a jpki_dialog_ok main
 * button and no generic button.
 */
package app.ui.dialog;

import jp.go.fentaro.mpa.R;

/**
 * @class JPKIの共通の問い合わせダイアログを表示するフラグメント
 */
public class JpkiConfirmDialogFragment extends JpkiCommonDialogFragment {

    public JpkiConfirmDialogFragment() {

        super(
            R.string.jpki_main_error,
            DEFAULT_BODY_RES_ID,
            R.string.jpki_dialog_ok,
            NO_RES_ID);
    }
}
