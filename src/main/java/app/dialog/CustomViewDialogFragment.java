/*
 * Shows a non-cancelable dialog that holds only the inflated progress_bar_view layout. Its
 * transparent window background leaves the layout without the usual dialog frame, and once the
 * dialog starts, the screen behind it is darkened.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import jp.go.fentaro.mpa.R;

public class CustomViewDialogFragment extends DialogFragment {
    private AlertDialog dialog;

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final View view = View.inflate(getActivity(), R.layout.progress_bar_view, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        dialog = builder.create();

        setCancelable(false);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // dimAmount runs from 0, which leaves the content untouched, to 1, which makes it fully
        // dark; setAttributes is needed for the change to apply.
        lp.dimAmount = 0.8f;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(lp);
    }
}
