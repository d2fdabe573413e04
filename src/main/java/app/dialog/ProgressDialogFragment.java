/*
 * Two static helpers forward show and hide requests to the activity when it implements
 * ProgressHost, and do nothing for a null activity or for any other type. The fragment itself
 * builds a non-cancelable spinner dialog with a fixed message and is added with a commit that
 * tolerates saved state.
 */
package app.dialog;

import progress.ProgressHost;
import app.common.Logger;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.os.Bundle;

import jp.go.fentaro.mpa.R;

public class ProgressDialogFragment extends DialogFragment {

    public static void hideProgress(Activity activity) {
        if (activity != null) {
            if(activity instanceof ProgressHost){
                ((ProgressHost) activity).dismissProgress();
            }
        }
    }

    public static void showProgress(Activity activity) {
        if (activity != null) {
            // The activity is logged before the type check, so calls from non-host activities
            // still leave a trace.
            Logger.logDebug("PDF", activity.toString());

            if(activity instanceof ProgressHost) {
                Logger.logDebug("PDF", "SHOW!!");
                ((ProgressHost) activity).showProgress();
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        setCancelable(false);
        ProgressDialog p =new ProgressDialog(getActivity());
        p.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        p.setMessage(getString(R.string.label_progressdialog));

        return p;
    }

    @Override
    public void show(FragmentManager fm, String tag) {

        FragmentTransaction ft = fm.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

}
