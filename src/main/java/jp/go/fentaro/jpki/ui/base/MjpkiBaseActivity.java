package jp.go.fentaro.jpki.ui.base;

import jp.go.fentaro.jpki.constants.MjpkiScreenFlowType;
import jp.go.fentaro.jpki.constants.MjpkiScreenSubSequence;

import ui.HostActivity;

/**
 * Base of the activities that host the MJPKI screens. Keeps the flow type and sub-sequence that
 * the hosted fragments share while they pass a flow from screen to screen.
 */
public abstract class MjpkiBaseActivity extends HostActivity {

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

    public void setScreenFlowType(MjpkiScreenFlowType screenFlowType) {
        this.screenFlowType = screenFlowType;
    }

    public MjpkiScreenSubSequence getScreenSubSequence() {
        return screenSubSequence;
    }

    public void setScreenSubSequence(MjpkiScreenSubSequence screenSubSequence) {
        this.screenSubSequence = screenSubSequence;
    }
}
