/*
 * Posts data read from the card to a processing URL for input assistance and checks the reply, or
 * tells that URL the card step did not succeed. The two send methods build the same body through
 * body, one of them adding myNumber. Both hand the body to post, which needs setActivity to have
 * been called because the activity field is transient. A reply is accepted only when it echoes the
 * session ID and the nonce. notifyCancelOrError is static, takes its activity directly and ignores
 * every outcome.
 */
package jp.go.fentaro.mpa.domain.usecase.webapi;

import android.app.Activity;

import java.io.Serializable;

import jp.go.fentaro.mpa.R;
import jp.go.fentaro.mpa.domain.model.webapi.response.SessionUrlResponse;
import jp.go.fentaro.mpa.domain.model.webapi.response.WebApiResponse;
import jp.go.fentaro.mpa.domain.usecase.mnbcard.CardProcess;
import jp.go.fentaro.mpa.domain.usecase.mnbcard.CardProcessHost;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Web APIコール(券面事項入力補助用): カードから読み取った個人番号と基本4情報を処理URLへ送信する.
 */
public class PersonalInformationWebApiCall implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 処理URLへ通知する中断・エラーの種類.
     */
    public enum Status {
        /**
         * These strings are what the server receives as status, for example other_error for
         * OTHER_ERROR.
         */
        CANCELED("canceled"),
        PASSWORD_LOCKED("password_locked"),
        OTHER_ERROR("other_error");

        private final String value;

        Status(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Not serialized, so after deserialization it is null until setActivity is called again.
     */
    private transient Activity mActivity;

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * 個人番号と基本4情報を送信する.
     */
    public void sendPersonalInformation(String sessionId, String nonce, String processUrl, String myNumber,
                                        String name, String sex, String address, String birthDate,
                                        String combination, CardProcessHost host) {
        try {
            // Builds the shared body first and adds myNumber last, so the two send methods differ
            // only by this key.
            JSONObject json = body(sessionId, nonce, name, sex, address, birthDate, combination);
            json.put("myNumber", myNumber);
            post(processUrl, json, sessionId, nonce, host);
        } catch (JSONException e) {
            // Code 708 is also used for a mismatched reply, so the two cases show the same code.
            host.showErrorWithDetail(R.string.input_support_error_code_request, R.string.card_error_code_708, "", CardProcess.ResultType.OTHER_ERROR.withNoData());
        }
    }

    /**
     * 基本4情報のみを送信する.
     */
    public void sendPersonalFourInformation(String sessionId, String nonce, String processUrl,
                                            String name, String sex, String address, String birthDate,
                                            String combination, CardProcessHost host) {
        try {
            post(processUrl, body(sessionId, nonce, name, sex, address, birthDate, combination), sessionId, nonce, host);
        } catch (JSONException e) {
            host.showErrorWithDetail(R.string.input_support_error_code_request, R.string.card_error_code_708, "", CardProcess.ResultType.OTHER_ERROR.withNoData());
        }
    }

    /**
     * Static and free of side effects. combination is the only key left out when null; the other
     * values are put as given.
     */
    private static JSONObject body(String sessionId, String nonce, String name, String sex, String address,
                                   String birthDate, String combination) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("session_id", sessionId);
        json.put("nonce", nonce);
        json.put("name", name);
        json.put("sex", sex);
        json.put("address", address);
        json.put("birthDate", birthDate);
        if (combination != null) {
            json.put("combination", combination);
        }
        return json;
    }

    /**
     * Posts with mActivity, so setActivity must come first. The reply is checked against the
     * sessionId and nonce passed in here, not against the body.
     */
    private void post(String processUrl, JSONObject json, final String sessionId, final String nonce, final CardProcessHost host) throws JSONException {
        WebApi<SessionUrlResponse> api = new WebApi<>(new SessionUrlResponse(), processUrl);
        api.setParams(json);
        api.postAsync(new WebApiCallback<SessionUrlResponse>(mActivity, true,
                R.string.input_support_error_code_timeout,
                R.string.input_support_error_code_http,
                R.string.input_support_error_code_connection,
                R.string.input_support_error_code_undefined) {
            @Override
            public int getStatusErrorCodeResId(WebApiResponse.ErrCode errCode) {
                return R.string.input_support_error_code_status;
            }

            @Override
            public void onResponse(SessionUrlResponse response) {
                // Compares the nonce string directly, with no hex or Base64 conversion, so the
                // reply must echo exactly what was sent.
                if (!sessionId.equals(response.getSessionId()) || !nonce.equals(response.getNonce())) {
                    host.showErrorWithDetail(R.string.input_support_error_code_status, R.string.card_error_code_708, "", CardProcess.ResultType.OTHER_ERROR.withNoData());
                    return;
                }
                // The next URL comes from the reply object, not from processUrl.
                host.showResult(CardProcess.ResultType.SUCCEEDED.withNoData(), response.buildProcessUrlWithSession());
            }
        });
    }

    /**
     * カード処理が成功しなかったことを処理URLへ通知する(応答は待たない).
     *
     * @param activity アクティビティ
     * @param sessionId セッションID
     * @param nonce 乱数(Base64)
     * @param processUrl 処理URL
     * @param status 通知する状態
     */
    public static void notifyCancelOrError(Activity activity, String sessionId, String nonce, String processUrl, Status status) {
        // Static, so it can run without an instance or setActivity, using the activity passed in.
        try {
            JSONObject json = new JSONObject();
            json.put("session_id", sessionId);
            json.put("nonce", nonce);
            json.put("status", status.getValue());
            WebApi<SessionUrlResponse> api = new WebApi<>(new SessionUrlResponse(), processUrl);
            api.setParams(json);
            // Zero resource IDs and empty handlers mean that no reply or failure is acted on.
            WebApiCallback<SessionUrlResponse> callback = new WebApiCallback<SessionUrlResponse>(activity, false, 0, 0, 0, 0) {
                @Override
                public int getStatusErrorCodeResId(WebApiResponse.ErrCode errCode) {
                    return 0;
                }

                @Override
                public void onResponse(SessionUrlResponse response) {
                }

                @Override
                public void onFailure(int error, SessionUrlResponse response) {
                }

                @Override
                public void onFailure(okhttp3.Call call, java.io.IOException e) {
                }
            };
            api.postAsync(callback);
        } catch (JSONException e) {
            // 通知できなくてもアプリは終了する
        }
    }
}
