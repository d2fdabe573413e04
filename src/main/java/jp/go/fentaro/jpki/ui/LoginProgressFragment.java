/*
 * Runs the progress screen that takes a certificate login, signature or basic-four-info request
 * from a web service or from another app, and routes it to the matching next step. onViewCreated
 * reads the request from one of two places: an ACTION_VIEW intent, which is parsed and
 * version-checked, or the navigation arguments. It records the screen flow type, puts per-request
 * flags into the preference and cache singletons, hands the parameter to the view model and starts
 * the flow chosen for that type. The view model's LiveData events come back to handlers that
 * navigate on, open a URL, or show dialogs. When a page loads in the embedded WebView, a 30-second
 * main-thread timeout and the redirect handler watch it until it redirects to the app's URL
 * scheme; the nonce and status in that URL are checked before the next flow starts.
 */
package jp.go.fentaro.jpki.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import app.binding.WebPageLayoutBinding;

import app.common.AppSignatureReader;
import app.util.ChromeLauncher;
import app.common.DevEnvironment;
import app.common.HexUtil;
import app.common.Logger;
import app.common.PreferencesStore;
import app.common.SignatureHasher;

import app.dialog.SimpleDialogFragment;

import navigation.NavigationListener;
import navigation.Navigator;

import app.nav.LoginProgressFragmentArgs;

import app.security.DeviceSecurityUtil;

import app.signing.UrlSchemeParser;

import app.ui.dialog.JpkiAlertDialogFragment;
import app.ui.dialog.ThreeButtonDialogFragment;

import app.viewmodel.CertificateFlowViewModel;

import nfc.flow.ActionRouter;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;

import jp.go.fentaro.jpki.constants.BasicInfoAcquisitionDestinationType;
import jp.go.fentaro.jpki.constants.ErrorCodeMessage;
import jp.go.fentaro.jpki.constants.MjpkiScreenFlowType;
import jp.go.fentaro.jpki.constants.MpaDigitalCertType;
import jp.go.fentaro.jpki.constants.TerminalStatus;
import jp.go.fentaro.jpki.constants.UiRequestCode;
import jp.go.fentaro.jpki.data.repository.impl.CacheRepositoryImpl;
import jp.go.fentaro.jpki.data.repository.impl.PreferencesRepositoryImpl;
import jp.go.fentaro.jpki.model.ExternalInterfaceParameter;
import jp.go.fentaro.jpki.model.ExternalInterfaceResponse;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;
import jp.go.fentaro.jpki.ui.base.CooperationFragment;
import jp.go.fentaro.jpki.ui.base.EventObserver;
import jp.go.fentaro.mpa.R;
import jp.go.fentaro.mpa.common.constant.URLSchemeApsequense;
import jp.go.fentaro.mpa.common.constant.URLSchemeMode;
import jp.go.fentaro.mpa.domain.model.urlscheme.URLSchemeParameter;
import jp.go.fentaro.mpa.domain.usecase.ApplicationState;
import jp.go.fentaro.mpa.domain.usecase.urlscheme.URLSchemeCheck;

/**
 * クライアント証明書認証/電子署名のWebアプリ連係処理経過画面
 * 
 * Client Certificate Authentication / Electronic Signature Web Application Linkage Processing Progress Screen
 *
 */
public class LoginProgressFragment extends CooperationFragment implements Navigator {

    /**
     * Log tag for every Logger call in this class, and the prefix of the redirect URL text built
     * in handleRedirectUrl.
     */
    private static final String TAG9 = LoginProgressFragment.class.getSimpleName();

    /**
     * Assigned in onViewCreated. Every observer, dialog callback and WebView callback below reads
     * it, so none of them may run before that point.
     */
    private CertificateFlowViewModel viewModel;

    private WebPageLayoutBinding binding;
    /**
     * Assigned in onCreateView, which runs before onViewCreated, so it is already set when
     * dispatchNextStep calls onSuccess for the application-issue flow.
     */
    private NavigationListener presenter;

    /**
     * Bound to the main looper, so the timeout runnable and the error dialogs posted from WebView
     * worker threads all run on the UI thread.
     */
    private final Handler timeoutHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the runnable posted by the latest loadWebPage call. cancelTimeout removes it, and the
     * reload button of the retry dialog posts it again. It stays null until a page has been
     * loaded.
     */
    private Runnable timeoutRunnable;
    /**
     * Last URL delivered by screenCallUrl. The reload button of the retry dialog loads this URL
     * again.
     */
    private String targetUrl;

    public LoginProgressFragment() {
        super(R.string.screen_login_progress);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Scoped to this fragment, so the view model and its parameter last as long as the
        // fragment, not the hosting activity.
        viewModel = new ViewModelProvider(this).get(CertificateFlowViewModel.class);
        setPageListener(viewModel);
        // The progress dialog stays up until one of the handlers, error paths or timeouts below
        // dismisses it.
        showProgressDialog();

        Intent intent = requireActivity().getIntent();

        // An ACTION_VIEW intent means another app opened this screen through the URL scheme.
        // Otherwise the screen was reached by in-app navigation, and its arguments carry both the
        // flow type and the parameter.
        if (intent != null && Intent.ACTION_VIEW.equals(intent.getAction())) {

            URLSchemeParameter parameter = null;
            if (intent.getExtras() != null) {
                parameter = UrlSchemeParser.parse(intent.getExtras());
            }

            // Both missing extras and a rejected parse end here. Result -1 is set and the activity
            // finishes before any observer is registered.
            if (parameter == null) {
                setErrorResult(-1);
                finishActivity();
                return;
            }

            // Result -5 is set when the caller's required version is above this install's version
            // code, or when either number cannot be read.
            if (!this.isAppVersionSupported(parameter)) {
                setErrorResult(-5);
                finishActivity();
                return;
            }

            // Only these three modes pick a flow type. For any other mode, type stays null and is
            // still passed to setScreenFlowType.
            MjpkiScreenFlowType type = null;
            switch (parameter.getMode()) {
                case SIGNATURE:
                    type = MjpkiScreenFlowType.M05_01_B_APP_COOPERATION_SIGNATURE;
                    Logger.logDebug(TAG9, "receive app cooperation intent. interfaceId = MJPKI-IA-A01");
                    break;
                case EXTERNAL_LOGIN_CERTIFICATION:
                    type = MjpkiScreenFlowType.M05_01_A_APP_COOPERATION_SMART_PHONE_LOGIN;
                    Logger.logDebug(TAG9, "receive app cooperation intent. interfaceId = MJPKI-IA-A02");
                    break;
                case INPUT_SUPPORT_WITH_MY_NUMBER:
                    type = MjpkiScreenFlowType.M08_01_APP_COOPERATION_GET_BASIC_FOUR_INFO;
                    Logger.logDebug(TAG9, "receive app cooperation intent. interfaceId = MJPKI-IA-A03");
                    break;
                default:
                    break;
            }
            this.setScreenFlowType(type);

            // handleRedirectUrl later copies this stored SP JPKI value into the parameter it
            // parses from a redirect URL.
            PreferencesRepositoryImpl.getInstance().setSpJpki(parameter.getSpJpki());
            // The caller is identified by its signature hash from getCallingPackageName, not by
            // its package name. The hash is null when the caller cannot be determined.
            viewModel.setParameter(new ExternalInterfaceParameter(parameter, getCallingPackageName()));
        } else {
            // In-app path: the flow type and parameter come from the navigation arguments. The
            // card-exclusive flag is cached only on this path.
            this.setScreenFlowType(LoginProgressFragmentArgs.fromBundle(getArguments()).getMjpkiScreenFlowType());

            PreferencesRepositoryImpl.getInstance()
                                     .setSpJpki(LoginProgressFragmentArgs.fromBundle(getArguments())
                                                                         .getExternalInterfaceParameter()
                                                                         .getUrlSchemeParameter()
                                                                         .getSpJpki());

            CacheRepositoryImpl.getInstance()
                               .setCardExclusive(LoginProgressFragmentArgs.fromBundle(getArguments())
                                                            .getExternalInterfaceParameter()
                                                            .getUrlSchemeParameter()
                                                            .getCardExclusiveFlag());
            viewModel.setParameter(LoginProgressFragmentArgs.fromBundle(getArguments()).getExternalInterfaceParameter());
        }

        // All four observers are registered before dispatchNextStep starts a flow. Each one is
        // wrapped in an EventObserver tied to the view's lifecycle.
        viewModel.status.observe(getViewLifecycleOwner(), new EventObserver<>(this::handleViewModelStatus));
        viewModel.screenCallUrl.observe(getViewLifecycleOwner(), new EventObserver<>(this::showBrowserCooperationWebApp));
        viewModel.messageId.observe(getViewLifecycleOwner(), new EventObserver<>(this::handleDialogButtonId));
        viewModel.response.observe(getViewLifecycleOwner(), new EventObserver<>(this::handleExternalInterfaceResponse));

        // Must run after setScreenFlowType and setParameter, because it reads both the flow type
        // and the URL scheme parameter.
        updateBasicInfoDestination();
        dispatchNextStep();
    }

    /**
     * Starts the view-model request that fits the flow type. For the two M05_02 browser flows, the
     * apsequense value picks between the first leg and a later leg of the exchange. Flow types not
     * listed here start nothing.
     */
    private void dispatchNextStep() {
        switch (this.getScreenFlowType()) {
            case M12_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN:
                handleBackPress();
                viewModel.getStartLoginUrl();
                break;
            case M05_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN:
                // ZERO first fetches the service screen URL, which comes back through
                // screenCallUrl. Any other value goes straight to the user certificate flow.
                if(URLSchemeApsequense.ZERO.equals(viewModel.getUrlSchemeParameter().getApsequense())){
                    viewModel.getServiceScreenCallUrl();
                } else{
                    viewModel.startUserCertificateFlow(this.getScreenFlowType());
                }
                break;
            case M05_02_BROWSER_COOPERATION_SIGNATURE:
                // FIRST starts the browser flow. Any later apsequense goes straight to the
                // signature flow.
                if(URLSchemeApsequense.FIRST.equals(viewModel.getUrlSchemeParameter().getApsequense())){
                    viewModel.startBrowserFlow(this.getScreenFlowType());
                } else {
                    viewModel.startSignatureFlow(this.getScreenFlowType());
                }
                break;
            case M05_01_A_APP_COOPERATION_SMART_PHONE_LOGIN:
            case M12_01_QR_LOGIN:
            case M12_01_QR_COMMUNICATION_GATHERS_QR_LOGIN:
                viewModel.startUserCertificateFlow(this.getScreenFlowType());
                break;
            case M05_01_B_APP_COOPERATION_SIGNATURE:
            case M12_01_QR_SIGNATURE:
                viewModel.startSignatureFlow(this.getScreenFlowType());
                break;
            case M08_01_BROWSER_COOPERATION_GET_BASIC_FOUR_INFO:
                viewModel.startBrowserFlow(this.getScreenFlowType());
                break;
            case M08_01_APP_COOPERATION_GET_BASIC_FOUR_INFO:
                viewModel.startBasicFourInfoFlow(this.getScreenFlowType());
                break;
            case M01_01_A_APPLICATION_ISSUE:
                // The application-issue flow sends no request from here; the ActionRouter
                // presenter is told to move on at once.
                presenter.onSuccess();
                break;
            default:
                break;
        }
    }

    /**
     * 基本４情報送信先変更
     */
    private void updateBasicInfoDestination() {

        PreferencesRepositoryImpl repository = PreferencesRepositoryImpl.getInstance();

        // isChange starts true, so any flow type not named below resets the stored destination.
        boolean isChange = true;
        switch (this.getScreenFlowType()) {
            case M05_02_BROWSER_COOPERATION_SIGNATURE:
                if (URLSchemeApsequense.FIRST.equals(viewModel.getUrlSchemeParameter().getApsequense())){
                    // URLスキームAP要求シーケンスがFIRSTの場合は基本４情報送信先を変更しない
                    isChange = false;
                }
                break;
            case M05_01_B_APP_COOPERATION_SIGNATURE:
            case M08_01_BROWSER_COOPERATION_GET_BASIC_FOUR_INFO:
            case M08_01_APP_COOPERATION_GET_BASIC_FOUR_INFO:
                isChange = false;
                break;
            default:
                break;
        }

        // The stored destination decides which error codes handleRedirectUrl uses for the browser
        // signature flow: NONE selects the EA0520 codes, and any other value selects the EA0820
        // codes.
        if (isChange) {
            repository.setBasicInfoDestination(BasicInfoAcquisitionDestinationType.NONE);
        }
    }

    /**
     * Compares this install's version code with the caller's required version. For example,
     * installed 120 and required "115" gives true; required "abc" throws NumberFormatException and
     * gives false. A missing package also gives false.
     */
    private boolean isAppVersionSupported(URLSchemeParameter parameter) {
        boolean isSupported = false;
        try {
            int versionCode = Integer.valueOf(AppSignatureReader.getVersionCode(ApplicationState.getAppContext()));
            isSupported = (versionCode >= Integer.parseInt(parameter.getAvailableVersion()));
        } catch (PackageManager.NameNotFoundException | NumberFormatException e) {
            isSupported = false;
        }
        return isSupported;
    }

    private void showBrowserCooperationWebApp(String url) {

        // Saved so the reload button of the retry dialog can load the same URL again.
        this.targetUrl = url;

        // Logged as the interface id for the second flow type in each pair below.
        String errorMessageId = "MPA-II-A03";

        switch (getScreenFlowType()) {
            case M12_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN:
            case M08_01_BROWSER_COOPERATION_GET_BASIC_FOUR_INFO:
                String id = getScreenFlowType() == MjpkiScreenFlowType.M12_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN ? "MPA-II-A01" : errorMessageId;
                Logger.logDebug(TAG9, "show browser cooperation web app: interfaceId = " + id);
                loadWebPage(targetUrl);
                break;
            case M05_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN:
            case M05_02_BROWSER_COOPERATION_SIGNATURE:
                id = getScreenFlowType() == MjpkiScreenFlowType.M05_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN ? "MPA-II-A06" : errorMessageId;
                Logger.logDebug(TAG9, "show browser cooperation web app: interfaceId = " + id);
                // When SP JPKI is "1", the page stays in the embedded WebView, where its redirect
                // to the app scheme is caught by handleRedirectUrl. Any other value hands the URL
                // to an external browser through ChromeLauncher, using the error title and message
                // resources given here.
                if("1".equals(viewModel.getUrlSchemeParameter().getSpJpki())){
                    loadWebPage(targetUrl);
                } else {
                    ChromeLauncher.openChrome(
                            targetUrl,
                            requireActivity(),
                            R.string.dialog_title_browser_open_error,
                            R.string.card_error_code_628,
                            false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * messageId events carry navigation action ids. Each id maps to one route that receives the
     * current ExternalInterfaceParameter. The progress dialog is dismissed for every id, including
     * ids that are only logged.
     */
    private void handleDialogButtonId(Integer id) {
        dismissProgressDialog();
        switch (id) {
            case R.id.action_to_input_card_signature_cert_password_for_external:
                proceedWithMyNumberIssue();
                break;
            case R.id.action_to_input_mobile_signature_cert_password_for_external:
                proceedWithPinEntry();
                break;
            case R.id.action_to_input_mobile_user_cert_pin_for_external:
                proceedWithCardReading();
                break;
            case R.id.action_to_input_card_user_cert_pin_for_external:
                proceedWithSignatureSetup();
                break;
            case R.id.action_to_guidance_biometrics_flow_for_external:
                proceedWithBasicInfoRequest();
                break;
            case R.id.action_to_guidance_mobile_signature_for_external:
                proceedWithCertificateRequest();
                break;
            default:
                Logger.logInfo(TAG9, "The ID is not valid. id: " + id);
                break;
        }
    }

    /**
     * Each proceedWith helper hands the view model's current parameter to a single navigation
     * action. The screen reached is the one named by the action, not by the helper's own name.
     */
    private void proceedWithMyNumberIssue() {
        navigateTo(
                LoginProgressFragmentDirections.actionToInputCardSignatureCertPasswordForExternal(viewModel.getExternalInterfaceParameter()));
    }

    private void proceedWithSignatureSetup() {
        navigateTo(
                LoginProgressFragmentDirections.actionToInputCardUserCertPinForExternal(viewModel.getExternalInterfaceParameter()));
    }

    private void proceedWithPinEntry() {
        navigateTo(
                LoginProgressFragmentDirections.actionToInputMobileSignatureCertPasswordForExternal(viewModel.getExternalInterfaceParameter()));
    }

    private void proceedWithCardReading() {
        navigateTo(
                LoginProgressFragmentDirections.actionToInputMobileUserCertPinForExternal(viewModel.getExternalInterfaceParameter()));
    }

    /**
     * For the browser signature flow, only the URL is passed on. For the app signature flow, only
     * the certificate-and-signature entity is passed on. Any other flow type just dismisses the
     * progress dialog.
     */
    private void handleExternalInterfaceResponse(ExternalInterfaceResponse response) {
        dismissProgressDialog();
        switch (getScreenFlowType()) {
            case M05_02_BROWSER_COOPERATION_SIGNATURE:
                Logger.logDebug(TAG9, "show browser cooperation web app: interfaceId = MPA-II-A04");
                ExternalInterfaceResponse res = new ExternalInterfaceResponse(response.getUrl());
                proceedWithExternalResponse(res);
                break;
            case M05_01_B_APP_COOPERATION_SIGNATURE:
                ExternalInterfaceResponse result = new ExternalInterfaceResponse(response.getCertificateAndSignaturesEntity());
                proceedWithExternalResponse(result);
                break;
            default:
                break;
        }
    }

    /**
     * Reached from showSuccess on TAG_START_APPLY_ISSUE. It opens card signature certificate
     * issuance with the model-change flow turned off.
     */
    private void proceedWithAppletCheck() {
        navigateTo(
                LoginProgressFragmentDirections.actionToStartCardSignatureCertIssueFragment().setModelChangeFlow(false));
    }

    @Override
    public void showDefaultScreen() {
        // Navigator callback. It starts the apply-issue request in the view model.
        viewModel.startApplyIssue();
    }

    @Override
    public void showNextScreen() {
        dismissProgressDialog();
        // Offers three choices: issue again (startApplyIssue), delete the applet for another card,
        // or go to my page. Each listener dismisses the dialog before acting.
        ThreeButtonDialogFragment newFragment = ThreeButtonDialogFragment.create();
        newFragment.setButtonListeners(v -> onFirstButtonClicked(newFragment, v),
                v -> onSecondButtonClicked(newFragment, v),
                v -> onThirdButtonClicked(newFragment, v));
        newFragment.showSameCardIssued(getParentFragmentManager());
    }

    @Override
    protected Boolean handleErrorButtonAction(DialogInterface dialog, int which, String tag, UsecaseErrorResponse errorResponse, UiRequestCode requestCode) {
        // For app cooperation flows, the caller's result code is set before the base class handles
        // the button.
        if (getScreenFlowType().isAppCooperation()) {
            setErrorResult(errorResponse.getAppCooperationResultCode());
        }
        Boolean isShow = super.handleErrorButtonAction(dialog, which, tag, errorResponse, requestCode);
        // The branches below run only when the base class returns false. The
        // APPLET_REINSTALL_SUCCESS error code is checked before any tag, and the skip-browser tag
        // is checked before the switch.
        if (!isShow) {
            if (errorResponse.getUsecaseErrorCode().equals(ErrorCodeMessage.APPLET_REINSTALL_SUCCESS)) {
                this.viewModel.executeUsageRestriction(this.getScreenFlowType());
            } else if ("TAG_START_MOBILE_SIGNATURE_CERTIFICATE_SKIP_BROWSER_COOPERATION".equals(tag)) {
                this.viewModel.cancelAuthentication(this.viewModel.getExternalInterfaceParameter().getUrlSchemeParameter(), TerminalStatus.OTHER_ERROR);
            } else {
                switch (tag) {
                    case "TAG_AP_M00_03_F_A01_APPLET_INSTALL_FAIL":
                    case "TAG_AP_M00_03_F_A01_GET_APPLET_VERSION_FAIL":
                        this.viewModel.observeStartFlowResult(this.getScreenFlowType());
                        break;
                    case "TAG_EXECUTE_USAGE_RESTRICTION_FIRST_SUCCESS":
                        this.viewModel.startCertificateFlow(this.getScreenFlowType());
                        break;
                    case "TAG_EXECUTE_USAGE_RESTRICTION_SECOND_FAIL":
                        switch (errorResponse.getUsecaseErrorCode()) {
                            case EA0023_0301:
                            case EA0023_0322:
                                Logger.logDebug(TAG9, "open myna portal fal page for os update");
                                ChromeLauncher.openChrome(
                                        this.getString(R.string.os_version_help_url),
                                        this.getActivity(),
                                        R.string.dialog_title_invalid_url,
                                        R.string.dialog_msg_chrome_open_error,
                                        true);
                                break;
                            case EA0023_0305:
                            case EA0023_0306:
                                // -1 is DialogInterface.BUTTON_POSITIVE, which restarts the
                                // cooperation flow. Any other button reinstalls the applet.
                                if (which == -1) {
                                    this.viewModel.startCooperationFlow(this.getScreenFlowType());
                                } else {
                                    this.viewModel.reinstallApplet(this.getScreenFlowType());
                                }
                                break;
                            case EA0023_0307:
                                // With the same positive button the flow restarts; any other
                                // button ends the app.
                                if (which == -1) {
                                    this.viewModel.startCooperationFlow(this.getScreenFlowType());
                                } else {
                                    this.finishApp();
                                }
                                break;
                            case EA0023_0317:
                            case EA0023_0318:
                                this.viewModel.reinstallApplet(this.getScreenFlowType());
                                break;
                            case EA0023_0319:
                                // The applet is reinstalled only while the view model reports no
                                // restriction; otherwise the app ends.
                                if (this.viewModel.isNotRestricted()) {
                                    this.viewModel.reinstallApplet(this.getScreenFlowType());
                                } else {
                                    this.finishApp();
                                }
                                break;
                            // Success of the applet deletion leads straight into the reinstall
                            // installation.
                            case APPLET_DELETE_SUCCESS:
                                this.viewModel.installAppletForReinstall(this.getScreenFlowType());
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        Logger.logInfo(TAG9, errorResponse.getUsecaseErrorCode().name() + "button1Action not decided");
                        break;
                }
            }
        }
        return isShow;
    }

    @Override
    protected void showFailure(UsecaseErrorResponse errorResponse, String leavingTag) {
        // A null response skips the dialog, but the progress dialog and the page timeout are still
        // ended.
        if (errorResponse != null) {
            showErrorDialog(errorResponse, leavingTag);
        }
        dismissProgressDialog();
        cancelTimeout();
    }

    @Override
    protected void showLoading(String leavingTag) {
        showProgressDialog();
    }

    @Override
    protected void showSuccess(String leavingTag) {
        // TAG_START_APPLY_ISSUE returns early and skips super.showSuccess. The other tags start
        // the next view-model step and then fall through to super.
        if ("TAG_START_APPLY_ISSUE".equals(leavingTag)) {
            dismissProgressDialog();
            cancelTimeout();
            proceedWithAppletCheck();
            return;
        }
        if ("TAG_NOTIFY_CANCEL_OR_ERROR".equals(leavingTag)) {
            onCooperationFailed();
        } else if ("TAG_DELETE_APPLET_FOR_ANOTHER_CARD".equals(leavingTag)) {
            // Success tags chain steps here: after deletion for another card the applet is
            // installed, and after that install the apply-issue request starts again.
            this.viewModel.installAppletForAnotherCard2();
        } else if ("TAG_INSTALL_APPLET_FOR_ANOTHER_CARD".equals(leavingTag)) {
            this.viewModel.startApplyIssue();
        }
        super.showSuccess(leavingTag);
    }

    private void onFirstButtonClicked(ThreeButtonDialogFragment thirdDialog, View v) {
        thirdDialog.dismiss();
        showProgressDialog();
        viewModel.startApplyIssue();
    }

    private void onSecondButtonClicked(ThreeButtonDialogFragment thirdDialog, View v) {
        thirdDialog.dismiss();
        showProgressDialog();
        viewModel.deleteAppletForAnotherCard2();
    }

    private void onThirdButtonClicked(ThreeButtonDialogFragment thirdDialog, View v) {
        thirdDialog.dismiss();
        goToMyPage();
    }

    /**
     * リダイレクトURLを処理する
     *
     * @param url リダイレクトURL
     * @return URLがリダイレクトURLの場合はtrue、そうでない場合はfalseが返ります。
     */
    private boolean handleRedirectUrl(String url) {
        // リダイレクトURLかどうかの判定
        String redirectUrl = DeviceSecurityUtil.combine(TAG9 + " loginProcess url = ", url);
        // The scheme text to look for comes from the resource id that DevEnvironment resolves from
        // ext_redirect_url_scheme.
        DevEnvironment devEnvironment = new DevEnvironment(getContext());
        int uriResId = devEnvironment.getResourceId(R.string.ext_redirect_url_scheme);
        // The redirect test is a substring search on the URL (combine logs it and returns it), not a
        // prefix check, so an intent:// URL naming the scheme counts as a redirect too.
        int urlScheme = redirectUrl.indexOf(getString(uriResId));
        // リダイレクトURLの場合
        if (urlScheme != -1) {
            // URLスキームパラメータ処理
            URLSchemeParameter parameter = parseUrlSchemeParameter(redirectUrl);

            // A parse failure gets an error code chosen by flow type. It still returns true, so
            // the WebView never loads the scheme URL.
            if (parameter == null) {
                // URLスキーム形式エラー
                Logger.logInfo(TAG9, "There is an error parsing the URL.");
                UsecaseErrorResponse errorResponse;
                if (getScreenFlowType() == MjpkiScreenFlowType.M12_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN) {
                    errorResponse = new UsecaseErrorResponse(ErrorCodeMessage.EA1221_0201);
                } else if (getScreenFlowType() == MjpkiScreenFlowType.M05_02_BROWSER_COOPERATION_SIGNATURE) {
                    // The destination stored by updateBasicInfoDestination picks between the
                    // basic-info code and the signature code.
                    BasicInfoAcquisitionDestinationType type = PreferencesRepositoryImpl.getInstance().getDestination();
                    if (!BasicInfoAcquisitionDestinationType.NONE.equals(type)) {
                        errorResponse = new UsecaseErrorResponse(ErrorCodeMessage.EA0820_0180);
                    } else {
                        errorResponse = new UsecaseErrorResponse(ErrorCodeMessage.EA0520_0242);
                    }
                } else if (getScreenFlowType() == MjpkiScreenFlowType.M05_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN) {
                    errorResponse = new UsecaseErrorResponse(ErrorCodeMessage.EA0520_0244);
                } else {
                    errorResponse = new UsecaseErrorResponse(ErrorCodeMessage.EA0820_0141);
                }
                showErrorDialog(errorResponse);
                dismissProgressDialog();
                cancelTimeout();
                return true;
            }
            // SP用ＪＰＫＩ設定
            parameter.setSpJpki(PreferencesRepositoryImpl.getInstance().getSpJpki());
            // Nonce検証
            String nonce = Base64.encodeToString(HexUtil.fromHexString(parameter.getNonce()),
                    Base64.NO_WRAP);
            PreferencesStore store = new PreferencesStore(ApplicationState.getAppContext());
            if (nonce.equals(store.getNonce())) {
                // statusチェック
                this.viewModel.setUrlSchemeParameter(parameter);
                // A status of "1" marks an error reported by the web side.
                if ("1".equals(parameter.getStatus())) {
                    // ステータスエラー
                    Logger.logInfo(TAG9, "An error occurs in the status check.");
                    showErrorDialog(viewModel.buildErrorResponse(getScreenFlowType()));
                    cancelTimeout();
                    return true;
                } else {
                    // 外部IF:基本4情報要求 リダイレクトフロー
                    if (getScreenFlowType().isBasicFourInfoCooperation()) {
                        Logger.logDebug(TAG9, "receive browser cooperation intent. interfaceId = MPA-IB-A07");
                        this.viewModel.startBasicFourInfoFlow(this.getScreenFlowType());
                    } else if (getScreenFlowType().isSignatureCooperation()) {
                        // 外部IF:証明書及び署名値要求/実行リクエスト リダイレクトフロー
                        Logger.logDebug(TAG9, "receive browser cooperation intent. interfaceId = MPA-IB-A03");
                        this.viewModel.startSignatureFlow(this.getScreenFlowType());
                    } else {
                        if (parameter.getMode() == URLSchemeMode.LOGIN_CERTIFICATION) {
                            Logger.logDebug(TAG9, "receive browser cooperation intent. interfaceId = MPA-IB-A01");
                        } else {
                            Logger.logDebug(TAG9, "receive browser cooperation intent. interfaceId = MPA-IB-A11");
                        }
                        this.viewModel.startUserCertificateFlow(this.getScreenFlowType());
                    }
                    cancelTimeout();
                    return true;
                }
            } else {
                // Nonceチェックエラー
                Logger.logInfo(TAG9, "An error occurs in the nonce check.");
                UsecaseErrorResponse errorResponse;
                // Same selection by flow type and destination as for a parse failure, but with the
                // nonce-specific error codes.
                if (getScreenFlowType() == MjpkiScreenFlowType.M12_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN) {
                    errorResponse = new UsecaseErrorResponse(ErrorCodeMessage.EA1221_0202);
                } else if (getScreenFlowType() == MjpkiScreenFlowType.M05_02_BROWSER_COOPERATION_SIGNATURE) {
                    BasicInfoAcquisitionDestinationType type = PreferencesRepositoryImpl.getInstance().getDestination();
                    if (!BasicInfoAcquisitionDestinationType.NONE.equals(type)) {
                        errorResponse = new UsecaseErrorResponse(ErrorCodeMessage.EA0820_0181);
                    } else {
                        errorResponse = new UsecaseErrorResponse(ErrorCodeMessage.EA0520_0243);
                    }
                } else if (getScreenFlowType() == MjpkiScreenFlowType.M05_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN) {
                    errorResponse = new UsecaseErrorResponse(ErrorCodeMessage.EA0520_0245);
                } else {
                    errorResponse = new UsecaseErrorResponse(ErrorCodeMessage.EA0820_0142);
                }
                showErrorDialog(errorResponse);
                dismissProgressDialog();
                cancelTimeout();
                return true;
            }
        }
        // URLs without the scheme text return false, so the WebView loads them normally.
        return false;
    }

    /**
     * Parses the redirect as an intent URI and replaces the activity's intent with it, so
     * validation and any later getIntent call see the redirect's extras. On a syntax error it
     * returns null before the activity's intent is touched.
     */
    private URLSchemeParameter parseUrlSchemeParameter(String redirectUrl) {
        try {
            Intent intent = Intent.parseUri(redirectUrl, Intent.URI_INTENT_SCHEME);
            requireActivity().setIntent(intent);
        } catch (URISyntaxException use) {
            Logger.logInfo(TAG9, "parseUrlSchemeParameter URISyntaxException: " + use);
            return null;
        }

        return URLSchemeCheck.validateInsideWebview(
                requireActivity().getIntent().getExtras(), getContext(), getScreenFlowType());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is kept because loadWebPage reaches the WebView through it.
        binding = (WebPageLayoutBinding) DataBindingUtil.inflate(inflater, R.layout.jpki_fragment_login_progress, container, false);
        // The presenter is created here, before onViewCreated calls dispatchNextStep.
        this.presenter = ActionRouter.create(this, PreferencesRepositoryImpl.getInstance());
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // The page's timeout belongs to this view's WebView: it ends with the view.
        cancelTimeout();
        super.onDestroyView();
    }

    /**
     * Each call posts a new 30-second timeout, clears all cookies, applies the WebView settings,
     * installs a new WebViewClient and then loads the URL.
     */
    private void loadWebPage(String url) {

        // セッションタイムアウト制御
        long startTime = System.currentTimeMillis();
        // startTime is captured in the runnable, so the timeout log shows the milliseconds since
        // this load began.
        timeoutRunnable = () -> onLoginTimeout(startTime);
        timeoutHandler.postDelayed(timeoutRunnable, 30000);

        // クッキーの全削除
        CookieManager.getInstance().removeAllCookies(null);

        WebSettings webSettings = binding.webView.getSettings();
        configureWebSettings(webSettings);

        binding.webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                Logger.logDebug(TAG9, "hidden onPageFinished url:[" + url + ']');
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Logger.logDebug(TAG9, "hidden onPageStarted url:[" + url + ']');
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Runs on a WebView worker thread. A separate connection to each requested URL is
                // opened with 60-second connect and read limits; that connection's result is not
                // returned, and the WebView still loads the request itself through super.
                try {
                    URLConnection urlConnection = new URL(request.getUrl().toString()).openConnection();
                    urlConnection.setConnectTimeout(60000);
                    urlConnection.setReadTimeout(60000);
                    urlConnection.connect();

                } catch (MalformedURLException e) {
                    // リクエストURLが不正な場合 (this runs on a WebView worker thread: the dialogs go to the main thread)
                    timeoutHandler.post(() -> {
                        SimpleDialogFragment.showRetryDialog(R.string.card_msg_webapi_internal_error, R.string.card_error_code_593, requireActivity());
                        dismissProgressDialog();
                        cancelTimeout();
                    });

                } catch (SocketTimeoutException e) {
                    // サーバー接続中にタイムアウトが発生した場合
                    timeoutHandler.post(() -> {
                        SimpleDialogFragment.showRetryDialog(R.string.card_msg_whitelist_timeout, R.string.card_error_code_574, requireActivity());
                        dismissProgressDialog();
                        cancelTimeout();
                    });

                } catch (IOException e) {
                    // それ以外の入出力エラーは無視する
                }
                // The default implementation returns null, which leaves loading to the WebView.
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();

                Logger.logDebug(TAG9, "hidden shouldOverrideUrlLoading url:[" + url + ']');
                // true stops the WebView from loading a redirect that handleRedirectUrl has taken
                // over.
                return handleRedirectUrl(url);
            }

            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Used by API levels that call the string-based override. It applies the same
                // redirect check.
                return handleRedirectUrl(url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

                Logger.logInfo(TAG9, "onReceivedError error:[" + error.getErrorCode() + "]");

                // Only main-frame failures show a dialog and stop the timeout. Subresource errors
                // are only logged.
                if (request.isForMainFrame()) {
                    int errorCode = error.getErrorCode();
                    // Timeout, connect and host-lookup errors get the reload or cancel dialog. Any
                    // other code gets a retry dialog without the WebView reload.
                    if (errorCode == ERROR_TIMEOUT || errorCode == ERROR_CONNECT || errorCode == ERROR_HOST_LOOKUP) {
                        showErrorRetryDialog(R.string.card_msg_webview_load_error, R.string.card_error_code_575, view);
                    } else {
                        SimpleDialogFragment.showRetryDialog(R.string.card_msg_webapi_internal_error, R.string.card_error_code_593, requireActivity());
                    }
                    dismissProgressDialog();
                    cancelTimeout();
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                int status = errorResponse.getStatusCode();
                Logger.logInfo(TAG9, "onReceivedHttpError errorResponse:[" + status + "]");

                if (request.isForMainFrame()) {
                    // 503 and 504 have their own messages. Any other status, for example 404,
                    // shows the generic message with "404" as the detail.
                    if (status == 503) {
                        SimpleDialogFragment.showRetryDialog(R.string.card_msg_http_503, R.string.card_error_code_582, requireActivity());
                    } else if (status == 504) {
                        SimpleDialogFragment.showRetryDialog(R.string.card_msg_http_504, R.string.card_error_code_582, requireActivity());
                    } else {
                        SimpleDialogFragment.showRetryDialogWithDetail(R.string.card_msg_http_status_error, R.string.card_error_code_582, String.valueOf(status), requireActivity());
                    }
                    dismissProgressDialog();
                    cancelTimeout();
                }
            }
        });

        binding.webView.loadUrl(url);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebSettings(WebSettings webSettings) {
        // JavaScript and DOM storage are enabled. File access and mixed content are disabled. The
        // per-URL file flags are set only on API 29 and below. A fixed user agent string replaces
        // the default one.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webSettings.setAllowFileAccess(false);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        webSettings.setUserAgentString("Mozilla/5.0 (Linux; Android 4.1.1; Nexus 7 Build/JRO03S) AppleWebKit/535.19 (KHTML, like Gecko) Chrome/18.0.1025.166 Mobile Safari/535.19");

    }

    private void showErrorRetryDialog(int title, int message, WebView webView) {
        JpkiAlertDialogFragment alert =
                JpkiAlertDialogFragment.newInstanceWithButtons(
                        title, message, R.string.webview_retry_button_reload,
                        R.string.webview_retry_button_cancel);
        // The dialog's button id goes to onRetryDialogResult together with the WebView that
        // failed.
        alert.setOnClickListener((dialogInterface, id) -> onRetryDialogResult(webView, dialogInterface, id));
        alert.showWithTag(requireActivity(), "TAG_FRAGMENT_SHOW");
    }

    private void onRetryDialogResult(WebView webView, DialogInterface dialogInterface, int id) {
        // Reload clears cookies, loads targetUrl again and posts the same runnable. Because that
        // runnable keeps its original startTime, the timeout log counts from the first load. Any
        // other button id does nothing.
        if (DialogInterface.BUTTON_POSITIVE == id) {
            CookieManager.getInstance().removeAllCookies(null);
            webView.loadUrl(targetUrl);

            timeoutHandler.postDelayed(timeoutRunnable, 30000);
        } else if (DialogInterface.BUTTON_NEGATIVE == id) {
            showPageErrorDialog();
        }
    }

    /**
     * The user declined to reload the page: the page error is shown without a retry.
     */
    private void showPageErrorDialog() {
        SimpleDialogFragment.showErrorDialog(R.string.card_msg_webapi_internal_error, R.string.card_error_code_593, requireActivity());
    }

    /**
     * Fires 30000 ms after the load unless cancelled. For example, a load started at time 1000
     * fires near 31000 and logs an elapsed time of about 30000.
     */
    private void onLoginTimeout(long startTime) {
        long now = System.currentTimeMillis();
        Logger.logDebug(TAG9, "intentTimeout : " + (now - startTime));

        SimpleDialogFragment.showRetryDialog(R.string.card_msg_whitelist_timeout, R.string.card_error_code_574, requireActivity());
        dismissProgressDialog();
        cancelTimeout();
    }

    private void cancelTimeout() {
        timeoutHandler.removeCallbacks(timeoutRunnable);
    }

    /**
     * This changes the view model's own parameter object: the response is attached and the cert
     * type is set to smartphone signature before the completion screen receives it.
     */
    private void proceedWithExternalResponse(ExternalInterfaceResponse response) {
        ExternalInterfaceParameter parameter = viewModel.getExternalInterfaceParameter();
        parameter.setExternalInterfaceResponse(response);
        parameter.setMpaDigitalCertType(MpaDigitalCertType.DIGITAL_CERT_TYPE_SMARTPHONE_SIGNATURE);
        navigateTo(
                LoginProgressFragmentDirections.actionToBrowserAppCooperationProcessCompleteFragment(parameter));
    }

    private void proceedWithBasicInfoRequest() {
        navigateTo(
                LoginProgressFragmentDirections.actionToGuidanceBiometricsFlowForExternal(viewModel.getExternalInterfaceParameter()));
    }

    private void proceedWithCertificateRequest() {
        navigateTo(
                LoginProgressFragmentDirections.actionToGuidanceMobileSignatureForExternal(viewModel.getExternalInterfaceParameter()));
    }

    /**
     * Gives the signing hash of the calling activity's package. It returns null when there is no
     * calling activity or package name. It also returns null when the hasher returns text shaped
     * like an error code, for example "EA123-4567" or anything that starts with that pattern.
     */
    protected String getCallingPackageName() {
        String name;
        if (requireActivity().getCallingActivity() == null) {
            name = null;
        } else {
            name = requireActivity().getCallingActivity().getPackageName();
        }

        if (name == null) {
            return null;
        }

        String hash = new SignatureHasher().getSignatureHash(ApplicationState.getAppContext(), name);
        // エラーコードが返された場合はnullとする
        if (hash != null && hash.matches("EA[0-9]{3}-[0-9]{4}.*")) {
            return null;
        }

        return hash;
    }
}
