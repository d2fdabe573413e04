/*
 * Indents the text on every line by a 21 dp leading margin. This covers both the XML text at
 * construction and text set through setTextWithIcon.
 */
package jp.go.fentaro.jpki.ui.component;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;
import android.util.AttributeSet;

import jp.go.fentaro.jpki.ui.base.MjpkiTextView;

public class MjpkiTextViewAfterHelpIcon extends MjpkiTextView {
    public MjpkiTextViewAfterHelpIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyIconIndent();
    }

    private void applyIconIndent() {
        // This is density times 21, truncated to whole pixels. For example, density 2.625 gives
        // 55.125, so the margin is 55 px.
        int iconWidth =
                (int) (getContext().getResources().getDisplayMetrics().density * 21);
        SpannableString ss = new SpannableString(getText());
        LeadingMarginSpan.Standard ls = new LeadingMarginSpan.Standard(iconWidth);
        ss.setSpan(ls, 0, getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(ss);
    }

    /**
     * A plain setText drops the margin span, so the indent is reapplied after the new text is in
     * place.
     */
    public void setTextWithIcon(int res) {
        setText(res);
        applyIconIndent();
    }
}
