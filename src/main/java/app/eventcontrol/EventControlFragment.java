/*
 * Decides where each launch of the event-control screen goes. handleLaunchIntent sorts the intent
 * into a notification, browser or launcher launch, loads urlSchemeParameter, sets the language and
 * checks the nonce. After permissions pass, dispatchUrlScheme routes by mode and sequence to
 * login, a whitelist check, a card PIN flow, the portal page or a cooperation screen. Usage
 * restriction runs as asynchronous steps, first then second, whose callbacks either continue or
 * show error dialogs and an error page whose buttons lead back into the chain. The binding, the
 * reused error page and the launched flag in ApplicationState are shared by these steps.
 */
package app.eventcontrol;

import app.common.IntentExtrasChecker;
import app.common.LanguageResolver;
import app.common.HexUtil;
import app.common.Logger;
import app.common.UuidStore;
import app.util.ChromeLauncher;
import app.common.PreferencesStore;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import app.binding.CardLayoutBinding;

import app.ui.dialog.JpkiProgressDialogFragment;
import app.ui.dialog.JpkiErrorAlertDialogFragment;

import app.core.AppSettings;

import app.cert.CertIssueTargetStatus;
import app.cert.RetryFunction;

import app.attestation.UsageRestrictionChecker;
import app.attestation.AppletStatusChecker;

import java.io.Serializable;
import java.net.URISyntaxException;
import java.util.concurrent.Executors;

import jp.go.fentaro.jpki.constants.BasicInfoAcquisitionDestinationType;
import jp.go.fentaro.jpki.constants.ErrorCodeMessage;
import jp.go.fentaro.jpki.constants.MjpkiScreenFlowType;
import jp.go.fentaro.jpki.constants.UiRequestCode;
import jp.go.fentaro.jpki.data.repository.impl.PreferencesRepositoryImpl;
import jp.go.fentaro.jpki.model.ExternalInterfaceParameter;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;
import jp.go.fentaro.jpki.ui.base.JpkiActivity;
import jp.go.fentaro.mpa.common.constant.URLSchemeApsequense;
import jp.go.fentaro.mpa.common.constant.URLSchemeMode;
import jp.go.fentaro.mpa.domain.model.urlscheme.URLSchemeParameter;
import jp.go.fentaro.mpa.domain.usecase.ApplicationState;
import jp.go.fentaro.mpa.domain.usecase.mnbcard.GetCertificateAndSignaturesForSignatureCardProcess;
import jp.go.fentaro.mpa.domain.usecase.mnbcard.PersonalInformationReader;
import jp.go.fentaro.mpa.domain.usecase.urlscheme.URLSchemeCheck;
import jp.go.fentaro.mpa.domain.usecase.webapi.PersonalInformationWebApiCall;
import jp.go.fentaro.mpa.presentation.view.base.ToolbarActivity;
import jp.go.fentaro.mpa.presentation.view.base.ToolbarFragment;
import jp.go.fentaro.mpa.presentation.view.eventcontrol.EventControlActivity;
import jp.go.fentaro.mpa.presentation.view.login.LoginActivity;
import jp.go.fentaro.mpa.presentation.view.login.LoginFragment;
import jp.go.fentaro.passport.util.AppExecutors;
import jp.go.fentaro.passport.view.passportwebview.PassportWebViewActivity;
import jp.go.fentaro.sptsmfiledl.constants.SpTsmFileType;
import jp.go.fentaro.sptsmfiledl.model.whitelist.SpTsmWhiteListItem;
import jp.go.fentaro.sptsmfiledl.usecase.whitelist.WhiteListCheckerException;

import app.nfc.ui.PinInputFragment;

import app.dialog.SimpleDialogFragment;
import app.dialog.ProgressDialogFragment;

import errorpage.ErrorPageFragment;

import app.analytics.AnalyticsSenderImpl;

import app.util3.InAppUpdateHelper;
import app.util3.UrlSchemeLaunchChecker;

import app.security.PasswordManager;

import jpki.app.JpkiResult;
import jpki.app.NotificationCanceller;

import app.whitelist.api.WhiteListCheckService;
import endpoint.QrEndpointCheckerFactory;
import jp.go.fentaro.mpa.R;

public class EventControlFragment extends ToolbarFragment {

    /**
     * Parsed launch parameters; null when the intent carried none, which sends dispatchUrlScheme
     * straight to login. Set by loadUrlSchemeParameter and cleared after a card flow returns
     * RESULT_OK, so startLogin then forwards nothing.
     */
    private URLSchemeParameter urlSchemeParameter;

    /**
     * Created in onCreateView. Its constraintLayout is hidden while checks run and shown again
     * once a dialog or the error page is up.
     */
    private CardLayoutBinding binding;

    /**
     * A single error page instance, created with the view and reused by every showErrorFragment
     * call.
     */
    private ErrorPageFragment errorFragment;

    /**
     * True when a launch is neither a notification with URL keys, a fresh VIEW launch nor a
     * pushType launch; a VIEW launch reopened from history counts too. onPermissionSuccess then
     * runs the restriction check instead of dispatching.
     */
    private boolean isLauncherStart = false;

    /**
     * ISSUE_APPLICATION shows nothing here. The two login-certification modes keep the layout
     * hidden, and every other mode shows both the layout and the container.
     */
    private void showProcessing() {
        if (this.urlSchemeParameter.getMode() == URLSchemeMode.ISSUE_APPLICATION) {
            Logger.logDebug("MPA", "skip showProcessing() URLSchemeMode=ISSUE_APPLICATION.");
            return;
        }
        if (this.urlSchemeParameter.getMode() != URLSchemeMode.LOGIN_CERTIFICATION && this.urlSchemeParameter.getMode() != URLSchemeMode.EXTERNAL_LOGIN_CERTIFICATION) {
            this.binding.constraintLayout.setVisibility(View.VISIBLE);
            showContainer();
        }
    }

    private void openMynaPortal(int index) {
        // Message per portal page, indexed as openMynaPortalForMode chooses: 0 for signature, 1
        // for input support with my number and information, 2 for input support with my number.
        int[] messageIds = {R.string.myna_portal_signature_open_error, R.string.myna_portal_input_support_information_open_error, R.string.myna_portal_input_support_open_error};
        try {
            ChromeLauncher.openChrome(this.urlSchemeParameter.getChromeURL(getActivity()), getActivity(), R.string.dialog_title_invalid_url, messageIds[index], true);
        } catch (PackageManager.NameNotFoundException | ActivityNotFoundException unused) {
            SimpleDialogFragment.showFatalDialog(R.string.dialog_title_invalid_url, messageIds[index], getActivity());
        }
    }

    private void startPersonalInformationReader() {
        Bundle bundle = new Bundle();
        URLSchemeParameter uRLSchemeParameter = this.urlSchemeParameter;
        // The last argument is 0 for INPUT_SUPPORT_WITH_MY_NUMBER_AND_INFORMATION and 1 for any
        // other mode.
        bundle.putSerializable("ARG_CARD_PROCESS", new PersonalInformationReader(uRLSchemeParameter, false, !URLSchemeMode.INPUT_SUPPORT_WITH_MY_NUMBER_AND_INFORMATION.equals(uRLSchemeParameter.getMode()) ? 1 : 0));
        // The request code 30000 also selects the toolbar resources and is matched again in
        // onActivityResult; startSignatureCardProcess does the same with 21100.
        bundle.putIntArray("toolbarResourceIds", resolveBusinessType(30000).getResourceIds());
        startActivityForResult(ToolbarActivity.createToolbarIntent(getActivity(), PinInputFragment.class, bundle), 30000);
    }

    private void startSignatureCardProcess() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ARG_CARD_PROCESS", new GetCertificateAndSignaturesForSignatureCardProcess(this.urlSchemeParameter, false));
        bundle.putIntArray("toolbarResourceIds", resolveBusinessType(21100).getResourceIds());
        startActivityForResult(ToolbarActivity.createToolbarIntent(getActivity(), PinInputFragment.class, bundle), 21100);
    }

    private void startLogin() {
        startLogin(null);
    }

    /**
     * Opens LoginActivity and finishes this activity. A null str adds no ARG_PROCESS_URL, an empty
     * str adds the key with a null value, and any other str adds it as given; handleCardResult
     * relies on this to tell an absent URL from an empty one.
     */
    private void startLogin(final String str) {
        Intent intentCreateLoginIntent = LoginActivity.createLoginIntent(getActivity(), LoginFragment.class);
        URLSchemeParameter uRLSchemeParameter = this.urlSchemeParameter;
        if (uRLSchemeParameter != null) {
            intentCreateLoginIntent.putExtra("ARG_URL_SCHEME_PARAMETER", (Serializable) uRLSchemeParameter);
        }
        if (str != null) {
            intentCreateLoginIntent.putExtra("ARG_PROCESS_URL", str.isEmpty() ? null : str);
        }
        Activity activity = getActivity();
        if (activity != null) {
            Intent intent = activity.getIntent();
            if (intent != null) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    // pushType is read from the current activity intent, which onPermissionSuccess
                    // may already have cleared. Value 01 forwards both the push type and the
                    // reception number, 03 forwards only the push type, and other values forward
                    // nothing.
                    String string = extras.getString("pushType", null);
                    if (string != null && string.equals("01")) {
                        Logger.logDebug("EventControlFragment.TAG_MJPKI_IB_A01_PUSH", "detect PUSH_TYPE_ISSUE_REISSUE");
                        intentCreateLoginIntent.putExtra("ARG_MJPKI_IB_A01_PUSH_PARAMETER", string);
                        intentCreateLoginIntent.putExtra("ARG_MJPKI_IB_A01_DIGITAL_CERT_PROCEDURE_RECEPTION_NUMBER", extras.getString("digitalCertProcedureReceptNumber", null));
                    }
                    if (string != null && string.equals("03")) {
                        Logger.logDebug("03", "detect PUSH_TYPE_UPDATE_DEADLINE");
                        intentCreateLoginIntent.putExtra("ARG_MJPKI_IB_A01_PUSH_PARAMETER", string);
                    }
                }
            }
        }
        startActivity(intentCreateLoginIntent);
        // Finishing after startActivity lets the login screen replace this one.
        getActivity().finish();
    }

    private void dispatchUrlScheme() {
        // No parameters means an ordinary launch, which always goes to login.
        if (this.urlSchemeParameter == null) {
            startLogin();
            return;
        }
        handleUrlSchemeMode();
    }

    private void handleUrlSchemeMode() {
        // Modes that break out of this switch end in startLogin below. Modes that return hand off
        // instead to the whitelist check, the restriction check, the passport screen or the
        // cooperation flow.
        switch (this.urlSchemeParameter.getMode()) {
            case LOGIN_CERTIFICATION:
            case CHANGE_PASSWORD:
                // The browser start flag is set only for sequence ZERO or FIRST and only when the
                // request did not come through a notification, which sets launchedFromNotification.
                if ((!URLSchemeApsequense.ZERO.equals(this.urlSchemeParameter.getApsequense())
                        && !URLSchemeApsequense.FIRST.equals(this.urlSchemeParameter.getApsequense()))
                        || ((ApplicationState) getActivity().getApplicationContext()).isLaunchedFromNotification()) {
                    break;
                }
                new PreferencesStore(getActivity()).setStartingByBrowser(true);
                break;
            case EXTERNAL_LOGIN_CERTIFICATION:
                // Only sequence ZERO stores spJpki. A non-null spJpki then goes to login;
                // otherwise the whitelist and restriction checks run and no login is started here.
                if (URLSchemeApsequense.ZERO.equals(this.urlSchemeParameter.getApsequense())) {
                    PreferencesRepositoryImpl.getInstance().setSpJpki(this.urlSchemeParameter.getSpJpki());
                }
                if (this.urlSchemeParameter.getSpJpki() != null) {
                    break;
                }
                // checkWhiteList returns true only when there is no process URL. Otherwise the
                // check is still running and its callback starts the restriction check later.
                if (checkWhiteList()) {
                    jpkiCheckUsageRestriction(true, false);
                }
                return;
            case PASSPORT_APPLICATION: {
                // The passport intent is built first. startLogin then starts login and finishes
                // the activity, and the passport screen is started after it, so it opens above
                // login.
                Intent intent = PassportWebViewActivity.createIntent(getActivity(), this.urlSchemeParameter);
                startLogin();
                startActivity(intent);
                getActivity().finish();
                return;
            }
            case ISSUE_APPLICATION:
                break;
            default:
                // Other modes skip the whitelist when spJpki is set. With no spJpki, a pending
                // whitelist check returns here and its callback later calls startCooperationFlow.
                if (this.urlSchemeParameter.getSpJpki() == null && !checkWhiteList()) {
                    return;
                }
                startCooperationFlow();
                return;
        }
        startLogin();
    }

    /**
     * Deletes and then installs the applet through AppletDeleteCallback and AppletInstallCallback.
     * The flag travels with them only to be passed to their error dialogs.
     */
    private void reinstallApplet(boolean isBrowserLaunch) {
        Logger.logDebug("MPA", "appletReinstall(): start");
        AppletStatusChecker.create().start(new AppletDeleteCallback(this, isBrowserLaunch));
    }

    /**
     * Modes not listed here do nothing.
     */
    private void startCooperationFlow() {
        switch (this.urlSchemeParameter.getMode()) {
            case SIGNATURE:
                Logger.logDebug("MPA", "mURLSchemeParameter.getMode() is SIGNATURE.");
                startSignature();
                break;
            case INPUT_SUPPORT_WITH_MY_NUMBER_AND_INFORMATION:
                Logger.logDebug("MPA", "mURLSchemeParameter.getMode() is INPUT_SUPPORT_WITH_MY_NUMBER_AND_INFORMATION.");
                startInputSupportWithMyNumberAndInformation();
                break;
            case INPUT_SUPPORT_WITH_MY_NUMBER:
                Logger.logDebug("MPA", "mURLSchemeParameter.getMode() is INPUT_SUPPORT_WITH_MY_NUMBER.");
                startInputSupportWithMyNumber();
                break;
            default:
                break;
        }
    }

    /**
     * Prepares or checks the nonce for the current sequence. A false result stops
     * handleLaunchIntent before the permission check.
     */
    private boolean checkNonce() {
        switch (this.urlSchemeParameter.getApsequense()) {
            case FIRST:
                if (this.urlSchemeParameter.getMode() == URLSchemeMode.ISSUE_APPLICATION) {
                    Logger.logDebug("MPA", "skip checkNonce(). URLSchemeMode=ISSUE_APPLICATION");
                    return true;
                }
                if (this.urlSchemeParameter.getMode() == URLSchemeMode.SIGNATURE) {
                    AppSettings appSettings = PreferencesRepositoryImpl.getInstance();
                    if (this.urlSchemeParameter.getNonce() != null) {
                        // Any path other than a matching saved nonce resets the basic-info
                        // destination to NONE and goes on to make a new nonce. The match itself
                        // breaks out of the switch, skipping both the reset and the
                        // PasswordManager step.
                        BasicInfoAcquisitionDestinationType destination = appSettings.getDestination();
                        if (destination != BasicInfoAcquisitionDestinationType.NONE) {
                            // The saved form is the nonce's hex digits turned into bytes, then
                            // Base64 without line wrapping; hex 0A0B gives bytes 0x0A 0x0B and the
                            // string Cgs=.
                            String encodedNonce = Base64.encodeToString(HexUtil.fromHexString(this.urlSchemeParameter.getNonce()), 2);
                            // 保存済みのノンスと一致する場合は再生成しない
                            if (TextUtils.equals(new PreferencesStore(getActivity()).getNonce(), encodedNonce)) {
                                break;
                            }
                            appSettings.setBasicInfoDestination(BasicInfoAcquisitionDestinationType.NONE);
                        } else {
                            appSettings.setBasicInfoDestination(BasicInfoAcquisitionDestinationType.NONE);
                        }
                    } else {
                        appSettings.setBasicInfoDestination(BasicInfoAcquisitionDestinationType.NONE);
                    }
                }
                // If initPassword fails, the method returns false without a dialog. On success the
                // stored password is Base64-decoded and becomes the parameter's nonce. Any
                // exception on this path shows a fatal dialog and returns false.
                try {
                    PasswordManager passwordManager = new PasswordManager(getActivity());
                    if (!passwordManager.initPassword()) {
                        return false;
                    }
                    this.urlSchemeParameter.setNonce(Base64.decode(passwordManager.getStoredPassword(), 2));
                    break;
                } catch (Exception unused) {
                    SimpleDialogFragment.showFatalDialog(R.string.card_msg_random_failed, R.string.card_error_code_466, getActivity());
                    return false;
                }
            case SECOND:
                // SECOND only verifies the nonce from the URL against the stored password, and
                // that result decides whether the launch goes on.
                return new PasswordManager(getActivity()).verifyPassword(this.urlSchemeParameter.getNonce(), getActivity());
            // Other sequences pass without any nonce work.
            default:
                break;
        }
        return true;
    }

    /**
     * Validates the activity intent extras into urlSchemeParameter. It returns false when
     * validation yields null, and callers then stop the launch.
     */
    private boolean loadUrlSchemeParameter() {
        Logger.logDebug("Login", "URLSchemeParameter");
        this.urlSchemeParameter = URLSchemeCheck.validateNonJpki(getActivity().getIntent().getExtras(), getActivity());
        Logger.logDebug("Login", "URLSchemeParameter " + getActivity().getIntent() + ", " + getActivity().getIntent().getExtras());
        if (this.urlSchemeParameter != null) {
            Logger.logDebug("MODE", String.valueOf(this.urlSchemeParameter.getMode()));
            Logger.logDebug("URLSchemeParameter", "OK");
            return true;
        }
        Logger.logDebug("URLSchemeParameter", "NG");
        return false;
    }

    private void startPermissionCheck() {
        checkPermissions();
    }

    private void handleCardResult(Intent intent) {
        // A result carrying ARG_PROCESS_URL passes its value on, with null turned into an empty
        // string so startLogin still adds the key. Without the extra, login starts with no URL.
        if (intent != null && new IntentExtrasChecker().hasExtra(intent, "ARG_PROCESS_URL")) {
            String string = intent.getExtras().getString("ARG_PROCESS_URL");
            if (string == null) {
                string = "";
            }
            startLogin(string);
            return;
        }
        startLogin();
    }

    /**
     * Used when the first check reports a failed applet install or version read. Success continues
     * to the second step.
     */
    private void checkUsageRestrictionNoApplet(boolean isBrowserLaunch, boolean needsCertificate) {
        UsageRestrictionChecker.create().checkUsageRestrictionNoApplet2(result -> onNoAppletCheckResult(isBrowserLaunch, needsCertificate, result));
    }

    /**
     * Starts an asynchronous whitelist check of the process URL and returns false so callers stop.
     * It returns true at once when there is no process URL. The layout stays hidden and the
     * progress dialog shown until a callback runs.
     */
    private boolean checkWhiteList() {
        String processURL = this.urlSchemeParameter.getProcessURL();
        if (processURL != null) {
            ProgressDialogFragment.showProgress(getActivity());
            this.binding.constraintLayout.setVisibility(View.GONE);
            QrEndpointCheckerFactory.getInstance(getActivity().getApplicationContext()).check(SpTsmFileType.CARD, processURL, new WhiteListCheckService.WhiteListCallback() {
                // Each helper hides the progress dialog before moving on; restoreLayout also shows
                // the layout again.
                private void restoreLayout() {
                    EventControlFragment.this.binding.constraintLayout.setVisibility(View.VISIBLE);
                    ProgressDialogFragment.hideProgress(EventControlFragment.this.getActivity());
                }

                private void startUsageRestrictionCheck() {
                    ProgressDialogFragment.hideProgress(EventControlFragment.this.getActivity());
                    EventControlFragment.this.jpkiCheckUsageRestriction(true, false);
                }

                private void startCooperation() {
                    ProgressDialogFragment.hideProgress(EventControlFragment.this.getActivity());
                    EventControlFragment.this.startCooperationFlow();
                }

                @Override
                public void onFailure(WhiteListCheckerException e) {
                    int titleId = R.string.card_msg_whitelist_error;
                    int httpStatusCode = 0;
                    int messageId;
                    // Maps the error type to title and message resources. JSON, validation and
                    // not-found errors keep the generic whitelist title, and an unknown type
                    // leaves both ids at 0.
                    switch (e.getWhiteListCheckerErrorType()) {
                        case TIMEOUT_ERROR:
                            titleId = R.string.card_msg_whitelist_timeout;
                            messageId = R.string.card_error_code_433;
                            break;
                        case CONNECTION_ERROR:
                            titleId = R.string.card_msg_connection_error;
                            messageId = R.string.card_error_code_435;
                            break;
                        case HTTP_STATUS_ERROR:
                            httpStatusCode = e.getHttpStatusCode();
                            // For HTTP errors, 503 and 504 get their own titles, while every
                            // status shares message 438.
                            if (httpStatusCode == 503) {
                                titleId = R.string.card_msg_http_503;
                            } else if (httpStatusCode == 504) {
                                titleId = R.string.card_msg_http_504;
                            } else {
                                titleId = R.string.card_msg_http_status_error;
                            }
                            messageId = R.string.card_error_code_438;
                            break;
                        case JSON_DECODE_ERROR:
                            messageId = R.string.card_error_code_476;
                            break;
                        case VALIDATION_CHECK_ERROR:
                            messageId = R.string.card_error_code_477;
                            break;
                        case WHITELIST_NOT_FOUND_ERROR:
                            messageId = R.string.card_error_code_482;
                            break;
                        default:
                            messageId = 0;
                            titleId = 0;
                            break;
                    }
                    // The layout restore is posted to the main looper, while the dialog is shown
                    // on whichever thread delivered the failure.
                    new Handler(Looper.getMainLooper()).post(() -> restoreLayout());
                    // Only HTTP statuses other than 503 and 504 add the status as detail. For
                    // example, 500 shows the detail text 500, while 503, 504 and non-HTTP errors,
                    // whose status stays 0, show the plain dialog.
                    if (httpStatusCode != 0 && httpStatusCode != 503 && httpStatusCode != 504) {
                        SimpleDialogFragment.showFatalDialogWithDetail(titleId, messageId, String.valueOf(httpStatusCode), EventControlFragment.this.getActivity());
                    } else {
                        SimpleDialogFragment.showFatalDialog(titleId, messageId, EventControlFragment.this.getActivity());
                    }
                }

                @Override
                public void onSuccess(SpTsmWhiteListItem item) {
                    // The work continues on the main thread. EXTERNAL_LOGIN_CERTIFICATION goes to
                    // the restriction check, and every other mode goes to startCooperationFlow.
                    AppExecutors.MainThreadExecutor executor = new AppExecutors.MainThreadExecutor();
                    Runnable runnable;
                    if (EventControlFragment.this.urlSchemeParameter.getMode() == URLSchemeMode.EXTERNAL_LOGIN_CERTIFICATION) {
                        runnable = () -> startUsageRestrictionCheck();
                    } else {
                        runnable = () -> startCooperation();
                    }
                    executor.execute(runnable);
                }
            });
            return false;
        }
        return true;
    }

    /**
     * Reached after the second check for browser launches, or from the second-check dialog
     * buttons. EXTERNAL_LOGIN_CERTIFICATION goes to login, and unsupported modes are only logged.
     */
    private void openMynaPortalForMode() {
        int index;
        switch (this.urlSchemeParameter.getMode()) {
            case EXTERNAL_LOGIN_CERTIFICATION:
                startLogin();
                return;
            case SIGNATURE:
                index = 0;
                break;
            case INPUT_SUPPORT_WITH_MY_NUMBER_AND_INFORMATION:
                index = 1;
                break;
            case INPUT_SUPPORT_WITH_MY_NUMBER:
                index = 2;
                break;
            default:
                Logger.logVerbose("MPA", "UnSupport Flow Mode = \"" + this.urlSchemeParameter.getMode() + "\"");
                return;
        }
        openMynaPortal(index);
    }

    /**
     * Classifies the launch and prepares the parameters, language and nonce before the permission
     * check. Any failed step returns early, so the permission check is skipped.
     */
    private void handleLaunchIntent() {
        LanguageResolver languageResolver = new LanguageResolver();
        ApplicationState applicationState = (ApplicationState) getActivity().getApplicationContext();
        // The flags are reset first, so a launch handled through handleNewIntent does not inherit
        // the previous launch's notification or launcher state.
        hideContainer();
        this.isLauncherStart = false;
        applicationState.setLaunchedFromNotification(false);
        Bundle extras = getActivity().getIntent().getExtras();
        String string;
        String string2;
        if (extras != null) {
            string = extras.getString(getString(R.string.notification_extra_key_push), null);
            string2 = extras.getString(getString(R.string.notification_extra_key_url_parameter), null);
        } else {
            string = null;
            string2 = null;
        }
        // Both notification keys must be present; a notification carrying only one of them falls
        // through to the later branches.
        if (string != null && string2 != null) {
            new AnalyticsSenderImpl(applicationState).sendNotificationLaunch();
            boolean nonceChecked;
            try {
                // The URL parameter is formatted into the notification URL scheme and parsed as an
                // intent URI. The result replaces the activity intent, so later reads see its
                // extras.
                Intent intentParseUri = Intent.parseUri(getString(R.string.notification_url_scheme, string2), 1);
                getActivity().setIntent(intentParseUri);
                // launchedFromNotification marks this launch as coming from a notification, and
                // handleUrlSchemeMode uses it to skip the browser start flag.
                applicationState.setLaunchedFromNotification(true);
                if (!loadUrlSchemeParameter()) {
                    return;
                }
                String strResolveLanguage = languageResolver.resolveLanguage(this.urlSchemeParameter, true);
                applicationState.setLanguage(strResolveLanguage);
                String currentLanguage = ((EventControlActivity) getActivity()).getLocaleLanguage();
                // If the resolved language differs from the one the activity was created with,
                // the activity is recreated, but this pass still continues.
                if (currentLanguage != null && !currentLanguage.equals(strResolveLanguage)) {
                    getActivity().recreate();
                }
                showProcessing();
                nonceChecked = checkNonce();
            } catch (URISyntaxException unused) {
                SimpleDialogFragment.showFatalDialog(R.string.card_msg_notification_open_error, R.string.card_error_code_622, getActivity());
                return;
            }
            if (!nonceChecked) {
                return;
            }
        } else if ("android.intent.action.VIEW".equals(getActivity().getIntent().getAction()) && !UrlSchemeLaunchChecker.create().isLaunchedFromHistory(URLSchemeCheck.validateNonJpki(getActivity().getIntent().getExtras(), getActivity()), getActivity().getIntent())) {
            new AnalyticsSenderImpl(applicationState).sendBrowserLaunch();
            if (!loadUrlSchemeParameter()) {
                return;
            }
            String strResolveLanguage2 = languageResolver.resolveLanguage(this.urlSchemeParameter, "android.intent.action.VIEW".equals(getActivity().getIntent().getAction()));
            applicationState.setLanguage(strResolveLanguage2);
            String currentLanguage2 = ((EventControlActivity) getActivity()).getLocaleLanguage();
            if (currentLanguage2 != null && !currentLanguage2.equals(strResolveLanguage2)) {
                getActivity().recreate();
            }
            showProcessing();
            if (!checkNonce()) {
                return;
            }
        } else {
            // This branch has no notification URL keys. A pushType alone still counts as a
            // notification launch; otherwise isLauncherStart is set.
            if (extras != null && extras.getString("pushType", null) != null) {
                new AnalyticsSenderImpl(applicationState).sendNotificationLaunch();
            } else {
                this.isLauncherStart = true;
            }
            new PreferencesStore(getActivity()).setStartingByBrowser(false);
            // This path does not load urlSchemeParameter, so the language is resolved from it as
            // it stands, which is null on the first creation.
            applicationState.setLanguage(languageResolver.resolveLanguage(this.urlSchemeParameter, "android.intent.action.VIEW".equals(getActivity().getIntent().getAction())));
        }
        // Reached only when every earlier step passed; the flow continues through the inherited
        // permission check.
        startPermissionCheck();
    }

    private void executeUsageRestrictionSecond(boolean isBrowserLaunch, boolean needsCertificate) {
        // Runs the second restriction step. onSecondCheckResult then decides where the launch
        // goes.
        UsageRestrictionChecker.create().executeUsageRestrictionSecond2(isBrowserLaunch, needsCertificate, false, result -> onSecondCheckResult(isBrowserLaunch, result));
    }

    /**
     * Reads the app-wide launched flag. Any exception while reaching ApplicationState is logged
     * and read as not launched.
     */
    private boolean isAppLaunched() {
        Logger.logDebug("EventControlFragment.jpki", "isAppLaunched()");
        try {
            ApplicationState applicationState = (ApplicationState) getActivity().getApplicationContext();
            if (applicationState != null && applicationState.isAppLaunched()) {
                return true;
            }
        } catch (Exception e6) {
            Logger.logError("EventControlFragment.jpki", "exception:", e6);
        }
        return false;
    }

    /**
     * Opens JpkiActivity with the parameters and the basic-info browser cooperation flow type,
     * then finishes this activity. It is used when input support with my number carries spJpki.
     */
    private void launchBasicInfoCooperation() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ExternalInterfaceParameter", new ExternalInterfaceParameter(this.urlSchemeParameter));
        bundle.putSerializable("MjpkiScreenFlowType", MjpkiScreenFlowType.M08_01_BROWSER_COOPERATION_GET_BASIC_FOUR_INFO);
        Logger.logDebug("MPA", "receive browser cooperation intent. interfaceId = MPA-IB-A06");
        startActivity(JpkiActivity.createIntentWithArguments(getActivity(), R.id.mjpki_fragment_container_view, bundle));
        getActivity().finish();
    }

    /**
     * Works like launchBasicInfoCooperation but uses the signature cooperation flow type. It is
     * used by startSignature when spJpki is set.
     */
    private void launchSignatureCooperation() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ExternalInterfaceParameter", new ExternalInterfaceParameter(this.urlSchemeParameter));
        bundle.putSerializable("MjpkiScreenFlowType", MjpkiScreenFlowType.M05_02_BROWSER_COOPERATION_SIGNATURE);
        Logger.logDebug("MPA", "receive browser cooperation intent. interfaceId = MPA-IB-A02");
        startActivity(JpkiActivity.createIntentWithArguments(getActivity(), R.id.mjpki_fragment_container_view, bundle));
        getActivity().finish();
    }

    /**
     * Success continues to the second step. Failure shows a dialog whose first button is forced to
     * finish the app, handled by the default listener.
     */
    private void onNoAppletCheckResult(boolean isBrowserLaunch, boolean needsCertificate, JpkiResult result) {
        if (result.isSuccess()) {
            executeUsageRestrictionSecond(isBrowserLaunch, needsCertificate);
            return;
        }
        result.getError().setOverrideButton1Action(UiRequestCode.APP_FINISH);
        showErrorDialog(result.getError(), isBrowserLaunch, "EventControlFragment.jpkiErrorDialog", null);
    }

    /**
     * Button handler for second-check errors, where which -1 is the positive and -2 the negative
     * dialog button. A configured button action wins; otherwise the error code picks the next
     * step, and codes without a step are only logged.
     */
    private void onSecondCheckErrorClick(boolean isBrowserLaunch, JpkiResult result, DialogInterface dialogInterface, int which) {
        StringBuilder sb;
        String str;
        if (which == -1) {
            if (handleButtonAction(dialogInterface, which, isBrowserLaunch, "EventControlFragment.jpkiErrorDialog", result.getError(), result.getError().getButton1Action())) {
                return;
            }
            // Codes 0318 and 0319 mark the app as launched, then continue to the portal page or to
            // normal routing. Codes 0301 and 0322 open the OS version help page, and 0306 and 0307
            // reinstall the applet.
            switch (result.getError().getUsecaseErrorCode()) {
                case EA0023_0318:
                    setAppLaunched(true);
                    openMynaPortalForMode();
                    return;
                case EA0023_0319:
                    setAppLaunched(true);
                    dispatchUrlScheme();
                    return;
                case EA0023_0301:
                case EA0023_0322:
                    Logger.logDebug("MPA", "open myna portal fal page for os update");
                    ChromeLauncher.openChrome(getString(R.string.os_version_help_url), getActivity(), R.string.dialog_title_invalid_url, R.string.dialog_msg_chrome_open_error, true);
                    return;
                case EA0023_0306:
                case EA0023_0307:
                    reinstallApplet(isBrowserLaunch);
                    return;
                default:
                    sb = new StringBuilder();
                    sb.append(result.getError().getUsecaseErrorCode().name());
                    str = "button1Action not decided";
                    break;
            }
        } else {
            // Any which other than -1 or -2 returns without action. For -2, a handled button
            // action also returns.
            if (which != -2 || handleButtonAction(dialogInterface, which, isBrowserLaunch, "EventControlFragment.jpkiErrorDialog", result.getError(), result.getError().getButton2Action())) {
                return;
            }
            // With the negative button, 0307 continues normal routing and 0306 opens the portal
            // page, each after marking the app as launched.
            if (result.getError().getUsecaseErrorCode() == ErrorCodeMessage.EA0023_0307) {
                setAppLaunched(true);
                dispatchUrlScheme();
                return;
            }
            if (result.getError().getUsecaseErrorCode() == ErrorCodeMessage.EA0023_0306) {
                setAppLaunched(true);
                openMynaPortalForMode();
                return;
            }
            sb = new StringBuilder();
            sb.append(result.getError().getUsecaseErrorCode().name());
            str = "button2Action not decided";
        }
        // The log joins the code name and the suffix with no separator; a code named X logs
        // Xbutton1Action not decided.
        Logger.logInfo("EventControlFragment.jpki", sb.append(str).toString());
    }

    /**
     * A result counts as success only when it reports success and carries no error. Browser
     * launches then open the portal page; other launches mark the app as launched and route the
     * parameters.
     */
    private void onSecondCheckResult(boolean isBrowserLaunch, JpkiResult result) {
        if (result.isSuccess() && result.getError() == null) {
            if (isBrowserLaunch) {
                openMynaPortalForMode();
            } else {
                setAppLaunched(true);
                dispatchUrlScheme();
            }
            return;
        }
        // Errors here use onSecondCheckErrorClick instead of the default listener.
        showErrorDialog(result.getError(), isBrowserLaunch, "EventControlFragment.jpkiErrorDialog", (dialogInterface, which) -> onSecondCheckErrorClick(isBrowserLaunch, result, dialogInterface, which));
    }

    /**
     * Retry target for the error page. It restarts from the first check with a fresh progress
     * dialog.
     */
    private void retryUsageRestriction(boolean isBrowserLaunch, boolean needsCertificate) {
        jpkiCheckUsageRestriction(isBrowserLaunch, needsCertificate);
    }

    /**
     * Button handler for first-check errors. The positive button continues according to the error
     * code or the result message; the negative button only runs its configured action.
     */
    private void onFirstCheckErrorClick(boolean isBrowserLaunch, JpkiResult result, boolean needsCertificate, DialogInterface dialogInterface, int which) {
        StringBuilder sb;
        String str;
        if (which == -1) {
            if (handleButtonAction(dialogInterface, which, isBrowserLaunch, "EventControlFragment.jpkiErrorDialog", result.getError(), result.getError().getButton1Action())) {
                return;
            }
            // After a successful applet reinstall, the default variant of the second step runs.
            if (result.getError().getUsecaseErrorCode().equals(ErrorCodeMessage.APPLET_REINSTALL_SUCCESS)) {
                executeUsageRestrictionSecondDefault(isBrowserLaunch, needsCertificate);
                return;
            }
            // The result message picks the step: a failed applet install or version read goes to
            // the no-applet check, and a successful first step goes to the second step.
            switch (result.getMessage()) {
                case "TAG_AP_M00_03_F_A01_APPLET_INSTALL_FAIL":
                case "TAG_AP_M00_03_F_A01_GET_APPLET_VERSION_FAIL":
                    checkUsageRestrictionNoApplet(isBrowserLaunch, needsCertificate);
                    return;
                case "TAG_EXECUTE_USAGE_RESTRICTION_FIRST_SUCCESS":
                    executeUsageRestrictionSecond(isBrowserLaunch, needsCertificate);
                    return;
                default:
                    sb = new StringBuilder();
                    sb.append(result.getError().getUsecaseErrorCode().name());
                    str = "button1Action not decided";
                    break;
            }
        } else {
            if (which != -2 || handleButtonAction(dialogInterface, which, isBrowserLaunch, "EventControlFragment.jpkiErrorDialog", result.getError(), result.getError().getButton2Action())) {
                return;
            }
            sb = new StringBuilder();
            sb.append(result.getError().getUsecaseErrorCode().name());
            str = "button2Action not decided";
        }
        Logger.logInfo("EventControlFragment.jpki", sb.append(str).toString());
    }

    /**
     * Dismisses the progress dialog shown by jpkiCheckUsageRestriction after a 100 ms pause. An
     * interrupt ends the pause early and sets the interrupt flag again.
     */
    private void onFirstCheckResult(JpkiProgressDialogFragment progressDialog, boolean isBrowserLaunch, boolean needsCertificate, JpkiResult result) {
        try {
            Thread.sleep(100L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        progressDialog.dismiss();
        if (result.isSuccess() && result.getError() == null) {
            executeUsageRestrictionSecond(isBrowserLaunch, needsCertificate);
            return;
        }
        // EA0022_0326 and EA0022_0327 show the error page with a retry of the whole check. Any
        // other error shows a dialog, and for 0325 its first button is forced to finish the app.
        if (!ErrorCodeMessage.EA0022_0326.equals(result.getError().getUsecaseErrorCode())
                && !ErrorCodeMessage.EA0022_0327.equals(result.getError().getUsecaseErrorCode())) {
            if (ErrorCodeMessage.EA0023_0325.equals(result.getError().getUsecaseErrorCode())) {
                result.getError().setOverrideButton1Action(UiRequestCode.APP_FINISH);
            }
            showErrorDialog(result.getError(), isBrowserLaunch, "EventControlFragment.jpkiErrorDialog", (dialogInterface, which) -> onFirstCheckErrorClick(isBrowserLaunch, result, needsCertificate, dialogInterface, which));
            return;
        }
        showErrorFragment(result.getError().getUsecaseErrorCode().getErrorCodeResId(), () -> retryUsageRestriction(isBrowserLaunch, needsCertificate));
    }

    private void checkUsageRestrictionFirst(JpkiProgressDialogFragment progressDialog, boolean isBrowserLaunch, boolean needsCertificate) {
        // Runs on the pool thread started by jpkiCheckUsageRestriction. The progress dialog is
        // handed on to the result callback, which dismisses it.
        UsageRestrictionChecker.create().executeUsageRestrictionFirstWithUpdate(result -> onFirstCheckResult(progressDialog, isBrowserLaunch, needsCertificate, result));
    }

    /**
     * Same handling as onNoAppletCheckResult, here for the default second step that follows an
     * applet reinstall.
     */
    private void onSecondDefaultResult(boolean isBrowserLaunch, boolean needsCertificate, JpkiResult result) {
        if (result.isSuccess()) {
            executeUsageRestrictionSecond(isBrowserLaunch, needsCertificate);
            return;
        }
        result.getError().setOverrideButton1Action(UiRequestCode.APP_FINISH);
        showErrorDialog(result.getError(), isBrowserLaunch, "EventControlFragment.jpkiErrorDialog", null);
    }

    private void showLayoutAfterDialog() {
        this.binding.constraintLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Default handler for dialogs shown without a listener. Only the configured button action
     * runs, and an undecided button is logged.
     */
    private void onErrorDialogClick(boolean isBrowserLaunch, String tag, UsecaseErrorResponse usecaseErrorResponse, DialogInterface dialogInterface, int which) {
        StringBuilder sb;
        String str;
        if (which == -1) {
            if (handleButtonAction(dialogInterface, which, isBrowserLaunch, tag, usecaseErrorResponse, usecaseErrorResponse.getButton1Action())) {
                return;
            }
            sb = new StringBuilder();
            sb.append(usecaseErrorResponse.getUsecaseErrorCode().name());
            str = "button1Action not decided";
        } else {
            if (which != -2 || handleButtonAction(dialogInterface, which, isBrowserLaunch, tag, usecaseErrorResponse, usecaseErrorResponse.getButton2Action())) {
                return;
            }
            sb = new StringBuilder();
            sb.append(usecaseErrorResponse.getUsecaseErrorCode().name());
            str = "button2Action not decided";
        }
        Logger.logInfo("EventControlFragment.jpki", sb.append(str).toString());
    }

    private void showLayoutAfterErrorFragment() {
        this.binding.constraintLayout.setVisibility(View.VISIBLE);
    }

    /**
     * FIRST stores spJpki, replacing any stored value even with null. It then opens the basic-info
     * cooperation when spJpki is set, or runs the restriction check with needsCertificate true.
     * SECOND starts the card read.
     */
    private void startInputSupportWithMyNumber() {
        switch (this.urlSchemeParameter.getApsequense()) {
            case FIRST:
                PreferencesRepositoryImpl.getInstance().setSpJpki(this.urlSchemeParameter.getSpJpki());
                if (this.urlSchemeParameter.getSpJpki() != null) {
                    launchBasicInfoCooperation();
                    break;
                }
                jpkiCheckUsageRestriction(true, true);
                break;
            case SECOND:
                startPersonalInformationReader();
                break;
            default:
                break;
        }
    }

    /**
     * FIRST stores spJpki and always runs the restriction check with needsCertificate false.
     * SECOND starts the card read.
     */
    private void startInputSupportWithMyNumberAndInformation() {
        switch (this.urlSchemeParameter.getApsequense()) {
            case FIRST:
                PreferencesRepositoryImpl.getInstance().setSpJpki(this.urlSchemeParameter.getSpJpki());
                jpkiCheckUsageRestriction(true, false);
                break;
            case SECOND:
                startPersonalInformationReader();
                break;
            default:
                break;
        }
    }

    /**
     * FIRST stores spJpki and SECOND reads it back into the parameters, so a value given in the
     * first step carries over to the second. With spJpki set, either step opens the signature
     * cooperation. Without it, FIRST runs the restriction check and SECOND starts the card
     * process.
     */
    private void startSignature() {
        switch (this.urlSchemeParameter.getApsequense()) {
            case FIRST:
                PreferencesRepositoryImpl.getInstance().setSpJpki(this.urlSchemeParameter.getSpJpki());
                if (this.urlSchemeParameter.getSpJpki() != null) {
                    break;
                }
                jpkiCheckUsageRestriction(true, true);
                return;
            case SECOND:
                this.urlSchemeParameter.setSpJpki(PreferencesRepositoryImpl.getInstance().getSpJpki());
                if (this.urlSchemeParameter.getSpJpki() != null) {
                    break;
                }
                startSignatureCardProcess();
                return;
            default:
                return;
        }
        launchSignatureCooperation();
    }

    /**
     * Default second step used after APPLET_REINSTALL_SUCCESS; its result goes to
     * onSecondDefaultResult.
     */
    private void executeUsageRestrictionSecondDefault(boolean isBrowserLaunch, boolean needsCertificate) {
        UsageRestrictionChecker.create().executeUsageRestrictionSecondDefault(isBrowserLaunch, needsCertificate, result -> onSecondDefaultResult(isBrowserLaunch, needsCertificate, result));
    }

    /**
     * Writes the app-wide launched flag. Exceptions are logged and leave the flag unchanged.
     */
    private void setAppLaunched(boolean launched) {
        Logger.logDebug("EventControlFragment.jpki", "setAppLaunched()");
        try {
            ApplicationState applicationState = (ApplicationState) getActivity().getApplicationContext();
            if (applicationState != null) {
                applicationState.setAppLaunched(launched);
            }
        } catch (Exception e6) {
            Logger.logError("EventControlFragment.jpki", "exception:", e6);
        }
    }

    /**
     * Shows the error page in frame_layout with the given error code. If a page is already
     * attached under TAG_ERROR_FRAGMENT, nothing changes, so a second error does not stack another
     * page.
     */
    private void showErrorFragment(Integer num, ErrorPageFragment.DismissListener dismissListener) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager.findFragmentByTag("TAG_ERROR_FRAGMENT") != null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("ERROR_CODE", num);
        // The same ErrorPageFragment instance is reused, so its arguments and listener are
        // replaced each time.
        this.errorFragment.setArguments(bundle);
        this.errorFragment.setDismissListener(dismissListener);
        // The transaction is committed without waiting, and making the layout visible is queued on
        // the UI thread.
        fragmentManager.beginTransaction().replace(R.id.frame_layout, this.errorFragment, "TAG_ERROR_FRAGMENT").commit();
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> showLayoutAfterErrorFragment());
        }
    }

    /**
     * Starts the in-app update check only while the fragment still has both a context and an
     * activity.
     */
    protected void executeInAppUpdate() {
        Logger.logDebug("EventControlFragment.jpki", "start executeInAppUpdate()");
        Context context = getContext();
        Activity activity = getActivity();
        if (context != null && activity != null) {
            InAppUpdateHelper.checkForUpdate(context, activity);
        }
    }

    /**
     * finishAffinity closes this activity and the ones below it in the task that share its
     * affinity. Exceptions are logged.
     */
    protected void finishApp() {
        Logger.logDebug("EventControlFragment.jpki", "finishApp()");
        try {
            ApplicationState applicationState = (ApplicationState) ApplicationState.getAppContext();
            getActivity().finishAffinity();
        } catch (Exception e6) {
            Logger.logError("EventControlFragment.jpki", "exception:", e6);
        }
    }

    /**
     * Entry to the restriction chain. It hides the layout, shows a progress dialog when attached,
     * and runs the first check on a new cached pool thread, so the caller returns at once.
     */
    public void jpkiCheckUsageRestriction(boolean isBrowserLaunch, boolean needsCertificate) {
        Logger.logDebug("EventControlFragment.jpki", "jpkiCheckUsageRestriction() start");
        this.binding.constraintLayout.setVisibility(View.GONE);
        JpkiProgressDialogFragment progressDialog = JpkiProgressDialogFragment.newInstance();
        if (getActivity() != null) {
            progressDialog.show(getActivity());
        }
        Executors.newCachedThreadPool().submit(() -> {
            checkUsageRestrictionFirst(progressDialog, isBrowserLaunch, needsCertificate);
        });
    }

    @Override
    protected void openSettingsScreen(int i6) {
        super.openSettingsScreen(i6);
        Intent intent = new Intent();
        if (i6 != 0) {
            if (i6 == 1) {
                intent.setAction("android.settings.SETTINGS");
                startActivityForResult(intent, 1);
            }
        } else {
            intent.setAction("android.settings.NFC_SETTINGS");
            startActivityForResult(intent, 0);
        }
    }

    /**
     * Continues once permissions pass, and does nothing without a stored UUID. A pushType 01
     * launch is handled by the issuance status of its reception number. Any other launch
     * dispatches when the app is already launched or was not a launcher start; otherwise it starts
     * the restriction check.
     */
    @Override
    protected void onPermissionSuccess() {
        super.onPermissionSuccess();
        if (UuidStore.getUuid(getActivity()) == null) {
            return;
        }
        Activity activity = getActivity();
        if (activity != null) {
            Intent intent = activity.getIntent();
            if (intent != null) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    String string = extras.getString("pushType", null);
                    if (string != null && string.equals("01")) {
                        // Cancels the notification that launched this activity, using the id
                        // carried in its extras.
                        int notificationId = extras.getInt("BY_ISSUANCE_COMPLETE_PUSH_NOTIFICATION_ID");
                        new NotificationCanceller().cancelNotification(notificationId);
                        String string2 = extras.getString("digitalCertProcedureReceptNumber", null);
                        CertIssueTargetStatus authSaveDto = PreferencesRepositoryImpl.getInstance().getAuthTokens().findRecord(string2);
                        // Status 2, which the log text calls ISSUE_STATUS_WAITING, marks the app
                        // as launched if needed and then dispatches.
                        if (authSaveDto != null && TextUtils.equals(authSaveDto.getCertIssuedReceptionStatus(), "2")) {
                            if (!isAppLaunched()) {
                                Logger.logDebug("MPA", "onPermissionSuccess ISSUE_STATUS_WAITING app start");
                                setAppLaunched(true);
                            }
                        } else {
                            // Other statuses clear the push extras in the intent, so startLogin no
                            // longer forwards them. Bundle.getString with a default returns that
                            // default for an explicitly null value.
                            extras.putString("pushType", null);
                            extras.putString("digitalCertProcedureReceptNumber", null);
                            intent.putExtras(extras);
                            // A first launch runs the restriction check, whose second step later
                            // dispatches. An app that is already launched dispatches directly.
                            if (!isAppLaunched()) {
                                Logger.logDebug("MPA", "onPermissionSuccess not ISSUE_STATUS_WAITING app start");
                                jpkiCheckUsageRestriction(false, false);
                                return;
                            }
                            Logger.logDebug("MPA", "onPermissionSuccess not ISSUE_STATUS_WAITING app launched");
                        }
                        dispatchUrlScheme();
                        return;
                    }
                }
            }
        }
        if (isAppLaunched() || !this.isLauncherStart) {
            dispatchUrlScheme();
        } else {
            new AnalyticsSenderImpl(ApplicationState.getAppContext()).sendLauncherLaunch();
            jpkiCheckUsageRestriction(false, false);
        }
    }

    @Override
    public void onActivityResult(int i6, int i7, Intent intent) {
        super.onActivityResult(i6, i7, intent);
        // 0, 1 は設定画面からの復帰
        if (i6 != 0 && i6 != 1) {
            PersonalInformationWebApiCall.Status status;
            Activity activity;
            String sessionId;
            String strEncodeToString;
            if (i6 != 21100) {
                if (i6 != 30000) {
                    return;
                }
                // RESULT_OK drops the parameters so startLogin attaches none, then goes to login
                // with the returned process URL.
                if (-1 == i7) {
                    this.urlSchemeParameter = null;
                    handleCardResult(intent);
                    return;
                }
                // Other result codes map to a status: 0 gives CANCELED, 3 gives PASSWORD_LOCKED,
                // and anything else gives OTHER_ERROR, so 5 gives OTHER_ERROR.
                status = i7 == 0 ? PersonalInformationWebApiCall.Status.CANCELED
                        : i7 == 3 ? PersonalInformationWebApiCall.Status.PASSWORD_LOCKED
                        : PersonalInformationWebApiCall.Status.OTHER_ERROR;
                activity = getActivity();
                sessionId = this.urlSchemeParameter.getSessionID();
                // The hex nonce is sent as Base64 of its bytes without line wrapping, the same
                // form checkNonce compares against.
                strEncodeToString = Base64.encodeToString(HexUtil.fromHexString(this.urlSchemeParameter.getNonce()), 2);
            } else {
                if (-1 == i7) {
                    this.urlSchemeParameter = null;
                    handleCardResult(intent);
                    return;
                }
                status = i7 == 0 ? PersonalInformationWebApiCall.Status.CANCELED
                        : i7 == 3 ? PersonalInformationWebApiCall.Status.PASSWORD_LOCKED
                        : PersonalInformationWebApiCall.Status.OTHER_ERROR;
                activity = getActivity();
                sessionId = this.urlSchemeParameter.getSessionID();
                strEncodeToString = Base64.encodeToString(HexUtil.fromHexString(this.urlSchemeParameter.getNonce()), 2);
            }
            // The cancel or error is reported with the session, nonce and process URL. Then the
            // browser fallback opens and the activities sharing this affinity are finished.
            PersonalInformationWebApiCall.notifyCancelOrError(activity, sessionId, strEncodeToString, this.urlSchemeParameter.getProcessURL(), status);
            ChromeLauncher.openChromeWithFallback(null, getActivity(), 0, 0, true, false);
            getActivity().finishAffinity();
        } else {
            checkPermissions();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        // The binding and the error page must exist before handleLaunchIntent runs, because it
        // hides the layout and may show the error page.
        this.binding = (CardLayoutBinding) DataBindingUtil.inflate(layoutInflater, R.layout.fragment_event_control, viewGroup, false);
        this.errorFragment = new ErrorPageFragment();
        updateToolbarLayout();
        hideContainer();
        handleLaunchIntent();
        return this.binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume passes the context and activity to InAppUpdateHelper.checkForResumeUpdate
        // when both are present.
        resumeInAppUpdate();
    }

    protected void launchChatbot(int i6) {
        Logger.logDebug("MPA", "launch chatbot");
        Activity activity = getActivity();
        if (activity != null) {
            SimpleDialogFragment.openChatbot(activity, i6);
        }
    }

    @Override
    public void handleNewIntent(Intent intent) {
        // The activity intent is replaced first, because handleLaunchIntent, startLogin and
        // onPermissionSuccess all read their extras from it.
        getActivity().setIntent(intent);
        handleLaunchIntent();
    }

    /**
     * Runs the button action configured on an error. It returns TRUE when UPDATE_APP, APP_FINISH,
     * OPEN_CHATBOT or RETRY was handled. It returns FALSE for null, NONE or any other action, so
     * callers fall back to code-specific handling.
     */
    protected Boolean handleButtonAction(DialogInterface dialogInterface, int i6, boolean isBrowserLaunch, String str, UsecaseErrorResponse usecaseErrorResponse, UiRequestCode uiRequestCode) {
        if (uiRequestCode == null) {
            return Boolean.FALSE;
        }
        switch (uiRequestCode) {
            case UPDATE_APP:
                // From a browser launch, the store page opens and the same dialog is shown again.
                // If the store cannot open, an EA0024_000D error with cooperation result -2 is
                // shown instead. Other launches show the dialog again and start the in-app update.
                if (isBrowserLaunch) {
                    if (openPlayStore()) {
                        showErrorDialog(usecaseErrorResponse, isBrowserLaunch, str, null);
                        break;
                    }
                    UsecaseErrorResponse usecaseErrorResponse2 = new UsecaseErrorResponse(ErrorCodeMessage.EA0024_000D);
                    usecaseErrorResponse2.setAppCooperationResultCode(-2);
                    showErrorDialog(usecaseErrorResponse2, isBrowserLaunch, str, null);
                    break;
                }
                showErrorDialog(usecaseErrorResponse, isBrowserLaunch, str, null);
                executeInAppUpdate();
                break;
            case APP_FINISH:
                finishApp();
                break;
            case OPEN_CHATBOT:
                // The chatbot receives the error code resource id, and the dialog stays up because
                // it is shown again.
                launchChatbot(usecaseErrorResponse.getUsecaseErrorCode().getErrorCodeResId());
                showErrorDialog(usecaseErrorResponse, isBrowserLaunch, str, null);
                break;
            case RETRY: {
                // RETRY without a retry function does nothing but still counts as handled.
                RetryFunction retryFunction = usecaseErrorResponse.getRetryFunction();
                if (retryFunction != null) {
                    retryFunction.retry();
                }
                break;
            }
            case NONE:
                Logger.logInfo("EventControlFragment.jpki", usecaseErrorResponse.getUsecaseErrorCode().name() + " :Button Action is NONE");
                return Boolean.FALSE;
            default:
                return Boolean.FALSE;
        }
        return Boolean.TRUE;
    }

    /**
     * Opens the market details page for this package. Any exception, such as no matching handler,
     * returns false.
     */
    protected boolean openPlayStore() {
        Logger.logDebug("EventControlFragment.jpki", "open play store");
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("market://details?id=" + getActivity().getPackageName()));
            getActivity().startActivity(intent);
            return true;
        } catch (Exception e6) {
            Logger.logError("MPA", "exception:", e6);
            return false;
        }
    }

    protected void resumeInAppUpdate() {
        Logger.logDebug("EventControlFragment.jpki", "start resumeInAppUpdate()");
        Context context = getContext();
        Activity activity = getActivity();
        if (context != null && activity != null) {
            InAppUpdateHelper.checkForResumeUpdate(context, activity);
        }
    }

    /**
     * A null listener is replaced by onErrorDialogClick with the same flag, tag and error. The str
     * tag reaches only that click handling, since the dialog is always added under
     * EventControlFragment.jpkiErrorDialog. The layout is shown again on the UI thread.
     */
    protected void showErrorDialog(UsecaseErrorResponse usecaseErrorResponse, boolean isBrowserLaunch, String str, DialogInterface.OnClickListener onClickListener) {
        if (onClickListener == null) {
            onClickListener = (dialogInterface, which) -> onErrorDialogClick(isBrowserLaunch, str, usecaseErrorResponse, dialogInterface, which);
        }
        JpkiErrorAlertDialogFragment errorDialog = JpkiErrorAlertDialogFragment.newInstance(usecaseErrorResponse);
        errorDialog.setOnClickListener(onClickListener);
        errorDialog.show(getFragmentManager(), "EventControlFragment.jpkiErrorDialog");
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> showLayoutAfterDialog());
        }
    }
}
