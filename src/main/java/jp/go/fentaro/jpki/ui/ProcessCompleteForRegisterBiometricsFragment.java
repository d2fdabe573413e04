/*
 * Shows the screen that confirms biometric registration finished. Its one action button, wired
 * through SafeClickListener, logs the button's label and returns to the mobile-certificate
 * settings screen. The back press is swallowed, so that button is the only way to leave.
 */
package jp.go.fentaro.jpki.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.databinding.DataBindingUtil;

import app.binding.ScrollableContentBinding;

import jp.go.fentaro.jpki.ui.base.JpkiBaseFragment;
import jp.go.fentaro.jpki.ui.base.SafeClickListener;
import jp.go.fentaro.mpa.R;

/**
 * 実行結果画面(生体情報登録)
 */
public class ProcessCompleteForRegisterBiometricsFragment extends JpkiBaseFragment {
    private static final String TAG = ProcessCompleteForRegisterBiometricsFragment.class.getSimpleName();
    /**
     * Set in onCreateView. It is read from the click path, which can only run after the view
     * exists.
     */
    private ScrollableContentBinding binding;

    public ProcessCompleteForRegisterBiometricsFragment() {
        // The string resource is handed to the base class as this page's identifier. The other
        // completion screens pass the same one.
        super(R.string.mjpki_page_process_complete);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.jpki_fragment_process_complete_for_register_biometrics, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // onCreateView runs before onViewCreated, so binding is already assigned when the listener
        // is attached here.
        new SafeClickListener().setClickListener(binding.actionButton, this::onButtonClicked);
    }

    private void onButtonClicked(View view) {
        // The view argument is ignored. The label is read from the bound button, which is the only
        // view this listener is attached to.
        handleButtonClick(binding.actionButton);
    }

    private void handleButtonClick(Button actionButton) {
        logEvent(actionButton.getText());
        // Logging happens before navigation, so the event is recorded with this screen's button
        // text.
        returnToSettingForMobileCert();
    }

    /**
     * このフラグメントでは「戻る」ボタンは機能しません
     */
    @Override
    protected boolean handleBackPress() {
        // Returning true reports the press as consumed, so no further back handling takes place.
        return true;
    }
}
