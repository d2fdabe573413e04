/*
 * Runs the screen where the user holds an IC card to the device so its surface information can be
 * read with a password from the launching intent, and returns the outcome to the caller as an
 * activity result. onCreate reads the extras and sets up data binding. It then subscribes to
 * view-model LiveData that form a chain: a detected IsoDep starts the surface read, the resulting
 * IcChipData triggers a raw byte read, and those bytes go back to the view model with the UUID
 * from UuidStore. The view model drives the screen through the CardSurfaceView methods, which open
 * dialogs whose buttons dismiss and restart chip detection, finish with a result code, or open the
 * chatbot through one of three result launchers. The busy flag, toggled by pauseInteraction and
 * resumeInteraction, blocks finishWithResult and openUri while set, and in the QR flow the extra
 * QRAPIFlowNeededData enables the finish-URL dialog and the read-complete submission.
 */
package jp.go.fentaro.passport.view.cardsurfaceinformation;

import app.common.CookieUtil;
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

import app.binding.CardSurfaceBinding;
import app.dialogs.ConfirmDialogFragment;
import app.dialogs.DialogHelper;
import app.dialogs.IcChipDetector;
import app.apdu2.CardIssueNumberGetException;
import model.CardReadEvent;
import model.IcChipData;
import text.HtmlUtil;
import app.text.links.LinkClickMovementMethod;
import app.util.MaybeValue;
import app.util.ResourceUriUtils;
import app.util.StringUtils;

import com.bumptech.glide.Glide;
import jp.go.fentaro.mpa.R;

import jp.go.fentaro.mpa.presentation.view.chatbot.ChatbotActivity;
import jp.go.fentaro.passport.constants.TransitionType;
import jp.go.fentaro.passport.model.jsArgs.ReadingFacePhotoCompleteArgumentsModel;
import jp.go.fentaro.passport.model.qr.QRAPIFlowNeededData;
import jp.go.fentaro.passport.util.Combine;

public class CardSurfaceAPCardSetActivity extends CardSurfaceAPCardSetActivityBase implements CardSurfaceView {
    /**
     * Data binding for the layout; it also hands the view model to the layout through setViewModel
     * and is unbound in onDestroy.
     */
    private CardSurfaceBinding binding;
    private CardSurfaceAPCardSetViewModel viewModel;
    /**
     * Password taken from the launching intent and passed unchanged to startCardSurfaceRead each
     * time a tag is detected; null if the extra was absent.
     */
    private String readPassword;
    /**
     * Selects the flow: it decides whether qrNeededData is read, is passed to the view model, and
     * feeds getErrorResultCode for the dialogs that finish with an error code.
     */
    private TransitionType transitionType;
    /**
     * Stays null outside the QR_CODE_CARD_SURFACE_INFORMATION flow, and then promptFinishDialog
     * and completeReading skip their work because MaybeValue.ofNullable finds nothing.
     */
    private QRAPIFlowNeededData qrNeededData;
    /**
     * showLoading and hideLoading use this without a null check, so it must be set before
     * detection starts.
     */
    private IcChipDetector loadingIndicator;
    /**
     * Assigned by bindPhotoView in onCreate; loadPhotoImage later swaps the picture in this same
     * view while a card is being waited on.
     */
    private ImageView photoView;

    /**
     * Label for the cancel-side button, shared by the confirm-navigate, choice, message and
     * confirm-retry dialogs.
     */
    private final int cancelLabelId = R.string.passport_card_surface_a_p_card_set_x;
    /**
     * While true, finishWithResult and openUri return early, so back, close and the dialog buttons
     * that end through finishWithResult have no effect; finishWithFailure and finishWithReadResult
     * do not check it.
     */
    private boolean busy = false;

    /**
     * The three launchers are registered as field initializers, which places registration before
     * the activity starts, as the Activity Result API requires; they differ only in the callback
     * that runs when the chatbot returns.
     */
    private final ActivityResultLauncher<Intent> readErrorChatbotLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    this::handleRetryResult);
    private final ActivityResultLauncher<Intent> otherErrorChatbotLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    this::handleMessageResult);
    private final ActivityResultLauncher<Intent> retryChatbotLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    this::handleRefreshResult);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_card_surface_ap_card_set);
        binding.setLifecycleOwner(this);

        // Extras are read first: readQrExtra tests the transitionType that readIntentExtras sets,
        // and initViewModel passes that same value on.
        Intent intent = getIntent();
        readIntentExtras(intent);
        readQrExtra(intent);

        bindCloseButton();
        bindDescriptionText();

        // The view model must exist before observeCardData and observeLiveData subscribe to its
        // LiveData, and both subscriptions are in place before detection starts on the last line.
        initViewModel();
        observeCardData();
        observeLiveData();

        // photoView has to be assigned here, because waitForCardRead and finishWithReadResult load
        // images into it.
        bindPhotoView();

        // Constructed before startIcChipDetect so showLoading and hideLoading never find the field
        // unset once onCreate has run.
        loadingIndicator = new IcChipDetector(this);
        viewModel.startIcChipDetect();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MaybeValue.of(loadingIndicator).ifPresent(CardSurfaceAPCardSetActivity::onLoadingDismissed);
        binding.unbind();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to finishWithResult with RESULT_CANCELED and always reported as handled,
        // so while busy is true the press is swallowed and the screen stays; other keys return
        // false without calling super.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finishWithResult(RESULT_CANCELED);
                return true;
        }
        return false;
    }

    @Override
    public void showFatalError(String message) {
        DialogHelper.showFatalErrorDialog(this, message, (dialog, which) -> onFatalErrorDialogClose(dialog, which));
    }

    @Override
    public void showAbortError(String message) {
        DialogHelper.showAbortErrorDialog(this, message, (dialog, which) -> onAbortErrorDialogClose(dialog, which));
    }

    @Override
    public void showConfirmNavigate() {
        // The same message text goes to the chatbot if the second button is chosen, so the chatbot
        // receives the prompt the user saw.
        String message = getString(R.string.passport_card_surface_a_p_card_set_confirm_navigate);
        DialogHelper.showConfirmNavigateDialog(
                this,
                message,
                getString(cancelLabelId),
                (dialog, which) -> onConfirmNavigateDialogClose(dialog, which),
                (dialog, which) -> onConfirmNavigateDialogChatbot(message, dialog, which));
    }

    @Override
    public void showLoading() {
        loadingIndicator.show();
    }

    @Override
    public void hideLoading() {
        loadingIndicator.hide();
    }

    @Override
    public void promptFinishDialog() {
        // With qrNeededData null the finish-URL dialog is never shown.
        MaybeValue.ofNullable(qrNeededData)
                .whenPresent(this::showFinishUrlDialog);
    }

    @Override
    public void showRetryOrChatbot(int errorId) {
        // The result code is derived once, when the dialog opens, from the base class's mapping of
        // the transition type, and is reused if the user closes it; showErrorWithChatbot,
        // showRetryDialog, showRetryOrChatbotMessage and showErrorWithRetry follow the same
        // pattern.
        final int requestCode = getErrorResultCode(transitionType);
        final String errorMessage = getString(errorId);
        // Closing finishes with that code; the chatbot button goes through the other-error
        // launcher, whose return reopens this same dialog via handleMessageResult.
        DialogHelper.showRetryOrChatbotDialog(
                this,
                errorMessage,
                (dialog, which) -> onRetryOrChatbotDialogClose(requestCode, dialog, which),
                (dialog, which) -> onRetryOrChatbotDialogChatbot(errorMessage, dialog, which));
    }

    @Override
    public void showChoiceDialog(int messageId) {
        // The chatbot button passes this message to the retry launcher; the cancel button finishes
        // with result code 5.
        String message = getString(messageId);
        DialogHelper.showChoiceDialog(
                this,
                getString(messageId),
                getString(cancelLabelId),
                (dialog, which) -> onChoiceDialogClose(dialog, which),
                (dialog, which) -> onChoiceDialogChatbot(message, dialog, which));
    }

    @Override
    public void showErrorWithChatbot(String message) {
        int requestCode = getErrorResultCode(transitionType);
        // The chatbot branch uses the read-error launcher, so on return handleRetryResult replays
        // the view model's last error instead of reopening this dialog.
        DialogHelper.showErrorWithChatbotDialog(
                this,
                message,
                (dialog, which) -> onErrorWithChatbotDialogClose(requestCode, dialog, which),
                (dialog, which) -> onErrorWithChatbotDialogChatbot(message, dialog, which));
    }

    @Override
    public void showCheckDialog() {
        // Closing ends the screen with result code 5, as do the system-error, cancel, message and
        // read-error dialogs.
        DialogHelper.showCheckDialog(this, getString(R.string.passport_card_surface_a_p_card_set_check_dialog), (dialog, which) -> onCheckDialogClose(dialog, which));
    }

    @Override
    public void showSystemError() {
        DialogHelper.showSystemErrorDialog(
                this,
                getString(R.string.passport_card_surface_a_p_card_set_system_error),
                (dialog, which) -> onSystemErrorDialogClose(dialog, which));
    }

    @Override
    public void showCancelDialog() {
        DialogHelper.showCancelDialog(this, getString(R.string.passport_card_surface_a_p_card_set_cancel_dialog), (dialog, which) -> onCancelDialogClose(dialog, which));
    }

    @Override
    public void showInfoMessage(String message) {
        // Closing dismisses the dialog and restarts chip detection rather than finishing; the
        // notice, error-message, refresh, alert, error-alert and chatbot-error dialogs behave the
        // same way.
        DialogHelper.showInfoMessageDialog(this, message, (dialog, which) -> onInfoMessageDialogClose(dialog, which));
    }

    @Override
    public void showNotice(String message) {
        DialogHelper.showNoticeDialog(this, message, (dialog, which) -> onNoticeDialogClose(dialog, which));
    }

    @Override
    public void showRetryDialog(String message) {
        int requestCode = getErrorResultCode(transitionType);
        DialogHelper.showRetryDialog(
                this,
                message,
                (dialog, which) -> onRetryDialogClose(requestCode, dialog, which),
                (dialog, which) -> onRetryDialogChatbot(message, dialog, which));
    }

    @Override
    public void showMessageDialog() {
        DialogHelper.showMessageDialog(this, getString(R.string.passport_card_surface_a_p_card_set_message_dialog), getString(cancelLabelId), (dialog, which) -> onMessageDialogClose(dialog, which));
    }

    @Override
    public void waitForCardRead(IsoDep isoDep) {
        // Cookies are cleared and the card image is replaced by the logo before polling begins.
        CookieUtil.clearCookies();
        loadPhotoImage();
        // The no-argument Handler binds to the calling thread's Looper, so this must be called on
        // a thread that has one, normally the main thread, and every check runs there.
        final Handler handler = new Handler();
        handler.post(new Runnable() {
            public void run() {
                // A null tag ends the polling at once, without any dialog.
                if (StringUtils.isNull(isoDep)) {
                    return;
                }
                // Each pass that finds the tag still connected reposts itself with no delay; only
                // once connectTag returns true is the finish dialog shown and nothing reposted.
                if (connectTag(isoDep)) {
                    showFinishDialog();
                    return;
                }
                // Check the tag again on the next loop pass
                handler.post(this);
            }
        });
    }

    @Override
    public void pauseInteraction() {
        // Stays set until resumeInteraction clears it; in between, finishWithResult and openUri do
        // nothing.
        busy = true;
    }

    @Override
    public void resumeInteraction() {
        busy = false;
    }

    @Override
    public void showErrorMessage(int resId) {
        DialogHelper.showErrorMessageDialog(this, getString(resId), (dialog, which) -> onErrorMessageDialogClose(dialog, which));
    }

    @Override
    public void showRefreshDialog(int messageId) {
        DialogHelper.showRefreshDialog(this, getString(messageId), (dialog, which) -> onRefreshDialogClose(dialog, which));
    }

    @Override
    public void showReadErrorDialog(String message) {
        // Shows a fixed title string plus the passed message; closing finishes with code 5 and
        // there is no chatbot button, unlike showRetryChatbotDialog.
        DialogHelper.showReadErrorDialog(
                this,
                getString(R.string.passport_card_surface_a_p_card_set_read_error_dialog),
                message,
                (dialog, which) -> onReadErrorDialogClose(dialog, which));
    }

    @Override
    public void showRetryChatbotDialog(String message) {
        // Only this fixed title text, not the passed message, is handed to the chatbot if that
        // button is chosen.
        String message1 = getString(R.string.passport_card_surface_a_p_card_set_read_error_dialog);
        DialogHelper.showRetryChatbotDialog(
                this,
                message1,
                message,
                (dialog, which) -> onRetryChatbotDialogClose(dialog, which),
                (dialog, which) -> onRetryChatbotDialogChatbot(message1, dialog, which));
    }

    @Override
    public void showRetryOrChatbotMessage(int messageId) {
        final int requestCode = getErrorResultCode(transitionType);
        DialogHelper.showRetryOrChatbotMessageDialog(this, getString(messageId), (dialog, which) -> onRetryOrChatbotMessageDialogClose(requestCode, dialog, which));
    }

    @Override
    public void showConfirmRetry() {
        String message = getString(R.string.passport_card_surface_a_p_card_set_confirm_retry);
        DialogHelper.showConfirmRetryDialog(
                this, message,
                getString(cancelLabelId),
                (dialog, which) -> onConfirmRetryDialogClose(dialog, which),
                (dialog, which) -> onConfirmRetryDialogChatbot(message, dialog, which));
    }

    @Override
    public void showErrorWithRetry(String message) {
        int requestCode = getErrorResultCode(transitionType);
        DialogHelper.showErrorWithRetryDialog(this, message, (dialog, which) -> onErrorWithRetryDialogClose(requestCode, dialog, which));
    }

    @Override
    public void showErrorAlert(int messageId) {
        DialogHelper.showErrorAlertDialog(this, getString(messageId), (dialog, which) -> onErrorAlertDialogClose(dialog, which));
    }

    @Override
    public void completeReading(IcChipData icChipData, String password) {
        // The read result is forwarded only in the QR flow; with qrNeededData null nothing is
        // submitted.
        MaybeValue.ofNullable(qrNeededData)
                .whenPresent(data -> onReadingComplete(icChipData, password, data));
    }

    @Override
    public void showAlert(int messageId) {
        DialogHelper.showAlertDialog(this, getString(messageId), (dialog, which) -> onAlertDialogClose(dialog, which));
    }

    @Override
    public void showChatbotError(String message) {
        DialogHelper.showChatbotErrorDialog(
                this,
                message,
                (dialog, which) -> onChatbotErrorDialogClose(dialog, which));
    }

    @Override
    public void finishWithReadResult(IcChipData icChipData, String password, IsoDep isoDep) {
        // Unlike waitForCardRead, cookies are not cleared here, and the result is returned only
        // after the card has been removed.
        loadPhotoImage();
        final Handler handler = new Handler();
        handler.post(new Runnable() {
            public void run() {
                if (StringUtils.isNull(isoDep)) {
                    return;
                }
                // The check repeats every 1,000 ms until the tag disconnects; for example, a card
                // removed 2.5 s after the first check is noticed on the check at 3 s, the fourth
                // run, after which the RESULT_OK intent is set and detection is cancelled.
                if (connectTag(isoDep)) {
                    // The result must be set before finish so the caller receives the intent built
                    // from the chip data and password.
                    setResult(RESULT_OK, buildResultIntent(icChipData, password));
                    finish();
                    applyTransitionAnimation(1);
                    viewModel.cancelIcChipDetect();
                } else {
                    // Check the tag again after a second
                    handler.postDelayed(this, 1_000L);
                }
            }
        });
    }

    private void bindCloseButton() {
        binding.headerBinding.toolbar.closeButton.setOnClickListener(this::onCloseClick);
    }

    private void bindDescriptionText() {
        // The HTML string may contain links; the custom movement method routes taps on them to
        // openUri.
        binding.detailView.setText(HtmlUtil.fromHtml(getString(R.string.passport_card_surface_a_p_card_set_bind_description_text)));
        binding.detailView.setMovementMethod(createLinkMovementMethod());
    }

    private void bindPhotoView() {
        photoView = binding.badgeView;
        // Both images are raw resources turned into a resource URI for Glide, which loads them
        // asynchronously; the application context ties the request to the app's lifecycle rather
        // than this activity's.
        String uri = ResourceUriUtils.buildResourceUri(getPackageName(), R.raw.img_card_mynumber_horizontal);
        Glide.with(getApplicationContext()).load(uri).into(photoView);
    }

    private void loadPhotoImage() {
        String uri = ResourceUriUtils.buildResourceUri(getPackageName(), R.raw.img_mynumberlogo_top);
        Glide.with(getApplicationContext()).load(uri).into(photoView);
    }

    private void onCloseClick(View view) {
        finishWithResult(RESULT_CANCELED);
    }

    private void finishWithResult(int resultCode) {
        // Returning early leaves the screen and its result untouched while busy is set, even when
        // a dialog handler has already dismissed its dialog through dismissAndFinish.
        if (busy) {
            return;
        }
        // The result is set before finish, then the transition animation is applied and chip
        // detection is cancelled so the view model stops looking for a card.
        setResult(resultCode);
        finish();
        applyTransitionAnimation(1);
        viewModel.cancelIcChipDetect();
    }

    private void readIntentExtras(Intent intent) {
        // The keys must match those written by newIntent and newQrIntent; a missing transition
        // type leaves transitionType null, and then readQrExtra reads nothing.
        readPassword = intent.getStringExtra("keyExtraCardSurfaceAPReadPassword");
        transitionType = (TransitionType) intent.getSerializableExtra("keyExtraTransitionType");
    }

    private void readQrExtra(Intent intent) {
        // equals is called on the constant, so a null transitionType yields false instead of an
        // exception.
        if (TransitionType.QR_CODE_CARD_SURFACE_INFORMATION.equals(transitionType)) {
            qrNeededData = (QRAPIFlowNeededData) intent.getSerializableExtra("keyQRPassportNeededData");
        }
    }

    private void initViewModel() {
        // A ViewModelProvider scoped to this activity returns the same instance across
        // configuration changes; setView then points it at this activity as its CardSurfaceView,
        // after which NFC is enabled and the transition type passed on.
        viewModel = new ViewModelProvider(this).get(CardSurfaceAPCardSetViewModel.class);
        viewModel.setView(this);
        viewModel.enableNfc(this);
        viewModel.setTransitionType(transitionType);
        binding.setViewModel(viewModel);
    }

    private void observeLiveData() {
        // These observers forward error and API results to the matching view-model handler; as
        // with any LiveData observer, values are delivered on the main thread only while the
        // activity is at least started.
        viewModel.getReadText().observe(this, this::onMessageReceived);
        viewModel.getCardSurfaceResult().observe(this, this::onReadEvent);
        viewModel.getIssueNumberResult().observe(this, this::onPassportStatus);
        viewModel.getApiErrorResult().observe(this, this::handleCombine);
    }

    private void observeCardData() {
        // These three observers make up the read pipeline: a tag starts the surface read with
        // readPassword, the chip data triggers readCardBytes, and the raw bytes are submitted
        // together with the UUID from UuidStore.
        viewModel.getIsoDep().observe(this, this::onCardTagReady);
        viewModel.getIcChipData().observe(this, this::onDataReady);
        viewModel.getRawCardBytes().observe(this, this::onImageBytes);
    }

    private void onMessageReceived(String message) {
        viewModel.handleIcChipDetectionError(message);
    }

    private void onReadEvent(CardReadEvent cardReadEvent) {
        viewModel.handleCardSurfaceError(cardReadEvent);
    }

    private void onPassportStatus(CardIssueNumberGetException cardIssueNumberGetException) {
        viewModel.handleIssueNumberError(cardIssueNumberGetException);
    }

    private void handleCombine(Combine pair) {
        viewModel.getApiErrorLiveResult();
    }

    private void onCardTagReady(IsoDep isoDep) {
        viewModel.startCardSurfaceRead(isoDep, readPassword);
    }

    private void onDataReady(IcChipData icChipData) {
        viewModel.readCardBytes();
    }

    private void onImageBytes(byte[] imageBytes) {
        viewModel.onCardSurfaceRead(imageBytes, UuidStore.getUuid(this));
    }

    private LinkClickMovementMethod createLinkMovementMethod() {
        LinkClickMovementMethod linkMovementMethod = new LinkClickMovementMethod();
        // Link taps go to openUri, which ignores them while busy is set.
        linkMovementMethod.setOnLinkClickListener(this::openUri);
        return linkMovementMethod;
    }

    private void showFinishUrlDialog(QRAPIFlowNeededData qrData) {
        // The confirm button submits the read-complete request to the QR flow's finish URL; the
        // other button ends the screen with code 5.
        DialogHelper.showFinishConfirmDialog(
                this, getString(R.string.passport_card_surface_a_p_card_set_finish_url_dialog),
                (dialog, which) -> onFinishUrlConfirmed(qrData, dialog, which),
                (dialog, which) -> onFinishUrlDialogCancel(dialog, which));
    }

    private void onFinishUrlDialogCancel(DialogInterface dialog, int which) {
        finishWithResult(5);
    }

    private void onRetryDialogClose(int resultCode, DialogInterface dialog, int which) {
        dismissAndFinish(dialog, resultCode);
    }

    private void onErrorWithChatbotDialogChatbot(String message, DialogInterface dialog, int which) {
        launchReadErrorChatbot(message);
    }

    private void onRefreshDialogClose(DialogInterface dialog, int which) {
        dismissAndRefresh(dialog);
    }

    private void onMessageDialogClose(DialogInterface dialog, int which) {
        finishWithResult(5);
    }

    private void onSystemErrorDialogClose(DialogInterface dialog, int which) {
        finishWithResult(5);
    }

    private void onReadErrorDialogClose(DialogInterface dialog, int which) {
        finishWithResult(5);
    }

    private void onRetryChatbotDialogClose(DialogInterface dialog, int which) {
        finishWithResult(5);
    }

    private void onConfirmRetryDialogChatbot(String message, DialogInterface dialog, int which) {
        launchRetryChatbot(message);
    }

    private void onConfirmRetryDialogClose(DialogInterface dialog, int which) {
        finishWithResult(5);
    }

    private void onRetryDialogChatbot(String message, DialogInterface dialog, int which) {
        launchReadErrorChatbot(message);
    }

    private void onConfirmNavigateDialogChatbot(String message, DialogInterface dialog, int which) {
        launchRetryChatbot(message);
    }

    private void onConfirmNavigateDialogClose(DialogInterface dialog, int which) {
        finishWithResult(5);
    }

    private void onRetryOrChatbotMessageDialogClose(int resultCode, DialogInterface dialog, int which) {
        dismissAndFinish(dialog, resultCode);
    }

    private void onRetryOrChatbotDialogClose(int resultCode, DialogInterface dialog, int which) {
        dismissAndFinish(dialog, resultCode);
    }

    private void onRetryOrChatbotDialogChatbot(String message, DialogInterface dialog, int which) {
        launchOtherErrorChatbot(message);
    }

    private void onErrorWithRetryDialogClose(int resultCode, DialogInterface dialog, int which) {
        dismissAndFinish(dialog, resultCode);
    }

    private void onInfoMessageDialogClose(DialogInterface dialog, int which) {
        dismissAndRefresh(dialog);
    }

    private void onErrorMessageDialogClose(DialogInterface dialog, int which) {
        dismissAndRefresh(dialog);
    }

    private void onChatbotErrorDialogClose(DialogInterface dialog, int which) {
        dismissAndRefresh(dialog);
    }

    private void onChoiceDialogChatbot(String message, DialogInterface dialog, int which) {
        launchRetryChatbot(message);
    }

    private void onAlertDialogClose(DialogInterface dialog, int which) {
        dismissAndRefresh(dialog);
    }

    private void onErrorWithChatbotDialogClose(int resultCode, DialogInterface dialog, int which) {
        dismissAndFinish(dialog, resultCode);
    }

    private void onRetryChatbotDialogChatbot(String message, DialogInterface dialog, int which) {
        launchRetryChatbot(message);
    }

    private void onFinishUrlConfirmed(QRAPIFlowNeededData qrData, DialogInterface dialog, int which) {
        // qrData is the qrNeededData captured when the dialog was built, so the URL comes from the
        // same QR flow.
        onFinishUrlOpen(qrData.getUrlSet().getFinishUrl());
    }

    private void onReadingComplete(IcChipData icChipData, String password, QRAPIFlowNeededData qrData) {
        // The request must be stored on the view model before submitQrReadComplete sends it to the
        // finish URL taken from the same QR data.
        viewModel.setReadCompleteRequest(qrData, icChipData, password);
        viewModel.submitQrReadComplete(qrData.getUrlSet().getFinishUrl());
    }

    private void onFinishUrlOpen(String finishUrl) {
        // The loading indicator is hidden before the submission starts.
        hideLoading();
        viewModel.submitQrReadComplete(finishUrl);
    }

    private static void onLoadingDismissed(IcChipDetector detector) {
    }

    /**
     * Checks the tag the card screens wait on before they go on.
     *
     * @return true when the tag's connection is closed (the card was taken away), false while it
     *         is still connected
     */
    private boolean connectTag(IsoDep isoDep) {
        return !isoDep.isConnected();
    }

    private void onAbortErrorDialogClose(DialogInterface dialog, int which) {
        // 0 equals RESULT_CANCELED in Android, so to the caller fatal and abort errors look the
        // same as a cancel.
        dismissAndFinish(dialog, 0);
    }

    private void onFatalErrorDialogClose(DialogInterface dialog, int which) {
        dismissAndFinish(dialog, 0);
    }

    private Intent buildResultIntent(IcChipData icChipData, String password) {
        // The caller reads the result under passportWebViewResultIntentKey; the seven values
        // follow the constructor's order: face image, certificate, three hashes, signature and
        // then the password.
        Intent intent = new Intent();
        ReadingFacePhotoCompleteArgumentsModel arguments = new ReadingFacePhotoCompleteArgumentsModel(
                icChipData.getFaceImage(),
                icChipData.getPublicKeyCertificateK(),
                icChipData.getHash1(),
                icChipData.getHash2(),
                icChipData.getHash3(),
                icChipData.getSignature(),
                password);
        intent.putExtra("passportWebViewResultIntentKey", arguments);
        return intent;
    }

    private void openUri(TextView tv, Uri uri) {
        if (busy) {
            return;
        }
        // ACTION_VIEW lets the system pick an app to open the link; taps are ignored while busy is
        // set.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    private void onNoticeDialogClose(DialogInterface dialog, int which) {
        dismissAndRefresh(dialog);
    }

    private void onErrorAlertDialogClose(DialogInterface dialog, int which) {
        dismissAndRefresh(dialog);
    }

    private void onCheckDialogClose(DialogInterface dialog, int which) {
        finishWithResult(5);
    }

    private void onCancelDialogClose(DialogInterface dialog, int which) {
        finishWithResult(5);
    }

    private void showFinishDialog() {
        // Shown by waitForCardRead once the card is removed; the dialog's callback is
        // finishWithFailure.
        String message1 = getString(R.string.passport_personal_identity_bearer_photo_result_retry_dialog_3);
        String message2 = getString(R.string.passport_card_surface_a_p_card_set_finish_dialog);
        String leftLabel = getString(R.string.passport_personal_identity_bearer_photo_result_retry_dialog);
        new ConfirmDialogFragment(message1, message2, leftLabel, this, this::finishWithFailure)
                .show(this.getSupportFragmentManager(), "");
    }

    private void finishWithFailure() {
        // Unlike finishWithResult, this path ignores busy and always finishes with code 4, then
        // applies the same animation and cancels detection.
        setResult(4);
        finish();
        applyTransitionAnimation(1);
        viewModel.cancelIcChipDetect();
    }

    private void handleMessageResult(ActivityResult result) {
        // After the chatbot closes, the retry-or-chatbot dialog is shown again with the view
        // model's current error resource, so the user can return to the chatbot any number of
        // times.
        int errorId = viewModel.getOtherErrorResId();
        showRetryOrChatbot(errorId);
    }

    private void handleRetryResult(ActivityResult result) {
        // The last error message is fed back to handleReadError, so the view model chooses the
        // follow-up dialog again.
        String value = viewModel.getLastErrorMessage();
        viewModel.handleReadError(value);
    }

    private void handleRefreshResult(ActivityResult result) {
        viewModel.getApiErrorLiveResult();
    }

    private void dismissAndRefresh(DialogInterface dialog) {
        // The dialog is dismissed before detection restarts, leaving the screen ready for the next
        // card.
        dialog.dismiss();
        viewModel.startIcChipDetect();
    }

    private void dismissAndFinish(DialogInterface dialog, int resultCode) {
        // The dialog closes even when finishWithResult then returns early because busy is set.
        dialog.dismiss();
        finishWithResult(resultCode);
    }

    /**
     * The error text goes to the chatbot under CHAT_BOT_ERROR_CODE. applyTransitionAnimation(2) is sent as the
     * chatbot opens, while applyTransitionAnimation(1) is sent when the screen finishes.
     */
    private void launchReadErrorChatbot(String errorCode) {
        Intent chatbotIntent = new Intent(this, ChatbotActivity.class);
        chatbotIntent.putExtra("CHAT_BOT_ERROR_CODE", errorCode);
        readErrorChatbotLauncher.launch(chatbotIntent);
        applyTransitionAnimation(2);
    }

    /**
     * Same as launchReadErrorChatbot, except that the other-error launcher's return reopens the
     * retry-or-chatbot dialog through handleMessageResult.
     */
    private void launchOtherErrorChatbot(String errorCode) {
        Intent chatbotIntent = new Intent(this, ChatbotActivity.class);
        chatbotIntent.putExtra("CHAT_BOT_ERROR_CODE", errorCode);
        otherErrorChatbotLauncher.launch(chatbotIntent);
        applyTransitionAnimation(2);
    }

    /**
     * Used by the confirm-retry, confirm-navigate, choice and retry-chatbot dialogs; when the
     * chatbot returns, handleRefreshResult runs.
     */
    private void launchRetryChatbot(String errorCode) {
        Intent chatbotIntent = new Intent(this, ChatbotActivity.class);
        chatbotIntent.putExtra("CHAT_BOT_ERROR_CODE", errorCode);
        retryChatbotLauncher.launch(chatbotIntent);
        applyTransitionAnimation(2);
    }

    private void onChoiceDialogClose(DialogInterface dialog, int which) {
        finishWithResult(5);
    }

    public static Intent newQrIntent(Context context, String password, QRAPIFlowNeededData model) {
        // Builds the QR-flow intent; the transition type QR_CODE_CARD_SURFACE_INFORMATION is what
        // makes readQrExtra pick up the QR data.
        Intent intent = new Intent(context, CardSurfaceAPCardSetActivity.class);
        intent.putExtra("keyExtraCardSurfaceAPReadPassword", password);
        intent.putExtra("keyQRPassportNeededData", model);
        intent.putExtra("keyExtraTransitionType", TransitionType.QR_CODE_CARD_SURFACE_INFORMATION);
        return intent;
    }

    public static Intent newIntent(Context context, String password) {
        // Builds the plain card-surface intent without QR data, so the finish-URL and
        // read-complete paths stay inactive.
        Intent intent = new Intent(context, CardSurfaceAPCardSetActivity.class);
        intent.putExtra("keyExtraCardSurfaceAPReadPassword", password);
        intent.putExtra("keyExtraTransitionType", TransitionType.CARD_SURFACE_INFORMATION);
        return intent;
    }
}
