/*
 * Shows a progress dialog, built from dialog_jpki_progress, that cannot be cancelled, through the
 * platform fragment manager of a given fragment or activity. The shown flag ties the calls
 * together. showWithTag sets it, and shows only when it was clear and no dialog under the same tag
 * is on screen. dismiss clears it, and removes the fragment only when it was set. onResume removes
 * any instance whose flag is clear. Failures while finding the manager are logged and nothing is
 * shown.
 */
package app.ui.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.common.Logger;
import jp.go.fentaro.mpa.R;

/**
 * JPKIで表示する進捗ダイアログを表示するフラグメント.
 */
public class JpkiProgressDialogFragment extends DialogFragment {

    private static final String LOG_TAG = JpkiProgressDialogFragment.class.getSimpleName();

    /**
     * This flag is not saved with the instance state, so a recreated fragment starts with it false
     * and onResume removes it.
     */
    private boolean shown = false;

    private final String defaultTag = "TAG_JPKI_PROGRESS_DIALOG_FRAGMENT_DEFAULT";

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
     * フラグメントインスタンスを生成する
     * @return  JPKI進捗ダイアログフラグメントインスタンス
     */
    public static JpkiProgressDialogFragment newInstance() {

        Logger.logDebug(LOG_TAG, "newInstance() start");

        JpkiProgressDialogFragment f = new JpkiProgressDialogFragment();

        return f;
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

        try {

            if (target instanceof Fragment) {

                // Fragment.getFragmentManager may return null when the fragment is detached; the
                // null check below handles that case.
                manager = ((Fragment)target).getFragmentManager();

            } else if (target instanceof AppCompatActivity) {

                manager = ((AppCompatActivity)target).getFragmentManager();

            } else {

                Logger.logInfo(LOG_TAG, "show() - target not fragment / activity");
                return;
            }

            // マネージャが取得できない場合も表示済みとして扱う
            if (manager == null || isSameTagDialogShowing(manager, tag)) {

                // Marks this instance as shown even though it was not added, so later show calls
                // on it do nothing.
                shown = true;
                Logger.logInfo(LOG_TAG, "show() - already display");
                return;
            }

        } catch (IllegalStateException e) {

            // Any failure while finding the manager is logged and the dialog is not shown; shown
            // is left unchanged.
            Logger.logInfo(LOG_TAG, e.toString());
            return;

        } catch (Exception e) {

            Logger.logInfo(LOG_TAG, e.toString());
            return;
        }

        // The flag turns a repeated show on the same instance into a no-op.
        if (!shown) {

            shown = true;
            super.show(manager, tag);
        }
    }

    @Override
    public void dismiss() {

        Logger.logDebug(LOG_TAG, "dismiss() start");

        // Acts only after a show and clears the flag first. The fragment is then removed with
        // state loss allowed, and only while it has a manager.
        if(shown) {

            shown = false;

            if (getFragmentManager() != null) {

                dismissAllowingStateLoss();
            }
        }
    }

    @Override
    @SuppressLint("InflateParams")
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Logger.logDebug(LOG_TAG, "onCreateDialog() start");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Without an activity the builder gets no view, so the dialog has no content.
        if (getActivity() != null) {

            builder.setView(getActivity().getLayoutInflater().inflate(R.layout.dialog_jpki_progress, null));
        }

        setCancelable(false);

        return builder.create();
    }

    @Override
    public void onResume() {

        super.onResume();

        if (!shown) {

            Logger.logDebug(LOG_TAG, "dismiss because not showing");

            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onStart() {

        super.onStart();

        AlertDialog dialog = (AlertDialog)getDialog();
    }
}
