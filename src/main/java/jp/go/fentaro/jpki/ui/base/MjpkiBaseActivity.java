package jp.go.fentaro.jpki.ui.base;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import jp.go.fentaro.jpki.constants.MjpkiScreenFlowType;
import jp.go.fentaro.jpki.constants.MjpkiScreenSubSequence;

import ui.HostActivity;

/**
 * Base of the activities that host the MJPKI screens. Keeps the flow type and sub-sequence that
 * the hosted fragments share while they pass a flow from screen to screen, and hands the buttons of
 * the common dialogs (JpkiCommonDialogFragment) to the screen that showed the dialog.
 */
public abstract class MjpkiBaseActivity extends HostActivity implements FragmentCallbacks {

    /**
     * 処理分類。決まるまではNO_DECIDED
     */
    private MjpkiScreenFlowType screenFlowType = MjpkiScreenFlowType.NO_DECIDED;

    /**
     * サブシーケンス
     */
    private MjpkiScreenSubSequence screenSubSequence = MjpkiScreenSubSequence.NONE;

    /**
     * 表示言語のコードを取得する
     *
     * @return "en" または "ja"
     */
    public String getLanguageCode() {
        return getLanguage();
    }

    public MjpkiScreenFlowType getScreenFlowType() {
        return screenFlowType;
    }

    /**
     * There is no null check; whatever is set here, null included, is what every hosted fragment
     * reads next.
     */
    public void setScreenFlowType(MjpkiScreenFlowType screenFlowType) {
        this.screenFlowType = screenFlowType;
    }

    public MjpkiScreenSubSequence getScreenSubSequence() {
        return screenSubSequence;
    }

    public void setScreenSubSequence(MjpkiScreenSubSequence screenSubSequence) {
        this.screenSubSequence = screenSubSequence;
    }

    /**
     * 共通ダイアログの置き換えボタン: ダイアログを表示した画面の onDialogShown へ渡す
     */
    @Override
    public void onFragmentEntered(DialogFragment fragment) {
        // Only the primary navigation fragment of the dialog's fragment manager receives the call.
        // With none set, or one that is not a JpkiBaseFragment, the press is dropped.
        // getParentFragmentManager throws IllegalStateException if the dialog is not attached.
        Fragment screen = fragment.getParentFragmentManager().getPrimaryNavigationFragment();
        if (screen instanceof JpkiBaseFragment) {
            ((JpkiBaseFragment) screen).onDialogShown(fragment);
        }
    }

    /**
     * 共通ダイアログのメインボタン: ダイアログを表示した画面の onDialogDismissed へ渡す
     */
    @Override
    public void onFragmentExited(DialogFragment fragment) {
        // Same lookup and same silent drop as in onFragmentEntered.
        Fragment screen = fragment.getParentFragmentManager().getPrimaryNavigationFragment();
        if (screen instanceof JpkiBaseFragment) {
            ((JpkiBaseFragment) screen).onDialogDismissed(fragment);
        }
    }
}
