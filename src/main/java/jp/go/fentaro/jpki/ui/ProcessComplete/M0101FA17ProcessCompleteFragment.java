/*
 * Completion screen with two buttons. The second returns to the mobile certificate settings
 * screen. The first moves on through actionOne, and is shown only when biometrics are neither
 * stopped, per the stored preferences, nor restricted, per the view model. onCreateView inflates
 * the binding, then onViewCreated creates the view model, wires both buttons and sets the first
 * button's visibility.
 */
package jp.go.fentaro.jpki.ui.ProcessComplete;

import app.binding.ActionGuideLayoutBinding;
import app.cooperation.ActionDirectionsSingle;
import app.viewmodel.DetailViewModel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import jp.go.fentaro.jpki.R;
import jp.go.fentaro.jpki.data.repository.impl.PreferencesRepositoryImpl;
import jp.go.fentaro.jpki.ui.base.JpkiBaseFragment;
import jp.go.fentaro.jpki.ui.base.SafeClickListener;

/**
 * M0101_FA17_処理完了画面
 */
public class M0101FA17ProcessCompleteFragment extends JpkiBaseFragment {

    private DetailViewModel viewModel;
    private ActionGuideLayoutBinding binding;
    private final String tag = M0101FA17ProcessCompleteFragment.class.getSimpleName();


    public M0101FA17ProcessCompleteFragment() {
        super(R.string.screen_label_process_complete);
    }

    /**
     * Shown only when biometrics can be registered; goes on through actionOne.
     */
    private void onFirstButtonClicked(View view) {

        logEvent(binding.firstButton.getText());
        navigateTo(ActionDirectionsSingle.actionOne());
    }

    /**
     * Always visible, so it is the only way on when the first button is hidden.
     */
    private void onSecondButtonClicked(View view) {

        logEvent(binding.secondButton.getText());
        returnToSettingForMobileCert();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // Must be created before the visibility check below, which calls isBiometricRestricted on
        // it.
        viewModel = new ViewModelProvider(this).get(DetailViewModel.class);
        setPageListener(viewModel);

        // Both listeners are set even when firstButton is later hidden; a GONE view receives no
        // taps.
        new SafeClickListener().setClickListener(binding.firstButton, this::onFirstButtonClicked);
        new SafeClickListener().setClickListener(binding.secondButton, this::onSecondButtonClicked);

        // The registration counts as offered only if biometrics are not stopped and not restricted;
        // otherwise firstButton is hidden with GONE, so the layout leaves no gap.
        final boolean remindEnabled = !PreferencesRepositoryImpl.getInstance().isBiometricsStopped() &&
                !viewModel.isBiometricRestricted();

        final int visibility = remindEnabled ? View.VISIBLE : View.GONE;
        binding.firstButton.setVisibility(visibility);
    }

    @Override
    protected boolean handleBackPress() {
        // this screen does not support back button
        return true;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated here, before onViewCreated, which is where the binding's buttons are first
        // read.
        binding = DataBindingUtil.inflate(inflater, R.layout.jpki_fragment_process_complete_m01_01_fa_17, container, false);

        return binding.getRoot();
    }
}
