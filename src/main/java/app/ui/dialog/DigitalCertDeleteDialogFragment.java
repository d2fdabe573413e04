/*
 * Confirmation dialog before deleting the smartphone certificate, set up entirely by passing four
 * fixed string resource IDs to the shared JPKI dialog base.
 */
package app.ui.dialog;

import jp.go.fentaro.mpa.R;

/**
 * @class スマホ用電子証明書の削除を確認するダイアログフラグメント
 */
public class DigitalCertDeleteDialogFragment extends JpkiCommonDialogFragment {

    public DigitalCertDeleteDialogFragment() {
        super(R.string.mjpki_dialog_cert_delete_title, R.string.mjpki_dialog_cert_delete_body,
                R.string.mjpki_dialog_delete, R.string.mjpki_dialog_cancel);
    }
}
