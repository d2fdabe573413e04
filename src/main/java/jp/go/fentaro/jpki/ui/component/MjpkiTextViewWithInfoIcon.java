/*
 * A text view that, at construction, passes the all-inclusive drawable to appendIconSurround with
 * 18 and zeros for the remaining arguments. It then marks itself as not important for
 * accessibility.
 */
package jp.go.fentaro.jpki.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.cert.IconLeadingTextView;

import jp.go.fentaro.mpa.R;

public class MjpkiTextViewWithInfoIcon extends IconLeadingTextView {
    public MjpkiTextViewWithInfoIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.appendIconSurround(18, R.drawable.jpki_ic_all_inclusive, 0, 0, 0.0f);
        setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }
}
