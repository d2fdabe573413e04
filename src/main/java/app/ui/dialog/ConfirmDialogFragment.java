/*
 * A confirmation dialog that passes its title, message and yes-button string resources to the
 * shared base, with NO_RES_ID as the last argument.
 */
package app.ui.dialog;

import jp.go.fentaro.mpa.R;

//　確認ダイアログ
public class ConfirmDialogFragment extends JpkiCommonDialogFragment {
	public ConfirmDialogFragment(){
		super(R.string.title_confirm_dialog,	R.string.confirm_dialog_message,	R.string.confirm_dialog_button_yes, JpkiCommonDialogFragment.NO_RES_ID);
	}
}
