/*
 * Indents the XML text on every line by a leading margin equal to the text size. For example, text
 * sized 16 px gets a 16 px margin.
 */
package jp.go.fentaro.jpki.ui.component;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;
import android.util.AttributeSet;

import jp.go.fentaro.jpki.ui.base.MjpkiTextView;

public class MjpkiTextViewAfterBullet extends MjpkiTextView {

    public MjpkiTextViewAfterBullet(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the text present at construction gets the margin. A later setText replaces it with
        // unindented text.
        SpannableString ss = new SpannableString(this.getText());
        LeadingMarginSpan.Standard ls = new LeadingMarginSpan.Standard((int) getTextSize());
        ss.setSpan(ls, 0, getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(ss);
    }
}
