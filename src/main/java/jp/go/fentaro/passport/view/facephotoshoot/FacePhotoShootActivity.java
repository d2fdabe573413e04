/*
 * Runs the camera screen that captures a face photo. onStart binds a CameraX preview and still
 * capture for the lens facing held in the ViewModel, and a capture runs on a single background
 * thread. The frame is cropped, resized to 600 by 730 and saved through the ViewModel. The save's
 * result code is posted back to the main thread, where success opens the result screen and each
 * failure becomes a ViewModel error that calls back into this class to show a dialog. Flash,
 * facing and the last error live in the ViewModel, and three one-shot guards stop repeated taps
 * from overlapping work.
 */
package jp.go.fentaro.passport.view.facephotoshoot;

import app.common.Logger;
import app.binding.FacePhotoShootBinding;
import app.dialogs.DialogHelper;
import app.util.StringUtils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaActionSound;
import android.os.Bundle;
import android.os.Handler;
import android.util.Rational;
import android.util.Size;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.CameraState;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.core.UseCaseGroup;
import androidx.camera.core.ViewPort;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.google.common.util.concurrent.ListenableFuture;

import jp.go.fentaro.jpki.ui.base.ConsumableEvent;

import image.BitmapUtils;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import jp.go.fentaro.mpa.R;

import jp.go.fentaro.mpa.presentation.view.chatbot.ChatbotActivity;
import jp.go.fentaro.passport.errortype.FacePhotoShootViewErrorType;
import jp.go.fentaro.passport.view.facephotoresult.FacePhotoResultActivity;

public class FacePhotoShootActivity extends BaseHiltActivity implements FacePhotoShootView {

    private static final String TAG = "FacePhotoShootActivity";
    private FacePhotoShootViewModel viewModel;
    private FacePhotoShootBinding binding;

    /**
     * Carries work from the camera executor back to the thread that built the activity, where
     * views and LiveData setters may be used.
     */
    private final Handler mainHandler = new Handler();
    /**
     * A single thread, so capture callbacks run one at a time off the main thread; created in
     * onCreate and shut down in onDestroy.
     */
    private ExecutorService cameraExecutor;
    private ImageCapture imageCapture;
    private final MediaActionSound shutterSound = new MediaActionSound();

    /**
     * Each guard is read with getContentIfNotHandled and reset when its work ends; a null read
     * means the earlier tap has not finished, so the handler returns.
     */
    private final ConsumableEvent<Object> captureGuard = new ConsumableEvent<>(new Object());
    private final ConsumableEvent<Object> retakeGuard = new ConsumableEvent<>(new Object());
    private final ConsumableEvent<Object> switchCameraGuard = new ConsumableEvent<>(new Object());

    /**
     * Registered in a field initializer because result launchers must be registered before the
     * activity reaches the started state.
     */
    private final ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::onResultActivityResult);

    private final ActivityResultLauncher<Intent> chatbotLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::onChatbotActivityResult);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_face_photo_shoot);
        binding.setLifecycleOwner(this);

        bindClickListeners();
        // Must come before observeBrightness and initPhotoDirectory, which both use viewModel.
        setupViewModel();
        observeBrightness();
        cameraExecutor = Executors.newSingleThreadExecutor();
        //ViewModelに写真保存用フォルダの初期化指示
        viewModel.initPhotoDirectory(getApplicationContext());
        shutterSound.load(MediaActionSound.SHUTTER_CLICK);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the executor from taking new tasks; a capture already running is allowed to
        // finish.
        cameraExecutor.shutdown();
        binding.unbind();
        shutterSound.release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key cancels the screen just as the toolbar back button does; other keys return
        // false without reaching super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult(Activity.RESULT_CANCELED);
            return true;
        }
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Without permission, the ViewModel shows the permission dialog only on the first start;
        // onPermissionGranted also starts the camera.
        if (hasPermission()) {
            startCamera();
        } else {
            viewModel.onStartCamera();
        }
    }

    @Override
    protected void onPermissionGranted() {
        startCamera();
    }

    private void startCamera() {
        // getInstance completes asynchronously; the listener runs on the main executor once the
        // provider is ready, so the get call inside it does not block.
        final ListenableFuture<ProcessCameraProvider> processCameraProvider = ProcessCameraProvider.getInstance(this);
        processCameraProvider.addListener(
                () -> onCameraProviderReady(processCameraProvider),
                ContextCompat.getMainExecutor(this)
        );
    }

    private void onCameraProviderReady(@NonNull ListenableFuture<ProcessCameraProvider> future) {
        try {
            bindCamera(future.get());
        } catch (InterruptedException e) {
            Logger.logVerbose(TAG, e.getMessage());
            // Restores the interrupt flag that catching InterruptedException cleared.
            Thread.currentThread().interrupt();
            viewModel.reportError(FacePhotoShootViewErrorType.CAMERA_LAUNCH_ERROR);
        } catch (ExecutionException | IllegalArgumentException e) {
            Logger.logVerbose(TAG, e.getMessage());
            viewModel.reportError(FacePhotoShootViewErrorType.CAMERA_LAUNCH_ERROR);
        }
    }

    private void bindCamera(@NonNull ProcessCameraProvider cameraProvider) {
        PreviewView previewView = binding.cameraPreview;
        previewView.setScaleType(PreviewView.ScaleType.FIT_CENTER);
        Preview.SurfaceProvider surfaceProvider = previewView.getSurfaceProvider();
        // Facing comes from the ViewModel, so after toggleFacing a new call binds the other lens.
        CameraSelector cameraSelector = new CameraSelector.Builder().requireLensFacing(viewModel.getCameraFacing()).build();
        Preview preview = new Preview.Builder().setTargetAspectRatio(0).build();
        preview.setSurfaceProvider(surfaceProvider);
        Boolean flag = viewModel.getFlashEnabled().getValue();
        // A null flash value is treated as off.
        int flashMode = (!StringUtils.isNull(flag) && flag) ? ImageCapture.FLASH_MODE_ON : ImageCapture.FLASH_MODE_OFF;
        imageCapture = new ImageCapture.Builder().setCaptureMode(0)
                .setTargetAspectRatio(0)
                .setTargetRotation(0)
                .setFlashMode(flashMode)
                .build();
        // A 3:4 viewport set on the UseCaseGroup gives the preview and the capture one shared crop
        // area, so the saved frame matches what was shown.
        Rational rational = new Rational(3, 4);
        ViewPort viewPort = new ViewPort.Builder(rational, preview.getTargetRotation()).build();
        UseCaseGroup useCaseGroup = new UseCaseGroup.Builder()
                .addUseCase(preview)
                .addUseCase(imageCapture)
                .setViewPort(viewPort)
                .build();

        // Unbinding first lets this method run again, for example after a lens switch, without
        // binding a second set of use cases to the lifecycle.
        cameraProvider.unbindAll();
        Camera camera = cameraProvider.bindToLifecycle(this, cameraSelector, useCaseGroup);
        // The ViewModel gets the camera info to decide flash availability, and the camera state is
        // watched for errors.
        observeCamera(camera.getCameraInfo());
    }

    private void observeCamera(@NonNull CameraInfo cameraInfo) {
        viewModel.setCamera(cameraInfo);
        cameraInfo.getCameraState().observe(this, this::onCameraStateChanged);
    }

    private void onCameraStateChanged(CameraState cameraState) {
        // Any error in the camera state is shown as a launch error dialog.
        if (StringUtils.isNotNull(cameraState.getError())) {
            viewModel.reportError(FacePhotoShootViewErrorType.CAMERA_LAUNCH_ERROR);
        }
    }

    /**
     * Result codes other than OK and 2 leave this screen open; resetting the capture guard lets
     * the user shoot again.
     */
    private void onResultActivityResult(final ActivityResult activityResult) {
        viewModel.handleResult(activityResult);
        captureGuard.reset();
    }

    /**
     * Returning from the chatbot re-reports the stored error, so its dialog appears again.
     */
    private void onChatbotActivityResult(final ActivityResult activityResult) {
        FacePhotoShootViewModel vm = viewModel;
        vm.reportError(viewModel.getErrorType());
    }

    private void launchResultScreen() {
        Intent intent = FacePhotoResultActivity.createIntent(this);
        resultLauncher.launch(intent);
        applyTransitionAnimation(0);
    }

    /**
     * Handlers as wired: the preview container toggles shooting, switchCameraButton takes a photo,
     * backButton switches the lens, shootButton toggles flash, and the toolbar back button
     * cancels.
     */
    private void bindClickListeners() {
        binding.previewContainer.setOnClickListener(this::onRetakeClicked);
        binding.switchCameraButton.setOnClickListener(this::onShutterClicked);
        binding.backButton.setOnClickListener(this::onCameraSwitchClicked);
        binding.shootButton.setOnClickListener(this::onFlashClicked);
        binding.toolbarInclude.backButton.setOnClickListener(this::onBackClicked);
    }

    private void onRetakeClicked(View view) {
        viewModel.onShootingToggled();
    }

    private void onShutterClicked(View view) {
        takePhoto();
    }

    private void onCameraSwitchClicked(View view) {
        // retakeGuard blocks a second lens switch until startCamera has been requested and the
        // guard reset.
        if (StringUtils.isNull(retakeGuard.getContentIfNotHandled())) return;
        viewModel.toggleFacing();
        startCamera();
        retakeGuard.reset();
    }

    private void onFlashClicked(View view) {
        if (StringUtils.isNull(switchCameraGuard.getContentIfNotHandled())) return;
        // toggleFlash returns false when the flash cannot change, and the capture's flash mode is
        // then left as it was.
        if (viewModel.toggleFlash()) {
            Boolean flag = viewModel.getFlashEnabled().getValue();
            if (StringUtils.isNull(flag)) {
                imageCapture.setFlashMode(ImageCapture.FLASH_MODE_OFF);
                return;
            }
            imageCapture.setFlashMode(flag ? ImageCapture.FLASH_MODE_ON : ImageCapture.FLASH_MODE_OFF);
        }
        switchCameraGuard.reset();
    }

    private void onBackClicked(View view) {
        finishWithResult(Activity.RESULT_CANCELED);
    }

    private void takePhoto() {
        // imageCapture is null until bindCamera has run, so taps before the camera is ready are
        // ignored.
        if (StringUtils.isNull(imageCapture)) return;
        if (StringUtils.isNull(captureGuard.getContentIfNotHandled())) return;
        // Called before and after the capture: with the front lens and flash on, the brightness
        // request goes from false to true here and back to false in the callback, so the screen is
        // at full brightness for the shot.
        viewModel.updateFlashState();

        imageCapture.takePicture(cameraExecutor, new ImageCapture.OnImageCapturedCallback() {
            @Override
            public void onCaptureSuccess(@NonNull ImageProxy imageProxy) {
                // Capture callbacks run on cameraExecutor, so all UI work below is posted to
                // mainHandler.
                shutterSound.play(MediaActionSound.SHUTTER_CLICK);
                viewModel.updateFlashState();
                Bitmap originalBitmap = BitmapUtils.toBitmap(imageProxy);
                // A failed conversion only re-arms the capture guard; no error is shown.
                if (StringUtils.isNull(originalBitmap)) {
                    captureGuard.reset();
                    return;
                }
                Bitmap croppedBitmap = BitmapUtils.cropBitmap(originalBitmap, binding.cameraPreview, binding.flashImage, viewModel.getCameraFacing(), binding.toolbarInclude.getRoot().getHeight());
                Size size = new Size(600, 730);
                // The save returns a code that handleResultCode maps to the next step.
                int resultCode = viewModel.savePhoto(getApplicationContext(), croppedBitmap, size);
                postCaptureResult(resultCode);
            }

            @Override
            public void onError(@NonNull ImageCaptureException exception) {
                viewModel.updateFlashState();
                Logger.logVerbose(TAG, exception.getMessage());
                mainHandler.post(() -> viewModel.reportError(FacePhotoShootViewErrorType.TEMPORARY_FILE_SAVE_FAILED_ERROR));
            }
        });
    }

    private void postCaptureResult(int resultCode) {
        mainHandler.post(() -> handleResultCode(resultCode));
    }

    private void handleResultCode(int resultCode) {
        // Codes from savePhoto: 0 opens the result screen, 1 a temporary save error, 2 a resize
        // error (the ViewModel has already deleted the photo), 3 an external storage error; any
        // other code does nothing.
        switch (resultCode) {
            case 0:
                launchResultScreen();
                break;
            case 1:
                viewModel.reportError(FacePhotoShootViewErrorType.TEMPORARY_FILE_SAVE_FAILED_ERROR);
                break;
            case 2:
                viewModel.reportError(FacePhotoShootViewErrorType.RESIZE_ERROR);
                break;
            case 3:
                viewModel.reportError(FacePhotoShootViewErrorType.EXTRA_STORAGE_NOT_USE_ERROR);
                break;
        }
    }

    private void observeBrightness() {
        viewModel.getBrightnessRequest().observe(this, this::applyMaxBrightness);
    }

    private void applyMaxBrightness(final Boolean flag) {
        // Only true raises the window to full brightness; false leaves the current setting.
        if (flag) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.screenBrightness = 1f;
            getWindow().setAttributes(layoutParams);
        }
    }

    private void setupViewModel() {
        // ViewModelProvider uses the wrapped default factory from BaseHiltActivity, which supplies
        // the ViewModel's constructor arguments.
        viewModel = new ViewModelProvider(this).get(FacePhotoShootViewModel.class);
        binding.setViewModel(viewModel);
        // Attaching lets the ViewModel call the FacePhotoShootView methods below.
        viewModel.attachView(this);
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, FacePhotoShootActivity.class);
    }

    @Override
    public void onCancelled() {
        finishWithResult(Activity.RESULT_CANCELED);
    }

    /**
     * Reached when the result screen returns OK; passes OK on to this screen's own caller.
     */
    @Override
    public void onSuccess() {
        setResult(Activity.RESULT_OK);
        finish();
        applyTransitionAnimation(1);
    }


    @Override
    public void showCameraPermissionDialog() {
        DialogHelper.showOneButtonDialog46(this,
                getResources().getString(R.string.passport_face_photo_shoot_camera_permission_dialog),
                (dialog, which) -> onCameraPermissionDialogNegative(dialog, which)
        );
    }

    private void onCameraPermissionDialogNegative(final DialogInterface dialog, int which) {
        // Confirming the permission dialog goes to the base class's permission handling.
        onPermissionDialogConfirmed();
    }

    @Override
    public void showCameraLaunchError() {
        DialogHelper.showOneButtonDialog48(this,
                (dialog, which) -> onCameraErrorDialogConfirm(dialog, which)
        );
    }

    private void onCameraErrorDialogConfirm(final DialogInterface dialog, int which) {
        dismissAndCancel(dialog);
    }

    @Override
    public void showTempSaveError() {
        String content = getString(R.string.passport_face_photo_shoot_temp_save_error);
        // The negative button closes the screen; the positive one opens the chatbot with the
        // message that was shown.
        DialogHelper.showTwoButtonDialog33(this, content,
                (dialog, which) -> onTempSaveErrorDialogNegative(dialog, which),
                (dialog, which) -> onTempSaveErrorDialogPositive(content, dialog, which)
        );
    }

    private void onTempSaveErrorDialogNegative(DialogInterface dialog, int which) {
        dismissAndCancel(dialog);
    }

    private void onTempSaveErrorDialogPositive(String content, DialogInterface dialog, int which) {
        openChatbot(content);
    }

    @Override
    public void showResizeError() {
        DialogHelper.showOneButtonDialog39(this,
                (dialog, which) -> onResizeErrorDialogConfirm(dialog, which)
        );
    }

    private void onResizeErrorDialogConfirm(DialogInterface dialog, int which) {
        dismissAndCancel(dialog);
    }

    @Override
    public void showExtraStorageError() {
        String content = getString(R.string.passport_face_photo_shoot_extra_storage_error);
        DialogHelper.showTwoButtonDialog42(this, content,
                (dialog, which) -> onExtraStorageDialogNegative(dialog, which),
                (dialog, which) -> onExtraStorageDialogPositive(content, dialog, which)
        );
    }

    private void onExtraStorageDialogNegative(DialogInterface dialog, int which) {
        dismissAndCancel(dialog);
    }

    private void onExtraStorageDialogPositive(String content, DialogInterface dialog, int which) {
        openChatbot(content);
    }

    /**
     * The shown message travels as the error-code extra; on return, onChatbotActivityResult shows
     * the same dialog again.
     */
    private void openChatbot(String errorMessage) {
        Intent intent = new Intent(FacePhotoShootActivity.this, ChatbotActivity.class);
        intent.putExtra("CHAT_BOT_ERROR_CODE", errorMessage);
        chatbotLauncher.launch(intent);
        applyTransitionAnimation(2);
    }

    /**
     * Every error dialog that ends the screen goes through here, so the screen always closes with
     * RESULT_CANCELED.
     */
    private void dismissAndCancel(DialogInterface dialog) {
        dialog.dismiss();
        finishWithResult(Activity.RESULT_CANCELED);
    }

    /**
     * Ends the screen with the given code and the closing animation; all cancel paths use it.
     */
    private void finishWithResult(int resultCode) {
        finish();
        setResult(resultCode);
        applyTransitionAnimation(1);
    }


}
