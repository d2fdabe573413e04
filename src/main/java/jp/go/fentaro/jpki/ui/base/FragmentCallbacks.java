/*
 * Contract for reporting when a dialog fragment is entered or exited.
 */
package jp.go.fentaro.jpki.ui.base;

import androidx.fragment.app.DialogFragment;

public interface FragmentCallbacks {
    void onFragmentEntered(DialogFragment fragment);

    void onFragmentExited(DialogFragment fragment);
}
