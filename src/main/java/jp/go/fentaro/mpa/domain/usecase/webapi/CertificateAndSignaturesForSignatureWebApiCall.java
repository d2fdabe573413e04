/*
 * Sends the signatures and certificate read for an electronic signature through WebApiCall, and
 * checks the server's answer before showing the result. Transport and HTTP failures map to the
 * sign_error_code resources given to the callback. Every status error maps to a single resource. A
 * session or nonce mismatch becomes an error shown through the host.
 */
package jp.go.fentaro.mpa.domain.usecase.webapi;

import app.common.HexUtil;

import android.app.Activity;
import android.util.Base64;

import java.io.Serializable;
import java.util.Arrays;

import jp.go.fentaro.mpa.R;
import jp.go.fentaro.mpa.domain.model.mnbcard.CertificateAndSignatures;
import jp.go.fentaro.mpa.domain.model.urlscheme.URLSchemeParameter;
import jp.go.fentaro.mpa.domain.model.webapi.response.SessionUrlResponse;
import jp.go.fentaro.mpa.domain.model.webapi.response.WebApiResponse;
import jp.go.fentaro.mpa.domain.usecase.mnbcard.CardProcess;
import jp.go.fentaro.mpa.domain.usecase.mnbcard.CardProcessHost;

/**
 * Web APIコール(電子署名用): 署名用電子証明書と署名を処理URLへ送信し、応答のセッションを確認して結果画面へ進む.
 */
public class CertificateAndSignaturesForSignatureWebApiCall implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 証明書と署名を送信する.
     *
     * @param certificateAndSignatures 証明書と署名データ
     * @param parameter URLパラメータ
     * @param host カード処理制御インターフェース
     */
    public void sendSignatureData(CertificateAndSignatures certificateAndSignatures, URLSchemeParameter parameter, CardProcessHost host) {
        final Activity activity = host.getActivity();
        // The signatures array is wrapped as a fixed-size list view, in its original order.
        new WebApiCall(activity).requestApExecSendSignature(
                Arrays.asList(certificateAndSignatures.getSignatureBs64s()),
                certificateAndSignatures.getCertificateBs64(),
                parameter,
                new WebApiCallback<SessionUrlResponse>(activity, true,
                        R.string.sign_error_code_timeout,
                        R.string.sign_error_code_http,
                        R.string.sign_error_code_connection,
                        R.string.sign_error_code_undefined) {
                    @Override
                    public int getStatusErrorCodeResId(WebApiResponse.ErrCode errCode) {
                        return R.string.sign_error_code_status;
                    }

                    @Override
                    public void onResponse(SessionUrlResponse response) {
                        // The answer must name the same session and echo the nonce that was sent.
                        if (!parameter.getSessionID().equals(response.getSessionId())
                                || !Base64.encodeToString(HexUtil.fromHexString(parameter.getNonce()), Base64.NO_WRAP).equals(response.getNonce())) {
                            // Returns here so that a mismatched reply never reaches showResult.
                            host.showErrorWithDetail(R.string.sign_error_code_status, R.string.card_error_code_673, "", CardProcess.ResultType.OTHER_ERROR.withNoData());
                            return;
                        }
                        // The next URL comes from the response object, not from the request
                        // parameter.
                        host.showResult(CardProcess.ResultType.SUCCEEDED.withNoData(), response.buildProcessUrlWithSession());
                    }
                });
    }
}
