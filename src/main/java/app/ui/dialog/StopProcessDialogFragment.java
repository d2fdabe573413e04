/*
 * Confirmation dialog for stopping the running process, set up only by fixed title, body, stop and
 * cancel string resources passed to the shared base.
 */
package app.ui.dialog;

import jp.go.fentaro.mpa.R;

/**
 * @class 処理の中止を確認するダイアログフラグメント
 */
public class StopProcessDialogFragment extends JpkiCommonDialogFragment {

    public StopProcessDialogFragment() {
        super(R.string.mjpki_dialog_stop_process_title, R.string.mjpki_dialog_stop_process_body,
                R.string.mjpki_dialog_stop, R.string.mjpki_dialog_cancel);
    }
}
