/*
 * Dialog that guides the user to the device settings: callers choose the title and body texts,
 * while the to-settings and cancel button labels are fixed.
 */
package app.ui.dialog;

import jp.go.fentaro.mpa.R;

/**
 * @class 端末の設定画面への案内を表示するダイアログフラグメント
 */
public class GuideToSettingDialogFragment extends JpkiCommonDialogFragment {

    public GuideToSettingDialogFragment() {
    }

    /**
     * @param titleResId ダイアログタイトルのリソースID
     * @param bodyResId  ダイアログ本文のリソースID
     */
    public GuideToSettingDialogFragment(int titleResId, int bodyResId) {
        // Only the first two IDs vary per caller; the button labels are the same for every
        // instance.
        super(titleResId, bodyResId, R.string.mjpki_dialog_to_setting, R.string.mjpki_dialog_cancel);
    }
}
