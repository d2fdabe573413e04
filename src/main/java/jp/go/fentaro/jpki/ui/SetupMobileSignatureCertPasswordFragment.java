/*
 * Runs the password entry screen for the mobile signature certificate. Two fields bound to
 * PasswordUnlockViewModel enable submit only while each passes ValidationUtils.isValidPassword. On
 * submit, the M02_02_A flow calls initializePasswordUnlock; every other flow verifies the pair,
 * caches the password and uses the issue target type to choose between starting password/PIN setup
 * on the activity-scoped PasswordPinSetupViewModel and navigating on. Status events from both view
 * models go to handleViewModelStatus, while showSuccess and handleErrorButtonAction turn usecase
 * ids and error codes into navigation. Back presses and the header back button either show a stop
 * dialog or go back, depending on the flow type.
 */
package jp.go.fentaro.jpki.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;

import app.binding.TwoFieldInputBinding;
import app.common.Logger;
import app.issuance.usecase.CertificateIssueUsecase;
import app.nav.NavigationActionsFive;
import app.util3.ValidationUtils;
import app.viewmodel.PasswordPinSetupViewModel;
import app.viewmodel.PasswordUnlockViewModel;

import jp.go.fentaro.jpki.constants.IssueTargetType;
import jp.go.fentaro.jpki.constants.MjpkiScreenFlowType;
import jp.go.fentaro.jpki.constants.UiRequestCode;
import jp.go.fentaro.jpki.data.repository.impl.CacheRepositoryImpl;
import jp.go.fentaro.jpki.data.repository.impl.PreferencesRepositoryImpl;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;
import jp.go.fentaro.jpki.ui.base.EventObserver;
import jp.go.fentaro.jpki.ui.base.InputFocusHandler;
import jp.go.fentaro.jpki.ui.base.JpkiBaseFragment;
import jp.go.fentaro.jpki.ui.base.SafeClickListener;
import jp.go.fentaro.mpa.R;
import jp.go.fentaro.mpa.domain.usecase.ApplicationState;

public class SetupMobileSignatureCertPasswordFragment extends JpkiBaseFragment {

    private static final String TAG = SetupMobileSignatureCertPasswordFragment.class.getSimpleName();

    private TwoFieldInputBinding binding;
    private PasswordUnlockViewModel passwordViewModel;
    private PasswordPinSetupViewModel issueViewModel;

    public SetupMobileSignatureCertPasswordFragment() {
        super(R.string.page_Setup_Mobile_Signature_Cert_Password_Title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.jpki_fragment_setup_mobile_signature_cert_password, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view model is set on the binding and then read back, so the layout and this fragment
        // share the same fragment-scoped instance.
        binding.setViewModel(new ViewModelProvider(this).get(PasswordUnlockViewModel.class));
        binding.setLifecycleOwner(getViewLifecycleOwner());
        passwordViewModel = binding.getViewModel();
        setPageListener(passwordViewModel);

        // Called once before the observers attach, so the button state reflects whatever values
        // the LiveData already holds.
        updateSubmitButtonState();

        passwordViewModel.password.observe(getViewLifecycleOwner(), this::onFirstPasswordChanged);
        passwordViewModel.confirmPassword.observe(getViewLifecycleOwner(), this::onSecondPasswordChanged);
        // Lets the top layout itself hold focus; it is the view handed to InputFocusHandler below.
        binding.topLayout.setFocusable(true);
        binding.topLayout.setFocusableInTouchMode(true);

        InputFocusHandler handler = new InputFocusHandler(this, binding.topLayout);
        handler.bindEnterKey(binding.secondEdit);

        // The help text depends on the flow: the application issue flow gets the send-to-mobile
        // text, and every other flow gets the general setting text.
        final int helpRes;
        if (MjpkiScreenFlowType.M01_01_A_APPLICATION_ISSUE.equals(getScreenFlowType())) {
            helpRes = R.string.about_password_send_mobile_dialog_content;
        } else {
            helpRes = R.string.about_password_setting_dialog_content;
        }

        new SafeClickListener().setClickListener(binding.titleHelpText, view1 -> onHelpButtonClicked(helpRes, view1));

        if (MjpkiScreenFlowType.M02_02_A_INITIALIZE_PIN_PASSWORD.equals(getScreenFlowType())) {
            binding.submitButton.setText(R.string.password_setup_start_confirm_button_text);
        }
        new SafeClickListener().setClickListener(binding.submitButton, this::onSubmitClicked);

        setHeaderClickListener(this::onBackButtonClicked);

        passwordViewModel.status.observe(getViewLifecycleOwner(), new EventObserver<>(this::handleViewModelStatus));

        // Obtained from the activity rather than this fragment, so any other fragment in the same
        // activity receives the same instance and it outlives this view.
        issueViewModel = (new ViewModelProvider(requireActivity())).get(PasswordPinSetupViewModel.class);
        issueViewModel.status.observe(getViewLifecycleOwner(), new EventObserver<>(this::handleViewModelStatus));
    }

    @Override
    protected boolean handleBackPress() {
        handleConfirm();
        // Always reports the press as handled, after handleConfirm has chosen between the stop
        // dialog and going back.
        return true;
    }

    @Override
    protected Boolean handleErrorButtonAction(DialogInterface dialogInterface, int which, String usecaseId, UsecaseErrorResponse usecaseErrorResponse, UiRequestCode usecaseResult) {
        var result = super.handleErrorButtonAction(dialogInterface, which, usecaseId, usecaseErrorResponse, usecaseResult);

        // Only when the base class did not handle the button is the failure mapped to navigation
        // here, and result is then forced to true.
        if (!result) {
            NavController navController = androidx.navigation.Navigation.findNavController(binding.getRoot());
            // In the temporary hold release flow, a failed password/PIN setup returns to the
            // mobile cert settings before any error code is looked at.
            if (PasswordPinSetupViewModel.setPasswordAndPinTag.equals(usecaseId) && MjpkiScreenFlowType.M01_04_A_TEMPORARY_HOLD_RELEASE.equals(getScreenFlowType())) {
                returnToSettingForMobileCert();
            } else if (PasswordPinSetupViewModel.setPasswordAndPinTag.equals(usecaseId)) {
                switch (usecaseErrorResponse.getUsecaseErrorCode()) {
                    case EA0022_0081:
                        // In the register-issue flow EA0022_0081 leaves the user on this screen;
                        // in other flows it pops back to cancel_action, keeping that destination
                        // on the stack.
                        if (MjpkiScreenFlowType.M01_01_B_REGISTER_ISSUE.equals(getScreenFlowType())) {
                            break;
                        }

                        navController.popBackStack(R.id.cancel_action, false);
                        break;
                    case EA0144_011A:
                    case EA0144_011B:
                        returnToSettingForMobileCert();
                        break;
                    default:
                        navController.popBackStack(R.id.cancel_action, false);
                        break;
                }
            } else {
                navController.popBackStack(R.id.cancel_action, false);
            }

            result = true;
        }

        return result;
    }

    @Override
    protected void onDialogDismissed(DialogFragment dialog) {
        if (dialog == null) {
            return;
        }

        android.os.Bundle data = dialog.getArguments();
        if (data == null) {
            return;
        }

        // Only a dialog whose title resource is the stop-process title leads back to settings; a
        // missing key reads as 0, which matches no resource id.
        int resId = data.getInt("ARG_JPKI_COMMON_DIALOG_FRAGMENT_TITLE_RES_ID");
        if (resId == R.string.errors_stop_process_dialog_title) {
            returnToSettingForMobileCert();
        }
    }

    @Override
    protected void showSuccess(String usecaseId) {
        androidx.navigation.NavDirections action = null;

        // Outcomes after password/PIN setup succeeds: the hold release flow goes to actionThree,
        // the register-issue flow re-checks status through issueViewModel without navigating, and
        // other flows go to actionFour.
        if (PasswordPinSetupViewModel.setPasswordAndPinTag.equals(usecaseId)) {
            if (MjpkiScreenFlowType.M01_04_A_TEMPORARY_HOLD_RELEASE.equals(getScreenFlowType())) {
                action = NavigationActionsFive.actionThree();
            } else if (MjpkiScreenFlowType.M01_01_B_REGISTER_ISSUE.equals(getScreenFlowType())) {
                issueViewModel.checkPasswordAndPinStatus(getScreenFlowType());
                return;
            } else {
                action = NavigationActionsFive.actionFour();
            }
        } else if (MjpkiScreenFlowType.M01_01_B_REGISTER_ISSUE.equals(getScreenFlowType()) && PasswordPinSetupViewModel.setSignatureTag.equals(usecaseId)) {
            issueViewModel.checkPasswordAndPinStatus(getScreenFlowType());
            return;
        } else if (CertificateIssueUsecase.PIN_NOT_SET_ID.equals(usecaseId)) {
            action = NavigationActionsFive.actionFive();
        } else if (CertificateIssueUsecase.COMPLETED_ID.equals(usecaseId)) {
            action = NavigationActionsFive.actionOne();
        } else if (! "initializedPasswordUnlock".equals(usecaseId)) {
            return;
        } else {
            action = NavigationActionsFive.actionTwo();
        }

        navigateTo(action);
    }

    /**
     * 証明書の種類を確認して次の処理に進みます。
     */
    private void checkIssueTargetAndProceed() {
        // The register-issue flow keys the lookup by the app-wide reception number; other flows
        // use the first reception number from the stored auth tokens.
        String userIdentifier = MjpkiScreenFlowType.M01_01_B_REGISTER_ISSUE.equals(getScreenFlowType()) ?
            ((ApplicationState) ApplicationState.getAppContext()).getReceptionNumber() :
            PreferencesRepositoryImpl.getInstance().getAuthTokens().getFirstReceptionNumber();

        IssueTargetType issueTarget = PreferencesRepositoryImpl.getInstance()
                .getAuthTokens()
                .getIssueTargetType(userIdentifier);

        boolean isOpenSetPinAndPassword = false;
        // BOTH starts password/PIN setup only in register-issue while setup is still required, and
        // otherwise navigates to actionFive. SIGNATURE_CERTIFICATE always starts setup. Any other
        // type logs a message and returns without navigating.
        switch (issueTarget) {
            case BOTH:
                if (getScreenFlowType() == MjpkiScreenFlowType.M01_01_B_REGISTER_ISSUE &&
                        PreferencesRepositoryImpl.getInstance().isPasswordSetupRequired()) {
                    isOpenSetPinAndPassword = true;
                }
                break;
            case SIGNATURE_CERTIFICATE:
                isOpenSetPinAndPassword = true;
                break;
            default:
                Logger.logInfo(TAG, "--- Unknown IssueTargetType ---");
                return;
        }

        if (isOpenSetPinAndPassword) {
            //暗証番号設定処理を行う
            issueViewModel.startSetPasswordAndPin(getScreenFlowType());
        } else {
            navigateTo(NavigationActionsFive.actionFive());
        }
    }

    private void handleConfirm() {
        // Hold release and PIN/password initialization ask for confirmation through the stop
        // dialog, whose dismissal returns to settings in onDialogDismissed; every other flow goes
        // straight back.
        switch (getScreenFlowType()) {
            case M01_04_A_TEMPORARY_HOLD_RELEASE:
            case M02_02_A_INITIALIZE_PIN_PASSWORD:
                showStopProcessDialog();
                break;
            default:
                backToPreviousScreen();
        }
    }

    private void onFirstPasswordChanged(String password) {
        updateSubmitButtonState();
    }

    private void onSecondPasswordChanged(String confirmPassword) {
        updateSubmitButtonState();
    }

    private void onHelpButtonClicked(int res, View button) {
        logEvent(binding.titleHelpText.getText());

        showAboutDialog(R.string.about_password_dialog_title, res);
    }

    private void onSubmitClicked(View button) {
        logEvent(binding.submitButton.getText());
        // The initialization flow sends both raw field values to the view model without local
        // verification; the other flows verify first in proceedWithRequest.
        if (getScreenFlowType() == MjpkiScreenFlowType.M02_02_A_INITIALIZE_PIN_PASSWORD){
            passwordViewModel.initializePasswordUnlock(passwordViewModel.password.getValue(), passwordViewModel.confirmPassword.getValue());
        } else {
            proceedWithRequest();
        }
    }

    private void onBackButtonClicked(View view) {
        handleConfirm();
    }

    private void proceedWithRequest() {
        // A null result means the entered pair passed verification.
        UsecaseErrorResponse er = passwordViewModel.verifyPassword();
        if (er == null) {
            // チャレンジ保存
            CacheRepositoryImpl.getInstance().setSignaturePassword(passwordViewModel.password.getValue());

            // The password is cached before the target check, so it stays stored even when that
            // check meets an unknown type and stops without navigating.
            checkIssueTargetAndProceed();
        } else {
            showErrorDialog(er);
        }
    }

    private void updateSubmitButtonState() {
        // Each field is checked on its own; nothing here compares the two values, so two different
        // valid passwords still enable submit.
        binding.submitButton.setEnabled(
                ValidationUtils.isValidPassword(passwordViewModel.password.getValue()) &&
                        ValidationUtils.isValidPassword(passwordViewModel.confirmPassword.getValue()));
    }

}
