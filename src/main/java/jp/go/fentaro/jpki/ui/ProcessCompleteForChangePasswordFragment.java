/*
 * Completion screen after a password change: its single action button logs its label and returns
 * to the mobile certificate settings.
 */
package jp.go.fentaro.jpki.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.databinding.DataBindingUtil;

import app.binding.ScrollContentBinding;

import jp.go.fentaro.jpki.ui.base.JpkiBaseFragment;
import jp.go.fentaro.jpki.ui.base.SafeClickListener;
import jp.go.fentaro.mpa.R;

public class ProcessCompleteForChangePasswordFragment extends JpkiBaseFragment {

    private static final String TAG = ProcessCompleteForChangePasswordFragment.class.getSimpleName();
    private ScrollContentBinding binding;

    public ProcessCompleteForChangePasswordFragment() {
        super(R.string.mjpki_page_process_complete);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is kept so that onViewCreated can reach actionButton and attach the click
        // listener.
        binding = DataBindingUtil.inflate(inflater, R.layout.jpki_fragment_process_complete_for_change_password, container,
                false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final ProcessCompleteForChangePasswordFragment fragment = ProcessCompleteForChangePasswordFragment.this;
        new SafeClickListener().setClickListener(binding.actionButton, v -> fragment.onDoneClick(v));
    }

    private void onDoneClick(View view) {
        // The clicked view is ignored; the label is always read from actionButton.
        handleDoneClick(binding.actionButton);
    }

    private void handleDoneClick(Button button) {
        logEvent(button.getText());
        returnToSettingForMobileCert();
    }

    /**
     * Returns true for every back press, whatever state the screen is in, so the done button is
     * the route out that this code wires.
     */
    @Override
    protected boolean handleBackPress() {
        return true;
    }
}
