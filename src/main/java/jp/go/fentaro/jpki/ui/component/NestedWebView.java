/*
 * A WebView that, on every touch event it receives, asks its parents not to intercept the gesture.
 * This way an enclosing scrolling container leaves drags to the page.
 */
package jp.go.fentaro.jpki.ui.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class NestedWebView extends WebView {
    public NestedWebView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.webViewStyle);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        this.requestDisallowInterceptTouchEvent(true);
        return super.onTouchEvent(event);
    }
}
