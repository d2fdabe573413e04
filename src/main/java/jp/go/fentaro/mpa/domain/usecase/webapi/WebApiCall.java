/*
 * Builds and posts the two Web API requests of the card flow, the auth request and the signature
 * send to the process URL, through WebApi.postAsync with the caller's callback. Both re-encode the
 * URL parameter's hex nonce as unwrapped Base64. A JSONException, whether from building the body
 * or from a failed user agent lookup, is shown as a dialog instead of being thrown. The activity
 * is transient and must be set again after deserialization.
 */
package jp.go.fentaro.mpa.domain.usecase.webapi;

import app.common.HexUtil;

import android.app.Activity;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.List;

import jp.go.fentaro.mpa.domain.model.urlscheme.URLSchemeParameter;
import jp.go.fentaro.mpa.domain.model.webapi.response.SessionUrlResponse;

import org.json.JSONException;

import ui.HostActivity;
import app.dialog.SimpleDialogFragment;
import jp.go.fentaro.mpa.R;

/**
 * Web APIコール
 */
public class WebApiCall implements Serializable {

    private static final long serialVersionUID = 1L;

    //Activity
    private transient Activity mActivity;

    public WebApiCall(Activity activity) {
        mActivity = activity;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * Web API (/apExecSendSignature)のリクエスト
     * @param signature2s 署名データ
     * @param certificate2 証明書データ(PEM)
     * @param parameter URLパラメータ
     * @param callback Webapi処理結果返却用コールバック
     */
    public void requestApExecSendSignature(List<String> signature2s, String certificate2,
                                           URLSchemeParameter parameter, WebApiCallback<SessionUrlResponse> callback) {
        try {
            // The target is the process URL from the URL scheme parameter, not a configured host.
            WebApi.newSignatureRequest(
                    parameter.getSessionID(),
                    signature2s,
                    Base64.encodeToString(HexUtil.fromHexString(parameter.getNonce()), Base64.NO_WRAP),
                    certificate2,
                    parameter.getProcessURL()) .postAsync(callback);
        } catch (JSONException e) {
            // This failure uses a fatal dialog, while the auth failure below uses a dismissable
            // one.
            SimpleDialogFragment.showFatalDialog(R.string.card_msg_request_failed, R.string.card_error_code_672, mActivity);
        }
    }

    /**
     * Web API (auth)のリクエスト
     * @param host ホスト名
     * @param sessionId セッションID
     * @param nonce 乱数パラメータ
     * @param signature 署名
     * @param certificate 証明書
     * @param deviceToken　デバイストークン
     * @param callback Webapi処理結果返却用コールバック
     */
    public void requestAuth(@NonNull String host, @NonNull String sessionId, @NonNull String nonce,
                            @NonNull String signature, @NonNull String certificate, @Nullable String deviceToken,@Nullable String combinationCode,
                            WebApiCallback<SessionUrlResponse> callback) {
        try {
            // mActivity must be a HostActivity, which supplies the language field of the request.
            WebApi.newAuthRequest(host, sessionId, nonce, signature, certificate, ((HostActivity) mActivity).getLanguage(), deviceToken,combinationCode)
                    .postAsync(callback);
        } catch (JSONException e) {
            SimpleDialogFragment.showDismissableDialog(R.string.card_msg_request_failed, R.string.card_error_code_632, mActivity);
        }
    }
}
