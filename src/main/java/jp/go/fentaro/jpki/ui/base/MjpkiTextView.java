package jp.go.fentaro.jpki.ui.base;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view of the MJPKI screens, used in layouts; the icon and bullet variants in
 * jp.go.fentaro.jpki.ui.component extend it.
 */
public class MjpkiTextView extends AppCompatTextView {

    public MjpkiTextView(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this two-argument constructor; every layout that declares this view
     * needs it.
     */
    public MjpkiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MjpkiTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
