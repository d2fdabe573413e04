/*
 * Shows the bearer photo result and answers the view model's PersonalIdentityPhotoResultView
 * callbacks, mostly with DialogHelper dialogs. In the QR flow, showTitle passes qrData to
 * handleQrData, which prepares a request with mrzStrings and sends it to the finish URL. Each
 * emission of the status LiveData calls observeStatus. Dialog buttons either finish with result 5,
 * finish with 4 through the ConfirmDialogFragment callback, or open ChatbotActivity through one of
 * two launchers whose return re-shows the progress dialog or calls observeStatus. After
 * finishScreen sets resultLocked, Next and finishWithResult stop acting.
 */
package jp.go.fentaro.passport.view.personalidentityphotoresult;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import app.binding.PhotoResultBinding;

import app.dialogs.ConfirmDialogFragment;
import app.dialogs.DialogHelper;
import app.dialogs.IcChipDetector;

import app.util.MaybeValue;
import app.util.StringUtils;

import jp.go.fentaro.mpa.presentation.view.chatbot.ChatbotActivity;
import jp.go.fentaro.passport.constants.TransitionType;
import jp.go.fentaro.passport.model.MRZStringsModel;
import jp.go.fentaro.passport.model.qr.QRAPIFlowNeededData;
import jp.go.fentaro.passport.util.Combine;

import app.common.CookieUtil;
import jp.go.fentaro.mpa.R;

public class PersonalIdentityBearerPhotoResultActivity extends PersonalIdentityBearerPhotoResultHiltActivity implements PersonalIdentityPhotoResultView {

    private static final String NAVIGATION_KEY_TRANSITION_TYPE = "keyExtraTransitionTypeString";
    private static final String NAVIGATION_KEY_MRZ_INFO_BEAN = "keyExtraOCRMRZStrings";
    private static final String NAVIGATION_KEY_QR_LOGIN_DATA = "keyQRPassportNeededData";

    private TransitionType transitionType;
    private MRZStringsModel mrzStrings;
    private QRAPIFlowNeededData qrData;
    /**
     * Set only by finishScreen and never cleared. Once it is true, Next, close, cancel, back and
     * showSaveError no longer finish the screen, while finishAsDismissed and finishAsCancelled
     * still do.
     */
    private boolean resultLocked = false;

    private PhotoResultBinding binding;
    private PersonalIdentityBearerPhotoResultViewModel viewModel;
    /**
     * Created in onCreate. hideProgress and showRetakeButton call show and hide on it, so those
     * callbacks need onCreate to have run.
     */
    private IcChipDetector navigator;

    /**
     * Both launchers are registered in field initializers, before the activity starts. Returning
     * from a chatbot opened here calls showProgress, so that dialog's chatbot button can reopen
     * the chatbot repeatedly until its dismiss button finishes with 5.
     */
    private final ActivityResultLauncher<Intent> chatbotLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    (ActivityResult result) -> this.onMainResult(result)
            );

    /**
     * Used by every other chatbot button. On return, the view model re-reads its status through
     * observeStatus, whatever result code came back.
     */
    private final ActivityResultLauncher<Intent> chatbotErrorLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    (ActivityResult result) -> this.onSecondaryResult(result)
            );

    /**
     * prepareRequest must come before sendRequest, which posts to the finish URL held in the same
     * QR data.
     */
    private void handleQrData(QRAPIFlowNeededData data) {
        viewModel.prepareRequest(data, mrzStrings);
        viewModel.sendRequest(data.getUrlSet().getFinishUrl());
    }

    private void onCloseClicked(View v) {
        finishWithResult(RESULT_CANCELED);
    }

    private void onNextClicked(View v) {
        if (resultLocked)
            return;

        viewModel.handleTransition(transitionType, this);
    }

    private void onCancelClicked(View v) {
        finishWithResult(RESULT_CANCELED);
    }

    /**
     * The combined value is not used; every status emission only triggers observeStatus again.
     */
    private void onDataCombined(Combine data) {
        viewModel.observeStatus();
    }

    /**
     * This and the other handlers that call finishAsDismissed end the screen with result 5,
     * whichever dialog button they are wired to.
     */
    private void onDialogOk(DialogInterface dialog, int which) {
        finishAsDismissed();
    }

    /**
     * Hides the navigator, then resends the request to qrData's finish URL. Because qrData is
     * dereferenced here, this relies on hideConfirmButton showing its dialog only after its
     * StringUtils.isNull check.
     */
    private void onRetryClicked(DialogInterface dialog, int which) {
        showRetakeButton();
        viewModel.sendRequest(qrData.getUrlSet().getFinishUrl());
    }

    private void onDialogCancel(DialogInterface dialog, int which) {
        finishAsDismissed();
    }

    private void onMainResult(ActivityResult result) {
        showProgress();
    }

    private void onDialogDismiss(DialogInterface dialog, int which) {
        finishAsDismissed();
    }

    private void onSecondaryResult(ActivityResult result) {
        viewModel.observeStatus();
    }

    private void onDialogClose(DialogInterface dialog, int which) {
        finishAsDismissed();
    }

    private void onDialogSkip(DialogInterface dialog, int which) {
        finishAsDismissed();
    }

    /**
     * The chatbot handlers pass the string their caller bound as the error code extra. That string
     * is the dialog's own message or title.
     */
    private void onChatbotErrorOpen(String errorCode, DialogInterface dialog, int which) {
        openChatbotError(errorCode);
    }

    private void onDialogDone(DialogInterface dialog, int which) {
        finishAsDismissed();
    }

    private void onErrorDialogOpen(String errorCode, DialogInterface dialog, int which) {
        openChatbotError(errorCode);
    }

    private static void releaseNavigator(IcChipDetector navigator) {
    }

    /**
     * String resource used as the second button label in showConfirmButton, showPhoto, hidePhoto
     * and showMessage.
     */
    private final int okLabelRes = R.string.passport_personal_identity_bearer_photo_result_release_navigator;

    private void onRetakeDismiss(DialogInterface dialog, int which) {
        finishAsDismissed();
    }

    private void onRetakeChatbot(String errorCode, DialogInterface dialog, int which) {
        openChatbotError(errorCode);
    }

    private void onCancelDismiss(DialogInterface dialog, int which) {
        finishAsDismissed();
    }

    private void onCancelChatbot(String errorCode, DialogInterface dialog, int which) {
        openChatbotError(errorCode);
    }

    /**
     * Sets the result before finish so the caller receives it. Unlike finishWithResult, neither
     * this method nor finishAsDismissed checks resultLocked.
     */
    private void finishAsCancelled() {
        setResult(4);
        finish();
        applyTransitionAnimation(1);
    }

    private void finishAsDismissed() {
        setResult(5);
        finish();
        applyTransitionAnimation(1);
    }

    private void onPermissionChatbot(String errorCode, DialogInterface dialog, int which) {
        openChatbot(errorCode);
    }

    private void onPermissionDismiss(DialogInterface dialog, int which) {
        finishAsDismissed();
    }

    private void onPermissionDone(DialogInterface dialog, int which) {
        finishAsDismissed();
    }

    private void onTimeoutDismiss(DialogInterface dialog, int which) {
        finishAsDismissed();
    }

    /**
     * Both openers put the same extra and differ only in launcher, which decides what happens on
     * return. openChatbotError leads to observeStatus, and openChatbot leads to showProgress.
     */
    private void openChatbotError(String errorCode) {
        Intent intent = new Intent(this, ChatbotActivity.class);
        intent.putExtra("CHAT_BOT_ERROR_CODE", errorCode);
        chatbotErrorLauncher.launch(intent);
        applyTransitionAnimation(2);
    }

    private void openChatbot(String errorCode) {
        Intent intent = new Intent(this, ChatbotActivity.class);
        intent.putExtra("CHAT_BOT_ERROR_CODE", errorCode);
        chatbotLauncher.launch(intent);
        applyTransitionAnimation(2);
    }

    /**
     * The MRZ intent carries only the transition type, so mrzStrings and qrData read back as null.
     * The QR intent also carries both objects as serializable extras.
     */
    public static Intent createMrzIntent(Context context) {
        Intent intent = new Intent(context, PersonalIdentityBearerPhotoResultActivity.class);
        intent.putExtra(NAVIGATION_KEY_TRANSITION_TYPE, TransitionType.MRZ_PASSPORT_SCAN);
        return intent;
    }

    public static Intent createQrIntent(Context context, MRZStringsModel mrzInfoBean, QRAPIFlowNeededData qrLoginData) {
        Intent intent = new Intent(context, PersonalIdentityBearerPhotoResultActivity.class);
        intent.putExtra(NAVIGATION_KEY_TRANSITION_TYPE, TransitionType.QR_CODE_MRZ_PASSPORT_SCAN);
        intent.putExtra(NAVIGATION_KEY_MRZ_INFO_BEAN, mrzInfoBean);
        intent.putExtra(NAVIGATION_KEY_QR_LOGIN_DATA, qrLoginData);
        return intent;
    }

    /**
     * Returns silently once finishScreen has run. Otherwise it sets the code before finish so the
     * caller receives it.
     */
    private void finishWithResult(int resultCode) {
        if (resultLocked)
            return;

        setResult(resultCode);
        finish();
        applyTransitionAnimation(1);
    }

    /**
     * getSerializableExtra returns null for an absent key. The casts assume each extra was written
     * by one of the two intent builders above.
     */
    private void readIntentExtras() {
        Intent navigation = getIntent();
        transitionType = (TransitionType) navigation.getSerializableExtra(NAVIGATION_KEY_TRANSITION_TYPE);
        mrzStrings = (MRZStringsModel) navigation.getSerializableExtra(NAVIGATION_KEY_MRZ_INFO_BEAN);
        qrData = (QRAPIFlowNeededData) navigation.getSerializableExtra(NAVIGATION_KEY_QR_LOGIN_DATA);
    }

    /**
     * The secondary button acts as Next and the primary button cancels. Close and cancel both
     * finish with RESULT_CANCELED.
     */
    private void bindClickListeners() {
        binding.headerInclude.closeLayout.closeButton.setOnClickListener(this::onCloseClicked);
        binding.secondaryButton.setOnClickListener(this::onNextClicked);
        binding.primaryButton.setOnClickListener(this::onCancelClicked);
    }

    private void setupViewModel() {
        viewModel = new ViewModelProvider(this).get(PersonalIdentityBearerPhotoResultViewModel.class);
        binding.setViewModel(viewModel);
        viewModel.attachView(this);
    }

    private void observeCombined() {
        viewModel.getStatusLiveData().observe(this, this::onDataCombined);
    }

    /**
     * setContentView runs first so the binding exists. setupViewModel must precede
     * observeCombined, which reads the view model's LiveData, and the navigator is created before
     * loadPhoto is called.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_personal_identity_bearer_photo_result);
        binding.setLifecycleOwner(this);
        readIntentExtras();
        bindClickListeners();
        setupViewModel();
        observeCombined();
        navigator = new IcChipDetector(this);
        viewModel.loadPhoto(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MaybeValue.ofNullable(navigator).ifPresent(PersonalIdentityBearerPhotoResultActivity::releaseNavigator);
    }

    /**
     * Back is always consumed. After finishScreen it does nothing, because finishWithResult
     * returns early.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK)
            return false;

        finishWithResult(RESULT_CANCELED);
        return true;
    }

    /**
     * In the QR flow, shows a two-button dialog: retry resends through onRetryClicked, and cancel
     * finishes with 5. The early return skips the dialog when StringUtils.isNull reports qrData.
     */
    @Override
    public void hideConfirmButton() {
        if (StringUtils.isNull(qrData)) {
            return;
        }
        String message = getString(R.string.passport_personal_identity_bearer_photo_result_hide_confirm_button);
        DialogHelper.showTwoButtonDialog40(this, message, this::onRetryClicked, this::onDialogCancel);
    }

    /**
     * The dismiss button finishes with 5. The other button opens the chatbot through
     * chatbotErrorLauncher, using this message as the error code.
     */
    @Override
    public void showConfirmButton() {
        String message = getString(R.string.passport_personal_identity_bearer_photo_result_confirm_button);
        String okLabel = getString(okLabelRes);
        DialogHelper.showTwoButtonDialog20(this, message, okLabel, this::onCancelDismiss, (dialog, which) -> onCancelChatbot(message, dialog, which));
    }

    @Override
    public void showRetryButton() {
        String message = getString(R.string.passport_personal_identity_bearer_photo_result_retry_button);
        DialogHelper.showOneButtonDialog68(this, message, this::onTimeoutDismiss);
    }

    /**
     * Cookies are cleared before the retry confirmation is shown. That fragment receives
     * finishAsCancelled, which finishes with result 4.
     */
    @Override
    public void showDefaultLayout() {
        CookieUtil.clearCookies();
        showRetryDialog();
    }

    /**
     * One-button dialog whose button finishes with 5, the same outcome as navigateToNext and
     * showRetryButton.
     */
    @Override
    public void navigateBack() {
        String message = getString(R.string.passport_personal_identity_bearer_photo_result_navigate_back);
        DialogHelper.showOneButtonDialog5(this, message, this::onDialogDismiss);
    }

    @Override
    public void navigateToNext() {
        String message = getString(R.string.passport_personal_identity_bearer_photo_result_navigate_to_next);
        DialogHelper.showOneButtonDialog50(this, message, this::onPermissionDone);
    }

    /**
     * Same pattern as showConfirmButton with a different message: dismiss finishes with 5, and the
     * other button opens the chatbot with the message as the error code.
     */
    @Override
    public void showPhoto() {
        String message = getString(R.string.passport_personal_identity_bearer_photo_result_photo);
        String okLabel = getString(okLabelRes);
        DialogHelper.showTwoButtonDialog19(this, message, okLabel, this::onRetakeDismiss, (dialog, which) -> onRetakeChatbot(message, dialog, which));
    }

    /**
     * Single dialog button, labelled with okLabelRes, that finishes with 5.
     */
    @Override
    public void hidePhoto() {
        String message = getString(R.string.passport_personal_identity_bearer_photo_result_hide_photo);
        String okLabel = getString(okLabelRes);
        DialogHelper.showOneButtonDialog36(this, message, okLabel, this::onDialogOk);
    }

    private void showRetryDialog() {
        String title = getString(R.string.passport_personal_identity_bearer_photo_result_retry_dialog_3);
        String message = getString(R.string.passport_personal_identity_bearer_photo_result_retry_dialog_2);
        String positiveButton = getString(R.string.passport_personal_identity_bearer_photo_result_retry_dialog);
        ConfirmDialogFragment dialog = new ConfirmDialogFragment(title, message, positiveButton, this, this::finishAsCancelled);
        dialog.show(getSupportFragmentManager(), "");
    }

    /**
     * Permission dialog: the dismiss button finishes with 5. The other button opens the chatbot
     * through chatbotLauncher, whose return calls this method again.
     */
    @Override
    public void showProgress() {
        String description = getString(R.string.passport_personal_identity_bearer_photo_result_progress);
        DialogHelper.showTwoButtonDialog24(this, description, this::onPermissionDismiss, (dialog, which) -> onPermissionChatbot(description, dialog, which));
    }

    @Override
    public void hideProgress() {
        navigator.show();
    }

    @Override
    public void showRetakeButton() {
        navigator.hide();
    }

    /**
     * Only sets the lock and does not finish, so the screen stays open until a path that ignores
     * the lock runs.
     */
    @Override
    public void finishScreen() {
        resultLocked = true;
    }

    /**
     * Finishes with RESULT_OK unless finishScreen has already locked results, in which case
     * nothing happens.
     */
    @Override
    public void showSaveError() {
        finishWithResult(RESULT_OK);
    }

    /**
     * The message text also serves as the chatbot error code for the second button. The first
     * button finishes with 5.
     */
    @Override
    public void showMessage(int message) {
        String messageString = getString(message);
        String okLabel = getString(okLabelRes);
        DialogHelper.showTwoButtonDialog18(this, getString(message), okLabel, this::onDialogDone, (dialog, which) -> onErrorDialogOpen(messageString, dialog, which));
    }

    /**
     * Starts the QR request by handing qrData to handleQrData through MaybeValue.ifPresent, which
     * leads to prepareRequest and then sendRequest.
     */
    @Override
    public void showTitle() {
        MaybeValue.ofNullable(qrData).ifPresent(this::handleQrData);
    }

    /**
     * The shared title, not the message, is used as the chatbot error code. The skip button
     * finishes with 5.
     */
    @Override
    public void showInfoDialog(String message) {
        String title = getString(R.string.passport_personal_identity_bearer_photo_result_info_dialog);
        DialogHelper.showTwoButtonDialog10(this, title, message, this::onDialogSkip, (dialog, which) -> onChatbotErrorOpen(title, dialog, which));
    }

    /**
     * One-button variant with the same title, whose close button finishes with 5.
     */
    @Override
    public void showErrorDialog(String message) {
        String title = getString(R.string.passport_personal_identity_bearer_photo_result_info_dialog);
        DialogHelper.showOneButtonDialog6(this, title, message, this::onDialogClose);
    }
}
