/*
 * Shows the screen that confirms biometric setup was stopped. Its action button logs its label and
 * returns to the mobile-certificate settings screen. Back presses are swallowed.
 */
package jp.go.fentaro.jpki.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.databinding.DataBindingUtil;

import app.binding.NestedScrollHeaderBinding;

import jp.go.fentaro.jpki.ui.base.JpkiBaseFragment;
import jp.go.fentaro.jpki.ui.base.SafeClickListener;
import jp.go.fentaro.mpa.R;

/**
 * 実行結果画面(生体登録の停止)
 */
public class ProcessCompleteForSetupStopBiometricsFragment extends JpkiBaseFragment {
    private static final String TAG = ProcessCompleteForSetupStopBiometricsFragment.class.getSimpleName();

    public ProcessCompleteForSetupStopBiometricsFragment() {
        super(R.string.mjpki_page_process_complete);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is kept only as a local variable. The click lambda captures it, so no field
        // is needed to reach the button later.
        NestedScrollHeaderBinding binding = DataBindingUtil.inflate(inflater, R.layout.jpki_fragment_process_complete_for_setup_stop_biometrics, container, false);
        // The listener is wired here in onCreateView rather than in onViewCreated, because this is
        // the only place the local binding is in scope.
        new SafeClickListener().setClickListener(binding.actionButton, (v) -> onButtonClicked(binding, v));
        return binding.getRoot();
    }

    private void onButtonClicked(NestedScrollHeaderBinding binding, View view) {
        // The view parameter is ignored. The label comes from the captured binding's button.
        handleButtonClick(binding.actionButton);
    }

    private void handleButtonClick(Button actionButton) {
        logEvent(actionButton.getText());
        returnToSettingForMobileCert();
    }

    /**
     * このフラグメントでは「戻る」ボタンは機能しません
     */
    @Override
    protected boolean handleBackPress() {
        // Consuming the back press leaves the action button as the only exit.
        return true;
    }
}
