package jp.go.fentaro.jpki.ui.base;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that ignores repeated taps: after a click is passed on, further clicks on any
 * view set through the same instance are dropped for {@link #MIN_CLICK_INTERVAL_MS}. A null
 * listener makes the view do nothing on click.
 */
public class SafeClickListener {

    /** Minimum time between two clicks that are passed on, in milliseconds. */
    static final long MIN_CLICK_INTERVAL_MS = 1000L;

    private long lastClickTime = 0L;
    private boolean clicked = false;

    /**
     * Sets a click listener on the view that passes a click on only if no click went through this
     * instance within the interval.
     */
    public void setClickListener(View view, View.OnClickListener listener) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(v -> {
            // The interval is taken before the null test, so a click with a null listener still
            // blocks other clicks.
            if (!acceptClick(SystemClock.elapsedRealtime())) {
                return;
            }
            if (listener != null) {
                listener.onClick(v);
            }
        });
    }

    /**
     * Same as {@link #setClickListener(View, View.OnClickListener)}.
     */
    public void attach(View view, View.OnClickListener listener) {
        setClickListener(view, listener);
    }

    boolean acceptClick(long now) {
        // The first click always passes, whatever the clock reads. Example: accepted at 5000 ms,
        // dropped at 5400 ms (400 < 1000), accepted at 6000 ms. Dropped clicks do not restart the
        // interval.
        if (clicked && now - lastClickTime < MIN_CLICK_INTERVAL_MS) {
            return false;
        }
        clicked = true;
        lastClickTime = now;
        return true;
    }
}
