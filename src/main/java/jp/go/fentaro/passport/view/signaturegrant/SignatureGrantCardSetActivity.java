/*
 * Runs the card step of signature granting: onCreate reads the password and Base64 hashes from the
 * intent, turns the hashes into bytes, wires the view model and starts IC chip detection. A
 * detected IsoDep flows from the view model's LiveData into authenticate; a successful
 * CardSetStatus is returned with RESULT_OK as Base64 certificate and signatures once the card is
 * taken away. Each error type opens a dialog whose buttons either restart detection or finish the
 * screen. The paused flag, set on detection and cleared on an authentication error, blocks back
 * navigation and link opening in between.
 */
package jp.go.fentaro.passport.view.signaturegrant;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.nfc.tech.IsoDep;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;

import app.binding.SignatureGrantCardSetLayoutBinding;
import app.dialogs.DialogHelper;
import app.dialogs.IcChipDetector;
import app.util.EncodingUtils;
import app.util.ResourceUriUtils;
import app.util.StringUtils;

import text.HtmlUtil;

import app.text.links.LinkClickMovementMethod;

import jp.go.fentaro.mpa.common.constant.URLSchemeApsequense;
import jp.go.fentaro.mpa.common.constant.URLSchemeMode;
import jp.go.fentaro.mpa.domain.model.urlscheme.URLSchemeParameter;
import jp.go.fentaro.mpa.presentation.view.chatbot.ChatbotActivity;
import jp.go.fentaro.passport.R;
import jp.go.fentaro.passport.model.jsArgs.ApplicationCompleteArgumentsModel;

import app.apdu2.CardSetStatus;
import command.CommandBuilder;

/**
 * 署名付与者（本人）カード認証画面
 */
public class SignatureGrantCardSetActivity extends SignatureGrantCardSetHiltActivity implements SignatureGrantCardSetView {

    /**
     * View Model
     */
    private SignatureGrantCardSetViewModel viewModel;

    /**
     * Binding
     */
    private SignatureGrantCardSetLayoutBinding binding;

    /**
     * IC Chip接続画像
     */
    private ImageView cardImageView;

    /**
     * 前画面から受け取ったpassword
     */
    private String password;

    /**
     * 前画面から受け取ったhash値
     */
    private String[] hashValues;

    /**
     * hash値をデコードしたバイト列
     */
    private byte[][] hashValueBytes;

    /**
     * Created in onCreate before detection starts and set to null in onDestroy; showIdle and
     * hideProgress dereference it.
     */
    private IcChipDetector nfcHelper;

    /**
     * チャットボット表示
     */
    private final ActivityResultLauncher<Intent> chatbotLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    this::onChatbotResult
            );

    /**
     * 画面のActionState<br>
     * false：通常処理を行います<br>
     * true：何もせずに処理を戻ります
     */
    private boolean paused = false;

    /**
     * Swaps the logo in cardImageView for the horizontal card image; cardImageView is only
     * assigned in setupLogoImage, which onCreate runs first.
     */
    private void loadCardImage() {
        String imageResourceUri =
                ResourceUriUtils.buildResourceUri(
                        getPackageName(),
                        R.raw.img_card_mynumber_horizontal);
        Glide.with(getApplicationContext())
                .load(imageResourceUri)
                .into(cardImageView);
    }

    /**
     * Packs the hashes into a URLSchemeParameter, has it decode them and copies the decoded byte
     * arrays out in list order.
     */
    private byte[][] buildHashValues(String[] hashValues) {
        URLSchemeParameter parameter = buildUrlSchemeParameter(hashValues);
        ensureHashesDecoded(parameter);
        return parameter.getHashValues().toArray(new byte[0][]);
    }

    private URLSchemeParameter buildUrlSchemeParameter(String[] hashValues) {
        Bundle args = new Bundle();
        args.putString(
                "mode",
                URLSchemeMode.NONE.getRawValue());
        args.putString(
                "apsequence",
                URLSchemeApsequense.SECOND.getRawValue());
        // Joins with a trailing separator: {"h1","h2"} gives "h1,h2,", an empty array leaves h
        // empty, and a null array throws in the loop.
        String h = "";
        for (String hash : hashValues) {
            h += hash + ",";
        }
        args.putString("hash", h);
        return new URLSchemeParameter(args);
    }

    private void ensureHashesDecoded(URLSchemeParameter urlSchemeParameterModel) {
        // Decodes only when the decoded list size differs from the Base64 array length, so
        // decoding is skipped when the counts already match.
        if (urlSchemeParameterModel.getBase64HashValues().length
                != urlSchemeParameterModel.getHashValues().size()) {
            urlSchemeParameterModel.decodeHashValues();
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // Keys must match those written by createIntent.
        password =
                intent.getStringExtra("keyExtraSignatureGrantCardSetPassword");
        hashValues =
                intent.getStringArrayExtra("keyExtraSignatureGrantCardSetHash");
    }

    private void onBackClick(View view) {
        finishWithResult(RESULT_CANCELED);
    }

    private void onIsoDepReady(IsoDep ad) {
        // Runs on the main thread as a LiveData observer; the hash bytes were built in onCreate
        // before detection started.
        this.viewModel.authenticate(ad, this.password, this.hashValueBytes);
    }

    private void onSignatureGrantResult(CardSetStatus result) {
        // The result argument is ignored; sendResult rereads the stored value and calls back into
        // onCardRead.
        this.viewModel.sendResult();
    }

    private void onChipErrorCode(String error) {
        this.viewModel.handleChipDetectionError(error);
    }

    private void onIcCardError(CommandBuilder error) {
        this.viewModel.handleIcCardError(error);
    }

    private void onCommandErrorRetry(DialogInterface dialogInterface, int integer) {
        dismissAndRetry(dialogInterface);
    }

    private void onChipDetectionErrorRetry(DialogInterface dialogInterface, int integer) {
        dismissAndRetry(dialogInterface);
    }

    private void onConnectionErrorRetry(DialogInterface dialogInterface, int integer) {
        dismissAndRetry(dialogInterface);
    }

    private void onLockErrorClose(DialogInterface dialogInterface, int integer) {
        dismissAndFinish(dialogInterface, 2);
    }

    private void onNfcModeErrorClose(DialogInterface dialogInterface, int integer) {
        dismissAndFinish(dialogInterface, 2);
    }

    private void onChatbotResult(ActivityResult result) {
        // Whatever the chatbot returns, the other-error prompt is shown again, so closing the
        // chatbot leads back to the same choice.
        showRetryPrompt();
    }

    private void onOtherErrorConfirm(DialogInterface dialogInterface, int integer) {
        dismissAndFinish(dialogInterface, 2);
    }

    private void onOtherErrorHelp(String error, DialogInterface dialogInterface, int integer) {
        // Leaves the dialog undismissed and opens the chatbot; the error argument is the prompt's
        // message text, not a code from the card.
        openChatbot(error);
    }

    private void onTrialsWarningClose(DialogInterface dialogInterface, int integer) {
        dismissAndFinish(dialogInterface, RESULT_CANCELED);
    }

    private void onLastTrialClose(DialogInterface dialogInterface, int integer) {
        dismissAndFinish(dialogInterface, RESULT_CANCELED);
    }

    private void openChatbot(String errorCode) {
        Intent intent = new Intent(
                this,
                ChatbotActivity.class);
        intent.putExtra(
                "CHAT_BOT_ERROR_CODE",
                errorCode);
        // Launched through chatbotLauncher so its return triggers onChatbotResult.
        chatbotLauncher.launch(intent);
        applyTransitionAnimation(2);
    }

    /**
     * 本アクティビティ処理を関数化したIntent生成メソッド
     *
     * @return SignatureGrantCardSetActivity画面遷移用
     */
    public static Intent createIntent(Context context, String password, String[] hashValues) {
        Intent intent = new Intent(context, SignatureGrantCardSetActivity.class);
        intent.putExtra("keyExtraSignatureGrantCardSetPassword", password);
        intent.putExtra("keyExtraSignatureGrantCardSetHash", hashValues);
        return intent;
    }

    private void finishWithResult(int resultCode) {
        // While paused, from chip detection until an authentication error clears it, nothing
        // happens, so back presses cannot close the screen mid-authentication.
        if (paused) {
            return;
        }
        setResult(resultCode);
        finish();
        applyTransitionAnimation(1);
        // Detection is stopped after finish so the chip reader is not left running for a closed
        // screen.
        this.viewModel.stopChipDetection();
    }

    /**
     * Result code 2 is used by the lock, NFC reader-mode and other-error dialogs, distinct from
     * RESULT_OK (-1) and RESULT_CANCELED (0); the trial warnings use RESULT_CANCELED.
     */
    private void dismissAndFinish(DialogInterface dialog, int resultCode) {
        dialog.dismiss();
        finishWithResult(resultCode);
    }

    private void dismissAndRetry(DialogInterface dialog) {
        // Used by the connection, command-execution and chip-detection error dialogs; detection
        // restarts on this same screen.
        dialog.dismiss();
        this.viewModel.startChipDetection();
    }

    private void openUrl(TextView view, Uri link) {
        // Links in the description are ignored while paused.
        if (paused) {
            return;
        }
        startActivity(
                new Intent(Intent.ACTION_VIEW, link)
        );
    }

    private LinkClickMovementMethod createLinkMovementMethod() {
        LinkClickMovementMethod movementMethod = new LinkClickMovementMethod();
        movementMethod.setOnLinkClickListener(this::openUrl);
        return movementMethod;
    }

    private Intent buildResultIntent(CardSetStatus result) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra(
                "passportWebViewResultIntentKey",
                new ApplicationCompleteArgumentsModel(
                        EncodingUtils.encodeAllBase64(new byte[][]{result.getCertificate()}),
                        EncodingUtils.encodeAllBase64(result.getSignatures())));
        return resultIntent;
    }

    private void setupDescriptionText() {
        binding.cardSubtitle.setText(HtmlUtil.fromHtml(getString(R.string.SignatureGrantActivity001TextViewCardDescription)));
        // Links in the HTML text are routed to openUrl instead of the default handling.
        binding.cardSubtitle.setMovementMethod(createLinkMovementMethod());
    }

    private void setupLogoImage() {
        // Assigns cardImageView, which loadCardImage later reuses.
        cardImageView = binding.cardBadge;
        String imageResourceUri =
                ResourceUriUtils.buildResourceUri(
                        getPackageName(),
                        R.raw.img_mynumberlogo_top);
        Glide.with(getApplicationContext())
                .load(imageResourceUri).into(cardImageView);
    }

    private void setupCancelButton() {
        binding.headerBinding.headerLayout.cardLabel.setOnClickListener(this::onBackClick);
    }

    private void setupViewModel() {
        ViewModelProvider viewModelProvider = new ViewModelProvider(this);
        viewModel = viewModelProvider.get(SignatureGrantCardSetViewModel.class);
        // attachView lets the view model call this activity's view methods; bindActivity passes
        // the activity to enableNfcForeground. Both precede startChipDetection in onCreate.
        viewModel.attachView(this);
        viewModel.bindActivity(this);
        binding.setViewModel(viewModel);
    }

    private void observeViewModel() {
        // Observers are bound to this lifecycle, so values posted from repository callbacks reach
        // these handlers on the main thread while the activity is started.
        viewModel.getIsoDepData().observe(this, this::onIsoDepReady);
        viewModel.getResultData().observe(this, this::onSignatureGrantResult);
        viewModel.getErrorCodeData().observe(this, this::onChipErrorCode);
        viewModel.getErrorTypeData().observe(this, this::onIcCardError);
    }

    /**
     * Called for PASSWORD_WRONG_ERROR_TRIALS_LAST_1_ERROR; the dialog's button finishes with
     * RESULT_CANCELED.
     */
    @Override
    public void showProgress() {
        DialogHelper.showOneButtonDialog35(
                this,
                this::onLastTrialClose);
    }

    /**
     * Called for MY_NUMBER_CARD_LOCK_ERROR; its button finishes with result code 2.
     */
    @Override
    public void showNfcDisabled() {
        DialogHelper.showOneButtonDialog64(
                this,
                this::onLockErrorClose);
    }

    /**
     * Called for MY_NUMBER_CARD_IC_CHIP_CONNECTION_ERROR; its button restarts chip detection.
     */
    @Override
    public void showCardError() {
        DialogHelper.showOneButtonDialog28(
                this,
                this::onConnectionErrorRetry);
    }

    /**
     * Called for OTHER_ERROR and again after the chatbot returns; the first button finishes with
     * code 2, the second opens the chatbot with this message.
     */
    @Override
    public void showRetryPrompt() {
        String confirmMessageId =
                this.getString(R.string.SignatureGrantErrorDialog014TextOhterErrorMessage);
        DialogHelper.showTwoButtonDialog12(
                this,
                confirmMessageId,
                this::onOtherErrorConfirm,
                (dialogInterface, i) -> onOtherErrorHelp(confirmMessageId, dialogInterface, i));
    }

    /**
     * Called for PASSWORD_WRONG_ERROR_TRIALS_2_MORE_ERROR; closing finishes with RESULT_CANCELED.
     */
    @Override
    public void showLockedCard() {
        DialogHelper.showTrialsWarningDialog(
                this,
                this::onTrialsWarningClose);
    }

    /**
     * Called for NFC_READER_MODE_SETTING_ERROR; its button finishes with result code 2.
     */
    @Override
    public void showCompleted() {
        DialogHelper.showOneButtonDialog75(
                this,
                this::onNfcModeErrorClose);
    }

    /**
     * Reached through sendResult after a successful authentication; the result is delivered only
     * once the card has left the reader.
     */
    @Override
    public void onCardRead(CardSetStatus result, IsoDep isoDep) {
        loadCardImage();
        // new Handler() takes the calling thread's looper, the main one here, since the call comes
        // from a LiveData observer.
        final Handler handler = new Handler();
        handler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        // With no IsoDep the checks stop and the screen stays open without a
                        // result.
                        if (StringUtils.isNull(isoDep)) {
                            return;
                        }
                        // The first check runs at once, then every 1000 ms: a card removed 2.5 s
                        // after success is noticed at the 3 s check.
                        if (!isoDep.isConnected()) {
                            // Finishes directly instead of through finishWithResult, which would
                            // return early because paused is still true from detection.
                            setResult(RESULT_OK, buildResultIntent(result));
                            //画面終了
                            finish();
                            applyTransitionAnimation(1);
                            //チップ認識停止
                            viewModel.stopChipDetection();
                            return;
                        }
                        // 条件を満たすまで1秒ごとに再確認する
                        handler.postDelayed(this, 1000);
                    }
                });
    }

    /**
     * Called for COMMAND_EXECUTION_ERROR; its button restarts chip detection.
     */
    @Override
    public void showWaiting() {
        DialogHelper.showOneButtonDialog66(
                this,
                this::onCommandErrorRetry);
    }

    /**
     * Hides the IcChipDetector; called by the view model on success and when resetting after an
     * authentication error.
     */
    @Override
    public void showIdle() {
        nfcHelper.hide();
    }

    /**
     * Shows the IcChipDetector; called at the start of authenticate.
     */
    @Override
    public void hideProgress() {
        nfcHelper.show();
    }

    /**
     * Called for IC_CHIP_DETECTION_ERROR; its button restarts chip detection.
     */
    @Override
    public void showTimeout() {
        DialogHelper.showOneButtonDialog14(
                this,
                this::onChipDetectionErrorRetry);
    }

    /**
     * Called when a chip is detected, before its IsoDep is posted.
     */
    @Override
    public void clearState() {
        this.paused = true;
    }

    /**
     * Called from the view model's reset after an authentication error, before the error dialog is
     * chosen, so that dialog's close button can finish the screen.
     */
    @Override
    public void showCancelled() {
        this.paused = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //バインディングの初期化
        binding = DataBindingUtil.setContentView(this, R.layout.activity_signature_grant_card_set);
        binding.setLifecycleOwner(this);

        // Extras are read before buildHashValues uses hashValues further down.
        readIntentExtras();
        //キャンセルボタン
        setupCancelButton();
        //カード説明テキスト
        setupDescriptionText();
        //ViewModel
        setupViewModel();
        //ViewModelの監視
        observeViewModel();
        //ICチップロゴ画像設置処理
        setupLogoImage();

        //ハッシュ値の組み立て
        hashValueBytes = buildHashValues(hashValues);
        // Created before detection starts because authenticate and the success path call
        // hideProgress and showIdle, which use it.
        nfcHelper = new IcChipDetector(this);

        //カード読み取り開始
        viewModel.startChipDetection();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (StringUtils.isNotNull(nfcHelper)) {
            nfcHelper = null;
        }
        binding.unbind();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed; while paused finishWithResult returns early, so the key does
        // nothing.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finishWithResult(RESULT_CANCELED);
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
