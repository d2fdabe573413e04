/*
 * Completion screen for a browser or app cooperation flow: it sets its title and footer by flow
 * type and, when the action button is tapped, hands the result back through the base class.
 * onCreateView inflates the binding that onViewCreated and the click handler later read.
 * onViewCreated creates the view model, loads the external-interface parameter from the fragment
 * arguments, and only then wires the button. App-cooperation flows return a
 * certificate-and-signatures entity with its certificate type, while every other flow returns the
 * view model's URL.
 */
package jp.go.fentaro.jpki.ui.ProcessComplete;

import app.binding.ScrollLayoutBinding;
import app.common.Logger;
import app.cooperation.CooperationCompleteFragmentArgs;
import app.viewmodel.SimpleViewModel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import jp.go.fentaro.jpki.R;
import jp.go.fentaro.jpki.ui.base.CooperationFragment;
import jp.go.fentaro.jpki.ui.base.EventObserver;
import jp.go.fentaro.jpki.ui.base.SafeClickListener;

/**
 * ブラウザ・アプリ連携_処理完了画面
 */
public class BrowserAppCooperationProcessCompleteFragment extends CooperationFragment {

    private final String tag = BrowserAppCooperationProcessCompleteFragment.class.getSimpleName();
    private ScrollLayoutBinding binding;
    private SimpleViewModel viewModel;

    public BrowserAppCooperationProcessCompleteFragment() {
        super(R.string.screen_label_process_complete);
    }

    /**
     * Logs the button text first, so the tap is logged even when the view model is missing and
     * nothing else happens.
     */
    private void onNextButtonClicked(View view) {

        logEvent(binding.actionButton.getText());

        if (null == viewModel) {
            Logger.logInfo(tag, "mViewModel is null");
            return;
        }

        // App cooperation reports a signature result; every other flow type takes the browser
        // branch and passes the URL.
        if (getScreenFlowType().isAppCooperation()) {

            // A null entity ends the flow with error result -1 instead of calling
            // onSignatureResult.
            if (null == viewModel.getCertificateAndSignaturesEntity()) {
                Logger.logInfo(tag, "mViewModel is null");
                setErrorResult(-1);
                return;
            }

            onSignatureResult(viewModel.getCertificateAndSignaturesEntity(), viewModel.getMpaDigitalCertType());
        } else {
            onBrowserCooperationResult(viewModel.getUrl());
        }
    }

    /**
     * Only the six listed flow types change the texts, two of them login and four signature or
     * basic-info; any other type keeps the layout's default title and footer.
     */
    private void setMessageText(SimpleViewModel simpleViewModel) {
        switch (getScreenFlowType()) {
            case M05_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN:
            case M05_01_A_APP_COOPERATION_SMART_PHONE_LOGIN:
                binding.footerView.setText(R.string.juminhyo_message_smartphonepin);
                binding.titleView.setText(R.string.juminhyo_message_done_login);
                break;

            case M08_01_BROWSER_COOPERATION_GET_BASIC_FOUR_INFO:
            case M08_01_APP_COOPERATION_GET_BASIC_FOUR_INFO:
            case M05_02_BROWSER_COOPERATION_SIGNATURE:
            case M05_01_B_APP_COOPERATION_SIGNATURE:
                binding.footerView.setText(R.string.juminhyo_message_appinput);
                binding.titleView.setText(R.string.juminhyo_message_sign_complete);
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        viewModel = new ViewModelProvider(this).get(SimpleViewModel.class);
        setPageListener(viewModel);

        // The parameter is set before the button is wired, since the click handler reads the
        // entity, certificate type or URL from the view model.
        viewModel.setParameter(CooperationCompleteFragmentArgs.fromBundle(getArguments()).getExternalInterfaceParameter());
        // Observing with the view lifecycle owner means handleViewModelStatus receives status
        // updates only while this fragment's view is alive.
        viewModel.status.observe(getViewLifecycleOwner(), new EventObserver<>(this::handleViewModelStatus));
        setMessageText(viewModel);

        new SafeClickListener().setClickListener(binding.actionButton, this::onNextButtonClicked);
    }

    @Override
    protected boolean handleBackPress() {
        // this screen does not allow backward transition
        return true;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated here, before onViewCreated, which is where the binding's views are first read.
        binding = DataBindingUtil.inflate(inflater, R.layout.jpki_fragment_process_complete_browser_app_cooperation, container, false);

        return binding.getRoot();
    }
}
