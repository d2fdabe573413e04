/*
 * A text view that, at construction, passes the new-window drawable and a 21 dp width to
 * appendIconPrefix, then sets the link hint.
 */
package jp.go.fentaro.jpki.ui.component;

import android.content.Context;
import android.util.AttributeSet;

import app.cert.IconLeadingTextView;

import jp.go.fentaro.mpa.R;

public class MjpkiTextViewAfterHelpIconWithLinkIcon extends IconLeadingTextView {

    public MjpkiTextViewAfterHelpIconWithLinkIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is 21 dp in pixels, kept as a float. For example, it is 42.0 at density 2.
        float iconWidth = getContext().getResources().getDisplayMetrics().density * 21.0F;
        super.appendIconPrefix(12, R.drawable.jpki_ic_new_window, iconWidth);
        setHint(R.string.ngst_hint_link);
    }
}
