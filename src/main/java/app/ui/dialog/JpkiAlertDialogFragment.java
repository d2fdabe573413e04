/*
 * Builds and shows an AppCompat alert that cannot be cancelled. Its title, message and button
 * labels are string resource ids held in the fragment arguments. A static factory fills those
 * arguments, and setOnClickListener stores the one listener that every button reports to.
 * showWithTag finds a FragmentManager from the given fragment or activity and adds the fragment,
 * unless a dialog under the same tag is already on screen. onCreateDialog then reads the arguments
 * to build the dialog, and onStart recolors its buttons once they exist.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.common.Logger;
import jp.go.fentaro.mpa.R;
import jp.go.fentaro.mpa.domain.usecase.ApplicationState;

/**
 * JPKIで表示するアラートダイアログを表示するフラグメント.
 */
public class JpkiAlertDialogFragment extends DialogFragment {

    private static final String LOG_TAG = JpkiAlertDialogFragment.class.getSimpleName();

    /**
     * Every button that onCreateDialog adds receives this listener, so it must be set before the
     * dialog is created. It is kept only in this field and not in the arguments, so an instance
     * that the framework recreates starts with it null.
     */
    private DialogInterface.OnClickListener onClickListener;

    private final String defaultTag = "TAG_JPKI_ALERT_DIALOG_FRAGMENT_DEFAULT";

    /**
     * Only a dialog actually on screen counts. The fragment under the tag must be a DialogFragment
     * whose Dialog exists and reports isShowing. Anything else returns false, including an empty
     * tag slot.
     */
    private boolean isSameTagDialogShowing(FragmentManager manager, String tag) {

        Logger.logDebug(LOG_TAG, "isSameTagDialogShowing() start");

        boolean isShowing = false;
        Fragment fragment = manager.findFragmentByTag(tag);

        if (fragment instanceof DialogFragment) {

            Dialog dialog = ((DialogFragment)fragment).getDialog();

            if (dialog != null && dialog.isShowing()) {

                isShowing = true;
            }
        }

        return isShowing;
    }

    /**
     * タイトルのみ指定したアラートダイアログフラグメントを生成する
     * @param   titleResId          エラーダイアログのタイトルの文字列ID
     * @return  アラートダイアログフラグメントインスタンス
     */
    public static JpkiAlertDialogFragment newInstanceWithTitle(int titleResId) {

        Logger.logDebug(LOG_TAG, "newInstance() start");

        JpkiAlertDialogFragment f = new JpkiAlertDialogFragment();

        Bundle args = new Bundle();

        // Only the title id is stored, and missing keys read as 0. onCreateDialog therefore shows
        // the formatted title as the message, with a single close button.
        args.putInt("ARG_TITLE_RES_ID", titleResId);

        f.setArguments(args);

        return f;
    }

    /**
     * Button付きのアラートダイアログフラグメントを生成する
     * @param   titleResId          エラーダイアログのタイトルの文字列ID
     * @param   messageResId        エラーメッセージの文字列ID
     * @return  アラートダイアログフラグメントインスタンス
     */
    public static JpkiAlertDialogFragment newInstanceWithButtons(
        int titleResId, int messageResId,
        int positiveButtonLabelResId, int negativeButtonLabelResId) {

        Logger.logDebug(LOG_TAG, "newInstance() start");

        JpkiAlertDialogFragment f = new JpkiAlertDialogFragment();

        Bundle args = new Bundle();

        args.putInt("ARG_TITLE_RES_ID", titleResId);
        args.putInt("ARG_ERROR_RES_ID", messageResId);
        args.putInt("ARG_POSITIVE_RES_ID", positiveButtonLabelResId);
        args.putInt("ARG_NEGATIVE_RES_ID", negativeButtonLabelResId);

        f.setArguments(args);

        return f;
    }

    @Override
    public void onStart() {

        super.onStart();

        Logger.logDebug(LOG_TAG, "onStart() start");

        AlertDialog alertDialog = (AlertDialog)this.getDialog();

        if (alertDialog == null) {

            return;
        }

        // This runs in onStart because an AlertDialog has its buttons only after it is shown.
        // Positive and negative buttons both get the accent background and white text, with colors
        // taken from the application context.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setBackgroundColor(ContextCompat.getColor(ApplicationState.getAppContext(), R.color.accent));
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setBackgroundColor(ContextCompat.getColor(ApplicationState.getAppContext(), R.color.accent));
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(ApplicationState.getAppContext(), R.color.white));
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(ApplicationState.getAppContext(), R.color.white));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Logger.logDebug(LOG_TAG, "onCreateDialog() start");

        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());

        int id = 0;

        if (getArguments() != null) {

            id = getArguments().getInt("ARG_ERROR_RES_ID");
        }

        String msg = "";

        // An id of 0 means no message was stored, so msg stays empty instead of resolving resource
        // 0.
        if (id != 0) {

            msg = getString(id);
        }

        // Example: a title string "Failed: %1$s" with message "timeout" gives the message "Failed:
        // timeout" and no title. The else branch runs only for a nonzero ARG_MESSAGE_RES_ID and
        // sets a real title, an HTML-rendered message and the alert icon.
        if (getArguments().getInt("ARG_MESSAGE_RES_ID") == 0) {

            // getArguments() is dereferenced without the null check used above, so arguments must be set.
            builder.setMessage(getString(getArguments().getInt("ARG_TITLE_RES_ID"), msg));

        } else {

            builder.setTitle(getString(getArguments().getInt("ARG_TITLE_RES_ID")));
            builder.setMessage(HtmlCompat.fromHtml(getString(getArguments().getInt("ARG_MESSAGE_RES_ID")), HtmlCompat.FROM_HTML_MODE_LEGACY));
            builder.setIcon(R.drawable.jpki_ic_alert);
        }

        // A nonzero positive id adds that button, plus the negative button if its id is also
        // nonzero. Otherwise a single close button is added, and a negative id given without a
        // positive id is ignored. All buttons share onClickListener, which tells them apart by its
        // which argument.
        if (getArguments().getInt("ARG_POSITIVE_RES_ID") != 0) {

            builder.setPositiveButton(getArguments().getInt("ARG_POSITIVE_RES_ID"), onClickListener);

            if (getArguments().getInt("ARG_NEGATIVE_RES_ID") != 0) {

                builder.setNegativeButton(getArguments().getInt("ARG_NEGATIVE_RES_ID"), onClickListener);
            }

        } else {

            builder.setPositiveButton(R.string.ext_error_button_close, onClickListener);
        }

        // ダイアログの外側タッチ・バックボタン無効
        setCancelable(false);

        return builder.create();
    }

    /**
     * OKボタンタッチ時にインパクトを与えるリスナーを設定する。
     *
     * @param l リスナー
     */
    public void setOnClickListener(DialogInterface.OnClickListener l) {

        Logger.logDebug(LOG_TAG, "setOnClickListener() start");

        this.onClickListener = l;
    }

    /**
     * 表示する.
     *
     * @param   target  フラグメント又はアクティビティ
     */
    public void show(Object target) {

        showWithTag(target, defaultTag);
    }

    /**
     * タグを指定して表示する.
     *
     * @param   target  フラグメント又はアクティビティ
     * @param   tag     タグ
     */
    public void showWithTag(Object target, String tag) {

        Logger.logDebug(LOG_TAG, "show() start");

        FragmentManager manager;

        // A fragment target uses the manager that hosts it, and an activity target uses its
        // support manager. Any other target is logged and nothing is shown.
        if (target instanceof Fragment) {

            manager = ((Fragment)target).getParentFragmentManager();

        } else if (target instanceof AppCompatActivity) {

            manager = ((AppCompatActivity)target).getSupportFragmentManager();

        } else {

            Logger.logInfo(LOG_TAG, "show() - target not fragment / activity");
            return;
        }

        if (isSameTagDialogShowing(manager, tag)) {

            Logger.logInfo(LOG_TAG, "show() - already display");
            return;
        }

        // commitAllowingStateLoss does not throw after the host has saved its state, but the added
        // dialog may then be lost on restore.
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }
}
