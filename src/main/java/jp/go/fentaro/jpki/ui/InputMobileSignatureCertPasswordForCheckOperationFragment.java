package jp.go.fentaro.jpki.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import app.binding.CertPasswordInputBinding;
import app.util.ChromeLauncher;
import app.common.Logger;
import app.nav.NavigationActionsFour;
import app.util3.ValidationUtils;

import app.cert.CertIssueTargetStatus;

import jp.go.fentaro.jpki.constants.IssueTargetType;
import jp.go.fentaro.jpki.constants.MjpkiScreenFlowType;
import jp.go.fentaro.jpki.constants.UiRequestCode;
import jp.go.fentaro.jpki.data.repository.impl.PreferencesRepositoryImpl;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;
import jp.go.fentaro.jpki.ui.base.EventObserver;
import jp.go.fentaro.jpki.ui.base.InputFocusHandler;
import jp.go.fentaro.jpki.ui.base.JpkiBaseFragment;
import jp.go.fentaro.jpki.ui.base.SafeClickListener;
import jp.go.fentaro.jpki.viewmodel.InputMobileSignatureCertPasswordForCheckOperationFragmentViewModel;
import jp.go.fentaro.mpa.R;
import jp.go.fentaro.mpa.domain.usecase.ApplicationState;

/**
 * Screen: Input smartphone certificate password (operation check).
 */
public class InputMobileSignatureCertPasswordForCheckOperationFragment extends JpkiBaseFragment {

    /**
     * Logcat TAG
     */
    private static final String TAG = InputMobileSignatureCertPasswordForCheckOperationFragment.class.getSimpleName();

    /**
     * Registered as a lifecycle observer on the view lifecycle in onViewCreated, and removed again
     * in onDestroyView.
     */
    private InputMobileSignatureCertPasswordForCheckOperationFragmentViewModel viewModel;

    // -------------------------------------------------------------------
    // UI controls
    // -------------------------------------------------------------------

    /** View binding */
    private CertPasswordInputBinding binding;

    // -------------------------------------------------------------------
    // Lifecycle methods
    // -------------------------------------------------------------------

    public InputMobileSignatureCertPasswordForCheckOperationFragment() {
        // The resource id is passed to the base fragment as it stands.
        super(R.string.mjpki_page_input_password_for_check_operation);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the observer that was added in onViewCreated, so the view model does not keep
        // receiving events from a destroyed view.
        this.getViewLifecycleOwner().getLifecycle().removeObserver(this.viewModel);
    }

    /**
     * Create the screen view
     * @param inflater Inflater
     * @param container View group container
     * @param savedInstanceState Session state
     * @return View containing screen control elements
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Create the UI view
        binding = DataBindingUtil.inflate(inflater, R.layout.jpki_fragment_input_mobile_signature_cert_password_for_check_operation, container, false);
        // The view model is attached in onViewCreated, not here.
        return binding.getRoot();
    }

    /**
     * Initialize the screen
     * @param view The view containing the screen controls
     * @param savedInstanceState Session state
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // ViewModel and Binding
        binding.setViewModel(new ViewModelProvider(this).get(InputMobileSignatureCertPasswordForCheckOperationFragmentViewModel.class));
        binding.setLifecycleOwner(this.getViewLifecycleOwner());
        this.viewModel = binding.getViewModel();

        // Observe lifecycle
        this.setPageListener(this.viewModel);
        // Must be added after bindViewModel, and must be paired with its removal in onDestroyView.
        this.getViewLifecycleOwner().getLifecycle().addObserver(this.viewModel);

        // Subtitle differs outside the M04-01-A flow
        if (!MjpkiScreenFlowType.M04_01_A_CONFIRM_CERT_INFO.equals(this.getScreenFlowType())) {
            // Message
            binding.descriptionText.setText(R.string.check_operation_password_description);
        }

        // Start disabled
        this.updateEnabledState(false);

        // -------------------------------------------------------------------
        // Observers
        // -------------------------------------------------------------------
        this.viewModel.integrityPassed.observe(this.getViewLifecycleOwner(), this::updateEnabledState);

        // Password input
        this.viewModel.password.observe(this.getViewLifecycleOwner(), this::onStateChanged);

        // Android accessibility
        binding.inputLayout.setFocusable(true);
        binding.inputLayout.setFocusableInTouchMode(true);

        // Password input handler
        new InputFocusHandler(this, binding.inputLayout).bindEnterKey(binding.passwordInput);

        // -------------------------------------------------------------------
        // OnClick listeners
        // -------------------------------------------------------------------

        // Operation check
        SafeClickListener cancelClickListener = new SafeClickListener();
        cancelClickListener.attach(binding.passwordHelpLinkText, this::onCheckClick);
        // Help
        SafeClickListener checkClickListener = new SafeClickListener();
        checkClickListener.attach(binding.helpText, this::onPolicyClick);
        // Next
        SafeClickListener nextClickListener = new SafeClickListener();
        nextClickListener.attach(binding.submitButton, this::onNextClick);

        // Error status
        this.viewModel.status.observe(this.getViewLifecycleOwner(), new EventObserver<>(this::handleViewModelStatus));
    }

    /**
     * Handle the error action.
     *
     * @param dialog
     * @param which
     * @param tag Dialog tag
     * @param error Error
     * @param requestCode Request code.
     * @return true if handled; false otherwise.
     */
    @Override
    protected Boolean handleErrorButtonAction(
            DialogInterface dialog, int which, String tag,
            UsecaseErrorResponse error, UiRequestCode requestCode) {

        // Delegates everything to the base class.
        return super.handleErrorButtonAction(dialog, which, tag, error, requestCode);
    }

    @Override
    protected void onDialogShown(androidx.fragment.app.DialogFragment dialogFragment) {
        // Identifies the "both certificates" dialog by its title resource, the one shown in
        // showSuccess. When its second button is pressed (the activity's onFragmentEntered), the
        // cached certificate status is cleared before leaving the screen.
        if (dialogFragment != null && dialogFragment.getArguments() != null
                && dialogFragment.getArguments().getInt("ARG_JPKI_COMMON_DIALOG_FRAGMENT_TITLE_RES_ID") == R.string.check_operation_user_cert_dialog_title) {
            String userId = ((ApplicationState)ApplicationState.getAppContext()).getReceptionNumber();
            PreferencesRepositoryImpl.getInstance().getAuthTokens().removeRecord(userId);
            this.navigateTo(NavigationActionsFour.actionFour());
        }
    }

    @Override
    protected void onDialogDismissed(androidx.fragment.app.DialogFragment dialogFragment) {
        if (dialogFragment != null && dialogFragment.getArguments() != null
                && dialogFragment.getArguments().getInt("ARG_JPKI_COMMON_DIALOG_FRAGMENT_TITLE_RES_ID") == R.string.check_operation_user_cert_dialog_title) {
            // Dismissing that same dialog takes a different route.
            this.navigateTo(NavigationActionsFour.actionTwo());
        }
    }

    @Override
    protected void showSuccess(String tag) {
        // Assumes tag is not null. The integrity-check success only dismisses the progress dialog.
        if (tag.equals("TAG_CHECK_DEVICE_INTEGRITY")) {
            this.dismissProgressDialog();
        } else {
            if (this.getScreenFlowType() == MjpkiScreenFlowType.M04_01_A_CONFIRM_CERT_INFO) {
                this.showCheckError();
            } else {
                String userId = ((ApplicationState) ApplicationState.getAppContext()).getReceptionNumber();
                CertIssueTargetStatus statusInfo = this.getCertificateStatus(userId);
                // If there is no stored issuance status, the progress dialog is dismissed and the
                // user stays on this screen.
                if (statusInfo == null) {
                    Logger.logInfo(TAG, tag + " CertificateIssuedReceptionStatusInfo is nothing.");
                    this.dismissProgressDialog();
                } else {
                    // Issuance target?
                    IssueTargetType issueTargetType = statusInfo.getIssueTargetType();
                    // Only BOTH and SIGNATURE_CERTIFICATE are handled. Any other type leaves the
                    // screen as it is.
                    switch (issueTargetType) {
                    case BOTH:
                        this.showCommonDialog(R.string.check_operation_user_cert_dialog_title,
                                R.string.check_operation_user_cert_dialog_message,
                                R.string.check_operation_user_cert_dialog_next, R.string.check_operation_user_cert_dialog_later);
                        break;
                    case SIGNATURE_CERTIFICATE:
                        PreferencesRepositoryImpl.getInstance().getAuthTokens().removeRecord(userId);
                        this.navigateTo(NavigationActionsFour.actionThree());
                        break;
                    }
                }
            }
        }
    }

    private CertIssueTargetStatus getCertificateStatus(String userIdentifier) {
        // A null user id returns null, and the caller treats that the same as no stored status.
        if (userIdentifier != null) {
            return
                    PreferencesRepositoryImpl.getInstance().getAuthTokens().findRecord(userIdentifier);
        }
        return null;
    }

    // -------------------------------------------------------------------
    // LiveData methods
    // -------------------------------------------------------------------

    /**
     * LiveData observer: Password input.
     * @param password Password
     */
    private void onStateChanged(String password) {
        // Update navigation
        this.updateNextButton();
    }

    // -------------------------------------------------------------------
    // OnClick methods
    // -------------------------------------------------------------------
    /**
     * onClick: Operation check
     * @param view Operation check button
     */
    private void onCheckClick(View view) {
        this.logEvent(binding.passwordHelpLinkText.getText());
        // Open the operation check page in the browser
        ChromeLauncher.openChromeWithFallback(getString(R.string.url_help_mobile_signature_cert_password),
                this.requireActivity(), R.string.dialog_title_invalid_url,
                R.string.dialog_message_invalid_url, true, true);
    }

    /**
     * onClick: Help
     * @param view Help link
     */
    private void onPolicyClick(View view) {
        this.logEvent(binding.helpText.getText());
        // Show About password
        this.showAboutDialog(R.string.title_about_signature_cert_password, R.string.message_about_signature_cert_password);
    }

    /**
     * onClick: Next button
     * @param view Next button
     */
    private void onNextClick(View view) {
        this.logEvent(binding.submitButton.getText());
        // Handle the next click
        this.viewModel.checkSignatureCertificate();
    }

    // -------------------------------------------------------------------
    // UI update methods
    // -------------------------------------------------------------------

    /**
     * Update Next button availability.
     */
    private void updateNextButton() {
        // Extract data
        String password = this.viewModel.password.getValue();
        // Is password valid?
        boolean isValid = ValidationUtils.isValidPassword(password);
        // Update the Next button (also requires a passed integrity check)
        binding.submitButton.setEnabled(isValid && Boolean.TRUE.equals(this.viewModel.integrityPassed.getValue()));
    }

    /**
     * Update state and enable/disable the UI screen.
     * @param isEnabled Is the screen enabled?
     */
    private void updateEnabledState(Boolean isEnabled) {
        // Use false (disable) if objects are null
        if (isEnabled == null) {
            // A null LiveData value is treated as disabled.
            isEnabled = false;
        }
        // Update UI
        binding.passwordInput.setEnabled(isEnabled);
        // Screen enabled state
        boolean bothEnabled = isEnabled;
        // Validate password format
        String password = this.viewModel.password.getValue();
        boolean isPasswordValid = ValidationUtils.isValidPassword(password);
        // Both states enabled?
        bothEnabled = bothEnabled && isPasswordValid;
        // Update buttons
        binding.submitButton.setEnabled(bothEnabled);
    }

    /**
     * Navigate to the next screen of the M04-01-A flow.
     */
    private void showCheckError() {
        this.navigateTo(NavigationActionsFour.actionOne());
    }
}
