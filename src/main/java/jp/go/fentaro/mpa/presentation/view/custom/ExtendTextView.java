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

    public ExtendTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * テキストが文字列の"null"の場合に非表示にします。
     */
    protected void hideIfNullText() {
        final String NULL_TEXT = "null";
        // Only the literal text "null" hides the view; once GONE it stays hidden even if the text
        // changes later.
        if (getText().toString().equals(NULL_TEXT)) {
            setVisibility(GONE);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 描画のたびに呼ばれるため、呼び出す処理は必要最低限に抑える
        hideIfNullText();
    }
}
