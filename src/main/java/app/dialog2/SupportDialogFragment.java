/*
 * Wraps a given Dialog in an androidx DialogFragment. newInstance keeps the dialog, with its
 * listeners stripped, plus an optional cancel listener. onCreateDialog returns that dialog, and
 * onCancel forwards cancellations to the listener.
 */
package app.dialog2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.common.internal.Preconditions;

public class SupportDialogFragment extends DialogFragment {
    private DialogInterface.OnCancelListener cancelListener;
    private Dialog dialog;
    private Dialog defaultDialog;

    public static SupportDialogFragment newInstance(Dialog sourceDialog, DialogInterface.OnCancelListener cancelListener) {
        SupportDialogFragment supportDialogFragment = new SupportDialogFragment();
        Dialog dialog = Preconditions.checkNotNull(sourceDialog, "Cannot display null dialog");
        // Stripped so the fragment, which registers itself as listener, is the only receiver of
        // cancel and dismiss events.
        dialog.setOnCancelListener(null);
        dialog.setOnDismissListener(null);
        supportDialogFragment.dialog = dialog;
        if (cancelListener != null)
            supportDialogFragment.cancelListener = cancelListener;
        return supportDialogFragment;
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = this.dialog;
        if (dialog == null) {
            // With no stored dialog, as on an instance made without newInstance, the fragment
            // stops showing a dialog and returns an empty placeholder.
            setShowsDialog(false);
            if (defaultDialog == null) {
                // Uses getContext, so the fragment must be attached; the placeholder is cached for
                // later calls.
                defaultDialog = (new AlertDialog.Builder(Preconditions.checkNotNull(getContext()))).create();
            }
            dialog = defaultDialog;
        }
        return dialog;
    }

    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    public void onCancel(DialogInterface dialogInterface) {
        if (this.cancelListener != null)
            cancelListener.onCancel(dialogInterface);
    }
}
