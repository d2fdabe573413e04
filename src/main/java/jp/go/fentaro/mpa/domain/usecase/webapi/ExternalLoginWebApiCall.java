/*
 * Carries the session ID and nonce for one external login, and posts to the processing URL either
 * the credentials for that login or a notice that it failed. requestAuthenticate sends the
 * signature, certificate, UI language and any optional codes. It accepts the reply only if it
 * echoes both the session ID and the nonce exactly, then passes the reply's own processing URL to
 * the host. notifyAuthenticateFailed sends the same two values with a status and ignores every
 * outcome. Both methods need the activity given to the constructor, since the field holding it is
 * transient.
 */
package jp.go.fentaro.mpa.domain.usecase.webapi;

import java.io.Serializable;

import jp.go.fentaro.mpa.R;
import jp.go.fentaro.mpa.domain.model.webapi.response.SessionResponse;
import jp.go.fentaro.mpa.domain.model.webapi.response.WebApiResponse;
import jp.go.fentaro.mpa.domain.usecase.mnbcard.CardProcess;
import jp.go.fentaro.mpa.domain.usecase.mnbcard.CardProcessHost;

import org.json.JSONException;
import org.json.JSONObject;

import ui.HostActivity;

/**
 * Web APIコール(外部認証連携用): 他サイトのログインのため、利用者証明用電子証明書と署名を処理URLへ送信する.
 * 送信する値はURLスキームのセッションIDと乱数(Base64)で束ねる.
 */
public class ExternalLoginWebApiCall implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 処理URLへ通知する失敗の種類.
     */
    public enum Status {
        /**
         * The strings, not the constant names, are what reaches the server in the status field.
         */
        Canceled("canceled"),
        PasswordLocked("password_locked"),
        OtherError("other_error");

        private final String value;

        Status(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Fixed at construction. It is sent in both requests and compared in requestAuthenticate's
     * reply.
     */
    private final String mSessionId;
    private final String mNonce;
    private transient HostActivity mActivity;

    /**
     * @param sessionId セッションID
     * @param nonce 乱数(Base64)
     * @param activity アクティビティ
     */
    public ExternalLoginWebApiCall(String sessionId, String nonce, HostActivity activity) {
        mSessionId = sessionId;
        mNonce = nonce;
        mActivity = activity;
    }

    /**
     * 証明書と署名を処理URLへ送信する.
     *
     * @param processUrl 処理URL
     * @param signature 署名(Base64)
     * @param certificate 証明書(Base64)
     * @param combinationCode 組合せコード(無い場合null)
     * @param cityCode 市区町村コード(無い場合null)
     * @param host カード処理制御インターフェース
     */
    public void requestAuthenticate(String processUrl, String signature, String certificate,
                                    String combinationCode, String cityCode, final CardProcessHost host) {
        try {
            JSONObject json = new JSONObject();
            json.put("session_id", mSessionId);
            json.put("nonce", mNonce);
            json.put("signature", signature);
            json.put("certificate", certificate);
            // The language comes from the host activity, so mActivity must be set at this point.
            json.put("language", mActivity.getLanguage());
            // Optional codes are left out of the body when null, rather than sent as empty values.
            if (combinationCode != null) {
                json.put("combination", combinationCode);
            }
            if (cityCode != null) {
                json.put("cityCode", cityCode);
            }
            WebApi<SessionResponse> api = new WebApi<>(new SessionResponse(), processUrl);
            api.setParams(json);
            api.postAsync(new WebApiCallback<SessionResponse>(mActivity, true,
                    R.string.external_login_error_code_timeout,
                    R.string.external_login_error_code_http,
                    R.string.external_login_error_code_connection,
                    R.string.external_login_error_code_undefined) {
                @Override
                public int getStatusErrorCodeResId(WebApiResponse.ErrCode errCode) {
                    return R.string.external_login_error_code_status;
                }

                @Override
                public void onResponse(SessionResponse response) {
                    // Both values are compared as plain strings, so the reply must carry the nonce
                    // in the same Base64 form that was sent. Any difference is treated as an
                    // error.
                    if (!mSessionId.equals(response.getSessionId()) || !mNonce.equals(response.getNonce())) {
                        host.showErrorWithDetail(R.string.external_login_error_code_status, R.string.card_error_code_609, "", CardProcess.ResultType.OTHER_ERROR.withNoData());
                        return;
                    }
                    // Uses the URL from the reply, not the processUrl the request was posted to.
                    host.showResult(CardProcess.ResultType.SUCCEEDED.withNoData(), response.getProcessUrl());
                }
            });
        } catch (JSONException e) {
            // A body that cannot be built shows code 632, which is distinct from the 609 of a
            // mismatched reply, and nothing is posted.
            host.showErrorWithDetail(R.string.external_login_error_code_status, R.string.card_error_code_632, "", CardProcess.ResultType.OTHER_ERROR.withNoData());
        }
    }

    /**
     * ログインが成功しなかったことを処理URLへ通知する(応答は待たない).
     *
     * @param processUrl 処理URL
     * @param status 失敗の種類
     * @param errorCode 詳細なエラーコード(無い場合null)
     */
    public void notifyAuthenticateFailed(String processUrl, Status status, String errorCode) {
        try {
            JSONObject json = new JSONObject();
            json.put("session_id", mSessionId);
            json.put("nonce", mNonce);
            // Sends the enum's string value, for example password_locked for PasswordLocked.
            json.put("status", status.getValue());
            if (errorCode != null) {
                json.put("errCode", errorCode);
            }
            WebApi<SessionResponse> api = new WebApi<>(new SessionResponse(), processUrl);
            api.setParams(json);
            // Zero resource IDs and empty handlers make the notice fire-and-forget: neither a
            // reply nor a failure is acted on.
            api.postAsync(new WebApiCallback<SessionResponse>(mActivity, false, 0, 0, 0, 0) {
                @Override
                public int getStatusErrorCodeResId(WebApiResponse.ErrCode errCode) {
                    return 0;
                }

                @Override
                public void onResponse(SessionResponse response) {
                }

                @Override
                public void onFailure(int error, SessionResponse response) {
                }

                @Override
                public void onFailure(okhttp3.Call call, java.io.IOException e) {
                }
            });
        } catch (JSONException e) {
            // 通知できなくても画面は閉じる
        }
    }
}
