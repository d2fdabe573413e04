/*
 * Builds the URL the card flow ends on from the fresh random bytes and hands it to the host as a
 * success with no data. A null or empty process URL yields a session URL; any other value yields a
 * landing URL aimed at that process URL. Both URLs carry the session id, the landing parameter,
 * the signature and the bytes as hex.
 */
package jp.go.fentaro.mpa.domain.usecase.webapi;

import app.common.HexUtil;
import app.security.SessionUrlBuilder;

import jp.go.fentaro.mpa.domain.usecase.mnbcard.CardProcess;
import jp.go.fentaro.mpa.domain.usecase.mnbcard.CardProcessHost;

/**
 * 生成した乱数から遷移先URLを組み立て、カード処理の結果として返す.
 */
class CardProcessRunnable implements Runnable {
    final NonceCallback owner;
    final byte[] bs;
    CardProcessRunnable(NonceCallback owner, byte[] bs) {
        this.owner = owner;
        this.bs = bs;
    }

    @Override
    public void run() {
        String url;
        CardProcessHost host;
        CardProcess.CardProcessResult result;
        // Empty counts the same as null here, although AuthResponseCallback sent an empty URL
        // through the whitelist check.
        if (owner.processUrl == null || owner.processUrl.isEmpty()) {
            host = owner.host;
            result = CardProcess.ResultType.SUCCEEDED.withNoData();
            url = new SessionUrlBuilder(SmartPhoneLoginWebApiCall.getActivity(owner.call)).buildSessionUrl(
                    owner.parameter.getSessionID(),
                    owner.parameter.getLandingParameter(),
                    owner.signatureBs64,
                    HexUtil.toHexString(bs),
                    SmartPhoneLoginWebApiCall.getActivity(owner.call));
        } else {
            host = owner.host;
            result = CardProcess.ResultType.SUCCEEDED.withNoData();
            url = new SessionUrlBuilder(SmartPhoneLoginWebApiCall.getActivity(owner.call)).buildLandingUrl(
                    owner.processUrl,
                    owner.parameter.getSessionID(),
                    owner.parameter.getLandingParameter(),
                    owner.signatureBs64,
                    HexUtil.toHexString(bs),
                    SmartPhoneLoginWebApiCall.getActivity(owner.call));
        }
        // Runs on the caller's thread, because NonceCallback invokes run() directly.
        host.showResult(result, url);
    }
}
