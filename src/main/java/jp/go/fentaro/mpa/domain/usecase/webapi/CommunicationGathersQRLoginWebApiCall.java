/*
 * Sends the two web API requests of a QR login whose ticket carries a start URL and a finish URL.
 * The caller first runs the start request, which posts the ticket's access key, a fixed version
 * string, a hash from SignatureHasher and the language, and then passes the parsed
 * HashArrayResponse to a StartLoginCallback. Once the card has produced a certificate and
 * signatures, the finish request posts them with the device UUID and reports success to a
 * CardProcessHost. The activity field is transient, so after the object is restored setActivity
 * must be called before either request.
 */
package jp.go.fentaro.mpa.domain.usecase.webapi;

import app.common.CombinationCodes;
import app.common.CookieUtil;
import app.common.SignatureHasher;
import app.common.UuidStore;

import app.dialog.ProgressDialogFragment;
import app.dialog.SimpleDialogFragment;

import java.io.Serializable;

import combination.CombinationInput;
import jp.go.fentaro.mpa.R;
import jp.go.fentaro.mpa.domain.model.login.QRBusinessTicket;
import jp.go.fentaro.mpa.domain.model.login.QRSignatureAndInputSupportUrlSet;
import jp.go.fentaro.mpa.domain.model.mnbcard.CertificateAndSignatures;
import jp.go.fentaro.mpa.domain.model.webapi.response.HashArrayResponse;
import jp.go.fentaro.mpa.domain.model.webapi.response.SimpleSuccessResponse;
import jp.go.fentaro.mpa.domain.model.webapi.response.WebApiResponse;
import jp.go.fentaro.mpa.domain.usecase.mnbcard.CardProcess;
import jp.go.fentaro.mpa.domain.usecase.mnbcard.CardProcessHost;

import ui.HostActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Drives the communication-gathers QR login: the start request returns the hash list to sign
 * with the user-authentication key, and the finish request sends every signature and the
 * certificate to the finish URL of the ticket's URL set.
 */
public class CommunicationGathersQRLoginWebApiCall implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Transient, so it is null after deserialization; both requests read it to build callbacks,
     * show dialogs and fill the parameters.
     */
    private transient HostActivity mActivity;

    /**
     * Both are fixed at construction: mTicket supplies the access key sent with each request, and
     * mUrlSet supplies the start and finish endpoints.
     */
    private final QRBusinessTicket mTicket;
    private final QRSignatureAndInputSupportUrlSet mUrlSet;

    /**
     * Sent as check_version_info in the start request.
     */
    private static final String QR_LOGIN_API_VERSION = "1";

    public CommunicationGathersQRLoginWebApiCall(QRBusinessTicket ticket, HostActivity activity) {
        mTicket = ticket;
        // The cast throws ClassCastException if the ticket's URL set is any other type, so only
        // tickets carrying this kind of URL set can be used here.
        mUrlSet = (QRSignatureAndInputSupportUrlSet) ticket.getUrlSet();
        mActivity = activity;
    }

    /**
     * 通信集約QRログイン 開始
     */
    public void requestStartCommunicationGathersQRLogin(StartLoginCallback callback) {
        // Every status error maps to the same status code resource whatever errCode is, while
        // timeout, HTTP, connection and undefined failures use the codes passed to the
        // constructor.
        WebApiCallback<HashArrayResponse> startCallback = new WebApiCallback<HashArrayResponse>(
                mActivity,
                false,
                R.string.qr_gathers_login_error_code_timeout,
                R.string.qr_gathers_login_error_code_http,
                R.string.qr_gathers_login_error_code_connection,
                R.string.qr_gathers_login_error_code_undefined
        ) {
            @Override
            public int getStatusErrorCodeResId(WebApiResponse.ErrCode errCode) {
                return R.string.qr_gathers_login_error_code_status;
            }

            @Override
            public void onResponse(HashArrayResponse response) {
                // Closes the progress dialog opened below before handing the response to the
                // caller.
                ProgressDialogFragment.hideProgress(getActivity());
                callback.onLoginStarted(response);
            }
        };
        // Shown before the parameters are built, so both the catch branch and onResponse have a
        // dialog to close.
        ProgressDialogFragment.showProgress(mActivity);
        try {
            WebApi<HashArrayResponse> webApi = new WebApi<>(new HashArrayResponse(), mUrlSet.getStartUrl());
            JSONObject param = new JSONObject()
                    .put("accessKey", mTicket.getAccessKey())
                    .put("check_version_info", QR_LOGIN_API_VERSION);
            SignatureHasher signatureHasher = new SignatureHasher();
            param.put("check_sign_value", signatureHasher.getSignatureHash(mActivity, mActivity.getPackageName()));
            param.put("language", mActivity.getLanguage());
            webApi.setParams(param);
            webApi.postAsync(startCallback);
        } catch (JSONException e) {
            ProgressDialogFragment.hideProgress(mActivity);
            SimpleDialogFragment.showDismissableDialog(R.string.alert_dialog_401_message, R.string.qr_gathers_login_error_code_request, mActivity);
        }
    }

    /**
     * 通信集約QRログイン 完了
     *
     * @param certificateAndSignatures 証明書と署名オブジェクト
     * @param combination 組合せ情報(無い場合null)
     * @param cardProcessHost 処理結果の通知先
     */
    public void requestFinishCommunicationGathersQRLogin(CertificateAndSignatures certificateAndSignatures,
                                                        CombinationInput combination,
                                                        CardProcessHost cardProcessHost) {
        // Built with true as its second argument, unlike the start callback; this method opens no
        // progress dialog of its own.
        WebApiCallback<SimpleSuccessResponse> finishCallback = new WebApiCallback<SimpleSuccessResponse>(
                mActivity,
                true,
                R.string.qr_gathers_login_error_code_timeout,
                R.string.qr_gathers_login_error_code_http,
                R.string.qr_gathers_login_error_code_connection,
                R.string.qr_gathers_login_error_code_undefined
        ) {
            @Override
            public int getStatusErrorCodeResId(WebApiResponse.ErrCode errCode) {
                return R.string.qr_gathers_login_error_code_status;
            }

            @Override
            public void onResponse(SimpleSuccessResponse response) {
                // Cookies are cleared before success is reported, so none from this exchange
                // remain for later requests; the response body is not read.
                CookieUtil.clearCookies();
                cardProcessHost.showResult(CardProcess.ResultType.SUCCEEDED.withNoData(), null);
            }
        };
        try {
            WebApi<SimpleSuccessResponse> webApi = new WebApi<>(new SimpleSuccessResponse(), mUrlSet.getFinishUrl());
            JSONObject param = new JSONObject()
                    .put("accessKey", mTicket.getAccessKey())
                    .put("uuid", UuidStore.getUuid(mActivity))
                    .put("signature", new JSONArray(certificateAndSignatures.getSignatureBs64s()))
                    .put("certificate", certificateAndSignatures.getCertificateBs64())
                    .put("language", mActivity.getLanguage());
            // Combination codes are added only when the caller supplies a combination; with null,
            // the body is sent without them.
            if (combination != null) {
                CombinationCodes.putCombinationCode(param, combination, mActivity);
            }
            webApi.setParams(param);
            webApi.postAsync(finishCallback);
        } catch (JSONException e) {
            // On a JSON failure cookies are cleared as they are on success, and a retry dialog is
            // shown instead of the dismissable one used by the start request.
            CookieUtil.clearCookies();
            ProgressDialogFragment.hideProgress(mActivity);
            SimpleDialogFragment.showRetryDialog(R.string.alert_dialog_401_message, R.string.qr_gathers_login_error_code_request, mActivity);
        }
    }

    /**
     * HostActivity を差し替える
     */
    public void setActivity(HostActivity activity) {
        // Rebinds the transient activity after the object is restored; requests started after this
        // call use the new activity.
        mActivity = activity;
    }

    /**
     * Receives the start response so the caller can produce the signatures and then call
     * requestFinishCommunicationGathersQRLogin.
     */
    public interface StartLoginCallback {
        void onLoginStarted(HashArrayResponse response);
    }
}
