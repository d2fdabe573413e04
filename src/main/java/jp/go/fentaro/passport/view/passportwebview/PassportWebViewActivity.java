/*
 * Shows the passport application pages in a WebView, opens the native input screens the pages ask
 * for, and sends the user to an external browser when a navigation leaves the expected pages.
 * onCreate binds the layout, attaches the ViewModel, reads the URL scheme parameter from the
 * intent, configures the WebView and POSTs a signed form to the top page. Every navigation goes
 * through shouldOverrideUrl, which lets the WebView load the URL, hands it to the ViewModel, opens
 * it in Chrome, or revokes the WebView session first. The ViewModel calls back through the
 * PassportWebViewView methods to open screens or dialogs, and their results return to it through
 * onInputResult. finish is called only from finishAndNotify, so result code 5 is set whenever the
 * activity closes itself.
 */
package jp.go.fentaro.passport.view.passportwebview;

import app.common.Logger;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import app.binding.PassportWebViewLayoutBinding;
import app.dialogs.DialogHelper;
import app.util.ChromeLauncher;
import app.util.EncodingUtils;
import app.util.StringUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import jp.go.fentaro.mpa.R;

import jp.go.fentaro.mpa.domain.model.urlscheme.URLSchemeParameter;
import jp.go.fentaro.mpa.domain.usecase.ApplicationState;
import jp.go.fentaro.mpa.presentation.view.chatbot.ChatbotActivity;
import jp.go.fentaro.mpa.presentation.view.eventcontrol.EventControlActivity;
import jp.go.fentaro.passport.constants.TransitionType;
import jp.go.fentaro.passport.model.jsArgs.JSessionIdRevocationRequestArgumentsModel;
import jp.go.fentaro.passport.view.basicfourinformation.BasicFourInformationInputPasswordActivity;
import jp.go.fentaro.passport.view.cardsurfaceinformation.ReferenceNumberBInputActivity;
import jp.go.fentaro.passport.view.certificateforuser.CertificateForUserInputPasswordActivity;
import jp.go.fentaro.passport.view.facephotoshoot.FacePhotoShootActivity;
import jp.go.fentaro.passport.view.facephotoupload.FacePhotoUploadActivity;
import jp.go.fentaro.passport.view.mrzscan.MRZScanActivity;
import jp.go.fentaro.passport.view.passportset.PassportSetActivity;
import jp.go.fentaro.passport.view.signaturegrant.SignatureGrantInputPasswordActivity;
import jp.go.fentaro.passport.view.signphotoshoot.SignPhotoShootActivity;
import jp.go.fentaro.passport.view.signphotoupload.SignPhotoUploadActivity;

/**
 * 申請画面をWebViewで表示するアクティビティ。
 */
public class PassportWebViewActivity extends PassportWebViewBaseActivity implements PassportWebViewView {

    // URLスキーマ情報
    private URLSchemeParameter urlSchemeParameter;
    // データバインディング
    private PassportWebViewLayoutBinding binding;
    // WebView
    private WebView webView;
    //　PrograssBar
    private ProgressBar progressBar;
    //　ViewModel
    private PassportWebViewViewModel viewModel;
    // file chooser
    private ValueCallback<Uri[]> fileChooserCallback;

    // InputActivity用
    private final ActivityResultLauncher<Intent> inputLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onInputResult);

    // ChatBot用 / エラーダイアログのActivityResult
    private final ActivityResultLauncher<Intent> chatbotErrorLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onErrorDialogResult);

    // ChatBot用 / 取消確認ダイアログのActivityResult
    private final ActivityResultLauncher<Intent> chatbotExitLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onChatbotExitResult);

    // ChatBot用 / 写真エラーダイアログのActivityResult
    private final ActivityResultLauncher<Intent> chatbotReturnLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onChatbotReturnResult);

    // File Chooser Activity用
    private final ActivityResultLauncher<Intent> fileChooserLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onFileChooserResult);

    //region View イベントを処理する

    /**
     * 写真の処理状態を反映し、一定時間後に処理中表示を解除する。
     */
    private void refreshSession() {
        // Applies the ViewModel's photo status through the same handleResultCode path used for
        // downloads, then schedules runDelayedReload so the processing indicator is cleared about
        // one second later, not at once.
        viewModel.handleResultCode(viewModel.getPhotoStatus());
        runDelayedReload();
    }

    /**
     * 遷移先URLをWebViewで読み込むか判定する。
     *
     * @param url 遷移先のURL
     * @return WebViewでの読み込みを止める場合、true、それ以外の場合、false。
     */
    private boolean shouldOverrideUrl(String url) {
        // clearCertificateUrl runs on every navigation before any check, so it takes effect even
        // when the URL then goes to Chrome or ends the flow.
        viewModel.clearCertificateUrl();
        // The checks run in a fixed order and the first match wins: the two external-browser
        // cases, then the form that ends the flow, then the default pages the ViewModel routes;
        // anything else falls through to session revocation. Each true return keeps the WebView
        // from loading the URL.
        if (viewModel.isAllowed(getApplicationContext(), url)) {
            checkExternalUrl(url);
            return true;
        }

        if (viewModel.isNotMatchedUrl(getApplicationContext(), url)) {
            checkExternalUrl(url);
            return true;
        }

        if (viewModel.isInitDiscsysForm(url)) {
            finishAndNotify();
            return true;
        }

        if (viewModel.matchesDefault(url)) {
            // For a default-page URL the ViewModel picks the transition; TransitionType.NONE
            // returns false, so the WebView loads the page itself, and any other type returns
            // true, so it does not.
            var type = viewModel.handleTransition(getApplicationContext(), url);
            return TransitionType.NONE != type;
        }

        // 遷移先URLが期待外の場合
        expireSessionThenLoad(url);
        // The revocation and the browser hand-off run asynchronously inside expireSessionThenLoad,
        // so true is returned at once and the WebView stays on the current page meanwhile.
        return true;
    }

    /**
     * URLを外部ブラウザで開く。開けなかった場合はダイアログを表示する。
     *
     * @param url 遷移先のURL
     */
    public void checkExternalUrl(String url) {
        // On failure only an information dialog is shown and the activity stays open, unlike
        // expireSessionThenLoad, whose failure dialog leads to EventControlActivity.
        boolean succeeded = ChromeLauncher.openInChrome(url, PassportWebViewActivity.this);
        if (!succeeded) {
            showInfoDialog();
        }
    }

    /**
     * Both clients are inner classes that read the activity's viewModel and progressBar, so they
     * are installed only after onCreate has set those fields.
     */
    private void setupWebViewClients() {
        webView.setWebChromeClient(new PassportChromeClient());
        webView.setWebViewClient(new PassportWebClient());
    }

    /**
     * Every download request is forwarded to onDownloadStart, which acts only on data: URLs and
     * ignores any other scheme.
     */
    private void setupDownloadListener() {
        // WebViewからのダウンロード要求を受け取る
        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) ->
                onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength)
        );
    }

    /**
     * リダイレクト先画面を判断するためのパラメータを取得する。
     */
    private void readUrlSchemeParameter() {
        // The key must match the one written by createIntent; if the extra is missing,
        // urlSchemeParameter stays null and buildPostData throws a NullPointerException when it
        // reads the one-time key.
        urlSchemeParameter = (URLSchemeParameter) getIntent().getSerializableExtra("KeyExtraUrlSchemeParameter");
    }

    @Override
    public void showCancelAlert() {
        // The message is kept so the chatbot receives it if the second button is chosen; when the
        // chatbot returns, onChatbotExitResult shows this alert again.
        String message = getString(R.string.passport_passport_web_view_cancel_alert);
        DialogHelper.showTwoButtonDialog3(
                this,
                message,
                (d, w) -> {
                    d.dismiss();
                    finishAndNotify();
                },
                (d, w) -> launchChatbotExit(message)
        );
    }

    @Override
    public void showCompleteAlert() {
        // The only button dismisses and ends the flow with the completion result code.
        DialogHelper.showOneButtonDialog65(
                this,
                (d, w) -> {
                    d.dismiss();
                    finishAndNotify();
                }
        );
    }

    /**
     * WebViewの再読み込みボタンを処理
     */
    private void setupReloadButton() {
        // A reload repeats the current page load, so onPageStarted runs shouldOverrideUrl on the
        // same URL again.
        binding.reloadButton.setOnClickListener(v -> reloadPage());
    }

    /**
     * 基本4情報の暗証番号入力画面を開く。
     */
    @Override
    public void openBasicFourInformation() {
        // Each open method below builds the target screen's Intent and passes it to
        // launchForResult, so that screen's result comes back through onInputResult to the
        // ViewModel.
        launchForResult(BasicFourInformationInputPasswordActivity.createIntent(this));
    }

    /**
     * 利用者証明用の暗証番号入力画面を開く。
     *
     * @param certificateUrl 画面に渡す引数
     */
    @Override
    public void openCertificate(String certificateUrl) {
        launchForResult(CertificateForUserInputPasswordActivity.createIntent(this, certificateUrl));
    }

    /**
     * 本人確認顔写真撮影画面を開く。
     */
    @Override
    public void openFacePhotoShoot() {
        launchForResult(FacePhotoShootActivity.createIntent(this));
    }

    /**
     * 本人確認顔写真アップロード画面を開く。
     */
    @Override
    public void openFacePhotoUpload() {
        launchForResult(FacePhotoUploadActivity.createIntent(this));
    }

    /**
     * 顔写真エラーダイアログ
     */
    @Override
    public void showFacePhotoError() {
        // Unlike showIdentityPhotoError, this dialog has no chatbot route; its button only
        // dismisses and leaves the WebView where it is.
        DialogHelper.showOneButtonDialog2(this,
                (d, w) -> d.dismiss()
        );
    }

    /**
     * 署名用の暗証番号入力画面を開く。
     *
     * @param vupArgs 画面に渡す引数
     */
    @Override
    public void openSignatureGrant(String[] vupArgs) {
        launchForResult(SignatureGrantInputPasswordActivity.createIntent(this, vupArgs));
    }

    /**
     * 署名用写真撮影画面を開く。
     */
    @Override
    public void openSignPhotoShoot() {
        launchForResult(SignPhotoShootActivity.createIntent(this));
    }

    /**
     * 署名用写真アップロード画面を開く。
     */
    @Override
    public void openSignPhotoUpload() {
        launchForResult(SignPhotoUploadActivity.createIntent(this));
    }

    /**
     * 署名用写真エラーダイアログ
     */
    @Override
    public void showSignPhotoError() {
        DialogHelper.showOneButtonDialog53(this,
                (d, w) -> d.dismiss()
        );
    }

    /**
     * 旅券セット画面を開く。
     *
     * @param mrzArgs マシーンリーダブルゾーン
     */
    @Override
    public void loadMrzResult(String mrzArgs) {
        // The MRZ string is passed unchanged to PassportSetActivity's lower-scan intent.
        launchForResult(PassportSetActivity.createMrzLowerScanIntent(this, mrzArgs));
    }

    /**
     * 参照番号B入力画面を開く。
     *
     * @param args 画面に渡す引数
     */
    @Override
    public void openCardSurfaceInformation(String args) {
        launchForResult(ReferenceNumberBInputActivity.createIntent(this, args));
    }

    /**
     * マシーンリーダブルゾーン読み取り（自動）画面を開く。
     */
    @Override
    public void openMrzScan() {
        // openMrzScan and showEmptyResult launch the same MRZScanActivity and differ only in the
        // TransitionType, MRZ_SCAN here and MRZ_PASSPORT_SCAN there.
        launchForResult(MRZScanActivity.createIntent(this, TransitionType.MRZ_SCAN));
    }

    /**
     * 旅券のMRZ読み取り画面を開く。
     */
    @Override
    public void showEmptyResult() {
        launchForResult(MRZScanActivity.createIntent(this, TransitionType.MRZ_PASSPORT_SCAN));
    }

    @Override
    public void showUnknownError() {
        // Closing this dialog ends the flow, so after an unknown error the user does not stay in
        // the WebView.
        DialogHelper.showOneButtonDialog45(this, getString(R.string.passport_passport_web_view_unknown_error),
                (d, w) -> {
                    d.dismiss();
                    finishAndNotify();
                });
    }

    /**
     * 旅券のMRZ読み取り画面を開き、この画面の完了を通知する。
     */
    @Override
    public void showPhotoRetry() {
        // Uses launchInputAndExit, so result code 5 is set instead of 0; the activity stays open
        // and the scan screen's result still returns to onInputResult.
        launchInputAndExit(MRZScanActivity.createIntent(this, TransitionType.MRZ_PASSPORT_SCAN));
    }

    /**
     * 写真エラーダイアログ
     */
    @Override
    public void showIdentityPhotoError() {
        String message = getString(R.string.passport_passport_web_view_identity_photo_error);
        // The first button only dismisses; the second opens the chatbot with this message, and
        // onChatbotReturnResult shows this dialog again on return, so the user can move back and
        // forth between the two.
        DialogHelper.showTwoButtonDialog22(this, message,
                (d, w) -> d.dismiss(),
                (d, w) -> launchChatbotReturn(message));
    }

    /**
     * エラーダイアログ
     */
    @Override
    public void showInvalidParameter() {
        String message = getString(R.string.passport_passport_web_view_invalid_parameter);
        // Same pattern as showIdentityPhotoError, with onErrorDialogResult showing this dialog
        // again after the chatbot closes.
        DialogHelper.showTwoButtonDialog45(this, message,
                (d, w) -> d.dismiss(),
                (d, w) -> launchChatbotError(message));
    }

    /**
     * WebViewへJSONを渡す。
     */
    @Override
    public void sendJsonToWeb(String json) {
        // Posting to the main looper lets this be called from any thread, because WebView methods
        // such as evaluateJavascript must run on the UI thread.
        new Handler(getMainLooper()).post(() -> postPassportData2(json));
    }

    /**
     * 写真の処理状態を反映する。
     */
    @Override
    protected void onFlowRestart() {
        // The base activity's restart hook reruns the photo-status handling and the delayed clear
        // of the processing indicator.
        refreshSession();
    }

    //endregion

    /**
     * ActivityResult処理
     */
    // InputActivityから結果が返ってきた場合に呼び出される
    private void onInputResult(androidx.activity.result.ActivityResult result) {
        // Every screen opened through inputLauncher, by launchForResult or launchInputAndExit,
        // returns here, and the ViewModel decides what the result means.
        viewModel.onActivityResult(this, result);
    }

    /**
     * The parameter is stored under the same key that readUrlSchemeParameter reads, as a
     * Serializable extra.
     */
    public static Intent createIntent(Context context, URLSchemeParameter urlSchemeParameter) {
        var intent = new Intent(context, PassportWebViewActivity.class);
        intent.putExtra("KeyExtraUrlSchemeParameter", urlSchemeParameter);
        return intent;
    }

    /**
     * WebViewのJavaScriptにJSONを渡す。
     *
     * @param param 渡すJSON
     */
    private void postPassportData2(String param) {
        // The JSON is placed in the script without quoting, so param must be a valid JavaScript
        // expression: {"a":1} gives javascript:postPassportData({"a":1}). The callback is null, so
        // the script's return value is dropped.
        String url = "javascript:postPassportData(" + param + ")";
        webView.evaluateJavascript(url, null);
    }

    /**
     * WebViewからのダウンロード要求を処理する。
     *
     * @param url ダウンロードURL
     * @param userAgent ユーザエージェント
     * @param contentDisposition HTTPヘッダ
     * @param mimetype ファイル形式
     * @param contentLength ファイルサイズ
     */
    private void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // Only data: URLs are handled; downloads over http or any other scheme do nothing.
        if (url.startsWith("data:")) {
            // データURLのカンマ以降を取り出す
            String filePath = url.substring(url.indexOf(",") + 1);

            // The payload is everything after the first comma, so data:text/plain,xyz gives xyz;
            // with no comma indexOf returns -1 and the whole URL is kept. From Android 10 (Q) the
            // ViewModel handles the payload directly; older versions go through handleDataUrl,
            // which checks storage first.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                viewModel.handleResultCode(viewModel.getDownloadStatus(filePath));
                runDelayedReload();
            } else {
                handleDataUrl(filePath);
            }
        }
    }

    /**
     * ユーザがWebViewを再読み込みした際に呼び出される。
     */
    private void reloadPage() {
        webView.reload();
    }

    /**
     * 待機後に処理中表示を解除する。
     */
    private void onDelayedReload() {
        // Runs on the UI thread, handed over by reloadAfterDelay.
        viewModel.stopProcessing();
    }

    /**
     * 1秒後に処理中表示を解除する。
     */
    private void runDelayedReload() {
        // A separate thread does the waiting so the UI thread is not blocked; each call starts its
        // own thread, so two quick calls clear the indicator twice, about one second after each.
        new Thread(this::reloadAfterDelay).start();
    }

    /**
     * 1秒待機後にUIスレッドで処理中表示を解除する。
     */
    private void reloadAfterDelay() {
        try {
            final long delay = 1000L;
            Thread.sleep(delay);
        } catch (InterruptedException e) {
            Logger.logVerbose("PassportWebView", e.getMessage());
            // The interrupt flag is restored, and the indicator is still cleared, only sooner than
            // one second.
            Thread.currentThread().interrupt();
        }

        // View state may change only on the UI thread, so the clear is handed back with
        // runOnUiThread.
        runOnUiThread(this::onDelayedReload);
    }

    /**
     * WebViewのセッションを失効させてから、遷移先を外部ブラウザで開く。
     *
     * @param redirectScreenUrl リダイレクト先画面URL
     */
    private void expireSessionThenLoad(String redirectScreenUrl) {
        // The application object is cast to ApplicationState, which supplies the session id,
        // signature and nonce used below.
        final var appState = (ApplicationState) getApplicationContext();
        final var args = new JSessionIdRevocationRequestArgumentsModel(appState.getSessionId());
        final var jsonArgs = args.toJson();

        // The revocation script runs in the page first, and the leave URL is built only in its
        // callback, so the browser opens after the script has returned. The returned value is not
        // inspected, so the hand-off goes ahead whatever the script reports.
        webView.evaluateJavascript("javascript:expireWebviewSessionId(" + jsonArgs + ")", new ValueCallback<>() {
            @Override
            public void onReceiveValue(String value) {
                String signature = appState.getSignature();
                String encoded = EncodingUtils.urlEncode(signature);
                // If URL encoding returns an empty result, the raw signature is sent instead.
                String signatureValue = TextUtils.isEmpty(encoded) ? signature : encoded;

                String nonce2 = appState.getNonce2();
                // The session id is sent again as accessKey, the same value passed to
                // expireWebviewSessionId above.
                String accessKey = appState.getSessionId();

                String redirectScreenUrlEncoded = EncodingUtils.urlEncode(redirectScreenUrl);
                // Same fallback as the signature: an empty encoding result sends the raw URL.
                if (TextUtils.isEmpty(redirectScreenUrlEncoded)) {
                    redirectScreenUrlEncoded = redirectScreenUrl;
                }

                var builder = new Uri.Builder()
                        .appendQueryParameter("signature", signatureValue)
                        .appendQueryParameter("nonce2", nonce2)
                        .appendQueryParameter("redirectScreenUrl", redirectScreenUrlEncoded)
                        .appendQueryParameter("accessKey", accessKey);
                // getQuery returns the decoded query, which undoes appendQueryParameter's own
                // encoding; the values passed through EncodingUtils.urlEncode keep that encoding,
                // while nonce2 and accessKey appear as they are.
                var query = builder.build().getQuery();

                // The result is base?signature=…&nonce2=…&redirectScreenUrl=…&accessKey=…, with
                // the parameters in that order.
                var url = viewModel.getLeaveWebViewUrl() + "?" + query;
                boolean succeeded = ChromeLauncher.openInChrome(url, PassportWebViewActivity.this);
                // If Chrome cannot be opened the activity stays and the dialog leads to
                // EventControlActivity; on success the flow ends with result code 5.
                if (!succeeded) {
                    showEventControlDialog();
                } else {
                    finishAndNotify();
                }
            }
        });
    }

    /**
     * 申請画面をWebViewで開く。
     */
    private void loadPassportPage() {
        final var appState = (ApplicationState) getApplicationContext();
        if (!appState.hasAllTokens()) {
            showReauthDialog(); // 認証情報が揃っていない場合、ダイアログを出して申請を中止する。
            return;
        }

        // The URL map is loaded before the top URL is asked for; a null top URL returns without
        // loading anything and without a dialog.
        viewModel.loadUrlMap(this);
        var postUrl = viewModel.getPassportTopUrl();
        if (StringUtils.isNull(postUrl)) {
            return;
        }

        var bytes = buildPostData();
        // postUrl sends the bytes as an application/x-www-form-urlencoded POST body, so the
        // initial load carries these parameters in the body, not in the URL.
        webView.postUrl(postUrl, bytes);
    }

    /**
     * The body is key=value pairs joined by '&', in the order signature, nonce2, oneTimeKey,
     * redirectScreenId. As in expireSessionThenLoad, getQuery returns the decoded form, so only
     * the signature keeps its EncodingUtils encoding.
     */
    private byte[] buildPostData() {
        // 申請トップ画面にPOSTするリクエストボディを生成する
        final var appState = (ApplicationState) getApplicationContext();

        // URLエンコードした署名を載せる。エンコード結果が空なら元の値を使う
        final var signature = appState.getSignature();
        // An empty encoding result falls back to the raw signature, as in expireSessionThenLoad.
        var escapedSignature = EncodingUtils.urlEncode(signature);
        if (TextUtils.isEmpty(escapedSignature)) {
            escapedSignature = signature;
        }

        final var code2 = appState.getNonce2();
        // urlSchemeParameter must already be read; onCreate calls readUrlSchemeParameter before
        // loadPassportPage.
        var oneTimeKey = urlSchemeParameter.getOneTimeKey();

        // リダイレクト先画面識別子
        var redirectScreenId = urlSchemeParameter.getRedirectScreenId();

        // リクエストボディを生成し、UTF-8のバイト配列に格納する
        var builder = new Uri.Builder()
                .appendQueryParameter("signature", escapedSignature)
                .appendQueryParameter("nonce2", code2)
                .appendQueryParameter("oneTimeKey", oneTimeKey)
                .appendQueryParameter("redirectScreenId", redirectScreenId);

        final var query = builder.build().getQuery();

        // Any non-ASCII characters in the decoded values go into the body as UTF-8 bytes.
        return query.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * データURLで渡された画像データを処理する。
     *
     * @param data データURLのカンマ以降の部分
     */
    private void handleDataUrl(String data) {
        // The payload is stored before the storage check, so the ViewModel keeps it even when the
        // retry dialog is shown.
        viewModel.setFilePath(data);

        if (isStorageAvailable()) {
            refreshSession();
        } else {
            // The retry dialog's button calls requestStorageAccess from the base activity and does
            // not dismiss the dialog itself.
            showRetryDialog();
        }
    }

    private void showInfoDialog() {
        // showInfoDialog and showEventControlDialog use the same dialog; this one only dismisses.
        DialogHelper.showOneButtonDialog44(PassportWebViewActivity.this, (d, w) ->
                d.dismiss()
        );
    }

    private void showEventControlDialog() {
        DialogHelper.showOneButtonDialog44(PassportWebViewActivity.this, (d, w) -> {
            d.dismiss();
            var intent = new Intent(getApplication(), EventControlActivity.class);
            // If EventControlActivity is already in the task, every activity above it, this one
            // included, is finished.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        });
    }

    /**
     * 再認証ダイアログを表示
     */
    private void showReauthDialog() {
        // Closing this dialog ends the flow, so the page is not loaded while any token is missing.
        DialogHelper.showOneButtonDialog38(this, (d, w) -> {
            d.dismiss();
            finishAndNotify();
        });
    }

    /**
     * 画像を保存できない場合のダイアログを表示
     */
    private void showRetryDialog() {
        DialogHelper.showOneButtonDialog74(PassportWebViewActivity.this,
                (d, w) -> requestStorageAccess()
        );
    }

    // チャットボット連携

    /**
     * 写真エラーダイアログからチャットボットを開く。
     *
     * @param message チャットボットに渡すエラーメッセージ
     */
    private void launchChatbotReturn(String message) {
        // All three chatbot launchers pass the dialog message under CHAT_BOT_ERROR_CODE and differ
        // only in the launcher used, which decides which dialog is shown again on return.
        Intent intent = new Intent(PassportWebViewActivity.this, ChatbotActivity.class);
        intent.putExtra("CHAT_BOT_ERROR_CODE", message);
        chatbotReturnLauncher.launch(intent);
        // Result code 2 is set while the chatbot is open; it stays until another setResult, such
        // as the one in finishAndNotify.
        setResult(2);
    }

    /**
     * 取消確認ダイアログからチャットボットを開く。
     *
     * @param message チャットボットに渡すエラーメッセージ
     */
    private void launchChatbotExit(String message) {
        Intent intent = new Intent(PassportWebViewActivity.this, ChatbotActivity.class);
        intent.putExtra("CHAT_BOT_ERROR_CODE", message);
        chatbotExitLauncher.launch(intent);
        setResult(2);
    }

    /**
     * エラーダイアログからチャットボットを開く。
     *
     * @param message チャットボットに渡すエラーメッセージ
     */
    private void launchChatbotError(String message) {
        Intent intent = new Intent(PassportWebViewActivity.this, ChatbotActivity.class);
        intent.putExtra("CHAT_BOT_ERROR_CODE", message);
        chatbotErrorLauncher.launch(intent);
        setResult(2);
    }

    // 結果ハンドラ

    /**
     * 戻るダイアログで終了が選ばれた場合に呼び出される。
     */
    private static void onExitDismissed(DialogInterface d, int w) {
        // Static because it uses only the dialog; the back dialog's second button just closes it
        // and keeps the user on the page.
        d.dismiss();
    }

    /**
     * 戻るダイアログで画面を閉じる操作が選ばれた場合に呼び出される。
     */
    private void onSettingsDialogConfirmed(DialogInterface d, int w) {
        // The back dialog's first button ends the flow with the completion result code.
        d.dismiss();
        finishAndNotify();
    }

    /**
     * チャットボットから戻った場合、写真エラーダイアログを再表示する。
     */
    private void onChatbotReturnResult(androidx.activity.result.ActivityResult result) {
        // The chatbot's result code is ignored; the dialog is always shown again.
        showIdentityPhotoError();
    }

    /**
     * チャットボットから戻った場合、取消確認ダイアログを再表示する。
     */
    private void onChatbotExitResult(androidx.activity.result.ActivityResult result) {
        showCancelAlert();
    }

    /**
     * チャットボットから戻った場合、エラーダイアログを再表示する。
     */
    private void onErrorDialogResult(androidx.activity.result.ActivityResult result) {
        showInvalidParameter();
    }

    /**
     * 画面を閉じて完了の結果コードを設定する。
     */
    private void finishAndNotify() {
        // The result code is set before finish() is called, because finish() delivers the
        // result code that is set at that moment.
        setResult(5);
        finish();
    }

    /**
     * 入力画面を開き、完了の結果コードを設定する。
     */
    private void launchInputAndExit(Intent intent) {
        inputLauncher.launch(intent);
        // setResult does not finish here; code 5 takes effect only if the activity later finishes
        // with no other setResult in between, and a later launchForResult resets it to 0.
        setResult(5);
    }

    /**
     * 入力画面を開く。
     */
    private void launchForResult(Intent intent) {
        inputLauncher.launch(intent);
        // Code 0 replaces any earlier code while the input screen is open; finishAndNotify later
        // replaces it with 5.
        setResult(0);
    }

    // File Chooser（ドキュメントを端末の外部アプリから取得する）ActivityResult
    private void onFileChooserResult(androidx.activity.result.ActivityResult result) {
        Intent intent = result.getData();
        // A cancelled pick, missing data, or no pending callback ends here; a pending callback
        // receives null, which tells the WebView the chooser was cancelled so the page can open it
        // again.
        if (result.getResultCode() != Activity.RESULT_OK || StringUtils.isNull(intent) || StringUtils.isNull(fileChooserCallback)) {
            if (StringUtils.isNotNull(fileChooserCallback)) {
                fileChooserCallback.onReceiveValue(null);
            }
            // The field is cleared on every path so the next chooser starts with no leftover
            // callback.
            fileChooserCallback = null;
            return;
        }

        String fileUrl = intent.getDataString();
        // Only the single URI from getDataString is passed back, as a one-element array.
        if (StringUtils.isNotNull(fileUrl)) {
            Uri[] fileUrls = new Uri[1];
            fileUrls[0] = Uri.parse(fileUrl);
            fileChooserCallback.onReceiveValue(fileUrls);
        }
        fileChooserCallback = null;
        return;
    }

    /**
     * JavaScriptのダイアログ・進捗・ファイル選択を処理するクライアント
     */
    public class PassportChromeClient extends WebChromeClient {
        /**
         * Returning true tells the WebView the app shows the dialog, and the page's script waits
         * until result.cancel or result.confirm is called; the alert's only button cancels, which
         * for an alert just resumes the page.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            DialogHelper.showOneButtonDialog18(PassportWebViewActivity.this, message, (d, w) -> result.cancel());
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            // The first button confirms, so window.confirm returns true in the page; the second
            // cancels and it returns false.
            DialogHelper.showTwoButtonDialog14(PassportWebViewActivity.this, message,
                    (d, w) -> result.confirm(), (d, w) -> result.cancel());
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            // Prompts are not shown; cancelling at once makes window.prompt return null in the
            // page.
            result.cancel();
            return true;
        }

        // プログレス％を通知してくれる
        @Override
        public void onProgressChanged(WebView view, int progress) {
            // The WebView reports 0 to 100, which matches a ProgressBar's default maximum of 100.
            progressBar.setProgress(progress); // プログレスバーに反映
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // Only one pending callback is kept, and a second chooser before the first returns
            // replaces it. fileChooserParams is not read, so any openable file of any type can be
            // picked.
            fileChooserCallback = filePathCallback;

            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            fileChooserLauncher.launch(intent);
            return true;
        }
    }

    /**
     * 申請画面用Webクライアント
     */
    public class PassportWebClient extends WebViewClient {

        @Override
        public void onFormResubmission(WebView view, Message dontResend, Message resend) {
            // The processing indicator is cleared and the form is resent whenever a resend message
            // is supplied; the user is not asked whether to repeat the POST.
            viewModel.stopProcessing();
            if (StringUtils.isNotNull(resend)) {
                resend.sendToTarget();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
            // Both overloads feed the same decision; the WebView uses the request form from API 24
            // and the string form on older versions.
            var url = request.getUrl().toString();
            return shouldOverrideUrl(url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            return shouldOverrideUrl(url);
        }

        /**
         * Loads the app starts itself, such as the postUrl in loadPassportPage and reload, do not
         * pass through shouldOverrideUrlLoading, so the same decision is applied here and the load
         * is stopped when it returns true.
         */
        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            // onPageStartedでもurlを見れる
            if (shouldOverrideUrl(url)) {
                // WebViewで読み込まない場合、処理中止
                webView.stopLoading();
                return;
            }

            // 読み込み中の状態にする
            viewModel.setAccepted(true);
            super.onPageStarted(webView, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Pairs with setAccepted(true) in onPageStarted; a load stopped there never sets it to
            // true.
            viewModel.setAccepted(false);
            super.onPageFinished(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // The WebView calls this on a background thread for every resource, not only pages.
            // Each URL is first opened on its own connection with 60-second connect and read
            // timeouts and then closed; the WebView still loads the resource itself, because super
            // returns no response.
            int errorCode;
            try {
                var url = URI.create(request.getUrl().toString()).toURL();
                var conn = url.openConnection();
                int timeout = 60 * 1000;
                conn.setReadTimeout(timeout);
                conn.setConnectTimeout(timeout);
                conn.connect();
                if (conn instanceof HttpURLConnection httpConn) {
                    httpConn.disconnect();
                }
                return super.shouldInterceptRequest(view, request);
            } catch (MalformedURLException e) {
                Logger.logVerbose("PassportWebView", e.getMessage());
                // URLs that cannot be opened as a connection are left to the WebView, and -8 is
                // the code that showErrorMessage receives for a timeout.
                return super.shouldInterceptRequest(view, request);
            } catch (SocketTimeoutException e) {
                // Only a timeout reaches the error display; any other failure is logged and the
                // request proceeds as usual.
                errorCode = -8;
            } catch (IOException e) {
                Logger.logVerbose("PassportWebView", e.getMessage());
                return super.shouldInterceptRequest(view, request);
            }
            viewModel.showErrorMessage(errorCode, getApplicationContext());
            viewModel.hideLoading();
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest req, WebResourceError rerr) {
            // Failures of images, scripts and other sub-resources are ignored; only a main-frame
            // failure shows a message and hides the loading indicator.
            if (req.isForMainFrame()) {
                var errorCode = rerr.getErrorCode();
                viewModel.showErrorMessage(errorCode, getApplicationContext());
                viewModel.hideLoading();
            }
        }
    }

    /**
     * setup
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // データバインディング
        binding = DataBindingUtil.setContentView(this, R.layout.activity_passport_web_view);
        // The lifecycle owner lets LiveData bound in the layout update the views.
        binding.setLifecycleOwner(this);

        // リロードボタン
        setupReloadButton();

        // viewモデル
        initViewModel();

        // URLスキームパラメータ
        readUrlSchemeParameter();

        // WebView
        webView = binding.webView;
        // The binding exists before setupReloadButton and initViewModel, which both read it, and
        // the URL scheme parameter is read before loadPassportPage, which needs it for the POST
        // body.
        progressBar = binding.progressBar;

        // WebView設定
        final var settings = webView.getSettings();
        applyWebSettings(settings);

        // Clients and the download listener are set before the first load, so the initial POST
        // already passes through onPageStarted.
        setupWebViewClients();

        setupDownloadListener();

        // 申請画面をWebViewで開く
        loadPassportPage();
    }

    private void initViewModel() {
        // A ViewModelProvider scoped to this activity returns the same instance after a
        // configuration change; attachView gives it this activity as the PassportWebViewView it
        // calls back.
        viewModel = new ViewModelProvider(this).get(PassportWebViewViewModel.class);
        binding.setViewModel(viewModel);
        viewModel.attachView(this);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void applyWebSettings(WebSettings settings) {
        // JavaScript is needed for the postPassportData and expireWebviewSessionId calls; mixed
        // content and every form of file access are turned off.
        settings.setJavaScriptEnabled(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);

        // DOMストレージとキャッシュの設定
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // ズーム機能の設定
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);        // ＋，－ボタンを画面上に表示させない
        settings.setTextZoom(settings.getTextZoom());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding releases the layout's references to the ViewModel and this activity.
        binding.unbind();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always intercepted to show the dialog and the key is consumed; every other key
        // returns false, so it is reported as not handled.
        return switch (keyCode) {
            case KeyEvent.KEYCODE_BACK -> {
                showBackDialog();
                yield true;
            }
            default -> false;
        };
    }

    public void showBackDialog() {
        // The first button ends the flow through onSettingsDialogConfirmed; the second only
        // dismisses.
        DialogHelper.showTwoButtonDialog39(this,
                (d, w) -> onSettingsDialogConfirmed(d, w),
                (d, w) -> onExitDismissed(d, w)
        );
    }
}
