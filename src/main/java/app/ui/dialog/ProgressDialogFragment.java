package app.ui.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.common.Logger;
import jp.go.fentaro.mpa.R;

/**
 * Keeps its own showing flag, so its show and dismiss calls act only once per show.
 */
public class ProgressDialogFragment extends androidx.fragment.app.DialogFragment {

    // ログ表示TAG
    private static final String TAG = ProgressDialogFragment.class.getSimpleName();
    // 表示中か否か
    private boolean showing = false;

    // 同名TAGのDialogが表示されているかどうか
    private boolean isSameTagDialogShowing(androidx.fragment.app.FragmentManager fragmentManager, String tag) {
        Logger.logDebug(TAG,"isSameTagDialogShowing() start");
        boolean ret = false;
        Fragment fragment = fragmentManager
                .findFragmentByTag(tag);
        if (fragment instanceof androidx.fragment.app.DialogFragment) {
            Dialog mDialog = ((androidx.fragment.app.DialogFragment) fragment).getDialog();
            if (mDialog != null && mDialog.isShowing()) {
                ret = true;
            }
        }
        return ret;
    }

    public static ProgressDialogFragment newInstance() {
        Logger.logDebug(TAG,"newInstance() start");
        return new ProgressDialogFragment();
    }

    /**
     * After the super call, closes itself whenever the flag is false, so an instance restored
     * without a show call does not stay up.
     */
    @Override
    public void onResume() {
        super.onResume();
        //　表示中でないなら閉じる
        if(!showing){
            Logger.logDebug(TAG,"dismiss because not showing");
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Clears the flag before dismissAllowingStateLoss, so repeated calls do nothing until the next show.
     * An instance marked showing but never added (another dialog had the tag) has nothing to dismiss.
     */
    @Override
    public void dismiss() {
        Logger.logDebug(TAG,"dismiss() start");
        if(showing){
            showing = false;
            if (getFragmentManager() != null) {
                dismissAllowingStateLoss();
            }
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Logger.logDebug(TAG,"onCreateDialog() start");
        final AlertDialog.Builder alertDlg = new AlertDialog.Builder(getActivity());

        if(getActivity()!=null){
            View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_progress_please_wait, null);
            alertDlg.setView(view);
        }

        // The dialog cannot be cancelled this way; it closes only through this class.
        this.setCancelable(false);

        return alertDlg.create();
    }

    //　表示中かどうか
    public boolean isShowing() {
        return showing;
    }

    //　表示
    public void showDefault(Object target) {
        showWithTag(target, "TAG_JPKI_PROGRESS_DIALOG_FRAGMENT_DEFAULT");
    }

    /**
     * Accepts only a Fragment or an AppCompatActivity; any other target, or an exception while looking up the
     * manager, returns with the flag unchanged.
     */
    public void showWithTag(Object target, String tag) {
        Logger.logDebug(TAG,"show() start");
        androidx.fragment.app.FragmentManager fragmentManager;
        try {
            if (target instanceof Fragment) {
                fragmentManager = ((Fragment)target).getParentFragmentManager();
            } else if (target instanceof androidx.appcompat.app.AppCompatActivity) {
                fragmentManager = ((androidx.appcompat.app.AppCompatActivity)target).getSupportFragmentManager();
            } else {
                Logger.logInfo(TAG,"show() - target not fragment / activity");
                return;
            }

            if (isSameTagDialogShowing(fragmentManager, tag)) {
                // Marks this instance as showing without adding it; the dialog that shows is closed
                // by the instance that added it.
                showing = true;
                Logger.logInfo(TAG,"show() - already display");
                return;
            }
        }
        catch (IllegalStateException ignored) {
            Logger.logInfo(TAG, ignored.toString());
            return;
        }
        catch (Exception e) {
            Logger.logInfo(TAG, e.toString());
            return;
        }

        // A second call on the same instance does not add it twice.
        if(!showing){
            showing = true;
            super.show(fragmentManager, tag);
        }
    }
}
