/*
 * Top screen of the app that turns each way in (a browser or waiting-room URL-scheme intent, a
 * push-notification extra, a QR scan result, a menu tap) into the next screen. Most flows first
 * build a URLSchemeParameter into the shared urlSchemeParameter field. The start methods then read
 * it to open either a PIN-input activity carrying a serialized card-process object, a JpkiActivity
 * screen, or a LoadingActivity. Request codes passed to startActivityForResult decide which branch
 * of onActivityResult handles the answer. The started/stopped flags in ApplicationState link
 * intent handling to onResume: while a flow has just been started, the information banner load is
 * skipped once.
 */
package jp.go.fentaro.mpa.presentation.view.login;

import app.util.ChromeLauncher;
import app.common.HexUtil;
import app.common.IntentExtrasChecker;
import app.common.LanguageResolver;
import app.attestation.UsageRestrictionChecker;
import app.common.Logger;
import app.common.PreferencesStore;
import app.common.QueueItHelper;
import app.common.SignatureHasher;
import app.common.UuidStore;

import android.app.Activity;
import android.app.Fragment;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import app.binding.ScrollSectionBinding;

import app.ui.dialog.JpkiProgressDialogFragment;

import com.bumptech.glide.Glide;

import java.io.Serializable;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Locale;

import jp.go.fentaro.jpki.constants.MjpkiScreenFlowType;
import jp.go.fentaro.jpki.data.repository.impl.CacheRepositoryImpl;
import jp.go.fentaro.jpki.data.repository.impl.PreferencesRepositoryImpl;
import jp.go.fentaro.jpki.model.ExternalInterfaceParameter;
import jp.go.fentaro.jpki.ui.base.JpkiActivity;
import jp.go.fentaro.jpki.ui.base.SafeClickListener;
import jp.go.fentaro.mpa.R;
import jp.go.fentaro.mpa.common.constant.BusinessType;
import jp.go.fentaro.mpa.common.constant.URLSchemeApsequense;
import jp.go.fentaro.mpa.common.constant.URLSchemeMode;
import jp.go.fentaro.mpa.domain.model.information.InformationListItem;
import jp.go.fentaro.mpa.domain.model.login.QRBusinessTicket;
import jp.go.fentaro.mpa.domain.model.login.QRLoginUrlSet;
import jp.go.fentaro.mpa.domain.model.login.QRSignatureAndInputSupportUrlSet;
import jp.go.fentaro.mpa.domain.model.urlscheme.URLSchemeParameter;
import jp.go.fentaro.mpa.domain.model.webapi.response.ChallengeResponse;
import jp.go.fentaro.mpa.domain.model.webapi.response.HashArrayResponse;
import jp.go.fentaro.mpa.domain.model.webapi.response.ReuseCheckResponse;
import jp.go.fentaro.mpa.domain.usecase.ApplicationState;
import jp.go.fentaro.mpa.domain.usecase.browser.SmartPhoneExternalLoginBrowserCooperation;
import jp.go.fentaro.mpa.domain.usecase.mnbcard.GetCertificateAndSignaturesForSignatureCardProcess;
import jp.go.fentaro.mpa.domain.usecase.mnbcard.GetCertificateAndSignaturesForUserAuthCardProcess;
import jp.go.fentaro.mpa.domain.usecase.mnbcard.PersonalInformationReader;
import jp.go.fentaro.mpa.domain.usecase.webapi.CommunicationGathersQRLoginWebApiCall;
import jp.go.fentaro.mpa.domain.usecase.webapi.ExternalLoginWebApiCall;
import jp.go.fentaro.mpa.domain.usecase.webapi.QRInputSupportWebApiCall;
import jp.go.fentaro.mpa.domain.usecase.webapi.QRLoginWebApiCall;
import jp.go.fentaro.mpa.domain.usecase.webapi.QRSignatureWebApiCall;
import jp.go.fentaro.mpa.presentation.view.base.ToolbarActivity;
import jp.go.fentaro.mpa.presentation.view.base.ToolbarFragment;
import jp.go.fentaro.mpa.presentation.view.password.SelectPasswordActivity;
import jp.go.fentaro.mpa.presentation.view.qr_scan.CameraQRActivity;
import jp.go.fentaro.passport.constants.TransitionType;
import jp.go.fentaro.passport.model.qr.QRAPIFlowNeededData;
import jp.go.fentaro.passport.model.qr.QRPassportUrlSet;
import jp.go.fentaro.passport.view.loading.LoadingActivity;
import jp.go.fentaro.sptsmfiledl.constants.RestrictionType;
import jp.go.fentaro.sptsmfiledl.model.restriction.UserRestrictionResult;

import app.dialog.AlertDialogFragment;

import errorpage.ErrorPageFragment;

import app.nfc.ui.PinInputFragment;

import app.ui.password.SelectPasswordFragment;

import app.analytics.AnalyticsSenderImpl;

import app.util.ResourceUriUtils;

import app.information.InformationRepository;

import app.cert.CertIssueTargetStatus;
import app.cert.NotificationIdStore;

import ui.HostActivity;

/**
 * Casts getActivity() to LoginActivity in onResume and handleUrlSchemeIntent, and to HostActivity
 * in several flows, so the host must be both types or a ClassCastException follows.
 */
@SuppressWarnings({"WeakerAccess", "unused", "RedundantSuppression"})
public class LoginFragment extends ToolbarFragment {

    private static final String logTag = LoginFragment.class.getSimpleName();

    // Set in onCreateView and read by every setup and banner method, so none of them may run
    // before inflation.
    private ScrollSectionBinding binding;
    // Assigned in onViewCreated, where Glide loads the banner drawable into it.
    private ImageView bannerImage;
    // Last item delivered by InformationRepository; onInformationClick does nothing while it is
    // still null.
    private InformationListItem informationItem;
    // Bound to the main looper so the repository callback in onInformationLoaded touches views on
    // the UI thread, whichever thread delivered it.
    private final Handler handler = new Handler(Looper.getMainLooper());

    // Kept as a field, not a local, so onSaveInstanceState can serialize it and onCreateView can
    // reattach it to the new activity after recreation.
    private QRLoginWebApiCall qrLoginCall;
    // Held as a field because the card process built in handleCommunicationGathersResponse is
    // given this same call object.
    private CommunicationGathersQRLoginWebApiCall communicationGathersCall;
    // A new instance per onCreateView; handleBackKey removes this instance when a fragment tagged
    // TAG_ERROR_FRAGMENT is found.
    private ErrorPageFragment errorFragment;
    // Shared by all flows: each handler replaces it before calling a start method, and the start
    // methods wrap whatever value it holds at that moment.
    private URLSchemeParameter urlSchemeParameter;

    @Override
    @SuppressWarnings("checkstyle:MethodLength")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before the super call and inflation, so a language taken from a browser intent is
        // already stored in ApplicationState when the rest of this method runs.
        handleUrlSchemeIntent();
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false; the root view is handed back as the return value instead.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_top, container, false);

        errorFragment = new ErrorPageFragment();

        hideToolbar();
        hideContainer();

        setupButtons();
        setupMenu();

        setupBannerClick();

        ((ApplicationState) ApplicationState.getAppContext()).markStarted();
        // The launch intent is dispatched only on a fresh creation. After recreation the saved
        // fields are restored instead, so the flow that was already started is not started a
        // second time.
        if (null == savedInstanceState) {
            // An intent with this action is not read directly; parseUrlSchemeIntent replaces it
            // with one parsed from a string resource before dispatch.
            if (TextUtils.equals(getHostActivity().getIntent().getAction(),
                    "ACTION_EXIT_WAITING_ROOM")) {
                parseUrlSchemeIntent();
            } else {
                handleLaunchIntent();
            }
        } else {
            // Both casts yield null when the keys are missing, because onSaveInstanceState may
            // have stored null for either field.
            qrLoginCall = (QRLoginWebApiCall) savedInstanceState.getSerializable("SAVED_QR_LOGIN_WEB_API_CALL");
            urlSchemeParameter = (URLSchemeParameter) savedInstanceState.getSerializable("SAVED_URL_SCHEME_PARAMETER");

            if (qrLoginCall != null) {
                // The restored call still points to the destroyed activity, so it is given the new
                // host before any callback can use it.
                qrLoginCall.setActivity((HostActivity) getActivity());
            }
            // Holds either the real process URL or the "DISPLAYED" marker that showProcessUrlOnce
            // writes after opening it once.
            Serializable argProcessUrl =
                    savedInstanceState.getSerializable("SAVED_ARG_PROCESS_URL");
            if (argProcessUrl != null) {
                Logger.logDebug(logTag, "SAVED_ARG_PROCESS_URL restore to intent ARG_PROCESS_URL: " + argProcessUrl);
                // Copied back onto the new intent so the onStart call to showProcessUrlOnce sees
                // the same value. A URL already marked "DISPLAYED" is then not opened again.
                getHostActivity().getIntent().putExtra("ARG_PROCESS_URL", argProcessUrl);
            }
        }

        Logger.logDebug("Login", "onCreateView");
        return binding.getRoot();
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        Logger.logDebug("Login", "LoginFragment onKey");
        // Every key event goes to handleBackKey, which consumes only the back key on release.
        return handleBackKey(view, i, keyEvent);
    }

    // The callback passes the server's hash-array response, together with the same ticket, to
    // handleCommunicationGathersResponse.
    protected void startQrCommunicationGathersLogin(QRBusinessTicket ticket) {
        communicationGathersCall = new CommunicationGathersQRLoginWebApiCall(ticket, (HostActivity) getActivity());
        communicationGathersCall.requestStartCommunicationGathersQRLogin((response) ->
                handleCommunicationGathersResponse(ticket, response));
    }

    // Gets a challenge from the server, then turns it into a URLSchemeParameter shaped like a
    // second-sequence scheme call, so later flows can treat QR login like a scheme login.
    protected void startQrLogin(QRBusinessTicket ticket) {
        qrLoginCall = new QRLoginWebApiCall(ticket, (HostActivity) getActivity());
        qrLoginCall.startLogin(new QRLoginWebApiCall.ChallengeCodeCallback() {
            @Override
            public void onChallengeCode(ChallengeResponse challenge, String spJpki) {
                Bundle bundle = new Bundle();
                // Mode NONE and apsequence SECOND are fixed values here; they do not come from any
                // incoming intent.
                bundle.putString("mode", URLSchemeMode.NONE.getRawValue());
                bundle.putString("apsequence", URLSchemeApsequense.SECOND.getRawValue());

                // hashにはBase64のchallenge_codeを埋め込む
                bundle.putString("hash", Base64.encodeToString(challenge.getChallengeCodeBytes(), Base64.NO_WRAP));
                // The language comes from the host activity, not from the ticket.
                bundle.putString("language", ((HostActivity) getActivity()).getLanguage());
                // The challenge's extra value is passed on under the combinationCodeFlag key.
                bundle.putString("combinationCodeFlag", challenge.getExtraValue());
                bundle.putString("spJpki", spJpki);
                urlSchemeParameter = new URLSchemeParameter(bundle);
                // spJpki is set through the setter as well as the bundle key; the null check below
                // reads the value after both.
                urlSchemeParameter.setSpJpki(spJpki);
                // Persisted so handleExternalLoginCertification can read it back later for a
                // second-sequence external login.
                PreferencesRepositoryImpl.getInstance().setSpJpki(urlSchemeParameter.getSpJpki());

                // A non-null spJpki opens the JPKI QR login screen with no PIN step. Null falls
                // back to reading the card through PinInputFragment.
                if (urlSchemeParameter.getSpJpki() != null) {
                    startQrLoginScreen(ticket);
                } else {
                    Bundle b = new Bundle();
                    // The card process is serialized into the arguments together with qrLoginCall,
                    // so the PIN screen can continue the same login call.
                    b.putSerializable("ARG_CARD_PROCESS",
                            new GetCertificateAndSignaturesForUserAuthCardProcess(urlSchemeParameter, true,
                                    BusinessType.QR_LOGIN, qrLoginCall));
                    // The site URL and both service names come from the ticket's URL set, which is
                    // cast to QRLoginUrlSet for this function.
                    b.putString("domainUrl", ticket.getUrlSet().getSiteUrl());
                    b.putString("serviceNameJa", ((QRLoginUrlSet) ticket.getUrlSet()).getServiceNameJa());
                    b.putString("serviceNameEn", ((QRLoginUrlSet) ticket.getUrlSet()).getServiceNameEn());
                    // resolveBusinessType is keyed by the same request code that is later passed
                    // to startActivityForResult, so the toolbar and the result routing stay
                    // paired.
                    b.putIntArray("toolbarResourceIds", resolveBusinessType(REQ_CODE_QR_LOGIN).getResourceIds());
                    startActivityForResult(
                            ToolbarActivity.createToolbarIntent(getActivity(), PinInputFragment.class, b),
                            REQ_CODE_QR_LOGIN);
                    // Uses the present-style transition; the signature and input-support flows
                    // below set no transition after starting.
                    setTransitionAnimation(TRANSITION_PRESENT);
                }
            }
        });
    }

    // Same shape as the QR login callback, but the hash is the response's hash list taken as-is,
    // with no Base64 encoding here, and the URL set is cast to QRSignatureAndInputSupportUrlSet.
    private void handleCommunicationGathersResponse(QRBusinessTicket ticket, HashArrayResponse response) {
        Bundle bundle = new Bundle();
        bundle.putString("mode", URLSchemeMode.NONE.getRawValue());
        bundle.putString("apsequence", URLSchemeApsequense.SECOND.getRawValue());
        bundle.putString("hash", response.getHashList());
        bundle.putString("language", ((HostActivity) getActivity()).getLanguage());

        bundle.putString("combinationCodeFlag", response.getExtraValue());
        bundle.putString("spJpki", response.getSpJpki());
        urlSchemeParameter = new URLSchemeParameter(bundle);
        urlSchemeParameter.setSpJpki(response.getSpJpki());
        // Stored in preferences, as in the QR login callback, so a later external login can pick
        // it up.
        PreferencesRepositoryImpl.getInstance().setSpJpki(urlSchemeParameter.getSpJpki());

        if (urlSchemeParameter.getSpJpki() != null) {
            // With spJpki present, the JPKI communication-gathers login screen opens instead of
            // the PIN step.
            startQrCommunicationLogin(ticket);
        } else {
            Bundle b = new Bundle();
            // This overload takes the web API call before the business type, the reverse of the QR
            // login call order.
            b.putSerializable("ARG_CARD_PROCESS",
                    new GetCertificateAndSignaturesForUserAuthCardProcess(urlSchemeParameter, true,
                            communicationGathersCall, BusinessType.COMMUNICATION_GATHERS_QR_LOGIN));
            b.putString("domainUrl", ticket.getUrlSet().getSiteUrl());
            b.putString("serviceNameJa", ((QRSignatureAndInputSupportUrlSet) ticket.getUrlSet()).getServiceNameJa());
            b.putString("serviceNameEn", ((QRSignatureAndInputSupportUrlSet) ticket.getUrlSet()).getServiceNameEn());
            b.putIntArray("toolbarResourceIds", resolveBusinessType(REQ_CODE_COMMUNICATION_GATHERS_QR_LOGIN).getResourceIds());
            startActivityForResult(
                    ToolbarActivity.createToolbarIntent(getActivity(), PinInputFragment.class, b),
                    REQ_CODE_COMMUNICATION_GATHERS_QR_LOGIN);
            setTransitionAnimation(TRANSITION_PRESENT);
        }
    }

    // Called from the signature API callback with the hash and spJpki the server returned. No
    // combinationCodeFlag is put into this parameter.
    private void handleQrSignatureResponse(QRBusinessTicket ticket, QRSignatureWebApiCall qrSignatureWebApiCall, String hash, String spJpki) {
        Bundle bundle = new Bundle();
        bundle.putString("mode", URLSchemeMode.NONE.getRawValue());
        bundle.putString("apsequence", URLSchemeApsequense.SECOND.getRawValue());
        bundle.putString("hash", hash);
        bundle.putString("language", ((HostActivity) getActivity()).getLanguage());
        bundle.putString("spJpki", spJpki);
        urlSchemeParameter = new URLSchemeParameter(bundle);
        urlSchemeParameter.setSpJpki(spJpki);
        PreferencesRepositoryImpl.getInstance().setSpJpki(urlSchemeParameter.getSpJpki());

        if (urlSchemeParameter.getSpJpki() != null) {
            // A non-null spJpki opens the JPKI signature screen and skips card reading.
            startQrSignatureScreen(ticket);
        } else {
            Bundle b = new Bundle();

            // The signature card process carries the signature API call object, so the PIN screen
            // can finish the same request.
            b.putSerializable("ARG_CARD_PROCESS",
                    new GetCertificateAndSignaturesForSignatureCardProcess(urlSchemeParameter, true, qrSignatureWebApiCall,
                            BusinessType.QR_SIGNATURE));

            b.putString("domainUrl", ticket.getUrlSet().getSiteUrl());
            b.putString("serviceNameJa", ((QRSignatureAndInputSupportUrlSet) ticket.getUrlSet()).getServiceNameJa());
            b.putString("serviceNameEn", ((QRSignatureAndInputSupportUrlSet) ticket.getUrlSet()).getServiceNameEn());
            b.putIntArray("toolbarResourceIds", resolveBusinessType(REQ_CODE_QR_SIGNATURE).getResourceIds());
            startActivityForResult(
                    ToolbarActivity.createToolbarIntent(getActivity(), PinInputFragment.class, b),
                    REQ_CODE_QR_SIGNATURE);
        }
    }

    // Always leads to card reading; there is no spJpki branch and no hash. requestCode here
    // carries the option value chosen in onActivityResult, not a request code.
    private void handleQrInputSupportResponse(int requestCode, QRInputSupportWebApiCall qrInputSupportWebApiCall, QRBusinessTicket ticket, ReuseCheckResponse response) {
        Bundle bundle = new Bundle();
        bundle.putString("mode", URLSchemeMode.NONE.getRawValue());
        bundle.putString("apsequence", URLSchemeApsequense.SECOND.getRawValue());
        bundle.putString("language", ((HostActivity) getActivity()).getLanguage());
        bundle.putString("combinationCodeFlag", response.getExtraValue());
        urlSchemeParameter = new URLSchemeParameter(bundle);

        Bundle b = new Bundle();

        // The option reaches PersonalInformationReader unchanged. For example, a
        // QRInputSupportWithMyNumber ticket arrives as 0, and a plain QRInputSupport ticket
        // arrives as 1.
        b.putSerializable("ARG_CARD_PROCESS",
                new PersonalInformationReader(urlSchemeParameter, true, requestCode, null, qrInputSupportWebApiCall,
                        BusinessType.QR_CARD_INFO_INPUT_SUPPORT));

        b.putString("domainUrl", ticket.getUrlSet().getSiteUrl());
        b.putString("serviceNameJa", ((QRSignatureAndInputSupportUrlSet) ticket.getUrlSet()).getServiceNameJa());
        b.putString("serviceNameEn", ((QRSignatureAndInputSupportUrlSet) ticket.getUrlSet()).getServiceNameEn());
        b.putIntArray("toolbarResourceIds", resolveBusinessType(REQ_CODE_QR_INPUT_SUPPORT).getResourceIds());
        startActivityForResult(
                ToolbarActivity.createToolbarIntent(getActivity(), PinInputFragment.class, b),
                REQ_CODE_QR_INPUT_SUPPORT);
    }

    // Gathers what the passport and card-surface loading flows need: the ticket's access key and
    // URL set, this install's UUID, and the signature hash of the app's own package. The URL set
    // cast means the ticket must carry a QRPassportUrlSet.
    private QRAPIFlowNeededData createQrApiFlowData(QRBusinessTicket ticket) {
        String accessKey = ticket.getAccessKey();
        QRPassportUrlSet qrPassportUrlSet = (QRPassportUrlSet) ticket.getUrlSet();
        String appId = UuidStore.getUuid(getHostActivity());
        String fingerPrints = new SignatureHasher().getSignatureHash(getHostActivity(), getHostActivity().getPackageName());

        return new QRAPIFlowNeededData(accessKey, qrPassportUrlSet, appId, fingerPrints);
    }

    private void startQrSignature(QRBusinessTicket ticket) {
        // The call object is local, but the lambda captures it and passes it on, so the card
        // process can keep using it.
        QRSignatureWebApiCall qrSignatureWebApiCall = new QRSignatureWebApiCall(ticket, (HostActivity) getActivity());
        qrSignatureWebApiCall.requestStartQRSignature((hash, spJpki) ->
                handleQrSignatureResponse(ticket, qrSignatureWebApiCall, hash, spJpki));
    }

    private void startQrInputSupport(QRBusinessTicket ticket, int mynumberOption) {
        // mynumberOption is only forwarded, through the callback, into
        // handleQrInputSupportResponse.
        QRInputSupportWebApiCall qrInputSupportWebApiCall = new QRInputSupportWebApiCall(ticket, (HostActivity) getActivity());
        qrInputSupportWebApiCall.requestStartQRInputSupport((response) ->
                handleQrInputSupportResponse(mynumberOption, qrInputSupportWebApiCall, ticket, response));
    }

    // Reads the current urlSchemeParameter with the flag false and sends no domain or service
    // names. requestCode picks both the toolbar resources and the onActivityResult case, either
    // REQ_CODE_USER_AUTH or the external login code.
    private void startCardProcess(int requestCode) {
        Bundle b = new Bundle();
        b.putSerializable("ARG_CARD_PROCESS",
                new GetCertificateAndSignaturesForUserAuthCardProcess(urlSchemeParameter, false));
        b.putIntArray("toolbarResourceIds", resolveBusinessType(requestCode).getResourceIds());
        startActivityForResult(
                ToolbarActivity.createToolbarIntent(getActivity(), PinInputFragment.class, b),
                requestCode);
    }

    private void setupHelpLink() {
        SafeClickListener savingClickListener = new SafeClickListener();
        // The text view gets a SafeClickListener, like the bottom-section buttons, and opens the
        // help page through showContactDialog.
        savingClickListener.setClickListener(binding.bottomSection.messageText, this::onHelpLinkClick);
        binding.bottomSection.messageText.setTextColor(Color.BLUE);
        // Ors the underline flag into the existing paint flags, so other flags already set on the
        // view are kept.
        binding.bottomSection.messageText.setPaintFlags(binding.bottomSection.messageText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        binding.bottomSection.messageText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    // Returns quietly when the included menu layout is absent, so no menu items are wired.
    private void setupMenu() {

        LinearLayout menuLayout;
        View templateView = binding.frameLayout.findViewById(R.id.include_nfc_menu);
        if (null == templateView) {
            return;
        } else {
            menuLayout = (LinearLayout) templateView;
        }

        // 現在のメニュー項目を選択状態にする
        LinearLayout currentMenuItem = menuLayout.findViewById(R.id.option_cancel_item);
        if (currentMenuItem != null) {
            currentMenuItem.setSelected(true);
        }

        ApplicationState appContext = (ApplicationState) ApplicationState.getAppContext();
        LinearLayout qrMenuItem = menuLayout.findViewById(R.id.menu_login_qrcode_button);
        if (qrMenuItem != null) {
            // The explicit cast tells the compiler which listener interface the lambda implements.
            qrMenuItem.setOnClickListener((View.OnClickListener) (v -> onQrLoginMenuClick(appContext, v)));
        }
        LinearLayout mypageMenuItem = menuLayout.findViewById(R.id.menu_login_mypage_button);
        if (mypageMenuItem != null) {
            mypageMenuItem.setOnClickListener((View.OnClickListener) (v -> onMyPageMenuClick(appContext, v)));
        }
    }

    // Both listeners share one SafeClickListener instance; the help link gets its own in
    // setupHelpLink.
    private void setupButtons() {
        SafeClickListener safeClickListener = new SafeClickListener();
        safeClickListener.setClickListener(binding.bottomSection.positiveButton, (v) -> onBannerImageClick(v));
        safeClickListener.setClickListener(binding.bottomSection.subtitleText, (v) -> onContactLinkClick(v));
        setupHelpLink();
    }

    // Opens the password selection screen with empty arguments and a fade transition in place of
    // the default animation.
    private void startChangePassword() {
        Bundle bundle = new Bundle();

        Activity hostActivity = getHostActivity();
        Intent intent = SelectPasswordActivity.createToolbarIntent(
                hostActivity,
                SelectPasswordFragment.class,
                bundle);
        startActivity(intent);
        hostActivity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    // Package-private, unlike the other request codes, and matched in onActivityResult and passed
    // to startCardProcess.
    static final int REQ_CODE_EXTERNAL_LOGIN_CERTIFICATION_SMART_PHONE_BROWSER_COOPERATION = 50200;

    // Requires a non-null urlSchemeParameter. The nonce is stored as hex and sent as Base64 bytes:
    // for example, hex "0a1b" becomes bytes 0x0A 0x1B and then "Chs=".
    protected void notifyExternalLoginFailed(ExternalLoginWebApiCall.Status status) {
        String processUrl = urlSchemeParameter.getProcessURL();
        String sessionId = urlSchemeParameter.getSessionID();
        String nonce = Base64.encodeToString(HexUtil.fromHexString(urlSchemeParameter.getNonce()), Base64.NO_WRAP);
        ExternalLoginWebApiCall externalLoginWebApiCall = new ExternalLoginWebApiCall(sessionId, nonce, (HostActivity) getHostActivity());
        externalLoginWebApiCall.notifyAuthenticateFailed(processUrl, status, null);
    }

    // Opens the process URL at most once per intent. After opening, the extra is overwritten with
    // "DISPLAYED", so later calls from onStart or from a result see the marker and skip it.
    private void showProcessUrlOnce(Intent intent) {
        if (null != intent && new IntentExtrasChecker().hasExtra(intent, "ARG_PROCESS_URL")) {
            String parReadProcessUrl = intent.getExtras().getString("ARG_PROCESS_URL");
            if (!"DISPLAYED".equals(parReadProcessUrl)) {
                ChromeLauncher.openChromeWithFallback(parReadProcessUrl, getHostActivity(),
                        R.string.custom_tabs_chrome_error_message,
                        R.string.custom_tabs_chrome_upgrade,
                        true, true);
                intent.putExtra("ARG_PROCESS_URL", "DISPLAYED");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);

        switch (requestCode) {
            // A successful scan returns a QRBusinessTicket whose function ID chooses the flow; any
            // other function ID does nothing.
            case REQ_CODE_QR_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    ((ApplicationState) ApplicationState.getAppContext()).markStarted();
                    QRBusinessTicket qrBusinessTicket = (QRBusinessTicket) result.getSerializableExtra("RESULT_QR_CHECK");
                    switch (qrBusinessTicket.getFunctionID()) {
                        case QRLogin:
                            startQrLogin(qrBusinessTicket);
                            break;
                        case QRSignature:
                            startQrSignature(qrBusinessTicket);
                            break;
                        case QRInputSupport:
                            // The two input-support function IDs differ only in the option passed
                            // on: 1 here and 0 for the my-number variant.
                            startQrInputSupport(qrBusinessTicket, 1);
                            break;
                        case QRInputSupportWithMyNumber:
                            startQrInputSupport(qrBusinessTicket, 0);
                            break;
                        case CommunicationGathersQRLogin:
                            startQrCommunicationGathersLogin(qrBusinessTicket);
                            break;
                        case QRMRZScan:
                            // The passport-related functions skip the card flows. They open
                            // LoadingActivity with a transition type and the data from
                            // createQrApiFlowData, and no animation.
                            startActivity(
                                    LoadingActivity.createIntent
                                            (getHostActivity(),
                                                    TransitionType.QR_CODE_MRZ_SCAN,
                                                    createQrApiFlowData(qrBusinessTicket))
                            );
                            setTransitionAnimation(TRANSITION_NONE);
                            break;
                        case QRPassportRead:
                            startActivity(
                                    LoadingActivity.createIntent
                                            (getHostActivity(),
                                                    TransitionType.QR_CODE_MRZ_PASSPORT_SCAN,
                                                    createQrApiFlowData(qrBusinessTicket))
                            );
                            setTransitionAnimation(TRANSITION_NONE);
                            break;
                        case QRCardSurfaceAPRead:
                            startActivity(
                                    LoadingActivity.createIntent
                                            (getHostActivity(),
                                                    TransitionType.QR_CODE_CARD_SURFACE_INFORMATION,
                                                    createQrApiFlowData(qrBusinessTicket))
                            );
                            setTransitionAnimation(TRANSITION_NONE);
                            break;
                        default:
                            break;
                    }
                } else if (resultCode == 10002) {
                    ((ApplicationState) ApplicationState.getAppContext()).markStarted();
                    onClickMyPage();
                }
                break;
            // Any non-OK result is reported to the server as a failure. RESULT_CANCELED maps to
            // Canceled, 3 maps to PasswordLocked, and any other code, such as 5, maps to
            // OtherError. Success opens the process URL carried by the result.
            case REQ_CODE_EXTERNAL_LOGIN_CERTIFICATION_SMART_PHONE_BROWSER_COOPERATION:
                if (Activity.RESULT_OK != resultCode) {
                    ExternalLoginWebApiCall.Status status = ExternalLoginWebApiCall.Status.OtherError;
                    if (Activity.RESULT_CANCELED == resultCode) {
                        status = ExternalLoginWebApiCall.Status.Canceled;
                    } else if (3 == resultCode) {
                        status = ExternalLoginWebApiCall.Status.PasswordLocked;
                    }
                    notifyExternalLoginFailed(status);
                } else {
                    showProcessUrlOnce(result);
                }
                break;

            // Only result 10001 is acted on, and it opens the QR scanner; other codes are ignored.
            // The three screens started with request 90000 also land here.
            case REQ_CODE_ISSUE_APPLICATION:
                if (resultCode == 10001) {
                    ((ApplicationState) ApplicationState.getAppContext()).markStarted();
                    startQrCameraScan();
                }
                break;

            // After a successful user authentication, the portal message notifications saved in
            // preferences are cleared before the result's process URL is opened.
            case REQ_CODE_USER_AUTH:
                if (resultCode == Activity.RESULT_OK) {
                    NotificationManager notificationManager =
                            getHostActivity().getSystemService(NotificationManager.class);
                    if (notificationManager != null) {
                        PreferencesRepositoryImpl preferencesRepository = PreferencesRepositoryImpl.getInstance();
                        NotificationIdStore notificationIdsStore = preferencesRepository.getPortalMessageIdList();
                        if (notificationIdsStore != null && notificationIdsStore.getLongs() != null) {
                            for (long id : notificationIdsStore.getLongs()) {
                                // Each notification is cancelled by the id used both as its tag
                                // text and as its int id. For example, id 42 cancels tag "42" with
                                // id 42.
                                notificationManager.cancel(String.valueOf(id), (int) id);
                                notificationIdsStore.remove(id);
                            }
                        }
                    }

                    showProcessUrlOnce(result);
                }
                // For this result code, the returned intent itself is started as the next
                // activity.
                if (resultCode == 2131886587) {
                    getHostActivity().startActivity(result);
                }
                break;
        }

    }

    // The parsed intent replaces the host's intent, so later reads, including onSaveInstanceState,
    // see it. A URISyntaxException is swallowed, and then nothing is dispatched.
    private void parseUrlSchemeIntent() {
        Intent intent;
        String inputUri;
        try {
            inputUri = getString(R.string.wms_url_scheme);
            Logger.logDebug(logTag, "loginButton tapped URL : " + inputUri);
            intent = Intent.parseUri(inputUri, Intent.URI_INTENT_SCHEME);
            getHostActivity().setIntent(intent);
            urlSchemeParameter = new URLSchemeParameter(intent.getExtras());
            dispatchUrlScheme();
        } catch (URISyntaxException ignored) {
        }
    }

    // Unlike handleLaunchIntent, external login here does not check spJpki, and issue application
    // starts only when the apsequence is FIRST.
    private void dispatchUrlScheme() {
        switch (urlSchemeParameter.getMode()) {
            // URLスキームパラメータ処理(ログイン、パスワード変更、マイナンバーカード処理)
            case LOGIN_CERTIFICATION:
                if (URLSchemeApsequense.ZERO.equals(urlSchemeParameter.getApsequense())) {
                    startBrowserCooperationLogin();
                } else if (URLSchemeApsequense.SECOND.equals(urlSchemeParameter.getApsequense())) {
                    startCardProcess(REQ_CODE_USER_AUTH);
                }
                break;
            case CHANGE_PASSWORD:
                if (URLSchemeApsequense.FIRST.equals(urlSchemeParameter.getApsequense())) {
                    startChangePassword();
                }
                break;
            // 他システムのMPAシステムへのログイン
            case EXTERNAL_LOGIN_CERTIFICATION:
                if (URLSchemeApsequense.ZERO.equals(urlSchemeParameter.getApsequense())) {
                    startBrowserCooperation();
                } else if (URLSchemeApsequense.SECOND.equals(urlSchemeParameter.getApsequense())) {
                    startCardProcess(REQ_CODE_EXTERNAL_LOGIN_CERTIFICATION_SMART_PHONE_BROWSER_COOPERATION);
                }
                break;
            // アプリ申込処理
            case ISSUE_APPLICATION:
                if (URLSchemeApsequense.FIRST.equals(urlSchemeParameter.getApsequense())) {
                    startIssueApplication();
                }
                break;
        }
    }

    // Only the back key on release is consumed, and every such event returns true. An open error
    // page is removed first; otherwise the app closes, after a confirmation dialog when it was
    // started from a browser.
    private boolean handleBackKey(View
                                          view, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
            Fragment fragment = getFragmentManager().findFragmentByTag("TAG_ERROR_FRAGMENT");
            Logger.logDebug("onKey", "errorFragment : " + (fragment != null));
            if (fragment != null) {
                getFragmentManager().beginTransaction().remove(errorFragment).commit();
                return true;
            } else {
                // ブラウザ連携であること
                if (new PreferencesStore(getActivity()).isStartingByBrowser()) {
                    AlertDialogFragment dialog = AlertDialogFragment
                            .newWithButtons(R.string.title_exit_application, 0,
                                    android.R.string.ok,
                                    R.string.cancel);
                    dialog.setClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (DialogInterface.BUTTON_POSITIVE == which) {
                                // finishAffinity closes this activity and those below it in the
                                // same task, not only the login screen.
                                getActivity().finishAffinity();
                            }
                        }
                    });
                    dialog.show(getFragmentManager(), "SIMPLE_DIALOG_FRAGMENT_TAG");
                } else {
                    getActivity().finishAffinity();
                }
                return true;
            }
        }

        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // backPressLocked comes from the base class and is reset on every resume.
        backPressLocked = false;

        // アプリに設定されている言語を取得
        ApplicationState state = (ApplicationState) getActivity().getApplication();
        // Any stored language other than English counts as Japanese. For example, "en" stays "en",
        // while null or "fr" becomes "ja".
        String language = Locale.JAPANESE.getLanguage();
        if (Locale.ENGLISH.getLanguage().equals(state.getLanguage())) {
            language = Locale.ENGLISH.getLanguage();
        }
        // Localeに設定されている言語と取得した言語が同じであるかチェック
        String locale = ((LoginActivity) getActivity()).getLocaleLanguage();
        boolean reload = false;
        // A null activity locale never triggers a reload. A mismatch such as locale "ja" with
        // stored "en" writes "en" back and recreates the activity.
        if (locale != null && !locale.equals(language)) {
            state.setLanguage(language);
            reload = true;
        }
        if (reload) {
            getActivity().recreate();
        }

        // Hidden on every resume, so the issue banner shows only when showInformationBanner passes
        // all of its checks again.
        binding.sectionLayout.getRoot().setVisibility(View.GONE);
        loadInformationBanner();
    }

    // Each check that fails returns with the section still hidden: the area was closed by the
    // user, the device is not eligible, both certificates are already issued, or a record is still
    // being issued.
    private void showInformationBanner() {
        // 認証トークン発行エリアがクローズされているか否か（true:クローズあり, false:なし）
        if (new PreferencesStore(getHostActivity()).isIssueAreaClosed()) {
            return;
        }

        // 証明書の備え付けが可能なデバイスであるか否か
        if (!isDeviceEligible()) {
            return;
        }

        // 証明書が備え付け済みであるか否か
        PreferencesRepositoryImpl preferencesRepository = PreferencesRepositoryImpl.getInstance();
        if (preferencesRepository.isUserCertificateIssued() && preferencesRepository.isSignatureCertificateIssued()) {
            return;
        }

        // 「証明書作成中」か否か（true:作成中あり, false:なし）
        List<CertIssueTargetStatus> certIssueTargetStatusList = PreferencesRepositoryImpl.getInstance()
                .getAuthTokens().getRecords();
        for (CertIssueTargetStatus certIssueTargetStatus : certIssueTargetStatusList) {
            String status = certIssueTargetStatus.getCertIssuedReceptionStatus();
            // A reception status of "1" or "2" on any record keeps the section hidden; any other
            // value, including null, lets the loop continue.
            if (TextUtils.equals(status, "1") || TextUtils.equals(status, "2")) {
                return;
            }
        }

        binding.sectionLayout.getRoot().setVisibility(View.VISIBLE);
        binding.sectionLayout.textRight.setOnClickListener((v) -> onInformationTextClick(v));
        binding.sectionLayout.imageRight.setOnClickListener((v) -> onHideBannerClick(v));
    }

    // Each of these JPKI starters wraps the current urlSchemeParameter, plus the ticket for QR
    // flows, in an ExternalInterfaceParameter and picks the screen with a MjpkiScreenFlowType.
    private void startQrLoginScreen(QRBusinessTicket ticket) {
        Bundle b = new Bundle();
        b.putSerializable("ExternalInterfaceParameter", new ExternalInterfaceParameter(urlSchemeParameter, ticket));
        b.putSerializable("MjpkiScreenFlowType", MjpkiScreenFlowType.M12_01_QR_LOGIN);
        startActivity(JpkiActivity.createIntentWithArguments(getActivity(), R.id.mjpki_fragment_container_view, b));
    }

    private void startQrSignatureScreen(QRBusinessTicket ticket) {
        Bundle b = new Bundle();
        b.putSerializable("ExternalInterfaceParameter", new ExternalInterfaceParameter(urlSchemeParameter, ticket));
        b.putSerializable("MjpkiScreenFlowType", MjpkiScreenFlowType.M12_01_QR_SIGNATURE);
        startActivity(JpkiActivity.createIntentWithArguments(getActivity(), R.id.mjpki_fragment_container_view, b));
    }

    private void startIssueApplication() {
        Bundle b = new Bundle();
        b.putSerializable("ExternalInterfaceParameter", new ExternalInterfaceParameter(urlSchemeParameter));
        b.putSerializable("MjpkiScreenFlowType", MjpkiScreenFlowType.M01_01_A_APPLICATION_ISSUE);
        Logger.logDebug(logTag, "receive issue application intent. interfaceId = MJPKI-IB-A02");
        startActivityForResult(
                JpkiActivity.createIntentWithArguments(getActivity(), R.id.mjpki_fragment_container_view, b),
                REQ_CODE_ISSUE_APPLICATION);
        // Cleared after the intent is built, so a later save stores null and a restored fragment
        // no longer holds the issue parameters.
        urlSchemeParameter = null;
    }

    private void startExternalLoginBrowser() {
        Bundle b = new Bundle();
        b.putSerializable("ExternalInterfaceParameter", new ExternalInterfaceParameter(urlSchemeParameter));
        b.putSerializable("MjpkiScreenFlowType", MjpkiScreenFlowType.M05_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN);
        Logger.logDebug(logTag, "receive browser cooperation intent. interfaceId = MPA-IB-A10");
        startActivity(JpkiActivity.createIntentWithArguments(getActivity(), R.id.mjpki_fragment_container_view, b));
    }

    private void startQrCommunicationLogin(QRBusinessTicket ticket) {
        Bundle b = new Bundle();
        b.putSerializable("ExternalInterfaceParameter", new ExternalInterfaceParameter(urlSchemeParameter, ticket));
        b.putSerializable("MjpkiScreenFlowType", MjpkiScreenFlowType.M12_01_QR_COMMUNICATION_GATHERS_QR_LOGIN);
        startActivity(JpkiActivity.createIntentWithArguments(getActivity(), R.id.mjpki_fragment_container_view, b));
    }

    private void startBrowserCooperationLogin() {
        Bundle b = new Bundle();
        b.putSerializable("ExternalInterfaceParameter", new ExternalInterfaceParameter(urlSchemeParameter));
        b.putSerializable("MjpkiScreenFlowType", MjpkiScreenFlowType.M12_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN);
        Logger.logDebug(logTag, "receive browser cooperation intent. interfaceId = MPA-IB-A01");
        startActivity(JpkiActivity.createIntentWithArguments(getActivity(), R.id.mjpki_fragment_container_view, b));
    }

    // Request code 90000 equals REQ_CODE_ISSUE_APPLICATION, so this screen's result is handled by
    // that case of onActivityResult.
    private void startIssueCompletionNotification(String appId) {
        Bundle b = new Bundle();
        b.putBoolean("BY_ISSUANCE_COMPLETION_NOTIFICATION", true);
        b.putString("BY_ISSUANCE_COMPLETION_NOTIFICATION_RECEPTION_NUMBER", appId);
        startActivityForResult(
                JpkiActivity.createIntentWithArguments(getActivity(),
                        R.id.assessed_cert_creation_completion_notification_fragment_container_view, b), 90000);
    }

    private void startUnrestrictedScreen() {
        startActivityForResult(
                JpkiActivity.createIntent(getActivity(),
                        R.id.certificates_valid_activity_fragment_container_view), 90000);
        // A zero pending transition turns off the activity animation.
        getActivity().overridePendingTransition(0, 0);
    }

    private void startRestrictedScreen() {
        startActivityForResult(
                JpkiActivity.createIntent(getActivity(),
                        R.id.expl_and_reissueexpl_activity_fragment_container_view), 90000);
        getActivity().overridePendingTransition(0, 0);
    }


    private void startQrCameraScan() {
        startActivityForResult(new Intent(getActivity(), CameraQRActivity.class), REQ_CODE_QR_CODE);
        getActivity().overridePendingTransition(0, 0);
    }

    // Applies the same checks as onClickMyPage: Android 9 or later, the GP-SE preference flag, and
    // a cached result whose three fields are all NOT_RESTRICTED. One restricted field, or a null
    // cache, gives false.
    private boolean isDeviceEligible() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            Logger.logDebug(logTag, "OS version is less than Android 9.");
            return false;
        } else if (!PreferencesRepositoryImpl.getInstance().isKeyGpSeEnabled()) {
            Logger.logDebug(logTag, "GP-SE not supported");
            return false;
        } else {
            UserRestrictionResult.SmartphoneCertificateResult smartphoneCertificateResult = CacheRepositoryImpl.getInstance().getSmartphoneCertificateResult();
            if (smartphoneCertificateResult != null) {
                if (smartphoneCertificateResult.getCheck() == RestrictionType.NOT_RESTRICTED &&
                        smartphoneCertificateResult.getAppletVersion() == RestrictionType.NOT_RESTRICTED &&
                        smartphoneCertificateResult.getAppletDate() == RestrictionType.NOT_RESTRICTED) {
                    Logger.logDebug(logTag, "smartphoneCertificateResult is NOT_RESTRICTED");
                    return true;
                }
            } else {
                Logger.logInfo(logTag, "smartphoneCertificateResult is null");
                return false;
            }
        }
        return false;
    }

    private void onQrLoginMenuClick(ApplicationState appContext, View v) {
        AnalyticsSenderImpl sender = new AnalyticsSenderImpl(appContext);

        // The analytics event uses the button's label text, not a fixed key.
        sender.sendButton(R.string.ga_action_click, String.valueOf(getText(R.string.button_text_qr_login)));
        startQrCameraScan();
    }

    private void onMyPageMenuClick(ApplicationState appContext, View v) {
        AnalyticsSenderImpl sender = new AnalyticsSenderImpl(appContext);

        sender.sendButton(R.string.ga_action_click, String.valueOf(getText(R.string.button_text_mypage)));
        // Not started through EventControlActivity's start checks (e.g. from mpa://login): the same
        // first check runs here, so the SE and device results my page reads are there.
        if (!appContext.isAppLaunched()) {
            // The callback is posted to the view so it runs on the UI thread. isAdded stops
            // navigation if the fragment was detached while the check ran.
            UsageRestrictionChecker.create().executeUsageRestrictionFirstWithUpdate(result -> v.post(() -> {
                if (isAdded()) {
                    onClickMyPage();
                }
            }));
            return;
        }
        onClickMyPage();
    }

    // Request codes used with startActivityForResult and matched in onActivityResult; the
    // transition values are passed to setTransitionAnimation.
    private static final int REQ_CODE_QR_CODE = 30000;
    private static final int REQ_CODE_QR_LOGIN = 30200;
    private static final int REQ_CODE_QR_INPUT_SUPPORT = 30400;
    private static final int REQ_CODE_QR_SIGNATURE = 30600;
    private static final int REQ_CODE_COMMUNICATION_GATHERS_QR_LOGIN = 30800;
    private static final int REQ_CODE_USER_AUTH = 40200;
    private static final int REQ_CODE_ISSUE_APPLICATION = 90000;
    private static final int TRANSITION_NONE = 0;
    private static final int TRANSITION_PRESENT = 2;

    // Plain wrapper that returns the attached activity, or null before attach and after detach.
    protected Activity getHostActivity() {
        return super.getActivity();
    }

    // Opens the loaded item through InformationRepository, then logs the title text as the
    // analytics label.
    private void onInformationClick(TextView announceTitle, View view) {
        if (null == informationItem) {
            return;
        }
        InformationRepository.openInformation(informationItem, this);

        ApplicationState appContext = (ApplicationState) ApplicationState.getAppContext();
        AnalyticsSenderImpl sender = new AnalyticsSenderImpl(appContext);

        sender.sendButton(R.string.ga_action_click, announceTitle.getText().toString());
    }

    // showContactDialog acts only if the text equals one of its three link labels; any other
    // banner text is ignored there.
    private void onInformationTextClick(View view) {
        showContactDialog(binding.sectionLayout.textRight.getText().toString());
    }

    // The stored flag is the first thing showInformationBanner checks, so the section stays hidden
    // on later resumes.
    private void onHideBannerClick(View view) {
        binding.sectionLayout.getRoot().setVisibility(View.GONE);

        // 認証トークン発行エリアのクローズ状況を保存する
        new PreferencesStore(getActivity()).setIssueAreaClosed(true);
    }

    // Logs the button label, then starts the queue with the host's current intent. The progress
    // dialog is created up front and shown once the queue reports finished.
    private void onBannerImageClick(View view) {
        ApplicationState appContext = (ApplicationState) ApplicationState.getAppContext();
        AnalyticsSenderImpl sender = new AnalyticsSenderImpl(appContext);

        sender.sendButton(R.string.ga_action_click, binding.bottomSection.positiveButton.getText().toString());

        Activity activity = getHostActivity();
        if (activity != null && activity.getIntent() != null) {
            JpkiProgressDialogFragment progressDialog = JpkiProgressDialogFragment.newInstance();
            QueueItHelper.startQueue(activity, activity.getIntent(),
                    new QueueItHelper.QueueCallback() {
                        @Override
                        public void onFinished() {
                            if (activity != null) {
                                progressDialog.show(getActivity());
                            }
                        }
                    });
        }
    }

    private void onContactLinkClick(View view) {
        showContactDialog(binding.bottomSection.subtitleText.getText().toString());
    }

    private void onHelpLinkClick(View view) {
        showContactDialog(binding.bottomSection.messageText.getText().toString());
    }

    // The QR login call and the scheme parameter are saved as Serializable values; either may be
    // null.
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("SAVED_QR_LOGIN_WEB_API_CALL", qrLoginCall);
        outState.putSerializable("SAVED_URL_SCHEME_PARAMETER", urlSchemeParameter);
        // The process URL, or "DISPLAYED", is saved so the open-once rule still holds after
        // restore. The value is null when the intent carries no such extra.
        outState.putSerializable("SAVED_ARG_PROCESS_URL",
                getHostActivity().getIntent().getStringExtra("ARG_PROCESS_URL"));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start. The "DISPLAYED" marker in showProcessUrlOnce is what stops the URL
        // from opening again on each start.
        showProcessUrlOnce(getHostActivity().getIntent());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bannerImage = binding.bottomSection.iconImage;
        // Glide loads the drawable from a resource URI built from the package name and the
        // resource id.
        String uri = ResourceUriUtils.buildResourceUri(getHostActivity().getPackageName(), R.drawable.ic_banner_queueit_20200131);
        Glide.with(getContext()).load(uri).into(bannerImage);

        // When the foreground flag is set, the view goes to my page routing at once, then clears
        // the flag so the next creation does not route again.
        if (((ApplicationState) ApplicationState.getAppContext()).isInForeground()) {
            onClickMyPage();
            ((ApplicationState) ApplicationState.getAppContext()).markBackground();
        }
    }

    private void setupBannerClick() {
        binding.topInformation.titleTv.setOnClickListener((TextView.OnClickListener) (view ->
                onInformationClick(binding.topInformation.titleTv, view)));
    }

    // Applies the same branching as a fresh onCreateView. It does not rerun handleUrlSchemeIntent,
    // so no language is taken from the new intent here.
    @Override
    public void handleNewIntent(Intent intent) {
        ((ApplicationState) ApplicationState.getAppContext()).markStarted();
        getActivity().setIntent(intent);
        if (TextUtils.equals(intent.getAction(), "ACTION_EXIT_WAITING_ROOM")) {
            parseUrlSchemeIntent();
        } else {
            handleLaunchIntent();
        }
    }

    private void loadInformationBanner() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // The started flag set while handling an intent makes this first resume skip the banner
        // and reset the flag. A plain launch is already stopped by handleLaunchIntent, so it loads
        // at once.
        if (((ApplicationState) ApplicationState.getAppContext()).isStarted()) {
            ((ApplicationState) ApplicationState.getAppContext()).markStopped();
            return;
        }
        // The repository calls back with the item; onInformationLoaded then moves the binding onto
        // the main thread.
        InformationRepository repository = new InformationRepository(context, (information) -> onInformationLoaded(context, information));
        repository.refresh(true);
    }

    private void showBannerOrFallback(InformationListItem information, Context context) {
        informationItem = information;

        // When the item cannot be bound to the top view, the issue-area banner is tried instead.
        if (!InformationRepository.bindInformationView(information, binding.topInformation.rootCl, context)) {
            showInformationBanner();
        }
    }

    private void onInformationLoaded(Context context, InformationListItem information) {
        handler.post(() -> showBannerOrFallback(information, context));
    }

    // Continues with the browser login only when initPassword returns true; otherwise nothing more
    // happens here.
    private void startBrowserCooperation() {
        String processURL = urlSchemeParameter.getProcessURL();
        String sessionID = urlSchemeParameter.getSessionID();
        SmartPhoneExternalLoginBrowserCooperation browserCooperation = new SmartPhoneExternalLoginBrowserCooperation(getActivity());
        if (browserCooperation.initPassword()) {
            browserCooperation.startLoginNormal(processURL, sessionID, (HostActivity) getActivity());
        }
    }

    private boolean validateLanguageParameter() {
        Logger.logDebug("Login", "URLSchemeParameter");
        // Overwrites urlSchemeParameter from the intent extras even when this method then returns
        // false.
        urlSchemeParameter = new URLSchemeParameter(getActivity().getIntent().getExtras());

        if (urlSchemeParameter.getLanguage() != null && !urlSchemeParameter.getLanguage().isEmpty()) {
            Logger.logDebug("language", String.valueOf(urlSchemeParameter.getLanguage()));
            Logger.logDebug("URLSchemeParameter:language", "OK");
            return true;
        } else {
            Logger.logDebug("URLSchemeParameter:language", "Nothing");
        }

        return false;
    }

    // Only browsable intents with a non-empty language parameter change the app language; all
    // other intents leave it unchanged.
    private void handleUrlSchemeIntent() {
        // urlSchemeの言語設定
        LanguageResolver languageResolver = new LanguageResolver();
        String intentLanguageName;
        ApplicationState applicationState = (ApplicationState) getActivity().getApplicationContext();
        if (((LoginActivity) getActivity()).isBrowsableIntent(getActivity().getIntent())) {

            // 言語パラメータのバリデーションチェックを行う
            if (!validateLanguageParameter()) {
                return;
            }

            intentLanguageName = languageResolver.resolveLanguage(urlSchemeParameter, true);

            // ブラウザからのインテント処理の場合のみ言語をセットする
            applicationState.setLanguage(intentLanguageName);
        }
    }

    // Push extras are checked first. Type "01" with a reception number opens the completion
    // notification. "01" without a number falls through to the URL-scheme check, and "03" opens
    // the valid-certificates screen.
    private void handleLaunchIntent() {
        Activity activity = getActivity();
        Context context = getContext();

        if (activity != null && context != null) {
            String type = activity.getIntent().getStringExtra("ARG_MJPKI_IB_A01_PUSH_PARAMETER");
            if (TextUtils.equals(type, "01")) {
                Logger.logDebug("LoginFragment.TAG_MJPKI_IB_A01_PUSH", "detect PUSH_TYPE_ISSUE_REISSUE");
                String appId = activity.getIntent().getStringExtra("ARG_MJPKI_IB_A01_DIGITAL_CERT_PROCEDURE_RECEPTION_NUMBER");
                if (appId != null) {
                    startIssueCompletionNotification(appId);
                    return;
                }
            }

            if (TextUtils.equals(type, "03")) {
                Logger.logDebug("LoginFragment.TAG_MJPKI_IB_A01_PUSH", "detect PUSH_TYPE_ISSUE_REISSUE");
                startUnrestrictedScreen();
                return;
            }
        }

        // urlSchemeParameter is replaced only when this extra exists; otherwise the value set in
        // validateLanguageParameter stays.
        if (getActivity().getIntent().hasExtra("ARG_URL_SCHEME_PARAMETER")) {
            urlSchemeParameter = (URLSchemeParameter) getActivity().getIntent().getSerializableExtra("ARG_URL_SCHEME_PARAMETER");
            // A parameter without a mode or an apsequence falls through, so the app state is
            // marked stopped.
            if (urlSchemeParameter != null && urlSchemeParameter.getMode() != null
                    && urlSchemeParameter.getApsequense() != null) {
                switch (urlSchemeParameter.getMode()) {
                    case LOGIN_CERTIFICATION:
                        if (URLSchemeApsequense.ZERO.equals(urlSchemeParameter.getApsequense())) {
                            startBrowserCooperationLogin();
                        } else if (URLSchemeApsequense.SECOND.equals(urlSchemeParameter.getApsequense())) {
                            startCardProcess(REQ_CODE_USER_AUTH);
                        }
                        break;
                    case CHANGE_PASSWORD:
                        if (URLSchemeApsequense.FIRST.equals(urlSchemeParameter.getApsequense())) {
                            startChangePassword();
                        }
                        break;
                    case EXTERNAL_LOGIN_CERTIFICATION:
                        Logger.logDebug(logTag, "mURLSchemeParameter.getMode() is EXTERNAL_LOGIN_CERTIFICATION.");
                        handleExternalLoginCertification();
                        break;
                    // Unlike dispatchUrlScheme, the apsequence is not checked for issue
                    // application here.
                    case ISSUE_APPLICATION:
                        startIssueApplication();
                        break;
                }
                // Returning here skips markStopped, so the first onResume after a dispatched flow
                // does not load the banner.
                return;
            }
        }

        ((ApplicationState) ApplicationState.getAppContext()).markStopped();
    }

    // At apsequence ZERO the spJpki from the scheme decides the path. At SECOND it is replaced by
    // the value persisted from a QR flow, and a null value falls back to card reading.
    private void handleExternalLoginCertification() {
        if (URLSchemeApsequense.ZERO.equals(urlSchemeParameter.getApsequense())) {
            if (urlSchemeParameter.getSpJpki() == null) {
                startBrowserCooperation();
            } else {
                startExternalLoginBrowser();
            }
        } else if (URLSchemeApsequense.SECOND.equals(urlSchemeParameter.getApsequense())) {
            urlSchemeParameter.setSpJpki(PreferencesRepositoryImpl.getInstance().getSpJpki());
            if (urlSchemeParameter.getSpJpki() == null) {
                startCardProcess(REQ_CODE_EXTERNAL_LOGIN_CERTIFICATION_SMART_PHONE_BROWSER_COOPERATION);
            } else {
                startExternalLoginBrowser();
            }
        }
    }

    // Matches the clicked text against three localized labels to choose the page URL and its error
    // message; any other text returns before analytics are sent.
    private void showContactDialog(String actionName) {
        String uri;
        int menuId;
        if (actionName.equals(getString(R.string.info_link_text))) {
            uri = getString(R.string.webapi_mpa_term_url);
            menuId = R.string.custom_tabs_chrome_error_message_term;
        } else if (actionName.equals(getString(R.string.contact_link_text))) {
            uri = getString(R.string.webapi_mpa_contact_form_url);
            menuId = R.string.custom_tabs_chrome_error_message_contact_form;
        } else if (actionName.equals(getString(R.string.help_link_text))) {
            uri = getString(R.string.webapi_mpa_help_url);
            menuId = R.string.custom_tabs_chrome_error_message_help;
        } else {
            return;
        }

        ApplicationState appContext = (ApplicationState) ApplicationState.getAppContext();
        AnalyticsSenderImpl sender = new AnalyticsSenderImpl(appContext);

        sender.sendButton(R.string.ga_action_click, actionName);
        ChromeLauncher.openChrome(uri, getActivity(), R.string.custom_tabs_chrome_error_title, menuId, false);
    }

    // Opens the restricted screen when any check fails: Android below 9, the GP-SE preference flag
    // off, a null cached result, or any of its three fields restricted. Only the case where all
    // checks pass opens the unrestricted screen.
    private void onClickMyPage() {
        Logger.logDebug(logTag, "onClickMyPage() start");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            Logger.logDebug(logTag, "OS version is less than Android 9.");
            startRestrictedScreen();
        } else if (!PreferencesRepositoryImpl.getInstance().isKeyGpSeEnabled()) {
            Logger.logDebug(logTag, "GP-SE not supported");
            startRestrictedScreen();
        } else {
            UserRestrictionResult.SmartphoneCertificateResult smartphoneCertificateResult = CacheRepositoryImpl.getInstance().getSmartphoneCertificateResult();
            if (smartphoneCertificateResult != null) {
                if (smartphoneCertificateResult.getCheck() == RestrictionType.NOT_RESTRICTED &&
                        smartphoneCertificateResult.getAppletVersion() == RestrictionType.NOT_RESTRICTED &&
                        smartphoneCertificateResult.getAppletDate() == RestrictionType.NOT_RESTRICTED) {
                    Logger.logDebug(logTag, "smartphoneCertificateResult is NOT_RESTRICTED");
                    startUnrestrictedScreen();
                } else {
                    startRestrictedScreen();
                }
            } else {
                Logger.logInfo(logTag, "smartphoneCertificateResult is null");
                startRestrictedScreen();
            }
        }
    }
}
