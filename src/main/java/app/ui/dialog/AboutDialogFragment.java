/*
 * Dialog fragment that shows a title and body given as resource ids, built on the common JPKI
 * dialog with an OK button label.
 */
package app.ui.dialog;

import jp.go.fentaro.mpa.R;

/**
 * @class 説明(「〜とは」)を表示するダイアログフラグメント
 */
public class AboutDialogFragment extends JpkiCommonDialogFragment {

    /**
     * @brief 新しいAboutDialogFragmentインスタンスを作成する。
     * @param titleResId ダイアログタイトルのリソースID
     * @param bodyResId  ダイアログ本文のリソースID
     * @return 生成したAboutDialogFragmentインスタンス
     */
    public static AboutDialogFragment newInstance(int titleResId, int bodyResId) {
        return new AboutDialogFragment(titleResId, bodyResId);
    }

    /**
     * Android recreates a fragment through its public no-argument constructor after a restore, so
     * this constructor must stay public.
     */
    public AboutDialogFragment() {
    }

    public AboutDialogFragment(int titleResId, int bodyResId) {
        // Sets the button text to the OK string and passes NO_RES_ID in the last slot.
        super(titleResId, bodyResId, R.string.jpki_dialog_ok, NO_RES_ID);
    }
}
