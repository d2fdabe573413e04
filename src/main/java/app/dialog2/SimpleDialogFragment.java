/*
 * Hosts a ready-made Dialog in a platform DialogFragment. newInstance stores the dialog and an
 * optional cancel listener, onCreateDialog hands that dialog to the framework, and cancellations
 * arrive through onCancel, which forwards them to the listener.
 */
package app.dialog2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;

public class SimpleDialogFragment extends DialogFragment {
    private DialogInterface.OnCancelListener cancelListener;
    private Dialog dialog;
    private Dialog defaultDialog;

    public static SimpleDialogFragment newInstance(Dialog sourceDialog, DialogInterface.OnCancelListener cancelListener) {
        SimpleDialogFragment simpleDialogFragment = new SimpleDialogFragment();
        Dialog dialog = Preconditions.checkNotNull(sourceDialog, "Cannot display null dialog");
        // The dialog's own listeners are cleared because the DialogFragment registers itself for
        // cancel and dismiss, leaving onCancel as the one forwarding path.
        dialog.setOnCancelListener(null);
        dialog.setOnDismissListener(null);
        simpleDialogFragment.dialog = dialog;
        if (cancelListener != null)
            simpleDialogFragment.cancelListener = cancelListener;
        return simpleDialogFragment;
    }

    public void onCancel(DialogInterface dialogInterface) {
        if (this.cancelListener != null)
            cancelListener.onCancel(dialogInterface);
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = this.dialog;
        if (dialog == null) {
            // Nothing to show: fall back to an empty dialog without displaying it.
            setShowsDialog(false);
            if (defaultDialog == null) {
                // Built once and cached so later calls return the same dialog; getActivity must be
                // non-null or checkNotNull throws.
                defaultDialog = (new AlertDialog.Builder(Preconditions.checkNotNull(getActivity()))).create();
            }
            dialog = defaultDialog;
        }
        return dialog;
    }

    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }
}
