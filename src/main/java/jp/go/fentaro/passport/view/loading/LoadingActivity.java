package jp.go.fentaro.passport.view.loading;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import app.common.CookieUtil;
import app.dialogs.DialogHelper;
import app.dialogs.IcChipDetector;
import app.util.MaybeValue;
import app.util.Pair;
import jp.go.fentaro.mpa.R;

import jp.go.fentaro.mpa.presentation.view.chatbot.ChatbotActivity;
import jp.go.fentaro.passport.constants.TransitionType;
import jp.go.fentaro.passport.model.qr.QRAPIFlowNeededData;
import jp.go.fentaro.passport.model.qr.response.QRCardSurfaceAPReadStartResponse;
import jp.go.fentaro.passport.model.qr.response.QRMRZScanStartResponse;
import jp.go.fentaro.passport.model.qr.response.QRPassportReadStartResponse;
import jp.go.fentaro.passport.util.Combine;
import jp.go.fentaro.passport.view.cardsurfaceinformation.ReferenceNumberBInputActivity;
import jp.go.fentaro.passport.view.mrzscan.MRZScanActivity;
import jp.go.fentaro.passport.view.passportset.PassportSetActivity;

/**
 * Runs the QR flow steps for passport, card surface and MRZ reading, shows error dialogs, and
 * finishes with result code 5 whenever the user leaves the flow.
 */
public class LoadingActivity extends LoadingActivityBase implements LoadingView {

    private LoadingViewModel viewModel;
    
    /**
     * Shared by the MRZ scan, passport set and reference number screens; all their results go to
     * onScanResult.
     */
    private final ActivityResultLauncher<Intent> scanLauncher;
    private final ActivityResultLauncher<Intent> chatbotLauncher;

    private QRAPIFlowNeededData flowData;
    private TransitionType transitionType = TransitionType.NONE;

    private IcChipDetector flowController;

    /**
     * constructor
     */
    public LoadingActivity() {
        scanLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onScanResult);
        chatbotLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onChatbotResult);
    }

    /**
     * called when combine result is ready
     * @param combine combine result
     */
    private void onCombineReady(@NonNull Combine combine) {
        // Restarts request observation with the transition type read from the intent.
        viewModel.observeRequests(transitionType);
    }

    /**
     * called when passport read is started
     * @param response passport start response
     */
    private void onPassportReadStarted(@NonNull QRPassportReadStartResponse response) {
        viewModel.handlePassportResponse(response);
    }

    /**
     * called when card surface read is started
     * @param response card surface start response
     */
    private void onCardSurfaceReadStarted(@NonNull QRCardSurfaceAPReadStartResponse response) {
        // Only the birthday data of the response is passed on; the rest is not used here.
        viewModel.handleAccessKey(response.getBirthdayHexData());
    }

    /**
     * called when mrz scan is started
     * @param response mrz scan start response
     */
    private void onMrzScanStarted(@NonNull QRMRZScanStartResponse response) {
        startMrzScan();
    }

    /**
     * called when dialog cancel is finished
     * @param dialog dialog instance
     * @param which which
     */
    private void onDialogCancelFinish(DialogInterface dialog, int which) {
        finishWithResult(5);
    }

    /**
     * called when dialog retry is clicked
     * @param dialog dialog instance
     * @param which which
     */
    private void onDialogRetry(DialogInterface dialog, int which) {
        // Retry restarts the whole flow with the same intent data.
        viewModel.startFlow(flowData, transitionType);
    }

    /**
     * called when dialog exit is clicked
     * @param dialog dialog instance
     * @param which which
     */
    private void onDialogExit(DialogInterface dialog, int which) {
        finishWithResult(5);
    }

    /**
     * called when scan result is received
     * @param result activity result
     */
    private void onScanResult(@NonNull ActivityResult result) {
        // Passes the result code of the launched screen to the view model, which decides the next
        // step.
        viewModel.handleStatusCode(result.getResultCode());
    }

    /**
     * called when dialog dismiss is finished
     * @param dialog dialog instance
     * @param which which
     */
    private void onDialogDismissFinish(DialogInterface dialog, int which) {
        finishWithResult(5);
    }

    /**
     * called when chatbot result is received
     * @param result activity result
     */
    private void onChatbotResult(@NonNull ActivityResult result) {
        // Whatever the chatbot returns, the flow resumes observing requests.
        viewModel.observeRequests(transitionType);
    }

    /**
     * called when notice dismiss is finished
     * @param dialog dialog instance
     * @param which which
     */
    private void onNoticeDismissFinish(DialogInterface dialog, int which) {
        finishWithResult(5);
    }

    /**
     * called when error dismiss is finished
     * @param dialog dialog instance
     * @param which which
     */
    private void onErrorDismissFinish(DialogInterface dialog, int which) {
        finishWithResult(5);
    }

    /**
     * called when chatbot error is open
     * @param errorCode error code
     * @param dialog dialog instance
     * @param which which
     */
    private void onChatbotErrorOpen(String errorCode, DialogInterface dialog, int which) {
        openChatbotWithError(errorCode);
    }

    /**
     * called when retry cancel is finished
     * @param dialog dialog instance
     * @param which which
     */
    private void onRetryCancelFinish(DialogInterface dialog, int which) {
        finishWithResult(5);
    }

    /**
     * called when retry chatbot is open
     * @param errorCode error code
     * @param dialog dialog instance
     * @param which which
     */
    private void onRetryChatbotOpen(String errorCode, DialogInterface dialog, int which) {
        openChatbotWithError(errorCode);
    }

    /**
     * called when choice cancel is finished
     * @param dialog dialog instance
     * @param which which
     */
    private void onChoiceCancelFinish(DialogInterface dialog, int which) {
        finishWithResult(5);
    }

    /**
     * called when choice chatbot is open
     * @param errorCode error code
     * @param dialog dialog instance
     * @param which which
     */
    private void onChoiceChatbotOpen(String errorCode, DialogInterface dialog, int which) {
        openChatbotWithError(errorCode);
    }

    /**
     * called when alert cancel is finished
     * @param dialog dialog instance
     * @param which which
     */
    private void onAlertCancelFinish(DialogInterface dialog, int which) {
        finishWithResult(5);
    }

    /**
     * called when alert chatbot is open
     * @param errorCode error code
     * @param dialog dialog instance
     * @param which which
     */
    private void onAlertChatbotOpen(String errorCode, DialogInterface dialog, int which) {
        openChatbotWithError(errorCode);
    }

    /**
     * called when simple cancel is finished
     * @param dialog dialog instance
     * @param which which
     */
    private void onSimpleCancelFinish(DialogInterface dialog, int which) {
        finishWithResult(5);
    }

    /**
     * called when simple chatbot is open
     * @param errorCode error code
     * @param dialog dialog instance
     * @param which which
     */
    private void onSimpleChatbotOpen(String errorCode, DialogInterface dialog, int which) {
        openChatbotWithError(errorCode);
    }

    /**
     * called when info dismiss is finished
     * @param dialog dialog instance
     * @param which which
     */
    private void onInfoDismissFinish(DialogInterface dialog, int which) {
        finishWithResult(5);
    }

    /**
     * called when single dismiss is finished
     * @param dialog dialog instance
     * @param which which
     */
    private void onSingleDismissFinish(DialogInterface dialog, int which) {
        finishWithResult(5);
    }

    /**
     * called when single dismiss retry is finished
     * @param dialog dialog instance
     * @param which which
     */
    private void onSingleDismissRetry(DialogInterface dialog, int which) {
        // Despite its name, this dismiss handler ends the screen rather than retrying.
        finishWithResult(5);
    }

    /**
     * opens chatbot with error code
     * @param errorCode error code
     */
    private void openChatbotWithError(String errorCode) {
        // The error code passed is the resolved dialog title string, not a numeric code.
        final Intent intent = new Intent(this, ChatbotActivity.class);
        intent.putExtra("CHAT_BOT_ERROR_CODE", errorCode);
        chatbotLauncher.launch(intent);
        // The transition is applied after launch so it animates the move to the chatbot.
        applyTransitionAnimation(2);
    }

    /**
     * Creates the Intent
     * @param context context
     * @param type transition type
     * @param data qr data
     * @return Intent instance
     */
    @NonNull
    public static Intent createIntent(@NonNull Context context, @NonNull TransitionType type, @NonNull QRAPIFlowNeededData data) {
        final Intent intent = new Intent(context, LoadingActivity.class);
        intent.putExtra("keyExtraTransitionType", type);
        intent.putExtra("keyQRPassportNeededData", data);
        return intent;
    }

    /**
     * setResult comes before finish so the caller receives the code.
     */
    private void finishWithResult(int resultCode) {
        setResult(resultCode);
        finish();
        applyTransitionAnimation(1);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // Both extras are read unchecked; an intent not built by createIntent leaves them null,
        // and the null values are passed to startFlow.
        transitionType = (TransitionType) intent.getSerializableExtra("keyExtraTransitionType");
        flowData = (QRAPIFlowNeededData) intent.getSerializableExtra("keyQRPassportNeededData");
    }

    private void initViewModel() {
        viewModel = new ViewModelProvider(this)
                .get(LoadingViewModel.class);
        // The view model gets this activity as its LoadingView to call the show and hide methods.
        viewModel.attachView(this);
    }

    private void observeDialogState() {
        // Observers are bound to this lifecycle, so callbacks stop once the activity is destroyed.
        viewModel.getErrorResult().observe(this, this::onCombineReady);
        viewModel.getTitleId().observe(this, this::showInfoDialog);
        viewModel.getMessageId().observe(this, this::showErrorDialog);
    }

    private void observeFlowState() {
        viewModel.getPassportReadResult().observe(this, this::onPassportReadStarted);
        viewModel.getCardSurfaceResult().observe(this, this::onCardSurfaceReadStarted);
        viewModel.getMrzScanResult().observe(this, this::onMrzScanStarted);
    }

    private void showErrorDialog(@StringRes int messageId) {
        DialogHelper.showRetryDialog(this,
                getString(messageId),
                this::onDialogRetry,
                this::onDialogExit);
    }

    private void showInfoDialog(@StringRes int messageId) {
        DialogHelper.showInfoMessageDialog(this,
                getString(messageId),
                this::onSingleDismissRetry);
    }

    private void startMrzScan() {
        Intent intent = MRZScanActivity.createIntentWithQrData(this, TransitionType.QR_CODE_MRZ_SCAN, flowData);
        scanLauncher.launch(intent);
        applyTransitionAnimation(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The returned binding is not kept; this screen reads no views from it.
        DataBindingUtil.setContentView(this, R.layout.activity_loading);

        initViewModel();
        // The view model is initialised before the extras are read, but startFlow below runs only
        // after both and after the observers are bound.
        readIntentExtras();

        observeFlowState();
        observeDialogState();

        // Must exist before startFlow, because showLoading and hideLoading call it unguarded.
        flowController = new IcChipDetector(this);
        // Cookies are cleared before each flow start so no earlier session carries over.
        CookieUtil.clearCookies();
        viewModel.startFlow(flowData, transitionType);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        MaybeValue
                .of(flowController)
                .ifPresent(LoadingActivity::releaseFlowController);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //disable sys back key
        return false;
    }

    @Override
    public void showAccessKey(@NonNull String accessKey) {
        Intent intent = ReferenceNumberBInputActivity.createQrIntent(this, accessKey, flowData);
        scanLauncher.launch(intent);
        applyTransitionAnimation(0);
    }

    @Override
    public void showExpiredError(Pair<Integer, Integer> messageRange) {
        DialogHelper.showExpiredErrorDialog(LoadingActivity.this,
                getString(messageRange.first),
                getString(messageRange.second),
                this::onDialogCancelFinish);
    }

    @Override
    public void showGeneralError(@StringRes int messageId) {
        DialogHelper.showGeneralErrorDialog(LoadingActivity.this,
                getString(messageId),
                this::onDialogDismissFinish);
    }

    @Override
    public void showIntError(@NonNull Pair<Integer, Integer> errorRanges) {
        String title = getString(errorRanges.first);
        DialogHelper.showIntErrorDialog(this,
                title,
                getString(errorRanges.second),
                this::onRetryCancelFinish,
                (dialog1, which1) -> onRetryChatbotOpen(title, dialog1, which1));
    }

    @Override
    public void showAccessKeyError(Pair<Integer, Integer> errorRanges) {
        String title = getString(errorRanges.first);
        DialogHelper.showErrorWithChatbotDialog(this,
                title,
                getString(errorRanges.second),
                this::onChoiceCancelFinish,
                (dialog1, which1) -> onChoiceChatbotOpen(title, dialog1, which1));
    }

    @Override
    public void showInvalidRequest(Pair<Integer, Integer> messageRange) {
        String title = getString(messageRange.first);
        DialogHelper.showInvalidRequestDialog(LoadingActivity.this,
                title,
                getString(messageRange.second),
                this::onAlertCancelFinish,
                (dialog1, which1) -> onAlertChatbotOpen(title, dialog1, which1));
    }

    @Override
    public void showMrzError() {
        Intent intent = MRZScanActivity.createIntentWithQrData(this, TransitionType.QR_CODE_MRZ_PASSPORT_SCAN, flowData);
        scanLauncher.launch(intent);
        applyTransitionAnimation(0);
    }

    @Override
    public void showMrzLower(@NonNull String mrzLowerString) {
        Intent intent = PassportSetActivity.createQrPassportScanIntent(this, mrzLowerString, flowData);
        scanLauncher.launch(intent);
        applyTransitionAnimation(0);
    }

    @Override
    public void showOtherHttpError(@NonNull Pair<Integer, String> errorData) {
        String title = getString(errorData.first);
        DialogHelper.showOtherHttpErrorDialog(this,
                title,
                errorData.second,
                this::onErrorDismissFinish,
                (dialog, which) -> onChatbotErrorOpen(title, dialog, which));
    }

    @Override
    public void showReuseError(int messageId) {
        DialogHelper.showReuseErrorDialog(this,
                getString(messageId),
                this::onSingleDismissFinish);
    }

    @Override
    public void showRetry() {
        Intent intent = MRZScanActivity.createIntentWithQrData(this, TransitionType.QR_CODE_MRZ_PASSPORT_SCAN, flowData);
        scanLauncher.launch(intent);
        // Same target as showMrzError but with transition 5 instead of 0.
        applyTransitionAnimation(5);
    }

    @Override
    public void showSignError(Pair<Integer, Integer> errorRanges) {
        String title = getString(errorRanges.first);
        DialogHelper.showSignErrorDialog(LoadingActivity.this,
                title,
                getString(errorRanges.second),
                this::onSimpleCancelFinish,
                (dialog1, which1) -> onSimpleChatbotOpen(title, dialog1, which1));
    }

    @Override
    public void showVersionError(Pair<Integer, Integer> versionErrorRange) {
        DialogHelper.showVersionErrorDialog(LoadingActivity.this,
                getString(versionErrorRange.first),
                getString(versionErrorRange.second),
                this::onInfoDismissFinish);
    }

    @Override
    public void showHttpRetryError(Pair<Integer, String> errorMessages) {
        DialogHelper.showHttpRetryErrorDialog(LoadingActivity.this,
                getString(errorMessages.first),
                errorMessages.second,
                this::onNoticeDismissFinish);
    }

    @Override
    public void dismissDialog() {
        // Ends the flow with the same code 5 the dialog buttons use.
        finishWithResult(5);
    }

    @Override
    public void hideLoading() {
        // Detection runs only while loading is shown.
        flowController.hide();
    }

    @Override
    public void showLoading() {
        flowController.show();
    }

    /**
     * Intentionally does nothing.
     * @param ctrl ctrl
     */
    private static void releaseFlowController(IcChipDetector ctrl) {
    }
}
