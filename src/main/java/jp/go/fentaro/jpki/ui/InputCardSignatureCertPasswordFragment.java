/*
 * Takes the card signature-certificate password in the application issue and reissue flows and
 * prepares the card applet before moving to the card-reading screen. Submitting connects the
 * applet in the issue flow or generates a commitment in the reissue flow. The outcomes come back
 * by tag through showSuccess and showFailure and by error code through handleErrorButtonAction. A
 * successful connect or availability check leads to commitment generation, and a successful
 * commitment navigates on. A connect failure other than EA0140_014F installs the applet, while
 * delete or install success dialogs lead to reinstalling or to generating the commitment.
 */
package jp.go.fentaro.jpki.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import app.binding.InputFormBinding;

import app.util.ChromeLauncher;

import app.issuance.usecase.CertificateIssueUsecase;

import app.nav.InputCardSignatureCertPasswordFragmentArgs;

import app.util3.ValidationUtils;

import app.viewmodel.AppletViewModel;

import java.util.Calendar;

import jp.go.fentaro.jpki.R;
import jp.go.fentaro.jpki.constants.ErrorCodeMessage;
import jp.go.fentaro.jpki.constants.IssueTargetType;
import jp.go.fentaro.jpki.constants.MjpkiScreenFlowType;
import jp.go.fentaro.jpki.constants.UiRequestCode;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;
import jp.go.fentaro.jpki.ui.base.EventObserver;
import jp.go.fentaro.jpki.ui.base.InputFocusHandler;
import jp.go.fentaro.jpki.ui.base.JpkiBaseFragment;
import jp.go.fentaro.jpki.ui.base.SafeClickListener;

import jpki.app.BusinessHoursChecker;

public class InputCardSignatureCertPasswordFragment extends JpkiBaseFragment {

    private AppletViewModel viewModel;

    private InputFormBinding binding;

    /**
     * Read from the navigation arguments in onViewCreated and only forwarded to the card-reading
     * screen in navigateToIssue.
     */
    private IssueTargetType issueTargetType;

    public InputCardSignatureCertPasswordFragment() {
        super(R.string.screen_input_card_signature_cert_password);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The view model is created here, after onCreateView has made the binding, so the binding
        // is never null at this point.
        AppletViewModel appletViewModel = new ViewModelProvider(this).get(AppletViewModel.class);
        binding.setViewModel(appletViewModel);
        binding.setLifecycleOwner(getViewLifecycleOwner());

        setPageListener(viewModel = binding.getViewModel());

        issueTargetType = InputCardSignatureCertPasswordFragmentArgs.fromBundle(getArguments()).getTargetType();

        // Uses the current time; during business hours the second label and bullet are hidden, so
        // they appear only outside those hours.
        BusinessHoursChecker bChecker = new BusinessHoursChecker(Calendar.getInstance());
        if (!bChecker.isOutsideBusinessHours()) {
            binding.labelTwo.setVisibility(View.GONE);
            binding.bulletTwo.setVisibility(View.GONE);
        }

        updateSubmitEnabled();

        // statusText is the value checked as the password here and later passed on as the
        // password, so each change re-evaluates the submit button.
        viewModel.statusText.observe(getViewLifecycleOwner(), v2 -> onStateChanged(v2));

        binding.innerLayoutOne.setFocusable(true);
        binding.innerLayoutOne.setFocusableInTouchMode(true);

        InputFocusHandler handler = new InputFocusHandler(this, binding.innerLayoutOne);
        handler.bindEnterKey(binding.inputField);

        new SafeClickListener().setClickListener(binding.linkTextView, v4 -> onPasswordHelpClicked(v4));
        new SafeClickListener().setClickListener(binding.helpTextTwo, v5 -> onInfoClicked(v5));
        new SafeClickListener().setClickListener(binding.submitButton, v6 -> onSubmitClicked(v6));

        viewModel.status.observe(getViewLifecycleOwner(), new EventObserver<>(status -> handleViewModelStatus(status)));

        setHeaderClickListener(v9 -> onBackClicked(v9));
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.jpki_fragment_input_card_signature_cert_password, container, false);

        return binding.getRoot();
    }

    private void onSubmitClicked(View widget) {
        logEvent(binding.submitButton.getText());

        // Only the issue and reissue flows act on submit; in any other flow the button does
        // nothing beyond logging.
        if (MjpkiScreenFlowType.M01_01_A_APPLICATION_ISSUE.equals(getScreenFlowType())) {
            viewModel.connectApplet();
        } else if (MjpkiScreenFlowType.M01_03_A_APPLICATION_REISSUE.equals(getScreenFlowType())) {
            viewModel.generateCommitment();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result for request code 1 restarts the app, whatever the resultCode.
        if (requestCode == 1) {
            restartApp();
        }
    }

    private void onBackClicked(View widget) {
        finishInput();
    }

    private void onPasswordHelpClicked(View widget) {
        logEvent(binding.linkTextView.getText());
        ChromeLauncher.openChromeWithFallback(
            getString(R.string.button_url_card_signature_cert_password),
            requireActivity(),
            R.string.dialog_title_invalid_url,
            R.string.dialog_message_invalid_url,
            true,
            true);
    }

    private void onInfoClicked(View widget) {
        logEvent(binding.helpTextTwo.getText());
        showAboutDialog(R.string.label_signing, R.string.message_about_signing);
    }

    private void onStateChanged(String v4) {
        updateSubmitEnabled();
    }

    @Override
    protected boolean handleBackPress() {
        finishInput();
        return true;
    }

    private void finishInput() {
        backToPreviousScreen();
    }

    @Override
    protected Boolean handleErrorButtonAction(DialogInterface dialog, int which, String tag,
                                              UsecaseErrorResponse error, UiRequestCode uiRequestCode) {
        // The base handler goes first; the applet follow-up steps run only for errors it left
        // unhandled.
        Boolean isProcessed = super.handleErrorButtonAction(dialog, which, tag, error, uiRequestCode);
        if (!isProcessed) {
            // The success messages for applet deletion and installation arrive as error responses;
            // their dialog button continues the chain with a reinstall or with commitment
            // generation. Any other code is only marked handled.
            if (ErrorCodeMessage.APPLET_DELETE_SUCCESS.equals(error.getUsecaseErrorCode())) {
                viewModel.reinstallApplet();
            } else if (ErrorCodeMessage.APPLET_INSTALL_SUCCESS
                .equals(error.getUsecaseErrorCode())) {
                viewModel.generateCommitment();
            }

            isProcessed = Boolean.TRUE;
        }
        return isProcessed;
    }

    @Override
    protected void showFailure(UsecaseErrorResponse error, String tag) {
        // A failed connect is answered by installing the applet, except for EA0140_014F, which
        // goes to the normal failure display like failures of every other tag.
        if (AppletViewModel.connectTag.equals(tag) &&
            error.getUsecaseErrorCode() != ErrorCodeMessage.EA0140_014F) {
            viewModel.installApplet();
        } else {
            super.showFailure(error, tag);
        }
    }

    @Override
    protected void showSuccess(String tag) {
        // Connect success and the availability success id both lead to commitment generation; only
        // a commitment success navigates on, and other tags are ignored.
        if (AppletViewModel.connectTag.equals(tag) ||
            CertificateIssueUsecase.AVAILABLE_SUCCESS_ID.equals(tag)) {
            viewModel.generateCommitment();
        } else if (AppletViewModel.commitmentTag.equals(tag)) {
            navigateToIssue();
        }
    }

    private void navigateToIssue() {
        // The target type read from the arguments in onViewCreated travels on to the card screen.
        navigateTo(CardSignatureCertPasswordDirections
            .toPutCardWithPassword(viewModel.statusText.getValue(), null)
            .setTargetType(issueTargetType));
    }

    private void updateSubmitEnabled() {
        // Enabled only while statusText passes isValidPassword; called at start and on every
        // statusText change.
        binding.submitButton.setEnabled(ValidationUtils.isValidPassword(viewModel.statusText.getValue()));
    }
}
