package app.ui.dialog;

//　確認ダイアログ
public class ConfirmDialogFragment extends JpkiCommonDialogFragment {
	/**
	 * Passes NO_RES_ID as the last argument to the base dialog.
	 */
	public ConfirmDialogFragment(){
		super(2131887695,	2131887413,	2131887652, JpkiCommonDialogFragment.NO_RES_ID);
	}
}
