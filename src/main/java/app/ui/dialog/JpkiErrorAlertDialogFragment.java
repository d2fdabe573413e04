/*
 * Shows an error dialog that cannot be cancelled, built on the platform android.app fragment
 * classes. It describes one UsecaseErrorResponse, which newInstance stores in the arguments.
 * onCreateDialog takes the message and button labels from that response and its error code. Every
 * button reports to the single listener given to setOnClickListener, and onStart then recolors the
 * buttons.
 */
package app.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import app.common.Logger;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;
import jp.go.fentaro.mpa.R;

/**
 * JPKIで表示するエラーダイアログを表示するフラグメント.
 */
public class JpkiErrorAlertDialogFragment extends DialogFragment {

    private static final String LOG_TAG = JpkiErrorAlertDialogFragment.class.getSimpleName();

    private DialogInterface.OnClickListener onClickListener;

    /**
     * The switch has only a default branch, so every error code gives null and the dialog is built
     * without a title.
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
    public static JpkiErrorAlertDialogFragment newInstance(UsecaseErrorResponse usecaseErrorResponse) {

        JpkiErrorAlertDialogFragment f = new JpkiErrorAlertDialogFragment();

        Bundle args = new Bundle();

        // The response is stored as a Serializable in the arguments so it survives fragment
        // recreation.
        args.putSerializable("ARG_ERROR_CODE_MESSAGE", usecaseErrorResponse);

        f.setArguments(args);

        return f;
    }

    /**
     * OKボタンタッチ時にインパクトを与えるリスナーを設定する。
     * @param l リスナー
     */
    public void setOnClickListener(DialogInterface.OnClickListener l) {

        this.onClickListener = l;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.JpkiErrorAlertDialogTheme);

        String title = null;
        String message = "";
        int button1NameResId = 0;
        int button2NameResId = 0;

        if (getArguments() != null) {

            UsecaseErrorResponse usecaseErrorResponse = (UsecaseErrorResponse) getArguments().getSerializable(
                "ARG_ERROR_CODE_MESSAGE");

            // With no arguments or no response, title stays null, message stays empty and both
            // button ids stay 0. The result is a bare dialog with one OK button.
            if (usecaseErrorResponse != null) {

                button1NameResId = usecaseErrorResponse.getUsecaseErrorCode().getButton1NameResId();
                button2NameResId = usecaseErrorResponse.getUsecaseErrorCode().getButton2NameResId();

                title = getErrorTitle(usecaseErrorResponse);

                // The special message wins. TextUtils.isEmpty treats null and empty alike, so
                // either one falls back to the normal message.
                message = usecaseErrorResponse.generateSpecialMessage();

                if (TextUtils.isEmpty(message)) {

                    message = usecaseErrorResponse.generateNormalMessage();
                }
            }
        }

        builder.setTitle(title);
        builder.setMessage(message);

        // Button layout from the (button1, button2) ids: (0,0) gives a positive OK, (0,b) only a
        // negative b, (a,0) only a positive a, and (a,b) both. Each uses onClickListener, so it
        // must be set before the dialog is created.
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

        setCancelable(false);

        return builder.create();
    }

    /**
     * 表示する.
     */
    @Override
    public void show(FragmentManager manager, String defaultTag) {

        // Adds the fragment with commitAllowingStateLoss instead of the superclass commit, so a
        // call after state saving does not throw.
        manager.beginTransaction().add(this, defaultTag).commitAllowingStateLoss();
    }

    @Override
    public void onStart() {

        super.onStart();

        AlertDialog dialog = (AlertDialog)getDialog();

        // Coloring is skipped when the dialog or the activity is gone. Otherwise any exception
        // while coloring is logged instead of leaving onStart.
        if (dialog == null || getActivity() == null) {

            Logger.logInfo(LOG_TAG, "dialog is null");

        } else {

            try {

                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.accent));
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.accent));
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            } catch (Exception ex) {

                Logger.logError(LOG_TAG, "exception:", ex);
            }
        }
    }
}
