/*
 * Text view that hides itself while its text is the literal string "null", checking after each
 * draw. It becomes visible again once the text changes away from that value.
 */
package jp.go.fentaro.mpa.presentation.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextViewのカスタムクラス
 *
 * onDrawの処理で、TextViewのサーフェイスの描写が終わった後に呼び出されます。
 *
 */
public class ExtendTextView extends AppCompatTextView {

    /**
     * Set only when hideIfNullText hid the view, so onTextChanged restores only visibility it
     * changed itself and leaves other visibility settings alone.
     */
    private boolean hiddenForNullText;

    public ExtendTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * テキストが文字列の"null"の場合に非表示にします。
     */
    protected void hideIfNullText() {
        final String NULL_TEXT = "null";
        // Only the literal text "null" hides the view; it is shown again when the text changes
        // to something else.
        if (getText().toString().equals(NULL_TEXT)) {
            hiddenForNullText = true;
            setVisibility(GONE);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Visibility has to be restored here because a GONE view is not drawn, so onDraw would not
        // run again to recheck.
        if (hiddenForNullText && !"null".equals(String.valueOf(text))) {
            hiddenForNullText = false;
            setVisibility(VISIBLE);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 描画のたびに呼ばれるため、呼び出す処理は必要最低限に抑える
        hideIfNullText();
    }
}
