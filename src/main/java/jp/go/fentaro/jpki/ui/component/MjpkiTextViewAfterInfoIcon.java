/*
 * Indents the XML text on every line by a 25 dp leading margin. Text set later through setText is
 * not indented.
 */
package jp.go.fentaro.jpki.ui.component;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;
import android.util.AttributeSet;

import jp.go.fentaro.jpki.ui.base.MjpkiTextView;

public class MjpkiTextViewAfterInfoIcon extends MjpkiTextView {
    public MjpkiTextViewAfterInfoIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The value is truncated to whole pixels. For example, density 1.5 gives 37.5, so the
        // margin is 37 px.
        int iconWidth = (int) (getContext().getResources().getDisplayMetrics().density * 25);
        SpannableString spannableString = new SpannableString(this.getText());
        LeadingMarginSpan.Standard leadingMarginSpan = new LeadingMarginSpan.Standard(iconWidth);
        spannableString.setSpan(leadingMarginSpan, 0, getText().length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(spannableString);
    }
}
