/*
 * Handles the reply to the auth request sent by SmartPhoneLoginWebApiCall.sendSignatureData. It
 * maps server error codes to string resources. On a reply it checks that the session id and the
 * nonce echo the ones from the URL scheme parameter, and it shows an error dialog and stops at the
 * first mismatch. A non-null process URL first goes through the endpoint whitelist check with a
 * WhiteListCallback, which later reads this object's fields to continue. Otherwise the flow goes
 * straight to nonce2 generation through SmartPhoneLoginWebApiCall.continueWithNextUrl.
 */
package jp.go.fentaro.mpa.domain.usecase.webapi;

import app.common.HexUtil;
import app.dialog.SimpleDialogFragment;

import android.app.Activity;
import android.util.Base64;

import jp.go.fentaro.mpa.domain.model.urlscheme.URLSchemeParameter;
import jp.go.fentaro.mpa.domain.model.webapi.response.SessionUrlResponse;
import jp.go.fentaro.mpa.domain.model.webapi.response.WebApiResponse;
import jp.go.fentaro.mpa.domain.usecase.ApplicationState;
import jp.go.fentaro.mpa.domain.usecase.mnbcard.CardProcessHost;
import jp.go.fentaro.sptsmfiledl.constants.SpTsmFileType;

import endpoint.QrEndpointCheckerFactory;
import jp.go.fentaro.mpa.R;

/**
 * Web API (auth)の応答を検証し、処理URLがあればホワイトリスト確認を行う.
 */
class AuthResponseCallback extends WebApiCallback<SessionUrlResponse> {
    /**
     * URL scheme parameter whose session id and nonce the reply must echo; WhiteListCallback also
     * reads it and the fields below when it continues.
     */
    final URLSchemeParameter parameter;

    final CardProcessHost host;

    final ApplicationState state;

    /**
     * Base64 signature passed on unchanged to the next steps; sendSignatureData supplies the first
     * signature it sent.
     */
    final String signatureBs64;
    final SmartPhoneLoginWebApiCall call;

    /**
     * The flag and the four resource ids go straight to WebApiCallback; sendSignatureData passes
     * true and four card error code strings.
     */
    AuthResponseCallback(
        SmartPhoneLoginWebApiCall smartPhoneLoginWebApiCall,
        Activity activity,
        boolean z10,
        int i10,
        int i11,
        int i12,
        int i13,
        URLSchemeParameter uRLSchemeParameter,
        CardProcessHost cardProcessHost,
        ApplicationState applicationState,
        String str) {
        super(activity, z10, i10, i11, i12, i13);
        call = smartPhoneLoginWebApiCall;
        parameter = uRLSchemeParameter;
        host = cardProcessHost;
        state = applicationState;
        signatureBs64 = str;
    }

    @Override
    public int getStatusErrorCodeResId(WebApiResponse.ErrCode errCode) {
        // Only E001 to E008 have a resource; any other code returns 0.
        switch (errCode) {
            case E001:
                return R.string.card_error_code_594;
            case E002:
                return R.string.card_error_code_596;
            case E003:
                return R.string.card_error_code_598;
            case E004:
                return R.string.card_error_code_600;
            case E005:
                return R.string.card_error_code_602;
            case E006:
                return R.string.card_error_code_604;
            case E007:
                return R.string.card_error_code_606;
            case E008:
                return R.string.card_error_code_405;
            default:
                return 0;
        }
    }

    @Override
    public void onResponse(SessionUrlResponse sessionUrlResponse) {
        // A null session id in the reply fails equals and also takes this branch.
        if (!parameter.getSessionID().equals(sessionUrlResponse.getSessionId())) {
            SimpleDialogFragment.showErrorDialog(R.string.card_msg_session_mismatch, R.string.card_error_code_609, getActivity());
            return;
        }
        // Re-encodes the hex nonce the same way the request did (flag 2 is Base64.NO_WRAP), so hex
        // 0a0b must come back as Cgs=.
        if (!Base64.encodeToString(HexUtil.fromHexString(parameter.getNonce()), 2).equals(sessionUrlResponse.getNonce())) {
            SimpleDialogFragment.showErrorDialog(R.string.card_msg_session_mismatch, R.string.card_error_code_610, getActivity());
            return;
        }
        String processUrl = sessionUrlResponse.getProcessUrl();
        // An empty string is not null, so it still goes through the whitelist check.
        if (processUrl != null) {
            QrEndpointCheckerFactory.getInstance(SmartPhoneLoginWebApiCall.getActivity(call).getApplicationContext()).check(SpTsmFileType.CARD, processUrl, new WhiteListCallback(this, processUrl));
        } else {
            // processUrl is null here, which makes CardProcessRunnable build a session URL instead
            // of a landing URL.
            SmartPhoneLoginWebApiCall.continueWithNextUrl(call, parameter, host, state, signatureBs64, processUrl);
        }
    }
}
