package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

/**
 * The progress indicator the passport screens show over themselves while they wait for the chip,
 * the card or the server: a dialog holding a spinner that the user cannot dismiss.
 */
public class IcChipDetector {
    private final Activity activity;
    private Dialog dialog;

    public IcChipDetector(Activity activity) {
        this.activity = activity;
    }

    /** Shows the indicator, unless the screen is finishing. */
    public void show() {
        // A finishing screen gets no new window attached.
        if (activity.isFinishing()) {
            return;
        }
        // The dialog is built once and reused, so repeated show() calls do not stack spinners.
        if (dialog == null) {
            dialog = new Dialog(activity);
            dialog.setContentView(new ProgressBar(activity));
            dialog.setCancelable(false);
            if (dialog.getWindow() != null) {
                // The transparent window background leaves only the spinner visible over the
                // screen.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        dialog.show();
    }

    /** Hides the indicator if it is shown. */
    public void hide() {
        // Does nothing if show() was never called or the dialog is already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
