/*
 * Shows the phone's user and signature certificate status and sends each button press to the view
 * model or straight to a navigation target. onCreateView inflates the layout and attaches every
 * click listener. onViewCreated hides the scroll view, observes two view-model event streams and
 * calls checkApplet2. Only when showSuccess receives an applet-check tag does
 * setScrollViewVisibility reveal the content and run loadStatus, which copies preference and cache
 * values into fields that the update methods turn into visibility, button tags and status texts.
 * Most button presses start a view-model call whose success tag returns through showSuccess, which
 * sets the screen flow type and navigates; error-dialog buttons are handled in
 * handleErrorButtonAction.
 */
package jp.go.fentaro.jpki.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavDirections;

import app.binding.CertificateStatusLayoutBinding;
import app.util.ChromeLauncher;
import app.common.Logger;
import app.information.InformationRepository;
import app.ui.dialog.ThreeButtonDialogFragment;
import app.viewmodel.PasswordPinSetupViewModel;
import app.viewmodel.SettingForMobileCertViewModel;
import navigation.NavigationListener;
import navigation.Navigator;
import app.cert.CertIssueTargetStatus;
import nfc.flow.ActionRouter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import jp.go.fentaro.jpki.constants.ErrorCodeMessage;
import jp.go.fentaro.jpki.constants.IssueTargetType;
import jp.go.fentaro.jpki.constants.MjpkiScreenFlowType;
import jp.go.fentaro.jpki.constants.MjpkiScreenSubSequence;
import jp.go.fentaro.jpki.constants.ReceptionType;
import jp.go.fentaro.jpki.constants.UiRequestCode;
import jp.go.fentaro.jpki.data.repository.impl.CacheRepositoryImpl;
import jp.go.fentaro.jpki.data.repository.impl.PreferencesRepositoryImpl;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;
import jp.go.fentaro.jpki.R;
import jp.go.fentaro.jpki.ui.base.EventObserver;
import jp.go.fentaro.jpki.ui.base.JpkiSettingsBaseFragment;
import jp.go.fentaro.jpki.ui.base.SafeClickListener;
import jp.go.fentaro.jpki.ui.component.MjpkiSignatureCertificateStatusLayout;
import jp.go.fentaro.jpki.ui.component.MjpkiUserCertificateStatusLayout;
import jp.go.fentaro.mpa.domain.model.information.InformationListItem;
import jp.go.fentaro.mpa.domain.usecase.ApplicationState;

/**
 * Implements Navigator so showNextScreen and showDefaultScreen can be called on it; ActionRouter
 * is handed this fragment in onCreateView.
 */
public class SettingForMobileCertFragment extends JpkiSettingsBaseFragment implements Navigator {

    private static final String TAG = SettingForMobileCertFragment.class.getSimpleName();
    /**
     * Bound to the main looper so onInformationLoaded touches views only on the UI thread,
     * whatever thread the repository calls back on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set in onCreateView and used by nearly every method, so nothing here may run before the view
     * exists.
     */
    private CertificateStatusLayoutBinding binding;
    private SettingForMobileCertViewModel viewModel;
    /**
     * Issued flags copied from preferences in loadStatus; with the three status strings they
     * decide which layouts and buttons are shown.
     */
    private boolean hasSignatureCert;
    private boolean hasUserCert;
    /**
     * Reception statuses from the token records, kept only when "1" or "2"; null means no such
     * record for that target.
     */
    private String userStatus;
    private String signatureStatus;
    /**
     * Status of a record that targets both certificates at once; "2" here shows
     * signatureDetailButton.
     */
    private String bothStatus;
    /**
     * Reception types recorded together with the matching status; the register-button rules
     * compare them with ISSUE and REISSUE.
     */
    private ReceptionType userReceptionType;
    private ReceptionType signatureReceptionType;
    /**
     * Set by a button handler just before startCertStoring and read in showSuccess when
     * TAG_START_CERTIFICATE_STORING comes back, to pass the target to the next screen.
     */
    private IssueTargetType issueTargetType = IssueTargetType.BOTH;
    /**
     * Stays null until the first information callback, so onTopInfoClicked ignores taps until
     * then.
     */
    private InformationListItem informationItem;
    /**
     * Expiry text in yyyyMMdd form from preferences; expiryDate is the cached Date it is compared
     * against to decide whether a certificate has expired.
     */
    private String expiryDateText;
    private Date expiryDate;
    private boolean biometricsRegistered;
    private boolean biometricsAvailable;
    /**
     * Created in onCreateView; handleIssueTarget calls it for the single-certificate targets.
     */
    private NavigationListener navigationListener;

    public SettingForMobileCertFragment() {
        // Passes the screen label resource to the base settings fragment.
        super(R.string.mobile_cert_fragment_label);
    }

    /**
     * Third-button action of the dialog built in showNextScreen: closes it without starting any
     * view-model call.
     */
    private static void dismissDialog(ThreeButtonDialogFragment dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Third-button action of the dialog built in showThreeButtonDialog: only closes it.
     */
    private static void dismissDialogOnly(ThreeButtonDialogFragment dialog, View view) {
        dialog.dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the header text set in onViewCreated so it does not remain once this view is
        // gone.
        setHeaderText("");
    }

    @Override
    public void onResume() {
        super.onResume();
        PreferencesRepositoryImpl repositoryImpl = PreferencesRepositoryImpl.getInstance();
        // True when either certificate is issued; that picks userLabel, otherwise signatureLabel,
        // as the target for the notification text.
        boolean isNotificationExpirySoon = repositoryImpl.isSignatureCertificateIssued() || repositoryImpl.isUserCertificateIssued();
        setNotificationStatusText(isNotificationExpirySoon ? binding.userLabel : binding.signatureLabel);
        Context context = getContext();
        // Without an attached context the information item cannot be loaded, so the refresh is
        // skipped.
        if (context == null) {
            return;
        }
        // The callback hands the loaded item to onInformationLoaded, which posts it to the main
        // thread before binding.
        InformationRepository repository = new InformationRepository(context, information -> onInformationLoaded(context, information));
        repository.refresh(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to this fragment, so a new view model is created for each new fragment instance.
        viewModel = new ViewModelProvider(this).get(SettingForMobileCertViewModel.class);
        setPageListener(viewModel);
        // Both streams are wrapped in EventObserver; status goes to the base handler and each
        // status2 event re-runs updateButtonsEnabled.
        viewModel.status.observe(getViewLifecycleOwner(), new EventObserver<>(this::handleViewModelStatus));
        viewModel.status2.observe(getViewLifecycleOwner(), new EventObserver<>(this::onStatusChanged));
        setHeaderText(getString(R.string.certificate_status_text_flag));
        setVersionText(binding.userCertificateText);
        // divider21 must be a LinearLayout inside the divider view; any other type makes this cast
        // throw ClassCastException.
        ViewGroup view2 = binding.divider.findViewById(R.id.divider21);
        setupOptionLayout((LinearLayout) view2);
        // INVISIBLE keeps the content hidden and does not run loadStatus; showSuccess reveals it
        // after the applet check reports success.
        setScrollViewVisibility(View.INVISIBLE);
        // Its result returns as a showSuccess tag such as the checkApplet tag, or through the
        // error handling.
        viewModel.checkApplet2();
    }

    private void onStatusChanged(Boolean busy) {
        updateButtonsEnabled();
    }

    private void onInformationLoaded(Context context, InformationListItem informationItem) {
        // Binding views must happen on the UI thread, hence the post.
        mainHandler.post(() -> showInformation(informationItem, context));
    }

    private void updateButtonsEnabled() {
        // When biometrics are restricted, both the biometrics button and issuerLayout are
        // disabled; otherwise both are enabled.
        boolean isBiometricRestricted = viewModel.isBiometricRestricted();
        binding.signatureButton.setEnabled(!isBiometricRestricted);
        binding.issuerLayout.setEnabled(!isBiometricRestricted);
    }

    private void showInformation(InformationListItem information, Context context) {
        this.informationItem = information;
        // The item is stored first so a later tap on the title can open its URL.
        InformationRepository.bindInformationView(information, binding.informationLayout.rootCl, context);
    }

    private void onRegisterBiometricsClicked(View view) {
        // Passes signatureButton, the biometrics button, so its current text is logged as the
        // event.
        startRegisterBiometrics(binding.signatureButton);
    }

    private void onStopBiometricsClicked(View view) {
        stopBiometrics(binding.signatureButton);
    }

    /**
     * First button of the showNextScreen dialog: closes it and applies for issue without the
     * confirmation flag, which returns TAG_START_APPLY_ISSUE to showSuccess.
     */
    private void onDialogCancel(ThreeButtonDialogFragment dialog, View view) {
        dialog.dismiss();
        viewModel.startApplyIssue(false);
    }

    /**
     * Second button: shows progress and deletes the applet; on success showSuccess installs the
     * applet again, then the install-phase check dismisses progress and applies for issue.
     */
    private void onDialogDeleteConfirm(ThreeButtonDialogFragment dialog, View view) {
        dialog.dismiss();
        showProgressDialog();
        viewModel.deleteAppletForAnotherCard3();
    }

    @Override
    protected void showSuccess(String tag) {
        // Either applet check succeeding ends the waiting state; making the scroll view VISIBLE
        // also runs loadStatus.
        if ("SettingForMobileCertFragmentViewModel.checkApplet".equals(tag) || "SettingForMobileCertFragmentViewModel.checkAppletDeletePhase".equals(tag)) {
            dismissProgressDialog();
            setScrollViewVisibility(View.VISIBLE);
        } else if (SettingForMobileCertViewModel.TAG_START_APPLY_ISSUE.equals(tag)) {
            try {
                setScreenFlowType(MjpkiScreenFlowType.M01_01_A_APPLICATION_ISSUE);
                setScreenSubSequence(MjpkiScreenSubSequence.NONE);
                navigateTo(MobileCertFragmentDirections.actionToStartCardSignatureCertIssueFragment().setModelChangeFlow(false));
            } catch (Exception e) {
                Logger.logError(TAG, "exception: ", e);
            }
        } else if (SettingForMobileCertViewModel.TAG_START_APPLY_ISSUE_MODEL_CHANGE.equals(tag)) {
            try {
                setScreenFlowType(MjpkiScreenFlowType.M01_01_A_APPLICATION_ISSUE);
                setScreenSubSequence(MjpkiScreenSubSequence.MODEL_CHANGE);
                navigateTo(MobileCertFragmentDirections.actionToStartCardSignatureCertIssueFragment().setModelChangeFlow(true));
            } catch (Exception e) {
                Logger.logError(TAG, "exception: ", e);
            }
        } else if (SettingForMobileCertViewModel.TAG_START_CERTIFICATE_STORING.equals(tag)) {
            try {
                setScreenFlowType(MjpkiScreenFlowType.M01_01_B_REGISTER_ISSUE);
                setScreenSubSequence(MjpkiScreenSubSequence.NONE);
                navigateTo(MobileCertFragmentDirections.actionToGuidanceRegisterMobileCertFlowFragment().setTargetType(issueTargetType));
            } catch (Exception e) {
                Logger.logError(TAG, "exception: ", e);
            }
        } else if (SettingForMobileCertViewModel.TAG_START_APPLY_REISSUE.equals(tag)) {
            try {
                setScreenFlowType(MjpkiScreenFlowType.M01_03_A_APPLICATION_REISSUE);
                NavDirections navDirections = MobileCertFragmentDirections.actionToStartCardSignatureCertIssueFragment();
                navigateTo(navDirections);
            } catch (Exception e) {
                Logger.logError(TAG, "exception: ", e);
            }
        } else if ("startUsageRegistrationProcess".equals(tag)) {
            navigateTo(MobileCertFragmentDirections.actionToUsageRegistration());
        } else if ("checkAbuse".equals(tag)) {
            viewModel.startShowTemporaryHoldRelease();
        } else if ("startShowTemporaryHoldRelease".equals(tag)) {
            viewModel.applyReIssue();
        } else if ("generateCommitmentAndGetChallenge".equals(tag)) {
            setScreenFlowType(MjpkiScreenFlowType.M01_04_A_TEMPORARY_HOLD_RELEASE);
            navigateTo(MobileCertFragmentDirections.actionToInputCardSignatureCertPasswordWithoutSelectCert());
        } else if ("applyReIssueInTemporaryHoldRelease".equals(tag)) {
            // The activity-scoped view model is shared with the next screens, so the
            // signature-certificate setting is started on it with the current flow type before
            // navigating.
            new ViewModelProvider(requireActivity()).get(PasswordPinSetupViewModel.class).startSetSignatureCert(getScreenFlowType());
            navigateTo(MobileCertFragmentDirections.actionToFinishReadCardFragment());
        } else if ("temporaryHoldReleaseReceptionNumberNull".equals(tag)) {
            viewModel.generateCommitment();
        } else if ("requestRemoteRevocation".equals(tag)) {
            new ViewModelProvider(requireActivity()).get(PasswordPinSetupViewModel.class).startSetSignatureCert(getScreenFlowType());
            navigateTo(MobileCertFragmentDirections.actionToFinishReadCardFragment());
        } else if ("generateCommitment".equals(tag)) {
            setScreenFlowType(MjpkiScreenFlowType.M01_04_A_TEMPORARY_HOLD_RELEASE);
            navigateTo(MobileCertFragmentDirections.actionToInputCardSignatureCertPasswordWithoutSelectCert().setTargetType(IssueTargetType.SIGNATURE_CERTIFICATE));
        } else if ("startRevoke".equals(tag)) {
            // appletFlag was set by startRevokeForSelf (true) or startRevokeForOther (false)
            // before startRevoke2; it decides only the flow type, and both branches open the card
            // reader.
            if (viewModel.appletFlag) {
                setScreenFlowType(MjpkiScreenFlowType.M01_02_A_REVOKE);
                navigateTo(MobileCertFragmentDirections.actionToMobileCertCardReader());
                Logger.logDebug(TAG, "MjpkiScreenFlowType: " + getScreenFlowType());
            } else {
                setScreenFlowType(MjpkiScreenFlowType.M01_02_B_REVOKE_FOR_OTHER);
                navigateTo(MobileCertFragmentDirections.actionToMobileCertCardReader());
                Logger.logDebug(TAG, "MjpkiScreenFlowType: " + getScreenFlowType());
            }
        } else if ("startChangePinPassword".equals(tag)) {
            setScreenFlowType(MjpkiScreenFlowType.M02_01_A_CHANGE_PIN_PASSWORD);
            navigateTo(MobileCertFragmentDirections.actionToSelectMobileCertFragment());
        } else if ("selectInitializePinPassword".equals(tag)) {
            setScreenFlowType(MjpkiScreenFlowType.M02_02_A_INITIALIZE_PIN_PASSWORD);
            navigateTo(MobileCertFragmentDirections.actionToSelectMobileCertFragment());
        } else if ("SettingForMobileCertFragmentViewModel.deleteAppletForAnotherCard".equals(tag)) {
            viewModel.installAppletForAnotherCard3();
        } else if ("SettingForMobileCertFragmentViewModel.checkAppletInstallPhase".equals(tag)) {
            // Install phase done: drop the progress dialog and start the issue application without
            // the confirmation flag.
            dismissProgressDialog();
            viewModel.startApplyIssue(false);
        }
    }

    @Override
    protected Boolean handleErrorButtonAction(DialogInterface dialog, int which, String tag, UsecaseErrorResponse usecaseErrorResponse, UiRequestCode uiRequestCode) {
        // The base class handles the button first; this class handles the tags only when the base
        // returns false.
        Boolean result = super.handleErrorButtonAction(dialog, which, tag, usecaseErrorResponse, uiRequestCode);
        if (!result) {
            if ("resultCodeAnotherDevice".equals(tag)) {
                // The certificate is in use on another device, so remote revocation is requested;
                // a later error from that request leads to password input.
                viewModel.requestRemoteRevocation();
            } else if (PasswordPinSetupViewModel.setSignatureTag.equals(tag) || "requestRemoteRevocation".equals(tag)) {
                NavDirections navDirections = MobileCertFragmentDirections.actionToInputCardSignatureCertPasswordWithoutSelectCert();
                navigateTo(navDirections);
            } else if ("SettingForMobileCertFragmentViewModel.checkAppletDeletePhase".equals(tag) || "SettingForMobileCertFragmentViewModel.deleteAppletForAnotherCard".equals(tag)) {
                // APPLET_DELETE_SUCCESS arrives as an error code yet means the delete worked, so
                // the content is shown; any other code restarts the app.
                if (ErrorCodeMessage.APPLET_DELETE_SUCCESS.equals(usecaseErrorResponse.getUsecaseErrorCode())) {
                    setScrollViewVisibility(View.VISIBLE);
                } else {
                    restartApp();
                }
            } else {
                // Unknown tags stay unhandled so the caller keeps its own behaviour; every handled
                // tag falls through and reports true.
                return result;
            }
            result = true;
        }
        return result;
    }

    private void setScrollViewVisibility(int visibility) {
        binding.scrollView.setVisibility(visibility);
        // Each switch to VISIBLE reloads all status fields, so showing the content always reflects
        // the current preferences.
        if (visibility == View.VISIBLE) {
            loadStatus();
        }
    }

    private void startRegisterBiometrics(Button button) {
        logEvent(button.getText());
        try {
            // Success comes back as the startUsageRegistrationProcess tag, which opens usage
            // registration; the biometrics flow type is set after the call.
            viewModel.startUsageRegistrationProcess();
            setScreenFlowType(MjpkiScreenFlowType.M03_01_A_REGISTER_BIOMETRICS);
            setScreenSubSequence(MjpkiScreenSubSequence.NONE);
        } catch (Exception e) {
            Logger.logError(TAG, "exception: ", e);
        }
    }

    private void stopBiometrics(Button button) {
        logEvent(button.getText());
        try {
            setScreenFlowType(MjpkiScreenFlowType.M03_02_A_STOP_BIOMETRICS);
            // Stopping biometrics needs no view-model step and goes straight to the settings
            // screen.
            navigateTo(MobileCertFragmentDirections.actionToMobileCertSettings());
        } catch (Exception e) {
            Logger.logError(TAG, "exception: ", e);
        }
    }

    private void showDialog(Button button) {
        logEvent(button.getText());
        // The dialog offers reissue, delete and retry, or close.
        showThreeButtonDialog();
    }

    private void startChangePinPassword(Button button) {
        logEvent(button.getText());
        try {
            // Success returns the startChangePinPassword tag, which sets the flow type and opens
            // certificate selection.
            viewModel.startChangePinPassword2();
        } catch (Exception e) {
            Logger.logError(TAG, "exception: ", e);
        }
    }

    private void selectInitializePinPassword(Button button) {
        logEvent(button.getText());
        try {
            viewModel.selectInitializePinPassword2();
        } catch (Exception e) {
            Logger.logError(TAG, "exception: ", e);
        }
    }

    private void startRevokeForSelf(Button button) {
        logEvent(button.getText());
        // Must be set before startRevoke2 because showSuccess reads it when the startRevoke tag
        // returns.
        viewModel.appletFlag = Boolean.TRUE;
        try {
            viewModel.startRevoke2();
        } catch (Exception e) {
            Logger.logError(TAG, "exception: ", e);
        }
    }

    private void startRevokeForOther(Button button) {
        logEvent(button.getText());
        // False selects the revoke-for-other flow type when showSuccess handles the startRevoke
        // tag.
        viewModel.appletFlag = Boolean.FALSE;
        try {
            viewModel.startRevoke2();
            setScreenFlowType(MjpkiScreenFlowType.M01_02_B_REVOKE_FOR_OTHER);
        } catch (Exception e) {
            Logger.logError(TAG, "exception: ", e);
        }
    }

    private void startCertStoring(Button button) {
        logEvent(button.getText());
        // The success tag TAG_START_CERTIFICATE_STORING navigates with whatever issueTargetType
        // the caller set.
        viewModel.startCertificateStoringProcess();
    }

    private void applyIssue(Button button) {
        logEvent(button.getText());
        // The only caller that passes true; the dialog buttons and the BOTH target pass false.
        viewModel.startApplyIssue(true);
    }

    private void navigateToConfirmCertInfo(Button button) {
        logEvent(button.getText());
        try {
            // Opens the certificate information screen directly, with no view-model step.
            setScreenFlowType(MjpkiScreenFlowType.M04_01_A_CONFIRM_CERT_INFO);
            navigateTo(MobileCertFragmentDirections.actionToMobileCertCompletion());
        } catch (Exception e) {
            Logger.logError(TAG, "exception: ", e);
        }
    }

    private void handleIssueTarget(Button button, IssueTargetType type) {
        logEvent(button.getText());
        // The two single-certificate targets are handed to navigationListener together with a
        // status string that may be null.
        switch (type) {
            case SIGNATURE_CERTIFICATE:
                navigationListener.onError(userStatus);
                break;
            case USER_CERTIFICATE:
                navigationListener.onRetry(signatureStatus);
                break;
            case BOTH:
                // Same as showDefaultScreen: issuing both certificates starts the application without the
                // confirmation flag.
                viewModel.startApplyIssue(false);
                break;
            default:
                break;
        }
    }

    public void showThreeButtonDialog() {
        ThreeButtonDialogFragment dialog = ThreeButtonDialogFragment.create();
        // Listener order is reissue, delete and retry, then close.
        dialog.setButtonListeners(
                view -> onDialogReissue(dialog, view),
                view -> onDialogDeleteRetry(dialog, view),
                view -> dismissDialogOnly(dialog, view)
        );
        dialog.showSameCardIssued(getParentFragmentManager());
    }

    private void onDialogReissue(ThreeButtonDialogFragment dialog, View view) {
        dialog.dismiss();
        // Success returns TAG_START_APPLY_REISSUE, which opens the issue start screen in the
        // reissue flow.
        viewModel.startApplyReissue();
    }

    private void onDialogDeleteRetry(ThreeButtonDialogFragment dialog, View view) {
        dialog.dismiss();
        // Same delete, reinstall and issue chain as onDialogDeleteConfirm.
        showProgressDialog();
        viewModel.deleteAppletForAnotherCard3();
    }

    private void checkAbuseClicked(Button button) {
        logEvent(button.getText());
        // Starts the temporary hold release chain handled in showSuccess.
        viewModel.checkAbuse();
    }

    @Override
    public void showNextScreen() {
        // Same dialog as showThreeButtonDialog, but its first button applies for a new issue
        // instead of a reissue.
        ThreeButtonDialogFragment dialog = ThreeButtonDialogFragment.create();
        dialog.setButtonListeners(
                view -> onDialogCancel(dialog, view),
                view -> onDialogDeleteConfirm(dialog, view),
                view -> dismissDialog(dialog, view)
        );
        dialog.showSameCardIssued(getParentFragmentManager());
    }

    @Override
    public void showDefaultScreen() {
        // Uses the same call as the BOTH target in handleIssueTarget.
        viewModel.startApplyIssue(false);
    }

    private void loadStatus() {
        PreferencesRepositoryImpl preferences = PreferencesRepositoryImpl.getInstance();
        hasSignatureCert = preferences.isSignatureCertificateIssued();
        hasUserCert = preferences.isUserCertificateIssued();
        // All status fields are reset first so a record removed since the last load leaves no
        // stale value behind.
        userStatus = null;
        signatureStatus = null;
        bothStatus = null;
        userReceptionType = null;
        signatureReceptionType = null;
        // Records with the same target overwrite each other, so the last matching record wins; for
        // example BOTH "2" followed by SIGNATURE "3" leaves bothStatus "2" and signatureStatus
        // null.
        for (CertIssueTargetStatus item : preferences.getAuthTokens().getRecords()) {
            // Only statuses "1" and "2" are taken into account
            if (!TextUtils.equals("1", item.getCertIssuedReceptionStatus()) && !TextUtils.equals("2", item.getCertIssuedReceptionStatus())) {
                continue;
            }
            if (item.getIssueTargetType() == IssueTargetType.BOTH) {
                bothStatus = item.getCertIssuedReceptionStatus();
            } else if (item.getIssueTargetType() == IssueTargetType.SIGNATURE_CERTIFICATE) {
                signatureStatus = item.getCertIssuedReceptionStatus();
                signatureReceptionType = item.getReceptionType();
            } else if (item.getIssueTargetType() == IssueTargetType.USER_CERTIFICATE) {
                userStatus = item.getCertIssuedReceptionStatus();
                userReceptionType = item.getReceptionType();
            }
        }
        // Biometrics count as available unless preferences mark them stopped.
        biometricsRegistered = preferences.isBiometricsRegistered();
        biometricsAvailable = !preferences.isBiometricsStopped();
        expiryDateText = preferences.getEncryptedValue();
        expiryDate = CacheRepositoryImpl.getInstance().getExpiryDate();
        // Each update reads only the fields set above; loadStatus runs only after onViewCreated
        // has created viewModel, which updateCardUiState needs.
        updateExtraLayout();
        updateUserCertLayout();
        updateSignatureCertLayout();
        updateSignatureDetailButton();
        updateBottomVisibility();
        updateInfoVisibility();
        updateSerialLayoutVisibility();
        updateCardUiState();
        updateInfoLayouts();
        showExpiryLayout();

    }

    private void updateExtraLayout() {
        // The extra layout appears only when neither certificate is issued and no record has
        // status "1" or "2".
        boolean isNotLOrE = !hasSignatureCert && !hasUserCert && !hasCertStatus();
        binding.extraLayout.setVisibility(isNotLOrE ? View.VISIBLE : View.GONE);
    }

    private void updateUserCertLayout() {
        boolean shouldShow = false;
        // The status text is filled in whenever anything is issued or pending; the button rules
        // below may still show the layout in other cases.
        if (hasUserCert || hasSignatureCert || hasCertStatus()) {
            updateUserCertStatus();
            shouldShow = true;
        }
        // Usage-start button case: the signature certificate is issued alone with no pending
        // record, or nothing is issued and only a pending signature record exists; the tag matches
        // the one onUserCertButtonClicked compares.
        if ((hasSignatureCert && !hasUserCert && !hasCertStatus()) || (!hasSignatureCert && !hasUserCert && (TextUtils.equals(signatureStatus, "1") || TextUtils.equals(signatureStatus, "2")) && userStatus == null)) {
            binding.userCertificateStatus.setButtonTag("TAG_USAGE_START_BUTTON");
            binding.userCertificateStatus.findViewById(R.id.action_button).setVisibility(View.VISIBLE);
            shouldShow = true;
        } else if ((hasUserCert || ReceptionType.ISSUE != userReceptionType || !TextUtils.equals(userStatus, "2")) && (ReceptionType.REISSUE != userReceptionType || !TextUtils.equals(userStatus, "2"))) {
            binding.userCertificateStatus.findViewById(R.id.action_button).setVisibility(View.GONE);
        } else {
            binding.userCertificateStatus.setButtonTag("TAG_REGISTER_BUTTON");
            binding.userCertificateStatus.findViewById(R.id.action_button).setVisibility(View.VISIBLE);
            shouldShow = true;
        }
        binding.userCertificateStatus.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
    }

    private void updateSignatureCertLayout() {
        boolean shouldShow = false;
        if (hasSignatureCert || hasUserCert || hasCertStatus()) {
            updateSignatureCertStatus();
            shouldShow = true;
        }
        // Mirror of the user rule: usage-start when only the user certificate is issued, or
        // nothing is issued and only a pending user record exists.
        if ((!hasSignatureCert && hasUserCert && !hasCertStatus()) || (!hasSignatureCert && !hasUserCert && signatureStatus == null && (TextUtils.equals(userStatus, "1") || TextUtils.equals(userStatus, "2")))) {
            binding.signatureCertificateStatus.setButtonTag("TAG_USAGE_START_BUTTON");
            binding.signatureCertificateStatus.findViewById(R.id.sign_cert_action_button).setVisibility(View.VISIBLE);
            shouldShow = true;
        } else if ((hasSignatureCert || ReceptionType.ISSUE != signatureReceptionType || !TextUtils.equals(signatureStatus, "2")) && (ReceptionType.REISSUE != signatureReceptionType || !TextUtils.equals(signatureStatus, "2"))) {
            binding.signatureCertificateStatus.findViewById(R.id.sign_cert_action_button).setVisibility(View.GONE);
        } else {
            binding.signatureCertificateStatus.setButtonTag("TAG_REGISTER_BUTTON");
            binding.signatureCertificateStatus.findViewById(R.id.sign_cert_action_button).setVisibility(View.VISIBLE);
            shouldShow = true;
        }
        binding.signatureCertificateStatus.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
    }

    private void updateSignatureDetailButton() {
        // Shown only for a BOTH record in status "2"; pressing it stores certificates with target
        // BOTH.
        boolean visible = TextUtils.equals(bothStatus, "2");
        binding.signatureDetailButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void updateBottomVisibility() {
        // Same condition as the extra layout: nothing issued and nothing pending.
        boolean visible = (hasSignatureCert || hasUserCert || hasCertStatus()) == false;
        binding.confirmButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        binding.bottomInfoText.setVisibility(visible ? View.VISIBLE : View.GONE);
        binding.bottomInfoLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void updateInfoVisibility() {
        // These action views need an issued certificate; a pending record alone does not show
        // them.
        boolean showInfo = hasSignatureCert || hasUserCert;
        binding.bottomButton.setVisibility(showInfo ? View.VISIBLE : View.GONE);
        binding.userDivider.setVisibility(showInfo ? View.VISIBLE : View.GONE);
        binding.actionLayout.setVisibility(showInfo ? View.VISIBLE : View.GONE);
    }

    private void updateSerialLayoutVisibility() {
        boolean visible = hasSignatureCert || hasUserCert;
        binding.serialLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void updateCardUiState() {
        // The biometrics section depends only on the user certificate being issued.
        boolean showFlagSection = hasUserCert;
        if (showFlagSection) {
            // Both available and registered means the button offers to stop biometrics; otherwise
            // it offers to register them, with matching text, description and handler.
            boolean hasRegisteredAndPrivate = biometricsAvailable && biometricsRegistered;
            if (hasRegisteredAndPrivate) {
                binding.signatureButton.setText(R.string.mobile_cert_settings_biometrics_stop_text);
                binding.signatureButton.setContentDescription(getText(R.string.mobile_cert_settings_biometrics_stop_accessibility_text));
                new SafeClickListener().setClickListener(binding.signatureButton, this::onStopBiometricsClicked);
            } else {
                binding.signatureButton.setText(R.string.mobile_cert_settings_biometrics_register_text);
                binding.signatureButton.setContentDescription(getText(R.string.mobile_cert_settings_biometrics_register_accessibility_text));
                new SafeClickListener().setClickListener(binding.signatureButton, this::onRegisterBiometricsClicked);
            }
        }
        // Runs even when the section is hidden, so the enabled state always follows the current
        // restriction.
        updateButtonsEnabled();
        binding.biometricsLayout.setVisibility(showFlagSection ? View.VISIBLE : View.GONE);
    }

    private void updateInfoLayouts() {
        // The two conditions are exact opposites, so exactly one of these layouts is visible after
        // this runs.
        if (hasSignatureCert || hasUserCert) {
            binding.statusInfoLayout.setVisibility(View.VISIBLE);
            binding.signatureLayout.setVisibility(View.GONE);
        }
        if (!hasSignatureCert && !hasUserCert) {
            binding.statusInfoLayout.setVisibility(View.GONE);
            binding.signatureLayout.setVisibility(View.VISIBLE);
        }
    }

    private boolean hasCertStatus() {
        // True when any of the three statuses is non-null, which after loadStatus means some
        // record had status "1" or "2".
        return (bothStatus == null && signatureStatus == null && userStatus == null) == false;
    }

    private void updateUserCertStatus() {
        if (hasUserCert || userStatus != null || bothStatus != null) {
            // Priority order: applying ("1") wins over unregistered ("2"), and both win over the
            // expiry check; a BOTH record counts for the user certificate too.
            if (TextUtils.equals(userStatus, "1") || TextUtils.equals(bothStatus, "1")) {
                binding.userCertificateStatus.setStatusText(R.string.certificate_status_applying);
                binding.userCertificateStatus.setCertIconEnabled(false);
                return;
            }
            if (TextUtils.equals(userStatus, "2") || TextUtils.equals(bothStatus, "2")) {
                binding.userCertificateStatus.setStatusText(R.string.certificate_status_unregistered);
                binding.userCertificateStatus.setCertIconEnabled(false);
                return;
            }
            if (!hasUserCert) {
                return;
            }
            // Both the expiry text and the cached comparison date are needed; if either is missing
            // the status text is cleared.
            if (expiryDateText != null && expiryDate != null) {
                try {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.JAPAN);
                    simpleDateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
                    // The text for day D parses to midnight of D in Tokyo time; adding one day
                    // gives midnight of D+1, so the certificate reads as expired only once the
                    // cached date is later than that, and all of day D still counts as valid.
                    Date expiryDate = simpleDateFormat.parse(expiryDateText);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(expiryDate);
                    calendar.add(Calendar.DATE, 1);
                    if (calendar.getTime().before(this.expiryDate)) {
                        binding.userCertificateStatus.setStatusText(R.string.certificate_status_expired);
                        binding.userCertificateStatus.setCertIconEnabled(false);
                        return;
                    }
                    // Parsed and formatted in the same default time zone, so the shown day equals
                    // the day in the text.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.JAPAN);
                    SimpleDateFormat formatter = new SimpleDateFormat(getDatePattern(), Locale.JAPAN);
                    String formattedDate = formatter.format(dateFormat.parse(expiryDateText));
                    // The prefix string is a format with one slot for the localized date.
                    String statusText = String.format(getString(R.string.certificate_status_prefix_text), formattedDate);
                    binding.userCertificateStatus.setStatusText(statusText);
                    binding.userCertificateStatus.setCertIconEnabled(true);
                    return;
                } catch (ParseException e) {
                    Logger.logDebug(TAG, "ParseException: " + e);
                }
            }
            binding.userCertificateStatus.setStatusText("");
        } else {
            // Nothing issued and no record: shows the not-registered text with the icon off.
            binding.userCertificateStatus.setStatusText(R.string.certificate_status_unregistered_text);
        }
        binding.userCertificateStatus.setCertIconEnabled(false);
    }

    private String getDatePattern() {
        ApplicationState state = ((ApplicationState) getActivity().getApplication());
        // English uses month/day/year; every other language gets the Japanese year-month-day
        // pattern.
        boolean isEnglish = Locale.ENGLISH.getLanguage().equals(state.getLanguage());
        return isEnglish ? "MM/dd/yyyy" : "yyyy年MM月dd日";
    }

    private void updateSignatureCertStatus() {
        // Same priority as the user certificate: no data, then applying, then unregistered, then
        // the expiry check.
        if (!hasSignatureCert && signatureStatus == null && bothStatus == null) {
            binding.signatureCertificateStatus.setStatusText(R.string.certificate_status_unregistered_text);
        } else {
            // The applying case leaves the method after the if-chain, so the icon is turned off by
            // the last line.
            if (TextUtils.equals(signatureStatus, "1") || TextUtils.equals(bothStatus, "1")) {
                binding.signatureCertificateStatus.setStatusText(R.string.certificate_status_applying);
            } else {
                if (TextUtils.equals(signatureStatus, "2") || TextUtils.equals(bothStatus, "2")) {
                    binding.signatureCertificateStatus.setStatusText(R.string.certificate_status_unregistered);
                    binding.signatureCertificateStatus.setCertIconEnabled(false);
                    return;
                }
                if (!hasSignatureCert) {
                    return;
                }
                if (expiryDateText == null || expiryDate == null) {
                    binding.signatureCertificateStatus.setStatusText("");
                    binding.signatureCertificateStatus.setCertIconEnabled(false);
                    return;
                }
                // Same expiry rule as the user certificate: the day in the text still counts as
                // valid, and expiry starts at midnight after it.
                try {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.JAPAN);
                    simpleDateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
                    Date expiryDate = simpleDateFormat.parse(expiryDateText);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(expiryDate);
                    calendar.add(Calendar.DATE, 1);
                    if (calendar.getTime().before(this.expiryDate)) {
                        binding.signatureCertificateStatus.setStatusText(R.string.certificate_status_expired);
                        binding.signatureCertificateStatus.setCertIconEnabled(false);
                        return;
                    }
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.JAPAN);
                    SimpleDateFormat formatter = new SimpleDateFormat(getDatePattern(), Locale.JAPAN);
                    String formattedDate = formatter.format(dateFormat.parse(expiryDateText));
                    String statusText = String.format(getString(R.string.certificate_status_prefix_text), formattedDate);
                    binding.signatureCertificateStatus.setStatusText(statusText);
                    binding.signatureCertificateStatus.setCertIconEnabled(true);
                } catch (ParseException e) {
                    Logger.logDebug(TAG, "ParseException: " + e);
                    binding.signatureCertificateStatus.setStatusText("");
                    binding.signatureCertificateStatus.setCertIconEnabled(false);
                }
                return;
            }
        }
        binding.signatureCertificateStatus.setCertIconEnabled(false);
    }

    private void showExpiryLayout() {
        // The expiry layout is shown every time the status is loaded, whatever the certificate
        // state.
        binding.expiryLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching; the caller attaches the returned root view.
        binding = (CertificateStatusLayoutBinding) DataBindingUtil.inflate(inflater, R.layout.jpki_fragment_setting_for_mobile_cert, container, false);
        // Handler names do not follow the view names here, for example retryButton selects a
        // password and nextButton opens help, so check this mapping before changing any view.
        new SafeClickListener().setClickListener(binding.bottomCancelButton, this::onBottomCancelClicked);
        // The lambda captures the found Button so the handler can read its tag and text at click
        // time.
        Button userCertButton = binding.userCertificateStatus.findViewById(R.id.action_button);
        new SafeClickListener().setClickListener(userCertButton, v -> onUserCertButtonClicked(userCertButton, v));
        Button signatureButton = binding.signatureCertificateStatus.findViewById(R.id.sign_cert_action_button);
        new SafeClickListener().setClickListener(signatureButton, v -> onSignatureButtonClicked(signatureButton, v));
        new SafeClickListener().setClickListener(binding.signatureDetailButton, this::onSignatureDetailClicked);
        new SafeClickListener().setClickListener(binding.confirmButton, this::onConfirmClicked);
        new SafeClickListener().setClickListener(binding.closeButton, this::onCloseClicked);
        new SafeClickListener().setClickListener(binding.bottomButton, this::onBottomButtonClicked);
        new SafeClickListener().setClickListener(binding.footerButton, this::onFooterButtonClicked);
        new SafeClickListener().setClickListener(binding.userButton, this::onUserButtonClicked);
        new SafeClickListener().setClickListener(binding.backButton, this::onBackButtonClicked);
        new SafeClickListener().setClickListener(binding.cancelButton, this::onCancelClicked);
        new SafeClickListener().setClickListener(binding.userDetailButton, this::onRevokeForOtherClicked);
        new SafeClickListener().setClickListener(binding.userValueLayout, this::onOpenAppSettingsUserClicked);
        new SafeClickListener().setClickListener(binding.retryButton, this::onSelectPasswordClicked);
        new SafeClickListener().setClickListener(binding.signatureValueLayout, this::onSignatureValueClicked);
        new SafeClickListener().setClickListener(binding.nextButton, this::onHelpClicked);
        new SafeClickListener().setClickListener(binding.footerCancelButton, this::onVersionClicked);
        new SafeClickListener().setClickListener(binding.helpButton, this::onLicenceClicked);
        setupTopInformationClick();
        // Must be created before any status button can call handleIssueTarget, which calls it
        // without a null check.
        navigationListener = ActionRouter.create(this, PreferencesRepositoryImpl.getInstance());
        return binding.getRoot();
    }

    private void onLicenceClicked(View view) {
        onLicenceButtonClicked(binding.helpButton);
    }

    private void onVersionClicked(View view) {
        onVersionButtonClicked(binding.footerCancelButton);
    }

    private void onHelpClicked(View view) {
        onHelpButtonClicked(binding.nextButton);
    }

    private void onSignatureValueClicked(View view) {
        // Opens the app settings with the label currently shown in signatureValue.
        openAppSettings(binding.signatureValue.getText());
    }

    private void onOpenAppSettingsUserClicked(View view) {
        openAppSettings(binding.userValue.getText());
    }

    private void onSelectPasswordClicked(View view) {
        onSelectPasswordButtonClicked(binding.retryButton);
    }

    private void onRevokeForOtherClicked(View view) {
        startRevokeForOther(binding.userDetailButton);
    }

    private void onCancelClicked(View view) {
        selectInitializePinPassword(binding.cancelButton);
    }

    private void onBackButtonClicked(View view) {
        startChangePinPassword(binding.backButton);
    }

    private void onUserButtonClicked(View view) {
        startRevokeForSelf(binding.userButton);
    }

    private void onFooterButtonClicked(View view) {
        checkAbuseClicked(binding.footerButton);
    }

    private void onBottomButtonClicked(View view) {
        showDialog(binding.bottomButton);
    }

    private void onCloseClicked(View view) {
        navigateToConfirmCertInfo(binding.closeButton);
    }

    private void onConfirmClicked(View view) {
        applyIssue(binding.confirmButton);
    }

    private void onSignatureDetailClicked(View view) {
        // The detail button always stores for both certificates, overriding any earlier choice.
        issueTargetType = IssueTargetType.BOTH;
        startCertStoring(binding.signatureDetailButton);
    }

    private void onSignatureButtonClicked(Button button, View view) {
        // The tag was chosen in updateSignatureCertLayout: usage-start goes through
        // handleIssueTarget, any other tag stores the signature certificate.
        String tag = (String) button.getTag();
        if (TextUtils.equals(tag, "TAG_USAGE_START_BUTTON")) {
            handleIssueTarget(button, IssueTargetType.SIGNATURE_CERTIFICATE);
        } else {
            issueTargetType = IssueTargetType.SIGNATURE_CERTIFICATE;
            startCertStoring(button);
        }
    }

    private void onBottomCancelClicked(View view) {
        // Uses the BOTH target, which applies for issue without the confirmation flag.
        handleIssueTarget(binding.bottomCancelButton, IssueTargetType.BOTH);
    }

    private void onUserCertButtonClicked(Button button, View view) {
        // Same dispatch as the signature button, but for the user certificate target.
        String tag = (String) button.getTag();
        if (TextUtils.equals(tag, "TAG_USAGE_START_BUTTON")) {
            handleIssueTarget(button, IssueTargetType.USER_CERTIFICATE);
        } else {
            issueTargetType = IssueTargetType.USER_CERTIFICATE;
            startCertStoring(button);
        }
    }

    private void openInformationUrl(InformationListItem information) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        String language = InformationRepository.getLanguage(context);
        // The English URL is used only when the repository reports English; every other language
        // uses the default URL.
        String url = Locale.ENGLISH.getLanguage().equals(language) ? information.getUrlEn() : information.getUrl();
        ChromeLauncher.openChrome(url, getActivity(), R.string.app_drawer_settings_fragment_entry, R.string.progress_dialog_message, true);
    }

    private void onTopInfoClicked(TextView textView, View view) {
        InformationListItem item = informationItem;
        // No item loaded yet, so the tap does nothing.
        if (item == null) {
            return;
        }
        openInformationUrl(item);
        // Logs the title text after opening the page.
        logEventText(textView.getText().toString());
    }

    private void setupTopInformationClick() {
        TextView textView = binding.informationLayout.titleTv;
        // Only the title TextView opens the information URL.
        textView.setOnClickListener(v -> onTopInfoClicked(textView, v));
    }

}
