package app.dialog2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import j2.r_2;

/**
 * AndroidX counterpart of SimpleDialogFragment, with the same listener handling and fallback.
 */
public class SupportDialogFragment extends DialogFragment {
    private DialogInterface.OnCancelListener cancelListener;
    private Dialog dialog;
    private Dialog defaultDialog;

    public static SupportDialogFragment newInstance(Dialog sourceDialog, DialogInterface.OnCancelListener cancelListener) {
        SupportDialogFragment supportDialogFragment = new SupportDialogFragment();
        Dialog dialog = r_2.j(sourceDialog, "Cannot display null dialog");
        // Cancel events then reach the caller only through onCancel.
        dialog.setOnCancelListener(null);
        dialog.setOnDismissListener(null);
        supportDialogFragment.dialog = dialog;
        if (cancelListener != null)
            supportDialogFragment.cancelListener = cancelListener;
        return supportDialogFragment;
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = this.dialog;
        // This is the same fallback as SimpleDialogFragment, and the placeholder is built only
        // once.
        if (dialog == null) {
            h2(false);
            if (defaultDialog == null) {
                defaultDialog = (new AlertDialog.Builder(r_2.i(t()))).create();
            }
            dialog = defaultDialog;
        }
        return dialog;
    }

    public void j2(FragmentManager manager, String tag) {
        super.j2(manager, tag);
    }

    public void onCancel(DialogInterface dialogInterface) {
        if (this.cancelListener != null)
            cancelListener.onCancel(dialogInterface);
    }
}
