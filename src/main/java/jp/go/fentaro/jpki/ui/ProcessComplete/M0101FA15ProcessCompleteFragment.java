/*
 * Completion screen with a single button that logs its label and returns to the mobile certificate
 * settings screen. The back button is blocked, so that button is the only way on. onCreateView
 * must inflate the binding before onViewCreated wires the click listener.
 */
package jp.go.fentaro.jpki.ui.ProcessComplete;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import app.binding.JpkiFragmentProcessCompleteM0101Fa15Binding;

import jp.go.fentaro.jpki.R;
import jp.go.fentaro.jpki.ui.base.JpkiBaseFragment;
import jp.go.fentaro.jpki.ui.base.SafeClickListener;

/**
 * M0101_FA15_処理完了画面
 */
public class M0101FA15ProcessCompleteFragment extends JpkiBaseFragment {

    private JpkiFragmentProcessCompleteM0101Fa15Binding binding;
    private final String tag = M0101FA15ProcessCompleteFragment.class.getSimpleName();

    public M0101FA15ProcessCompleteFragment() {
        super(R.string.screen_label_process_complete);
    }

    /**
     * The only exit from this screen, since handleBackPress consumes the back press.
     */
    private void onConfirmClicked(View view) {

        logEvent(binding.actionButton.getText());
        returnToSettingForMobileCert();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        new SafeClickListener().setClickListener(binding.actionButton, this::onConfirmClicked);
    }

    @Override
    protected boolean handleBackPress() {
        // this screen does not allow navigating back
        return true;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // Set here so that onViewCreated and the click handler can read binding.actionButton.
        binding = DataBindingUtil.inflate(inflater, R.layout.jpki_fragment_process_complete_m01_01_fa_15, container, false);

        return binding.getRoot();
    }
}
