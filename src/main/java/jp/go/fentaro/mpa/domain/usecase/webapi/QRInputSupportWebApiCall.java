/*
 * Sends the two web API requests of the QR input support flow for a ticket that carries a start
 * URL and a finish URL. The start request posts the access key, a fixed version string, a hash
 * from SignatureHasher and the language, then passes the parsed ReuseCheckResponse to a
 * StartInputSupportCallback. The values read from the card then go through one of two finish
 * overloads, which share one private method and report success to a CardProcessHost. The activity
 * is transient, so after the object is restored setActivity must be called before any request.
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
import jp.go.fentaro.mpa.domain.model.webapi.response.ConfirmResponse;
import jp.go.fentaro.mpa.domain.model.webapi.response.ReuseCheckResponse;
import jp.go.fentaro.mpa.domain.model.webapi.response.WebApiResponse;
import jp.go.fentaro.mpa.domain.usecase.mnbcard.CardProcess;
import jp.go.fentaro.mpa.domain.usecase.mnbcard.CardProcessHost;

import ui.HostActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Drives the QR form input support flow: the start request checks that the QR code can still be
 * used, and the finish request sends the items read from the card to the finish URL of the
 * ticket's URL set.
 */
public class QRInputSupportWebApiCall implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Null after deserialization because it is transient; both requests read it for dialogs, the
     * UUID, the language and the signature hash.
     */
    private transient HostActivity mActivity;

    private final QRBusinessTicket mTicket;
    private final QRSignatureAndInputSupportUrlSet mUrlSet;

    /**
     * Sent as check_version_info with the start request.
     */
    private static final String QR_INPUT_SUPPORT_API_VERSION = "1";

    public QRInputSupportWebApiCall(QRBusinessTicket ticket, HostActivity activity) {
        mTicket = ticket;
        // Throws ClassCastException unless the ticket's URL set is a
        // QRSignatureAndInputSupportUrlSet.
        mUrlSet = (QRSignatureAndInputSupportUrlSet) ticket.getUrlSet();
        mActivity = activity;
    }

    /**
     * QR入力補助 開始
     */
    public void requestStartQRInputSupport(StartInputSupportCallback callback) {
        // Every status error maps to one input support status code whatever errCode is; the other
        // failure kinds use the codes passed to the constructor.
        WebApiCallback<ReuseCheckResponse> startCallback = new WebApiCallback<ReuseCheckResponse>(
                mActivity,
                false,
                R.string.qr_input_support_error_code_timeout,
                R.string.qr_input_support_error_code_http,
                R.string.qr_input_support_error_code_connection,
                R.string.qr_input_support_error_code_undefined
        ) {
            @Override
            public int getStatusErrorCodeResId(WebApiResponse.ErrCode errCode) {
                return R.string.qr_input_support_error_code_status;
            }

            @Override
            public void onResponse(ReuseCheckResponse response) {
                // The progress dialog shown before posting is closed here on success, before the
                // caller receives the response.
                ProgressDialogFragment.hideProgress(getActivity());
                callback.onInputSupportStarted(response);
            }
        };
        // Opened before the JSON is built, so the catch branch below has a dialog to close.
        ProgressDialogFragment.showProgress(mActivity);
        try {
            WebApi<ReuseCheckResponse> webApi = new WebApi<>(new ReuseCheckResponse(), mUrlSet.getStartUrl());
            JSONObject param = new JSONObject()
                    .put("accessKey", mTicket.getAccessKey())
                    .put("check_version_info", QR_INPUT_SUPPORT_API_VERSION);
            SignatureHasher signatureHasher = new SignatureHasher();
            param.put("check_sign_value", signatureHasher.getSignatureHash(mActivity, mActivity.getPackageName()));
            param.put("language", mActivity.getLanguage());
            webApi.setParams(param);
            webApi.postAsync(startCallback);
        } catch (JSONException e) {
            ProgressDialogFragment.hideProgress(mActivity);
            SimpleDialogFragment.showDismissableDialog(R.string.alert_dialog_401_message, R.string.qr_input_support_error_code_request, mActivity);
        }
    }

    /**
     * QR入力補助 完了(個人番号と基本4情報)
     */
    public void requestFinishQRInputSupport(String myNumber, String name, String sex, String address, String birthDate,
                                            CombinationInput combination, CardProcessHost cardProcessHost) {
        // This overload includes the individual number; the other one passes null for it.
        finish(myNumber, name, sex, address, birthDate, combination, cardProcessHost);
    }

    /**
     * QR入力補助 完了(基本4情報のみ)
     */
    public void requestFinishQRInputSupport(String name, String sex, String address, String birthDate,
                                            CombinationInput combination, CardProcessHost cardProcessHost) {
        // Passing null makes finish leave the myNumber key out of the body, so only the four basic
        // items are sent.
        finish(null, name, sex, address, birthDate, combination, cardProcessHost);
    }

    private void finish(String myNumber, String name, String sex, String address, String birthDate,
                        CombinationInput combination, CardProcessHost cardProcessHost) {
        // Built with true as its second argument, unlike the start callback; this method opens no
        // progress dialog of its own.
        WebApiCallback<ConfirmResponse> finishCallback = new WebApiCallback<ConfirmResponse>(
                mActivity,
                true,
                R.string.qr_input_support_error_code_timeout,
                R.string.qr_input_support_error_code_http,
                R.string.qr_input_support_error_code_connection,
                R.string.qr_input_support_error_code_undefined
        ) {
            @Override
            public int getStatusErrorCodeResId(WebApiResponse.ErrCode errCode) {
                return R.string.qr_input_support_error_code_status;
            }

            @Override
            public void onResponse(ConfirmResponse response) {
                // Cookies are cleared before success is shown, so none from this exchange remain
                // for later requests; the ConfirmResponse itself is not read.
                CookieUtil.clearCookies();
                cardProcessHost.showResult(CardProcess.ResultType.SUCCEEDED.withNoData(), null);
            }
        };
        try {
            WebApi<ConfirmResponse> webApi = new WebApi<>(new ConfirmResponse(), mUrlSet.getFinishUrl());
            JSONObject param = new JSONObject()
                    .put("accessKey", mTicket.getAccessKey())
                    .put("uuid", UuidStore.getUuid(mActivity));
            // Example: the six-argument overload sends accessKey, uuid, name, sex, address,
            // birthDate and language; the seven-argument overload sends myNumber as well.
            if (myNumber != null) {
                param.put("myNumber", myNumber);
            }
            param.put("name", name)
                    .put("sex", sex)
                    .put("address", address)
                    .put("birthDate", birthDate)
                    .put("language", mActivity.getLanguage());
            // Combination codes are added only for a non-null combination, after all the other
            // fields.
            if (combination != null) {
                CombinationCodes.putCombinationCode(param, combination, mActivity);
            }
            webApi.setParams(param);
            webApi.postAsync(finishCallback);
        } catch (JSONException e) {
            // Cookies are cleared here as well, and a retry dialog is shown instead of the
            // dismissable one used by the start request.
            CookieUtil.clearCookies();
            ProgressDialogFragment.hideProgress(mActivity);
            SimpleDialogFragment.showRetryDialog(R.string.alert_dialog_401_message, R.string.qr_input_support_error_code_request, mActivity);
        }
    }

    /**
     * HostActivity を差し替える
     */
    public void setActivity(HostActivity activity) {
        // Rebinds the transient activity after restoration; requests started after this call use
        // it.
        mActivity = activity;
    }

    /**
     * Delivers the start response to the caller once the progress dialog has been closed.
     */
    public interface StartInputSupportCallback {
        void onInputSupportStarted(ReuseCheckResponse response);
    }
}
