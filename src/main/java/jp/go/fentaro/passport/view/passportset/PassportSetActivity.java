/*
 * Runs the passport IC chip reading screen. One of four intent factories opens it with MRZ
 * strings, a transition type and optional QR flow data. onCreate reads these and wires up a
 * PassportSetViewModel, which handles NFC detection and reading and calls back through the
 * PassportSetView methods implemented here. Chip detection starts one second after creation and
 * starts again whenever an IC chip error dialog is dismissed or a chatbot screen returns. Results
 * leave either as RESULT_OK with a result intent or as numeric codes sent through
 * finishWithResultCode, which respects the busyCommand flag that is set once a chip is detected.
 */
package jp.go.fentaro.passport.view.passportset;

import app.common.CookieUtil;
import app.dialogs.ConfirmDialogFragment;
import app.dialogs.DialogHelper;
import app.dialogs.IcChipDetector;
import app.binding.PassportSetBinding;
import model.MrzKeyPair;
import app.text.links.LinkClickMovementMethod;
import app.util.MaybeValue;
import app.util.ResourceUriUtils;
import app.util.StringUtils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.nfc.tech.IsoDep;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.text.HtmlCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;

import jp.go.fentaro.mpa.presentation.view.chatbot.ChatbotActivity;
import jp.go.fentaro.passport.R;
import jp.go.fentaro.passport.constants.PassportDataStatus;
import jp.go.fentaro.passport.constants.TransitionType;
import jp.go.fentaro.passport.model.MRZStringsModel;
import jp.go.fentaro.passport.model.jsArgs.PassportInformationReadingResultConfirmationArgumentsModel;
import jp.go.fentaro.passport.model.qr.QRAPIFlowNeededData;
import jp.go.fentaro.passport.util.Combine;
import jp.go.fentaro.passport.view.personalidentityphotoshoot.PersonalIdentityFrontSidePhotoShootActivity;

/**
 * Serves as the view for PassportSetViewModel: the view model receives this activity through
 * setView and calls the show and start methods below.
 */
public class PassportSetActivity extends PassportSetBaseActivity implements PassportSetView {
    private PassportSetBinding binding;
    private PassportSetViewModel viewModel;
    /**
     * Created at the end of onCreate, after the view model and its observers; showProgress and
     * hideProgress call into it.
     */
    private IcChipDetector nfcController;
    private TransitionType transitionType;
    /**
     * Set only when the intent carried an MRZ model; readMrzFromIntent, showMrzScanScreen and
     * submitQrFlow read it.
     */
    private MRZStringsModel mrzStrings;
    /**
     * Stays null unless mrzStrings was supplied, and buildResultIntent uses that null check to
     * choose between the with-MRZ and without-MRZ result layouts.
     */
    private String mrzUpperString;
    /**
     * The empty default is overwritten in readMrzFromIntent, with null if neither the MRZ model
     * nor the lower-string extra was sent.
     */
    private String mrzLowerString = "";
    /**
     * Assigned in loadHeaderImage, so loadDetectedImage depends on onCreate having loaded the
     * header first.
     */
    private ImageView imageView;
    /**
     * Used for the one-second delayed detection start in onCreate and set to null in onDestroy.
     */
    private Handler handler = new Handler();
    /**
     * Passes the full OCR result, so the screen can later return the scanned upper and lower lines
     * together with the chip data.
     */
    public static Intent createMrzScanIntent(Context context, MRZStringsModel mrzStrings) {
        Intent intent = new Intent(context, PassportSetActivity.class);
        intent.putExtra("keyExtraOCRMRZStrings", mrzStrings);
        intent.putExtra("keyExtraTransitionTypeString", TransitionType.MRZ_PASSPORT_SCAN);
        return intent;
    }

    /**
     * Same as createMrzScanIntent, plus the QR flow data that showQrFlowError, showReadRetry and
     * showQrMrzScanScreen need.
     */
    public static Intent createQrMrzScanIntent(Context context, MRZStringsModel mrzStrings, QRAPIFlowNeededData data){
        Intent intent = new Intent(context, PassportSetActivity.class);
        intent.putExtra("keyExtraOCRMRZStrings", mrzStrings);
        intent.putExtra("keyQRPassportNeededData", data);
        intent.putExtra("keyExtraTransitionTypeString", TransitionType.QR_CODE_MRZ_PASSPORT_SCAN);
        return intent;
    }

    /**
     * Set by showIcChipDetected and cleared only by resetScreen; while it is true, plain finishes,
     * the identity-text action and URL taps are ignored.
     */
    private boolean busyCommand = false;

    /**
     * Sends only the lower MRZ line; with no MRZ model, mrzUpperString stays null and results use
     * the without-MRZ layout.
     */
    public static Intent createMrzLowerScanIntent(Context context, String mrzLowerString) {
        Intent intent = new Intent(context, PassportSetActivity.class);
        intent.putExtra("keyExtraPassPortMRZLowerString", mrzLowerString);
        intent.putExtra("keyExtraTransitionTypeString", TransitionType.MRZ_PASSPORT_SCAN);
        return intent;
    }
    //QR MRZ LowerPassport 場合
    public static Intent createQrPassportScanIntent(Context context,String mrzLowerString,QRAPIFlowNeededData needData){
        // Hands over the lower line and the QR data together, under the transition type for the QR
        // path that skips the MRZ scan.
        Intent intent = new Intent(context, PassportSetActivity.class);
        intent.putExtra("keyExtraPassPortMRZLowerString", mrzLowerString);
        intent.putExtra("keyQRPassportNeededData", needData);
        intent.putExtra("keyExtraTransitionTypeString", TransitionType.QR_CODE_PASSPORT_SCAN_ON_MRZ_SCAN_SKIP);
        return intent;
    }


    /**
     * Null outside the QR flows; in that case showQrFlowError and showReadRetry do nothing.
     */
    private QRAPIFlowNeededData qrFlowData;

    @Override
    public void showGeneralError() {
        // Dismissing this dialog finishes with result code 5 through finishWithResultCode.
        DialogHelper.showGeneralErrorDialog(this, getString(R.string.passport_page_dialog_not_allow_error_text), (dialog, which) -> onTertiaryDialogDismissed(dialog, which));
    }


    @Override
    public void startIcChipCommunication(IsoDep isoDep) {
        // Clears stored cookies and switches the header image to the detected-chip image before
        // watching the connection.
        CookieUtil.clearCookies();
        loadDetectedImage();
        Handler timerHandle = new Handler();
        // Re-check the chip until it has been disconnected, then ask whether reading is done
        timerHandle.post(new Runnable() {
            @Override
            public void run() {
                // A null IsoDep ends the loop without showing any dialog.
                if (StringUtils.isNull(isoDep)) {
                    return;
                }
                if (!isoDep.isConnected()) {
                    showFinishConfirmDialog();
                    return;
                }
                // Posted again with no delay, so the check runs on the next pass of this Handler's
                // queue until the tag disconnects.
                timerHandle.post(this);
            }
        });
    }

    @Override
    public void startPassportReadWithMrzData(String mrzUpperString,String mrzLowerString,String birthday,String expire,IsoDep isoDep) {
        loadDetectedImage();
        Handler timerHandle = new Handler();
        // Re-check the chip every second until it has been disconnected, then return the result
        timerHandle.post(new Runnable() {
            @Override
            public void run() {
                if (StringUtils.isNull(isoDep)) {
                    return;
                }
                if (!isoDep.isConnected()) {
                    // The result intent holds the chip's birthday, MRZ lines and expiry, plus the
                    // OCR lines when they exist; see buildResultIntent.
                    setResult(RESULT_OK, buildResultIntent(birthday,mrzUpperString,mrzLowerString,expire));
                    PassportSetActivity.this.finish();
                    applyTransitionAnimation(1);
                    // Each finish call in this activity is followed by turning off NFC foreground
                    // dispatch.
                    viewModel.disableNfcForeground();
                    return;
                }
                // Checks once per second, unlike startIcChipCommunication, which posts again
                // immediately.
                timerHandle.postDelayed(this, 1000);
            }
        });
    }

    private void finishWithResultCode(int resultCode){
        // shouldConfirmExit comes from the base class; when it returns true, a close-confirm
        // dialog appears instead, and its button calls back here with code 5.
        if(shouldConfirmExit(resultCode,transitionType)) {
            showCloseNoticeDialog();
        }else{
            // While a chip command is running the call is dropped silently, so nothing finishes
            // and no dialog appears.
            if (busyCommand) {
                return;
            }
            setResult(resultCode);
            finish();
            applyTransitionAnimation(1);
            viewModel.disableNfcForeground();
        }
    }

    private void submitQrFlow(String errorMessage, QRAPIFlowNeededData data) {
        // The view model receives the QR data, the OCR model and the error text before the
        // read-complete request goes to the QR flow's finish URL; the response arrives through
        // getReadCompleteResult.
        viewModel.setQrFlowData(data,mrzStrings,errorMessage);
        viewModel.sendReadCompleteRequest(data.getUrlSet().getFinishUrl());
    }
    @Override
    public void showQrFlowError(String errorMessage) {
        // Without QR flow data the error is dropped.
        MaybeValue.ofNullable(qrFlowData).whenPresent(data -> submitQrFlow(errorMessage, data));

    }
    @Override
    public void showCanceledMessage() {
        // Sends result code 4 through the confirm and busy checks, unlike finishAfterReadingDone,
        // which sets 4 directly.
        finishWithResultCode(4);
    }
    @Override
    public void showProgress() {
        nfcController.show();
    }
    @Override
    public void showIcChipDetected() {
        // Marks a chip command as in progress.
        busyCommand = true;
    }
    @Override
    public void showIcChipRetry() {
        // Retry finishes with result code 2, subject to the same checks.
        finishWithResultCode(2);
    }
    @Override
    public void showCancelDialog() {
        finishWithResultCode(5);
    }
    @Override
    public void showMrzScanScreen() {
        // The photo-shoot screen's result goes back through photoShootLauncher to
        // viewModel.handleActivityResult.
        Intent intent = PersonalIdentityFrontSidePhotoShootActivity
                .createIntent(this, mrzStrings);
        photoShootLauncher.launch(intent);
        applyTransitionAnimation(0);
    }

    @Override
    public void showQrMrzScanScreen() {

        Intent intent = PersonalIdentityFrontSidePhotoShootActivity
                .createQrIntent(this, mrzStrings,qrFlowData);
        photoShootLauncher.launch(intent);
        applyTransitionAnimation(0);
    }

    @Override
    public void showNfcSettingError(int messageId) {
        // The finishing code depends on the transition type through the base class's
        // getErrorResultCode and is computed before the dialog opens.
        int resultCode = getErrorResultCode(transitionType);
        DialogHelper.showNfcSettingErrorDialog(this, getString(messageId), (dialog, which) -> releaseHelperDismissed(resultCode, dialog, which));
    }

    @Override
    public void showErrorMessageResId(int messageId) {
        int resultCode = getErrorResultCode(transitionType);
        DialogHelper.showErrorMessageDialog(this, getString(messageId), (dialog, which) -> dismissDialogWithCodeArg(resultCode, dialog, which));
    }
    @Override
    public void showQrReuseError() {
        String qrError = getString(R.string.passport_page_dialog_used_already_qr_code_error_text);
        // Closing this dialog finishes with code 5, not the transition-dependent error code.
        DialogHelper.showQrReuseErrorDialog(this, qrError, (dialog, which) -> finishFromDialogCancel(dialog, which));
    }

    @Override
    public void showMrzInvalidError(String errorMessage) {
        int resultCode = getErrorResultCode(transitionType);
        // The first button finishes with the transition-dependent code; the second opens the
        // chatbot through chatbotLauncher.
        DialogHelper.showMrzInvalidErrorDialog(this, errorMessage, (dialog, which) -> dismissDialogWithCodeSecond(resultCode, dialog, which), (dialog, which) -> openChatbotWithCodeDismissed(errorMessage, dialog, which));
    }

    @Override
    public void showIllegalPassportError(String errorMessage) {
        int resultCode = getErrorResultCode(transitionType);
        DialogHelper.showIllegalPassportErrorDialog(this, errorMessage, (dialog, which) -> dismissAndFinishWithArg(resultCode, dialog, which), (dialog, which) -> openChatbotWithCodeSecondary(errorMessage, dialog, which));
    }

    @Override
    public void showGenericError(String errorMessage) {
        // Dismissal always finishes with result code 3, through onCardReadErrorDismissed.
        DialogHelper.showCardReadErrorDialog(this, errorMessage, (dialog, which) -> onCardReadErrorDismissed(dialog, which));
    }

    @Override
    public void showAccessKeyExpiredError() {
        // Only one listener is passed, and it finishes with code 5.
        DialogHelper.showAccessKeyExpiredErrorDialog(this, getString(R.string.pa_unable_to_read_due_to_key_expired_error_text), getString(R.string.com_hmh_app_sc_bot_txt_001), (dialog, which) -> finishOnDialogAccept(dialog, which));
    }

    @Override
    public void showInvalidAccessKeyError() {
        String com = getString(R.string.pa_unable_to_read_due_to_invalid_key_required_error_text);
        String chat = getString(R.string.com_hmh_app_sc_bot_txt_001);
        // This chatbot button goes through secondLauncher rather than chatbotLauncher; both
        // launchers restart chip detection on return.
        DialogHelper.showInvalidAccessKeyErrorDialog(this, com, chat, (dialog, which) -> onExitDialogAccepted(dialog, which), (dialog, which) -> openChatbotWithCodeAccepted(com, dialog, which));
    }

    /**
     * Must run after readIntentExtras, because it branches on mrzStrings: the lower line comes
     * from the model when present, otherwise from its own extra.
     */
    private void readMrzFromIntent() {
        Intent intent = getIntent();
        String mrzLowerString = "";
        if (StringUtils.isNull(mrzStrings)) {
            // getStringExtra returns null when the extra is absent, and that null then replaces
            // the empty default.
            mrzLowerString = intent.getStringExtra("keyExtraPassPortMRZLowerString");
        } else {
            mrzUpperString = mrzStrings.getMRZUpperString();
            mrzLowerString = mrzStrings.getMRZLowerString();
        }
        this.mrzLowerString = mrzLowerString;

    }

    /**
     * The dialog listeners below adapt the DialogInterface.OnClickListener signature to the shared
     * finish, restart-detection or chatbot helpers.
     */
    private void onExitDialogAccepted(@SuppressWarnings("unused") DialogInterface dialog, @SuppressWarnings("unused") int which) {
        finishWithResultCode(5);
    }

    private void openChatbotWithCodeAccepted(String errorMessage, DialogInterface dialog, int which) {
        openChatbotWithError(errorMessage);
    }

    private void dismissDialogWithCodeArg(int errorCode, DialogInterface dialog, int which) {
        dismissAndFinishWithCode(dialog, errorCode);
    }

    private void openChatbotWithErrorSecondary(String errorMessage, DialogInterface dialog, int which) {
        openChatbotWithError(errorMessage);
    }

    private void openChatbotWithCodeDismissed(String errorMessage, DialogInterface dialog, int which) {
        openChatbotErrorLevel(errorMessage);
    }

    private void dismissAndFinishWithArg(int resultCode, DialogInterface dialog, int which) {
        dismissAndFinishWithCode(dialog, resultCode);
    }

    private void dismissDialogWithCodeSecond(int resultCode, DialogInterface dialog, int which) {
        dismissAndFinishWithCode(dialog, resultCode);
    }

    private void openChatbotWithErrorRetry(String errorMessage, DialogInterface dialog, int which) {
        openChatbotWithError(errorMessage);
    }

    private void openChatbotWithCodeSecondary(String errorMessage, DialogInterface dialog, int which) {
        openChatbotErrorLevel(errorMessage);
    }

    private void openChatbotWithErrorCode(String errorMessage, DialogInterface dialog, int which) {
        openChatbotWithError(errorMessage);
    }

    private void releaseHelperDismissed(int resultCode, DialogInterface dialog, int which) {
        dismissAndFinishWithCode(dialog, resultCode);
    }

    private void onCardReadErrorDismissed(DialogInterface dialog, int which) {
        dismissAndFinishWithCode(dialog, 3);
    }

    /**
     * Retrying in the QR flow shows the progress view and sends the read-complete request to the
     * finish URL again; showReadRetry only opens this dialog when qrFlowData is non-null.
     */
    private void navigateToFinishUrl(DialogInterface dialog, int which) {
        showProgress();
        viewModel.sendReadCompleteRequest(qrFlowData.getUrlSet().getFinishUrl());

    }

@Override
public void showServiceUnavailableError(String message) {
    // Dismissal finishes with code 5.
    DialogHelper.showServiceUnavailableDialog(this,
            getString(R.string.pa_service_unavailable),
            message, (dialog, which) -> onQuaternaryDialogDismissed(dialog, which));
}

    @Override
    public void showIcChipConnectionError(String message) {
        // IC chip errors do not finish the screen; dismissing the dialog restarts chip detection
        // so the passport can be held to the reader again.
        DialogHelper.showIcChipConnectionErrorDialog(
                this, message, (dialog, which) -> dismissAndCloseSessionOnNeutral(dialog, which));
    }

    private void dismissAndCloseSessionOnNeutral(DialogInterface dialog, int which) {
        dismissAndCloseSessionNow(dialog);
    }
    private void dismissAndCloseSessionAlt(DialogInterface dialog, int which) {
        dismissAndCloseSessionNow(dialog);
    }
    private void dismissAndCloseSessionOnError(DialogInterface dialog, int which) {
        dismissAndCloseSessionNow(dialog);
    }

    @Override
    public void showHttpError(String message) {
        String title = getString(R.string.pa_service_unavailable);
        // The chatbot button sends the dialog title, not the server message, as the error-code
        // extra.
        DialogHelper.showHttpErrorDialog(this,
                title,
                message,
                (dialog, which) -> onQuinaryDialogDismissed(dialog, which),
                (dialog, which) -> openChatbotWithErrorCode(title, dialog, which));
    }

    @Override
    public void showInvalidRequestError() {
        String message = getString(R.string.pa_invalid_request_error_text);
        DialogHelper.showInvalidRequestErrorDialog(this, message, getString(R.string.com_hmh_app_sc_bot_txt_001), (dialog, which) -> onDialogCloseRequested(dialog, which), (dialog, which) -> openChatbotWithErrorSecondary(message, dialog, which));
    }

    @Override
    public void showErrorDialog(int messageResId) {
        String message = getString(messageResId);
        // The message is resolved once for the chatbot extra and again for the dialog body, both
        // from the same resource.
        DialogHelper.showErrorWithChatbotDialog(this,
                getString(messageResId), getString(R.string.com_hmh_app_sc_bot_txt_001), (dialog, which) -> onScanResultDismissed(dialog, which), (dialog, which) -> openChatbotWithErrorRetry(message, dialog, which));
    }

    @Override
    public void showDetectionTimeout() {
        // A detection timeout finishes with code 5 when the dialog closes.
        DialogHelper.showDetectionTimeoutDialog(this, getString(R.string.passport_connection_not_detected_error_text), (dialog, which) -> finishFromDialogNeutral(dialog, which));
    }

    @Override
    public void showIcChipErrorDialog(int messageId) {
        DialogHelper.showIcChipErrorDialog(this, getString(messageId), (dialog, which) -> dismissAndCloseSessionAlt(dialog, which));
    }

    @Override
    public void showReadRetry() {
        // Outside the QR flow no retry dialog appears at all.
        if (StringUtils.isNull(qrFlowData)) return;
        DialogHelper.showReadRetryDialog(this, getString(R.string.pa_reading_error_text2), (dialog, which) -> navigateToFinishUrl(dialog, which), (dialog, which) -> onSecondaryDialogDismissed(dialog, which));
    }

    private void dismissAndCloseSession(DialogInterface dialog, int which) {
        dismissAndCloseSessionNow(dialog);
    }

    @Override
    public void showIcChipCommunicationError(String errorMessage) {
        DialogHelper.showIcChipCommunicationErrorDialog(this,
                errorMessage, (dialog, which) -> dismissAndCloseSessionOnError(dialog, which));
    }

    @Override
    public void hideProgress() {
        nfcController.hide();
    }

    @Override
    public void showCommandExecutionError(String errorMessage) {
        DialogHelper.showCommandExecutionErrorDialog(
                this, errorMessage, (dialog, which) -> dismissAndCloseSession(dialog, which));
    }

    /**
     * The dialog is dismissed first, so it closes even if finishWithResultCode then returns early
     * because of busyCommand or shows the close notice instead.
     */
    private void dismissAndFinishWithCode(DialogInterface dialog, int resultCode) {
        dialog.dismiss();
        finishWithResultCode(resultCode);
    }

    /**
     * Dismisses the dialog and restarts chip detection, leaving busyCommand unchanged.
     */
    private void dismissAndCloseSessionNow(DialogInterface dialog) {
        dialog.dismiss();
        viewModel.startIcChipDetection();
    }

    @Override
    public void startIntent(Intent data) {
        setResult(RESULT_OK, data);
        finish();
        applyTransitionAnimation(1);
        viewModel.disableNfcForeground();
    }

    private Intent buildResultIntent(
            String birthday,
            String inputMrzUpperString,
            String inputMrzLowerString,
            String expire) {
        Intent intent = new Intent();
        PassportInformationReadingResultConfirmationArgumentsModel model = new PassportInformationReadingResultConfirmationArgumentsModel(PassportDataStatus.SUCCESS.getStatusCode());
        // Non-null only when the intent carried an MRZ model, in which case the OCR lines go back
        // alongside the chip's lines; a createMrzLowerScanIntent start takes the else branch and
        // returns only the chip values.
        if (StringUtils.isNotNull(this.mrzUpperString)) {
            model.setArgumentsWithMrzAndWithoutIdentityPhotoData(this.mrzUpperString, this.mrzLowerString, birthday, inputMrzUpperString, inputMrzLowerString, expire);
        } else {
            model.setArgumentsWithoutMrzAndIdentityPhotoData(birthday, inputMrzUpperString, inputMrzLowerString, expire);
        }
        // The caller reads the result model under this key.
        intent.putExtra("passportWebViewResultIntentKey", model);
        return intent;
    }

//Listener群
    public void onClickPersonalIdentityText(View view) {
        // Ignored while a chip command is busy; otherwise the user confirms, and then the view
        // model picks the next screen from transitionType.
        if (busyCommand) return;
        showTransitionConfirmDialog();
    }
    private void onTransitionConfirmed(DialogInterface dialog, int which) {
        viewModel.handleTransitionType(transitionType);
    }
//showDialog
    private void showCloseNoticeDialog() {
        // Only a positive listener is given; the second listener argument is null.
        DialogHelper.showCloseConfirmDialog(this, (dialog, which) -> onCloseNoticeDismissed(dialog, which), null);
    }

    private void onCloseNoticeDismissed(DialogInterface dialog, int which) {
        finishWithResultCode(5);
    }

    private void showTransitionConfirmDialog() {
        DialogHelper.showPersonalIdentityConfirmDialog(this, (dialog, which) -> onTransitionConfirmed(dialog, which), null);
    }

    private void showFinishConfirmDialog(){

        String message = getString(R.string.passport_page_dialog_done_reading_message);
        String yes = getString(R.string.passport_page_dialog_done_reading_affirmative);
        String no = getString(R.string.passport_page_dialog_done_reading_negative);
        // Passes finishAfterReadingDone as the callback of the confirmation fragment.
        ConfirmDialogFragment fragment = new ConfirmDialogFragment(message, yes, no, this, () -> finishAfterReadingDone());
        fragment.show(getSupportFragmentManager(), "");

    }

    private void finishAfterReadingDone() {
        // Sets result code 4 directly, skipping shouldConfirmExit and the busyCommand guard in
        // finishWithResultCode.
        setResult(4);
        finish();
        applyTransitionAnimation(1);
        viewModel.disableNfcForeground();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled like the toolbar back button: RESULT_CANCELED goes through the confirm
        // and busy checks, and the event is consumed even when nothing finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResultCode(RESULT_CANCELED);
            return true;
        }
        // Other keys return false without calling super.onKeyDown, so the Activity's default key
        // handling does not run for them.
        return false;
    }
    private static void releaseHelper(IcChipDetector helper) {}

//init 群
    private void readIntentExtras() {
        Intent intent = getIntent();
        // All three extras are read as Serializable; depending on which factory built the intent,
        // any of them may be null.
        transitionType = (TransitionType) intent.getSerializableExtra("keyExtraTransitionTypeString");
        mrzStrings = (MRZStringsModel) intent.getSerializableExtra("keyExtraOCRMRZStrings");
        qrFlowData = (QRAPIFlowNeededData)intent.getSerializableExtra("keyQRPassportNeededData");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_passport_set);
        binding.setLifecycleOwner(this);

        // Order matters: extras before the MRZ strings, the view model before the observers that
        // call its getters, and the header image before any detected-image load needs imageView.
        readIntentExtras();
        readMrzFromIntent();
        setupClickListeners();
        setupDescriptionText();
        initViewModel();
        observeSecondaryLiveData();
        observePrimaryLiveData();
        loadHeaderImage();
        nfcController = new IcChipDetector(this);
        // Detection starts one second after creation, through the handler created on the main
        // thread.
        handler.postDelayed(() -> closeSessionDelayed(), 1000);
    }
    private void closeSessionDelayed() {
        viewModel.startIcChipDetection();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MaybeValue.of(nfcController).ifPresent(helper -> releaseHelper(helper));
        binding.unbind();
        handler = null;
    }

    @Override
    public void resetScreen() {
        // Called by the view model to allow finishing, link taps and the identity-text action
        // again.
        this.busyCommand = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setupClickListeners() {
        binding.header.toolbar.backButton.setOnClickListener(v -> onBackButtonClicked(v));
        // Both back routes end in finishWithResultCode with RESULT_CANCELED.
        binding.personalIdentityText.setOnClickListener(this::onClickPersonalIdentityText);
    }

    private void onBackButtonClicked(View view) {
        finishWithResultCode(RESULT_CANCELED);
    }

    private void setupDescriptionText() {
        binding.descriptionText.setText(buildLinkedDescription());
        binding.descriptionText.setMovementMethod(createUrlMovementMethod());
    }
    private Spannable buildLinkedDescription() {
        // The resource string is HTML, and the links in it become URLSpan ranges.
        Spannable text = (Spannable) HtmlCompat.fromHtml(getString(R.string.passport_reading_privacy_type_label_name), HtmlCompat.FROM_HTML_MODE_COMPACT);

        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            // Each link range gets an UnderlineSpan whose draw-state hook sets underlining off on
            // the paint for that range.
            text.setSpan(new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint tp) {
                    super.updateDrawState(tp);
                    tp.setUnderlineText(false);
                }
            }, text.getSpanStart(span), text.getSpanEnd(span), 0);
        }
        return text;
    }
    private LinkClickMovementMethod createUrlMovementMethod() {
        LinkClickMovementMethod movementMethod = new LinkClickMovementMethod();
        // Link taps go to openUrlIfNotBusy instead of the default link handling.
        movementMethod.setOnLinkClickListener((textView, uri) -> openUrlIfNotBusy(textView, uri));
        return movementMethod;
    }
    private void openUrlIfNotBusy(TextView textView, Uri uri) {
        if (busyCommand) return;
        // Opens the link in whichever app handles ACTION_VIEW for the URI.
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
    private void loadHeaderImage() {
        imageView = binding.headerImage;
        // Glide loads the drawable from a resource URI string built from the package name.
        String headerImageUriString = ResourceUriUtils.buildResourceUri(getPackageName(), R.drawable.passport_reading_img);
        Glide.with(this.getApplicationContext())
                .load(headerImageUriString)
                .into(imageView);
    }
    private void loadDetectedImage() {
        // Loads into the same ImageView as the header, replacing that image once a chip is found.
        String detectedImageUriString = ResourceUriUtils.buildResourceUri(getPackageName(), R.raw.img_passport_detected);
        Glide.with(this.getApplicationContext())
                .load(detectedImageUriString)
                .into(imageView);
    }

    private void initViewModel() {
        // setView hands this activity to the view model so its callbacks reach the PassportSetView
        // methods here; NFC foreground dispatch turned on here is turned off at each finish.
        viewModel = new ViewModelProvider(this).get(PassportSetViewModel.class);
        viewModel.enableNfcForeground(this);
        viewModel.setView(this);
        viewModel.setTransitionType(transitionType);
        binding.setViewModel(viewModel);
    }
    //livedata start
    //mrz
    private void onMrzStringChanged(String mrzString) {
        // Each MRZ value emitted is passed to the view model's detection-error handling.
        viewModel.handleIcChipDetectionError(mrzString);
    }
    //readcomplete
    private void onReadComplete(Combine t) {
        // The emitted value is ignored; the notification alone triggers
        // subscribeReadCompleteResult.
        viewModel.subscribeReadCompleteResult();
    }

    private void observePrimaryLiveData() {
        viewModel.getMrzData().observe(this, mrzData -> onMrzStringChanged(mrzData));

        viewModel.getPassportData().observe(this, mrzData -> onMrzResult(mrzData));
        viewModel.getReadCompleteResult().observe(this,t -> onReadComplete(t));

    }

    private void observeSecondaryLiveData() {
        viewModel.getIsoDep().observe(this, nfc -> onIsoDepDetected(nfc));
        viewModel.getErrorMessage().observe(this,errorMessage -> onStatusTextUpdated(errorMessage));
    }

    private void onIsoDepDetected(IsoDep isoDep) {
        // Each detected IsoDep starts a read keyed by the lower MRZ line, which may be empty or
        // null, as readMrzFromIntent leaves it.
        viewModel.startIcChipRead(isoDep, mrzLowerString);

    }
    private void onPhotoShootResult(ActivityResult result) {
        viewModel.handleActivityResult(result);
    }
    private void onScanResult(ActivityResult result) {
        // On return from the chatbot, chip detection starts again so the read can be retried.
        viewModel.startIcChipDetection();
    }
    private void onRestartResult(ActivityResult result) {
        viewModel.startIcChipDetection();
    }
    private void onStatusTextUpdated(String statusText) {
        // Status text is forwarded with a null second argument.
        viewModel.handleIcChipReadError(statusText, null);
    }

    /**
     * Registered as field initializers, so registration happens before the activity starts, as the
     * Activity Result API requires.
     */
    private final ActivityResultLauncher<Intent> photoShootLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            activityResult -> onPhotoShootResult(activityResult));
    //passportdata
    private void onMrzResult(MrzKeyPair keyPair) {
        // The chip data is parsed into the fields handed back through startPassportReadWithMrzData.
        viewModel.processQrPassportData(keyPair.first());
    }
    private final int titleResId = R.string.com_hmh_app_sc_bot_txt_001;
    private final ActivityResultLauncher<Intent> chatbotLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            activityResult -> onScanResult(activityResult));
    /**
     * onRestartResult, like onScanResult, ignores the returned ActivityResult and only restarts
     * detection.
     */
    private final ActivityResultLauncher<Intent> secondLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            activityResult -> onRestartResult(activityResult));

    private void finishFromDialogCancel(DialogInterface dialog, int which) {finishWithResultCode(5);}
    private void finishFromDialogNeutral(DialogInterface dialog, int which) {finishWithResultCode(5);}

    private void finishOnDialogAccept(DialogInterface dialog, int which) {finishWithResultCode(5);}

    /**
     * Used by the invalid-access-key, invalid-request, HTTP and error-with-chatbot dialogs; the
     * return arrives through secondLauncher and onRestartResult.
     */
    private void openChatbotWithError(String errorMessage) {
        Intent intent = new Intent(this, ChatbotActivity.class);
        intent.putExtra("CHAT_BOT_ERROR_CODE", errorMessage);
        secondLauncher.launch(intent);
        applyTransitionAnimation(2);
    }
    /**
     * Used by the MRZ-invalid and illegal-passport dialogs; the return arrives through
     * chatbotLauncher and onScanResult.
     */
    private void openChatbotErrorLevel(String errorMessage) {
        Intent intent = new Intent(this, ChatbotActivity.class);
        intent.putExtra("CHAT_BOT_ERROR_CODE", errorMessage);
        chatbotLauncher.launch(intent);
        applyTransitionAnimation(2);
    }

    /**
     * This and the dismiss handlers after it all finish with result code 5 through
     * finishWithResultCode.
     */
    private void onScanResultDismissed(DialogInterface dialog, int which) {
        finishWithResultCode(5);
    }
    private void onSecondaryDialogDismissed(DialogInterface dialog, int which) {
        finishWithResultCode(5);
    }
    private void onTertiaryDialogDismissed(@SuppressWarnings("unused") DialogInterface dialog, @SuppressWarnings("unused") int which) {
        finishWithResultCode(5);
    }
    private void onQuaternaryDialogDismissed(@SuppressWarnings("unused") DialogInterface dialog, @SuppressWarnings("unused") int which) {
        finishWithResultCode(5);
    }
    private void onDialogCloseRequested(@SuppressWarnings("unused") DialogInterface dialog, @SuppressWarnings("unused") int which) {
        finishWithResultCode(5);
    }
    private void onQuinaryDialogDismissed(@SuppressWarnings("unused") DialogInterface dialog, @SuppressWarnings("unused") int which) {
        finishWithResultCode(5);
    }
}
