/*
 * Receives the endpoint whitelist result for the process URL that AuthResponseCallback checked. On
 * success it switches to the main thread and continues to nonce2 generation with the whitelisted
 * URL, using the parameter, host, state and signature kept by that callback. On failure it picks a
 * message and an error code for each failure type and shows an error dialog. The HTTP status is
 * added as detail only for statuses other than 503 and 504.
 */
package jp.go.fentaro.mpa.domain.usecase.webapi;

import app.dialog.SimpleDialogFragment;

import jp.go.fentaro.mpa.domain.model.urlscheme.URLSchemeParameter;
import jp.go.fentaro.mpa.domain.usecase.ApplicationState;
import jp.go.fentaro.mpa.domain.usecase.mnbcard.CardProcessHost;
import jp.go.fentaro.passport.util.AppExecutors;
import jp.go.fentaro.sptsmfiledl.model.whitelist.SpTsmWhiteListItem;
import jp.go.fentaro.sptsmfiledl.usecase.whitelist.WhiteListCheckerException;

import app.whitelist.api.WhiteListCheckService;
import jp.go.fentaro.mpa.R;

/**
 * 処理URLのホワイトリスト確認結果を受け取り、確認後の処理を続ける.
 */
class WhiteListCallback implements WhiteListCheckService.WhiteListCallback {
    final String processUrl;
    final AuthResponseCallback callback;

    WhiteListCallback(AuthResponseCallback callback, String str) {
        this.callback = callback;
        processUrl = str;
    }

    final void continueAfterWhiteList(URLSchemeParameter uRLSchemeParameter, CardProcessHost cardProcessHost, ApplicationState applicationState, String str, String str2) {
        SmartPhoneLoginWebApiCall.continueWithNextUrl(this.callback.call, uRLSchemeParameter, cardProcessHost, applicationState, str, str2);
    }

    @Override
    public void onFailure(WhiteListCheckerException whiteListCheckerException) {
        // Default message, kept by the JSON decode, validation and not-found cases, which set only
        // the code.
        int i10 = R.string.card_msg_whitelist_error;
        int i11;
        // Stays 0 except for HTTP status errors, and it also chooses the dialog form below.
        int i12 = 0;
        switch (whiteListCheckerException.getWhiteListCheckerErrorType()) {
            case TIMEOUT_ERROR:
                i10 = R.string.card_msg_whitelist_timeout;
                i11 = R.string.card_error_code_579;
                break;
            case CONNECTION_ERROR:
                i10 = R.string.card_msg_connection_error;
                i11 = R.string.card_error_code_581;
                break;
            case HTTP_STATUS_ERROR:
                i12 = whiteListCheckerException.getHttpStatusCode();
                // 503 and 504 get their own messages; every status shares code 613.
                if (i12 == 503) {
                    i10 = R.string.card_msg_http_503;
                } else if (i12 == 504) {
                    i10 = R.string.card_msg_http_504;
                } else {
                    i10 = R.string.card_msg_http_status_error;
                }
                i11 = R.string.card_error_code_613;
                break;
            case JSON_DECODE_ERROR:
                i11 = R.string.card_error_code_641;
                break;
            case VALIDATION_CHECK_ERROR:
                i11 = R.string.card_error_code_643;
                break;
            case WHITELIST_NOT_FOUND_ERROR:
                i11 = R.string.card_error_code_645;
                break;
            default:
                // Unknown types show a dialog with both ids set to 0.
                i10 = 0;
                i11 = 0;
                break;
        }
        // Status 500 shows the generic HTTP message, code 613 and detail 500, while 503 shows its
        // own message with no detail.
        if (i12 == 0 || i12 == 503 || i12 == 504) {
            SimpleDialogFragment.showErrorDialog(i10, i11, SmartPhoneLoginWebApiCall.getActivity(this.callback.call));
        } else {
            SimpleDialogFragment.showErrorDialogWithDetail(i10, i11, String.valueOf(i12), SmartPhoneLoginWebApiCall.getActivity(this.callback.call));
        }
    }

    @Override
    public void onSuccess(SpTsmWhiteListItem spTsmWhiteListItem) {
        // The whitelist item is not used; the continuation is posted to the main thread.
        new AppExecutors.MainThreadExecutor().execute(() -> {
            URLSchemeParameter uRLSchemeParameter = callback.parameter;
            CardProcessHost cardProcessHost = callback.host;
            ApplicationState applicationState = callback.state;
            String str = callback.signatureBs64;
            continueAfterWhiteList(uRLSchemeParameter, cardProcessHost, applicationState, str, processUrl);
        });
    }
}
