/*
 * Runs the bearer-photo camera screen. Once camera permission is held, onStart gets the CameraX
 * provider and binds a preview and still-capture use case to this activity's lifecycle. A tap on
 * the capture view sends one frame through takePhoto on a single background executor, where it is
 * cropped and saved by the ViewModel. The save status is then posted to the main thread, and the
 * ViewModel calls the PersonalIdentityBearerPhotoShootView methods here to open the result screen
 * or show an error dialog. Every finish goes through finishWithResult with a numeric result code,
 * and transitionType from the launch intent selects the MRZ or QR flow.
 */
package jp.go.fentaro.passport.view.personalidentityphotoshoot;

import app.binding.PhotoShootBinding;
import app.common.Logger;
import app.dialogs.DialogHelper;
import app.util.MaybeValue;
import app.util.StringUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaActionSound;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.CameraState;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.UseCaseGroup;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.google.common.util.concurrent.ListenableFuture;

import jp.go.fentaro.jpki.ui.base.ConsumableEvent;
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;
import image.BitmapUtils;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.go.fentaro.mpa.presentation.view.chatbot.ChatbotActivity;
import jp.go.fentaro.passport.R;
import jp.go.fentaro.passport.constants.TransitionType;
import jp.go.fentaro.passport.errortype.PersonalIdentityPhotoShootViewErrorType;
import jp.go.fentaro.passport.model.MRZStringsModel;
import jp.go.fentaro.passport.model.qr.QRAPIFlowNeededData;
import jp.go.fentaro.passport.view.personalidentityphotoresult.PersonalIdentityBearerPhotoResultActivity;

/**
 * 本人顔写真の撮影画面。
 * CameraXでプレビューと撮影を行う。
 */
public class PersonalIdentityBearerPhotoShootActivity extends PersonalIdentityBearerPhotoShootActivityBase implements PersonalIdentityBearerPhotoShootView {

    private PhotoShootBinding binding;
    private PersonalIdentityBearerPhotoShootViewModel viewModel;
    private ExecutorService cameraExecutor;
    private ProcessCameraProvider cameraProvider;
    private ImageCapture imageCapture;
    private TransitionType transitionType;
    private MRZStringsModel mrzStrings;
    private QRAPIFlowNeededData qrData;
    /**
     * Created on the thread that constructs the activity, so posted work runs on the main looper;
     * takePhoto uses it to move the save status off the camera executor before the ViewModel
     * touches any views.
     */
    private final Handler handler = new Handler();
    /**
     * Loaded in onCreate and released in onDestroy; played from the capture callback on the camera
     * executor.
     */
    private final MediaActionSound shutterSound = new MediaActionSound();
    /**
     * Lets one capture run at a time: takePhoto consumes it, and it is reset only after a failed
     * capture or bitmap conversion, or when the result screen returns.
     */
    private final ConsumableEvent<Object> captureGate = new ConsumableEvent<>(new Object());
    /**
     * Receives the result screen's outcome; onPhotoResult forwards the code to the ViewModel and
     * then reopens the capture gate.
     */
    private final ActivityResultLauncher<Intent> resultLauncher =
            registerForActivityResult(new StartActivityForResult(),
                    this::onPhotoResult);
    /**
     * When the chatbot returns, onChatbotResult replays the last recorded error, so its dialog
     * appears again.
     */
    private final ActivityResultLauncher<Intent> chatbotLauncher =
            registerForActivityResult(new StartActivityForResult(),
                    this::onChatbotResult
            );

    /**
     * Order matters: the intent extras are read before anything consults transitionType, the
     * ViewModel exists before temporary photos are deleted, and the executor exists before the
     * first capture can run. Earlier bearer photos are deleted on every creation, including
     * recreation after a configuration change.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_personal_identity_bearer_photo_shoot);
        binding.setLifecycleOwner(this);
        readIntentExtras();
        setupClickListeners();
        setupViewModel();
        cameraExecutor = Executors.newSingleThreadExecutor();
        viewModel.deleteTemporaryPhotos(getApplicationContext());
        shutterSound.load(MediaActionSound.SHUTTER_CLICK);
    }

    /**
     * Permission is checked again on each start, so returning from the settings app with
     * permission granted starts the camera; without permission, the prompt dialog appears only on
     * the first start for this ViewModel.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (hasPermission()) {
            startCamera();
        } else {
            viewModel.showInitialPromptOnce();
        }
    }

    /**
     * Releases the camera provider, stops the capture executor and frees the shutter sound;
     * ExecutorService.shutdown does not wait for a capture that is still running.
     */
    @SuppressLint("RestrictedApi")
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (StringUtils.isNotNull(cameraProvider)) {
            cameraProvider.shutdown();
        }
        cameraExecutor.shutdown();
        binding.unbind();
        shutterSound.release();
    }

    /**
     * The hardware back key finishes with code 0, the same as the header back button; any other
     * key returns false and is not handled here.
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
    protected void onPermissionGranted() {
        startCamera();
    }

    @Override
    public void onPhotoConfirmed() {
        // The ViewModel calls this after a successful save in the MRZ flow; only the context goes
        // into this intent, unlike the QR variant.
        Intent intent = PersonalIdentityBearerPhotoResultActivity.createMrzIntent(this);
        resultLauncher.launch(intent);
        applyTransitionAnimation(0);
    }

    @Override
    public void onPhotoRetake() {
        // Reached when the result screen returns -1; this screen then finishes with the same code.
        finishWithResult(-1);
    }

    @Override
    protected void onPermissionDenied() {
        // The first listener opens the app settings; the second dismisses the dialog and finishes
        // with code 2 through finishAsCancelled.
        DialogHelper.showConfirmDialog(this, getString(R.string.photo_shoot_quit_message),((dialog, which) -> onCancelDialogClick(dialog,which)),(dialog, which) -> onDismissClick(dialog,which));
    }

    @Override
    public void onPhotoCaptured() {
       // Shown through showInitialPromptOnce when permission is missing at the first start; its
       // button asks for the permission again.
       DialogHelper.showMessageDialog(this,getResources().getString(R.string.origin),((dialog, which) -> onRetryDialogClick(dialog,which)) );
    }

    @Override
    public void onCameraReady() {
        // Finishes with code 5; dismissDialogAndNavigate also uses it to leave the QR flow after
        // an error dialog.
        finishWithResult(5);
    }

    @Override
    public void onCameraError() {
        finishWithResult(4);
    }

    @Override
    public void onPhotoSelected() {
        // Called from the ViewModel's resetCamera after a camera launch error; if the provider
        // never arrived, nothing happens.
        MaybeValue.ofNullable(cameraProvider)
                .ifPresent(ProcessCameraProvider::unbindAll);
    }

    @Override
    public void showMessage(int resId) {
        String message = getString(resId);
        // Used for the temporary-file error: one listener dismisses the dialog and leaves
        // according to the flow, the other opens the chatbot with the message text.
        DialogHelper.showChatbotDialog(this,message,((dialog, which) -> onMrzErrorDismiss(dialog, which)),((dialog, which) -> onChatbotHelpCancelClick(message,dialog, which)));
    }

    @Override
    public void showErrorMessage(int resId) {
        String message = getString(resId);
        // Same pattern as showMessage, used for the external-storage error.
        DialogHelper.showChatbotErrorDialog(this,message,((dialog, which) -> onExtraErrorDismiss(dialog,which)),((dialog, which) -> onChatbotHelpClick(message,dialog, which)));
    }

    @Override
    public void setGuideVisibility(int resId) {
        // Shows an error dialog with the given text; dismissing it leaves through
        // dismissDialogAndNavigate. The ViewModel calls this for camera launch errors.
        DialogHelper.showErrorDialog(this,getString(resId),((dialog, which) -> onErrorDialogDismiss(dialog,which)));
    }

    @Override
    public void onQrPhotoConfirmed() {
        Intent intent = PersonalIdentityBearerPhotoResultActivity.createQrIntent(this,mrzStrings,qrData);
        resultLauncher.launch(intent);
        applyTransitionAnimation(0);
    }

    /**
     * imageCapture is assigned here, so takePhoto does nothing until binding has run. Earlier
     * bindings are cleared before bindToLifecycle so a repeat call on the same provider starts
     * from an empty set, and the bound camera's state is then watched for errors. Exceptions from
     * binding reach the handlers in onCameraProviderReady.
     */
    private void bindCamera(ProcessCameraProvider provider) {
        imageCapture = PersonalIdentityPhotoShootCameraFactory.createImageCapture();
        CameraSelector cameraSelector = PersonalIdentityPhotoShootCameraFactory.createImageAnalysis();
        UseCaseGroup group = PersonalIdentityPhotoShootCameraFactory.createUseCaseGroup(binding.previewView, imageCapture);
        provider.unbindAll();
        observeCameraState(provider.bindToLifecycle(this, cameraSelector, group).getCameraInfo());
    }

    private void onMrzErrorDismiss(DialogInterface dialog, int id) {
        dismissDialogAndNavigate(dialog);
    }

    private void onExtraErrorDismiss(DialogInterface dialog, int id) {
        dismissDialogAndNavigate(dialog);
    }

    private void onErrorDialogDismiss(DialogInterface dialog, int id) {
        dismissDialogAndNavigate(dialog);
    }

    private void onCancelDialogClick(DialogInterface dialog, int id) {
        openAppSettings();
    }

    private void onRetryDialogClick(DialogInterface dialog, int id) {
        requestPermission();
    }

    private void onChatbotHelpClick(String errorMessage, DialogInterface dialog, int id) {
        launchChatbot(errorMessage);
    }

    private void onChatbotHelpCancelClick(String errorMessage, DialogInterface dialog, int id) {
        launchChatbot(errorMessage);
    }

    private void onDismissClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        finishAsCancelled();
    }

    /**
     * Shared by the error dialogs: the MRZ flow finishes as cancelled with code 2, and the QR flow
     * finishes with code 5 through onCameraReady. Any other or a null transition type only closes
     * the dialog and leaves the screen open.
     */
    private void dismissDialogAndNavigate(DialogInterface dialog) {
        dialog.dismiss();
        if (TransitionType.MRZ_PASSPORT_SCAN.equals(transitionType)) {
            finishAsCancelled();
        } else if (TransitionType.QR_CODE_MRZ_PASSPORT_SCAN.equals(transitionType)) {
            onCameraReady();
        }

    }

    private void handleCameraState(CameraState cameraState) {
        // Any non-null value from getError() is treated as a camera launch error, whatever camera state
        // is reported.
        boolean error = StringUtils.isNotNull(cameraState.getError());
        if (error) {
            viewModel.handleError(PersonalIdentityPhotoShootViewErrorType.CAMERA_LAUNCH_ERROR, transitionType);
        }
    }

    private void onToggleClick(View v) {
        viewModel.toggleFlash();
    }

    private void onCaptureClick(View v) {
        takePhoto();
    }

    private void onBackClick(View v) {
        finishWithResult(0);
    }

    /**
     * The ViewModel acts on the code first; reopening the gate afterwards allows a new capture
     * when the screen stays open, e.g. for code 0, which handleActivityResult ignores.
     */
    private void onPhotoResult(ActivityResult result) {
        viewModel.handleActivityResult(result);
        captureGate.reset();
    }

    /**
     * Runs on the main executor after the future has completed, so get() returns at once or throws
     * the failure wrapped in ExecutionException. Each caught failure, including an
     * IllegalArgumentException from binding, is logged and reported as a camera launch error for
     * the current flow.
     */
    private void onCameraProviderReady(ListenableFuture<ProcessCameraProvider> future) {
        try {
            cameraProvider = future.get();
            bindCamera(cameraProvider);
        } catch (InterruptedException error) {
            Logger.e("PersonalIdentityBearerPhotoShootActivity", error.getMessage());
            // Restores the interrupt flag that catching InterruptedException cleared.
            Thread.currentThread().interrupt();
            viewModel.handleError(PersonalIdentityPhotoShootViewErrorType.CAMERA_LAUNCH_ERROR, transitionType);
        } catch (ExecutionException | IllegalArgumentException error) {
            Logger.e("PersonalIdentityBearerPhotoShootActivity", error.getMessage());
            viewModel.handleError(PersonalIdentityPhotoShootViewErrorType.CAMERA_LAUNCH_ERROR, transitionType);
        }
    }

    private void onChatbotResult(ActivityResult result) {
        // The result code is not read; the recorded error type goes back through handleError, so
        // the same dialog is shown again.
        viewModel.handleError(viewModel.getErrorType(), transitionType);
    }

    private void launchChatbot(String errorMessage) {
        Intent intent = new Intent(this, ChatbotActivity.class);
        // The message text itself travels in this extra.
        intent.putExtra("CHAT_BOT_ERROR_CODE", errorMessage);
        chatbotLauncher.launch(intent);
        applyTransitionAnimation(2);
    }

    /**
     * MRZ entry point: only the transition type is set, so mrzStrings and qrData stay null in this
     * flow.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, PersonalIdentityBearerPhotoShootActivity.class);
        intent.putExtra("keyExtraTransitionTypeString", TransitionType.MRZ_PASSPORT_SCAN);
        return intent;
    }

    /**
     * QR entry point; the three keys must match those read in readIntentExtras.
     */
    public static Intent createQrIntent(Context context, MRZStringsModel mrzStringsModel, QRAPIFlowNeededData qrapiFlowNeededData) {
        Intent intent = new Intent(context, PersonalIdentityBearerPhotoShootActivity.class);
        intent.putExtra("keyExtraTransitionTypeString", TransitionType.QR_CODE_MRZ_PASSPORT_SCAN);
        intent.putExtra("keyExtraOCRMRZStrings", mrzStringsModel);
        intent.putExtra("keyQRPassportNeededData", qrapiFlowNeededData);
        return intent;
    }

    private void observeCameraState(CameraInfo cameraInfo) {
        cameraInfo.getCameraState().observe(this, this::handleCameraState);
    }

    /**
     * The code is set before finish so the caller receives it; the exit animation is applied after
     * finish.
     */
    private void finishWithResult(int resultCode) {
        setResult(resultCode);
        finish();
        applyTransitionAnimation(1);
    }

    /**
     * Nothing happens before bindCamera has created imageCapture, or while a capture holds the
     * gate. Both callbacks run on cameraExecutor, not on the main thread.
     */
    private void takePhoto() {
        if (StringUtils.isNull(imageCapture)) {
            return;
        }
        // 押せる状態でなければ何もしない
        if (captureGate.getContentIfNotHandled() == null) {
            return;
        }
        imageCapture.takePicture(
                cameraExecutor,
                new ImageCapture.OnImageCapturedCallback() {
                    private void notifyCaptureStatus(int status) {
                        viewModel.handleCaptureStatus(status, transitionType);
                    }

                    @Override
                    public void onCaptureSuccess(ImageProxy image) {
                        // The shutter sounds only after a frame arrives; onError does not play
                        // it.
                        shutterSound.play(MediaActionSound.SHUTTER_CLICK);
                        Bitmap rawBitmap = BitmapUtils.toBitmap(image);
                        // A null conversion reopens the gate so the user can shoot again; nothing
                        // is saved or reported.
                        if (StringUtils.isNull(rawBitmap)) {
                            captureGate.reset();
                            return;
                        }
                        // Cropping reads the preview view, the secondImage view and the header's
                        // current height, so it depends on the layout having been measured.
                        Bitmap convertedBitmap = BitmapUtils.cropBitmap(rawBitmap, binding.previewView, binding.secondImage, 1, binding.shootHeader.getRoot().getHeight());

                        // 一時ファイル保存
                        int result = viewModel.saveCapturedPhoto(getApplicationContext(), convertedBitmap);

                        // Saving runs on the camera executor; only the status is posted to the
                        // main thread, where handleCaptureStatus may open the result screen or a
                        // dialog. The gate stays consumed after a save until onPhotoResult reopens
                        // it.
                        handler.post(() -> notifyCaptureStatus(result));


                    }

                    @Override
                    public void onError(ImageCaptureException exception) {
                        // Logs and reopens the gate so another tap can retry; no dialog is shown.
                        Logger.e("PersonalIdentityBearerPhotoShootActivity", exception.getMessage());
                        captureGate.reset();
                    }
                }
        );
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // Each cast yields null when its extra is absent, as mrzStrings and qrData are in the MRZ
        // flow.
        transitionType = (TransitionType) intent.getSerializableExtra("keyExtraTransitionTypeString");
        mrzStrings = (MRZStringsModel) intent.getSerializableExtra("keyExtraOCRMRZStrings");
        qrData = (QRAPIFlowNeededData) intent.getSerializableExtra("keyQRPassportNeededData");
    }

    private void setupClickListeners() {
        // The root layout toggles flashState, the closeButton view starts a capture, and the
        // header back button finishes with code 0.
        binding.rootLayout.setOnClickListener(this::onToggleClick);
        binding.closeButton.setOnClickListener(this::onCaptureClick);
        binding.shootHeader.backButton.setOnClickListener(this::onBackClick);
    }

    private void setupViewModel() {
        // ViewModelProvider keeps the same ViewModel across recreation, so firstLaunch,
        // cameraStarted and errorType survive it; attachView makes this activity the target of the
        // ViewModel's getView() calls.
        viewModel = new ViewModelProvider(this).get(PersonalIdentityBearerPhotoShootViewModel.class);
        binding.setViewModel(viewModel);
        viewModel.attachView(this);
    }

    private void startCamera() {
        // Skips once the ViewModel is marked started, which happens only in resetCamera after a
        // camera launch error. The provider listener runs on the main executor.
        if (viewModel.isCameraStarted()) {
            return;
        }
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(this);
        cameraProviderFuture.addListener(() -> onCameraProviderReady(cameraProviderFuture), ContextCompat.getMainExecutor(this));
    }

    private void finishAsCancelled() {
        finishWithResult(2);
    }

}
