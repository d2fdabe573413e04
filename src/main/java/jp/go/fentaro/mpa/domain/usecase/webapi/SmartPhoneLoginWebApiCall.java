/*
 * Starts the smartphone login by sending the card's first signature and certificate to the auth
 * Web API, together with the session id, the nonce, the device token and an optional combination
 * code. The reply goes to AuthResponseCallback. After its checks, that callback calls back in
 * through continueWithNextUrl to draw fresh random bytes for nonce2. The activity field is
 * transient, so setActivity must run before sendSignatureData, also after deserialization, because
 * the activity feeds the UUID lookup, WebApiCall and the callback.
 */
package jp.go.fentaro.mpa.domain.usecase.webapi;

import app.common.CombinationCodes;
import app.common.DevEnvironment;
import app.common.HexUtil;
import app.common.RandomBytesGenerator;
import app.common.UuidStore;

import android.app.Activity;
import android.util.Base64;

import java.io.Serializable;

import combination.CombinationInput;
import jp.go.fentaro.mpa.R;
import jp.go.fentaro.mpa.domain.model.mnbcard.CertificateAndSignatures;
import jp.go.fentaro.mpa.domain.model.urlscheme.URLSchemeParameter;
import jp.go.fentaro.mpa.domain.usecase.ApplicationState;
import jp.go.fentaro.mpa.domain.usecase.mnbcard.CardProcessHost;

/**
 * Web APIコール(スマートフォンログイン用)
 */
public class SmartPhoneLoginWebApiCall implements Serializable {

    private transient Activity mActivity;


    /**
     * Web API (/auth)のリクエスト
     *
     * @param certificate2 証明書と署名データ
     * @param parameter URLパラメータ
     * @param combinationInput パスワード入力
     * @param cardProcessHost カード処理制御インターフェース
     */
    public void sendSignatureData(CertificateAndSignatures certificate2, URLSchemeParameter parameter, CombinationInput combinationInput,
                                  CardProcessHost cardProcessHost) {
        //WebAPI通信
        ApplicationState state = (ApplicationState) cardProcessHost.getActivity().getApplicationContext();
        // Only the first signature is used, so the array must hold at least one entry.
        String signature = certificate2.getSignatureBs64s()[0];
        String certificate = certificate2.getCertificateBs64();
        String deviceToken = state.getDeviceToken();
        // Stays null without combination input; otherwise the code is derived from the stored
        // device UUID and the entered value.
        String code = null;
        if(combinationInput != null) {
            code = CombinationCodes.computeCombinationCode(UuidStore.getUuid(mActivity), combinationInput.getValue());
        }
        // WebApiCall gets mActivity, which requestAuth casts to HostActivity to read the language.
        WebApiCall webApiCall = new WebApiCall(mActivity);
        // The auth URL resource id is chosen through DevEnvironment for the host's activity.
        DevEnvironment environment=new DevEnvironment(cardProcessHost.getActivity());
        webApiCall.requestAuth(
                cardProcessHost.getString(environment.getResourceId(R.string.webapi_mpa_auth_url)),
                parameter.getSessionID(),
                Base64.encodeToString(HexUtil.fromHexString(parameter.getNonce()), Base64.NO_WRAP),
                signature,
                certificate,
                deviceToken,
                code,
                new AuthResponseCallback(
                        this,
                        mActivity,
                        true,
                        R.string.card_error_code_576,
                        R.string.card_error_code_608,
                        R.string.card_error_code_577,
                        R.string.card_error_code_611,
                        parameter,
                        cardProcessHost,
                        state,
                        signature));
    }

    /**
     * Gives the package's callback classes the transient activity, which is null until setActivity
     * runs.
     */
    static Activity getActivity(SmartPhoneLoginWebApiCall smartPhoneLoginWebApiCall) {
        return smartPhoneLoginWebApiCall.mActivity;
    }

    /**
     * Entry point for AuthResponseCallback and WhiteListCallback; processUrl is either null or the
     * whitelisted URL.
     */
    static void continueWithNextUrl(SmartPhoneLoginWebApiCall smartPhoneLoginWebApiCall, URLSchemeParameter parameter, CardProcessHost cardProcessHost, ApplicationState state, String signature, String processUrl) {
        smartPhoneLoginWebApiCall.buildNance2AndHandleProcessByNextUrl(parameter, cardProcessHost, state, signature, processUrl);
    }

    private void buildNance2AndHandleProcessByNextUrl(URLSchemeParameter parameter, CardProcessHost cardProcessHost, ApplicationState state, String signature, String processUrl) {
        // Draws 16 random bytes; NonceCallback stores them as a 32-character hex nonce2 and
        // puts them into the next URL.
        new RandomBytesGenerator(16, "SHA1PRNG", new NonceCallback(this, state, signature, parameter, processUrl, cardProcessHost)).generate();
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }
}
