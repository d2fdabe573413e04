/*
 * Shows non-cancelable error dialogs whose message is assembled from resource ids and an optional
 * extra string, and decides what each button does. The static show methods call createError, which
 * packs everything into the arguments; when the message id is a listed caps-off code, it also adds
 * a chatbot button and the themed layout. Each show method then attaches a listener. Caps-off
 * dialogs open the chatbot and show themselves again from the negative button. The positive or
 * only button finishes the task's activities, calls the browser helper, returns to event control
 * or just closes. onCreateDialog turns the arguments back into text and buttons.
 */
package app.dialog;

import app.util.ChromeLauncher;
import app.common.ResourceIdMap;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import java.util.Arrays;

import jp.go.fentaro.mpa.R;
import jp.go.fentaro.mpa.presentation.view.chatbot.ChatbotActivity;
import jp.go.fentaro.mpa.presentation.view.eventcontrol.EventControlActivity;

public class SimpleDialogFragment extends DialogFragment {

    /**
     * Kept only on this instance and handed to the buttons when the dialog is built, so it is null
     * in a fragment the system recreates.
     */
    private DialogInterface.OnClickListener listener;

    private static final String ARG_TITLE_RES_ID = "ARG_TITLE_RES_ID";
    private static final String ARG_MESSAGE_RES_ID = "ARG_MESSAGE_RES_ID";
    private static final String ARG_ERROR_RES_ID = "ARG_ERROR_RES_ID";
    private static final String ARG_ETC1 = "ARG_ETC1";
    private static final String ARG_POSITIVE_RES_ID = "ARG_POSITIVE_RES_ID";
    private static final String ARG_NEGATIVE_RES_ID = "ARG_NEGATIVE_RES_ID";
    private static final String ARG_CAPS_OFF = "ARG_CAPS_OFF";

    /**
     * The values are boxed Integers so that Arrays.asList yields a list of the ids themselves; an
     * int array would become a one-element list holding the array, and contains would never match.
     */
    private static final Integer[] capsOffResIds = {
        R.string.PM404A1, R.string.PM404A2, R.string.PM404B1,
        R.string.PM404C1, R.string.PM404D1, R.string.PM404F1,
        R.string.PM404F2, R.string.PM404G1, R.string.PM404L1,
        R.string.PM404H1, R.string.PM404I1, R.string.PM404I2, R.string.PM404I3,
        R.string.PM404J1, R.string.PM404K1, R.string.PM404K2, R.string.PM404K3};

    static void goToEventControl(final Activity activity) {
        launchEventControl(activity);
    }

    /**
     * Called with message resource ids; the int is boxed and compared by equals against all 17
     * entries, so any id outside the list, including 0, gives false.
     */
    public static boolean isCapsOffCode(int errorCode) {
        return Arrays.asList(capsOffResIds).contains(errorCode);
    }

    /**
     * Returns the plain string for an id, or "" for 0, by calling buildMessage with no error id
     * and no extra text.
     */
    private String resolveText(int stringResId) {
        return buildMessage(stringResId, 0, "");
    }

    /**
     * The message resource is the format string, with the error text as the first argument and
     * etc1 as the next; null and empty etc1 are treated alike. Message "%1$s (%2$s)" with error
     * "E" and etc1 "x" gives "E (x)". Without an error id, etc1 becomes the first argument. With
     * neither, the message is returned unformatted, and a zero message id gives "".
     */
    private String buildMessage(final int messageResId, final int errorResId, final String etc1) {
        String result;
        if (messageResId != 0) {
            if (errorResId != 0) {
                if (etc1 != null && !etc1.isEmpty()) {
                    result = String.format(getString(messageResId), getString(errorResId), etc1);
                } else {
                    result = String.format(getString(messageResId), getString(errorResId));
                }
            } else {
                if (etc1 != null && !etc1.isEmpty()) {
                    result = String.format(getString(messageResId), etc1);
                } else {
                    result = getString(messageResId);
                }
            }

        } else {
            result = "";
        }
        return result;
    }

    /**
     * The code is mapped through ResourceIdMap and that string is returned, or null when the map
     * yields 0; the error dialog path passes in an error resource id.
     */
    public static String getErrorMessage(int errorCode, Activity activity) {
        int errorResId = ResourceIdMap.mapResource(errorCode);
        if (errorResId != 0) {
            return activity.getString(errorResId);

        } else {
            return null;
        }
    }

    /**
     * Does nothing when the activity has no application. Otherwise errorResId must name a real
     * string; a string without the separator is sent whole, because split then returns it as the
     * only element.
     */
    public static void openChatbot(Activity activity, int errorResId) {
        Application application = activity.getApplication();
        if (application == null) {
            return;
        } else {
            // the error code is the text before the full-width closing parenthesis
            String errorCode = activity.getResources().getString(errorResId).split("）")[0];
            Intent intent = new Intent(application, ChatbotActivity.class);
            intent.putExtra("CHAT_BOT_ERROR_CODE", errorCode);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.open_enter, R.anim.open_leave);
       }
    }

    public static SimpleDialogFragment newInstance(int messageResId, int errorResId) {
        return createError(messageResId, errorResId, "");
    }

    /**
     * Every option, including the button label ids and the theme flag, goes into the arguments so
     * the system can rebuild the dialog from them; only the click listener is kept outside.
     */
    private static SimpleDialogFragment createWithArgs(final int titleResId, final int messageResId, final int errorResId, final String etc1, final int positiveResId, final int negativeResId, final boolean isCapsOff) {
        SimpleDialogFragment f = new SimpleDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TITLE_RES_ID, titleResId);
        args.putInt(ARG_MESSAGE_RES_ID, messageResId);
        args.putInt(ARG_ERROR_RES_ID, errorResId);
        args.putString(ARG_ETC1, etc1);
        args.putInt(ARG_POSITIVE_RES_ID, positiveResId);
        args.putInt(ARG_NEGATIVE_RES_ID, negativeResId);
        args.putBoolean(ARG_CAPS_OFF, isCapsOff);
        f.setArguments(args);
        return f;
    }

    /**
     * Both variants use the platform OK string as the positive label. A caps-off message adds the
     * chatbot label as the negative button and turns on the themed layout, while any other message
     * gets no negative button.
     */
    public static SimpleDialogFragment createError(int messageResId, int errorResId, String etc1) {
        if (isCapsOffCode(messageResId)) {
            return createWithArgs(0, messageResId, errorResId, etc1, android.R.string.ok, R.string.label_dialog_negative_chatbot, true);

        } else {
            return createWithArgs(0, messageResId, errorResId, etc1, android.R.string.ok, 0, false);
        }
    }

    /**
     * setFlags replaces any other flags with CLEAR_TOP, so if event control is already in the
     * task, the activities above it are closed before it is shown.
     */
    private static void launchEventControl(Activity activity) {
        Intent intent = new Intent(activity.getApplication(), EventControlActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    public static void showErrorDialog(final int messageResId, int errorResId, Activity activity) {
        showErrorDialogWithDetail(messageResId, errorResId, "", activity);
    }

    /**
     * Caps-off messages get a two-way listener. Any other message has only the OK button, whose
     * click hands the mapped error text to the browser helper and then finishes.
     */
    public static void showErrorDialogWithDetail(final int messageResId, final int errorResId, final String etc1, final Activity activity) {
        SimpleDialogFragment dialog = SimpleDialogFragment.createError(messageResId, errorResId, etc1);
        if (isCapsOffCode(messageResId))
        {
            dialog.setClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        // finishAffinity closes this activity and every activity below it in the
                        // task that shares its affinity.
                        ChromeLauncher.openChromeOrDialog(null, activity, 0, 0, true, true, false, false);
                        activity.finishAffinity();
                    } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                        // show the chatbot, then bring the same dialog back
                        openChatbot(activity, errorResId);
                        // The button click has already dismissed this dialog, so a fresh copy
                        // keeps the error on screen when the user returns from the chatbot; this
                        // repeats on every chatbot tap.
                        showErrorDialogWithDetail(messageResId, errorResId, etc1, activity);
                    }
                }
            });
        }
        else
        {
            dialog.setClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // No which check is needed, because createError gives non-caps-off messages
                    // only the OK button.
                    ChromeLauncher.openChromeWithFallback(getErrorMessage(errorResId, activity), activity,
                        R.string.dialog_msg_open_cappsoff, R.string.label_dialog_ok, true, true);
                    activity.finishAffinity();
                }
            });
        }
        dialog.show(activity.getFragmentManager(), "SIMPLE_DIALOG_FRAGMENT_TAG");
    }

    public static void showFatalDialog(final int messageResId, final int errorResId, final Activity activity) {
        showFatalDialogWithDetail(messageResId, errorResId, "", activity);
    }

    /**
     * Same split as the error dialog, except that the positive button only finishes the task's
     * activities and does not call the browser helper.
     */
    public static void showFatalDialogWithDetail(final int messageResId, final int errorResId, final String etc1, final Activity activity) {
        SimpleDialogFragment dialog = SimpleDialogFragment.createError(messageResId, errorResId, etc1);
        if (isCapsOffCode(messageResId)){
            dialog.setClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        activity.finishAffinity();
                    } else if (which == DialogInterface.BUTTON_NEGATIVE){
                        openChatbot(activity, errorResId);
                        showFatalDialogWithDetail(messageResId, errorResId, etc1, activity);
                    }
                }
            });
        }else{
            dialog.setClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        activity.finishAffinity();
                    }
                }
            });
        }
        dialog.show(activity.getFragmentManager(), "SIMPLE_DIALOG_FRAGMENT_TAG");
    }
    public static void showDismissableDialog(final int messageResId, final int errorResId, final Activity activity) {
        showDismissableDialogWithDetail(messageResId, errorResId, "", activity);
    }

    /**
     * Only caps-off messages get a listener. Otherwise the listener stays null, and OK just closes
     * the dialog, since AlertDialog buttons dismiss by default.
     */
    public static void showDismissableDialogWithDetail(final int messageResId, final int errorResId, final String etc1, final Activity activity) {
        SimpleDialogFragment dialog = SimpleDialogFragment.createError(messageResId, errorResId, etc1);
        if (isCapsOffCode(messageResId)){
            dialog.setClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        // dialog here is the captured fragment, because the click parameter is
                        // named dialogInterface; dismissing the fragment also removes it from the
                        // manager.
                        dialog.dismiss();
                    } else if (which == DialogInterface.BUTTON_NEGATIVE){
                        openChatbot(activity, errorResId);
                        showDismissableDialogWithDetail(messageResId, errorResId, etc1, activity);
                    }
                }
            });
        }
        dialog.show(activity.getFragmentManager(), "SIMPLE_DIALOG_FRAGMENT_TAG");
    }

    public static void showMarketUpdateDialog(final int messageResId, final int errorResId, final Activity activity) {
        // Built with createWithArgs rather than createError, so the dialog always uses the themed
        // layout with the store label as positive and the event control label as negative,
        // whatever the message id.
        SimpleDialogFragment dialog = SimpleDialogFragment.createWithArgs(
                0, messageResId, errorResId, "",
                R.string.label_dialog_negative_google_store, R.string.label_dialog_next_event_control, true);
        dialog.setClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The store intent is not started here; it goes back to the calling activity
                    // through setResult with a fixed result code, and then this activity finishes.
                    intent.setData(Uri.parse("market://details?id=" + activity.getPackageName()));
                    activity.setResult(2131886587, intent);
                    activity.finish();
                } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                    goToEventControl(activity);
                }
            }
        });
        dialog.show(activity.getFragmentManager(), "SIMPLE_DIALOG_FRAGMENT_TAG");

    }

    public static void showRetryDialog(final int messageResId, final int errorResId, final Activity activity) {
        showRetryDialogWithDetail(messageResId, errorResId, "", activity);
    }

    /**
     * Caps-off messages return to event control on OK and open the chatbot on the other button;
     * all other messages return to event control from their single button.
     */
    public static void showRetryDialogWithDetail(final int messageResId, final int errorResId, final String etc1, final Activity activity) {
        SimpleDialogFragment dialog = SimpleDialogFragment.createError(messageResId, errorResId, etc1);
        if (isCapsOffCode(messageResId)){
            dialog.setClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // -1 and -2 are the values of DialogInterface.BUTTON_POSITIVE and
                    // BUTTON_NEGATIVE.
                    if (-1 == which) {
                        goToEventControl(activity);
                    } else if (-2 == which) {
                        openChatbot(activity, errorResId);
                        showRetryDialogWithDetail(messageResId, errorResId, etc1, activity);
                    }
                }
            });
        }else{
            dialog.setClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    goToEventControl(activity);
                }
            });
        }

        dialog.show(activity.getFragmentManager(), "SIMPLE_DIALOG_FRAGMENT_TAG");
    }

    public void setClickListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder;
        if (getArguments().getBoolean(ARG_CAPS_OFF)) {
            builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
        } else {
            builder = new AlertDialog.Builder(getActivity());
        }

        builder.setMessage(buildMessage(getArguments().getInt(ARG_MESSAGE_RES_ID),getArguments().getInt(ARG_ERROR_RES_ID),getArguments().getString(ARG_ETC1)));
        int positiveReId = getArguments().getInt(ARG_POSITIVE_RES_ID);
        int negativeResId = getArguments().getInt(ARG_NEGATIVE_RES_ID);
        // No ids give a single platform OK button, and only a negative id gives a lone negative
        // button. A positive id gives that label, plus the negative one when it is set. Labels
        // pass through resolveText, so the buttons receive strings rather than ids.
        if(positiveReId == 0){
            if(negativeResId == 0){
                builder.setPositiveButton(android.R.string.ok, listener);
            }else{
                builder.setNegativeButton(resolveText(negativeResId), listener);
            }
        }else{
            String positiveText = resolveText(positiveReId);
            if(negativeResId == 0){
                builder.setPositiveButton(positiveText, listener);
            }else{
                builder.setPositiveButton(positiveText, listener);
                builder.setNegativeButton(resolveText(negativeResId), listener);
            }
        }
        setCancelable(false);
        return builder.create();
    }

    @Override
    public void onStart() {
        // The recoloring must follow super.onStart, which shows the dialog and so creates its
        // buttons.
        super.onStart();
        ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white_gradient));
        ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white_gradient));

        ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getContext(), R.color.blue_bright));
        ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getContext(), R.color.blue_bright));
    }

    @Override
    public void show(FragmentManager fm, String tag) {

        // commitAllowingStateLoss avoids the exception that a plain commit throws after state is
        // saved, at the cost of the dialog possibly being lost on restore.
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}
