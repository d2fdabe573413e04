/*
 * Runs the QR-signature exchange with the server for one QRBusinessTicket on a HostActivity.
 * requestStartQRSignature posts the access key, API version, app signature hash and language to
 * the start URL, then hands the returned hash list and spJpki to a StartSignatureCallback. After
 * the caller has produced the signatures, requestFinishQRSignature resolves the endpoints again
 * from the ticket's service and function ids. executeRequestFinishQRSignature then posts the
 * signatures and certificate to the finish URL, clears cookies and reports success to a
 * CardProcessHost. Both requests are always sent with POST.
 */
package jp.go.fentaro.mpa.domain.usecase.webapi;

import app.common.CookieUtil;
import app.common.DevEnvironment;
import app.common.SignatureHasher;
import app.common.UuidStore;

import app.dialog.ProgressDialogFragment;
import app.dialog.SimpleDialogFragment;

import java.io.Serializable;

import jp.go.fentaro.mpa.R;
import jp.go.fentaro.mpa.domain.model.login.QRBusinessTicket;
import jp.go.fentaro.mpa.domain.model.login.QRSignatureAndInputSupportUrlSet;
import jp.go.fentaro.mpa.domain.model.mnbcard.CertificateAndSignatures;
import jp.go.fentaro.mpa.domain.model.webapi.response.HashListResponse;
import jp.go.fentaro.mpa.domain.model.webapi.response.ReissueResponse;
import jp.go.fentaro.mpa.domain.model.webapi.response.WebApiResponse;
import jp.go.fentaro.mpa.domain.usecase.mnbcard.CardProcess;
import jp.go.fentaro.mpa.domain.usecase.mnbcard.CardProcessHost;
import jp.go.fentaro.sptsmfiledl.usecase.qrendpoint.QrEndpointListCheckerException;

import ui.HostActivity;

import endpoint.QrEndpointCheckerFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import resolver.QrEndpointResolver;

import app.site.SiteUrlProvider;

public class QRSignatureWebApiCall implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Transient, so it is null after deserialization until setActivity supplies a new activity;
     * every request method dereferences it.
     */
    private transient HostActivity mActivity;

    private final QRBusinessTicket mTicket;
    private final QRSignatureAndInputSupportUrlSet mUrlSet;

    /**
     * Sent as check_version_info inside the start request itself; this flow has no separate
     * version-check call.
     */
    private static final String QR_LOGIN_API_VERSION = "1";

    public QRSignatureWebApiCall(QRBusinessTicket ticket, HostActivity activity) {
        mTicket = ticket;
        // The cast throws ClassCastException if the ticket's URL set is not a
        // QRSignatureAndInputSupportUrlSet.
        mUrlSet = (QRSignatureAndInputSupportUrlSet) ticket.getUrlSet();
        mActivity = activity;
    }

    /**
     * QR署名 開始
     */
    public void requestStartQRSignature(StartSignatureCallback callback) {
        WebApiCallback<HashListResponse> startCallback = new WebApiCallback<HashListResponse>(
                mActivity,
                false,
                R.string.card_error_code_845,
                R.string.msg_webapi_failed_communication_error_message_signature_start,
                R.string.msg_webapi_failed_communication_result_requst_sign_err_code,
                R.string.msg_webapi_failed_communication_result_set_sign_value
        ) {
            @Override
            public int getStatusErrorCodeResId(WebApiResponse.ErrCode errCode) {
                // E001, E003 to E008 and accessKey_expired_error get messages specific to the
                // signature request. E002 and any other code return 0.
                switch (errCode) {
                    case E001:
                        return R.string.msg_webapi_failed_communication_result_err_code_requst_sign_E001;
                    case accessKey_expired_error:
                        return R.string.msg_webapi_failed_communication_result_err_code_requst_sign_accessKey_expired_error;
                    case E003:
                        return R.string.msg_webapi_failed_communication_result_err_code_requst_sign_E003;
                    case E004:
                        return R.string.msg_webapi_failed_communication_result_err_code_requst_sign_E004;
                    case E005:
                        return R.string.msg_webapi_failed_communication_result_err_code_requst_sign_E005;
                    case E006:
                        return R.string.msg_webapi_failed_communication_result_err_code_requst_sign_E006;
                    case E007:
                        return R.string.msg_webapi_failed_communication_result_err_code_requst_sign_E007;
                    case E008:
                        return R.string.msg_webapi_failed_communication_result_err_code_requst_sign_E008;
                    default:
                        return 0;
                }
            }

            @Override
            public void onResponse(HashListResponse response) {
                // The progress dialog opened below is hidden before the hash list is handed over.
                ProgressDialogFragment.hideProgress(getActivity());
                // callback is invoked without a null check, so callers must pass one.
                callback.onSignatureStarted(response.getHashList(), response.getSpJpki());
            }
        };
        // This class hides this dialog in onResponse or in the catch block.
        ProgressDialogFragment.showProgress(mActivity);
        try {
            WebApi<HashListResponse> webApi = new WebApi<>(new HashListResponse(), mUrlSet.getStartUrl());
            // Unlike the login flow, the very first request already carries the access key and the
            // version info.
            JSONObject param = new JSONObject()
                    .put("accessKey", mTicket.getAccessKey())
                    .put("check_version_info", QR_LOGIN_API_VERSION);
            SignatureHasher signatureHasher = new SignatureHasher();
            // check_sign_value is the SignatureHasher hash for this app's own package name.
            param.put("check_sign_value", signatureHasher.getSignatureHash(mActivity, mActivity.getPackageName()));
            param.put("language", mActivity.getLanguage());
            webApi.setParams(param);
            // Always POST; no GET flag on the URL set is consulted in this flow.
            webApi.postAsync(startCallback);
        } catch (JSONException e) {
            ProgressDialogFragment.hideProgress(mActivity);
            SimpleDialogFragment.showDismissableDialog(R.string.alert_dialog_401_message, R.string.card_error_code_879, mActivity);
        }
    }

    /**
     * QR署名 完了
     *
     * @param certificateAndSignatures 証明書と署名オブジェクト
     * @param cardProcessHost       処理結果の通知先
     */
    public void requestFinishQRSignature(
            CertificateAndSignatures certificateAndSignatures,
            CardProcessHost cardProcessHost
    ) {
        // The endpoints are looked up again from the "product" environment setting and the ticket
        // ids. The finish request is sent only from onSuccess, with the URL from that lookup.
        final DevEnvironment devEnvironment = new DevEnvironment(mActivity.getApplicationContext());
        final QrEndpointCheckerFactory qrEndpointCheckerFactory = QrEndpointCheckerFactory.getInstance(mActivity.getApplication());
        qrEndpointCheckerFactory.checkEndpoints(
                devEnvironment.getEnvironment("product"),
                mTicket.getServiceId(), mTicket.getFunctionID().getFunctionID(), new QrEndpointResolver.UrlSetCallback() {
                    @Override
                    public void onSuccess(SiteUrlProvider qrSignatureAndInputSupportUrlSet) {
                        // The cast throws ClassCastException if the resolved provider is not a
                        // QRSignatureAndInputSupportUrlSet.
                        executeRequestFinishQRSignature(certificateAndSignatures, cardProcessHost, (QRSignatureAndInputSupportUrlSet)qrSignatureAndInputSupportUrlSet);
                    }

                    @Override
                    public void onError(QrEndpointListCheckerException qrEndpointListCheckerException) {
                        // The whitelist title is kept for JSON_DECODE_ERROR and
                        // VALIDATION_CHECK_ERROR, and statusCode stays 0 except for
                        // HTTP_STATUS_ERROR.
                        int titleId   = R.string.card_msg_whitelist_error;
                        int messageId = 0;
                        int statusCode = 0;

                        switch (qrEndpointListCheckerException.getQrEndpointListCheckerErrorType()) {
                            case TIMEOUT_ERROR:
                                titleId = R.string.alert_connection_timeout_title;
                                messageId = R.string.card_error_code_849;
                                break;
                            case CONNECTION_ERROR:
                                titleId   = R.string.alert_akins_connection_failure_title;
                                messageId = R.string.card_error_code_850;
                                break;
                            case HTTP_STATUS_ERROR:
                                statusCode = qrEndpointListCheckerException.getHttpStatusCode();
                                // 503 and 504 get their own titles; every other status uses the
                                // generic 500 title.
                                if (statusCode == 503) {
                                    titleId = R.string.alert_connection_maintenance_title;
                                } else if (statusCode == 504) {
                                    titleId = R.string.alert_connection_gateway_title;
                                } else {
                                    titleId = R.string.alert_akins_connection_failure_500_title;
                                }
                                messageId = R.string.alert_qrsigninput_connection_failure_message;
                                break;
                            case JSON_DECODE_ERROR:
                                messageId = R.string.card_error_code_882;
                                break;
                            case VALIDATION_CHECK_ERROR:
                                messageId = R.string.card_error_code_883;
                                break;
                            case QR_ENDPOINT_NOT_FOUND_ERROR:
                                titleId = R.string.alert_galnenia_connection_url_not_found_title;
                                messageId = R.string.card_error_code_884;
                                break;
                            default:
                                // For an unlisted error type, both the title id and the message id
                                // end at 0.
                                titleId = 0;
                                break;
                        }

                        // Only an HTTP status other than 503 or 504 is shown as detail. For
                        // example, 502 gives showRetryDialogWithDetail with "502".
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

    private void executeRequestFinishQRSignature(
            CertificateAndSignatures certificateAndSignatures,
            CardProcessHost cardProcessHost,
            QRSignatureAndInputSupportUrlSet urlSet
    ) {
        // This is the only callback in the two classes whose second constructor argument is true.
        WebApiCallback<ReissueResponse> finishCallback = new WebApiCallback<ReissueResponse>(
                mActivity,
                true,
                R.string.card_error_code_847,
                R.string.msg_webapi_failed_communication_error_message_signature_reissue,
                R.string.msg_webapi_failed_communication_result_err_code_completion_sing,
                R.string.msg_webapi_failed_communication_result_set_sign_value2
        ) {
            @Override
            public int getStatusErrorCodeResId(WebApiResponse.ErrCode errCode) {
                // E001, E003 to E008 and accessKey_expired_error get completion-specific messages.
                // E002 and any other code return 0.
                switch (errCode) {
                    case E001:
                        return R.string.msg_webapi_failed_communication_result_err_code_completion_sing_E001;
                    case accessKey_expired_error:
                        return R.string.msg_webapi_failed_communication_result_err_code_completion_sing_accessKey_expired_error;
                    case E003:
                        return R.string.msg_webapi_failed_communication_result_err_code_completion_sing_E003;
                    case E004:
                        return R.string.msg_webapi_failed_communication_result_err_code_completion_sing_E004;
                    case E005:
                        return R.string.msg_webapi_failed_communication_result_err_code_completion_sing_E005;
                    case E006:
                        return R.string.msg_webapi_failed_communication_result_err_code_completion_sing_E006;
                    case E007:
                        return R.string.msg_webapi_failed_communication_result_err_code_completion_sing_E007;
                    case E008:
                        return R.string.msg_webapi_failed_communication_result_err_code_completion_sing_E008;
                default:
                        return 0;
                }
            }

            @Override
            public void onResponse(ReissueResponse response) {
                // Cookies are cleared on success before the result is reported.
                CookieUtil.clearCookies();
                // run() is called directly, so showResult executes at once on the thread that
                // delivered onResponse.
                new Runnable() {
                    @Override
                    public void run() {
                        cardProcessHost.showResult(CardProcess.ResultType.SUCCEEDED.withNoData(), null);
                    }
                }.run();
            }
        };
        try {
            WebApi<ReissueResponse> webApi = new WebApi<>(new ReissueResponse(), urlSet.getFinishUrl());
            JSONObject param = new JSONObject()
                    .put("accessKey", mTicket.getAccessKey())
                    .put("uuid", UuidStore.getUuid(mActivity));
            // The base64 signatures are sent as a JSON array in the order getSignatureBs64s
            // returns them.
            JSONArray signatures = new JSONArray(certificateAndSignatures.getSignatureBs64s());
            param.put("signature", signatures)
                    .put("certificate", certificateAndSignatures.getCertificateBs64())
                    .put("language", mActivity.getLanguage());
            webApi.setParams(param);
            webApi.postAsync(finishCallback);
        } catch (JSONException e) {
            // On a parameter failure, cookies are cleared, the progress dialog is hidden and a
            // retry dialog is shown.
            CookieUtil.clearCookies();
            ProgressDialogFragment.hideProgress(mActivity);
            SimpleDialogFragment.showRetryDialog(R.string.alert_dialog_401_message, R.string.card_error_code_881, mActivity);
        }
    }

    /**
     * HostActivity を差し替える
     */
    public void setActivity(HostActivity activity) {
        // Call this after the activity is recreated or this object is deserialized, before
        // starting any request.
        mActivity = activity;
    }

    /**
     * Receives the hash list and spJpki value from the start response; the caller signs with these
     * and then calls requestFinishQRSignature.
     */
    public interface StartSignatureCallback {
        void onSignatureStarted(String hashList, String spJpki);
    }
}
