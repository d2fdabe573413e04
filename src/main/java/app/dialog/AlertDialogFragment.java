/*
 * Builds non-cancelable alert dialogs from string resource ids that the static factories store in
 * the fragment arguments. onCreateDialog reads those arguments to pick a theme, to choose between
 * a formatted message alone or a title with an HTML message, and to add one or two buttons. Every
 * button reports to the single listener given to setClickListener. onStart then recolors the
 * buttons, and show adds the fragment with a commit that tolerates saved state.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;

import androidx.core.content.ContextCompat;

import jp.go.fentaro.mpa.R;

public class AlertDialogFragment extends DialogFragment {

    /**
     * Held only on this instance, not in the arguments, so it must be set before the dialog is
     * built; a fragment the system recreates starts with it null.
     */
    private DialogInterface.OnClickListener listener;

    private static final String ARG_STRING = "ARG_STRING";

    private static final String ARG_TITLE_RES_ID = "ARG_TITLE_RES_ID";
    private static final String ARG_MESSAGE_RES_ID = "ARG_MESSAGE_RES_ID";
    private static final String ARG_ERROR_RES_ID = "ARG_ERROR_RES_ID";
    private static final String ARG_POSITIVE_RES_ID = "ARG_POSITIVE_RES_ID";
    private static final String ARG_NEGATIVE_RES_ID = "ARG_NEGATIVE_RES_ID";

    /**
     * Stored as the string "true" rather than a boolean, and onCreateDialog compares against that
     * exact text.
     */
    private static final String ARG_CAPS_OFF = "ARG_CAPS_OFF";

    public static AlertDialogFragment newWithTitle(int stringResId) {
        AlertDialogFragment f = new AlertDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TITLE_RES_ID, stringResId);
        f.setArguments(args);
        return f;
    }

    /**
     * The title resource serves as a format string and the error text as its argument: title T and
     * error E give the message getString(T, getString(E)), with no separate title.
     */
    public static AlertDialogFragment newWithTitleError(int stringResId, int stringResId1) {
        AlertDialogFragment f = new AlertDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TITLE_RES_ID, stringResId);
        args.putInt(ARG_ERROR_RES_ID, stringResId1);
        f.setArguments(args);
        return f;
    }

    public static AlertDialogFragment newWithButtons(int stringResId1, int stringResId2, int stringResId3, int stringResId4) {
        AlertDialogFragment f = new AlertDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TITLE_RES_ID, stringResId1);
        args.putInt(ARG_ERROR_RES_ID, stringResId2);
        args.putInt(ARG_POSITIVE_RES_ID, stringResId3);
        args.putInt(ARG_NEGATIVE_RES_ID, stringResId4);
        f.setArguments(args);
        return f;
    }

    /**
     * Setting a message id gives the titled HTML layout, and the flag selects the themed builder;
     * the positive label is fixed to the platform OK string.
     */
    public static AlertDialogFragment newWithMessageOk(int stringResId1, int stringResId2, int stringResId3) {
        AlertDialogFragment f = new AlertDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TITLE_RES_ID, stringResId1);
        args.putInt(ARG_MESSAGE_RES_ID, stringResId2);
        args.putInt(ARG_POSITIVE_RES_ID, android.R.string.ok);
        args.putInt(ARG_NEGATIVE_RES_ID, stringResId3);
        args.putString(ARG_CAPS_OFF, "true");
        f.setArguments(args);
        return f;
    }

    public static AlertDialogFragment newWithMessage(int stringResId1, int stringResId2, int stringResId3) {
        AlertDialogFragment f = new AlertDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TITLE_RES_ID, stringResId1);
        args.putInt(ARG_MESSAGE_RES_ID, stringResId2);
        args.putInt(ARG_POSITIVE_RES_ID, R.string.label_dialog_first_show);
        args.putInt(ARG_NEGATIVE_RES_ID, stringResId3);
        args.putString(ARG_CAPS_OFF, "true");
        f.setArguments(args);
        return f;
    }

    public void setClickListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder;
        // A raw ARG_STRING message overrides every resource id and is shown as plain text with the
        // default theme.
        if (getArguments().getString(ARG_STRING) == null) {
            int errorResId = getArguments().getInt(ARG_ERROR_RES_ID);
            String errorStr = errorResId != 0 ? getString(errorResId) : "";

            if ("true".equals(getArguments().getString(ARG_CAPS_OFF))) {
                builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
            } else {
                builder = new AlertDialog.Builder(getActivity());
            }

            // getInt returns 0 for a missing key, so a factory that sets no message id lands here
            // and shows only the formatted message, with no title or icon.
            if (getArguments().getInt(ARG_MESSAGE_RES_ID) == 0) {
                builder.setMessage(getString(getArguments().getInt(ARG_TITLE_RES_ID), errorStr));
            } else {
                builder.setTitle(getString(getArguments().getInt(ARG_TITLE_RES_ID)));
                // On API 24 and later the flags overload is required, where 0 keeps legacy
                // parsing; older versions only have the single-argument form.
                builder.setMessage(
                    (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                        ? Html.fromHtml(getString(getArguments().getInt(ARG_MESSAGE_RES_ID)), 0)
                        : Html.fromHtml(getString(getArguments().getInt(ARG_MESSAGE_RES_ID)))
                );
                builder.setIcon(R.drawable.transparent_square);
            }
        } else {
            builder = new AlertDialog.Builder(getActivity()).setMessage(getArguments().getString(ARG_STRING));
        }

        // A negative button is added only alongside a positive one. With no positive id there is a
        // single platform OK button, which is what newWithTitle and newWithTitleError always get.
        if (getArguments().getInt(ARG_POSITIVE_RES_ID) != 0) {
            builder.setPositiveButton(getArguments().getInt(ARG_POSITIVE_RES_ID), listener);
            if (getArguments().getInt(ARG_NEGATIVE_RES_ID) != 0) {
                builder.setNegativeButton(getArguments().getInt(ARG_NEGATIVE_RES_ID), listener);
            }
        } else {
            builder.setPositiveButton(android.R.string.ok, listener);
        }
        setCancelable(false);
        return builder.create();
    }

    @Override
    public void onStart() {
        // super.onStart shows the dialog, and the buttons can be looked up only after that, so the
        // recoloring must follow this call.
        super.onStart();
        ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white_gradient));
        ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white_gradient));

        ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getContext(), R.color.blue_bright));
        ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getContext(), R.color.blue_bright));
    }

    @Override
    public void show(FragmentManager fm, String tag) {

        // commitAllowingStateLoss lets the dialog be added after the host has saved its state,
        // where a plain commit would throw; the addition may then be lost on restore.
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}
