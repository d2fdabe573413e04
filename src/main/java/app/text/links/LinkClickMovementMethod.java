/*
 * Movement method that, when the finger lifts, finds the clickable span under the touch point. A
 * URL span is handed to the registered listener as a parsed Uri instead of being opened. Other
 * spans, or a URL span when no listener is set, run their own onClick. A touch that misses every
 * link clears the selection and falls back to LinkMovementMethod.
 */
package app.text.links;

import android.net.Uri;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * ユーザがクリックしたリンクを取得できる
 */
public class LinkClickMovementMethod extends LinkMovementMethod {
    /**
     * Stays null until setOnLinkClickListener is called.
     */
    LinkClickListener linkClickListener = null;

    public void setOnLinkClickListener(LinkClickListener listener) {
        this.linkClickListener = listener;
    }

    /**
     * ユーザの各種タッチイベントをキャッチ
     */
    @Override
    public boolean onTouchEvent(final TextView widget, final Spannable text, final MotionEvent event) {
        // ACTION_UP以外はスキップ
        if(event.getAction() != MotionEvent.ACTION_UP) return super.onTouchEvent(widget, text, event);

        // Converts the view-relative touch point to layout coordinates by subtracting padding and
        // adding scroll. For example, a touch at x=120 with 16 px left padding and 40 px
        // horizontal scroll hits layout x=144.
        int x = (int) event.getX();
        int y = (int) event.getY();
        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();
        x += widget.getScrollX();
        y += widget.getScrollY();
        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);

        // タッチ位置のリンクを取得
        ClickableSpan[] links = text.getSpans(off, off, ClickableSpan.class);
        // When spans overlap at the offset, only the first one is used.
        if (links.length != 0) {
            // ClickするURLがあるか確認
            if (links[0] instanceof URLSpan && linkClickListener != null) {
                // URLを解析し、リスナーへ通知
                final String urlString = ((URLSpan)links[0]).getURL();
                final Uri uri = Uri.parse(urlString);
                linkClickListener.onLinkClick(widget, uri);
            } else {
                links[0].onClick(widget);
            }
            // Returning true consumes the up event, so the superclass does not also act on the
            // click.
            return true;
        } else {
            Selection.removeSelection(text);
        }
        return super.onTouchEvent(widget, text, event);
    }

    public interface LinkClickListener {
        /**
         * クリックされたリンクを通知
         * @param view : TextView
         * @param uri : リンクのURI
         */
        void onLinkClick(TextView view, Uri uri);
    }
}
