/*
 * Receives the random bytes for nonce2 and records the signature, the session id and the hex nonce
 * in ApplicationState. It then clears the started-by-browser preference and builds and shows the
 * result URL. A failure only shows an error dialog and leaves the state unchanged.
 */
package jp.go.fentaro.mpa.domain.usecase.webapi;

import app.common.HexUtil;
import app.dialog.SimpleDialogFragment;
import app.common.PreferencesStore;
import app.common.RandomBytesGenerator;
import jp.go.fentaro.mpa.R;

import jp.go.fentaro.mpa.domain.model.urlscheme.URLSchemeParameter;
import jp.go.fentaro.mpa.domain.usecase.ApplicationState;
import jp.go.fentaro.mpa.domain.usecase.mnbcard.CardProcessHost;

/**
 * 乱数生成の結果を受け取り、アプリ状態を更新して次の処理へ進む.
 */
class NonceCallback implements RandomBytesGenerator.Callback {
    final URLSchemeParameter parameter;
    final String processUrl;
    final CardProcessHost host;
    final SmartPhoneLoginWebApiCall call;
    final ApplicationState state;
    final String signatureBs64;
    NonceCallback(SmartPhoneLoginWebApiCall call, ApplicationState state, String signatureBs64, URLSchemeParameter parameter, String processUrl, CardProcessHost host) {
        this.call = call;
        this.state = state;
        this.signatureBs64 = signatureBs64;
        this.parameter = parameter;
        this.processUrl = processUrl;
        this.host = host;
    }

    @Override
    public void onSuccess(byte[] bytes) {
        state.setSignature(signatureBs64);
        state.setSessionId(parameter.getSessionID());
        state.setNonce2(HexUtil.toHexString(bytes));
        new PreferencesStore(SmartPhoneLoginWebApiCall.getActivity(call)).setStartingByBrowser(false);
        // run() is invoked directly, not posted, so URL building runs on the thread that delivered
        // onSuccess.
        new CardProcessRunnable(this, bytes).run();
    }

    @Override
    public void onFailure(Exception e) {
        // No URL is produced, so host.showResult is never reached on this path.
        SimpleDialogFragment.showErrorDialog(R.string.card_msg_random_failed, R.string.card_error_code_470, SmartPhoneLoginWebApiCall.getActivity(call));
    }
}
