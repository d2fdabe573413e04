/*
 * Shows an error dialog that cannot be cancelled, built on AndroidX classes, for one
 * UsecaseErrorResponse that newInstance stores in the arguments. onCreateDialog derives the
 * message and buttons from that response, and setOnClickListener supplies the listener all buttons
 * share. onStart recolors the buttons. The dialog can be shown under the caller's tag or under a
 * fixed tag with showDefault.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.common.Logger;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;
import jp.go.fentaro.mpa.R;

/**
 * JPKIで表示するエラーダイアログを表示するフラグメント.
 */
public class JpkiErrorDialogFragment extends DialogFragment {

    private static final String LOG_TAG = JpkiErrorDialogFragment.class.getSimpleName();

    /**
     * Read only when onCreateDialog builds the buttons, so setting it later does not reach a
     * dialog already built. It is also not kept across recreation.
     */
    private DialogInterface.OnClickListener onClickListener;

    /**
     * Returns null for every error code, since the switch has only a default branch, so no title
     * is set.
     */
    private String getErrorTitle(UsecaseErrorResponse usecaseErrorResponse) {

        String errorTitle = null;

        switch (usecaseErrorResponse.getUsecaseErrorCode()) {

            default:
                break;
        }

        return errorTitle;
    }

    /**
     * フラグメントを生成する
     * @return  JPKIエラーダイアログフラグメントインスタンス
     */
    public static JpkiErrorDialogFragment newInstance(UsecaseErrorResponse usecaseErrorResponse) {

        JpkiErrorDialogFragment f = new JpkiErrorDialogFragment();

        Bundle args = new Bundle();

        args.putSerializable("ARG_ERROR_CODE_MESSAGE", usecaseErrorResponse);

        f.setArguments(args);

        return f;
    }

    @Override
    public void onStart() {

        super.onStart();

        AlertDialog dialog = (AlertDialog)getDialog();

        if (dialog == null) {

            Logger.logInfo(LOG_TAG, "dialog is null");

        } else {

            try {

                // requireActivity() and requireContext() both supply the context for the colors; an exception from either
                // is logged below.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.accent));
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.accent));
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(requireContext(), R.color.white));
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(requireContext(), R.color.white));
            } catch (Exception ex) {

                Logger.logError(LOG_TAG, "exception:", ex);
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // requireActivity throws when the fragment is not attached to an activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity(), R.style.JpkiErrorDialogTheme);

        String title = null;
        String message = "";
        int button1NameResId = 0;
        int button2NameResId = 0;

        if (getArguments() != null) {

            UsecaseErrorResponse usecaseErrorResponse = (UsecaseErrorResponse) getArguments().getSerializable("ARG_ERROR_CODE_MESSAGE");

            // Without a response the dialog has no title, an empty message and one OK button.
            if (usecaseErrorResponse != null) {

                button1NameResId = usecaseErrorResponse.getUsecaseErrorCode().getButton1NameResId();
                button2NameResId = usecaseErrorResponse.getUsecaseErrorCode().getButton2NameResId();

                title = getErrorTitle(usecaseErrorResponse);

                // A null or empty special message falls back to the normal one.
                message = usecaseErrorResponse.generateSpecialMessage();

                if (TextUtils.isEmpty(message)) {

                    message = usecaseErrorResponse.generateNormalMessage();
                }
            }
        }

        builder.setTitle(title);
        builder.setMessage(message);

        // Example: ids (0, b) give only a negative button labeled b, (a, 0) only a positive a, (a,
        // b) both, and (0, 0) a positive OK.
        if (button1NameResId == 0) {

            if (button2NameResId == 0) {

                // OKボタン設定
                builder.setPositiveButton(android.R.string.ok, onClickListener);

            } else {

                // NGボタン設定
                builder.setNegativeButton(getString(button2NameResId), onClickListener);
            }

        } else {

            // OKボタン設定
            builder.setPositiveButton(getString(button1NameResId), onClickListener);

            if (button2NameResId != 0) {

                // NGボタン設定
                builder.setNegativeButton(getString(button2NameResId), onClickListener);
            }
        }

        // The back key and outside touches do not close the dialog, so only a button ends it.
        setCancelable(false);

        return builder.create();
    }

    /**
     * 表示する.
     */
    @Override
    public void show(FragmentManager manager, String defaultTag) {

        // commitAllowingStateLoss avoids the exception that a commit after onSaveInstanceState
        // would raise.
        manager.beginTransaction().add(this, defaultTag).commitAllowingStateLoss();
    }

    /**
     * OKボタンタッチ時にインパクトを与えるリスナーを設定する。
     * @param l リスナー
     */
    public void setOnClickListener(DialogInterface.OnClickListener l) {

        this.onClickListener = l;
    }

    public void showDefault(FragmentManager manager) {

        // Uses a fixed tag and does not check for an existing dialog, so each call adds another
        // fragment.
        manager.beginTransaction().add(this, "TAG_JPKI_ERROR_DIALOG_FRAGMENT").commitAllowingStateLoss();
    }
}
