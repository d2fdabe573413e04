/*
 * Drives a camera screen that reads a passport's machine-readable zone. Once the camera is
 * allowed, CameraX binds a back-lens preview plus an image-analysis use case, and each frame is
 * wrapped as an ML Kit InputImage and handed to MRZScanViewModel.readPassport. The view model
 * answers through the MRZScanView callbacks implemented here, which return the two MRZ strings to
 * the caller, hand off to PassportSetActivity, or show one of many error dialogs. LiveData
 * observers tie the loading flag to attaching the analyzer and the camera-error flag to shutting
 * down or restarting the camera, while the transition type and optional QR flow data from the
 * launching intent choose between branches.
 */
package jp.go.fentaro.passport.view.mrzscan;

import app.common.CookieUtil;
import app.common.Logger;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.Image;

import com.google.mlkit.vision.common.InputImage;
import android.os.Bundle;
import android.util.Rational;
import android.util.Size;
import android.view.KeyEvent;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.CameraState;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.core.UseCaseGroup;
import androidx.camera.core.ViewPort;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import app.binding.MrzScanBinding;

import com.google.common.util.concurrent.ListenableFuture;

import app.util.MaybeValue;
import app.util.StringUtils;

import jp.go.fentaro.jpki.ui.base.ConsumableEvent;

import app.dialogs.ConfirmDialogFragment;
import app.dialogs.DialogHelper;
import app.dialogs.IcChipDetector;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import jp.go.fentaro.mpa.R;

import jp.go.fentaro.mpa.presentation.view.chatbot.ChatbotActivity;
import jp.go.fentaro.passport.constants.TransitionType;
import jp.go.fentaro.passport.model.MRZStringsModel;
import jp.go.fentaro.passport.model.jsArgs.EnteringApplicationInformationArgumentsModel;
import jp.go.fentaro.passport.model.qr.QRAPIFlowNeededData;
import jp.go.fentaro.passport.util.Combine;
import jp.go.fentaro.passport.view.passportset.PassportSetActivity;

import model.Passport;

public class MRZScanActivity extends MRZScanActivityBase implements MRZScanView {
    private static final String TAG = "MRZScanActivity";
    /**
     * Null until the provider future completes in initCameraProvider, so every reader checks for
     * null first.
     */
    private ProcessCameraProvider cameraProvider;
    /**
     * Built in bindCameraUseCases; until then startImageAnalysis returns early, so analysis can
     * only begin after the camera has been bound.
     */
    private ImageAnalysis imageAnalysis;
    /**
     * Single thread created in onCreate and shut down in onDestroy, so frames are analysed one at
     * a time off the main thread.
     */
    private ExecutorService analysisExecutor;
    private IcChipDetector scanner;
    private MRZScanViewModel viewModel;
    /**
     * Both are read once from the launching intent; qrFlowData may be null, and then
     * showQrMrzResult and showRetryDialog do nothing.
     */
    private TransitionType transitionType;
    private QRAPIFlowNeededData qrFlowData;
    private MrzScanBinding binding;
    private final int themeId = R.string.passport_m_r_z_scan_x;
    /**
     * Whatever PassportSetActivity returns is passed unchanged to the view model's
     * onActivityResult.
     */
    private final ActivityResultLauncher<Intent> passportSetLauncher =
            registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
                    this::onPassportSetResult);
    /**
     * Used by launchChatbotError; when the chatbot returns, the view model's current error message
     * is shown again in a dialog.
     */
    private final ActivityResultLauncher<Intent> chatbotLauncher =
            registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
                    this::onSettingsResult);
    /**
     * Despite its name this launcher also starts ChatbotActivity, from launchChatbotPassportError;
     * on return only the loading state is cleared.
     */
    private final ActivityResultLauncher<Intent> settingsLauncher =
            registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
                    this::onSettingsActivityResult);


    private static void onScannerReleased(IcChipDetector detector) {
    }

    /**
     * The completion request is stored on the view model before the submission to the finish URL
     * is triggered.
     */
    private void onFlowDataReady(MRZStringsModel model, QRAPIFlowNeededData data) {
        viewModel.setCompleteRequest(data, model);
        viewModel.submitQrMrz(data.getUrlSet().getFinishUrl());
    }

    /**
     * Only the change to false does anything: the analyzer is attached again so scanning resumes
     * after a load ends.
     */
    private void onCapturingChanged(Boolean capturing) {
        if (!capturing) startImageAnalysis();
    }

    /**
     * Events already handled are skipped; otherwise the payload is cast to MRZStringsModel and
     * passed on together with the transition type.
     */
    private void onStringsLoaded(ConsumableEvent strings) {
        if (strings.hasBeenHandled()) return;
        MRZStringsModel model = (MRZStringsModel) strings.peekContent();
        viewModel.handleMrzResult(model, transitionType);
    }

    /**
     * Same pattern as onStringsLoaded, but the payload is a Passport whose data is reported to the
     * view model as an MRZ error.
     */
    private void onEntryResultLoaded(ConsumableEvent result) {
        if (result.hasBeenHandled()) return;
        Passport passport = (Passport) result.peekContent();
        viewModel.handleMrzError(passport.getData());
    }

    /**
     * Fed by the camera-error flag: true shuts the provider down, false calls startCamera, which
     * itself proceeds only while that flag is not TRUE.
     */
    private void onCameraActiveChanged(Boolean active) {
        if (active) {
            if (StringUtils.isNotNull(cameraProvider)) {
                cameraProvider.shutdownAsync();
            }
        } else {
            startCamera();
        }
    }

    private void onCaptureClick(View view) {
        viewModel.refreshLoadingState();
    }

    private void onCloseClick(View view) {
        finishWithResult(RESULT_CANCELED);
    }

    private void onCombinedChanged(Combine combine) {
        viewModel.observeErrorEvent();
    }

    /**
     * The dialog handlers below only adapt the OnClickListener signature; most end in
     * finishWithResult(5), which may show a confirmation instead of closing.
     */
    private void onDialogCancelExit(DialogInterface dialog, int which) {
        finishWithResult(5);
    }

    private void onDialogOpenSettings(DialogInterface dialog, int which) {
        openAppSettings();
    }

    private void onDialogStartOne(DialogInterface dialog, int which) {
        requestPermission();
    }

    private void onDialogFinishFlow(DialogInterface dialog, int which) {
        finishFlow();
    }

    /**
     * The first button resubmits to the QR flow's finish URL without storing a new request; the
     * second exits with result code 5.
     */
    private void showFinishUrlDialog(QRAPIFlowNeededData data) {
        DialogHelper.showTwoButtonDialog40(this,
                getString(R.string.passport_m_r_z_scan_finish_url_dialog),
                (dialog, which) -> onDialogFinishUrl(data, dialog, which),
                (dialog, which) -> onDialogExit(dialog, which));
    }

    private void onDialogFinishUrl(QRAPIFlowNeededData data, DialogInterface dialog, int which) {
        viewModel.submitQrMrz(data.getUrlSet().getFinishUrl());
    }

    private void onDialogExit(DialogInterface dialog, int which) {
        finishWithResult(5);
    }

    private void onDialogExitOne(DialogInterface dialog, int which) {
        finishWithResult(5);
    }

    private void onDialogExitTwo(DialogInterface dialog, int which) {
        finishWithResult(5);
    }

    private void onDialogExitThree(DialogInterface dialog, int which) {
        finishWithResult(5);
    }

    private void onDialogChatbotError(String message, DialogInterface dialog, int which) {
        launchChatbotPassportError(message);
    }

    private void onDialogExitFour(DialogInterface dialog, int which) {
        finishWithResult(5);
    }

    private void onDialogChatbotErrorTwo(String message, DialogInterface dialog, int which) {
        launchChatbotPassportError(message);
    }

    private void onDialogExitFive(DialogInterface dialog, int which) {
        finishWithResult(5);
    }

    private void onDialogChatbotErrorThree(String message, DialogInterface dialog, int which) {
        launchChatbotPassportError(message);
    }

    private void onDialogExitSix(DialogInterface dialog, int which) {
        finishWithResult(5);
    }

    private void onDialogChatbotErrorFour(String message, DialogInterface dialog, int which) {
        launchChatbotPassportError(message);
    }

    private void onDialogDismissAndFinish(DialogInterface dialog, int which) {
        dismissAndFinish(dialog);
    }

    /**
     * The result is set before finish() so the caller receives the strings wrapped as
     * EnteringApplicationInformationArgumentsModel.
     */
    @Override
    public void showMrzStrings(String upper, String lower) {
        setResult(RESULT_OK, buildResultIntent(upper, lower));
        finish();
        applyTransitionAnimation(1);
    }

    @Override
    public void showPassportSetCameraError(int errorMessage) {
        DialogHelper.showOneButtonDialog16(this,
                getString(errorMessage),
                (dialog, which) -> onDismissClick(dialog, which));
    }

    @Override
    public void navigateToPassportSet() {
        finishWithResult(RESULT_CANCELED);
    }

    /**
     * Scanning hands off to PassportSetActivity; its answer comes back through passportSetLauncher
     * to the view model.
     */
    @Override
    public void showPassportScanResult(MRZStringsModel model) {
        Intent intent = PassportSetActivity.createMrzScanIntent(this, model);
        passportSetLauncher.launch(intent);
        applyTransitionAnimation(0);
    }

    @Override
    protected void onPermissionGranted() {
        startCamera();
    }

    @Override
    public void closeScreen() {
        finishWithResult(5);
    }

    /**
     * Retrying asks for the permission again; the other button runs finishFlow, which closes
     * without setting a result.
     */
    @Override
    protected void onPermissionDenied() {
        DialogHelper.showTwoButtonDialog(this,
                getString(R.string.passport_m_r_z_scan_retry_dialog2),
                (dialog, which) -> onDialogStartOne(dialog, which),
                (dialog, which) -> onDialogFinishFlow(dialog, which));
    }

    @Override
    public void hideProgress() {
        scanner.hide();
    }

    @Override
    public void navigateBack() {
        finishWithResult(4);
    }

    @Override
    public void showProgress() {
        scanner.show();
    }

    @Override
    public void showErrorMessage(String message) {
        DialogHelper.showTwoButtonDialog29(this,
                message,
                (dialog, which) -> onDismissCancelClick(dialog, which),
                (dialog, which) -> onChatbotErrorClick(message, dialog, which)
        );
    }

    /**
     * Without QR flow data nothing happens, so this path applies only when the activity was
     * started with createIntentWithQrData.
     */
    @Override
    public void showQrMrzResult(MRZStringsModel model) {
        MaybeValue.ofNullable(qrFlowData)
                .whenPresent(data -> onFlowDataReady(model, data));
    }

    @Override
    public void showQrReusedError() {
        DialogHelper.showOneButtonDialog(this,
                getString(R.string.passport_m_r_z_scan_qr_reused_error),
                (dialog, which) -> onRetryExitClick(dialog, which));
    }

    @Override
    public void showGeneralError() {
        DialogHelper.showOneButtonDialog5(this,
                getString(R.string.passport_m_r_z_scan_general_error),
                (dialog, which) -> onDialogExitOne(dialog, which));
    }

    @Override
    public void showMrzCameraError(int errorMessage) {
        DialogHelper.showOneButtonDialog42(this,
                getString(errorMessage),
                (dialog, which) -> onDialogDismissAndFinish(dialog, which));
    }

    @Override
    public void showInvalidRequestError() {
        String message = getString(R.string.passport_m_r_z_scan_invalid_request_error);
        DialogHelper.showTwoButtonDialog20(this,
                message,
                getString(R.string.passport_m_r_z_scan_x),
                (dialog, which) -> onDialogExitSix(dialog, which),
                (dialog, which) -> onDialogChatbotErrorFour(message, dialog, which));
    }

    @Override
    public void showInvalidAccessKeyError() {
        String message = getString(R.string.passport_m_r_z_scan_invalid_access_key_error);
        DialogHelper.showTwoButtonDialog19(this,
                message,
                getString(R.string.passport_m_r_z_scan_x),
                (dialog, which) -> onDialogExitFive(dialog, which),
                (dialog, which) -> onDialogChatbotErrorThree(message, dialog, which));
    }

    @Override
    public void showAccessKeyExpiredError() {
        DialogHelper.showOneButtonDialog36(this,
                getString(R.string.passport_m_r_z_scan_access_key_expired_error),
                getString(R.string.passport_m_r_z_scan_x),
                (dialog, which) -> onDialogCancelExit(dialog, which));
    }

    /**
     * Cookies are cleared before the dialog appears; its button calls finishCanceled, which sets
     * result code 4 directly and so skips the confirmation check in finishWithResult.
     */
    @Override
    public void showReadSuccess() {
        CookieUtil.clearCookies();
        String title = getString(R.string.passport_personal_identity_bearer_photo_result_retry_dialog_3);
        String message = getString(R.string.passport_m_r_z_scan_read_success);
        String buttonText = getString(R.string.passport_personal_identity_bearer_photo_result_retry_dialog);
        new ConfirmDialogFragment(title, message, buttonText, this, this::finishCanceled)
                .show(getSupportFragmentManager(), "");
    }

    private void finishCanceled() {
        setResult(4);
        finish();
        applyTransitionAnimation(1);
    }

    @Override
    public void showErrorResource(int messageResId) {
        String message = getString(messageResId);
        String title = getString(R.string.passport_m_r_z_scan_x);
        DialogHelper.showTwoButtonDialog10(this,
                getString(messageResId),
                title,
                (dialog, which) -> onDialogExitFour(dialog, which),
                (dialog, which) -> onDialogChatbotErrorTwo(message, dialog, which));
    }

    @Override
    public void startCameraPreview() {
        DialogHelper.showOneButtonDialog46(this,
                getString(R.string.passport_m_r_z_scan_start_camera_preview),
                (dialog, which) -> onDialogOpenSettings(dialog, which));
    }

    /**
     * Unbinds every use case, which stops both preview and analysis; a no-op while the provider
     * has not been obtained yet.
     */
    @Override
    public void clearMessages() {
        MaybeValue.ofNullable(cameraProvider).ifPresent(ProcessCameraProvider::unbindAll);
    }

    @Override
    public void showTimeoutError() {
        DialogHelper.showOneButtonDialog68(this,
                getString(R.string.passport_m_r_z_scan_timeout_error),
                (dialog, which) -> onDialogExitTwo(dialog, which));
    }

    @Override
    public void showServerError(String message) {
        DialogHelper.showOneButtonDialog6(this,
                getString(R.string.passport_m_r_z_scan_server_error),
                message,
                (dialog, which) -> onFinishExitClick(dialog, which));
    }

    @Override
    public void showHttpError(String message) {
        String title = getString(R.string.passport_m_r_z_scan_server_error);
        DialogHelper.showTitledTwoButtonDialog(this,
                title,
                message,
                (dialog, which) -> onDialogExitThree(dialog, which),
                (dialog, which) -> onDialogChatbotError(title, dialog, which));
    }

    /**
     * The order matters: the binding must exist before click listeners are set and the view model
     * is attached, and the view model must exist before its LiveData is observed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_mrzscan);
        binding.setLifecycleOwner(this);
        readIntentExtras();
        bindClickListeners();
        setupViewModel();
        observeViewModel();
        observeCombinedData();
        scanner = new IcChipDetector(this);
        analysisExecutor = Executors.newSingleThreadExecutor();
    }

    /**
     * The camera provider is shut down here only when isQRAPIFlowOrNot returns true for the
     * transition type; the executor and the data binding are always released.
     */
    @Override
    @SuppressLint("RestrictedApi")
    protected void onDestroy() {
        super.onDestroy();
        MaybeValue.ofNullable(scanner).ifPresent(MRZScanActivity::onScannerReleased);
        if (StringUtils.isNotNull(cameraProvider) &&
                TransitionType.isQRAPIFlowOrNot(transitionType)) {
            cameraProvider.shutdownAsync();
        }
        analysisExecutor.shutdown();
        binding.unbind();
    }

    /**
     * The back key goes through finishWithResult so it gets the same confirmation check as the
     * close button; other keys return false as unhandled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finishWithResult(RESULT_CANCELED);
                return true;
            default:
                return false;
        }
    }

    /**
     * Permission is checked on every start, so returning from the settings screen with access
     * granted restarts the camera.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (hasPermission()) {
            startCamera();
        } else {
            viewModel.markCameraError();
        }
    }

    @Override
    public void showRetryDialog(){
        MaybeValue.ofNullable(qrFlowData)
                .whenPresent(this::showFinishUrlDialog);
    }
    @Override
    public void handleScanResult(Intent intent){
        setResult(RESULT_OK, intent);
        finish();
        applyTransitionAnimation(1);
    }

    @Override
    public void showQrPassportResult(MRZStringsModel model){
        Intent intent = PassportSetActivity.createQrMrzScanIntent(this, model, qrFlowData);
        passportSetLauncher.launch(intent);
        applyTransitionAnimation(0);
    }

    private void onChatbotErrorClick(String errorCode, DialogInterface dialog, int which) {
        launchChatbotError(errorCode);
    }

    private void onDismissCancelClick(DialogInterface dialog, int which) {
        dismissAndFinish(dialog);
    }

    private void onDismissClick(DialogInterface dialog, int which) {
        dismissAndFinish(dialog);
    }

    private void onRetryExitClick(DialogInterface dialog, int which) {
        finishWithResult(5);
    }

    private void onCancelExitClick(DialogInterface dialog, int which) {
        finishWithResult(5);
    }

    private void onFinishExitClick(DialogInterface dialog, int which) {
        finishWithResult(5);
    }

    // Called by the image analyzer for every captured frame.
    public static void forwardImage(MRZScanActivity activity, ImageProxy image) {
        activity.analyzeImage(image);
    }

    /**
     * Runs on the main executor after the future has completed, so get() returns at once. Success
     * returns early; each caught exception is logged and falls through to handleCameraError, and
     * an interrupt also restores the thread's interrupted flag.
     */
    private void initCameraProvider(ListenableFuture future) {
        try {
            cameraProvider = (ProcessCameraProvider) future.get();
            bindCameraUseCases(cameraProvider);
            return;
        } catch (InterruptedException e) {
            Logger.logVerbose(TAG, e.getMessage());
            Thread.currentThread().interrupt();
        } catch (ExecutionException | IllegalArgumentException e) {
            Logger.logVerbose(TAG, e.getMessage());
        }
        viewModel.handleCameraError(transitionType);
    }

    /**
     * Dismisses the dialog first, then closes with result code 2, subject to the same confirmation
     * check.
     */
    private void dismissAndFinish(DialogInterface dialog) {
        dialog.dismiss();
        finishWithResult(2);
    }

    /**
     * A proxy without a media image is closed at once, because CameraX delivers no further frame
     * to the analyzer until the current proxy is closed.
     */
    private void analyzeImage(ImageProxy image) {
        Image mediaImage = image.getImage();
        if (StringUtils.isNull(mediaImage)) {
            image.close();
            return;
        }
        // The rotation from the frame metadata lets ML Kit read the text upright whatever the
        // sensor orientation.
        InputImage info = InputImage
                .fromMediaImage(mediaImage,
                        image.getImageInfo().getRotationDegrees());
        // The proxy is passed along unclosed together with the InputImage, so closing it is left
        // to the view model's side.
        viewModel.readPassport(info, image);
    }

    // Some result codes ask the user to confirm before the screen is closed.
    private void finishWithResult(int resultCode) {
        // shouldConfirmExit decides from both the code and the transition type; when it asks for
        // confirmation no result is set and the activity stays open.
        if (shouldConfirmExit(resultCode, transitionType)) {
            showCancelDialog();
        } else {
            setResult(resultCode);
            finish();
            applyTransitionAnimation(1);
        }
    }

    /**
     * Sends the message as the CHAT_BOT_ERROR_CODE extra; launchChatbotPassportError builds the
     * same intent but uses settingsLauncher, so only the return handling differs.
     */
    private void launchChatbotError(String message) {
        Intent chatbotIntent = new Intent(this, ChatbotActivity.class);
        chatbotIntent.putExtra("CHAT_BOT_ERROR_CODE", message);
        chatbotLauncher.launch(chatbotIntent);
        applyTransitionAnimation(2);
    }

    private void launchChatbotPassportError(String message) {
        Intent chatbotIntent = new Intent(this, ChatbotActivity.class);
        chatbotIntent.putExtra("CHAT_BOT_ERROR_CODE", message);
        settingsLauncher.launch(chatbotIntent);
        applyTransitionAnimation(2);
    }

    /**
     * The extra keys here must match those read in readIntentExtras; an intent built this way
     * leaves qrFlowData null there.
     */
    public static Intent createIntent(Context context, TransitionType transitionType) {
        Intent intent = new Intent(context, MRZScanActivity.class);
        intent.putExtra("keyExtraTransitionType", transitionType);
        return intent;
    }

    public static Intent createIntentWithQrData(Context context, TransitionType transitionType,
                                                QRAPIFlowNeededData qrFlowNeededData) {
        Intent intent = new Intent(context, MRZScanActivity.class);
        intent.putExtra("keyExtraTransitionType", transitionType);
        intent.putExtra("keyQRPassportNeededData", qrFlowNeededData);
        return intent;
    }

    /**
     * Observed with this activity as lifecycle owner, so the observer stops with the activity.
     */
    private void observeCameraState(CameraInfo cameraInfo) {
        cameraInfo.getCameraState().observe(this, this::onCameraStateChanged);
    }

    private void onPassportSetResult(ActivityResult result) {
        viewModel.onActivityResult(result);
    }

    private void onSettingsResult(ActivityResult result) {
        showErrorMessage(viewModel.getErrorMessage());
    }

    private void onSettingsActivityResult(ActivityResult result) {
        viewModel.clearLoadingState();
    }

    /**
     * A null camera-error value counts as no error, so the first start proceeds; the listener runs
     * on the main thread because use cases are bound to this lifecycle there.
     */
    private void startCamera() {
        if (!Boolean.TRUE.equals(viewModel.getCameraErrorShown().getValue())) {
            ListenableFuture future = ProcessCameraProvider.getInstance(this);
            future.addListener(() -> initCameraProvider(future),
                    ContextCompat.getMainExecutor(this));
        }
    }

    /**
     * Any non-null error in the camera state, whatever its type, is reported as a camera error
     * with the current transition type.
     */
    private void onCameraStateChanged(CameraState cameraState) {
        if (StringUtils.isNotNull(cameraState.getError())) {
            viewModel.handleCameraError(transitionType);
        }
    }

    /**
     * setAnalyzer replaces any analyzer already set, so calling this after every load does not
     * stack analyzers on the executor.
     */
    @SuppressLint("UnsafeOptInUsageError")
    private void startImageAnalysis() {
        if (StringUtils.isNull(imageAnalysis)) {
            return;
        }
        imageAnalysis.setAnalyzer(analysisExecutor, new MRZScanImageAnalyzer(this));
    }

    private Intent buildResultIntent(String upper, String lower) {
        Intent intent = new Intent();
        intent.putExtra("passportWebViewResultIntentKey",
                new EnteringApplicationInformationArgumentsModel(upper, lower));
        return intent;
    }

    @SuppressLint("RestrictedApi")
    private void observeViewModel() {
        viewModel.getLoading().observe(this, this::onCapturingChanged);
        viewModel.getMrzStringsLiveData().observe(this, this::onStringsLoaded);
        viewModel.getPassportLiveData().observe(this, this::onEntryResultLoaded);
        viewModel.getCameraErrorShown().observe(this, this::onCameraActiveChanged);
    }

    private void bindClickListeners() {
        binding.captureButton.setOnClickListener(this::onCaptureClick);
        binding.headerBinding.toolbarBinding.closeButton.setOnClickListener(this::onCloseClick);
    }

    /**
     * Target resolution and viewport come from the preview view's current size: a 1080 by 1920
     * view asks for 1080x1920 frames with a 1080/1920 = 9:16 crop. Sharing one ViewPort in a
     * UseCaseGroup makes preview and analysis crop the same region.
     */
    private void bindCameraUseCases(ProcessCameraProvider cameraProvider) {
        if (cameraProvider == null) {
            return;
        }
        PreviewView view = binding.previewView;
        Preview.SurfaceProvider surfaceProvider =
                view.getSurfaceProvider();
        CameraSelector selectBack =
                new CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_BACK).build();

        Size resolutionSize = new Size(view.getWidth(), view.getHeight());
        Preview preview =
                new Preview
                        .Builder()
                        .setTargetResolution(resolutionSize)
                        .build();
        preview.setSurfaceProvider(surfaceProvider);
        Rational aspectRatio = new Rational(view.getWidth(), view.getHeight());
        ViewPort viewPort =
                new ViewPort
                        .Builder(aspectRatio, preview.getTargetRotation())
                        .build();
        // KEEP_ONLY_LATEST drops frames that arrive while the previous one is still being read, so
        // the analyzer always gets the newest frame.
        imageAnalysis =
                new ImageAnalysis
                        .Builder()
                        .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                        .setTargetResolution(resolutionSize)
                        .build();

        UseCaseGroup useCaseGroup =
                new UseCaseGroup
                        .Builder()
                        .addUseCase(preview)
                        .addUseCase(imageAnalysis)
                        .setViewPort(viewPort)
                        .build();

        // Earlier bindings are cleared so only this group stays bound; an IllegalArgumentException
        // from binding is caught in initCameraProvider.
        cameraProvider.unbindAll();
        observeCameraState(cameraProvider.bindToLifecycle(this,
                selectBack, useCaseGroup).getCameraInfo());
        // No analyzer is attached here; frames flow only after the loading flag turns false and
        // onCapturingChanged calls startImageAnalysis.
        startScanning();
    }

    private void startScanning() {
        viewModel.startCameraIfFirst();
    }

    /**
     * setNavigator registers this activity so the view model can call back into the MRZScanView
     * methods above.
     */
    private void setupViewModel() {
        viewModel = new ViewModelProvider(this).get(MRZScanViewModel.class);
        binding.setViewModel(viewModel);
        viewModel.setNavigator(this);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        transitionType = (TransitionType) intent.getSerializableExtra("keyExtraTransitionType");
        qrFlowData = (QRAPIFlowNeededData) intent.getSerializableExtra("keyQRPassportNeededData");

    }

    private void observeCombinedData() {
        viewModel.getErrorLiveData().observe(this, this::onCombinedChanged);
    }

    /**
     * In the QR flow finishAffinity closes every activity of the task below this one as well;
     * otherwise only this screen closes, and in neither case is a result set.
     */
    private void finishFlow() {
        if (TransitionType.isQRAPIFlowOrNot(transitionType)) {
            finishAffinity();
        } else {
            finish();
        }
        applyTransitionAnimation(1);
    }

    /**
     * Confirming calls finishWithResult(5), which runs shouldConfirmExit again; the second button
     * has no listener and simply closes the dialog.
     */
    private void showCancelDialog() {
        DialogHelper.showTwoButtonDialog31(this,
                (dialog, which) -> onCancelExitClick(dialog, which),
                null);
    }
}
