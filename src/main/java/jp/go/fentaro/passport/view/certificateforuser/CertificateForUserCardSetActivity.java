/*
 * Runs the NFC card-read step of a certificate flow: it takes a password and a hash string from
 * its Intent, starts detection through the view model, and follows each stage of the read through
 * the view model's LiveData. A detected IsoDep starts a four-information read with the password
 * and the decoded hash values. That success starts a card issue number read, whose bytes are
 * combined with the device UUID into a combination code. processCardRead then waits for the card
 * to leave the field and returns RESULT_OK with Base64 data. Errors become navigator calls that
 * show dialogs, whose buttons either restart detection or finish with a result code.
 */
package jp.go.fentaro.passport.view.certificateforuser;

import app.common.UuidStore;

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

import app.binding.ActivityCertificateForUserCardSetBinding;

import com.bumptech.glide.Glide;

import app.dialogs.DialogHelper;
import app.dialogs.IcChipDetector;

import text.HtmlUtil;

import app.util.EncodingUtils;
import app.util.ResourceUriUtils;
import app.util.StringUtils;

import jp.go.fentaro.mpa.common.constant.URLSchemeApsequense;
import jp.go.fentaro.mpa.common.constant.URLSchemeMode;
import jp.go.fentaro.mpa.domain.model.urlscheme.URLSchemeParameter;
import jp.go.fentaro.mpa.presentation.view.chatbot.ChatbotActivity;
import jp.go.fentaro.passport.model.jsArgs.AgentRelationshipConfirmationArgumentsModel;

import app.apdu2.BasicFourInformation;
import app.apdu2.CardIssueNumberGetException;
import mynumber.CertificateForUserGetException;

import app.text.links.LinkClickMovementMethod;
import jp.go.fentaro.mpa.R;

public class CertificateForUserCardSetActivity extends CertificateForUserCardSetActivityHiltBase implements CertificateForUserCardSetNavigator {

    private CertificateForUserCardSetViewModel viewModel;
    private ActivityCertificateForUserCardSetBinding binding;
    private ImageView bannerImage;

    /**
     * Created in onCreate before detection starts, so the showLoading and hideLoading calls that
     * come from detection callbacks find it set. onDestroy clears it.
     */
    private IcChipDetector icChipDetector;

    /**
     * readIntentExtras overwrites this with getStringExtra, which returns null when the extra is
     * absent.
     */
    private String password = "";
    private String cardSetHash;

    /**
     * Decoded once in onCreate from cardSetHash and passed, with the password, to every
     * four-information read.
     */
    private byte[][] hashValues;

    /**
     * Set by showNfcPrompt when a card is detected and cleared by showHelp when a read fails.
     * While it is true, finishWithResult and openLink return at once, so close, back,
     * dialog-finish and link taps cannot end or leave the screen during a read.
     */
    private boolean resultsLocked = false;

    /**
     * registerForActivityResult must be called before the activity reaches STARTED, so both
     * launchers are created in the constructor. On return from the chatbot, each result handler
     * re-shows the dialog that launched it.
     */
    private final ActivityResultLauncher<Intent> passwordRetryLauncher;
    private final ActivityResultLauncher<Intent> cardErrorLauncher;

    public CertificateForUserCardSetActivity() {
        passwordRetryLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onGenericErrorResult
        );
        cardErrorLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onCardIssueErrorResult
        );
    }

    /**
     * Replaces the image that bindBannerImage loaded into the same view, so it relies on
     * bannerImage having been set in onCreate. It is called when processCardRead begins.
     */
    private void loadBannerImage() {
        String resourceIdString = ResourceUriUtils.buildResourceUri(getPackageName(), R.raw.img_mynumberlogo_top);
        Glide.with(getApplicationContext())
                .load(resourceIdString)
                .into(bannerImage);
    }

    /**
     * Builds a URLSchemeParameter around the raw hash string, makes sure its Base64 entries are
     * decoded, and copies the decoded list into a byte[][] for the card read.
     */
    private byte[][] parseHashValues(String hashValue) {
        URLSchemeParameter params = createUrlSchemeParameter(hashValue);
        decodeHashValuesIfNeeded(params);
        return params.getHashValues().toArray(new byte[0][]);
    }

    /**
     * The parameter is built from a Bundle with fixed mode and apsequence values, so only the hash
     * entry varies between calls.
     */
    private URLSchemeParameter createUrlSchemeParameter(String hashValue) {
        Bundle bundle = new Bundle();
        bundle.putString("mode", URLSchemeMode.NONE.getRawValue());
        bundle.putString("apsequence", URLSchemeApsequense.SECOND.getRawValue());
        bundle.putString("hash", hashValue);
        return new URLSchemeParameter(bundle);
    }

    /**
     * Decodes only when the counts differ. For example, 3 Base64 entries with 0 decoded values
     * calls decodeHashValues, while 3 and 3 skips it.
     */
    private void decodeHashValuesIfNeeded(URLSchemeParameter params) {
        int count = params.getBase64HashValues().length;
        if (params.getHashValues().size() != count) {
            params.decodeHashValues();
        }
    }

    private LinkClickMovementMethod createLinkMovementMethod() {
        LinkClickMovementMethod method = new LinkClickMovementMethod();
        method.setOnLinkClickListener(this::openLink);
        return method;
    }

    /**
     * The keys must match those written by createIntent.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        password = intent.getStringExtra("keyExtraCertificateForUserPassword");
        cardSetHash = intent.getStringExtra("keyExtraCertificateForUserCardSetHash");
    }

    /**
     * Each navigator show* override below opens a DialogHelper dialog whose button handler either
     * dismisses and restarts detection or dismisses and finishes. Which show* runs for a given
     * error is decided by the view model's handle* mappings.
     */
    @Override
    public void showCardReadStart() {
        DialogHelper.showOneButtonDialog73(this, this::onNfcSettingConfirm);
    }

    @Override
    public void showCardReadError() {
        DialogHelper.showOneButtonDialog63(this, this::onCardIssueCommandRetry);
    }

    @Override
    public void showPinLocked() {
        DialogHelper.showOneButtonDialog19(this, this::onIcChipDetectionRetry);
    }

    @Override
    public void showInputPin() {
        // The same code string is shown in the dialog and passed to the chatbot button, so the
        // chatbot receives the code the user saw.
        final String errorCode = getString(R.string.passport_certificate_for_user_card_set_input_pin);
        DialogHelper.showTwoButtonDialog9(this, errorCode,
                this::onGenericConfirm,
                (d, i) -> onGenericChatbotClick(errorCode, d, i));
    }

    @Override
    public void showCardReadComplete() {
        DialogHelper.showOneButtonDialog62(this, this::onCardLockedConfirm);
    }

    @Override
    public void showRetry() {
        DialogHelper.showOneButtonDialog71(this, this::onCardIssueCommandRetry);
    }

    @Override
    public void showConfirm() {
        DialogHelper.showOneButtonDialog12(this, this::onCertificateCommandRetry);
    }

    @Override
    public void showAuthenticating() {
        DialogHelper.showOneButtonDialog24(this, this::onIcChipCommunicationRetry);
    }

    @Override
    public void showSuccess() {
        DialogHelper.showOneButtonDialog26(this, this::onCertificateIcChipRetry);
    }

    @Override
    public void showTimeout() {
        DialogHelper.showOneButtonDialog30(this, this::onPasswordWrongConfirm);
    }

    @Override
    public void showCancel() {
        // Unlike the other dialogs, this one is given a fixed message code literal rather than a
        // string resource.
        DialogHelper.showOneButtonDialog34(this, "M.ERR.F_JLA_JPK_21.2", this::onPasswordLastTrialConfirm);
    }

    @Override
    public void showLoading() {
        icChipDetector.show();
    }

    @Override
    public void hideLoading() {
        icChipDetector.hide();
    }

    /**
     * Called from the detection callback as soon as a card is found. Locking here blocks closing
     * the screen while the card is being read.
     */
    @Override
    public void showNfcPrompt() {
        resultsLocked = true;
    }

    /**
     * Called from the view model's resetState before an error is posted. Unlocking here is needed
     * because the error dialogs' finish buttons go through finishWithResult, which would otherwise
     * do nothing.
     */
    @Override
    public void showHelp() {
        resultsLocked = false;
    }

    private void onCardIssueNumberError(CardIssueNumberGetException exception) {
        viewModel.handleCardIssueNumberError(exception);
    }

    private void onCertificateError(CertificateForUserGetException exception) {
        viewModel.handleCertificateError(exception);
    }

    @Override
    public void showCardNotFound() {
        final String errorCode = getString(R.string.passport_certificate_for_user_card_set_card_not_found);
        DialogHelper.showTwoButtonDialog8(this, errorCode,
                this::onCardIssueOtherConfirm,
                (d, i) -> onCardIssueChatbotClick(errorCode, d, i));
    }

    /**
     * Receives the detection error string that the view model publishes through its getPassword
     * LiveData.
     */
    private void onChipDetectionErrorCode(String errorCode) {
        viewModel.handleIcChipDetectionError(errorCode);
    }

    @Override
    public void processCardRead(BasicFourInformation info, String combinationCode, IsoDep receivedIsoDep) {
        loadBannerImage();
        // The no-argument Handler uses the calling thread's Looper. This method is reached from a
        // LiveData observer, so that is the main thread.
        Handler handler = new Handler();
        // Checks the card once a second until it is removed, then returns the result.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // With no IsoDep the polling ends without setting a result, and the screen stays
                // open.
                if (StringUtils.isNull(receivedIsoDep)) {
                    return;
                }
                if (!receivedIsoDep.isConnected()) {
                    setResult(RESULT_OK, buildResultIntent(info, combinationCode));
                    finish();
                    applyTransitionAnimation(1);
                    // Foreground NFC dispatch is turned off only after finish, once the result has
                    // been set.
                    viewModel.stopDetection();
                } else {
                    handler.postDelayed(this, 1000L);
                }
            }
        });
    }

    /**
     * The loaded value is not used here; its arrival is only the signal to read the card issue
     * number from the IsoDep the view model stored.
     */
    private void onFourInfoLoaded(BasicFourInformation it) {
        viewModel.fetchCardIssueNumber();
    }

    /**
     * The view model drops this call when no four-information value is stored yet.
     */
    private void onCertificateBytesReceived(byte[] certificateBytes) {
        viewModel.completeCertificateSet(UuidStore.getUuid(this), certificateBytes);
    }

    /**
     * Like every other *Retry handler in this class, this one only dismisses the dialog and
     * restarts detection.
     */
    private void onCardIssueCommandRetry(DialogInterface dialog, int which) {
        dismissAndRedetect(dialog);
    }

    private void onCertificateCommandRetry(DialogInterface dialog, int which) {
        dismissAndRedetect(dialog);
    }

    private void onIcChipDetectionRetry(DialogInterface dialog, int which) {
        dismissAndRedetect(dialog);
    }

    private void onIcChipCommunicationRetry(DialogInterface dialog, int which) {
        dismissAndRedetect(dialog);
    }

    /**
     * Result code 2 is the one also used by onNfcSettingConfirm, onCardIssueOtherConfirm and
     * onGenericConfirm.
     */
    private void onCardLockedConfirm(DialogInterface dialog, int which) {
        dismissAndFinish(dialog, 2);
    }

    private void onNfcSettingConfirm(DialogInterface dialog, int which) {
        dismissAndFinish(dialog, 2);
    }

    private void onCardIssueOtherConfirm(DialogInterface dialog, int which) {
        dismissAndFinish(dialog, 2);
    }

    /**
     * Finishes with 0, the same code that close and back produce.
     */
    private void onPasswordWrongConfirm(DialogInterface dialog, int which) {
        dismissAndFinish(dialog, 0);
    }

    private void onPasswordLastTrialConfirm(DialogInterface dialog, int which) {
        dismissAndFinish(dialog, 0);
    }

    /**
     * The dialog is not dismissed here. When the chatbot returns, onCardIssueErrorResult shows it
     * again.
     */
    private void onCardIssueChatbotClick(String errorCode, DialogInterface dialog, int which) {
        launchCardIssueChatbot(errorCode);
    }

    private void onGenericConfirm(DialogInterface dialog, int which) {
        dismissAndFinish(dialog, 2);
    }

    private void onGenericChatbotClick(String errorCode, DialogInterface dialog, int which) {
        launchGenericChatbot(errorCode);
    }

    /**
     * Callers must pass the values that readIntentExtras expects under the same two keys.
     */
    public static Intent createIntent(Context context, String password, String hashValue) {
        Intent intent = new Intent(context, CertificateForUserCardSetActivity.class);
        intent.putExtra("keyExtraCertificateForUserPassword", password);
        intent.putExtra("keyExtraCertificateForUserCardSetHash", hashValue);
        return intent;
    }

    /**
     * Returns without effect while resultsLocked is set. Otherwise it sets the code, finishes,
     * plays transition 1 and disables foreground NFC dispatch.
     */
    private void finishWithResult(int resultCode) {
        if (resultsLocked) {
            return;
        }
        setResult(resultCode);
        finish();
        applyTransitionAnimation(1);
        viewModel.stopDetection();
    }

    private void onCertificateIcChipRetry(DialogInterface dialog, int which) {
        dismissAndRedetect(dialog);
    }

    private void dismissAndFinish(DialogInterface dialog, int resultCode) {
        dialog.dismiss();
        finishWithResult(resultCode);
    }

    /**
     * Dismisses the dialog and starts a new detection pass, since resetState stopped detection
     * when the error occurred.
     */
    private void dismissAndRedetect(DialogInterface dialog) {
        dialog.dismiss();
        viewModel.startDetection();
    }

    /**
     * Handles link taps from the message text. Taps are ignored during a read so the user cannot
     * leave mid-read.
     */
    private void openLink(TextView view, Uri uri) {
        if (resultsLocked) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    /**
     * getData is wrapped in a one-element array so the same encodeAllBase64 call can encode it. It
     * yields one encoded entry, while getDataArray yields one entry per element. The caller reads
     * the model under "passportWebViewResultIntentKey".
     */
    private Intent buildResultIntent(BasicFourInformation cardSet, String combinationCode) {
        var args = new AgentRelationshipConfirmationArgumentsModel(
                EncodingUtils.encodeAllBase64(new byte[][]{cardSet.getData()}),
                EncodingUtils.encodeAllBase64(cardSet.getDataArray()),
                combinationCode);
        Intent intent = new Intent();
        intent.putExtra("passportWebViewResultIntentKey", args);
        return intent;
    }

    /**
     * The order matters. The extras are read before parseHashValues needs cardSetHash. The view
     * model gets its navigator before anything is observed. bannerImage is set before any
     * processCardRead. Detection starts last, once the observers and the detector exist.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_certificate_for_user_card_set);
        binding.setLifecycleOwner(this);
        readIntentExtras();
        bindCloseButton();
        bindMessageText();
        initViewModel();
        observeViewModel();
        bindBannerImage();
        hashValues = parseHashValues(cardSetHash);
        icChipDetector = new IcChipDetector(this);
        viewModel.startDetection();
    }

    private void bindMessageText() {
        var cardName = HtmlUtil.fromHtml(getString(R.string.passport_certificate_for_user_card_set_bind_message_text));
        binding.cardNameText.setText(cardName);
        binding.cardNameText.setMovementMethod(createLinkMovementMethod());
    }

    private void bindBannerImage() {
        bannerImage = binding.cardPhotoImage;
        String resourceIdString = ResourceUriUtils.buildResourceUri(getPackageName(), R.raw.img_card_mynumber_horizontal);
        Glide.with(getApplicationContext())
                .load(resourceIdString)
                .into(bannerImage);
    }

    private void bindCloseButton() {
        binding.cardHeader.headerBar.closeButton.setOnClickListener(this::onCloseClick);
    }

    /**
     * The navigator is set before foreground NFC dispatch is enabled with this activity, so
     * detection callbacks can reach it.
     */
    private void initViewModel() {
        viewModel = new ViewModelProvider(this).get(CertificateForUserCardSetViewModel.class);
        viewModel.setNavigator(this);
        viewModel.attachIcChipDetector(this);
        binding.setViewModel(viewModel);
    }

    /**
     * These observers form the chain: IsoDep, then the four-information read, then the card issue
     * number read, then the combination code. The other three route detection and read errors to
     * the view model's mappings.
     */
    private void observeViewModel() {
        viewModel.getIsoDep().observe(this, this::readCardSet);
        viewModel.getFourInfo().observe(this, this::onFourInfoLoaded);
        viewModel.getCertificateBytes().observe(this, this::onCertificateBytesReceived);
        viewModel.getPassword().observe(this, this::onChipDetectionErrorCode);
        viewModel.getCertificateError().observe(this, this::onCertificateError);
        viewModel.getCardIssueError().observe(this, this::onCardIssueNumberError);
    }

    private void onCloseClick(View it) {
        finishWithResult(0);
    }

    /**
     * Runs for each IsoDep the view model posts, using the password and hash values loaded in
     * onCreate.
     */
    private void readCardSet(IsoDep isoDep) {
        viewModel.readFourInformation(isoDep, password, hashValues);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (StringUtils.isNotNull(icChipDetector)) {
            icChipDetector = null;
        }
        binding.unbind();
    }

    /**
     * Back is consumed even when the lock makes finishWithResult ignore it. Other keys return
     * false without calling super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult(0);
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Re-shows the card-not-found dialog once the chatbot returns, whatever its result.
     */
    private void onCardIssueErrorResult(ActivityResult result) {
        showCardNotFound();
    }

    private void onGenericErrorResult(ActivityResult result) {
        showInputPin();
    }

    /**
     * Passes the error code to the chatbot. The launcher chosen decides which dialog is shown
     * again on return.
     */
    private void launchCardIssueChatbot(String errorCode) {
        Intent intent = new Intent(this, ChatbotActivity.class);
        intent.putExtra("CHAT_BOT_ERROR_CODE", errorCode);
        cardErrorLauncher.launch(intent);
        applyTransitionAnimation(2);
    }

    private void launchGenericChatbot(String errorCode) {
        Intent intent = new Intent(this, ChatbotActivity.class);
        intent.putExtra("CHAT_BOT_ERROR_CODE", errorCode);
        passwordRetryLauncher.launch(intent);
        applyTransitionAnimation(2);
    }

}
