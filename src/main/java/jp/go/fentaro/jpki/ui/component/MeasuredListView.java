/*
 * Sizes a ListView to the summed height of its rows whenever the parent does not fix its height
 * exactly, so the list can show all its rows without scrolling of its own. An EXACTLY spec keeps
 * the height computed by ListView.
 */
package jp.go.fentaro.jpki.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class MeasuredListView extends ListView {

    public static final AbsListView.LayoutParams WRAP_CONTENT_PARAMS =
            new AbsListView.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

    public MeasuredListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int adjustHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        int adjustHeightSize = MeasureSpec.getSize(heightMeasureSpec);
        int adjustHeight = 0;
        // Rows are built and measured here with the parent's specs. For example, three rows of 40
        // px with a 2 px divider give 120 + 3 × 2 = 126. That is cut to 100 under an AT_MOST limit
        // of 100 and kept at 126 when the spec is unspecified.
        if (adjustHeightMode != MeasureSpec.EXACTLY) {
            ListAdapter adapter = getAdapter();
            if ((adapter != null) && !adapter.isEmpty()) {
                // at most 99 items are measured
                int measuredCount = 0;
                for (; (measuredCount < adapter.getCount()) && (measuredCount < 99); measuredCount++) {
                    View listItem = adapter.getView(measuredCount, null, this);
                    // Only ViewGroup rows get wrap-content layout params before they are measured.
                    // A missing or empty adapter leaves the height at 0.
                    if (listItem instanceof ViewGroup) {
                        listItem.setLayoutParams(WRAP_CONTENT_PARAMS);
                    }
                    listItem.measure(widthMeasureSpec, heightMeasureSpec);
                    adjustHeight += listItem.getMeasuredHeight();
                }
                adjustHeight += (getDividerHeight() * measuredCount);
            }
            if ((adjustHeightMode == MeasureSpec.AT_MOST) && (adjustHeight > adjustHeightSize)) {
                adjustHeight = adjustHeightSize;
            }
        } else {
            adjustHeight = getMeasuredHeight();
        }
        setMeasuredDimension(getMeasuredWidth(), adjustHeight);
    }
}
