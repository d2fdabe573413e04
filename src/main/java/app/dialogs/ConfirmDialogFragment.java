package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * A confirmation dialog of the passport screens: a title, a message and one button that runs the
 * given action (for example, closing the screen). It cannot be dismissed by tapping outside.
 */
public class ConfirmDialogFragment extends DialogFragment {
    private final String title;
    private final String message;
    private final String buttonText;
    private final Runnable onConfirm;

    public ConfirmDialogFragment(String title, String message, String buttonText, Context context, Runnable onConfirm) {
        this.title = title;
        this.message = message;
        this.buttonText = buttonText;
        this.onConfirm = onConfirm;
        // On a DialogFragment this blocks the back button as well as outside taps, so the button
        // is the only way to close the dialog.
        setCancelable(false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(buttonText, (dialog, which) -> onConfirm.run())
                .create();
    }
}
