/*
 * Completion screen for the QR login and QR signature flows: it sets its title and message by flow
 * type, and its button restarts the app. onCreateView inflates the binding, and onViewCreated then
 * registers the view model as page listener, sets the texts and wires the button. The back button
 * is blocked.
 */
package jp.go.fentaro.jpki.ui.ProcessComplete;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import app.binding.ScrollGuidelineBinding;
import app.viewmodel.ConfirmViewModel;

import jp.go.fentaro.jpki.R;
import jp.go.fentaro.jpki.ui.base.JpkiBaseFragment;
import jp.go.fentaro.jpki.ui.base.SafeClickListener;

/**
 * M12_01 処理完了画面
 */
public class M1201ProcessCompleteFragment extends JpkiBaseFragment {

    private ScrollGuidelineBinding binding;

    private final String tag = M1201ProcessCompleteFragment.class.getSimpleName();

    public M1201ProcessCompleteFragment() {
        super(R.string.screen_label_process_complete);
    }

    /**
     * Unlike the other completion screens, the button here restarts the app instead of returning
     * to a settings screen.
     */
    private void onConfirmClicked(View view) {

        logEvent(binding.guideline2Button.getText());
        restartApp();
    }

    private void setMessageForMode(ConfirmViewModel viewModel) {

        // The two QR login flow types share the login texts, and QR signature gets the signature
        // texts; any other flow type keeps the layout's default title and message.
        switch (getScreenFlowType()) {

            case M12_01_QR_LOGIN:
            case M12_01_QR_COMMUNICATION_GATHERS_QR_LOGIN:

                binding.guideline2Message.setText(R.string.juminhyo_message_smartphonepin);
                binding.guideline2TitleText.setText(R.string.juminhyo_message_done_external_interface_login_result);

                break;

            case M12_01_QR_SIGNATURE:

                binding.guideline2Message.setText(R.string.juminhyo_message_appinput);
                binding.guideline2TitleText.setText(R.string.juminhyo_message_sign_complete);

                break;

            default:
                break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // Used only to register as page listener; setMessageForMode receives it but reads the flow
        // type instead.
        final ConfirmViewModel confirmViewModel = new ViewModelProvider(this).get(ConfirmViewModel.class);

        setPageListener(confirmViewModel);

        setMessageForMode(confirmViewModel);

        new SafeClickListener().setClickListener(binding.guideline2Button, this::onConfirmClicked);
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

        binding = DataBindingUtil.inflate(inflater, R.layout.jpki_fragment_process_complete_m12_01, container, false);

        return binding.getRoot();
    }
}
