/*
 * Runs the QR-login exchange with the server for one QRBusinessTicket, showing progress and error
 * dialogs on a HostActivity. startLogin calls the start URL. Its onResponse calls checkVersion,
 * and that call's onResponse calls requestChallengeCode, so the three requests run strictly one
 * after another. The spJpki value from the first response is carried through to the caller's
 * ChallengeCodeCallback. Once the caller has signed the challenge, requestAuthQRLogin resolves the
 * endpoints again and executeRequestAuthQRLogin sends the signature and certificate to the finish
 * URL, then clears cookies and reports success to a CardProcessHost.
 */
package jp.go.fentaro.mpa.domain.usecase.webapi;

import app.common.CombinationCodes;
import app.common.CookieUtil;
import app.common.DevEnvironment;
import app.common.Logger;
import app.common.SignatureHasher;
import app.common.UuidStore;

import app.dialog.ProgressDialogFragment;
import app.dialog.SimpleDialogFragment;

import combination.CombinationInput;

import java.io.Serializable;
import java.net.CookieHandler;
import java.net.CookieManager;

import jp.go.fentaro.mpa.R;
import jp.go.fentaro.mpa.domain.model.login.QRBusinessTicket;
import jp.go.fentaro.mpa.domain.model.login.QRLoginUrlSet;
import jp.go.fentaro.mpa.domain.model.webapi.response.CardInfoResponse;
import jp.go.fentaro.mpa.domain.model.webapi.response.ChallengeResponse;
import jp.go.fentaro.mpa.domain.model.webapi.response.LogoutResponse;
import jp.go.fentaro.mpa.domain.model.webapi.response.StatusOnlyResponse;
import jp.go.fentaro.mpa.domain.model.webapi.response.WebApiResponse;
import jp.go.fentaro.mpa.domain.usecase.mnbcard.CardProcess;
import jp.go.fentaro.mpa.domain.usecase.mnbcard.CardProcessHost;
import jp.go.fentaro.sptsmfiledl.usecase.qrendpoint.QrEndpointListCheckerException;

import ui.HostActivity;

import endpoint.QrEndpointCheckerFactory;

import org.json.JSONException;
import org.json.JSONObject;

import resolver.QrEndpointResolver;

import app.site.SiteUrlProvider;

public class QRLoginWebApiCall implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Transient, so Java serialization skips it and a deserialized instance holds a null activity
     * until setActivity is called. Every request method dereferences it, so setActivity must come
     * first after a restore.
     */
    private transient HostActivity mActivity;

    /**
     * Source of the access key, service id and function id sent or used by every step.
     */
    private final QRBusinessTicket mTicket;
    /**
     * The ticket's own URL set, used for the start, version and challenge URLs and for every
     * GET/POST choice in this class.
     */
    private final QRLoginUrlSet mUrlSet;


    /**
     * Sent as check_version_info by checkVersion; QRSignatureWebApiCall keeps the same literal.
     */
    private static final String QR_LOGIN_API_VERSION = "1";

    public QRLoginWebApiCall(QRBusinessTicket ticket, HostActivity activity) {
        mTicket = ticket;
        // The cast throws ClassCastException if the ticket's URL set is not a QRLoginUrlSet, so a
        // ticket meant for another flow fails at construction rather than at the first request.
        mUrlSet = (QRLoginUrlSet) ticket.getUrlSet();
        mActivity = activity;
    }
    
    /**
     * ログイン開始
     */
    public void startLogin(ChallengeCodeCallback callback) {
        // Callback for the start request. The constructor receives the start step's resource ids,
        // and the overrides below choose the status message and trigger the version check.
        WebApiCallback<CardInfoResponse> startCallback = new WebApiCallback<CardInfoResponse>(
                mActivity,
                false,
                R.string.card_error_code_724,
                R.string.msg_webapi_failed_communication_error_message_start,
                R.string.msg_webapi_failed_communication_result_start_err_code,
                0
        ) {
            @Override
            public int getStatusErrorCodeResId(WebApiResponse.ErrCode errCode) {
                // Every error code maps to the same start-step E999 message, whereas the later
                // steps map each code separately.
                return R.string.msg_webapi_failed_communication_result_err_code_start_E999;
            }

            @Override
            public void onResponse(CardInfoResponse response) {
                // The start response is acted on only if the default CookieHandler is a
                // CookieManager holding at least one cookie.
                CookieManager manager = (CookieManager) CookieHandler.getDefault();
                // With no handler or an empty store, the progress dialog is closed and a cookie
                // alert is shown. The chain then stops, so checkVersion never runs and the
                // caller's callback is never reached.
                if (manager == null || manager.getCookieStore().getCookies().size() == 0) {
                    ProgressDialogFragment.hideProgress(getActivity());
                    SimpleDialogFragment.showDismissableDialog(R.string.alert_connection_cookie_title, R.string.alert_connection_cookie_message, mActivity);
                    return;
                }
                // spJpki from the start response is not sent to the server again; it is passed
                // along unchanged and handed to the caller after the challenge step.
                checkVersion(callback, response.getSpJpki());
            }
        };
        // The progress dialog opened here stays up across the start, version and challenge
        // requests. This class closes it in the challenge onResponse, in the cookie-failure branch
        // and in the catch blocks.
        ProgressDialogFragment.showProgress(mActivity);
        try {
            final WebApi<CardInfoResponse> webApi = new WebApi<>(new CardInfoResponse(), mUrlSet.getStartUrl());
            // Only the language goes to the start URL; the access key is first sent in the
            // challenge step.
            webApi.setParams(new JSONObject().put("language", mActivity.getLanguage()));
            // Each step reads its own GET/POST flag from the URL set, so the same code serves
            // endpoints that expect either method.
            if (mUrlSet.isStartLoginUseGetMethod()) {
                webApi.getAsync(startCallback);
            } else {
                webApi.postAsync(startCallback);
            }
        } catch (JSONException e) {
            // Reached when building the JSON parameters fails. No request has gone out yet, and
            // unlike the later steps this branch does not clear cookies.
            ProgressDialogFragment.hideProgress(mActivity);
            SimpleDialogFragment.showDismissableDialog(R.string.alert_dialog_401_message, R.string.card_error_code_802, mActivity);
        }
    }

    /**
     * バージョン確認のコール
     *
     * @param requestQRLoginChallengeCode チャレンジコール発行
     * @param spJpki                      spJpkiコード
     */
    private void checkVersion(
            ChallengeCodeCallback requestQRLoginChallengeCode,
            String spJpki
    ) {
        // Callback for the version check. On success it moves straight on to the challenge
        // request.
        WebApiCallback<StatusOnlyResponse> versionCallback = new WebApiCallback<StatusOnlyResponse>(
                mActivity,
                false,
                R.string.card_error_code_729,
                R.string.msg_webapi_failed_communication_check_version,
                R.string.msg_webapi_failed_communication_result_check_err_code_version,
                R.string.msg_webapi_failed_communication_result_check_err_code_set_sign_value
        ) {
            @Override
            public int getStatusErrorCodeResId(WebApiResponse.ErrCode errCode) {
                // E001 to E008 map to the general messages, not step-specific ones. Any other
                // code, including accessKey_expired_error, returns 0.
                switch (errCode) {
                    case E001:
                        return R.string.msg_webapi_failed_communication_result_err_code_E001;
                    case E002:
                        return R.string.msg_webapi_failed_communication_result_err_code_E002;
                    case E003:
                        return R.string.msg_webapi_failed_communication_result_err_code_E003;
                    case E004:
                        return R.string.msg_webapi_failed_communication_result_err_code_E004;
                    case E005:
                        return R.string.msg_webapi_failed_communication_result_err_code_E005;
                    case E006:
                        return R.string.msg_webapi_failed_communication_result_err_code_E006;
                    case E007:
                        return R.string.msg_webapi_failed_communication_result_err_code_E007;
                    case E008:
                        return R.string.msg_webapi_failed_communication_result_err_code_E008;
                    default:
                        return 0;
                }
            }

            @Override
            public void onResponse(StatusOnlyResponse response) {
                // The challenge is requested only after the version check succeeds, and spJpki
                // from startLogin is passed through untouched.
                requestChallengeCode(requestQRLoginChallengeCode, spJpki);
            }
        };
        try {
            WebApi<StatusOnlyResponse> webApi = new WebApi<>(new StatusOnlyResponse(), mUrlSet.getCheckVersionUrl());
            // The version check sends the API version, the app signature hash and the language,
            // but no access key.
            JSONObject param = new JSONObject()
                    .put("check_version_info", QR_LOGIN_API_VERSION);
            SignatureHasher signatureHasher = new SignatureHasher();
            // check_sign_value is the hash that SignatureHasher computes for this app's own
            // package name.
            param.put("check_sign_value", signatureHasher.getSignatureHash(mActivity, mActivity.getPackageName()));
            param.put("language", mActivity.getLanguage());
            webApi.setParams(param);
            if (mUrlSet.isCheckVersionUseGetMethod()) {
                webApi.getAsync(versionCallback);
            } else {
                webApi.postAsync(versionCallback);
            }
        } catch (JSONException e) {
            // A failure to build the parameters clears the cookies left by the start request
            // before the dialog is shown.
            CookieUtil.clearCookies();
            ProgressDialogFragment.hideProgress(mActivity);
            SimpleDialogFragment.showDismissableDialog(R.string.alert_dialog_401_message, R.string.card_error_code_805, mActivity);
        }
    }

    /**
     * チャレンジコード発行
     *
     * @param requestChallengeCodeCallback チャレンジコール発行
     * @param spJpki                       spJpkiコード
     */
    private void requestChallengeCode(
            ChallengeCodeCallback requestChallengeCodeCallback,
            String spJpki
    ) {
        // Callback for the challenge request. Its success is the end of the chain that startLogin
        // began.
        WebApiCallback<ChallengeResponse> callback = new WebApiCallback<ChallengeResponse>(
                mActivity,
                false,
                R.string.card_error_code_727,
                R.string.msg_webapi_failed_communication_challenge,
                R.string.msg_webapi_failed_communication_result_challenge_err_code,
                R.string.msg_webapi_failed_communication_result_check_err_code_12
        ) {
            @Override
            public int getErrorMessageResId(WebApiResponse.ErrCode errCode) {
                // For E004 only, the challenge step replaces the general error message with an
                // invalid-parameter message; every other code keeps the superclass message.
                switch (errCode) {
                    case E004:
                        return R.string.msg_webapi_failed_communication_error_message_challenge_invalid_param;
                    default:
                        return super.getErrorMessageResId(errCode);
                }
            }

            @Override
            public int getStatusErrorCodeResId(WebApiResponse.ErrCode errCode) {
                // E001, E003 to E007 and accessKey_expired_error get challenge-specific messages.
                // E008 reuses the general E008 message, and E002 falls to the default 0.
                switch (errCode) {
                    case E001:
                        return R.string.msg_webapi_failed_communication_result_err_code_challenge_E001;
                    case E003:
                        return R.string.msg_webapi_failed_communication_result_err_code_challenge_E003;
                    case E004:
                        return R.string.msg_webapi_failed_communication_result_err_code_challenge_E004;
                    case E005:
                        return R.string.msg_webapi_failed_communication_result_err_code_challenge_E005;
                    case E006:
                        return R.string.msg_webapi_failed_communication_result_err_code_challenge_E006;
                    case E007:
                        return R.string.msg_webapi_failed_communication_result_err_code_challenge_E007;
                    case E008:
                        return R.string.msg_webapi_failed_communication_result_err_code_E008;
                    case accessKey_expired_error:
                        return R.string.card_error_code_743;
                    default:
                        return 0;
                }
            }

            @Override
            public void onResponse(ChallengeResponse response) {
                Logger.logDebug("requestChallengeCode", "Success");
                // The progress dialog opened in startLogin is hidden before the challenge is
                // handed over. A null callback is allowed and simply ends the chain once the
                // dialog is closed.
                ProgressDialogFragment.hideProgress(mActivity);
                if (requestChallengeCodeCallback != null) {
                    requestChallengeCodeCallback.onChallengeCode(response, spJpki);
                }
            }
        };
        try {
            WebApi<ChallengeResponse> webApi = new WebApi<>(new ChallengeResponse(), mUrlSet.getRequestChallengeCodeUrl());
            // The access key from the ticket is sent here for the first time, together with the
            // language.
            webApi.setParams(new JSONObject()
                    .put("accessKey", mTicket.getAccessKey())
                    .put("language", mActivity.getLanguage())
            );
            if (mUrlSet.isRequestChallengeCodeUseGetMethod()) {
                webApi.getAsync(callback);
            } else {
                webApi.postAsync(callback);
            }
        } catch (JSONException e) {
            // As in checkVersion, cookies from the earlier requests are cleared when the
            // parameters cannot be built.
            CookieUtil.clearCookies();
            ProgressDialogFragment.hideProgress(mActivity);
            SimpleDialogFragment.showDismissableDialog(R.string.alert_dialog_401_message, R.string.card_error_code_803, mActivity);
        }
    }

    /**
     * QRログイン完了
     *
     * @param signatureBs64         署名済みのチャレンジコード
     * @param digitalCertificateBs64 公的個人証明書
     * @param inputSupportResult    入力補助データ
     * @param cardProcessHost       処理結果の通知先
     */
    public void requestAuthQRLogin(
            String signatureBs64,
            String digitalCertificateBs64,
            CombinationInput inputSupportResult,
            CardProcessHost cardProcessHost
    ) {
        // Before finishing, the endpoints are looked up again from the environment's "product"
        // setting and the ticket's service and function ids. The finish request is sent only from
        // onSuccess, so its URL comes from this lookup rather than from mUrlSet.
        final DevEnvironment devEnvironment = new DevEnvironment(mActivity.getApplicationContext());
        final QrEndpointCheckerFactory qrEndpointCheckerFactory = QrEndpointCheckerFactory.getInstance(mActivity.getApplication());
        qrEndpointCheckerFactory.checkEndpoints(
                devEnvironment.getEnvironment("product"),
                mTicket.getServiceId(), mTicket.getFunctionID().getFunctionID(), new QrEndpointResolver.UrlSetCallback() {

                    @Override
                    public void onSuccess(SiteUrlProvider qrLoginUrlSet) {
                        // The resolved provider is cast to QRLoginUrlSet; a provider of any other
                        // type throws ClassCastException here.
                        executeRequestAuthQRLogin(signatureBs64, digitalCertificateBs64, inputSupportResult, cardProcessHost, (QRLoginUrlSet)qrLoginUrlSet);
                    }

                    @Override
                    public void onError(QrEndpointListCheckerException qrEndpointListCheckerException) {
                        // titleId starts as the whitelist error title, which JSON_DECODE_ERROR and
                        // VALIDATION_CHECK_ERROR keep.
                        int titleId   = R.string.card_msg_whitelist_error;
                        int messageId = 0;
                        // statusCode stays 0 unless the error type is HTTP_STATUS_ERROR, and the
                        // dialog choice below depends on that.
                        int statusCode = 0;

                        switch (qrEndpointListCheckerException.getQrEndpointListCheckerErrorType()) {
                            case TIMEOUT_ERROR:
                                titleId   = R.string.alert_connection_timeout_title;
                                messageId = R.string.card_error_code_738;
                                break;
                            case CONNECTION_ERROR:
                                titleId   = R.string.alert_akins_connection_failure_title;
                                messageId = R.string.card_error_code_739;
                                break;
                            case HTTP_STATUS_ERROR:
                                statusCode = qrEndpointListCheckerException.getHttpStatusCode();
                                // 503 and 504 get their own titles. Any other status, such as 500
                                // or 404, uses the generic 500 title.
                                if (statusCode == 503) {
                                    titleId = R.string.alert_connection_maintenance_title;
                                } else if (statusCode == 504) {
                                    titleId = R.string.alert_connection_gateway_title;
                                } else {
                                    titleId = R.string.alert_akins_connection_failure_500_title;
                                }
                                messageId = R.string.alert_qrlogin_connection_failure_message;
                                break;
                            case JSON_DECODE_ERROR:
                                messageId = R.string.card_error_code_816;
                                break;
                            case VALIDATION_CHECK_ERROR:
                                messageId = R.string.card_error_code_817;
                                break;
                            case QR_ENDPOINT_NOT_FOUND_ERROR:
                                titleId   = R.string.alert_galnenia_connection_url_not_found_title;
                                messageId = R.string.card_error_code_818;
                                break;
                            default:
                                // For an unlisted error type, both the title id and the message id
                                // end at 0.
                                titleId = 0;
                                break;
                        }

                        // The status code is shown as detail only for HTTP errors other than 503
                        // and 504. For example, a 500 calls showRetryDialogWithDetail with "500",
                        // while a 503 gets a plain retry dialog with the maintenance title.
                        if (statusCode != 0 &&
                                statusCode != 503 &&
                                statusCode != 504) {
                            SimpleDialogFragment.showRetryDialogWithDetail(titleId, messageId,
                                    String.valueOf(statusCode), mActivity);
                        } else {
                            SimpleDialogFragment.showRetryDialog(titleId, messageId, mActivity);
                        }
                    }
                });
    }

    /**
     * Sends the signed challenge and certificate to the finish URL of the freshly resolved urlSet.
     */
    private void executeRequestAuthQRLogin(
            String signatureBs64,
            String digitalCertificateBs64,
            CombinationInput inputSupportResult,
            CardProcessHost cardProcessHost,
            QRLoginUrlSet urlSet
    ) {
        WebApiCallback<LogoutResponse> finishCallback = new WebApiCallback<LogoutResponse>(
                mActivity,
                false,
                R.string.card_error_code_731,
                R.string.msg_webapi_failed_communication_error_message_finish,
                R.string.msg_webapi_failed_communication_result_finish_err_code,
                R.string.card_error_code_768
        ) {
            @Override
            public int getStatusErrorCodeResId(WebApiResponse.ErrCode errCode) {
                // E001, E003 to E007 and accessKey_expired_error get finish-specific messages.
                // E008 reuses the general E008 message, and E002 returns 0.
                switch (errCode) {
                    case E001:
                        return R.string.msg_webapi_failed_communication_result_err_code_finish_E001;
                    case accessKey_expired_error:
                        return R.string.msg_webapi_failed_communication_result_err_code_finish_accessKey_expired_error;
                    case E003:
                        return R.string.msg_webapi_failed_communication_result_err_code_finish_E003;
                    case E004:
                        return R.string.msg_webapi_failed_communication_result_err_code_finish_E004;
                    case E005:
                        return R.string.msg_webapi_failed_communication_result_err_code_finish_E005;
                    case E006:
                        return R.string.msg_webapi_failed_communication_result_err_code_finish_E006;
                    case E007:
                        return R.string.msg_webapi_failed_communication_result_err_code_finish_E007;
                    case E008:
                        return R.string.msg_webapi_failed_communication_result_err_code_E008;
                    default:
                        return 0;
                }
            }

            @Override
            public void onResponse(LogoutResponse response) {
                // Cookies are cleared on success before the result is reported, so this login's
                // cookies do not carry into the next startLogin cookie check.
                CookieUtil.clearCookies();
                // The Runnable is invoked with run(), not posted anywhere, so showResult executes
                // immediately on the thread that delivered onResponse.
                new Runnable() {
                    @Override
                    public void run() {
                        cardProcessHost.showResult(CardProcess.ResultType.SUCCEEDED.withNoData(), null);
                    }
                }.run();
            }
        };

        try {
            WebApi<LogoutResponse> webApi = new WebApi<>(new LogoutResponse(), urlSet.getFinishUrl());
            JSONObject param = new JSONObject()
                    .put("accessKey", mTicket.getAccessKey())
                    .put("uuid", UuidStore.getUuid(mActivity))
                    .put("signatureBs64", signatureBs64)
                    .put("digitalCertificateBs64", "-----BEGIN CERTIFICATE-----\r\n" + digitalCertificateBs64 +
                            "\r\n-----END CERTIFICATE-----\r\n")
                    .put("language", mActivity.getLanguage());
            // CombinationCodes receives param before setParams, so anything it adds from
            // inputSupportResult goes out in the same request.
            CombinationCodes.putCombinationCode(param, inputSupportResult, mActivity);
            webApi.setParams(param);
            // The GET/POST choice is read from mUrlSet, the ticket's own set, while the URL comes
            // from the resolved urlSet.
            if (mUrlSet.isFinishLoginUseGetMethod()) {
                webApi.getAsync(finishCallback);
            } else {
                webApi.postAsync(finishCallback);
            }
        } catch (JSONException e) {
            // On a parameter failure, cookies are cleared and a retry dialog is shown, not the
            // dismissable dialog used by the earlier steps.
            CookieUtil.clearCookies();
            ProgressDialogFragment.hideProgress(mActivity);
            SimpleDialogFragment.showRetryDialog(R.string.alert_dialog_401_message, R.string.card_error_code_807, mActivity);
        }
    }
    
    /**
     * HostActivity を差し替える
     */
    public void setActivity(HostActivity activity) {
        // Call this after the activity is recreated or this object is deserialized. Callbacks
        // built earlier were given the previous activity in their constructor.
        mActivity = activity;
    }
    
    /**
     * Receives the challenge response together with the spJpki value from the start step, once the
     * challenge request has succeeded.
     */
    public interface ChallengeCodeCallback {
        void onChallengeCode(ChallengeResponse response, String spJpki);
    }
}
