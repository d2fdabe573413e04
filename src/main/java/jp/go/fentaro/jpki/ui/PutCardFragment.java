/*
 * Drives an NFC card operation in two phases: it waits for a card, starts a card step chosen by
 * the screen flow type, then waits for the card to be removed before running the follow-up step or
 * navigating. setCardReader enables reader mode, and the first detected IsoDep is stored and
 * passed to onCardReadCompleted, which calls the matching view model method. When showSuccess
 * arrives with status READ_COMPLETE, ObserveSuccessTask switches the screen to the card image and
 * polls the connection until the card is gone. After removal, handleSuccessAfterDisconnect routes
 * on the success tag, either to an AfterDisconnect view model call or to navigation.
 * mCardReadStatus, isoDep and the watcher handler are the state shared between these steps, while
 * showFailure, handleErrorButtonAction and the two dialog callbacks handle the error paths.
 */
package jp.go.fentaro.jpki.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.nfc.tech.IsoDep;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;

import app.binding.CardScrollBinding;
import app.util.ChromeLauncher;
import app.common.Logger;
import app.common.PreferencesStore;
import app.issuance.usecase.CertificateIssueUsecase;
import app.nav.PutCardFragmentArgs;
import app.util.ResourceUriUtils;
import app.viewmodel.CardIssueViewModel;
import app.viewmodel.PasswordPinSetupViewModel;

import nfc.IsoDepCardAccessor;
import app.security.DeviceSecurityUtil;

import nfc.reader.ReadCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import jp.go.fentaro.jpki.constants.CardReadStatus;
import jp.go.fentaro.jpki.constants.ErrorCodeMessage;
import jp.go.fentaro.jpki.constants.IssueTargetType;
import jp.go.fentaro.jpki.constants.MjpkiScreenFlowType;
import jp.go.fentaro.jpki.constants.MpaDigitalCertType;
import jp.go.fentaro.jpki.constants.TerminalStatus;
import jp.go.fentaro.jpki.constants.UiRequestCode;
import jp.go.fentaro.jpki.data.repository.impl.CacheRepositoryImpl;
import jp.go.fentaro.jpki.data.repository.impl.JpkiAppletRepositoryImpl;
import jp.go.fentaro.jpki.data.repository.impl.PreferencesRepositoryImpl;
import jp.go.fentaro.jpki.data.repository.impl.SpTsmRepositoryImpl;
import jp.go.fentaro.jpki.model.ExternalInterfaceResponse;
import jp.go.fentaro.jpki.model.SignatureBusinessResponse;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;
import jp.go.fentaro.jpki.ui.base.CooperationFragment;
import jp.go.fentaro.jpki.ui.base.EventObserver;
import jp.go.fentaro.jpki.ui.base.SafeClickListener;
import jp.go.fentaro.mpa.R;
import jp.go.fentaro.mpa.domain.usecase.ApplicationState;

/**
 * A simple {@link Fragment} subclass.
 */
public class PutCardFragment extends CooperationFragment {

    /**
     * Log tag passed to every Logger call in this class.
     */
    private static final String TAG10 = PutCardFragment.class.getSimpleName();
    /**
     * Assigned in onCreateView and read by every later view step, including the display task that
     * runs after the card is read.
     */
    private CardScrollBinding binding;
    /**
     * Fragment-scoped CardIssueViewModel, set in onViewCreated from the value placed into the
     * binding, and the target of every card and network call made here.
     */
    private CardIssueViewModel viewModel;
    /**
     * The card handed to onCardDetected on first detection; it is passed to each card call and is
     * what isCardConnected polls to notice removal.
     */
    private IsoDep isoDep;
    /**
     * Taken from the navigation argument read by getPassword and passed unchanged into each card
     * call.
     */
    private String sessionId;
    /**
     * Target type from the navigation arguments; it selects password or PIN initialisation and is
     * passed into the issue, reissue and revoke calls.
     */
    private IssueTargetType mTargetType;
    /**
     * Read-cycle state: BEFORE_READING until a card is accepted, READ_COMPLETE while the card is
     * still held, and DISCONNECT_DETECTION after removal; onCardDetected and showSuccess both
     * branch on it.
     */
    private CardReadStatus mCardReadStatus = CardReadStatus.BEFORE_READING;
    /**
     * Handler and task of the card-removal watcher, created in ObserveSuccessTask.run and cleared
     * in onDestroyView; a null handler stops the watcher from rescheduling itself.
     */
    private Handler mHandler = null;
    private Runnable mRunnable = null;
    /**
     * The binding's icon image, set before setCardReader runs because both setCardReader and the
     * display task load animations into it.
     */
    private ImageView mImageView;

    /**
     * Passes the screen-name string resource up to CooperationFragment.
     */
    public PutCardFragment() {
        super(R.string.screen_put_card);
    }

    /**
     * Reports whether the stored card is still connected; a SecurityException counts as not
     * connected, so the watcher then treats the card as removed and moves on.
     */
    private boolean isCardConnected() {
        boolean result = false;

        try {
            result = DeviceSecurityUtil.isConnected(isoDep);
        } catch (SecurityException e) {
            result = false;
        }

        return result;
    }

    /**
     * Logs the link text as an event, then opens the card-reading help URL through ChromeLauncher,
     * passing the dialog title and message resources used when the URL is invalid.
     */
    private void onNextClicked(View view) {
        logEvent(binding.linkText.getText());
        ChromeLauncher.openChromeWithFallback(getString(R.string.url_help_read_card), requireActivity(), R.string.dialog_title_invalid_url, R.string.dialog_message_invalid_url, true, true);
    }

    /**
     * Observer of viewModel.result: it always dismisses the progress dialog first, then picks a
     * destination by flow type. QR login restarts the app, the other QR flows return to the top
     * screen, basic-four-info flows show that info, and M12_02 hands the response URL to
     * onBrowserCooperationResult. The four app and browser cooperation flows choose a certificate
     * type and fall to showCertificateScreen. Any other flow only dismisses the dialog.
     */
    private void handleResponse(ExternalInterfaceResponse externalInterfaceResponse) {
        dismissProgressDialog();
        MpaDigitalCertType mpaDigitalCertType;
        switch (getScreenFlowType()) {
            case M12_01_QR_LOGIN:
                restartApp();
                return;
            case M12_01_QR_COMMUNICATION_GATHERS_QR_LOGIN:
            case M12_01_QR_SIGNATURE:
                showQrScreen();
                return;
            case M05_02_BROWSER_COOPERATION_SIGNATURE:
                // The browser signature flow logs its interface id and then takes the same
                // signature certificate type as the app signature flow.
                Logger.logDebug(TAG10, "show browser cooperation web app: interfaceId = MPA-II-A04");
                // falls through
            case M05_01_B_APP_COOPERATION_SIGNATURE:
                mpaDigitalCertType = MpaDigitalCertType.DIGITAL_CERT_TYPE_MY_NUMBER_CARD_SIGNATURE;
                break;
            case M05_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN:
                // The browser login flow logs its interface id and then shares the user
                // certificate type with the app login flow.
                Logger.logDebug(TAG10, "show browser cooperation web app: interfaceId = MPA-II-A07");
                // falls through
            case M05_01_A_APP_COOPERATION_SMART_PHONE_LOGIN:
                mpaDigitalCertType = MpaDigitalCertType.DIGITAL_CERT_TYPE_MY_NUMBER_CARD_USER_CERT;
                break;
            case M08_01_APP_COOPERATION_GET_BASIC_FOUR_INFO:
            case M08_01_BROWSER_COOPERATION_GET_BASIC_FOUR_INFO:
                showBasicFourInfo();
                return;
            case M12_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN:
                Logger.logDebug(TAG10, "show browser cooperation web app: interfaceId = MPA-II-A02");
                onBrowserCooperationResult(externalInterfaceResponse.getUrl());
                return;
            default:
                return;
        }
        // Reached only through the two break statements above, so mpaDigitalCertType is always
        // assigned here.
        showCertificateScreen(mpaDigitalCertType);
    }

    /**
     * Starts the first, card-side step of the current flow with the stored isoDep and sessionId.
     * It runs once per reader cycle, because onCardDetected calls it only on the move out of
     * BEFORE_READING. The step's success comes back through showSuccess while the status is
     * READ_COMPLETE, which starts the removal watcher.
     */
    private void onCardReadCompleted() {
        Logger.logDebug(TAG10, "onCardReadCompleted");

        switch (getScreenFlowType()) {
            case M01_01_A_APPLICATION_ISSUE:
                viewModel.startApplyIssue(isoDep, sessionId, mTargetType);
                break;
            case M01_01_B_REGISTER_ISSUE:
                viewModel.retryApplyStoringCertificate(isoDep, sessionId);
                break;
            case M01_02_A_REVOKE:
                viewModel.revokeCard(isoDep, sessionId, mTargetType);
                break;
            case M01_02_B_REVOKE_FOR_OTHER:
                viewModel.applyRevokeRemote(isoDep, sessionId, mTargetType);
                break;
            case M01_03_A_APPLICATION_REISSUE:
                viewModel.startReIssue(isoDep, sessionId, mTargetType);
                break;
            case M01_04_A_TEMPORARY_HOLD_RELEASE:
                // The cache's verified flag decides between the plain hold-release call and the
                // reissue call, which both take the same card and session.
                if (!CacheRepositoryImpl.getInstance().isVerified()) {
                    viewModel.temporaryHoldRelease(isoDep, sessionId);
                } else {
                    viewModel.startReIssue(isoDep, sessionId, mTargetType);
                }
                break;
            // The PIN or password change flow starts no card step here, so the screen waits with
            // no view model call.
            case M02_01_A_CHANGE_PIN_PASSWORD:
                // no-op
                break;
            case M02_02_A_INITIALIZE_PIN_PASSWORD:
                // Only the signature certificate target initialises the password; every other
                // target type initialises the PIN.
                if (mTargetType == IssueTargetType.SIGNATURE_CERTIFICATE) {
                    viewModel.initializePasswordCard(isoDep, sessionId, mTargetType);
                } else {
                    viewModel.initializePinCard(isoDep, sessionId, mTargetType);
                }
                break;
            case M05_01_B_APP_COOPERATION_SIGNATURE:
            case M05_02_BROWSER_COOPERATION_SIGNATURE:
            case M12_01_QR_SIGNATURE:
                // All three signature flows sign the hash values already held by the view model
                // with the card's signature certificate.
                viewModel.getCertAndSignatureForCardSignatureCert(
                        isoDep, sessionId, viewModel.getHashValues());
                break;
            case M05_01_A_APP_COOPERATION_SMART_PHONE_LOGIN:
            case M05_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN:
            case M12_01_QR_LOGIN:
            case M12_01_QR_COMMUNICATION_GATHERS_QR_LOGIN:
            case M12_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN:
                // The login flows use the user certificate, and the flow type is passed on so the
                // view model can tell them apart.
                viewModel.getCertAndSignatureForCardUserCert(
                        getScreenFlowType(), isoDep, sessionId, viewModel.getHashValues());
                break;
            case M08_01_APP_COOPERATION_GET_BASIC_FOUR_INFO:
            case M08_01_BROWSER_COOPERATION_GET_BASIC_FOUR_INFO:
                viewModel.getPersonalFourInformation(getScreenFlowType(), isoDep, sessionId);
                break;
            default:
                Logger.logInfo(TAG10, "not expect flow for card reader");
                break;
        }
    }

    /**
     * Second-phase router keyed by the success tag. First-phase tags such as revokeCard or
     * initializePinCard call their AfterDisconnect counterpart, whose own success comes back with
     * status DISCONNECT_DETECTION and lands here again to navigate. Tags that match no branch only
     * dismiss the progress dialog. Because the chain reenters through showSuccess, each
     * AfterDisconnect tag must keep a branch here or the flow stops on the progress dialog.
     */
    private void handleSuccessAfterDisconnect(String tag) {
        Logger.logDebug(TAG10, "successObservedAfterDisconnectCard");

        if (CardIssueViewModel.RETRY_APPLY_STORING_CERT_ACTION.equals(tag)) {
            viewModel.retryApplyStoringCertificateAfterDisconnectCard();
        } else if (CertificateIssueUsecase.COMPLETED_ID.equals(tag)) {
            navigateTo(PutCardFragmentDirections.actionBackToMenu());
        } else if (CardIssueViewModel.APPLY_ISSUE_ACTION.equals(tag) || CardIssueViewModel.APPLY_REISSUE_ACTION.equals(tag)) {
            // Before an issue or reissue continues, the date from getChallengeDate plus 90
            // days is compared with the cached expiration date. If the shifted date falls after
            // the expiration, a dialog with the formatted expiration date is shown and the
            // positive button continues the flow. For example, a stored date 100 days before
            // expiry gives no dialog, while one 60 days before does. If either string fails to
            // parse as yyyyMMdd, the flow continues as though no dialog were needed.
            String endDate = CacheRepositoryImpl.getInstance().getExpirationDate();
            // The start of the comparison is the challenge date kept by the SpTsm repository,
            // while the end is the expiration date from the cache.
            String startDate = SpTsmRepositoryImpl.getInstance().getChallengeDate();
            try {
                // Locale.JAPAN only fixes the parser's locale; the numeric yyyyMMdd pattern reads
                // the same in any locale.
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.JAPAN);
                Date startDateDate = format.parse(startDate);
                Date endDateDate = format.parse(endDate);

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(startDateDate);
                // Calendar.add rolls over month and year ends, so a start date in late December
                // plus 90 days lands in the next year's March.
                calendar.add(Calendar.DATE, 90);

                Date selectMatchingDate = calendar.getTime();
                // The after check is strict: when the start plus 90 days equals the expiration
                // date exactly, no dialog is shown and the flow continues at once.
                if (selectMatchingDate.after(endDateDate)) {
                    Logger.logDebug(TAG10, "Within 3 months from the expiration date of the validity period");
                    ArrayList<String> dateList = new ArrayList<>();
                    SimpleDateFormat format2 = new SimpleDateFormat(getDatePattern(), Locale.JAPAN);
                    dateList.add(format2.format(endDateDate));
                    // The title resource mjpki_reissue_must_enforce is what onDialogShown and
                    // onDialogDismissed key on. Dismissing it restarts issue for M01_01_A, or
                    // reissue for M01_03_A and M01_04_A, through the same AfterDisconnect calls
                    // used below.
                    showCommonDialog(R.string.mjpki_reissue_must_enforce, R.string.expiration_date, R.string.submit, R.string.back, dateList);
                } else {
                    // The enclosing branch admits only the issue and reissue tags, so one of these
                    // two calls always runs.
                    if (CardIssueViewModel.APPLY_ISSUE_ACTION.equals(tag)) {
                        viewModel.startApplyIssueAfterDisconnectCard(this.mTargetType);
                    } else if (CardIssueViewModel.APPLY_REISSUE_ACTION.equals(tag)) {
                        viewModel.startApplyReIssueAfterDisconnectCard(this.mTargetType);
                    }
                }
            } catch (ParseException e) {
                Logger.logDebug(TAG10, "ParseException: " + e);
                if (CardIssueViewModel.APPLY_ISSUE_ACTION.equals(tag)) {
                    viewModel.startApplyIssueAfterDisconnectCard(this.mTargetType);
                } else if (CardIssueViewModel.APPLY_REISSUE_ACTION.equals(tag)) {
                    viewModel.startApplyReIssueAfterDisconnectCard(this.mTargetType);
                }
            }
        } else if (CardIssueViewModel.APPLY_ISSUE_AFTER_DISCONNECT_ACTION.equals(tag) || CardIssueViewModel.APPLY_REISSUE_AFTER_DISCONNECT_ACTION.equals(tag) || CardIssueViewModel.RETRY_APPLY_STORING_CERT_AFTER_DISCONNECT_ACTION.equals(tag)) {
            // The activity-scoped PasswordPinSetupViewModel starts setting the signature key now,
            // so the PIN/password setup on the next screens, which share that scope, can wait for it.
            new ViewModelProvider(requireActivity()).get(PasswordPinSetupViewModel.class).startSetSignatureCert(getScreenFlowType());
            // For flows other than temporary hold release, the cached subject name and expiration date are
            // saved to preferences before moving to the finish screen. The hold-release flow goes
            // to the result screen without saving them.
            if (!MjpkiScreenFlowType.M01_04_A_TEMPORARY_HOLD_RELEASE.equals(getScreenFlowType())) {
                // The cached subject name goes to the secure value and the cached expiration date
                // to the protected value before the finish screen opens.
                PreferencesRepositoryImpl.getInstance().setSecureValue(CacheRepositoryImpl.getInstance().getSubjectName());
                PreferencesRepositoryImpl.getInstance().setProtectedValue(CacheRepositoryImpl.getInstance().getExpirationDate());
                navigateTo(PutCardFragmentDirections.actionToFinishReadCard());
            } else {
                navigateTo(PutCardFragmentDirections.actionToResult());
            }
        } else if (CertificateIssueUsecase.PASSWORD_NOT_SET_ID.equals(tag)) {
            // Password not set sends the finish screen the signature target, and PIN not set sends
            // it the user target.
            navigateTo(PutCardFragmentDirections.actionToFinishReadCard().setTargetType(IssueTargetType.SIGNATURE_CERTIFICATE));
        } else if (CertificateIssueUsecase.PIN_NOT_SET_ID.equals(tag)) {
            navigateTo(PutCardFragmentDirections.actionToFinishReadCard().setTargetType(IssueTargetType.USER_CERTIFICATE));
        } else if ("revokeCard".equals(tag)) {
            // Revocation and remote revocation each run their second step after removal; both
            // AfterDisconnect tags then return to the card reader screen.
            viewModel.revokeCardAfterDisconnectCard();
        } else if ("applyRevokeRemote".equals(tag)) {
            viewModel.applyRevokeRemoteAfterDisconnectCard();
        } else if ("revokeCardAfterDisconnectCard".equals(tag) || "applyRevokeRemoteAfterDisconnectCard".equals(tag)) {
            navigateTo(PutCardFragmentDirections.actionToCardReader());
        } else if ("temporaryHoldRelease".equals(tag)) {
            viewModel.temporaryHoldReleaseAfterDisconnectCard();
        } else if ("temporaryHoldReleaseAfterDisconnectCard".equals(tag)) {
            // A locked PIN switches hold release to the reissue path; otherwise password input
            // opens without certificate selection.
            if (JpkiAppletRepositoryImpl.getInstance().isPinLocked()) {
                viewModel.applyReIssueInTemporaryHoldRelease();
            } else {
                navigateTo(PutCardFragmentDirections.actionToInputCardSignatureCertPasswordWithoutSelectCert());
            }
        } else if ("initializePinCard".equals(tag)) {
            viewModel.initializePinCardAfterDisconnectCard();
        } else if ("initializePinCardAfterDisconnectCard".equals(tag)) {
            navigateTo(PutCardFragmentDirections.actionToPinInput());
        } else if ("initializePasswordCard".equals(tag)) {
            viewModel.initializePasswordCardAfterDisconnectCard();
        } else if ("initializePasswordCardAfterDisconnectCard".equals(tag)) {
            navigateTo(PutCardFragmentDirections.actionToResult());
        } else if ("applyReIssueInTemporaryHoldRelease".equals(tag)) {
            // Like the AfterDisconnect issue branch, this starts setting the signature certificate
            // on the activity-scoped model before it moves to the result screen.
            new ViewModelProvider(requireActivity()).get(PasswordPinSetupViewModel.class).startSetSignatureCert(getScreenFlowType());
            navigateTo(PutCardFragmentDirections.actionToResult());
        } else if ("temporaryHoldReleaseReceptionNumberNull".equals(tag)) {
            // A missing reception number first generates a commitment; the generateCommitment
            // success then opens password input with the signature target.
            viewModel.generateCommitment();
        } else if ("generateCommitment".equals(tag)) {
            navigateTo(PutCardFragmentDirections.actionToInputCardSignatureCertPasswordWithoutSelectCert().setTargetType(IssueTargetType.SIGNATURE_CERTIFICATE));
        } else if ("TAG_NOTIFY_AUTHENTICATE_FAILED".equals(tag)) {
            // A failed-authentication notice hands the view model's URL back through the
            // cooperation result path.
            onBrowserCooperationResult(viewModel.getUrl());
        } else if (CardIssueViewModel.SIGNATURE_CERT_ACTION.equals(tag)) {
            viewModel.getCertAndSignatureForCardSignatureCertAfterDisconnectCard(getScreenFlowType());
        } else if (CardIssueViewModel.USER_CERT_ACTION.equals(tag)) {
            viewModel.getCertAndSignatureForCardUserCertAfterDisconnectCard(getScreenFlowType());
        } else if ("TAG_GET_PERSONAL_FOUR_INFORMATION".equals(tag)) {
            // The basic-four-info step is resent now that the card is removed.
            viewModel.resendAfterCardDisconnect();
        } else if ("TAG_NOTIFY_CANCEL_OR_ERROR".equals(tag)) {
            // A cancel-or-error notice ends the cooperation through onCooperationFailed.
            onCooperationFailed();
        } else {
            // hide progress dialog
            dismissProgressDialog();
        }
    }

    /**
     * Calls setEnableNfcCardReader with the flag false, and both callbacks only log. It runs
     * before an error dialog appears, from the reader error callback and from showFailure.
     */
    private void suspendCardDetection() {
        Logger.logDebug(TAG10, "suspendDetectCardReaderWithEnableReaderMode");

        // stop detecting cards while keeping reader mode
        IsoDepCardAccessor.getInstance().setEnableNfcCardReader(requireActivity(), 0, false, new ReadCallback() {
            @Override
            public void onError(String s) {
                Logger.logDebug(TAG10, "suspendDetectCardReaderWithEnableReaderMode_setEnableNfcCardReader_onNfcCardReaderError: " + s);
            }

            @Override
            public void onCardDetected(IsoDep isoDep) {
                Logger.logDebug(TAG10, "suspendDetectCardReaderWithEnableReaderMode_setEnableNfcCardReader_onNfcCardReaderSuccess");
            }
        });
    }

    /**
     * Picks the expiration-date display pattern from the language held by the ApplicationState
     * instance, which is the application object cast to that type.
     */
    private String getDatePattern() {
        ApplicationState applicationState = (ApplicationState) getActivity().getApplication();
        String datePattern;
        // English date formatting is chosen when the value from getLanguage equals the
        // English language code. Every other value falls back to the year-month-day pattern.
        if (Locale.ENGLISH.getLanguage().equals(applicationState.getLanguage())) {
            datePattern = "MM/dd/yyyy";
        } else {
            datePattern = "yyyy\u5e74MM\u6708dd\u65e5";
        }

        return datePattern;
    }

    /**
     * The certificate type is stored on the view model first, then the completion screen opens
     * with the view model's external interface parameter.
     */
    private void showCertificateScreen(MpaDigitalCertType mpaDigitalCertType) {
        viewModel.setMpaDigitalCertType(mpaDigitalCertType);
        navigateTo(PutCardFragmentDirections.actionToBrowserAppCooperationProcessComplete(viewModel.getExternalInterfaceParameter()));
    }

    /**
     * Basic-four-info flows open their display screen with the same external interface parameter.
     */
    private void showBasicFourInfo() {
        navigateTo(PutCardFragmentDirections.actionToDisplayBasicFourInfo(viewModel.getExternalInterfaceParameter()));
    }

    private void showQrScreen() {
        // The QR signature and communication-gathering flows return to the top screen.
        navigateTo(PutCardFragmentDirections.actionBackToTop());
    }

    /**
     * Removes any pending watcher run, turns reader mode off and clears the handler, so a watcher
     * run that is already executing ends instead of posting again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (mHandler != null && mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }
        releaseCardReader();
        mRunnable = null;
        mHandler = null;
    }

    /**
     * Arms a fresh read cycle: it shows the caption, hides the title and body, plays the watch
     * animation, resets the status to BEFORE_READING so the next card is accepted, and enables
     * reader mode. onViewCreated calls it first, and handleErrorButtonAction calls it again to
     * re-arm after some errors.
     */
    protected void setCardReader() {
        Logger.logDebug(TAG10, "setCardReader");

        // display watch
        binding.captionText.setVisibility(View.VISIBLE);
        binding.titleText.setVisibility(View.GONE);
        binding.bodyText.setVisibility(View.GONE);
        final String ADDRESS_RESOURCE_MANGA_WATCH = ResourceUriUtils.buildResourceUri(requireActivity().getPackageName(), R.raw.manga_watch);
        Glide.with(requireActivity()).load(ADDRESS_RESOURCE_MANGA_WATCH).into(mImageView);

        mCardReadStatus = CardReadStatus.BEFORE_READING;

        // enable reader mode
        IsoDepCardAccessor.getInstance().setEnableNfcCardReader(requireActivity(), 0, true, new ReadCallback() {
            @Override
            public void onError(String s) {
                Logger.logDebug(TAG10, "setCardReader_setEnableNfcCardReader_onNfcCardReaderError: " + s);

                // stop card detection
                suspendCardDetection();

                // The five login flows count as API flows, which only changes which error code is
                // chosen below.
                boolean isApi = false;
                switch (getScreenFlowType()) {
                    case M05_01_A_APP_COOPERATION_SMART_PHONE_LOGIN:
                    case M05_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN:
                    case M12_01_QR_LOGIN:
                    case M12_01_QR_COMMUNICATION_GATHERS_QR_LOGIN:
                    case M12_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN:
                        isApi = true;
                        break;
                    default:
                        isApi = false;
                        break;
                }
                UsecaseErrorResponse usecaseErrorResponse;
                // The reader's message string is compared with the mjpki_errmsg_type_2 resource.
                // For example, QR login with that message gives EA0044_0034, while application
                // issue with any other message gives EA0044_0077. Basic-four-info flows use their
                // own codes in both branches.
                if (s.equals(getString(R.string.mjpki_errmsg_type_2))) {
                    // show error code
                    switch (getScreenFlowType()) {
                        case M08_01_APP_COOPERATION_GET_BASIC_FOUR_INFO:
                        case M08_01_BROWSER_COOPERATION_GET_BASIC_FOUR_INFO:
                            usecaseErrorResponse = new UsecaseErrorResponse(ErrorCodeMessage.EA0840_0106);

                            break;
                        default:
                            usecaseErrorResponse = new UsecaseErrorResponse(isApi ? ErrorCodeMessage.EA0044_0034 : ErrorCodeMessage.EA0044_0020);
                            break;
                    }
                } else {
                    // show error code
                    switch (getScreenFlowType()) {
                        case M08_01_APP_COOPERATION_GET_BASIC_FOUR_INFO:
                            usecaseErrorResponse = new UsecaseErrorResponse(ErrorCodeMessage.EA0844_0165);
                            break;
                        case M08_01_BROWSER_COOPERATION_GET_BASIC_FOUR_INFO:
                            usecaseErrorResponse = new UsecaseErrorResponse(ErrorCodeMessage.EA0844_0166);
                            break;
                        default:
                            usecaseErrorResponse = new UsecaseErrorResponse(isApi ? ErrorCodeMessage.EA0044_0078 : ErrorCodeMessage.EA0044_0077);
                            break;
                    }
                }

                // show error modal
                showErrorDialog(usecaseErrorResponse);
            }

            @Override
            public void onCardDetected(IsoDep isoDep) {
                Logger.logDebug(TAG10, "setCardReader_setEnableNfcCardReader_onNfcCardReaderSuccess");

                // Only the first detection in a cycle is used; later detections while the status
                // is READ_COMPLETE or DISCONNECT_DETECTION are ignored, so the stored card is not
                // replaced mid-operation.
                if (mCardReadStatus == CardReadStatus.BEFORE_READING) {
                    // set flag
                    mCardReadStatus = CardReadStatus.READ_COMPLETE;
                    // Stored before onCardReadCompleted runs, because that method passes isoDep
                    // into the view model.
                    PutCardFragment.this.isoDep = isoDep;

                    // on card read
                    onCardReadCompleted();
                }
            }
        });
    }

    /**
     * Public entry point that turns reader mode off; onDestroyView and the card watcher both call
     * it.
     */
    public void releaseCardReader() {
        // disables reader mode
        unsetCardReader();
    }

    /**
     * Asks IsoDepCardAccessor to disable reader mode for the activity; both callbacks only log the
     * outcome.
     */
    private void unsetCardReader() {
        Logger.logDebug(TAG10, "unsetCardReader");

        // disables reader mode
        IsoDepCardAccessor.getInstance().setDisableNfcCardReader(getActivity(), new ReadCallback() {
            @Override
            public void onError(String s) {
                Logger.logDebug(TAG10, "unsetCardReader_setDisableNfcCardReader_onNfcCardReaderError: " + s);
            }

            @Override
            public void onCardDetected(IsoDep isoDep) {
                Logger.logDebug(TAG10, "unsetCardReader_setDisableNfcCardReader_onNfcCardReaderSuccess");
            }
        });
    }

    /**
     * Adds nothing beyond the superclass behaviour.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The setup order matters here: the view model is built into the binding and read back before
     * setPageListener, the arguments set sessionId and mTargetType before any card can be
     * detected, and mImageView is assigned before setCardReader loads into it. After that, the
     * external parameter is set and the status and result streams are observed for the view's
     * lifetime.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.setViewModel(new ViewModelProvider(this).get(CardIssueViewModel.class));
        binding.setLifecycleOwner(this.getViewLifecycleOwner());
        // set callback
        setPageListener(viewModel = binding.getViewModel());

        // The session id comes from the argument named by getPassword, and the target type comes
        // from the same bundle.
        PutCardFragmentArgs args = PutCardFragmentArgs.fromBundle(getArguments());
        sessionId = args.getPassword();
        mTargetType = args.getTargetType();

        // set view listener
        new SafeClickListener().setClickListener(binding.linkText, (v) -> onNextClicked(v));

        mImageView = binding.iconImage;

        // detect card
        setCardReader();

        // Reads the arguments bundle a second time to get the external interface parameter.
        viewModel.setParameter(PutCardFragmentArgs.fromBundle(getArguments()).getExternalInterfaceParameter());
        // Status events go to the base class handler, and result events go to handleResponse.
        viewModel.status.observe(getViewLifecycleOwner(), new EventObserver<>(viewModelStatus -> handleViewModelStatus(viewModelStatus)));
        viewModel.result.observe(getViewLifecycleOwner(), new EventObserver<>(externalInterfaceResponse -> handleResponse(externalInterfaceResponse)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = (CardScrollBinding) DataBindingUtil.inflate(inflater, R.layout.jpki_fragment_put_card, container, false);
        // The binding's root view becomes this fragment's view.
        return binding.getRoot();
    }

    /**
     * For app cooperation flows with a non-zero cooperation code, the error result is set before
     * the base class handles the button. ONLY_CLOSE_DIALOG re-arms the reader, and if the base
     * class reports the action handled, that result is returned. Otherwise the tag picks a
     * follow-up. Any matched tag branch returns true even when its inner checks take no action,
     * and an unmatched tag returns the base result.
     */
    @Override
    protected Boolean handleErrorButtonAction(DialogInterface dialog, int which, String tag, UsecaseErrorResponse usecaseErrorResponse, UiRequestCode requestCode) {
        if (getScreenFlowType().isAppCooperation() && usecaseErrorResponse.getAppCooperationResultCode() != 0) {
            setErrorResult(usecaseErrorResponse.getAppCooperationResultCode());
        }

        Boolean result = super.handleErrorButtonAction(dialog, which, tag, usecaseErrorResponse, requestCode);
        if (UiRequestCode.ONLY_CLOSE_DIALOG.equals(requestCode)) {
            setCardReader();
        }

        if (result.booleanValue()) return result;

        // An installed-applet error offers certificate deletion, a completed deletion reinstalls
        // the applet for issue, and a failed delete or install returns to the mobile certificate
        // settings.
        if (CertificateIssueUsecase.APPLET_INSTALLED_ID.equals(tag)) {
            showDigitalCertDeleteDialog();
        } else if (CertificateIssueUsecase.APPLET_DELETED_ID.equals(tag)) {
            viewModel.installAppletForApplyIssue();
        } else if (CertificateIssueUsecase.APPLET_DELETE_FAILED_ID.equals(tag)
                || CertificateIssueUsecase.APPLET_INSTALL_FAILED_ID.equals(tag)) {
            // show dialog of unregistering settings for PC screen
            returnToSettingForMobileCert();
        } else if (CardIssueViewModel.APPLY_ISSUE_AFTER_DISCONNECT_ACTION.equals(tag)
                || CardIssueViewModel.APPLY_REISSUE_AFTER_DISCONNECT_ACTION.equals(tag)
                || "revokeCardAfterDisconnectCard".equals(tag)) {
            // After a failed second-phase issue, reissue or revoke, the reader is armed again so
            // the card can be presented once more.
            setCardReader();
        } else if (CardIssueViewModel.SIGNATURE_CERT_ACTION.equals(tag)
                || CardIssueViewModel.USER_CERT_ACTION.equals(tag)) {
            // Only a blocked PIN or password and other errors lead to a terminating action by
            // flow. A blocked code maps to -9 or PASSWORD_LOCKED, and other errors map to -1 or
            // OTHER_ERROR. Any other result code only finishes the app for the browser login flow.
            switch (viewModel.getSignatureResultCode()) {
                case BLOCKED_PIN_PASSWORD:
                case OTHER_ERRORS:
                    switch (getScreenFlowType()) {
                        case M01_01_A_APPLICATION_ISSUE:
                        case M01_01_B_REGISTER_ISSUE:
                        case M01_03_A_APPLICATION_REISSUE:
                            returnToSettingForMobileCert();
                            break;
                        case M05_01_B_APP_COOPERATION_SIGNATURE:
                        case M05_01_A_APP_COOPERATION_SMART_PHONE_LOGIN:
                        case M08_01_APP_COOPERATION_GET_BASIC_FOUR_INFO:
                            setErrorResult(
                                    viewModel.getSignatureResultCode() == SignatureBusinessResponse.SignatureResultCode.BLOCKED_PIN_PASSWORD ?
                                            -9 :
                                            -1);
                            finishApp();
                            break;
                        case M05_02_BROWSER_COOPERATION_SIGNATURE:
                        case M08_01_BROWSER_COOPERATION_GET_BASIC_FOUR_INFO:
                            viewModel.cancelAuthentication(
                                    viewModel.getUrlSchemeParameter(),
                                    viewModel.getSignatureResultCode() == SignatureBusinessResponse.SignatureResultCode.BLOCKED_PIN_PASSWORD ?
                                            TerminalStatus.PASSWORD_LOCKED :
                                            TerminalStatus.OTHER_ERROR
                            );
                            break;
                        case M05_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN:
                            viewModel.notifyAuthenticateFailed(
                                    viewModel.getSignatureResultCode() == SignatureBusinessResponse.SignatureResultCode.BLOCKED_PIN_PASSWORD ?
                                            TerminalStatus.PASSWORD_LOCKED :
                                            TerminalStatus.OTHER_ERROR
                            );
                            break;
                        case M12_01_QR_LOGIN:
                        case M12_01_QR_COMMUNICATION_GATHERS_QR_LOGIN:
                        case M12_01_QR_SIGNATURE:
                            restartApp();
                            break;
                        case M12_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN:
                            // For the M12_02 login, a stored flag that the app was started by the
                            // browser ends the cooperation; otherwise the app restarts.
                            if (new PreferencesStore(getActivity()).isStartingByBrowser()) {
                                onCooperationFailed();
                            } else {
                                restartApp();
                            }
                            break;
                        default:
                            finishApp();
                            break;
                    }
                    break;
                default:
                    if (MjpkiScreenFlowType.M05_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN.equals(getScreenFlowType())) {
                        finishApp();
                    }
                    break;
            }
        } else if ("TAG_GET_PERSONAL_FOUR_INFORMATION".equals(tag)) {
            // EA0840_0108 maps to a password lock, either -9 or PASSWORD_LOCKED, while EA0840_0109
            // and EA0849_0105 map to other error, either -1 or OTHER_ERROR. Other codes take no
            // action.
            if (ErrorCodeMessage.EA0840_0108.equals(usecaseErrorResponse.getUsecaseErrorCode())) {
                if (MjpkiScreenFlowType.M08_01_BROWSER_COOPERATION_GET_BASIC_FOUR_INFO.equals(getScreenFlowType())) {
                    viewModel.cancelAuthentication(
                            viewModel.getUrlSchemeParameter(),
                            TerminalStatus.PASSWORD_LOCKED
                    );
                } else if (MjpkiScreenFlowType.M08_01_APP_COOPERATION_GET_BASIC_FOUR_INFO.equals(getScreenFlowType())) {
                    setErrorResult(-9);
                    finishApp();
                }
            } else if (ErrorCodeMessage.EA0840_0109.equals(usecaseErrorResponse.getUsecaseErrorCode())
                    || ErrorCodeMessage.EA0849_0105.equals(usecaseErrorResponse.getUsecaseErrorCode())) {
                if (MjpkiScreenFlowType.M08_01_BROWSER_COOPERATION_GET_BASIC_FOUR_INFO.equals(getScreenFlowType())) {
                    viewModel.cancelAuthentication(
                            viewModel.getUrlSchemeParameter(),
                            TerminalStatus.OTHER_ERROR);
                } else if (MjpkiScreenFlowType.M08_01_APP_COOPERATION_GET_BASIC_FOUR_INFO.equals(getScreenFlowType())) {
                    setErrorResult(-1);
                    finishApp();
                }
            }
        } else {
            return result;
        }

        return true;
    }

    /**
     * Keys on the dialog's title resource id, and getInt returns 0 when the key is absent, which
     * matches no title. A cancelled-result dialog first removes the auth token record for the
     * first reception number. That dialog, the authentication-settings dialog and the reissue
     * dialog all then return to the mobile certificate settings, while any other title leaves
     * here.
     */
    @Override
    protected void onDialogShown(DialogFragment dialogFragment) {
        if (dialogFragment.getArguments() == null) return;
        int resId = dialogFragment.getArguments().getInt("ARG_JPKI_COMMON_DIALOG_FRAGMENT_TITLE_RES_ID");
        if (resId == R.string.mjpki_nfc_apply_result_cancelled_title) {
            String interfaceId = PreferencesRepositoryImpl.getInstance().getAuthTokens().getFirstReceptionNumber();
            PreferencesRepositoryImpl.getInstance().getAuthTokens().removeRecord(interfaceId);
        } else if (resId != R.string.mjpki_mobile_user_certificate_authentication_settings_title &&
                resId != R.string.mjpki_reissue_must_enforce) {
            return;
        }

        // show dialog of unregistering settings for PC screen
        returnToSettingForMobileCert();
    }

    /**
     * Dismissing the cancelled-result or authentication-settings dialog requests remote
     * revocation. The reissue dialog resumes issue or reissue for its three flows and does nothing
     * for others, and the accept title returns to the settings screen.
     */
    @Override
    protected void onDialogDismissed(DialogFragment dialogFragment) {

        if (dialogFragment == null || dialogFragment.getArguments() == null) return;

        int resId = dialogFragment.getArguments().getInt("ARG_JPKI_COMMON_DIALOG_FRAGMENT_TITLE_RES_ID");
        if (resId == R.string.mjpki_nfc_apply_result_cancelled_title) {
            viewModel.requestRemoteRevocation();
        } else if (resId == R.string.mjpki_mobile_user_certificate_authentication_settings_title) {
            viewModel.requestRemoteRevocation();
        } else if (resId == R.string.mjpki_reissue_must_enforce && MjpkiScreenFlowType.M01_01_A_APPLICATION_ISSUE.equals(getScreenFlowType())) {
              viewModel.startApplyIssueAfterDisconnectCard(this.mTargetType);
        } else if (resId == R.string.mjpki_reissue_must_enforce && MjpkiScreenFlowType.M01_03_A_APPLICATION_REISSUE.equals(getScreenFlowType())
                || resId == R.string.mjpki_reissue_must_enforce && MjpkiScreenFlowType.M01_04_A_TEMPORARY_HOLD_RELEASE.equals(getScreenFlowType())) {
              viewModel.startApplyReIssueAfterDisconnectCard(this.mTargetType);
        } else if (resId == R.string.accept) {
            returnToSettingForMobileCert();
        }


    }

    /**
     * The progress dialog is dismissed even for a null response, which then shows nothing.
     * Otherwise card detection is suspended, and two error codes get dialogs whose titles
     * onDialogShown and onDialogDismissed act on, while all other codes go to the base class.
     */
    @Override
    protected void showFailure(UsecaseErrorResponse usecaseErrorResponse, String tag) {
        dismissProgressDialog();
        if (usecaseErrorResponse != null) {
            // stop card detection
            suspendCardDetection();

            // show Error dialog
            if (ErrorCodeMessage.EA0121_0120.equals(usecaseErrorResponse.getUsecaseErrorCode())) {
                showCommonDialog(R.string.mjpki_nfc_apply_result_cancelled_title, R.string.mjpki_nfc_apply_result_cancelled_message_2, R.string.submit, R.string.back);
            } else if (ErrorCodeMessage.EA0121_0158.equals(usecaseErrorResponse.getUsecaseErrorCode())) {
                showCommonDialog(R.string.mjpki_mobile_user_certificate_authentication_settings_title, R.string.mjpki_mobile_user_certificate_authentication_settings_message, R.string.confirm_okay, R.string.back);
            } else {
                super.showFailure(usecaseErrorResponse, tag);
            }
        }
    }

    /**
     * With status READ_COMPLETE, the tag is held until the card is removed by posting a watcher to
     * the main looper. With DISCONNECT_DETECTION the success is already after removal and is
     * routed at once. BEFORE_READING only logs.
     */
    @Override
    protected void showSuccess(String tag) {

        if (mCardReadStatus == CardReadStatus.READ_COMPLETE) {

            Logger.logDebug(TAG10, "successObserved mCardReadStatus is CardReadStatus.READ_COMPLETE");
            new Handler(Looper.getMainLooper()).post(new ObserveSuccessTask(tag));

        } else if (mCardReadStatus == CardReadStatus.DISCONNECT_DETECTION) {

            Logger.logDebug(TAG10, "successObserved mCardReadStatus is CardReadStatus.DISCONNECT_DETECTION");
            handleSuccessAfterDisconnect(tag);

        } else {
            Logger.logInfo(TAG10, "successObserved mCardReadStatus is invalid");
        }
    }

    /**
     * Carries the success tag from showSuccess until removal, when CardWatchTask hands it to
     * handleSuccessAfterDisconnect.
     */
    private class ObserveSuccessTask implements Runnable {

        private final String tag;

        ObserveSuccessTask(String tag) {
            this.tag = tag;
        }

        @Override
        public void run() {
            Activity activity = PutCardFragment.this.getActivity();
            // With no activity, the display switch is skipped but the watcher still starts.
            if (activity != null) {
                activity.runOnUiThread(new PutCardFragment.ObserveSuccessTask.DisconnectDisplayTask());
            }

            // set handler
            mHandler = new Handler();
            mRunnable = new PutCardFragment.ObserveSuccessTask.CardWatchTask();
            mHandler.post(mRunnable);
        }

        /**
         * Reverses setCardReader's display: it hides the caption, shows the title and body and
         * loads the card animation after dismissing the progress dialog.
         */
        private class DisconnectDisplayTask implements Runnable {

            @Override
            public void run() {
                Logger.logDebug(TAG10, "successObserved display card disconnect");

                dismissProgressDialog();
                // display card image
                binding.captionText.setVisibility(View.GONE);
                binding.titleText.setVisibility(View.VISIBLE);
                binding.bodyText.setVisibility(View.VISIBLE);
                final String ADDRESS_RESOURCE_MANGA_CARD = ResourceUriUtils.buildResourceUri(requireActivity().getPackageName(), R.raw.manga_card);
                Glide.with(requireActivity()).load(ADDRESS_RESOURCE_MANGA_CARD).into(mImageView);
            }

        }

        /**
         * Polls the card connection until it drops; the first flag belongs to one instance, so
         * only the first recheck uses the longer delay.
         */
        private class CardWatchTask implements Runnable {

            private boolean first = true;

            @Override
            public void run() {

                if (!PutCardFragment.this.isCardConnected()) {
                    // card removed
                    Logger.logDebug(TAG10, "successObserved detect card disconnect");

                    // disable reader mode
                    mCardReadStatus = CardReadStatus.DISCONNECT_DETECTION;
                    releaseCardReader();

                    handleSuccessAfterDisconnect(tag);
                } else {
                    Logger.logDebug(TAG10, "successObserved watch card connect");
                    // The first check after a success waits 2000 ms and each later check waits 500
                    // ms. For example, a card lifted 3 seconds after success is noticed at about
                    // 2.5 or 3.0 seconds. The watcher stops rescheduling once onDestroyView has cleared
                    // mHandler.
                    if (first) {
                        first = false;
                        // A null handler means onDestroyView has already torn the watcher down, so the task
                        // ends instead of posting onto a discarded handler.
                        if (mHandler == null) return;
                        mHandler.postDelayed(this, 2000);
                    } else {
                        // set handler
                        if (mHandler == null) return;
                        mHandler.postDelayed(this, 500);
                    }
                }
            }
        }
    }
}
