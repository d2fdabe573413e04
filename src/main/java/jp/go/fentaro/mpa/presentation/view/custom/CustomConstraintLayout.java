/*
 * A ConstraintLayout that tells at most one registered listener, with no arguments, each time its
 * size changes; setting a listener replaces the previous one.
 */
package jp.go.fentaro.mpa.presentation.view.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * ConstraintLayoutのカスタムクラス
 *
 * サイズが変わったときに、登録されたリスナーを呼び出します。
 *
 */
public class CustomConstraintLayout extends ConstraintLayout {

    /**
     * サイズ変更を受け取るリスナー
     */
    public interface OnSizeChangedListener {
        void onSizeChanged();
    }

    private OnSizeChangedListener onSizeChangedListener;

    public CustomConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * サイズ変更時に呼び出すリスナーを設定します。
     */
    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        onSizeChangedListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The superclass handles the change first, and the listener is called only after that and
        // only while one is set.
        super.onSizeChanged(w, h, oldw, oldh);
        if (onSizeChangedListener != null) {
            onSizeChangedListener.onSizeChanged();
        }
    }
}
