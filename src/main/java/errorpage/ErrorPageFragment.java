package errorpage;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Error page laid over a screen's content: shows the message of the string resource passed as
 * ERROR_CODE and, when given, the HTTP status passed as HTTP_STATUS_CODE. The screen removes it
 * again (e.g. on back), which tells the dismiss listener.
 */
public class ErrorPageFragment extends Fragment {

    static final String ARG_ERROR_CODE = "ERROR_CODE";
    static final String ARG_HTTP_STATUS_CODE = "HTTP_STATUS_CODE";

    /**
     * Told when the error page is taken away again (the screen then retries what failed).
     */
    public interface DismissListener {
        void onDismiss();
    }

    private DismissListener dismissListener;

    public void setDismissListener(DismissListener listener) {
        dismissListener = listener;
    }

    @Override
    public void onDestroyView() {
        // This runs on every view teardown, not only when the screen removes the page. The
        // listener is a plain field, so it is null after the fragment is recreated until set
        // again.
        super.onDestroyView();
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // Clickable so taps on the error page stop here and do not reach the screen content
        // underneath.
        layout.setClickable(true);
        // 24 dp in pixels, e.g. density 2.0 gives 48 px of padding on every side.
        int padding = Math.round(24 * inflater.getContext().getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        // Opaque white, so the content underneath is fully hidden.
        layout.setBackgroundColor(0xFFFFFFFF);

        TextView message = new TextView(inflater.getContext());
        message.setGravity(Gravity.CENTER);
        message.setTextColor(0xFF000000);
        layout.addView(message);

        Bundle args = getArguments();
        if (args != null) {
            // 0 is the default for a missing key and is never a resource id, so then no message
            // text is set.
            int errorCode = args.getInt(ARG_ERROR_CODE, 0);
            if (errorCode != 0) {
                message.setText(errorCode);
            }
            String status = args.getString(ARG_HTTP_STATUS_CODE);
            // Covers both a missing key (null) and an empty string; no second line is added then.
            if (!TextUtils.isEmpty(status)) {
                TextView statusText = new TextView(inflater.getContext());
                statusText.setGravity(Gravity.CENTER);
                statusText.setTextColor(0xFF000000);
                statusText.setText(status);
                layout.addView(statusText);
            }
        }
        return layout;
    }
}
