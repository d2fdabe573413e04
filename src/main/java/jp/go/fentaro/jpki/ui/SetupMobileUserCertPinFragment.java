/*
 * Collects a new PIN and its confirmation, each typed into a row of four fields, and either sets
 * the PIN up or uses it to unlock, depending on the screen flow. PinUnlockViewModel holds the
 * input and publishes two validity flags, and the submit button is enabled only when both are
 * true. In the PIN-initialization flow, submitting calls initializePinUnlock. In every other flow
 * the PIN is verified, cached and handed to the activity-scoped PasswordPinSetupViewModel. Both
 * view models report through handleViewModelStatus, which lands in showSuccess or
 * handleErrorButtonAction to pick the next screen.
 */
package jp.go.fentaro.jpki.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import app.binding.BaseCertPinBinding;
import app.common.Logger;
import app.issuance.usecase.CertificateIssueUsecase;
import app.nav.NavActionGroupA;
import app.viewmodel.PasswordPinSetupViewModel;
import app.viewmodel.PinUnlockViewModel;
import app.viewmodel.SignatureGrantPageViewModel;

import com.google.android.material.textfield.TextInputEditText;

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

public class SetupMobileUserCertPinFragment extends JpkiBaseFragment {
    private static final String TAG = SetupMobileUserCertPinFragment.class.getSimpleName();

    private PinUnlockViewModel viewModel;
    private PasswordPinSetupViewModel commonViewModel;
    private BaseCertPinBinding binding;

    private PinTextWatcher pinWatcher;
    /**
     * Counts afterTextChanged callbacks still to be ignored for focus moves. A visibility toggle
     * sets it to 4, one for each field whose transformation it replaces.
     */
    private int skipCount = 0;

    /**
     * Starts true, so the first tap on the secondary button reveals the new-PIN row. While true,
     * the fields are masked and the button offers to show them.
     */
    private boolean firstPinVisible = true;

    /**
     * Same meaning as firstPinVisible, but for the confirmation row and the cancel button.
     */
    private boolean secondPinVisible = true;

    public SetupMobileUserCertPinFragment() {
        super(R.string.title_setup_mobile_user_cert_pin);
    }

    /**
     * Returns true only when the active applicant's target type is BOTH and preferences say both
     * certificates are not yet issued. Any type other than BOTH is logged and yields false.
     */
    private Boolean checkBothTargetsPending() {
        // 登録発行フローではアプリ状態の利用者識別子を使用する
        String activeUserIdentifier =
                MjpkiScreenFlowType.M01_01_B_REGISTER_ISSUE.equals(getScreenFlowType()) ?
                        ((ApplicationState) ApplicationState.getAppContext()).getReceptionNumber() : PreferencesRepositoryImpl.getInstance().getAuthTokens().getFirstReceptionNumber();

        IssueTargetType issueTargetType =
                PreferencesRepositoryImpl.getInstance().getAuthTokens().getIssueTargetType(activeUserIdentifier);
        switch (issueTargetType) {
            case BOTH:
                if (!PreferencesRepositoryImpl.getInstance().isBothCertificatesIssued()) {
                    return true;
                }
                break;
            default:
                Logger.logInfo(TAG, "--- Unknown IssueTargetType ---");
        }

        return false;
    }

    /**
     * Works like checkBothTargetsPending but accepts BOTH or USER_CERTIFICATE and looks only at
     * the user certificate. For example, BOTH with only the signature certificate issued still
     * returns true.
     */
    private Boolean checkUserCertPending() {
        // 登録発行フローではアプリ状態の利用者識別子を使用する
        String activeUserIdentifier =
                MjpkiScreenFlowType.M01_01_B_REGISTER_ISSUE.equals(getScreenFlowType()) ?
                        ((ApplicationState) ApplicationState.getAppContext()).getReceptionNumber() : PreferencesRepositoryImpl.getInstance().getAuthTokens().getFirstReceptionNumber();

        IssueTargetType issueTargetType = PreferencesRepositoryImpl.getInstance().getAuthTokens().getIssueTargetType(activeUserIdentifier);
        switch (issueTargetType) {
            case BOTH:
            case USER_CERTIFICATE:
                if (!PreferencesRepositoryImpl.getInstance().isUserCertificateIssued()) {
                    return true;
                }
                break;
            default:
                Logger.logInfo(TAG, "--- Unknown IssueTargetType ---");
        }

        return false;
    }

    /**
     * Shared by back presses and the header action. The PIN-initialization flow asks first through
     * the stop-process dialog, while every other flow returns straight to the previous screen.
     */
    private void proceedNext() {
        if (MjpkiScreenFlowType.M02_02_A_INITIALIZE_PIN_PASSWORD.equals(getScreenFlowType())) {
            showStopProcessDialog();
        } else {
            backToPreviousScreen();
        }
    }

    /**
     * The flag argument is not read. The method rereads both LiveData values, so a change to
     * either one re-evaluates the button.
     */
    private void onFirstFlagChanged(Boolean flag) {
        updateSubmitEnabled();
    }

    private void onSecondFlagChanged(Boolean flag) {
        updateSubmitEnabled();
    }

    private void onSubmitClicked(View view) {
        logEvent(binding.actionButton.getText());
        if (getScreenFlowType() == MjpkiScreenFlowType.M02_02_A_INITIALIZE_PIN_PASSWORD) {
            viewModel.initializePinUnlock();
        } else {
            saveAndProceed();
        }
    }

    /**
     * Masks or reveals the four new-PIN fields and restyles the secondary button. Paddings in dp
     * are turned into pixels with rounding, e.g. 23 dp at density 2.0 gives (int) 46.5 = 46 px.
     * The masked state pairs the show label with 23/22 dp side padding, and the revealed state
     * pairs the hide label with 16 dp on both sides.
     */
    private void toggleFirstPinVisibility(View view) {
        // Each setTransformationMethod call re-sets its field's text, which fires PinTextWatcher
        // once per field. Skipping four callbacks keeps those from moving focus.
        skipCount = 4;
        firstPinVisible = !firstPinVisible;

        float density = getResources().getDisplayMetrics().density;
        int P_H = (int) (8*density + 0.5f);
        int P_R = (int) (23*density + 0.5f);
        int P_L = (int) (22*density + 0.5f);
        int P = (int) (16*density + 0.5f);

        PasswordTransformationMethod passMethod = null;

        if (firstPinVisible) {
            binding.secondaryButton.setText(R.string.button_show_pin);
            binding.secondaryButton.setPadding(P_R, P_H, P_L, P_H);
            binding.secondaryButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_visibility, 0, 0, 0);

            binding.pinEdit.setTransformationMethod(new PasswordTransformationMethod());
            binding.thirdEdit.setTransformationMethod(new PasswordTransformationMethod());
            binding.fifthEdit.setTransformationMethod(new PasswordTransformationMethod());
            binding.seventhEdit.setTransformationMethod(new PasswordTransformationMethod());
        } else {
            binding.secondaryButton.setText(R.string.button_hide_pin);
            binding.secondaryButton.setPadding(P, P_H, P, P_H);
            binding.secondaryButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_visibility_off, 0, 0, 0);

            // A null transformation method shows the characters as typed.
            binding.pinEdit.setTransformationMethod(passMethod);
            binding.thirdEdit.setTransformationMethod(passMethod);
            binding.fifthEdit.setTransformationMethod(passMethod);
            binding.seventhEdit.setTransformationMethod(passMethod);
        }
    }

    /**
     * Mirrors toggleFirstPinVisibility for the confirmation row, driven by the cancel button and
     * secondPinVisible. It resets the same shared skipCount.
     */
    private void toggleSecondPinVisibility(View view) {
        skipCount = 4;
        secondPinVisible = !secondPinVisible;

        float density = getResources().getDisplayMetrics().density;
        int P_H = (int) (8*density + 0.5f);
        int P_R = (int) (23*density + 0.5f);
        int P_L = (int) (22*density + 0.5f);
        int P = (int) (16*density + 0.5f);

        PasswordTransformationMethod passMethod = null;

        if (secondPinVisible) {
            binding.cancelButton.setText(R.string.button_show_pin);
            binding.cancelButton.setPadding(P_R, P_H, P_L, P_H);
            binding.cancelButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_visibility, 0, 0, 0);

            binding.secondEdit.setTransformationMethod(new PasswordTransformationMethod());
            binding.fourthEdit.setTransformationMethod(new PasswordTransformationMethod());
            binding.sixthEdit.setTransformationMethod(new PasswordTransformationMethod());
            binding.eighthEdit.setTransformationMethod(new PasswordTransformationMethod());
        } else {
            binding.cancelButton.setText(R.string.button_hide_pin);
            binding.cancelButton.setPadding(P, P_H, P, P_H);
            binding.cancelButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_visibility_off, 0, 0, 0);

            binding.secondEdit.setTransformationMethod(passMethod);
            binding.fourthEdit.setTransformationMethod(passMethod);
            binding.sixthEdit.setTransformationMethod(passMethod);
            binding.eighthEdit.setTransformationMethod(passMethod);
        }
    }

    /**
     * descRes is fixed once in onViewCreated from the flow, so the application-issue flow gets a
     * different dialog body.
     */
    private void onHelpClicked(@StringRes int descRes, View view) {
        logEvent(binding.textAfterHelpIcon.getText());
        showAboutDialog(R.string.title_about_user_cert_pin, descRes);
    }

    private void onProceedClicked(View view) {
        proceedNext();
    }

    /**
     * verifyPin returns null when the input is acceptable. Only then is the new PIN put in the
     * cache repository and the set-password-and-PIN step started, whose result arrives through
     * commonViewModel.status. On an error nothing is stored.
     */
    private void saveAndProceed() {
        UsecaseErrorResponse error = viewModel.verifyPin();
        if (error == null) {
            CacheRepositoryImpl.getInstance().setUserPin(viewModel.getNewPin());
            commonViewModel.startSetPasswordAndPin(getScreenFlowType());
        } else {
            showErrorDialog(error);
        }
    }

    /**
     * A null validity value, as before any input, counts as invalid. For example, a valid new PIN
     * with a still-null confirmation flag gives false, leaving the button disabled.
     */
    private void updateSubmitEnabled() {
        boolean enabled = (viewModel.newPinValidityLive.getValue() != null && viewModel.newPinValidityLive.getValue())
                && (viewModel.confirmPinValidityLive.getValue() != null && viewModel.confirmPinValidityLive.getValue());
        binding.actionButton.setEnabled(enabled);
    }

    /**
     * Detaches the single shared watcher from all eight fields. The null check makes a repeated
     * call do nothing.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (pinWatcher != null) {
            binding.pinEdit.removeTextChangedListener(pinWatcher);
            binding.thirdEdit.removeTextChangedListener(pinWatcher);
            binding.fifthEdit.removeTextChangedListener(pinWatcher);
            binding.seventhEdit.removeTextChangedListener(pinWatcher);
            binding.secondEdit.removeTextChangedListener(pinWatcher);
            binding.fourthEdit.removeTextChangedListener(pinWatcher);
            binding.sixthEdit.removeTextChangedListener(pinWatcher);
            binding.eighthEdit.removeTextChangedListener(pinWatcher);
            pinWatcher = null;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to this fragment, unlike commonViewModel, which is taken from the activity and so
        // is shared with the flow's other screens.
        viewModel = new ViewModelProvider(this).get(PinUnlockViewModel.class);
        binding.setViewModel(viewModel);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        setPageListener(viewModel);

        // Runs before the observers are attached, so the button matches the current, possibly
        // null, flags from the start.
        updateSubmitEnabled();

        binding.rootLayout.setFocusable(true);
        binding.rootLayout.setFocusableInTouchMode(true);

        // Lists the new-PIN row first, then the confirmation row, matching the focus chain in
        // PinTextWatcher.
        TextInputEditText[] inputs = new TextInputEditText[] {
                binding.pinEdit, binding.thirdEdit, binding.fifthEdit, binding.seventhEdit,
                binding.secondEdit, binding.fourthEdit, binding.sixthEdit, binding.eighthEdit,
        };
        // One watcher instance serves all eight fields, and onDestroyView removes it from each.
        pinWatcher = new PinTextWatcher();
        InputFocusHandler focusHandler = new InputFocusHandler(this, binding.rootLayout);
        for (TextInputEditText input : inputs) {
            input.addTextChangedListener(pinWatcher);

            focusHandler.bindDeleteOrEnterKeys(input);
        }

        viewModel.newPinValidityLive.observe(getViewLifecycleOwner(), this::onFirstFlagChanged);
        viewModel.confirmPinValidityLive.observe(getViewLifecycleOwner(), this::onSecondFlagChanged);
        // The label follows the same flow check that onSubmitClicked uses to choose between
        // unlocking and proceeding.
        binding.actionButton.setText(getScreenFlowType() == MjpkiScreenFlowType.M02_02_A_INITIALIZE_PIN_PASSWORD
                ? R.string.button_unlock_pin : R.string.button_proceed);
        new SafeClickListener().setClickListener(binding.actionButton, this::onSubmitClicked);

        new SafeClickListener().setClickListener(binding.secondaryButton, this::toggleFirstPinVisibility);

        new SafeClickListener().setClickListener(binding.cancelButton, this::toggleSecondPinVisibility);

        int descRes = MjpkiScreenFlowType.M01_01_A_APPLICATION_ISSUE.equals(getScreenFlowType()) ?
                R.string.message_about_user_cert_pin_issue : R.string.message_about_user_cert_pin;
        new SafeClickListener().setClickListener(binding.textAfterHelpIcon, view1 -> {
            this.onHelpClicked(descRes, view1);
        });
        setHeaderClickListener(this::onProceedClicked);
        // Both view models feed the same handler, each wrapped in an EventObserver on its status
        // LiveData.
        viewModel.status.observe(getViewLifecycleOwner(), new EventObserver<>(this::handleViewModelStatus));

        // Created here, before any tap can occur, because saveAndProceed calls it on submit.
        commonViewModel = new ViewModelProvider(requireActivity()).get(PasswordPinSetupViewModel.class);
        commonViewModel.status.observe(getViewLifecycleOwner(), new EventObserver<>(this::handleViewModelStatus));

        // スクリーンリーダー向けに各入力欄の桁位置を設定する
        binding.pinEdit.setContentDescription(getString(R.string.description_pin_digit, "1"));
        binding.thirdEdit.setContentDescription(getString(R.string.description_pin_digit, "2"));
        binding.fifthEdit.setContentDescription(getString(R.string.description_pin_digit, "3"));
        binding.seventhEdit.setContentDescription(getString(R.string.description_pin_digit, "4"));

        // Each row numbers its fields 1 to 4, so the confirmation row repeats the new-PIN labels.
        binding.secondEdit.setContentDescription(getString(R.string.description_pin_digit, "1"));
        binding.fourthEdit.setContentDescription(getString(R.string.description_pin_digit, "2"));
        binding.sixthEdit.setContentDescription(getString(R.string.description_pin_digit, "3"));
        binding.eighthEdit.setContentDescription(getString(R.string.description_pin_digit, "4"));
    }

    /**
     * Moves focus along pinEdit, third, fifth, seventh, then second, fourth, sixth and eighth
     * whenever the focused field receives text. The eighth field ends the chain and keeps focus.
     */
    private class PinTextWatcher implements TextWatcher{
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty text, as after a deletion, never advances. While skipCount is positive, every
            // callback is used up by a decrement. Empty-text changes also decrement at zero, so
            // the counter can go negative, which still allows advancing.
            if (s.length() != 0 && skipCount <= 0) {
                // PIN用EditText入力があったら、それに応じたPIN用EditTextに自動的にフォーカスを移動する
                if (binding.pinEdit.hasFocus()) {
                    binding.thirdEdit.requestFocus();
                } else if (binding.thirdEdit.hasFocus()) {
                    binding.fifthEdit.requestFocus();
                } else if (binding.fifthEdit.hasFocus()) {
                    binding.seventhEdit.requestFocus();
                } else if (binding.seventhEdit.hasFocus()) {
                    binding.secondEdit.requestFocus();
                } else if (binding.secondEdit.hasFocus()) {
                    binding.fourthEdit.requestFocus();
                } else if (binding.fourthEdit.hasFocus()) {
                    binding.sixthEdit.requestFocus();
                } else if (binding.sixthEdit.hasFocus() ) {
                    binding.eighthEdit.requestFocus();
                } else if (binding.eighthEdit.hasFocus()) {

                }
            } else {
                skipCount--;
            }
        }
    }

    /**
     * Back is always consumed here and routed the same way as the header action.
     */
    @Override
    protected boolean handleBackPress() {
        proceedNext();
        return true;
    }

    /**
     * Runs the base handler first. If that did not handle the button, the destination depends on
     * which request failed, the error code and the flow, and the error is then reported as
     * handled. popBackStack with false pops back to the named destination but keeps it on the
     * stack.
     */
    @Override
    protected Boolean handleErrorButtonAction(DialogInterface dialog, int which, String requestTag, UsecaseErrorResponse errorResponse,
                                              UiRequestCode requestCode) {

        Boolean ret = super.handleErrorButtonAction(dialog, which, requestTag, errorResponse, requestCode);

        if (!ret) {
            NavController nav = Navigation.findNavController(binding.getRoot());

            if (PasswordPinSetupViewModel.setPasswordAndPinTag.equals(requestTag)) {
                switch (errorResponse.getUsecaseErrorCode()) {
                    // Both EA0144_011 codes return to the mobile certificate settings.
                    case EA0144_011A:
                    case EA0144_011B:
                        returnToSettingForMobileCert();
                        break;
                    // In the register-issue flow this code goes back to the signature-certificate
                    // password screen only while both certificates are pending, and otherwise
                    // stays put. In other flows it falls through to default.
                    case EA0022_0081:
                        if (MjpkiScreenFlowType.M01_01_B_REGISTER_ISSUE.equals(getScreenFlowType())) {
                            if (checkBothTargetsPending()) {
                                nav.popBackStack(R.id.setupMobileSignatureCertPasswordFragment, false);
                            }
                            break;
                        }
                    default:
                        nav.popBackStack(R.id.nav_graph_mobile_cert, false);
                        break;
                }
            } else if (PasswordPinSetupViewModel.checkStatusTag.equals(requestTag)
                    && MjpkiScreenFlowType.M01_01_B_REGISTER_ISSUE.equals(getScreenFlowType())) {
                // A status check failing with EA0022_0081 in the register-issue flow leaves the
                // screen as it is, and other codes unwind to the mobile certificate graph. Outside
                // that flow, this tag reaches the final else.
                switch (errorResponse.getUsecaseErrorCode()) {
                    case EA0022_0081:
                        break;
                    default:
                        nav.popBackStack(R.id.nav_graph_mobile_cert, false);
                }
            } else if (SignatureGrantPageViewModel.signatureGrantTag.equals(requestTag)) {
                // Outside the register-issue flow any grant error unwinds. Inside it, only the
                // listed codes navigate, and any other code stays on this screen.
                if (!MjpkiScreenFlowType.M01_01_B_REGISTER_ISSUE.equals(getScreenFlowType())) {
                    nav.popBackStack(R.id.nav_graph_mobile_cert, false);
                } else {
                    switch (errorResponse.getUsecaseErrorCode()) {
                        case EA0144_011A:
                        case EA0144_011B:
                            returnToSettingForMobileCert();
                            break;
                        // The signature password is checked first, so with both certificates
                        // pending the user goes back there. Only when just the user certificate is
                        // pending does it pop back to this PIN screen. With neither pending it
                        // falls through to default and stays.
                        case EA0022_0081:
                            if (MjpkiScreenFlowType.M01_01_B_REGISTER_ISSUE.equals(getScreenFlowType())) {
                                if (checkBothTargetsPending()) {
                                    nav.popBackStack(R.id.setupMobileSignatureCertPasswordFragment, false);
                                    break;
                                }
                                if (checkUserCertPending()) {
                                    nav.popBackStack(R.id.setupMobileUserCertPinFragment, false);
                                }
                            }
                        default:
                            break;
                    }
                }
            } else {
                nav.popBackStack(R.id.nav_graph_mobile_cert, false);
            }
            // Set to true even when a branch chose not to navigate.
            ret = true;
        }

        return ret;
    }

    /**
     * Only a dismissed dialog whose title argument is the confirm-dialog string leads back to the
     * mobile certificate settings. Other dialogs, and dialogs without arguments, are ignored.
     */
    @Override
    protected void onDialogDismissed(DialogFragment dialog) {
        if (dialog != null && dialog.getArguments() != null) {
            int res = dialog.getArguments().getInt("ARG_JPKI_COMMON_DIALOG_FRAGMENT_TITLE_RES_ID");
            if (res == R.string.title_confirm_dialog) {
                returnToSettingForMobileCert();
            }
        }
    }

    /**
     * Routes success by request tag. The application issue and reissue flows move on once the
     * password and PIN are set, while register issue first runs a status check whose outcome
     * arrives through commonViewModel.status. Certificate completion and PIN unlock each have
     * their own action, and any other tag is ignored.
     */
    @Override
    protected void showSuccess(String requestTag) {
        if (PasswordPinSetupViewModel.setPasswordAndPinTag.equals(requestTag)) {
            if (MjpkiScreenFlowType.M01_01_A_APPLICATION_ISSUE.equals(getScreenFlowType())
                   || MjpkiScreenFlowType.M01_03_A_APPLICATION_REISSUE.equals(getScreenFlowType())) {
                navigateTo(NavActionGroupA.actionFirst());
            } else if (MjpkiScreenFlowType.M01_01_B_REGISTER_ISSUE.equals(getScreenFlowType())) {
                commonViewModel.checkPasswordAndPinStatus(getScreenFlowType());
            }
        } else if (CertificateIssueUsecase.COMPLETED_ID.equals(requestTag)) {
            navigateTo(NavActionGroupA.actionSecond());
        } else if ("initializedPinUnlock".equals(requestTag)) {
            navigateTo(NavActionGroupA.actionThird());
        }
    }

    /**
     * The binding is created here and has to exist before onViewCreated, which binds the view
     * model and listeners into it.
     */
    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.jpki_fragment_setup_mobile_user_cert_pin, container, false);
        return binding.getRoot();
    }
}
