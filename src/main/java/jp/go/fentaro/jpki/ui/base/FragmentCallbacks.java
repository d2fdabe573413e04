package jp.go.fentaro.jpki.ui.base;

import androidx.fragment.app.d_2;

/**
 * Callbacks fired when a fragment is entered or exited.
 */
public interface FragmentCallbacks {
    void onFragmentEntered(d_2 fragment);

    void onFragmentExited(d_2 fragment);
}
