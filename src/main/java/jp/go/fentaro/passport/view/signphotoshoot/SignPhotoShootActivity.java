/*
 * Shows a back-camera preview, captures a sign photo on tap, crops it against the overlay, has the
 * view model scale and store it, and opens the result screen. With camera permission onStart
 * starts the camera; without it the view model shows a one-time notice whose button requests
 * permission. Capture runs on a single-thread executor, and its outcome is posted back to the main
 * thread as an integer code that handleErrorCode turns into the result screen or an error dialog.
 * The view model picks the dialogs and calls back through the SignPhotoShootView methods, whose
 * buttons finish the activity or open the chatbot.
 */
package jp.go.fentaro.passport.view.signphotoshoot;

import app.common.Logger;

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

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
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

import app.binding.SignPhotoShootBinding;

import app.dialogs.DialogHelper;

import app.util.StringUtils;

import com.google.common.util.concurrent.ListenableFuture;

import jp.go.fentaro.jpki.ui.base.ConsumableEvent;

import image.BitmapUtils;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import jp.go.fentaro.mpa.R;

import jp.go.fentaro.mpa.presentation.view.chatbot.ChatbotActivity;
import jp.go.fentaro.passport.errortype.SignPhotoShootViewErrorType;
import jp.go.fentaro.passport.view.signphotoresult.SignPhotoResultActivity;

/**
 * 署名撮影Activity
 */
public class SignPhotoShootActivity extends Hilt_SignPhotoShootActivity implements SignPhotoShootView {

    private static final String TAG = "SignPhotoShootActivity";

    private SignPhotoShootBinding binding;
    private SignPhotoShootViewModel viewModel;
    private ExecutorService executor;
    /**
     * Created by the no-argument constructor while the activity is constructed on the main thread,
     * so it posts to the main looper; it is how work leaves the capture executor's thread before
     * views or dialogs are touched.
     */
    private final Handler handler = new Handler();
    private final MediaActionSound shutterSound = new MediaActionSound();
    /**
     * Gate for captures: capturePhoto proceeds only when getContentIfNotHandled returns non-null,
     * and the holder is reset when the result screen returns or when bitmap conversion fails.
     */
    private final ConsumableEvent<Object> resultHolder = new ConsumableEvent<>(new Object());
    private final ActivityResultLauncher<Intent> resultLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onPhotoResult);
    /**
     * When the chatbot closes, onResultActivityClosed shows the last recorded error again.
     */
    private final ActivityResultLauncher<Intent> chatbotLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onResultActivityClosed);
    /**
     * Null until bindCamera runs; capturePhoto returns early while it is null.
     */
    private ImageCapture imageCapture;

    public static Intent createIntent(Context context) {
        return new Intent(context, SignPhotoShootActivity.class);
    }

    /**
     * Called from the capture executor thread, so the code is handled on the main thread through
     * handler.
     */
    private void postErrorCode(int errorCode) {
        handler.post(() -> handleErrorCode(errorCode));
    }

    /**
     * Maps the saveSignPhoto result: 0 opens the result screen, 1 shows the temporary file error,
     * 2 the resize error, 3 the storage error, and any other value is ignored. For example, a save
     * that returns 2 has already had its photo deleted by the view model and ends in
     * showResizeError.
     */
    private void handleErrorCode(int errorCode) {
        switch (errorCode) {
            case 0:
                openResultScreen();
                break;
            case 1:
                viewModel.showError(SignPhotoShootViewErrorType.TEMPORARY_FILE_SAVE_FAILED_ERROR);
                break;
            case 2:
                viewModel.showError(SignPhotoShootViewErrorType.RESIZE_ERROR);
                break;
            case 3:
                viewModel.showError(SignPhotoShootViewErrorType.EXTRA_STORAGE_NOT_USE_ERROR);
                break;
            default:
                break;
        }
    }

    /**
     * A non-null value from getError() on the camera state is treated as a camera error and reported as a
     * launch failure.
     */
    private void onCameraStateChanged(CameraState cs) {
        if (StringUtils.isNotNull(cs.getError())) {
            viewModel.showError(SignPhotoShootViewErrorType.CAMERA_LAUNCH_ERROR);
        }
    }

    private void onToggleClicked(View v) {
        viewModel.toggleEnabled();
    }

    private void onShutterClicked(View v) {
        capturePhoto();
    }

    private void onCancelClicked(View v) {
        finishWithResult(Activity.RESULT_CANCELED);
    }

    /**
     * Also used as the button of the first-start notice dialog built in showNoticeDialog.
     */
    private void onCameraErrorOk(DialogInterface dialog, int which) {
        requestPermission();
    }

    private void openResultScreen() {
        Intent intent = SignPhotoResultActivity.createIntent(this);
        resultLauncher.launch(intent);
        applyTransitionAnimation(0);
    }

    /**
     * Each dismiss handler closes its dialog and then leaves the screen with RESULT_CANCELED
     * through dismissDialog.
     */
    private void onCameraErrorDismissed(DialogInterface dialog, int which) {
        dismissDialog(dialog);
    }

    private void onStorageErrorDismissed(DialogInterface dialog, int which) {
        dismissDialog(dialog);
    }

    /**
     * Both chatbot handlers pass the same string the dialog was built with as CHAT_BOT_ERROR_CODE.
     */
    private void onStorageErrorChatbot(String chatbotErrorCode, DialogInterface dialog, int which) {
        openChatbot(chatbotErrorCode);
    }

    private void onResizeErrorDismissed(DialogInterface dialog, int which) {
        dismissDialog(dialog);
    }

    private void onTempFileErrorDismissed(DialogInterface dialog, int which) {
        dismissDialog(dialog);
    }

    private void onTempFileErrorChatbot(String chatbotErrorCode, DialogInterface dialog, int which) {
        openChatbot(chatbotErrorCode);
    }

    /**
     * Runs on the main executor after the provider future has completed, so get does not wait. Any
     * failure, including an interrupt, falls through to the camera launch error; only a successful
     * bind returns early.
     */
    private void onCameraProviderResult(ListenableFuture<ProcessCameraProvider> future) {
        try {
            bindCamera(future.get());
            return;
        } catch (InterruptedException e) {
            Logger.logVerbose(TAG, e.getMessage());
            // InterruptedException発生時に割り込みステータスをリセット
            Thread.currentThread().interrupt();
        } catch (ExecutionException | IllegalArgumentException e) {
            Logger.logVerbose(TAG, e.getMessage());
        }
        viewModel.showError(SignPhotoShootViewErrorType.CAMERA_LAUNCH_ERROR);
    }

    private void openChatbot(String chatbotErrorCode) {
        Intent intent = new Intent(this, ChatbotActivity.class);
        intent.putExtra("CHAT_BOT_ERROR_CODE", chatbotErrorCode);
        chatbotLauncher.launch(intent);
        applyTransitionAnimation(2);
    }

    /**
     * Lets the view model finish or cancel according to the result code, then resets resultHolder,
     * the gate that capturePhoto checks.
     */
    private void onPhotoResult(ActivityResult result) {
        viewModel.handleResult(result);
        resultHolder.reset();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_sign_photo_shoot);
        binding.setLifecycleOwner(this);
        bindClickListeners();
        initViewModel();
        // A single thread, so captures are processed one at a time off the main thread.
        executor = Executors.newSingleThreadExecutor();
        // Removes any stored sign photo before a new one is taken.
        viewModel.clearSignPhotos(getApplicationContext());
        shutterSound.load(MediaActionSound.SHUTTER_CLICK);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the capture executor from accepting new work; tasks already queued still run.
        executor.shutdown();
        binding.unbind();
        shutterSound.release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and treated like the header back button; other keys return false
        // without reaching the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult(Activity.RESULT_CANCELED);
            return true;
        }
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Without permission the notice is shown only on the first start; granting permission
        // later reaches startCamera through onPermissionGranted.
        if (hasPermission()) {
            startCamera();
        } else {
            viewModel.showNoticeIfFirst();
        }
    }

    /**
     * Called when the chatbot screen closes, whatever its result; the error recorded by showError
     * is shown again, and NONE shows nothing.
     */
    private void onResultActivityClosed(ActivityResult result) {
        viewModel.showError(viewModel.getErrorType());
    }

    private void observeCameraState(CameraInfo camera) {
        camera.getCameraState().observe(this, this::onCameraStateChanged);
    }

    private void finishWithResult(int resultCode) {
        finish();
        setResult(resultCode);
        applyTransitionAnimation(1);
    }

    /**
     * Shared by every dialog dismiss handler: the screen is always left as canceled after the
     * dialog closes.
     */
    private void dismissDialog(DialogInterface dialog) {
        dialog.dismiss();
        finishWithResult(Activity.RESULT_CANCELED);
    }

    /**
     * Skips the capture if the camera is not yet bound or the gate is already consumed. The
     * callback runs on executor: the image becomes a bitmap, is cropped against the preview and
     * overlay, and is scaled and saved by the view model, and the save code is posted to the main
     * thread.
     */
    private void capturePhoto() {
        if (StringUtils.isNull(imageCapture)) return;
        if (resultHolder.getContentIfNotHandled() == null) return;
        shutterSound.play(MediaActionSound.SHUTTER_CLICK);
        imageCapture.takePicture(executor, new ImageCapture.OnImageCapturedCallback() {
            @Override
            public void onCaptureSuccess(ImageProxy image) {
                super.onCaptureSuccess(image);
                Bitmap bitmap = BitmapUtils.toBitmap(image);
                if (StringUtils.isNull(bitmap)) {
                    resultHolder.reset();
                    return;
                }
                Bitmap result = BitmapUtils.cropBitmap(
                        bitmap,
                        binding.cameraPreview,
                        binding.overlayImage,
                        1,
                        binding.header.getRoot().getHeight());
                // Runs on the executor thread; the returned code is handed to handleErrorCode on
                // the main thread.
                int resultCode = viewModel.saveSignPhoto(
                        getApplicationContext(),
                        result,
                        new Size(788, 284));
                postErrorCode(resultCode);
            }

            @Override
            public void onError(ImageCaptureException exception) {
                super.onError(exception);
                Logger.logVerbose(TAG, exception.getMessage());
                // Posted because this callback runs on executor, not on the main thread.
                handler.post(() -> viewModel.showError(SignPhotoShootViewErrorType.TEMPORARY_FILE_SAVE_FAILED_ERROR));
            }
        });
    }

    private void bindClickListeners() {
        // A tap anywhere on the root layout flips the view model's enabled state, and closeButton
        // takes the photo.
        binding.rootLayout.setOnClickListener(this::onToggleClicked);
        binding.closeButton.setOnClickListener(this::onShutterClicked);
        binding.header.backButton.setOnClickListener(this::onCancelClicked);
    }

    private void initViewModel() {
        viewModel = new ViewModelProvider(this).get(SignPhotoShootViewModel.class);
        binding.setViewModel(viewModel);
        // Attaching the activity lets the view model call the SignPhotoShootView methods below.
        viewModel.attachView(this);
    }

    @Override
    protected void onPermissionGranted() {
        startCamera();
    }

    /**
     * Called on every start with permission and after a grant; the provider result is delivered on
     * the main thread.
     */
    private void startCamera() {
        ListenableFuture<ProcessCameraProvider> future = ProcessCameraProvider.getInstance(this);
        future.addListener(
                () -> onCameraProviderResult(future),
                ContextCompat.getMainExecutor(this));
    }

    /**
     * Binds a back-camera preview and a still capture in one use case group that shares a 3:4
     * viewport, so both use the same crop of the sensor.
     */
    private void bindCamera(ProcessCameraProvider cameraProvider) {
        PreviewView previewView = binding.cameraPreview;
        previewView.setScaleType(PreviewView.ScaleType.FIT_CENTER);
        Preview.SurfaceProvider surfaceProvider = previewView.getSurfaceProvider();
        CameraSelector selector = new CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_BACK).build();
        Preview preview = new Preview.Builder().setTargetAspectRatio(0).build();
        preview.setSurfaceProvider(surfaceProvider);
        imageCapture = new ImageCapture.Builder()
                .setCaptureMode(0)
                .setTargetAspectRatio(0)
                .setTargetRotation(0)
                .setFlashMode(2)
                .build();
        Rational aspectRatio = new Rational(3, 4);
        // The viewport's rotation is taken from the preview, so both use cases are cropped for the
        // same orientation.
        ViewPort viewPort =
                new ViewPort.Builder(
                        aspectRatio,
                        preview.getTargetRotation()).build();
        UseCaseGroup group = new UseCaseGroup.Builder()
                .addUseCase(preview)
                .addUseCase(imageCapture)
                .setViewPort(viewPort)
                .build();
        // Clears earlier bindings first, since bindCamera runs again on each start with
        // permission.
        cameraProvider.unbindAll();
        CameraInfo camera =
                cameraProvider.bindToLifecycle(
                        this,
                        selector,
                        group).getCameraInfo();
        observeCameraState(camera);
    }

    /**
     * Reached when the result screen returns result code 2.
     */
    @Override
    public void cancel() {
        finishWithResult(Activity.RESULT_CANCELED);
    }

    @Override
    public void showCameraError() {
        DialogHelper.showOneButtonDialog54(this, this::onCameraErrorDismissed);
    }

    /**
     * Reached when the result screen returns RESULT_OK.
     */
    @Override
    public void finishWithSuccess() {
        setResult(Activity.RESULT_OK);
        finish();
        applyTransitionAnimation(1);
    }

    @Override
    public void showStorageError() {
        // The string is passed to the dialog and, if the chatbot button is chosen, sent as the
        // chatbot error code.
        String chatbotErrorCode = getString(R.string.passport_sign_photo_shoot_storage_error);
        DialogHelper.showTwoButtonDialog1(
                this,
                chatbotErrorCode,
                this::onStorageErrorDismissed,
                (dialog, which) -> onStorageErrorChatbot(chatbotErrorCode, dialog, which));
    }

    @Override
    public void showResizeError() {
        DialogHelper.showOneButtonDialog40(this, this::onResizeErrorDismissed);
    }

    @Override
    public void showTempFileError() {
        String chatbotErrorCode = getString(R.string.passport_sign_photo_shoot_temp_file_error);
        DialogHelper.showTwoButtonDialog37(
                this,
                chatbotErrorCode,
                this::onTempFileErrorDismissed,
                (dialog, which) -> onTempFileErrorChatbot(chatbotErrorCode, dialog, which));
    }

    @Override
    public void showNoticeDialog() {
        // Its button requests permission through onCameraErrorOk.
        DialogHelper.showOneButtonDialog46(this,
                getResources().getString(R.string.passport_sign_photo_shoot_notice_dialog),
                this::onCameraErrorOk);
    }
}
