package app.ui.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.common.Logger;

/**
 * Keeps its own showing flag, so its show and dismiss calls act only once per show.
 */
public class ProgressDialogFragment extends androidx.fragment.app.d_2 {

    // ログ表示TAG
    private static final String TAG = ProgressDialogFragment.class.getSimpleName();
    // 表示中か否か
    private boolean showing = false;

    // 同名TAGのDialogが表示されているかどうか
    private boolean isSameTagDialogShowing(androidx.fragment.app.m_2 fragmentManager, String tag) {
        Logger.logDebug(TAG,"isSameTagDialogShowing() start");
        boolean ret = false;
        Fragment fragment = fragmentManager
                .i0(tag);
        if (fragment instanceof androidx.fragment.app.d_2) {
            Dialog mDialog = ((androidx.fragment.app.d_2) fragment).Z1();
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
    public void R0() {
        super.R0();
        //　表示中でないなら閉じる
        if(!showing){
            Logger.logDebug(TAG,"dismiss because not showing");
            X1();
        }
    }

    @Override
    public void T0() {
        super.T0();
        final AlertDialog d = (AlertDialog)Z1();
    }

    /**
     * Clears the flag before X1, so repeated calls do nothing until the next show.
     */
    @Override
    public void W1() {
        Logger.logDebug(TAG,"dismiss() start");
        if(showing){
            showing = false;
            X1();
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public Dialog b2(Bundle savedInstanceState) {
        Logger.logDebug(TAG,"onCreateDialog() start");
        final AlertDialog.Builder alertDlg = new AlertDialog.Builder(m());

        if(m()!=null){
            View view = m().getLayoutInflater().inflate(2131492969, null);
            alertDlg.setView(view);
        }

        // The dialog cannot be cancelled this way; it closes only through this class.
        this.g2(false);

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
     * Accepts only a Fragment or a c_2; any other target, or an exception while looking up the
     * manager, returns with the flag unchanged.
     */
    public void showWithTag(Object target, String tag) {
        Logger.logDebug(TAG,"show() start");
        androidx.fragment.app.m_2 fragmentManager;
        try {
            if (target instanceof Fragment) {
                fragmentManager = ((Fragment)target).I();
            } else if (target instanceof androidx.appcompat.app.c_2) {
                fragmentManager = ((androidx.appcompat.app.c_2)target).h3();
            } else {
                Logger.logInfo(TAG,"show() - target not fragment / activity");
                return;
            }

            if (isSameTagDialogShowing(fragmentManager, tag)) {
                // Marks this instance as showing without adding it, so a later dismiss on it still
                // calls X1.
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
            super.j2(fragmentManager, tag);
        }
    }
}
