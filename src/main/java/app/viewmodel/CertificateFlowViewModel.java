/*
 * Decides where a certificate-based external cooperation flow goes next, and reports each outcome
 * through observable streams instead of return values. The public start methods switch on the
 * screen flow type. Each calls an asynchronous use case with the URL scheme parameter and target
 * certificate held in interfaceParameter. On success it first merges the returned response into
 * that parameter, then either posts a browser URL to screenCallUrl or resolves a navigation action
 * ID onto messageId. Failures go to the inherited statusLiveData as fail events tagged with a
 * message key. setParameter must run before any method that reads the URL scheme parameter or
 * target certificate, because those getters dereference the field without a null check.
 */
package app.viewmodel;

import app.common.Logger;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.attestation.AppletInstaller;
import app.attestation.AppletStatusChecker;
import app.attestation.UsageRestrictionChecker;
import app.core.ResultCallback;
import app.cardflow.CardFlowViewModel;
import cooperation.CooperationService;
import app.core.RestrictionCallback;
import app.flow2.CardCertFlow;
import app.issuance.usecase.CertificateIssueUsecase;
import app.pelvevo.urlscheme.CertificateFlowUsecase;
import qrlogin.QrLoginService;
import app.signing.MyNumberUsecase;

import certificate.flow.CertificateFlowController;

import jp.go.fentaro.jpki.constants.BasicInfoAcquisitionDestinationType;
import jp.go.fentaro.jpki.constants.CertificateFlow;
import jp.go.fentaro.jpki.constants.ErrorCodeMessage;
import jp.go.fentaro.jpki.constants.MjpkiScreenFlowType;
import jp.go.fentaro.jpki.constants.UiRequestCode;
import jp.go.fentaro.jpki.data.repository.impl.CacheRepositoryImpl;
import jp.go.fentaro.jpki.data.repository.impl.PreferencesRepositoryImpl;
import jp.go.fentaro.jpki.model.ExternalInterfaceParameter;
import jp.go.fentaro.jpki.model.ExternalInterfaceResponse;
import jp.go.fentaro.jpki.model.ProviderNameList;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;
import jp.go.fentaro.jpki.model.UsecaseException;
import jp.go.fentaro.jpki.ui.base.ConsumableEvent;
import jp.go.fentaro.jpki.viewmodel.common.ViewModelStatus;
import jp.go.fentaro.mpa.R;
import jp.go.fentaro.mpa.domain.model.urlscheme.URLSchemeParameter;
import jp.go.fentaro.mpa.domain.usecase.ApplicationState;
import jp.go.fentaro.sptsmfiledl.constants.RestrictionType;
import jp.go.fentaro.sptsmfiledl.model.restriction.UserRestrictionResult;

import jpki.app.JpkiResult;

public class CertificateFlowViewModel extends CardFlowViewModel {

    /**
     * Log tag passed to every Logger call in this class; the value is used as it stands.
     */
    private static final String TAG = "f1";

    /**
     * Parameter of the current external flow. It stays null until setParameter runs.
     * getUrlSchemeParameter and getTargetCertificate read it, and storeExternalResponse updates
     * its response in place after each successful use case call, so it is the one piece of state
     * that all flow methods share.
     */
    private ExternalInterfaceParameter interfaceParameter;

    /**
     * ScreenCallUrl
     */
    private final MutableLiveData<ConsumableEvent<String>> screenCallUrlData = new MutableLiveData<>();
    /**
     * Read-only view of screenCallUrlData. Browser cooperation success callbacks and
     * getStartLoginUrl post a URL here, each wrapped in a ConsumableEvent like the other streams
     * of this class.
     */
    public final LiveData<ConsumableEvent<String>> screenCallUrl = screenCallUrlData;

    /**
     * Backing stream for navigation action IDs. It is written only with postValue, which LiveData
     * accepts from any thread, so the use case callbacks can post to it directly.
     */
    private final MutableLiveData<ConsumableEvent<Integer>> messageIdData = new MutableLiveData<>();

    /**
     * 遷移先 ID
     */
    public final LiveData<ConsumableEvent<Integer>> messageId = messageIdData;

    /**
     * 外部 I/F レスポンス
     */
    private final MutableLiveData<ConsumableEvent<ExternalInterfaceResponse>> responseData = new MutableLiveData<>();
    public final LiveData<ConsumableEvent<ExternalInterfaceResponse>> response = responseData;

    /**
     * Shared cache singleton, typed here as RestrictionCallback. It supplies the smartphone
     * certificate and biometric restriction results that the navigation-ID helpers and
     * isNotRestricted inspect; this class only calls its getters, so the values reflect whatever
     * the cache holds at the moment of the call.
     */
    private final RestrictionCallback certificateRepository = CacheRepositoryImpl.getInstance();


    /**
     * 使用制限チェック
     */
    private void checkRestrictionStatus(){
        // Second-stage usage restriction check, run with both flags false; its result goes to
        // handleRestrictionResult, which posts either the apply-issue success tag or the
        // second-stage failure tag. It is called only from startApplyIssue, after the no-applet
        // check there has passed.
        UsageRestrictionChecker.create().executeUsageRestrictionSecondDefault(false, false, jpkiResult  -> handleRestrictionResult(jpkiResult));
    }

    /**
     * スマートフォン用電子証明書の状態から遷移先 ID を取得（1 回目）
     */
    private Integer getMobileUserCertificateFirstMessageId() {
        // Read fresh on each call, so the chosen action follows the restriction result cached at
        // this moment, not one captured earlier.
        UserRestrictionResult.SmartphoneCertificateResult smartphoneCertificateResult = certificateRepository.getSmartphoneCertificateResult();
        // Starts at 0, so a missing cached result makes the method return 0 instead of a
        // navigation action ID, and the observer of messageId receives 0.
        Integer id = 0;
        // With no cached result only an info line is logged, and id stays 0.
        if (smartphoneCertificateResult == null) {
            Logger.logInfo(TAG, "getMobileUserCertificateFirstFlow - smartphoneCertificateResult invalid.");
        } else if (RestrictionType.NOT_RESTRICTED.equals(smartphoneCertificateResult.getCheck()) &&
                RestrictionType.NOT_RESTRICTED.equals(smartphoneCertificateResult.getAppletVersion()) &&
                RestrictionType.NOT_RESTRICTED.equals(smartphoneCertificateResult.getAppletDate())){
            // All three fields (check, applet version and applet date) must equal NOT_RESTRICTED
            // to choose the mobile PIN screen. Because equals is called on the constant, a null
            // field counts as not matching. Example: check and version NOT_RESTRICTED but date
            // null or restricted falls to the else branch and picks the card PIN screen.
            Logger.logDebug(TAG, "getMobileUserCertificateFirstFlow - smartphoneCertificate is NOT_RESTRICTED.");
            id = R.id.action_to_input_mobile_user_cert_pin_for_external;
        } else {
            Logger.logDebug(TAG, "getMobileUserCertificateFirstFlow - smartphoneCertificate is RESTRICTED.");
            // Any restriction on the smartphone certificate sends this first pass to the card
            // user-certificate PIN screen.
            id = R.id.action_to_input_card_user_cert_pin_for_external;
        }

        return id;
    }

    /**
     * スマートフォン用電子証明書と生体認証の状態から遷移先 ID を取得（2 回目）
     */
    private Integer getMobileUserCertificateSecondMessageId() {

        // Same cached-result gate as the first pass, with a second decision on the biometric
        // result once the smartphone certificate is usable.
        UserRestrictionResult.SmartphoneCertificateResult smartphoneCertificateResult = certificateRepository.getSmartphoneCertificateResult();
        // Starts at 0, as in the first pass, so a null smartphone certificate result returns 0.
        Integer id = 0;
        if (smartphoneCertificateResult == null) {
            Logger.logInfo(TAG, "getMobileUserCertificateSecondFlow - smartphoneCertificateResult invalid.");
        } else if (RestrictionType.NOT_RESTRICTED.equals(smartphoneCertificateResult.getCheck()) &&
                RestrictionType.NOT_RESTRICTED.equals(smartphoneCertificateResult.getAppletVersion()) &&
                RestrictionType.NOT_RESTRICTED.equals(smartphoneCertificateResult.getAppletDate())) {
            // The biometric result is read only after the smartphone certificate has passed all
            // three checks; a restricted certificate never looks at it.
            UserRestrictionResult.BiometricResult biometricResult = certificateRepository.getBiometricResult();
            if (biometricResult == null) {
                Logger.logInfo(TAG, "getMobileUserCertificateSecondFlow - smartphoneCertificate is NOT_RESTRICTED and biometricResult is null");
                // A missing biometric result leads to the same biometrics guidance screen as an
                // unrestricted one, so null is treated like NOT_RESTRICTED.
                id = R.id.action_to_guidance_biometrics_flow_for_external;
            } else if (RestrictionType.NOT_RESTRICTED.equals(biometricResult.getCheck())) {
                Logger.logDebug(TAG, "getMobileUserCertificateSecondFlow - smartphoneCertificate is NOT_RESTRICTED and biometric is NOT_RESTRICTED.");
                id = R.id.action_to_guidance_biometrics_flow_for_external;
            } else {
                Logger.logDebug(TAG, "getMobileUserCertificateSecondFlow - smartphoneCertificate is NOT_RESTRICTED and biometric is RESTRICTED.");
                // Biometrics restricted but smartphone certificate usable: falls back to the
                // mobile PIN screen instead of the guidance screen.
                id = R.id.action_to_input_mobile_user_cert_pin_for_external;
            }
        } else {
            Logger.logDebug(TAG, "getMobileUserCertificateSecondFlow - smartphoneCertificate is RESTRICTED.");
            // Smartphone certificate restricted: the card PIN screen is chosen whatever the
            // biometric state.
            id = R.id.action_to_input_card_user_cert_pin_for_external;
        }

        return id;
    }

    /**
     * スマートフォン用署名用電子証明書の状態から遷移先 ID を取得
     */
    private int getStartMobileSignatureMessageId() {
        // Declared to return int while id is Integer. id starts at 0 and is only ever set to
        // action IDs, so unboxing on return cannot meet null.
        Logger.logDebug(TAG, "getStartMobileSignatureCertificateFlow - start");
        Integer id = 0;

        UserRestrictionResult.SmartphoneCertificateResult smartphoneCertificateResult = certificateRepository.getSmartphoneCertificateResult();
        // No cached result: id stays 0 and 0 is posted by postMobileSignMessage.
        if (smartphoneCertificateResult == null) {
            Logger.logInfo(TAG, "getStartMobileSignatureCertificateFlow - smartphoneCertificateResult invalid.");
        } else if (RestrictionType.NOT_RESTRICTED.equals(smartphoneCertificateResult.getCheck()) &&
                RestrictionType.NOT_RESTRICTED.equals(smartphoneCertificateResult.getAppletVersion()) &&
                RestrictionType.NOT_RESTRICTED.equals(smartphoneCertificateResult.getAppletDate())) {
            Logger.logDebug(TAG, "getStartMobileSignatureCertificateFlow - smartphoneCertificate is NOT_RESTRICTED.");
            // All three restriction fields NOT_RESTRICTED selects the mobile signature password
            // screen; otherwise the card signature password screen below is used.
            id = R.id.action_to_input_mobile_signature_cert_password_for_external;
        } else {
            Logger.logDebug(TAG, "getStartMobileSignatureCertificateFlow - smartphoneCertificate is RESTRICTED.");
            id = R.id.action_to_input_card_signature_cert_password_for_external;
        }
        return id;
    }

    /**
     * 署名用電子証明書フローに応じた遷移先 ID を通知
     *
     * @param certificateFlow    CertificateFlow
     */
    private void postSignCertificateMessage(final CertificateFlow certificateFlow) {
        // certificateFlow must not be null, since Java throws NullPointerException on a switch
        // over a null enum. Unlike dispatchSignCertificateFlow, CARD_SIGN_CERT here posts the card
        // user-certificate PIN action, and MOBILE_SIGN_CERT goes straight to the mobile signature
        // password action without consulting the cached restriction result.
        switch (certificateFlow) {
            case CARD_SIGN_CERT:
                messageIdData.postValue(new ConsumableEvent<>(R.id.action_to_input_card_user_cert_pin_for_external));
                break;
            case MOBILE_SIGN_CERT:
                messageIdData.postValue(new ConsumableEvent<>(R.id.action_to_input_mobile_signature_cert_password_for_external));
                break;
            default:
                // Any other flow value, including the user-certificate ones, is only logged;
                // nothing is posted, so the view receives no navigation event.
                Logger.logInfo(TAG, "This is an unexpected value. value: " + certificateFlow);
                break;
        }
    }

    /**
     * 署名用電子証明書フローの振り分け
     *
     * @param certificateFlow certificateFlow
     */
    private void dispatchSignCertificateFlow(final CertificateFlow certificateFlow) {
        // The card case posts the fixed card signature password action. The mobile case gets its
        // action from getStartMobileSignatureMessageId, so a restricted smartphone certificate
        // still ends on the card signature screen. A null flow throws at the switch.
        switch (certificateFlow) {
            case CARD_SIGN_CERT:
                postCardSignMessage();
                break;
            case MOBILE_SIGN_CERT:
                postMobileSignMessage();
                break;
            default:
                // Unexpected flow values are logged and no navigation is posted.
                Logger.logInfo(TAG, "This is an unexpected value. value: " + certificateFlow);
                break;
        }
    }

    /**
     * 署名用電子証明書フローの振り分け（基本 4 情報連携経由）
     *
     * @param type MjpkiScreenFlowType
     * @param certificateFlow certificateFlow
     */
    private void dispatchSignFlowByType(final MjpkiScreenFlowType type, final CertificateFlow certificateFlow) {
        // Reached from startSignatureFlow when the nonce matches. The mobile case posts the mobile
        // signature guidance action instead of computing a password-screen action from the cache,
        // while the card case matches dispatchSignCertificateFlow.
        switch (certificateFlow) {
            case CARD_SIGN_CERT:
                postCardSignMessage();
                break;
            case MOBILE_SIGN_CERT:
                messageIdData.postValue(new ConsumableEvent<>(R.id.action_to_guidance_mobile_signature_for_external));
                break;
            default:
                Logger.logInfo(TAG, "This is an unexpected value. value: " + certificateFlow);
                break;
        }
    }

    /**
     * 利用者証明用電子証明書フローの振り分け
     *
     * @param certificateFlow CertificateFlow
     */
    private void dispatchUserCertificateFlow(final CertificateFlow certificateFlow) {
        // Routes the three user-certificate flow values. CARD_USER_CERT posts a fixed PIN action,
        // and the two mobile values post actions computed from the cached restriction results at
        // the moment of dispatch. Signature flow values land in the default branch.
        switch (certificateFlow) {
            case CARD_USER_CERT:
                postCardUserMessage();
                break;
            case MOBILE_USER_CERT_FIRST:
                postMobileUserCertificateFirstFlow();
                break;
            case MOBILE_USER_CERT_SECOND:
                postMobileUserCertificateSecondFlow();
                break;
            default:
                // Any value outside the three user-certificate flows is logged and no navigation
                // is posted.
                Logger.logInfo(TAG, "This is an unexpected value. value: " + certificateFlow);
                break;
        }
    }

    /**
     * handleScreenFlowFailure
     *
     * @param type MjpkiScreenFlowType
     * @param jpkiResult JpkiResult
     */
    private void handleScreenFlowFailure(final MjpkiScreenFlowType type, final JpkiResult jpkiResult) {
        // A successful restriction result goes on to the use case step for the same type in
        // startCertificateFlow, so this handler is the link between observeStartFlowResult and
        // that method.
        if (jpkiResult.isSuccess()) {
            startCertificateFlow(type);
        } else {
            // On failure, getError must be non-null because it is changed in place. Its first
            // button is set to finish the app, and for app cooperation types the cooperation
            // result code is set to -2 before the fail status is posted with the result's own
            // message.
            jpkiResult.getError().setOverrideButton1Action(
                    UiRequestCode.APP_FINISH);
            if (type.isAppCooperation()) {
                jpkiResult.getError().setAppCooperationResultCode(-2);
            }
            statusLiveData.postValue(ViewModelStatus.fail(jpkiResult.getError()).setMessage(jpkiResult.getMessage()).toEvent());
        }
    }
    /**
     * 使用制限チェック
     *
     * @param jpkiResult JpkiResult
     */
    private void handleRestrictionResult(final JpkiResult jpkiResult) {
        // Success needs both isSuccess and a null error, so a result flagged successful that still
        // carries an error is reported as the second-stage failure. The success tag is the same
        // apply-issue tag that startCooperationFlow posts for the application issue type.
        if (jpkiResult.isSuccess() && jpkiResult.getError() == null) {
            statusLiveData.postValue(ViewModelStatus.success().setMessage("TAG_START_APPLY_ISSUE").toEvent());
        } else {
            statusLiveData.postValue(ViewModelStatus.fail(jpkiResult.getError()).setMessage("TAG_EXECUTE_USAGE_RESTRICTION_SECOND_FAIL").toEvent());
        }

    }

    /**
     *
     * @param type MjpkiScreenFlowType
     * @param jpkiResult JpkiResult
     */
    private void handleBasicInfoFlowFailure(final MjpkiScreenFlowType type, final JpkiResult jpkiResult) {
        // Continuation used by executeUsageRestriction: success proceeds to startCertificateFlow,
        // and failure is prepared the same way as in handleScreenFlowFailure (app-finish button,
        // -2 for app cooperation types) before the fail status is posted.
        if (jpkiResult.isSuccess()) {
            startCertificateFlow(type);
        } else {
            jpkiResult.getError().setOverrideButton1Action(
                    UiRequestCode.APP_FINISH);
            if (type.isAppCooperation()) {
                jpkiResult.getError().setAppCooperationResultCode(-2);
            }
            statusLiveData.postValue(ViewModelStatus
                    .fail(jpkiResult.getError())
                    .setMessage(jpkiResult.getMessage())
                    .toEvent());
        }
    }

    /**
     * storeExternalResponse
     *
     * @param response ExternalInterfaceResponse
     */
    private void storeExternalResponse(final ExternalInterfaceResponse response) {
        // Without a parameter from setParameter the response is dropped silently.
        if(interfaceParameter == null){
            return;
        }
        // The first response is stored whole. Later ones only replace the provider name list on
        // the stored response, so its other fields, such as the certificate flow and screen call
        // URL, remain those of the first. response must be non-null on that merge path.
        if(interfaceParameter.getExternalInterfaceResponse() == null){
            interfaceParameter.setExternalInterfaceResponse(response);
        }else{
            interfaceParameter.getExternalInterfaceResponse().setProviderNameList(response.getProviderNameList());
        }
    }

    /**
     * スマートフォン用署名用電子証明書の遷移先を通知
     */
    private void postMobileSignMessage() {
        // The ID is computed when this runs, from the cache, and then posted.
        messageIdData.postValue(new ConsumableEvent<>(getStartMobileSignatureMessageId()));
    }

    /**
     * スマートフォン用電子証明書の遷移先を通知（2 回目）
     */
    public void postMobileUserCertificateSecondFlow() {
        // Public so the second-pass decision can be re-posted directly. It is also reached through
        // dispatchUserCertificateFlow for MOBILE_USER_CERT_SECOND, and posts 0 when no smartphone
        // certificate result is cached.
        messageIdData.postValue(new ConsumableEvent<>(getMobileUserCertificateSecondMessageId()));
    }

    /**
     * スマートフォン用電子証明書の遷移先を通知（1 回目）
     */
    public void postMobileUserCertificateFirstFlow() {
        // First-pass counterpart, reached through dispatchUserCertificateFlow for
        // MOBILE_USER_CERT_FIRST; it posts 0 when no smartphone certificate result is cached.
        messageIdData.postValue(new ConsumableEvent<>(getMobileUserCertificateFirstMessageId()));
    }

    /**
     * 署名用電子証明書（カード）へ遷移
     */
    public void postCardSignMessage() {
        // Posts the card signature password action without reading the cache;
        // dispatchSignCertificateFlow and dispatchSignFlowByType use it for CARD_SIGN_CERT.
        messageIdData.postValue(new ConsumableEvent<>(R.id.action_to_input_card_signature_cert_password_for_external));
    }

    /**
     * 利用者証明用電子証明書（カード）へ遷移
     */
    public void postCardUserMessage() {
        // Posts the card user-certificate PIN action without reading the cache; used for
        // CARD_USER_CERT.
        messageIdData.postValue(new ConsumableEvent<>(R.id.action_to_input_card_user_cert_pin_for_external));
    }

    @Override
    public void setParameter(final ExternalInterfaceParameter parameter) {
        // Replaces the whole parameter object. It must be called before any flow method, since
        // getUrlSchemeParameter and getTargetCertificate dereference the field directly.
        interfaceParameter = parameter;
    }

    @Override
    public ExternalInterfaceParameter getExternalInterfaceParameter(){
        return interfaceParameter;
    }

    public void setUrlSchemeParameter(final URLSchemeParameter parameter) {
        // Writes into the existing parameter object, so setParameter with a non-null value has to
        // come first.
        interfaceParameter.setUrlSchemeParameter(parameter);
    }

    /**
     * ProviderNameList
     *
     * @return ProviderNameList
     */
    @Override
    public ProviderNameList getProviderNameList() {
        // Returns null both before setParameter and before any successful use case response has
        // been stored, so callers need to handle null.
        if(interfaceParameter != null && interfaceParameter.getExternalInterfaceResponse()!=null){
            return interfaceParameter.getExternalInterfaceResponse().getProviderNameList();
        }else {
            return null;
        }
    }

    /**
     * 再インストール
     *
     * @param type MjpkiScreenFlowType
     */
    public void reinstallApplet(final MjpkiScreenFlowType type) {
        // Runs the applet delete step through AppletStatusChecker. Installation is a separate
        // call, installAppletForReinstall.
        Logger.logDebug(TAG, "appletReinstall(): start");
        // APPLETデリート
        AppletStatusChecker.create().start(new ResultCallback<String, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(String message) {
                Logger.logDebug(TAG, "appletReinstall(): deleteApplet onCompleted." );
                // A successful delete is reported as a fail status that carries
                // APPLET_DELETE_SUCCESS with the second-stage failure tag, so the view receives it
                // on the same failure path as other outcomes.
                statusLiveData.postValue(ViewModelStatus.fail(new UsecaseErrorResponse(ErrorCodeMessage.APPLET_DELETE_SUCCESS)).setMessage("TAG_EXECUTE_USAGE_RESTRICTION_SECOND_FAIL").toEvent());
            }

            @Override
            public void onFailure(UsecaseErrorResponse response) {
                Logger.logInfo(TAG, "appletReinstall(): deleteApplet onFailure." );
                // Failure gets the app-finish button. App cooperation types get result code -1
                // here, whereas the restriction failure handlers use -2.
                response.setOverrideButton1Action(UiRequestCode.APP_FINISH);
                if (type.isAppCooperation()) {
                    response.setAppCooperationResultCode(-1);
                }
                statusLiveData.postValue(ViewModelStatus.fail(response).toEvent());
            }
        });

    }

    /**
     * isNotRestricted
     *
     * @return boolean
     */
    public boolean isNotRestricted() {

        // Same three-field rule as the navigation helpers: every field must equal NOT_RESTRICTED.
        // A missing cached result returns false.
        UserRestrictionResult.SmartphoneCertificateResult smartphoneCertificateResult = certificateRepository.getSmartphoneCertificateResult();
        boolean ret = false;
        if ((smartphoneCertificateResult != null) &&
                (RestrictionType.NOT_RESTRICTED.equals(smartphoneCertificateResult.getCheck()) &&
                        RestrictionType.NOT_RESTRICTED.equals(smartphoneCertificateResult.getAppletVersion()) &&
                        RestrictionType.NOT_RESTRICTED.equals(smartphoneCertificateResult.getAppletDate()))) {
            ret = true;
        }
        return ret;
    }

    /**
     * observeStartFlowResult
     *
     * @param type MjpkiScreenFlowType
     */
    public void observeStartFlowResult(final MjpkiScreenFlowType type) {
        // Runs the no-applet usage restriction check and continues through
        // handleScreenFlowFailure, which calls startCertificateFlow with the same type on success
        // and posts a fail status otherwise.
        UsageRestrictionChecker.create().checkUsageRestrictionNoApplet2(jpkiResult -> handleScreenFlowFailure(type, jpkiResult));
    }

    /**
     * 連携用フロー開始
     *
     * @param type MjpkiScreenFlowType
     */
    public void startCooperationFlow(final MjpkiScreenFlowType type) {
        // Entry point per cooperation type. Types without a case here post nothing at all. Each
        // callback case stores the response before posting, so getProviderNameList already
        // reflects it when the resulting event is handled.
        switch (type) {
            case M01_01_A_APPLICATION_ISSUE:
                // The application issue type calls no use case; it posts the apply-issue success
                // tag immediately.
                statusLiveData.postValue(ViewModelStatus.success().setMessage("TAG_START_APPLY_ISSUE").toEvent());
                break;
            case M05_01_A_APP_COOPERATION_SMART_PHONE_LOGIN:
                // App login uses the resolved certificate-flow lookup and routes the returned flow
                // through dispatchUserCertificateFlow.
                MyNumberUsecase.create().fetchCertificateFlowResolved(getUrlSchemeParameter(), getTargetCertificate(), new ResultCallback<ExternalInterfaceResponse, JpkiResult>() {
                    @Override
                    public void onSuccess(ExternalInterfaceResponse response) {
                        storeExternalResponse(response);
                        dispatchUserCertificateFlow(response.getCertificateFlow());
                    }

                    @Override
                    public void onFailure(JpkiResult response) {
                        String message = response.getMessage();
                        if (TextUtils.isEmpty(message)) {
                            // An empty or null message is replaced by a fixed tag, so the fail
                            // status always has a tag for this operation.
                            message = "TAG_GET_USER_CERTIFICATE_FLOW";
                        }
                        statusLiveData.postValue(ViewModelStatus.fail(response.getError()).setMessage(message).toEvent());
                    }
                });
                break;
            case M05_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN:
                // Browser login builds the primary screen URL. A failure passes the response
                // message through unchanged, with no fallback tag.
                CertificateFlowUsecase.createDefault().buildPrimaryScreenUrl(getUrlSchemeParameter(), new ResultCallback<ExternalInterfaceResponse, JpkiResult>() {
                    @Override
                    public void onSuccess(ExternalInterfaceResponse response) {
                        storeExternalResponse(response);
                        screenCallUrlData.postValue(new ConsumableEvent<>(response.getScreenCallUrl()));
                    }

                    @Override
                    public void onFailure(JpkiResult response) {
                        statusLiveData.postValue(ViewModelStatus.fail(response.getError()).setMessage(response.getMessage()).toEvent());
                    }
                });
                break;
            case M12_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN:
                // This type needs no asynchronous call: the user certificate flow is read directly
                // from CardCertFlow and dispatched at once.
                dispatchUserCertificateFlow(CardCertFlow.create().getUserCertFlow());
                break;
            case M05_01_B_APP_COOPERATION_SIGNATURE:
                // App signature uses the default lookup variant and dispatches through
                // dispatchSignCertificateFlow, so the mobile action depends on the cached
                // restriction result.
                MyNumberUsecase.create().fetchCertificateFlowDefault(getUrlSchemeParameter(), getTargetCertificate(), new ResultCallback<ExternalInterfaceResponse, JpkiResult>() {
                    @Override
                    public void onSuccess(ExternalInterfaceResponse response) {
                        storeExternalResponse(response);
                        dispatchSignCertificateFlow(response.getCertificateFlow());
                    }

                    @Override
                    public void onFailure(JpkiResult response) {
                        String message = response.getMessage();
                        if (TextUtils.isEmpty(message)) {
                            // Empty message falls back to the signature-flow tag.
                            message = "TAG_GET_SIGNATURE_CERTIFICATE_FLOW";
                        }
                        statusLiveData.postValue(ViewModelStatus.fail(response.getError()).setMessage(message).toEvent());
                    }
                });
                break;
            case M05_02_BROWSER_COOPERATION_SIGNATURE:
                // Browser signature builds the alternate screen URL, not the primary one used for
                // browser login.
                CertificateFlowUsecase.createDefault().buildAlternateScreenUrl(getUrlSchemeParameter(), new ResultCallback<ExternalInterfaceResponse, JpkiResult>() {
                    @Override
                    public void onSuccess(ExternalInterfaceResponse response) {
                        storeExternalResponse(response);
                        screenCallUrlData.postValue(new ConsumableEvent<>(response.getScreenCallUrl()));
                    }

                    @Override
                    public void onFailure(JpkiResult response) {
                        statusLiveData.postValue(ViewModelStatus.fail(response.getError()).setMessage(response.getMessage()).toEvent());
                    }
                });
                break;
            case M08_01_APP_COOPERATION_GET_BASIC_FOUR_INFO:
                // App-side basic four info: the returned flow goes through
                // postSignCertificateMessage, which maps CARD_SIGN_CERT to the card
                // user-certificate PIN action.
                CooperationService.getInstance().fetchAppCooperationFlow(getUrlSchemeParameter(), getTargetCertificate(), new ResultCallback<ExternalInterfaceResponse, JpkiResult>() {
                    @Override
                    public void onSuccess(ExternalInterfaceResponse response) {
                        storeExternalResponse(response);
                        postSignCertificateMessage(response.getCertificateFlow());
                    }

                    @Override
                    public void onFailure(JpkiResult response) {
                        String message = response.getMessage();
                        if (TextUtils.isEmpty(message)) {
                            // Empty message falls back to the signature-flow tag.
                            message = "TAG_GET_SIGNATURE_CERTIFICATE_FLOW";
                        }
                        statusLiveData.postValue(ViewModelStatus.fail(response.getError()).setMessage(message).toEvent());
                    }
                });
                break;
            case M08_01_BROWSER_COOPERATION_GET_BASIC_FOUR_INFO:
                // Browser-side basic four info posts the cooperation screen URL built by
                // CooperationService.
                CooperationService.getInstance().buildBrowserCooperationScreenUrl(getUrlSchemeParameter(), new ResultCallback<ExternalInterfaceResponse, JpkiResult>() {
                    @Override
                    public void onSuccess(ExternalInterfaceResponse response) {
                        storeExternalResponse(response);
                        screenCallUrlData.postValue(new ConsumableEvent<>(response.getScreenCallUrl()));
                    }

                    @Override
                    public void onFailure(JpkiResult response) {
                        statusLiveData.postValue(ViewModelStatus.fail(response.getError()).setMessage(response.getMessage()).toEvent());
                    }
                });
                break;
        }
    }

    /**
     * 外部 I/F 連携失敗レスポンスの生成
     *
     * @param type MjpkiScreenFlowType
     * @return UsecaseErrorResponse
     */
    public UsecaseErrorResponse buildErrorResponse(final MjpkiScreenFlowType type){

        UsecaseErrorResponse errorResponse;
        // Computed for every type, although only the browser signature branches use it, where a
        // match selects one code family and a mismatch the other. getUrlSchemeParameter must be
        // non-null here.
        boolean isSameNonce = CooperationService.getInstance().matchesNonce(getUrlSchemeParameter().getNonce());

        // Maps the error code from the URL scheme parameter to a user-facing error in three
        // columns: browser signature (split by nonce match), browser login, and any other type.
        // E002, E003, E004, E007, E009 and unknown codes also get withErrorCode and a subject
        // string argument; E001, E005, E006, E008 and E010 do not. A null code throws
        // NullPointerException at this string switch.
        switch (getUrlSchemeParameter().getErrCode()) {
            case "E001":
                if (type == MjpkiScreenFlowType.M05_02_BROWSER_COOPERATION_SIGNATURE) {
                    // Example: code E001 with type M05_02_BROWSER_COOPERATION_SIGNATURE and a
                    // matching nonce gives EA0820_0155; with a mismatched nonce it gives
                    // EA0520_0246; with any non-browser type it gives EA0820_0143.
                    errorResponse = new UsecaseErrorResponse(isSameNonce ? ErrorCodeMessage.EA0820_0155 : ErrorCodeMessage.EA0520_0246);
                } else if (type == MjpkiScreenFlowType.M05_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN) {
                    errorResponse = new UsecaseErrorResponse(ErrorCodeMessage.EA0520_0256);
                } else {
                    errorResponse = new UsecaseErrorResponse(ErrorCodeMessage.EA0820_0143);
                }
                break;
            case "E002":
                if (type == MjpkiScreenFlowType.M05_02_BROWSER_COOPERATION_SIGNATURE) {
                    // Example: code E002 with the browser signature type and a matching nonce
                    // gives EA0820_0156 plus the browser-signature subject string as its argument.
                    // The argument is read from resources through the application context at this
                    // point.
                    errorResponse = new UsecaseErrorResponse(isSameNonce ? ErrorCodeMessage.EA0820_0156 : ErrorCodeMessage.EA0520_0247).withErrorCode().withArg(ApplicationState.getAppContext().getString(R.string.cooperation_error_subject_browser_signature));
                } else if (type == MjpkiScreenFlowType.M05_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN) {
                    // Browser login does not depend on the nonce; its code is fixed per error
                    // code, here with the browser-login subject.
                    errorResponse = new UsecaseErrorResponse(ErrorCodeMessage.EA0520_0257).withErrorCode().withArg(ApplicationState.getAppContext().getString(R.string.cooperation_error_subject_browser_login));
                } else {
                    // Every type other than the two browser ones falls into this column, app
                    // cooperation types included.
                    errorResponse = new UsecaseErrorResponse(ErrorCodeMessage.EA0820_0144).withErrorCode().withArg(ApplicationState.getAppContext().getString(R.string.cooperation_error_subject_other));
                }
                break;
            case "E003":
                if (type == MjpkiScreenFlowType.M05_02_BROWSER_COOPERATION_SIGNATURE) {
                    // E003 follows the same pattern as E002, with the next code in each family.
                    errorResponse = new UsecaseErrorResponse(isSameNonce ? ErrorCodeMessage.EA0820_0157 : ErrorCodeMessage.EA0520_0248).withErrorCode().withArg(ApplicationState.getAppContext().getString(R.string.cooperation_error_subject_browser_signature));
                } else if (type == MjpkiScreenFlowType.M05_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN) {
                    errorResponse = new UsecaseErrorResponse(ErrorCodeMessage.EA0520_0258).withErrorCode().withArg(ApplicationState.getAppContext().getString(R.string.cooperation_error_subject_browser_login));
                } else {
                    errorResponse = new UsecaseErrorResponse(ErrorCodeMessage.EA0820_0145).withErrorCode().withArg(ApplicationState.getAppContext().getString(R.string.cooperation_error_subject_other));
                }
                break;
            case "E004":
                if (type == MjpkiScreenFlowType.M05_02_BROWSER_COOPERATION_SIGNATURE) {
                    // E004 maps to codes from a different family group than E001 to E003, and
                    // still carries a subject argument.
                    errorResponse = new UsecaseErrorResponse(isSameNonce ? ErrorCodeMessage.EA0823_0158 : ErrorCodeMessage.EA0523_0249).withErrorCode().withArg(ApplicationState.getAppContext().getString(R.string.cooperation_error_subject_browser_signature));
                } else if (type == MjpkiScreenFlowType.M05_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN) {
                    errorResponse = new UsecaseErrorResponse(ErrorCodeMessage.EA0523_0259).withErrorCode().withArg(ApplicationState.getAppContext().getString(R.string.cooperation_error_subject_browser_login));
                } else {
                    errorResponse = new UsecaseErrorResponse(ErrorCodeMessage.EA0823_0146).withErrorCode().withArg(ApplicationState.getAppContext().getString(R.string.cooperation_error_subject_other));
                }
                break;
            case "E005":
                if (type == MjpkiScreenFlowType.M05_02_BROWSER_COOPERATION_SIGNATURE) {
                    // E005 carries no subject argument, like E001.
                    errorResponse = new UsecaseErrorResponse(isSameNonce ? ErrorCodeMessage.EA0820_0159 : ErrorCodeMessage.EA0520_0250);
                } else if (type == MjpkiScreenFlowType.M05_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN) {
                    errorResponse = new UsecaseErrorResponse(ErrorCodeMessage.EA0520_0260);
                } else {
                    errorResponse = new UsecaseErrorResponse(ErrorCodeMessage.EA0820_0147);
                }
                break;
            case "E006":
                if (type == MjpkiScreenFlowType.M05_02_BROWSER_COOPERATION_SIGNATURE) {
                    // E006 carries no subject argument.
                    errorResponse = new UsecaseErrorResponse(isSameNonce ? ErrorCodeMessage.EA0820_0160 : ErrorCodeMessage.EA0520_0251);
                } else if (type == MjpkiScreenFlowType.M05_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN) {
                    errorResponse = new UsecaseErrorResponse(ErrorCodeMessage.EA0520_0261);
                } else {
                    errorResponse = new UsecaseErrorResponse(ErrorCodeMessage.EA0820_0148);
                }
                break;
            case "E007":
                if (type == MjpkiScreenFlowType.M05_02_BROWSER_COOPERATION_SIGNATURE) {
                    // E007 carries the subject argument, like E002.
                    errorResponse = new UsecaseErrorResponse(isSameNonce ? ErrorCodeMessage.EA0820_0161 : ErrorCodeMessage.EA0520_0252).withErrorCode().withArg(ApplicationState.getAppContext().getString(R.string.cooperation_error_subject_browser_signature));
                } else if (type == MjpkiScreenFlowType.M05_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN) {
                    errorResponse = new UsecaseErrorResponse(ErrorCodeMessage.EA0520_0262).withErrorCode().withArg(ApplicationState.getAppContext().getString(R.string.cooperation_error_subject_browser_login));
                } else {
                    errorResponse = new UsecaseErrorResponse(ErrorCodeMessage.EA0820_0149).withErrorCode().withArg(ApplicationState.getAppContext().getString(R.string.cooperation_error_subject_other));
                }
                break;
            case "E008":
                if (type == MjpkiScreenFlowType.M05_02_BROWSER_COOPERATION_SIGNATURE) {
                    // E008 carries no subject argument.
                    errorResponse = new UsecaseErrorResponse(isSameNonce ? ErrorCodeMessage.EA0820_0162 : ErrorCodeMessage.EA0520_0253);
                } else if (type == MjpkiScreenFlowType.M05_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN) {
                    errorResponse = new UsecaseErrorResponse(ErrorCodeMessage.EA0520_0263);
                } else {
                    errorResponse = new UsecaseErrorResponse(ErrorCodeMessage.EA0820_0150);
                }
                break;
            case "E009":
                if (type == MjpkiScreenFlowType.M05_02_BROWSER_COOPERATION_SIGNATURE) {
                    // E009 carries the subject argument.
                    errorResponse = new UsecaseErrorResponse(isSameNonce ? ErrorCodeMessage.EA0820_0163 : ErrorCodeMessage.EA0520_0254).withErrorCode().withArg(ApplicationState.getAppContext().getString(R.string.cooperation_error_subject_browser_signature));
                } else if (type == MjpkiScreenFlowType.M05_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN) {
                    errorResponse = new UsecaseErrorResponse(ErrorCodeMessage.EA0520_0264).withErrorCode().withArg(ApplicationState.getAppContext().getString(R.string.cooperation_error_subject_browser_login));
                } else {
                    errorResponse = new UsecaseErrorResponse(ErrorCodeMessage.EA0820_0151).withErrorCode().withArg(ApplicationState.getAppContext().getString(R.string.cooperation_error_subject_other));
                }
                break;
            case "E010":
                if (type == MjpkiScreenFlowType.M05_02_BROWSER_COOPERATION_SIGNATURE) {
                    // E010 maps to yet another family group and carries no subject argument.
                    errorResponse = new UsecaseErrorResponse(isSameNonce ? ErrorCodeMessage.EA0822_0164 : ErrorCodeMessage.EA0522_0255);
                } else if (type == MjpkiScreenFlowType.M05_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN) {
                    errorResponse = new UsecaseErrorResponse(ErrorCodeMessage.EA0522_0265);
                } else {
                    errorResponse = new UsecaseErrorResponse(ErrorCodeMessage.EA0822_0152);
                }
                break;
            default:  //想定外のエラーコード
                // Unknown codes, including an empty string, are logged in quotes so surrounding
                // spaces are visible. They still produce a complete error with a subject argument
                // instead of failing.
                Logger.logInfo(TAG, "Unknown ErrCode = \"" + getUrlSchemeParameter().getErrCode() + "\"");
                if (type == MjpkiScreenFlowType.M05_02_BROWSER_COOPERATION_SIGNATURE) {
                    errorResponse = new UsecaseErrorResponse(isSameNonce ? ErrorCodeMessage.EA0823_0168 : ErrorCodeMessage.EA0523_0266).withErrorCode().withArg(ApplicationState.getAppContext().getString(R.string.cooperation_error_subject_browser_signature));
                } else if (type == MjpkiScreenFlowType.M05_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN) {
                    errorResponse = new UsecaseErrorResponse(ErrorCodeMessage.EA0523_0267).withErrorCode().withArg(ApplicationState.getAppContext().getString(R.string.cooperation_error_subject_browser_login));
                } else {
                    errorResponse = new UsecaseErrorResponse(ErrorCodeMessage.EA0823_0167).withErrorCode().withArg(ApplicationState.getAppContext().getString(R.string.cooperation_error_subject_other));
                }
                break;
        }
        // Every case of the switch assigns errorResponse, so this override is applied whichever
        // code was mapped, and the error's first button finishes the app.
        errorResponse.setOverrideButton1Action(UiRequestCode.APP_FINISH);

        return errorResponse;
    }

    /**
     * 使用制限チェック後の証明書フロー開始
     *
     * @param type MjpkiScreenFlowType
     */
    public void startCertificateFlow(MjpkiScreenFlowType type) {
        // Use case step that follows a successful restriction check, called from
        // handleScreenFlowFailure and handleBasicInfoFlowFailure. Types without a case here, the
        // application issue type among them, do nothing.
        switch (type) {
            case M05_01_A_APP_COOPERATION_SMART_PHONE_LOGIN:
                // The login type passes false as the flag, while the app signature case below
                // passes true to the same method.
                MyNumberUsecase.create().checkUsageRestriction(false,
                        getUrlSchemeParameter(),
                        getTargetCertificate(),
                        new ResultCallback<ExternalInterfaceResponse, JpkiResult>() {
                            @Override
                            public void onSuccess(ExternalInterfaceResponse response) {
                                storeExternalResponse(response);
                                dispatchUserCertificateFlow(response.getCertificateFlow());
                            }

                            @Override
                            public void onFailure(JpkiResult response) {
                                // Failure posts the response message unchanged, with no fallback
                                // tag, unlike the matching case in startCooperationFlow.
                                statusLiveData.postValue(ViewModelStatus.fail(response.getError()).setMessage(response.getMessage()).toEvent());
                            }
                        });
                break;
            case M08_01_APP_COOPERATION_GET_BASIC_FOUR_INFO:
                // App-side basic four info runs its own restriction check and then maps the flow
                // through postSignCertificateMessage.
                CooperationService.getInstance().checkAppUsageRestriction(getUrlSchemeParameter(), getTargetCertificate(), new ResultCallback<ExternalInterfaceResponse, JpkiResult>() {
                    @Override
                    public void onSuccess(ExternalInterfaceResponse response) {
                        storeExternalResponse(response);
                        postSignCertificateMessage(response.getCertificateFlow());
                    }

                    @Override
                    public void onFailure(JpkiResult response) {
                        String message = response.getMessage();

                        if (TextUtils.isEmpty(message)) {
                            // Empty message falls back to the signature-flow tag.
                            message = "TAG_GET_SIGNATURE_CERTIFICATE_FLOW";
                        }
                        statusLiveData.postValue(ViewModelStatus.fail(response.getError()).setMessage(message).toEvent());
                    }
                });
                break;
            case M05_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN:
                // Browser login passes false here, and the browser signature case passes true.
                // Both post the returned screen call URL instead of a navigation action.
                CertificateFlowUsecase.createDefault().runRestrictionCheck(false,
                        getUrlSchemeParameter(),
                        new ResultCallback<ExternalInterfaceResponse, JpkiResult>() {
                            @Override
                            public void onSuccess(ExternalInterfaceResponse response) {
                                storeExternalResponse(response);
                                screenCallUrlData.postValue(new ConsumableEvent<>(response.getScreenCallUrl()));
                            }

                            @Override
                            public void onFailure(JpkiResult response) {
                                statusLiveData.postValue(ViewModelStatus.fail(response.getError()).setMessage(response.getMessage()).toEvent());
                            }
                        });
                break;
            case M12_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN:
                // CardCertFlow.start resolves a certificate flow without a response object, so
                // nothing is stored before dispatch.
                CardCertFlow.create().start(new ResultCallback<CertificateFlow, JpkiResult>() {
                    @Override
                    public void onSuccess(CertificateFlow flow) {
                        dispatchUserCertificateFlow(flow);
                    }

                    @Override
                    public void onFailure(JpkiResult response) {
                        statusLiveData.postValue(ViewModelStatus.fail(response.getError()).setMessage(response.getMessage()).toEvent());
                    }
                });
                break;
            case M05_01_B_APP_COOPERATION_SIGNATURE:
                // Same method as the app login case, with the flag set to true and the result sent
                // to the signature dispatcher.
                MyNumberUsecase.create().checkUsageRestriction(true,
                        getUrlSchemeParameter(),
                        getTargetCertificate(),
                        new ResultCallback<ExternalInterfaceResponse, JpkiResult>() {
                            @Override
                            public void onSuccess(ExternalInterfaceResponse response) {
                                storeExternalResponse(response);
                                dispatchSignCertificateFlow(response.getCertificateFlow());
                            }

                            @Override
                            public void onFailure(JpkiResult response) {
                                statusLiveData.postValue(ViewModelStatus.fail(response.getError()).setMessage(response.getMessage()).toEvent());
                            }
                        });
                break;
            case M05_02_BROWSER_COOPERATION_SIGNATURE:
                // Browser signature variant of runRestrictionCheck, flag true.
                CertificateFlowUsecase.createDefault().runRestrictionCheck(true,
                        getUrlSchemeParameter(),
                        new ResultCallback<ExternalInterfaceResponse, JpkiResult>() {
                            @Override
                            public void onSuccess(ExternalInterfaceResponse response) {
                                storeExternalResponse(response);
                                screenCallUrlData.postValue(new ConsumableEvent<>(response.getScreenCallUrl()));
                            }

                            @Override
                            public void onFailure(JpkiResult response) {
                                statusLiveData.postValue(ViewModelStatus.fail(response.getError()).setMessage(response.getMessage()).toEvent());
                            }
                        });
                break;
            case M08_01_BROWSER_COOPERATION_GET_BASIC_FOUR_INFO:
                // Browser basic four info: the restriction check result carries the URL to open
                // next.
                CooperationService.getInstance().checkBrowserUsageRestriction(getUrlSchemeParameter(), new ResultCallback<ExternalInterfaceResponse, JpkiResult>() {
                    @Override
                    public void onSuccess(ExternalInterfaceResponse response) {
                        storeExternalResponse(response);
                        screenCallUrlData.postValue(new ConsumableEvent<>(response.getScreenCallUrl()));
                    }

                    @Override
                    public void onFailure(JpkiResult response) {
                        statusLiveData.postValue(ViewModelStatus.fail(response.getError()).setMessage(response.getMessage()).toEvent());
                    }
                });
                break;
        }
    }


    /**
     * 基本 4 情報連携のフロー開始
     *
     * @param type MjpkiScreenFlowType
     */
    public void startBasicFourInfoFlow(MjpkiScreenFlowType type) {
        // Basic four info flows only. Any other type is ignored.
        switch (type) {
            case M08_01_APP_COOPERATION_GET_BASIC_FOUR_INFO:
                // App side: the failure type is JpkiResult, so its error and message are
                // unwrapped, with a fallback tag for an empty message.
                CooperationService.getInstance().fetchAppBasicInfoFlow(getUrlSchemeParameter(), getTargetCertificate(), new ResultCallback<ExternalInterfaceResponse, JpkiResult>() {
                    @Override
                    public void onSuccess(ExternalInterfaceResponse response) {
                        storeExternalResponse(response);
                        postSignCertificateMessage(response.getCertificateFlow());
                    }

                    @Override
                    public void onFailure(JpkiResult response) {
                        String message = response.getMessage();
                        if (TextUtils.isEmpty(message)) {
                            message = "TAG_GET_SIGNATURE_CERTIFICATE_FLOW";
                        }
                        statusLiveData.postValue(ViewModelStatus.fail(response.getError()).setMessage(message).toEvent());
                    }
                });
                break;
            case M08_01_BROWSER_COOPERATION_GET_BASIC_FOUR_INFO:
                // Browser side: the failure arrives as a UsecaseErrorResponse, which is posted
                // directly with the fixed signature-flow tag.
                CooperationService.getInstance().fetchBrowserBasicInfoFlow(getUrlSchemeParameter(), new ResultCallback<ExternalInterfaceResponse, UsecaseErrorResponse>() {
                    @Override
                    public void onSuccess(ExternalInterfaceResponse response) {
                        storeExternalResponse(response);
                        postSignCertificateMessage(response.getCertificateFlow());
                    }

                    @Override
                    public void onFailure(UsecaseErrorResponse response) {
                        statusLiveData.postValue(ViewModelStatus.fail(response).setMessage("TAG_GET_SIGNATURE_CERTIFICATE_FLOW").toEvent());
                    }
                });
                break;
        }
    }

    /**
     * サービス画面遷移 URL の生成
     */
    public void getServiceScreenCallUrl() {
        // Despite the get prefix nothing is returned. The URL comes back through screenCallUrl,
        // and a failure goes to statusLiveData with a fallback tag when its message is empty.
        CertificateFlowUsecase.createDefault().buildPrimaryScreenUrl(getUrlSchemeParameter(), new ResultCallback<ExternalInterfaceResponse, JpkiResult>() {
            @Override
            public void onSuccess(ExternalInterfaceResponse response) {
                storeExternalResponse(response);
                screenCallUrlData.postValue(new ConsumableEvent<>(response.getScreenCallUrl()));
            }

            @Override
            public void onFailure(JpkiResult response) {
                String message = response.getMessage();

                if (TextUtils.isEmpty(message)) {
                    message = "TAG_GET_SERVICE_SCREEN_CALL_URL";
                }
                statusLiveData.postValue(ViewModelStatus.fail(response.getError()).setMessage(message).toEvent());
            }
        });
    }

    /**
     * 署名用電子証明書フロー開始
     *
     * @param type MjpkiScreenFlowType
     */
    public void startSignatureFlow(MjpkiScreenFlowType type) {
        // Signature flow start. A matching nonce continues a cooperation exchange through
        // CooperationService; otherwise the ordinary signature path runs. Types without a case are
        // ignored.
        switch (type) {
            case M05_01_B_APP_COOPERATION_SIGNATURE:
                CooperationService cooperationService = CooperationService.getInstance();
                if (cooperationService.matchesNonce(getUrlSchemeParameter().getNonce())) {
                    // Nonce matched: the app signature flow is fetched, and dispatchSignFlowByType
                    // sends a mobile result to the guidance screen instead of a password screen.
                    cooperationService.fetchAppSignatureFlow(getUrlSchemeParameter(), getTargetCertificate(), new ResultCallback<ExternalInterfaceResponse, UsecaseErrorResponse>() {
                        @Override
                        public void onSuccess(ExternalInterfaceResponse response) {
                            storeExternalResponse(response);
                            dispatchSignFlowByType(type, response.getCertificateFlow());
                        }

                        @Override
                        public void onFailure(UsecaseErrorResponse response) {
                            statusLiveData.postValue(ViewModelStatus.fail(response).setMessage("TAG_GET_SIGNATURE_CERTIFICATE_FLOW").toEvent());
                        }
                    });
                } else {
                    // Nonce mismatch: the stored basic info destination is set to NONE before the
                    // ordinary path, so the preference does not keep a destination for a flow that
                    // is not a cooperation exchange.
                    PreferencesRepositoryImpl.getInstance().setBasicInfoDestination(BasicInfoAcquisitionDestinationType.NONE);
                    MyNumberUsecase.create().runFirstAttemptAsync(getUrlSchemeParameter(), getTargetCertificate(), new ResultCallback<ExternalInterfaceResponse, JpkiResult>() {
                        @Override
                        public void onSuccess(ExternalInterfaceResponse response) {
                            storeExternalResponse(response);
                            dispatchSignCertificateFlow(response.getCertificateFlow());
                        }

                        @Override
                        public void onFailure(JpkiResult response) {
                            String message = response.getMessage();
                            if (TextUtils.isEmpty(message)) {
                                // Empty message falls back to the signature-flow tag.
                                message = "TAG_GET_SIGNATURE_CERTIFICATE_FLOW";
                            }
                            statusLiveData.postValue(ViewModelStatus.fail(response.getError()).setMessage(message).toEvent());
                        }
                    });
                }
                break;
            case M05_02_BROWSER_COOPERATION_SIGNATURE:
                CooperationService cooperationService1 = CooperationService.getInstance();
                if (cooperationService1.matchesNonce(getUrlSchemeParameter().getNonce())) {
                    // Browser counterpart of the nonce-matched path, with the same dispatch
                    // through dispatchSignFlowByType.
                    cooperationService1.fetchBrowserSignatureFlow(getUrlSchemeParameter(), new ResultCallback<ExternalInterfaceResponse, UsecaseErrorResponse>() {
                        @Override
                        public void onSuccess(ExternalInterfaceResponse response) {
                            storeExternalResponse(response);
                            dispatchSignFlowByType(type, response.getCertificateFlow());
                        }

                        @Override
                        public void onFailure(UsecaseErrorResponse response) {
                            statusLiveData.postValue(ViewModelStatus.fail(response).setMessage("TAG_GET_SIGNATURE_CERTIFICATE_FLOW").toEvent());
                        }
                    });
                } else {
                    // Mismatch on the browser side also resets the destination to NONE before the
                    // white list flow runs.
                    PreferencesRepositoryImpl.getInstance().setBasicInfoDestination(BasicInfoAcquisitionDestinationType.NONE);
                    CertificateFlowUsecase.createDefault().startWhiteListFlow(getUrlSchemeParameter(), new ResultCallback<ExternalInterfaceResponse, UsecaseErrorResponse>() {
                        @Override
                        public void onSuccess(ExternalInterfaceResponse response) {
                            storeExternalResponse(response);
                            dispatchSignCertificateFlow(response.getCertificateFlow());
                        }

                        @Override
                        public void onFailure(UsecaseErrorResponse response) {
                            statusLiveData.postValue(ViewModelStatus.fail(response).setMessage("TAG_GET_SIGNATURE_CERTIFICATE_FLOW").toEvent());
                        }
                    });
                }
                break;
            case M12_01_QR_SIGNATURE:
                // QR signature needs no URL scheme parameter or target certificate; the controller
                // returns the flow itself, so no response is stored.
                CertificateFlowController.newInstance().fetchSignFlow(new ResultCallback<CertificateFlow, UsecaseErrorResponse>() {
                    @Override
                    public void onSuccess(CertificateFlow flow) {
                        dispatchSignCertificateFlow(flow);
                    }

                    @Override
                    public void onFailure(UsecaseErrorResponse response) {
                        statusLiveData.postValue(ViewModelStatus.fail(response).setMessage("TAG_GET_SIGNATURE_CERTIFICATE_FLOW").toEvent());
                    }
                });
                break;
        }
    }

    //ログインスタートコールURLを生成し画面遷移させる
    public void getStartLoginUrl() {
        try {
            // buildUrl is synchronous and reports failure by throwing UsecaseException, whose
            // error code becomes the fail status under the start-login tag.
            String loginScreenUrl = CardCertFlow.create().buildUrl();
            screenCallUrlData.postValue(new ConsumableEvent<>(loginScreenUrl));
        } catch (UsecaseException ex) {
            statusLiveData.postValue(ViewModelStatus.fail(ex.getUsecaseErrorCode()).setMessage("TAG_GET_START_LOGIN_URL").toEvent());
        }
    }

    // ブラウザ連携の開始画面 URL を生成する
    public void startBrowserFlow(MjpkiScreenFlowType type) {
        // Builds the first screen URL of a browser cooperation. Types without a case are ignored.
        switch (type) {
            case M05_02_BROWSER_COOPERATION_SIGNATURE:
                CooperationService cooperationService1 = CooperationService.getInstance();
                // A matching nonce uses the cooperation service's signature start URL. Its failure
                // always uses the fixed start-screen tag and ignores the response message.
                if (cooperationService1.matchesNonce(getUrlSchemeParameter().getNonce())) {
                    cooperationService1.buildSignatureStartScreenUrl(getUrlSchemeParameter(), new ResultCallback<ExternalInterfaceResponse, JpkiResult>() {
                        @Override
                        public void onSuccess(ExternalInterfaceResponse response) {
                            storeExternalResponse(response);
                            screenCallUrlData.postValue(new ConsumableEvent<>(response.getScreenCallUrl()));
                        }

                        @Override
                        public void onFailure(JpkiResult response) {
                            statusLiveData.postValue(ViewModelStatus.fail(response.getError()).setMessage("TAG_GET_START_SCREEN_CALL_URL").toEvent());
                        }
                    });
                } else {
                    // Mismatch resets the basic info destination to NONE and falls back to the
                    // alternate screen URL, the same call that startCooperationFlow uses for
                    // browser signature.
                    PreferencesRepositoryImpl.getInstance().setBasicInfoDestination(BasicInfoAcquisitionDestinationType.NONE);
                    CertificateFlowUsecase.createDefault().buildAlternateScreenUrl(getUrlSchemeParameter(), new ResultCallback<ExternalInterfaceResponse, JpkiResult>() {
                        @Override
                        public void onSuccess(ExternalInterfaceResponse response) {
                            storeExternalResponse(response);
                            screenCallUrlData.postValue(new ConsumableEvent<>(response.getScreenCallUrl()));
                        }

                        @Override
                        public void onFailure(JpkiResult response) {
                            String message = response.getMessage();
                            // Here the response message is kept when present and the tag is only a
                            // fallback.
                            if (TextUtils.isEmpty(message)) {
                                message = "TAG_GET_START_SCREEN_CALL_URL";
                            }
                            statusLiveData.postValue(ViewModelStatus.fail(response.getError()).setMessage(message).toEvent());
                        }
                    });
                }
                break;
            case M08_01_BROWSER_COOPERATION_GET_BASIC_FOUR_INFO:
                // Browser basic four info builds its start URL through the cooperation service,
                // with the same message fallback.
                CooperationService.getInstance().buildBasicInfoStartScreenUrl(getUrlSchemeParameter(), new ResultCallback<ExternalInterfaceResponse, JpkiResult>() {
                    @Override
                    public void onSuccess(ExternalInterfaceResponse response) {
                        storeExternalResponse(response);
                        screenCallUrlData.postValue(new ConsumableEvent<>(response.getScreenCallUrl()));
                    }

                    @Override
                    public void onFailure(JpkiResult response) {
                        String message = response.getMessage();
                        if (TextUtils.isEmpty(message)) {
                            message = "TAG_GET_START_SCREEN_CALL_URL";
                        }
                        statusLiveData.postValue(ViewModelStatus.fail(response.getError()).setMessage(message).toEvent());
                    }
                });
                break;
        }
    }

    /**
     * 利用者証明用電子証明書フロー開始
     *
     * @param type MjpkiScreenFlowType
     */
    public void startUserCertificateFlow(MjpkiScreenFlowType type) {
        // User-certificate flow start. Each case resolves a CertificateFlow and sends it through
        // dispatchUserCertificateFlow; types without a case are ignored.
        switch (type) {
            case M05_01_A_APP_COOPERATION_SMART_PHONE_LOGIN:
                // App login uses the second-attempt call of the use case, whereas
                // startCooperationFlow uses the resolved lookup.
                MyNumberUsecase.create().runSecondAttemptAsync(getUrlSchemeParameter(), getTargetCertificate(), new ResultCallback<ExternalInterfaceResponse, JpkiResult>() {
                    @Override
                    public void onSuccess(ExternalInterfaceResponse response) {
                        storeExternalResponse(response);
                        dispatchUserCertificateFlow(response.getCertificateFlow());
                    }

                    @Override
                    public void onFailure(JpkiResult response) {
                        String message = response.getMessage();

                        if (TextUtils.isEmpty(message)) {
                            message = "TAG_GET_USER_CERTIFICATE_FLOW";
                        }
                        statusLiveData.postValue(ViewModelStatus.fail(response.getError()).setMessage(message).toEvent());
                    }
                });
                break;
            case M05_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN:
                // Browser login runs the white list flow; its UsecaseErrorResponse failure is
                // posted directly with the user-flow tag.
                CertificateFlowUsecase.createDefault().startWhiteListFlowAlt(getUrlSchemeParameter(), new ResultCallback<ExternalInterfaceResponse, UsecaseErrorResponse>() {
                    @Override
                    public void onSuccess(ExternalInterfaceResponse response) {
                        storeExternalResponse(response);
                        dispatchUserCertificateFlow(response.getCertificateFlow());
                    }

                    @Override
                    public void onFailure(UsecaseErrorResponse response) {
                        statusLiveData.postValue(ViewModelStatus.fail(response).setMessage("TAG_GET_USER_CERTIFICATE_FLOW").toEvent());
                    }
                });
                break;
            case M12_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN:
                // CardCertFlow resolves the flow asynchronously here, whereas startCooperationFlow
                // reads it synchronously for the same type.
                CardCertFlow.create().executeAsync(new ResultCallback<CertificateFlow, JpkiResult>() {
                    @Override
                    public void onSuccess(CertificateFlow flow) {
                        dispatchUserCertificateFlow(flow);
                    }

                    @Override
                    public void onFailure(JpkiResult response) {
                        String message = response.getMessage();
                        if (TextUtils.isEmpty(message)) {
                            message = "TAG_GET_USER_CERTIFICATE_FLOW";
                        }
                        statusLiveData.postValue(ViewModelStatus.fail(response.getError()).setMessage(message).toEvent());
                    }
                });
                break;
            case M12_01_QR_LOGIN:
                // QR login: the controller supplies the flow without any URL scheme parameter.
                CertificateFlowController.newInstance().fetchUserFlow(new ResultCallback<CertificateFlow, UsecaseErrorResponse>() {
                    @Override
                    public void onSuccess(CertificateFlow flow) {
                        dispatchUserCertificateFlow(flow);
                    }

                    @Override
                    public void onFailure(UsecaseErrorResponse response) {
                        statusLiveData.postValue(ViewModelStatus.fail(response).setMessage("TAG_GET_USER_CERTIFICATE_FLOW").toEvent());
                    }
                });
                break;
            case M12_01_QR_COMMUNICATION_GATHERS_QR_LOGIN:
                // Handled the same way as QR login: same controller call, same dispatch, same
                // failure tag.
                CertificateFlowController.newInstance().fetchUserFlow(new ResultCallback<CertificateFlow, UsecaseErrorResponse>() {
                    @Override
                    public void onSuccess(CertificateFlow flow) {
                        dispatchUserCertificateFlow(flow);
                    }

                    @Override
                    public void onFailure(UsecaseErrorResponse response) {
                        statusLiveData.postValue(ViewModelStatus.fail(response).setMessage("TAG_GET_USER_CERTIFICATE_FLOW").toEvent());
                    }
                });
                break;
        }
    }

    /**
     * Target Certificate
     *
     * @return String
     */
    public String getTargetCertificate() {
        // Throws NullPointerException if setParameter has not been called, since the field is
        // dereferenced without a check.
        return interfaceParameter.getTargetCertificate();
    }

    /**
     * UrlSchemeParameter
     *
     * @return URLSchemeParameter
     */
    public URLSchemeParameter getUrlSchemeParameter() {
        // Same precondition: setParameter must have supplied a non-null parameter. Most flow
        // methods call this first.
        return interfaceParameter.getUrlSchemeParameter();
    }

    /**
     * アプレット再インストール
     *
     * @param type MjpkiScreenFlowType
     */
    public void installAppletForReinstall(final MjpkiScreenFlowType type) {
        // Installation half of the reinstall. It posts only fail statuses, carrying the
        // installer's error or, on success, APPLET_INSTALL_SUCCESS.
        AppletInstaller.create().startJpkiAppInstallation(new ResultCallback<Integer, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(Integer integer) {
                Logger.logInfo(TAG, "appletReinstall(): installApplet onCompleted.");
                // Success is routed through this callback's own onFailure, so it gets the same
                // app-finish button and, for app cooperation types, the same -1 result code as a
                // real failure before being posted.
                onFailure(new UsecaseErrorResponse(ErrorCodeMessage.APPLET_INSTALL_SUCCESS));
            }

            @Override
            public void onFailure(UsecaseErrorResponse response) {
                Logger.logInfo(TAG, "appletReinstall(): installApplet onFailure.");
                response.setOverrideButton1Action(UiRequestCode.APP_FINISH);
                if (type.isAppCooperation()) {
                    response.setAppCooperationResultCode(-1);
                }
                statusLiveData.postValue(ViewModelStatus.fail(response).toEvent());
            }
        });
    }


    /**
     * 別カード用にアプレットを削除する
     */
    public void deleteAppletForAnotherCard2() {
        Logger.logDebug(TAG, "deleteAppletForAnotherCard() start");
        // Deletes the applet before another card is used. Success and failure carry the same tag,
        // so observers tell them apart by the success or fail status.
        AppletStatusChecker.create().start(new ResultCallback<String, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(String message) {
                Logger.logDebug(TAG, "deleteAppletForAnotherCard() onCompleted message:" + message);
                // Before success is posted, stored auth tokens whose reception status is "0" are
                // removed from preferences, so the success event follows the cleanup.
                PreferencesRepositoryImpl.getInstance().getAuthTokens().removeByReceptionStatus("0");
                Logger.logDebug(TAG, "installAppletForAnotherCard() start");
                // No install starts here; the install step is installAppletForAnotherCard2, and
                // the success event is what the view receives.
                statusLiveData.postValue(ViewModelStatus.success().setMessage("TAG_DELETE_APPLET_FOR_ANOTHER_CARD").toEvent());
            }

            @Override
            public void onFailure(UsecaseErrorResponse response) {
                Logger.logInfo(TAG, "deleteAppletForAnotherCard() onFailure error.");
                statusLiveData.postValue(ViewModelStatus.fail(response).setMessage("TAG_DELETE_APPLET_FOR_ANOTHER_CARD").toEvent());

            }
        });

    }

    /**
     * 別カード用にアプレットをインストールする
     */
    public void installAppletForAnotherCard2() {
        Logger.logDebug(TAG, "installAppletForAnotherCard() start");
        // Install step for another card. Its success tag differs from the failure tag below.
        AppletInstaller.create().startJpkiAppInstallation(new ResultCallback<Integer, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(Integer code) {
                Logger.logDebug(TAG, "installAppletForAnotherCard() onCompleted");
                statusLiveData.postValue(ViewModelStatus.success().setMessage("TAG_INSTALL_APPLET_FOR_ANOTHER_CARD").toEvent());
            }

            @Override
            public void onFailure(UsecaseErrorResponse response) {
                Logger.logInfo(TAG, "appletUpdate(): installApplet onFailure");
                // A fail status with the install-fail tag is posted so the view learns that
                // this install failed.
                statusLiveData.postValue(ViewModelStatus.fail(response).setMessage("TAG_AP_M00_03_F_A01_APPLET_INSTALL_FAIL").toEvent());
            }
        });
    }

    /**
     * 使用制限チェック（基本 4 情報連携かどうかで呼び分ける）
     *
     * @param type MjpkiScreenFlowType
     */
    public void executeUsageRestriction(final MjpkiScreenFlowType type) {
        // The same handler serves both branches: success goes on to startCertificateFlow for this
        // type, and failure is prepared by handleBasicInfoFlowFailure.
        UsageRestrictionChecker.ResultCallback handler = jpkiResult -> handleBasicInfoFlowFailure(type, jpkiResult);
        // Basic four info cooperation types use the first-stage check with update, and all other
        // types use it without update.
        if (type.isBasicFourInfoCooperation()) {
            UsageRestrictionChecker.create().executeUsageRestrictionFirstWithUpdate(handler);
        } else {
            UsageRestrictionChecker.create().executeUsageRestrictionFirstWithoutUpdate(handler);
        }
    }

    /**
     * 発行申請開始前の確認と使用制限チェック
     */
    public void startApplyIssue() {
        // Three asynchronous stages run in order: the apply-issue pre-check, then the no-applet
        // usage restriction check, then checkRestrictionStatus. Only the last stage posts success,
        // through handleRestrictionResult.
        CertificateIssueUsecase.createDefault().startApplyIssueAsync(new ResultCallback<Boolean, UsecaseErrorResponse>() {
            private void onRestrictionChecked(final JpkiResult jpkiResult) {
                // Success needs both isSuccess and a null error; only then does the chain go on to
                // the second-stage check.
                if (jpkiResult.isSuccess() && jpkiResult.getError() == null) {
                    checkRestrictionStatus();
                    return;
                }
                // On failure getError must be non-null. Its first button is set to finish the app,
                // and no cooperation result code is set, unlike handleScreenFlowFailure.
                jpkiResult.getError().setOverrideButton1Action(UiRequestCode.APP_FINISH);
                statusLiveData.postValue(ViewModelStatus.fail(jpkiResult.getError()).setMessage(jpkiResult.getMessage()).toEvent());
            }

            @Override
            public void onSuccess(Boolean result) {
                // Runs only after the pre-check succeeds; the boolean result is not examined.
                UsageRestrictionChecker.create().checkUsageRestrictionNoApplet2(jpkiResult -> onRestrictionChecked(jpkiResult));
            }

            @Override
            public void onFailure(UsecaseErrorResponse response) {
                // A failed pre-check uses the apply-issue tag, the same tag as the final success
                // in handleRestrictionResult, so observers need the success or fail status to tell
                // them apart.
                statusLiveData.postValue(ViewModelStatus.fail(response).setMessage("TAG_START_APPLY_ISSUE").toEvent());
            }
        });
    }
}
