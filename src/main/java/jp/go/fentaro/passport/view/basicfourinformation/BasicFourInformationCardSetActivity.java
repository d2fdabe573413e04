/*
 * Drives the card-reading screen. onCreate reads the password extra, wires the close button, link
 * text and banner, gets the ViewModel, observes its LiveData and starts IC chip detection. Each
 * observed value moves the read one step on: a detected IsoDep starts the basic-info read, its
 * result starts the card issue number read, and the raw bytes from that read are combined with the
 * device UUID. The ViewModel reports errors through the BasicFourInformationReadView methods,
 * which open DialogHelper dialogs whose buttons either restart detection or finish the screen. The
 * isBusy flag blocks back, close and link taps while a card is in use.
 */
package jp.go.fentaro.passport.view.basicfourinformation;

import app.common.HexUtil;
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

import app.binding.BasicFourInformationBinding;
import app.dialogs.DialogHelper;
import app.dialogs.IcChipDetector;
import app.util.ResourceUriUtils;
import app.util.StringUtils;

import com.bumptech.glide.Glide;

import text.HtmlUtil;

import java.nio.charset.StandardCharsets;

import jp.go.fentaro.mpa.R;
import jp.go.fentaro.mpa.presentation.view.chatbot.ChatbotActivity;
import jp.go.fentaro.passport.model.jsArgs.ConfirmationReadInformationAndEnteringExtraItemArgumentsModel;

import app.text.links.LinkClickMovementMethod;

import mynumber.BasicFourInformationGetException;
import model.BasicInfoResult;
import app.apdu2.CardIssueNumberGetException;

public class BasicFourInformationCardSetActivity extends HiltCardSetActivityBase implements BasicFourInformationReadView {

    private BasicFourInformationBinding binding;
    private BasicFourInformationCardSetViewModel viewModel;
    private ImageView imageView;
    /**
     * Starts empty and is replaced in readPasswordExtra by the intent extra, which is null if the
     * extra is absent; it is passed unchanged to every readBasicInfo call.
     */
    private String password = "";
    /**
     * Set true by showAccessError when a chip is detected and false by clearCard when reading
     * stops; while it is true, finishWithResult and openLink return without acting.
     */
    private boolean isBusy = false;

    /**
     * Created in onCreate; showCompleted and dismissDialog only hide it, and onDestroy drops the
     * reference.
     */
    private IcChipDetector nfcReader;

    /**
     * Registered as a field initializer so registration happens before the activity starts, as the
     * Activity Result API requires; when this chatbot returns, the password-error dialog is shown
     * again whatever the result code.
     */
    private final ActivityResultLauncher<Intent> chatbotLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), this::onFirstChatbotResult);
    /**
     * When this chatbot returns, hideWaitingForCard shows the ER_MSZ1_60001 dialog again.
     */
    private final ActivityResultLauncher<Intent> chatbotDialogLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), this::onSecondChatbotResult);

    /**
     * Switches the banner to the card_back drawable; onCardRead calls it while the screen waits
     * for the card to be taken away.
     */
    private void loadBannerImage() {
        String imageUrl = ResourceUriUtils.buildResourceUri(getPackageName(), R.drawable.card_back);

        Glide.with(getApplicationContext()).load(imageUrl).into(imageView);
    }

    /**
     * Each call builds a new movement method whose link taps go to openLink.
     */
    private LinkClickMovementMethod createLinkMovementMethod() {
        LinkClickMovementMethod linkClickMovementMethod = new LinkClickMovementMethod();
        linkClickMovementMethod.setOnLinkClickListener(this::openLink);
        return linkClickMovementMethod;
    }

    private void readPasswordExtra() {
        Intent intent = getIntent();
        password = intent.getStringExtra("keyExtraBasicFourInformationPassword");
    }

    private void onCancelClick(View v) {
        finishWithResult(RESULT_CANCELED);
    }

    /**
     * Each IsoDep posted by detection starts a basic-info read with the password taken from the
     * intent.
     */
    private void onNfcConnected(IsoDep nfc) {
        viewModel.readBasicInfo(nfc, password);
    }

    /**
     * Only the arrival matters here: the ViewModel keeps the result in its own LiveData and reads
     * it back in onChallengeReceived once the issue number bytes arrive.
     */
    private void onCardInfoReady(BasicInfoResult result) {
        viewModel.readCardIssueNumber();
    }

    private void onFirstChatbotResult(ActivityResult result) {
        showReadError();
    }

    /**
     * The UUID from UuidStore is paired with the raw card bytes to compute the combination code.
     */
    private void onDataReceived(byte[] raw) {
        String uuid = UuidStore.getUuid(this);
        viewModel.onChallengeReceived(uuid, raw);
    }

    private void onSecondChatbotResult(ActivityResult result) {
        hideWaitingForCard();
    }

    private void onIcChipDetectionError(String errorCode) {
        viewModel.handleIcChipError(errorCode);
    }

    private void onBasicInfoError(BasicFourInformationGetException e) {
        viewModel.handleBasicInfoError(e);
    }

    private void onCardIssueError(CardIssueNumberGetException e) {
        viewModel.handleCardIssueError(e);
    }

    /**
     * This handler and the six below it all close their dialog and restart IC chip detection so
     * the card can be presented again; they differ only in which dialog uses them.
     */
    private void onDismissDeviceError(DialogInterface dialog, int which) {
        dismissAndReset(dialog);
    }

    private void onDismissCommandError(DialogInterface dialog, int which) {
        dismissAndReset(dialog);
    }

    private void onDismissIcChipDetectionError(DialogInterface dialog, int which) {
        dismissAndReset(dialog);
    }

    private void onDismissCardIssueError(DialogInterface dialog, int which) {
        dismissAndReset(dialog);
    }

    private void onDismissCommunicationError(DialogInterface dialog, int which) {
        dismissAndReset(dialog);
    }

    private void onDismissConnectionError(DialogInterface dialog, int which) {
        dismissAndReset(dialog);
    }

    private void onDismissNfcConnectionError(DialogInterface dialog, int which) {
        dismissAndReset(dialog);
    }

    /**
     * The lock, NFC-mode, other-error and password-error close buttons finish with result code 2,
     * while the two password-trial dialogs below finish with RESULT_CANCELED.
     */
    private void onLockDialogClose(DialogInterface dialog, int which) {
        dismissAndFinish(dialog, 2);
    }

    private void onNfcModeDialogClose(DialogInterface dialog, int which) {
        dismissAndFinish(dialog, 2);
    }

    private void onOtherErrorDialogClose(DialogInterface dialog, int which) {
        dismissAndFinish(dialog, 2);
    }

    /**
     * Does not call dialog.dismiss(); it opens the chatbot through the second launcher, whose
     * callback shows the other-error dialog again.
     */
    private void onOtherErrorChatbot(String errorCode, DialogInterface dialog, int which) {
        launchChatbotWithDialogCode(errorCode);
    }

    private void onPasswordErrorDialogClose(DialogInterface dialog, int which) {
        dismissAndFinish(dialog, 2);
    }

    private void onPasswordErrorChatbot(String errorCode, DialogInterface dialog, int which) {
        launchChatbotWithCode(errorCode);
    }

    private void onPasswordTrialsDialogClose(DialogInterface dialog, int which) {
        dismissAndFinish(dialog, RESULT_CANCELED);
    }

    private void onPasswordLastTrialDialogClose(DialogInterface dialog, int which) {
        dismissAndFinish(dialog, RESULT_CANCELED);
    }

    /**
     * The two launch methods differ only in their launcher, and so only in which result callback
     * runs when the chatbot returns.
     */
    private void launchChatbotWithCode(String errorCode) {
        Intent intent = new Intent(BasicFourInformationCardSetActivity.this, ChatbotActivity.class);
        intent.putExtra("CHAT_BOT_ERROR_CODE", errorCode);
        chatbotLauncher.launch(intent);
        applyTransitionAnimation(2);
    }

    private void launchChatbotWithDialogCode(String errorCode) {
        Intent intent = new Intent(BasicFourInformationCardSetActivity.this, ChatbotActivity.class);
        intent.putExtra("CHAT_BOT_ERROR_CODE", errorCode);
        chatbotDialogLauncher.launch(intent);
        applyTransitionAnimation(2);
    }

    /**
     * Pairs with readPasswordExtra, so both sides must use the same extra key.
     */
    public static Intent createIntent(Context context, String password) {
        Intent intent = new Intent(context, BasicFourInformationCardSetActivity.class);
        intent.putExtra("keyExtraBasicFourInformationPassword", password);
        return intent;
    }

    /**
     * setResult comes before finish so the code reaches the caller, and detection is disabled
     * last; while isBusy is true nothing happens at all.
     */
    private void finishWithResult(int resultCode) {
        if (isBusy)
            return;
        setResult(resultCode);
        finish();
        applyTransitionAnimation(1);
        viewModel.stopIcChipDetection();
    }

    /**
     * The dialog is dismissed first, so it closes even when isBusy stops the finish.
     */
    private void dismissAndFinish(DialogInterface dialog, int resultCode) {
        dialog.dismiss();
        finishWithResult(resultCode);
    }

    /**
     * Restarting detection after the dismiss lets the next tag run the whole read again from
     * readBasicInfo.
     */
    private void dismissAndReset(DialogInterface dialog) {
        dialog.dismiss();
        viewModel.startIcChipDetection();
    }

    private void openLink(TextView view, Uri uri) {
        if (isBusy)
            return;
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * Each of the four fields is encoded to UTF-8 bytes and then passed through
     * HexUtil.toHexString; for example, a name of one kana such as あ becomes the three bytes E3 81
     * 82 before hex encoding. The combination code is passed through unchanged.
     */
    private Intent buildResultIntent(BasicInfoResult result, String combinationCode) {
        Intent intent = new Intent();

        ConfirmationReadInformationAndEnteringExtraItemArgumentsModel arg3_12 = new ConfirmationReadInformationAndEnteringExtraItemArgumentsModel(
                HexUtil.toHexString(result.getName().getBytes(StandardCharsets.UTF_8)),
                HexUtil.toHexString(result.getGender().getBytes(StandardCharsets.UTF_8)),
                HexUtil.toHexString(result.getBirthDate().getBytes(StandardCharsets.UTF_8)),
                HexUtil.toHexString(result.getAddress().getBytes(StandardCharsets.UTF_8)),
                combinationCode
        );

        intent.putExtra("passportWebViewResultIntentKey", arg3_12);
        return intent;
    }

    /**
     * The message string goes through HtmlUtil.fromHtml and is given the custom movement method,
     * so link taps in it reach openLink.
     */
    private void setupDescriptionText() {

        binding.addressText.setText(HtmlUtil.fromHtml(getString(R.string.MSG_A0_MY_NUM_00043)));
        binding.addressText.setMovementMethod(createLinkMovementMethod());
    }

    /**
     * Keeps the ImageView for loadBannerImage to reuse later, and shows the card_front drawable
     * first.
     */
    private void initBannerImage() {
        imageView = binding.signatureImage;

        String imageUri = ResourceUriUtils.buildResourceUri(getPackageName(), R.drawable.card_front);

        Glide.with(getApplicationContext()).load(imageUri).into(imageView);
    }

    private void setupCloseButton() {
        View cancel = binding.cardHeader.closeBar.closeButton;
        cancel.setOnClickListener(this::onCancelClick);
    }

    /**
     * The ViewModel reaches this screen only through getView(), so setView runs before observers
     * or detection start; attachToActivity enables NFC foreground handling for this activity.
     */
    private void setupViewModel() {
        viewModel = new ViewModelProvider(this).get(BasicFourInformationCardSetViewModel.class);
        viewModel.setView(this);
        viewModel.attachToActivity(this);
        binding.setViewModel(viewModel);
    }

    /**
     * LiveData hands its latest value to each new observer, so after the activity is recreated the
     * stored values are delivered to these handlers again.
     */
    private void observeViewModel() {
        viewModel.getNfcTag().observe(this, this::onNfcConnected);
        viewModel.getBasicInfoResult().observe(this, this::onCardInfoReady);
        viewModel.getRawData().observe(this, this::onDataReceived);
        // getPasswordInput carries detection error codes, which go to the IC chip error handling.
        viewModel.getPasswordInput().observe(this, this::onIcChipDetectionError);
        viewModel.getErrorResult().observe(this, this::onBasicInfoError);
        viewModel.getCardIssueErrorResult().observe(this, this::onCardIssueError);
    }


    @Override
    public void showWaitingForCard() {
        // Used for COMMAND_EXECUTION_ERROR from the basic-info read; its button restarts
        // detection.
        DialogHelper.showOneButtonDialog69(this, this::onDismissCommandError);
    }

    @Override
    public void hideWaitingForCard() {
        // Shows the two-button ER_MSZ1_60001 dialog: the first button finishes with code 2 and the
        // second opens the chatbot with that code. It is used for OTHER_ERROR from the issue
        // number read, by showUnexpectedError, and when the second chatbot returns.
        String errorCode = getString(R.string.ER_MSZ1_60001);
        DialogHelper.showTwoButtonDialog4(this, errorCode, this::onOtherErrorDialogClose, (dialog, which) ->
                onOtherErrorChatbot(errorCode, dialog, which));
    }

    /**
     * Shows the same other-error dialog (ER_MSZ1_60001 with the chatbot choice) as hideWaitingForCard.
     */
    @Override
    public void showUnexpectedError() {
        hideWaitingForCard();
    }

    @Override
    public void showCardDetectError() {
        // Used for IC_CHIP_DETECTION_ERROR; its button restarts detection.
        DialogHelper.showOneButtonDialog8(this, this::onDismissIcChipDetectionError);
    }

    @Override
    public void showNfcDisabled() {
        // Used for a chip connection error from the issue number read; the literal M.ERR.COM.4 is
        // handed to the dialog unchanged.
        DialogHelper.showOneButtonDialog13(this, "M.ERR.COM.4", this::onDismissConnectionError);
    }

    @Override
    public void showLoadingDialog() {
        // Used for a chip communication error from the basic-info read; its button restarts
        // detection.
        DialogHelper.showOneButtonDialog17(this, this::onDismissCommunicationError);
    }

    @Override
    public void hideLoadingDialog() {
        // Used for MY_NUMBER_CARD_LOCK_ERROR; closing it finishes with result code 2.
        DialogHelper.showOneButtonDialog58(this, this::onLockDialogClose);
    }

    @Override
    public void showCompleted() {
        // This method and dismissDialog only hide nfcReader. This one is reached from stopReading
        // and from a successful issue number read.
        nfcReader.hide();
    }

    @Override
    public void dismissDialog() {
        // Called at the start of every basic-info read.
        nfcReader.hide();
    }

    @Override
    public void showRetryDialog() {
        // Used for a chip connection error from the basic-info read; its button restarts
        // detection.
        DialogHelper.showOneButtonDialog22(this, this::onDismissNfcConnectionError);
    }

    @Override
    public void navigateNext() {
        // Used for COMMAND_EXECUTION_ERROR from the issue number read; its button restarts
        // detection.
        DialogHelper.showOneButtonDialog57(this, this::onDismissDeviceError);
    }

    @Override
    public void showAccessError() {
        // Called on each detection, before the tag is posted, so back and close are ignored from
        // that point on.
        isBusy = true;
    }

    @Override
    public void showReadError() {
        // This is the default case for basic-info errors and also runs when the first chatbot
        // returns. The second button opens the chatbot through the first launcher, so the dialog
        // keeps coming back until it is closed.
        String errorCode = getString(R.string.ER_MSCMN_00002);
        DialogHelper.showTwoButtonDialog5(this, errorCode, this::onPasswordErrorDialogClose, (dialog, which) ->
                onPasswordErrorChatbot(errorCode, dialog, which));
    }

    @Override
    public void clearCard() {
        // Reached only through stopReading, so isBusy is cleared before the error dialog for that
        // read appears.
        isBusy = false;
    }

    @Override
    public void showTimeout() {
        // Used for PASSWORD_WRONG_ERROR_TRIALS_2_MORE_ERROR; closing it finishes with
        // RESULT_CANCELED.
        DialogHelper.showOneButtonDialog27(this, this::onPasswordTrialsDialogClose);
    }

    @Override
    public void showPasswordError() {
        // Used for a chip communication error from the issue number read; its button restarts
        // detection.
        DialogHelper.showOneButtonDialog15(this, this::onDismissCardIssueError);
    }

    @Override
    public void onCardRead(BasicInfoResult result, String combinationCode, IsoDep nfc) {
        // The first check runs at once; while the tag stays connected it is checked again every
        // 1000 ms, and once the card is taken away the screen returns RESULT_OK with the built
        // intent. It finishes directly rather than through finishWithResult, whose isBusy guard is
        // still set from detection. A null nfc ends the checks with no result set.
        loadBannerImage();


        // Handler() uses the calling thread's looper; this call comes from the rawData observer on
        // the main thread, so every check runs there.
        Handler handler = new Handler();
        // カードの準備ができるまで1秒ごとに確認する
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (StringUtils.isNull(nfc)) {
                    return;
                }

                if (!nfc.isConnected()) {
                    setResult(RESULT_OK, BasicFourInformationCardSetActivity.this.buildResultIntent(result, combinationCode));
                    finish();
                    applyTransitionAnimation(1);
                    viewModel.stopIcChipDetection();
                } else {
                    // Posting the same Runnable again keeps at most one check pending for each
                    // onCardRead call.
                    handler.postDelayed(this, 1000);
                }
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before the setup methods below, since each of them reads views or
        // the ViewModel slot from it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_basic_four_information_card_set);
        binding.setLifecycleOwner(this);

        // Read before detection starts, so the password is set when the first tag arrives.
        readPasswordExtra();

        setupCloseButton();
        setupDescriptionText();
        setupViewModel();
        observeViewModel();
        initBannerImage();

        // Created before detection starts, because detection leads to dismissDialog and
        // showCompleted, which call nfcReader.hide().
        nfcReader = new IcChipDetector(this);
        viewModel.startIcChipDetection();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (StringUtils.isNotNull(nfcReader)) {
            nfcReader = null;
        }

        // Unbinding releases the binding's references to its views and the ViewModel.
        binding.unbind();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed by returning true, so while isBusy is set it does nothing; other
        // keys report unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult(RESULT_CANCELED);
            return true;
        }

        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void showInvalidCard() {
        // Used for PASSWORD_WRONG_ERROR_TRIALS_LAST_1_ERROR; closing it finishes with
        // RESULT_CANCELED.
        DialogHelper.showOneButtonDialog31(this, this::onPasswordLastTrialDialogClose);
    }

    @Override
    public void showCardNotSupported() {
        // Used for NFC_READER_MODE_SETTING_ERROR; closing it finishes with result code 2.
        DialogHelper.showOneButtonDialog70(this, this::onNfcModeDialogClose);
    }
}
