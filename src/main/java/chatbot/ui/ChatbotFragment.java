/*
 * Shows a chatbot web page in a WebView and hands selected links back to native login screens.
 * onCreateView inflates the binding, creates one error page fragment and loads a chatbot URL that
 * carries language, error code, caller and device model query parameters. The WebViewClient keeps
 * portal URLs inside the WebView, sends other URLs to Chrome, and turns links containing the app's
 * intent marker into a URLSchemeParameter that routeLogin uses to start browser cooperation or PIN
 * entry. Load failures go through reportError, which adds the tagged error fragment and sets
 * errorShown so onPageFinished hides the WebView; the back key removes that fragment and reloads.
 * onActivityResult handles the PIN screen's result and reload requests.
 */
package chatbot.ui;

import app.util.ChromeLauncher;
import app.common.DevEnvironment;
import app.common.IntentExtrasChecker;
import app.common.Logger;
import app.binding.WebViewBinding;
import app.cert.NotificationIdStore;
import app.dialog.MessageDialogFragment;
import app.dialog.SimpleDialogFragment;
import app.nfc.ui.PinInputFragment;
import errorpage.ErrorPageFragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.databinding.DataBindingUtil;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;

import jp.go.fentaro.jpki.constants.MjpkiScreenFlowType;
import jp.go.fentaro.jpki.data.repository.impl.PreferencesRepositoryImpl;
import jp.go.fentaro.jpki.model.ExternalInterfaceParameter;
import jp.go.fentaro.jpki.ui.base.JpkiActivity;
import jp.go.fentaro.mpa.R;
import jp.go.fentaro.mpa.common.constant.URLSchemeApsequense;
import jp.go.fentaro.mpa.common.constant.URLSchemeMode;
import jp.go.fentaro.mpa.domain.model.urlscheme.URLSchemeParameter;
import jp.go.fentaro.mpa.domain.usecase.ApplicationState;
import jp.go.fentaro.mpa.domain.usecase.mnbcard.GetCertificateAndSignaturesForUserAuthCardProcess;
import jp.go.fentaro.mpa.presentation.view.base.ToolbarActivity;
import jp.go.fentaro.mpa.presentation.view.base.ToolbarFragment;
import jp.go.fentaro.mpa.presentation.view.eventcontrol.EventControlActivity;

/** Chatbot Fragment */
public class ChatbotFragment extends ToolbarFragment implements View.OnClickListener {

    /**
     * Set by reportError, cleared by onPageStarted and read by onPageFinished, so a page that
     * fails while loading stays hidden until the next load starts.
     */
    private boolean errorShown = false;
    private WebViewBinding binding;

    /**
     * Created in onCreateView and reused: reportError gives it new arguments and adds it under the
     * tag, and handleBackKey removes this same instance.
     */
    private ErrorPageFragment errorFragment;

    /**
     * Filled from the extras of a parsed intent link just before routeLogin runs; routeLogin,
     * startCardProcess and launchBrowserCooperation all read it, so they need that link to have
     * been handled first.
     */
    private URLSchemeParameter urlSchemeParameter;

    /**
     * A Handler built with no Looper binds to the looper of the thread that constructs the
     * fragment; setLoadingVisible posts its view changes here.
     */
    private final Handler handler = new Handler();

    /**
     * Copies load progress into the progress bar and replaces JavaScript alert and confirm with
     * the app's dialog fragments; prompts get no UI.
     */
    public class ChatbotChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            binding.progressBar.setProgress(newProgress);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Returning true tells WebView that the app will finish the dialog itself, so the
            // JsResult has to be resolved from the click listener or the page's script stays
            // blocked.
            MessageDialogFragment messageDialog =
                MessageDialogFragment.newWithPositive(message, android.R.string.ok);
            messageDialog.setClickListener((dialog, id) -> cancelJs(result, dialog, id));
            messageDialog.show(ChatbotFragment.this.getFragmentManager(), "WEB_VIEW_DIALOG_FRAGMENT_TAG");
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            // OK confirms and the back-labelled button cancels, through confirmJs.
            MessageDialogFragment messageDialog = MessageDialogFragment.newWithPositiveNegative(message,
                android.R.string.ok, R.string.lbl_button_back);
            messageDialog.setClickListener((dialog, id) -> confirmJs(result, dialog, id));
            messageDialog.show(ChatbotFragment.this.getFragmentManager(), "WEB_VIEW_DIALOG_FRAGMENT_TAG");
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                                  JsPromptResult result) {
            // Cancelling at once means the page's prompt call gets no input and the user sees
            // nothing.
            result.cancel();
            return true;
        }

        /**
         * An alert has only one outcome, so any click cancels the result and the dialog and id are
         * ignored.
         */
        private void cancelJs(JsResult result, DialogInterface dialog, int id) {
            result.cancel();
        }

        /**
         * Only BUTTON_POSITIVE confirms; any other id, including the negative button, cancels.
         */
        private void confirmJs(JsResult result, DialogInterface d, int i) {
            if (i == DialogInterface.BUTTON_POSITIVE) {
                result.confirm();
            } else {
                result.cancel();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The binding has to exist before loadInitialPage and setLoadingVisible run, because both
        // return early or read views through it.
        binding = (WebViewBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_chatbot, container, false);

        binding.backButton.setOnClickListener(ChatbotFragment.this);
        binding.forwardButton.setOnClickListener(ChatbotFragment.this);

        errorFragment = new ErrorPageFragment();

        // Hides the toolbar and container and posts the loading state (back button shown, forward
        // button hidden) before the first page starts.
        hideToolbar();
        hideContainer();
        setLoadingVisible(true);

        loadInitialPage();

        Logger.debug("Chatbot", "onCreateView");

        return binding.getRoot();
    }

    /**
     * webview の初期化とロード
     */
    private void loadInitialPage() {
        // Without a binding or a context there is no WebView and no way to resolve the URL
        // resource, so nothing is loaded.
        Context context = this.getContext();

        if (binding == null || context == null) {
            return;
        }

        // DevEnvironment picks which string resource holds the chatbot URL; buildUrl then appends
        // the query parameters.
        String url = buildUrl(
            getString(new DevEnvironment(context).getResourceName(R.string.com_chatbot_url)));

        // Settings and clients are set up before loadUrl, so the first request already uses them.
        configureSettings(binding.webView.getSettings());
        configureWebView();

        binding.webView.loadUrl(url);
    }

    /**
     * WebView の設定
     *
     * @param webSettings セキュリティ設定する WebSettings
     */
    private void configureSettings(WebSettings webSettings) {
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // Pages loaded over HTTPS cannot pull HTTP subresources.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        // セキュリティ設定:不要なファイルアクセス設定を無効化する
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);

        // Appends a token to the platform's default user agent instead of replacing it, so each
        // request sends the default string followed by " mpawebview".
        String userAgent = webSettings.getUserAgentString();
        userAgent += " mpawebview";
        webSettings.setUserAgentString(userAgent);
    }

    /** Url作成 */
    private String buildUrl(String baseUrl) {
        Uri.Builder uriBuilder = Uri.parse(baseUrl).buildUpon();
        uriBuilder.appendQueryParameter("language", getLanguageCode());
        uriBuilder.appendQueryParameter("errorCode", getErrorCodeExtra());
        uriBuilder.appendQueryParameter("caller", "mynaportalap");
        uriBuilder.appendQueryParameter("model", getDeviceModel());
        String url = uriBuilder.build().toString();
        Logger.debug("Chatbot", "buildUrl:" + url);
        return url;
    }

    /**
     * Falls back to "UNKNOWN" when Build.MODEL is null or empty, so the model parameter always has
     * a value.
     */
    private String getDeviceModel() {
        String model = Build.MODEL;

        if (model == null || model.equals("")) {
            return "UNKNOWN";
        }

        return model;
    }

    /** エラーコードを取得 */
    private String getErrorCodeExtra() {

        // Returns "" when there is no host activity or intent; when the intent exists but lacks
        // the extra, getStringExtra gives null.
        Activity hostActivity = this.getActivity();

        if (hostActivity == null) {
            return "";
        }

        Intent hostIntent = hostActivity.getIntent();

        if (hostIntent == null) {
            return "";
        }

        return hostIntent.getStringExtra("CHAT_BOT_ERROR_CODE");
    }

    /** 言語情報を取得 */
    private String getLanguageCode() {
        // Returns English only when the application's language equals "en"; any other value, null
        // included, gives "ja". The cast needs the Application to be an ApplicationState and
        // getActivity to be non-null.
        ApplicationState app = (ApplicationState) getActivity().getApplication();

        String japaneseLanguage = Locale.JAPANESE.getLanguage();
        String englishLanguage = Locale.ENGLISH.getLanguage();

        if (englishLanguage.equals(app.getLanguage())) {
            return englishLanguage;
        }

        return japaneseLanguage;
    }

    /** WebViewの制御 */
    private void configureWebView() {

        if (binding == null) {
            return;
        }

        binding.webView.setWebChromeClient(new ChatbotChromeClient());
        // Every key event on the WebView goes to handleBackKey, which consumes only the release of
        // the back key.
        binding.webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                Logger.debug("Login", "webview onKey");
                return handleBackKey(view, keyCode, event);
            }
        });

        binding.webView.setWebViewClient(new WebViewClient() {
            // On older API levels the platform calls this String overload; it applies the same
            // routing as the WebResourceRequest overload below.
            @Deprecated
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlString) {

                // A URL containing the marker anywhere is parsed as an intent URI and becomes the
                // activity's intent; its extras feed urlSchemeParameter and routeLogin. Returning
                // true stops WebView from loading it, and a parse failure shows the process error
                // page.
                if (urlString.indexOf("intent://mpa#Intent;scheme=mncp;package=jp.go.fentaro.mpa") != -1) {

                    try {
                        // mpa へのリンクの場合 Native へ戻す
                        Intent intent = Intent.parseUri(urlString, Intent.URI_INTENT_SCHEME);

                        getActivity().setIntent(intent);

                        Bundle arguments = intent.getExtras();
                        URLSchemeParameter nativeParameter = new URLSchemeParameter(arguments);
                        urlSchemeParameter = nativeParameter;
                        routeLogin();

                    } catch (URISyntaxException e) {
                        reportError(R.string.com_ec_process_error, "");
                    }

                    return true;
                }

                // A URL that does not contain the portal URL string opens in Chrome and returns
                // true; only portal URLs return false and load in the WebView.
                DevEnvironment env = new DevEnvironment(getContext());
                if (urlString.indexOf(getString(env.getResourceName(R.string.com_portal_url)))
                    == -1) {
                    ChromeLauncher.openChrome(urlString, getActivity(),
                        R.string.lbl_dialog_msg_message_need_chrome, R.string.cmn_confirm, true);

                    return true;
                }

                return false;
            }

            // Same routing as the String overload, applied to request.getUrl(), with the URL
            // logged first.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    WebResourceRequest request) {

                String url = request.getUrl().toString();
                Logger.debug("Chatbot", "shouldOverrideUrlLoading url:[" + url + "]");

                if (url.indexOf("intent://mpa#Intent;scheme=mncp;package=jp.go.fentaro.mpa")
                    != -1) {

                    try {
                        // mpa へのリンクの場合 Native へ戻す
                        Intent intent =
                            Intent.parseUri(url, Intent.URI_INTENT_SCHEME);

                        getActivity().setIntent(intent);

                        Bundle arguments = intent.getExtras();
                        URLSchemeParameter nativeParameter = new URLSchemeParameter(arguments);
                        urlSchemeParameter = nativeParameter;
                        routeLogin();

                    } catch (URISyntaxException e) {
                        reportError(R.string.com_ec_process_error, "");
                    }

                    return true;
                }

                DevEnvironment env = new DevEnvironment(getContext());
                if (url.indexOf(getString(env.getResourceName(R.string.com_portal_url)))
                    == -1) {
                    ChromeLauncher.openChrome(url, getActivity(),
                        R.string.lbl_dialog_msg_message_need_chrome, R.string.cmn_confirm, true);

                    return true;
                }

                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Logger.debug("Chatbot", "onPageFinished url:[" + url + "]");

                // Hides the page when this load hit an error, so the error fragment is not drawn
                // over a half-loaded page.
                if (errorShown) {
                    view.setVisibility(View.GONE);
                } else {
                    view.setVisibility(View.VISIBLE);
                }

                binding.progressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Logger.debug("Chatbot", "onPageStarted url:[" + url + "]");
                // Clearing the flag at each start lets a successful reload show the WebView again.
                errorShown = false;
                binding.progressBar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                int errorCode = error.getErrorCode();
                Logger.debug("Chatbot", "onReceivedError error:[" + errorCode + "]");
                // Timeout, connect and host lookup failures map to the network error, and any
                // other code maps to the process error; both apply only to the main frame, so a
                // failed image or script does not replace the page.
                switch (errorCode) {
                    case ERROR_TIMEOUT:
                    case ERROR_CONNECT:
                    case ERROR_HOST_LOOKUP: {
                        if (request.isForMainFrame()) {
                            reportError(R.string.com_ec_network_error, "");
                        }
                        break;
                    }
                    default: {
                        if (request.isForMainFrame()) {
                            reportError(R.string.com_ec_process_error, "");
                        }
                        break;
                    }
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {

                // The status code goes to the error page as text; for example, a main-frame 404
                // stores "404" under HTTP_STATUS_CODE.
                Integer statusCode = errorResponse.getStatusCode();
                Logger.debug("Chatbot", "onReceivedHttpError errorResponse:[" + statusCode + "]");

                if (request.isForMainFrame()) {
                    reportError(R.string.com_ec_http_error, statusCode.toString());
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

                // WebView calls this off the UI thread. Each request URL is first opened with a
                // URLConnection with 60,000 ms connect and read timeouts only to detect failures;
                // both paths return super's response, so WebView then loads the resource itself.
                long pageStartedTime = System.currentTimeMillis();

                try {
                    URL url = new java.net.URL(request.getUrl().toString());
                    URLConnection connection = url.openConnection();

                    connection.setConnectTimeout(60000);
                    connection.setReadTimeout(60000);

                    connection.connect();
                    return super.shouldInterceptRequest(view, request);

                } catch (MalformedURLException e) {
                    Logger.debug("Chatbot", "MalformedURLException");
                    if (request.isForMainFrame()) {
                        reportError(R.string.com_ec_process_error, "");
                    }
                } catch (SocketTimeoutException e) {
                    Logger.debug("Chatbot", "SocketTimeoutException :" + (System.currentTimeMillis() - pageStartedTime));
                    reportError(R.string.com_ec_timeout_error, "");
                } catch (IOException e) {
                    Logger.debug("Chatbot", "IOException");
                }

                return super.shouldInterceptRequest(view, request);
            }
        });
    }

    /** Onclick */
    @Override
    public void onClick(View v) {

        // second_button finishes the activity, forward_button shows the loading state and then
        // finishes, and any other view id returns without finishing.
        switch (v.getId()) {

            case R.id.second_button: {
                break;
            }
            case R.id.forward_button: {
                setLoadingVisible(true);
                break;
            }
            default:
                return;
        }

        this.getActivity().finish();
        // notifyFinish runs after finish has been requested.
        notifyFinish(3);
    }

    /**
     * Loading shows the back button and hides the forward button; not loading does the reverse.
     * The change is posted to handler, so it runs after the current message.
     */
    private void setLoadingVisible(boolean isLoading) {

        final int BACK_BUTTON = View.VISIBLE;
        final int FORWARD_BUTTON = View.GONE;
        final boolean LOADING = isLoading;

        handler.post(new Runnable() {
            @Override
            public void run() {
                binding.backButton.setVisibility(LOADING ? BACK_BUTTON : FORWARD_BUTTON);
                binding.forwardButton.setVisibility(LOADING ? FORWARD_BUTTON : BACK_BUTTON);
            }
        });
    }

    /**
     * Acts only on the release of the back key; ACTION_DOWN and other keys return false, so the
     * WebView handles them as usual.
     */
    private boolean handleBackKey(View v, int keyCode, KeyEvent event) {

        boolean isHandled = false;

        if (KeyEvent.KEYCODE_BACK == keyCode && event.getAction() == KeyEvent.ACTION_UP) {

            // The tag lookup only decides the branch; the transaction removes the fragment held in
            // the field, and the page is reloaded so the WebView can show again.
            Fragment errorFragment = getFragmentManager().findFragmentByTag("TAG_ERROR_FRAGMENT");

            boolean isErrorFragmentInitialized = errorFragment != null;
            Logger.debug("Chatbot", "onKey errorFragment : " + isErrorFragmentInitialized);

            if (isErrorFragmentInitialized) {
                getFragmentManager().beginTransaction()
                    .remove(this.errorFragment)
                    .commit();
                binding.webView.reload();
                return true;
            }

            // With no error page showing, back closes the activity instead of going back in the
            // WebView's history.
            getActivity().finish();
            return true;
        }


        return isHandled;
    }

    /**
     * Does nothing while an error fragment is attached, so the first error wins; for example, a
     * main-frame HTTP 500 followed by a timeout shows only the HTTP error.
     */
    private void reportError(Integer errorCode, String optionalInfo) {

        if (getFragmentManager().findFragmentByTag("TAG_ERROR_FRAGMENT") != null) {
            return;
        }

        // Set before the fragment is added, so the onPageFinished that follows hides the WebView.
        errorShown = true;

        Bundle arguments = new Bundle();
        // ERROR_CODE holds a string resource id, and HTTP_STATUS_CODE is empty for errors that are
        // not HTTP.
        arguments.putInt("ERROR_CODE", errorCode);
        arguments.putString("HTTP_STATUS_CODE", optionalInfo);

        this.errorFragment.setArguments(arguments);
        // Switches to the not-loading buttons: forward shown, back hidden.
        this.setLoadingVisible(false);

        getFragmentManager()
            .beginTransaction()
            .add(R.id.frame_layout, this.errorFragment, "TAG_ERROR_FRAGMENT")
            .commit();
    }

    protected Activity getHostActivity() {
        return super.getActivity();
    }


    /**
     * When an activity returns with this request code, the WebView reloads.
     */
    private static final int REQUEST_CODE_RELOAD = 60000;

    /**
     * Request code for the PIN entry screen started by startCardProcess.
     */
    private static final int REQUEST_ROUTE_LOGIN_INPUT_PIN = 40200;

    /**
     * A result code which, when returned from the PIN screen, makes the returned Intent be started
     * as an activity.
     */
    private static final int RESULT_REQUEST_BROWSER_COOPERATION_LOGIN_PORTAL = 2131886587;

    /** onActivityResult */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_ROUTE_LOGIN_INPUT_PIN: {
                // Any enabled state of the Chrome package other than the three disabled states
                // continues the flow; a disabled Chrome gets the dialog in the else branch.
                PackageManager pm = this.getContext().getPackageManager();
                int state = pm.getApplicationEnabledSetting("com.android.chrome");
                if (state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
                    // EventControlActivity is started with CLEAR_TOP on every result code, before
                    // the code is checked.
                    Intent intent = new Intent(this.getHostActivity().getApplication(), EventControlActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    this.getHostActivity().startActivity(intent);

                    // On RESULT_OK each stored notification is cancelled, using its message id as
                    // the tag string and, cast to int, as the id, and removed from the store; then
                    // the process URL, if any, is shown.
                    if (resultCode == Activity.RESULT_OK) {
                        NotificationManager mNotificationManager =
                            this.getHostActivity().getSystemService(NotificationManager.class);
                        if (mNotificationManager != null) {
                            NotificationIdStore notificationIdStore = PreferencesRepositoryImpl.getInstance().getPortalMessageIdList();
                            if (notificationIdStore != null) {
                                if (notificationIdStore.getLongs() != null) {
                                    for (long messageId : notificationIdStore.getLongs()) {
                                        mNotificationManager.cancel(String.valueOf(messageId), (int) messageId);
                                        // Removing while iterating is safe: getLongs returns a list
                                        // loaded afresh on each call.
                                        notificationIdStore.remove(messageId);
                                    }
                                }
                            }
                        }
                        handleProcessUrl(data);
                    }

                    // For this result code, the Intent returned by the PIN screen is itself
                    // started.
                    if (resultCode == RESULT_REQUEST_BROWSER_COOPERATION_LOGIN_PORTAL) {
                        this.getHostActivity().startActivity(data);
                    }
                } else {
                    // クローム無効ダイアログ表示
                    SimpleDialogFragment appDestroyer = SimpleDialogFragment.newInstance(R.string.lbl_dialog_title_message_error, R.string.lbl_dialog_msg_confirm_open_chrome_2);
                    // Clicking the dialog opens Chrome's app settings and closes the app's task.
                    appDestroyer.setClickListener((dialog, id) -> openAppDetailsSettings(dialog, id));
                    appDestroyer.show(this.getHostActivity().getFragmentManager(), "SIMPLE_DIALOG_FRAGMENT_TAG");
                }

                break;
            }
            case REQUEST_CODE_RELOAD: {
                Logger.debug("Chatbot", "REQUEST_CODE_RELOAD");
                // Reloads the current page after the started activity returns.
                binding.webView.reload();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Opens the system app-details screen for Chrome, marks the result as cancelled and closes
     * every activity of this task; if starting it throws anything, a fatal dialog is shown
     * instead.
     */
    private void openAppDetailsSettings(DialogInterface dialogInterface, int id) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.parse("package:com.android.chrome"));
            this.getHostActivity().startActivity(intent);
            this.getHostActivity().setResult(Activity.RESULT_CANCELED);
            this.getHostActivity().finishAffinity();
        } catch (Exception e) {
            SimpleDialogFragment.showFatalDialog(R.string.lbl_dialog_title_message_error, R.string.lbl_dialog_msg_confirm_open_chrome_2, this.getHostActivity());
        }
    }

    /**
     * Builds a serializable card process from urlSchemeParameter and the toolbar resource ids that
     * resolveBusinessType gives for requestCode, then starts PinInputFragment in a ToolbarActivity
     * for a result, which comes back to onActivityResult under the same code.
     */
    private void startCardProcess(int requestCode) {
        Bundle arguments = new Bundle();
        GetCertificateAndSignaturesForUserAuthCardProcess cardProcess =
            new GetCertificateAndSignaturesForUserAuthCardProcess(
                urlSchemeParameter, false);
        arguments.putSerializable("ARG_CARD_PROCESS", cardProcess);
        arguments.putIntArray(
            "toolbarResourceIds", resolveBusinessType(requestCode).getResourceIds());
        Intent intent = ToolbarActivity.createToolbarIntent(
            getActivity(), PinInputFragment.class, arguments);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Starts the browser cooperation login flow with the scheme parameter and the flow type, not
     * for a result, so nothing comes back to onActivityResult from it.
     */
    private void launchBrowserCooperation() {

        Bundle arguments = new Bundle();
        arguments.putSerializable("ExternalInterfaceParameter", new ExternalInterfaceParameter(urlSchemeParameter));
        arguments.putSerializable(
            "MjpkiScreenFlowType", MjpkiScreenFlowType.M12_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN);
        Logger.debug("Chatbot", "receive browser cooperation intent. interfaceId = MPA-IB-A01");
        startActivity(
            JpkiActivity.createIntentWithArguments(getActivity(), R.id.mjpki_fragment_container_view, arguments));
    }

    /**
     * Acts only in LOGIN_CERTIFICATION mode: sequence ZERO starts browser cooperation, SECOND
     * starts PIN entry, and any other sequence does nothing.
     */
    private void routeLogin() {
        if (urlSchemeParameter.getMode() == URLSchemeMode.LOGIN_CERTIFICATION) {
            if (URLSchemeApsequense.ZERO.equals(urlSchemeParameter.getApsequense())) {
                loginStarted = true;
                launchBrowserCooperation();
            } else if (URLSchemeApsequense.SECOND.equals(urlSchemeParameter.getApsequense())) {
                startCardProcess(REQUEST_ROUTE_LOGIN_INPUT_PIN);
            }
        }
    }

    private void handleProcessUrl(Intent data) {
        // Only an Intent with ARG_PROCESS_URL set to something other than "DISPLAYED" schedules
        // the dialog, which runs 1000 ms later on the current thread's looper.
        if (data != null && new IntentExtrasChecker().hasExtra(data, "ARG_PROCESS_URL")) {

            Bundle bundle = data.getExtras();
            String url = bundle.getString("ARG_PROCESS_URL");

            if (!"DISPLAYED".equals(url)) {
                new Handler().postDelayed(
                    () -> showProcessDialog(url, data), 1000);
            }
        }
    }

    /**
     * Overwriting the extra means a later handleProcessUrl call with this same Intent skips the
     * dialog.
     */
    private void showProcessDialog(String url, Intent data) {
        ChromeLauncher.openChromeWithFallback(url, getHostActivity(),
            R.string.lbl_dialog_title_message_error, R.string.lbl_dialog_msg_confirm_open_chrome_2, true, true);
        // 表示済みフラグを立てる
        data.putExtra("ARG_PROCESS_URL", "DISPLAYED");
    }

    private boolean loginStarted = false;
}
