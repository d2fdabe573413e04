/*
 * Shows a panel whose single confirm button clears the session through SessionClearViewModel and
 * then navigates onward. The binding is inflated in onCreateView and wired in onViewCreated.
 */
package jp.go.fentaro.jpki.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import app.binding.ContentPanelBinding;
import app.nav.NavActionSingleB;
import app.viewmodel.SessionClearViewModel;

import jp.go.fentaro.jpki.ui.base.JpkiBaseFragment;
import jp.go.fentaro.jpki.ui.base.SafeClickListener;
import jp.go.fentaro.mpa.R;

public class SetupStopBiometricsFragment extends JpkiBaseFragment {
    private static final String TAG = SetupStopBiometricsFragment.class.getSimpleName();

    private SessionClearViewModel viewModel;
    private ContentPanelBinding binding;

    public SetupStopBiometricsFragment() {
        super(R.string.mjpki_page_setup_stop_biometrics);
    }

    /**
     * The logged label is read from the binding's confirm button rather than from the clicked
     * view.
     */
    private void onStopClicked(View view) {
        stopBiometrics(binding.confirmButton);
    }

    /**
     * Navigation is issued right after clearSession returns, without this code checking its
     * outcome.
     */
    private void stopBiometrics(Button view) {
        logEvent(view.getText());

        viewModel.clearSession();

        navigateTo(NavActionSingleB.actionSingleB());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment-scoped view model is attached to the base page listener before the button
        // is wired.
        this.viewModel = new ViewModelProvider(this).get(SessionClearViewModel.class);
        setPageListener(viewModel);
        new SafeClickListener().setClickListener(binding.confirmButton, this::onStopClicked);
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.jpki_fragment_setup_stop_biometrics, container, false);
        return binding.getRoot();
    }
}
