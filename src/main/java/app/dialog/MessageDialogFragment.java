/*
 * Shows a non-cancelable alert whose message is a caller-supplied string rather than a resource,
 * with a required positive button and an optional negative one. The factories store the text and
 * the label ids in the arguments, and onCreateDialog wires both buttons to the one listener from
 * setClickListener. onStart recolors the buttons once the dialog is visible, and show adds the
 * fragment while tolerating saved state.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import jp.go.fentaro.mpa.R;

public class MessageDialogFragment extends DialogFragment {

    /**
     * Not kept in the arguments, so it has to be set before the dialog is built, and it is null in
     * a fragment the system recreates.
     */
    private DialogInterface.OnClickListener listener;

    private static final String ARG_MESSAGE = "ARG_MESSAGE";
    private static final String ARG_POSITIVE_RES_ID = "ARG_POSITIVE_RES_ID";
    private static final String ARG_NEGATIVE_RES_ID = "ARG_NEGATIVE_RES_ID";

    public static MessageDialogFragment newWithPositive(String message, int positiveResId) {
        MessageDialogFragment f = new MessageDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        args.putInt(ARG_POSITIVE_RES_ID, positiveResId);
        f.setArguments(args);
        return f;
    }

    public static MessageDialogFragment newWithPositiveNegative(String message, int positiveResId, int negativeResId) {
        MessageDialogFragment f = new MessageDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        args.putInt(ARG_POSITIVE_RES_ID, positiveResId);
        args.putInt(ARG_NEGATIVE_RES_ID, negativeResId);
        f.setArguments(args);
        return f;
    }

    public void setClickListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getArguments().getString(ARG_MESSAGE));
        // The positive button is always added, so positiveResId must name a real string.
        builder.setPositiveButton(getArguments().getInt(ARG_POSITIVE_RES_ID), listener);
        // A missing negative key reads as 0, which is how newWithPositive ends up with a single
        // button.
        if (getArguments().getInt(ARG_NEGATIVE_RES_ID) != 0) {
            builder.setNegativeButton(getArguments().getInt(ARG_NEGATIVE_RES_ID), listener);
        }
        setCancelable(false);
        return builder.create();
    }

    @Override
    public void onStart() {
        // The buttons exist only after super.onStart has shown the dialog.
        super.onStart();
        ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white_gradient));
        ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white_gradient));

        ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getContext(), R.color.blue_bright));
        ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getContext(), R.color.blue_bright));
    }

    @Override
    public void show(FragmentManager fm, String tag) {

        // This allows the add after state has been saved, where commit would throw, at the risk of
        // the dialog being dropped on restore.
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();

    }
}
