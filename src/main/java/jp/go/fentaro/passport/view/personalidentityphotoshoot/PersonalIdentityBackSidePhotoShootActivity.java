/*
 * Captures a photo of the back side with CameraX and saves it through the ViewModel. onStart
 * either starts the camera or shows a one-time prompt. Once the provider resolves, bindCamera
 * attaches the preview and capture use cases and watches for camera errors. A shutter press
 * captures on a single background thread, crops and saves the image, then posts the save code to
 * the main thread so the ViewModel can route to the next screen or an error dialog. The transition
 * type read from the intent chooses between the MRZ and QR flows and decides how dialogs close.
 * Every exit goes through finishWithResult with an int result code.
 */
package jp.go.fentaro.passport.view.personalidentityphotoshoot;

import app.common.Logger;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaActionSound;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Surface;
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

import app.binding.PersonalIdentityBackSidePhotoShootBinding;

import app.dialogs.DialogHelper;

import app.util.MaybeValue;
import app.util.StringUtils;

import com.google.common.util.concurrent.ListenableFuture;

import jp.go.fentaro.jpki.ui.base.ConsumableEvent;

import image.BitmapUtils;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import jp.go.fentaro.mpa.R;

import jp.go.fentaro.mpa.presentation.view.chatbot.ChatbotActivity;
import jp.go.fentaro.passport.constants.TransitionType;
import jp.go.fentaro.passport.errortype.PersonalIdentityPhotoShootViewErrorType;
import jp.go.fentaro.passport.model.MRZStringsModel;
import jp.go.fentaro.passport.model.qr.QRAPIFlowNeededData;
import jp.go.fentaro.passport.view.personalidentityphotoresult.PersonalIdentityBackSidePhotoResultActivity;

public class PersonalIdentityBackSidePhotoShootActivity extends HiltActivityBase implements PersonalIdentityBackSidePhotoShootView {
    private static final String LOG_TAG = "PersonalIdentityBackSidePhotoShootActivity";
    private PersonalIdentityBackSidePhotoShootViewModel viewModel;
    private PersonalIdentityBackSidePhotoShootBinding binding;
    private ProcessCameraProvider cameraProvider;
    /**
     * Single-thread executor created in onCreate; capture callbacks, bitmap conversion and file
     * saving run on it, off the main thread.
     */
    private ExecutorService cameraExecutor;
    /**
     * Read once from the intent. MRZ_PASSPORT_SCAN or QR_CODE_MRZ_PASSPORT_SCAN picks the result
     * screen and what closing a dialog does. It is null if the caller supplied no extra.
     */
    private TransitionType transitionType;
    /**
     * Null until bindCamera runs, so takePhoto ignores shutter presses that come before the camera
     * is bound.
     */
    private ImageCapture imageCapture;
    /**
     * Created on the main thread when the activity is constructed, so Runnables posted from the
     * camera thread run on the main looper.
     */
    private final Handler handler = new Handler();
    /**
     * Loaded in onCreate, played on each successful capture and released in onDestroy.
     */
    private final MediaActionSound mediaActionSound = new MediaActionSound();
    /**
     * Set only on the QR path; passed unchanged to the result screen in onQrPhotoConfirmed.
     */
    private MRZStringsModel mrzStringsModel;
    private QRAPIFlowNeededData qrPassportNeededData;
    /**
     * Acts as a one-shot gate for the shutter: once cleared, takePhoto returns early until a failed
     * capture re-arms it or the activity is recreated.
     */
    private final ConsumableEvent<Object> photoAvailableEvent = new ConsumableEvent<>(new Object());
    /**
     * Registered at field initialisation because launchers must exist before the activity is
     * started; the result screen's outcome returns through onPhotoResult.
     */
    private final ActivityResultLauncher<Intent> photoResultLauncher = registerForActivityResult(
            new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), this::onPhotoResult
    );
    /**
     * On return from the chatbot, onChatbotResult replays the stored error.
     */
    private final ActivityResultLauncher<Intent> chatbotLauncher = registerForActivityResult(
            new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), this::onChatbotResult
    );

    /**
     * Intent for the MRZ flow. It carries only the transition type, so the MRZ model and QR data
     * stay null on this path.
     */
    public static Intent createBackSideIntent(Context context) {
        Intent intent = new Intent(context, PersonalIdentityBackSidePhotoShootActivity.class);
        intent.putExtra("keyExtraTransitionTypeString", TransitionType.MRZ_PASSPORT_SCAN);
        return intent;
    }

    /**
     * Intent for the QR flow; the model and data travel as serializable extras and are later
     * forwarded to the result screen.
     */
    public static Intent createQrBackSideIntent(Context context, MRZStringsModel model, QRAPIFlowNeededData data) {
        Intent intent = new Intent(context, PersonalIdentityBackSidePhotoShootActivity.class);
        intent.putExtra("keyExtraTransitionTypeString", TransitionType.QR_CODE_MRZ_PASSPORT_SCAN);
        intent.putExtra("keyExtraOCRMRZStrings", model);
        intent.putExtra("keyQRPassportNeededData", data);
        return intent;
    }

    /**
     * Observes with this activity as lifecycle owner, so updates stop once it is destroyed.
     */
    private void observeCameraState(CameraInfo cameraInfo) {
        cameraInfo.getCameraState().observe(this, this::onCameraStateChanged);
    }

    /**
     * Takes the capture use case and the camera selector from the factory and groups them with the
     * preview view. The group is then bound to this activity's lifecycle, and state observation
     * starts on the resulting camera.
     */
    private void bindCamera(ProcessCameraProvider processCameraProvider) {
        imageCapture = PersonalIdentityPhotoShootCameraFactory.createImageCapture();

        CameraSelector imageAnalysis = PersonalIdentityPhotoShootCameraFactory.createImageAnalysis();

        UseCaseGroup useCaseGroup = PersonalIdentityPhotoShootCameraFactory.createUseCaseGroup(
                binding.previewView, imageCapture);

        // Clears earlier bindings first, so a repeated start replaces use cases instead of adding
        // to them.
        processCameraProvider.unbindAll();
        observeCameraState(processCameraProvider.bindToLifecycle(this, imageAnalysis, useCaseGroup).getCameraInfo());
    }

    private void onDialogDismissC(DialogInterface dialogInterface, int i) {
        dismissDialog(dialogInterface);
    }

    /**
     * The dialog's message text is used as the chatbot error code.
     */
    private void onChatbotDialogCancel(String errorCode, DialogInterface dialogInterface, int i) {
        openChatbot(errorCode);
    }

    /**
     * Shared close path for the error and guide dialogs. On the MRZ flow the screen finishes with
     * code 2 through onCancelled, and on the QR flow with code 5 through onCameraReady. Any other
     * or null transition type only dismisses the dialog and leaves the screen open.
     */
    private void dismissDialog(DialogInterface dialogInterface) {
        dialogInterface.dismiss();
        if (TransitionType.MRZ_PASSPORT_SCAN.equals(transitionType)) {
            onCancelled();
        } else if (TransitionType.QR_CODE_MRZ_PASSPORT_SCAN.equals(transitionType)) {
            onCameraReady();
        }
    }

    /**
     * Starts the camera, but startCamera still returns early if a camera launch error has already
     * set the ViewModel's capture flag.
     */
    private void onRetryDialogOk(DialogInterface dialogInterface, int i) {
        startCamera();
    }

    /**
     * A camera state that reports an error, in any state, is treated as a launch error; the
     * ViewModel then unbinds the camera and shows the guide dialog.
     */
    private void onCameraStateChanged(CameraState cameraState) {
        if (StringUtils.isNotNull(cameraState.getError())) {
            viewModel.handleError(PersonalIdentityPhotoShootViewErrorType.CAMERA_LAUNCH_ERROR, transitionType);
        }
    }

    private void onFlashClick(View view) {
        viewModel.toggleFlash();
    }

    /**
     * The result is set before finish so the caller receives it. Codes 2, 4 and 5 are the same
     * ones handleActivityResult maps, so a code returned by a child screen is passed up unchanged.
     */
    private void finishWithResult(int resultCode) {
        setResult(resultCode);
        finish();
        applyTransitionAnimation(1);
    }

    private void onShutterClick(View view) {
        takePhoto();
    }

    private void onCloseClick(View view) {
        finishWithResult(RESULT_CANCELED);
    }

    private void onPermissionDialogOk(DialogInterface dialogInterface, int i) {
        openAppSettings();
    }

    /**
     * Exit button of the permission dialog; finishes with code 2.
     */
    private void onExitDialogOk(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        onCancelled();
    }

    private void onDialogDismissA(DialogInterface dialogInterface, int i) {
        dismissDialog(dialogInterface);
    }

    private void onDialogDismissB(DialogInterface dialogInterface, int i) {
        dismissDialog(dialogInterface);
    }

    /**
     * Returns without capturing when either guard trips: there is no capture use case yet, or an
     * earlier press already consumed the gate event. The gate is re-armed on a capture error, on a
     * failed bitmap conversion and when the result screen returns. Once a capture reaches the save
     * step, the gate stays consumed until onPhotoResult, so repeated presses while navigating take
     * no second photo.
     */
    private void takePhoto() {
        if (StringUtils.isNull(imageCapture)) {
            return;
        }
        if (photoAvailableEvent.getContentIfNotHandled() == null) {
            return;
        }

        // The callback runs on cameraExecutor, so conversion, cropping and saving stay off the
        // main thread.
        imageCapture.takePicture(cameraExecutor, new ImageCapture.OnImageCapturedCallback() {
            @Override
            public void onError(ImageCaptureException exception) {
                Logger.logVerbose(LOG_TAG, exception.getMessage());
                // A failed capture re-arms the gate so the user can press the shutter again.
                photoAvailableEvent.reset();
            }

            @Override
            public void onCaptureSuccess(ImageProxy image) {
                mediaActionSound.play(MediaActionSound.SHUTTER_CLICK);
                Bitmap bitmap = BitmapUtils.toBitmap(image);
                // A failed conversion also re-arms the gate and stops before any file is written.
                if (StringUtils.isNull(bitmap)) {
                    photoAvailableEvent.reset();
                    return;
                }

                // Crops to the on-screen frame, measured against the preview view and the frame
                // view, using the header's height and a fixed 90-degree rotation.
                bitmap = BitmapUtils.cropBitmap(bitmap, binding.previewView, binding.frontImageView, Surface.ROTATION_90, binding.headerBinding.getRoot().getHeight());
                // Saving runs here on the camera thread. The returned int is a status code: 0
                // continues to the result screen, while 1 and 3 lead to error dialogs in
                // handleAction.
                final int result = viewModel.saveBackSidePhoto(getApplicationContext(), bitmap);
                // The ViewModel calls view methods that show dialogs or start activities, so the
                // code is handed to the main thread before handleAction runs.
                handler.post(() -> handleResult(result));
            }

            private void handleResult(int result) {
                viewModel.handleAction(result, transitionType);
            }
        });
    }

    /**
     * Runs on the main executor after the future completes, so get() does not wait. Success
     * returns early. An interruption restores the thread's interrupt flag, and each caught failure
     * falls through to a camera launch error.
     */
    private void onCameraProviderReady(ListenableFuture<ProcessCameraProvider> cameraProviderFuture) {
        try {
            cameraProvider = cameraProviderFuture.get();
            bindCamera(cameraProvider);
            return;
        } catch (InterruptedException exception) {
            Logger.logVerbose(LOG_TAG, exception.getMessage());
            Thread.currentThread().interrupt();
        } catch (ExecutionException | IllegalArgumentException exception) {
            Logger.logVerbose(LOG_TAG, exception.getMessage());
        }

        viewModel.handleError(PersonalIdentityPhotoShootViewErrorType.CAMERA_LAUNCH_ERROR, transitionType);
    }

    /**
     * Replays the last stored error so its dialog reappears; if nothing was stored, NONE is passed
     * and nothing is shown.
     */
    private void onChatbotResult(ActivityResult result) {
        viewModel.handleError(viewModel.getErrorType(), transitionType);
    }

    /**
     * The dialog message is sent as the error code extra.
     */
    private void openChatbot(String errorCode) {
        Intent chatbotIntent = new Intent(PersonalIdentityBackSidePhotoShootActivity.this, ChatbotActivity.class);
        chatbotIntent.putExtra("CHAT_BOT_ERROR_CODE", errorCode);
        chatbotLauncher.launch(chatbotIntent);
        applyTransitionAnimation(2);
    }

    /**
     * Maps the child's code first, which may finish this screen, then re-arms the shutter for
     * another capture.
     */
    private void onPhotoResult(ActivityResult result) {
        viewModel.handleActivityResult(result);
        photoAvailableEvent.reset();
    }

    /**
     * The keys must match those written by the two create methods; on the MRZ path the last two
     * extras read as null.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        transitionType = (TransitionType) intent.getSerializableExtra("keyExtraTransitionTypeString");
        mrzStringsModel = (MRZStringsModel) intent.getSerializableExtra("keyExtraOCRMRZStrings");
        qrPassportNeededData = (QRAPIFlowNeededData) intent.getSerializableExtra("keyQRPassportNeededData");
    }

    /**
     * contentLayout toggles the flash, closeButton takes the photo, and the header's back button
     * finishes with RESULT_CANCELED.
     */
    private void setUpClickListeners() {
        binding.contentLayout.setOnClickListener(this::onFlashClick);
        binding.closeButton.setOnClickListener(this::onShutterClick);
        binding.headerBinding.backButton.setOnClickListener(this::onCloseClick);
    }

    /**
     * Must follow setContentView because the binding receives the ViewModel. attachView lets the
     * ViewModel call back into this activity, and the ViewModel instance survives configuration
     * changes, so its flags outlive recreation.
     */
    private void setUpViewModel() {
        viewModel = new ViewModelProvider(this).get(PersonalIdentityBackSidePhotoShootViewModel.class);
        binding.setViewModel(viewModel);
        viewModel.attachView(this);
    }

    /**
     * Returns at once when the ViewModel reports capture as started, which only a camera launch
     * error causes. Otherwise it requests the provider and binds it on the main thread once ready.
     */
    private void startCamera() {
        if (viewModel.isCaptureStarted()) {
            return;
        }

        final ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(this);
        cameraProviderFuture.addListener(
                () -> onCameraProviderReady(cameraProviderFuture),
                ContextCompat.getMainExecutor(this)
        );
    }

    /**
     * Finishes with 5; reached when a QR-flow dialog closes or when a child screen returns 5.
     */
    @Override
    public void onCameraReady() {
        finishWithResult(5);
    }

    @Override
    protected void onPermissionDenied() {
        // Two buttons: open the app settings, or exit with code 2.
        DialogHelper.showTwoButtonDialog34(PersonalIdentityBackSidePhotoShootActivity.this, getString(R.string.passport_m_r_z_scan_retry_dialog2), this::onPermissionDialogOk, this::onExitDialogOk);
    }

    /**
     * Finishes with 4; reached when a child screen returns 4.
     */
    @Override
    public void onCameraError() {
        finishWithResult(4);
    }

    /**
     * Shown at most once per ViewModel when permission is missing at start; its OK button calls
     * startCamera.
     */
    @Override
    public void onPhotoCaptured() {
        DialogHelper.showOneButtonDialog46(PersonalIdentityBackSidePhotoShootActivity.this, getResources().getString(R.string.passport_m_r_z_scan_start_camera_preview), this::onRetryDialogOk);
    }

    /**
     * Reached when the result screen returns RESULT_OK; this screen then finishes with RESULT_OK
     * as well.
     */
    @Override
    public void onPhotoRetake() {
        finishWithResult(RESULT_OK);
    }

    /**
     * Code 2 is used for exits from the permission dialog, for MRZ-flow dialog dismissals and when
     * a child screen returns 2.
     */
    @Override
    public void onCancelled() {
        finishWithResult(2);
    }

    @Override
    protected void onPermissionGranted() {
        startCamera();
    }

    /**
     * Runs on every start, including the return from settings. With permission the camera starts,
     * subject to the capture flag; without it the one-time prompt appears.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (hasPermission()) {
            startCamera();
        } else {
            viewModel.showWelcomeOnce();
        }
    }

    /**
     * The back key finishes with RESULT_CANCELED and consumes the event; any other key returns
     * false without reaching the superclass handler.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }

        finishWithResult(RESULT_CANCELED);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding must exist before the listeners and the ViewModel are attached below.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_personal_identity_back_side_photo_shoot);
        binding.setLifecycleOwner(this);

        readIntentExtras();
        setUpClickListeners();
        setUpViewModel();

        // Created before any shutter press can reach takePhoto.
        cameraExecutor = Executors.newSingleThreadExecutor();
        // Removes any back-side photo file left from an earlier attempt, on every creation
        // including recreation.
        viewModel.deleteBackSidePhoto(getApplicationContext());
        mediaActionSound.load(MediaActionSound.SHUTTER_CLICK);
    }

    /**
     * Shuts down the camera provider if one was obtained, then stops the capture thread, unbinds
     * the views and frees the sound; RestrictedApi is suppressed for
     * ProcessCameraProvider.shutdown.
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
        mediaActionSound.release();
    }

    /**
     * Used for temporary-file save errors. The first button closes through dismissDialog, and the
     * second opens the chatbot with the message as the code.
     */
    @Override
    public void showMessage(int resId) {
        String message = getString(resId);
        DialogHelper.showTwoButtonDialog36(
                PersonalIdentityBackSidePhotoShootActivity.this,
                message,
                this::onDialogDismissB,
                (dialogInterface, i) -> onChatbotDialogCancel(message, dialogInterface, i)
        );
    }

    /**
     * Used for external storage errors; it follows the same two-button pattern as showMessage
     * through a different dialog helper.
     */
    @Override
    public void showErrorMessage(int resId) {
        String message = getString(resId);
        DialogHelper.showTwoButtonDialog46(
                PersonalIdentityBackSidePhotoShootActivity.this,
                message,
                this::onDialogDismissA,
                (dialogInterface, i) -> onChatbotDialogOk(message, dialogInterface, i)
        );
    }

    private void onChatbotDialogOk(String errorCode, DialogInterface dialogInterface, int i) {
        openChatbot(errorCode);
    }

    /**
     * MRZ flow: launches the result screen with no extra data; its outcome returns to
     * onPhotoResult.
     */
    @Override
    public void onPhotoConfirmed() {
        Intent intent = PersonalIdentityBackSidePhotoResultActivity.createMrzIntent(this);
        photoResultLauncher.launch(intent);
        applyTransitionAnimation(0);
    }

    /**
     * Shows a one-button dialog with the given text. The ViewModel uses it for camera launch
     * errors, and its button closes through dismissDialog.
     */
    @Override
    public void setGuideVisibility(int resId) {
        DialogHelper.showOneButtonDialog5(
                PersonalIdentityBackSidePhotoShootActivity.this,
                getString(resId),
                this::onDialogDismissC
        );
    }

    /**
     * QR flow: forwards the model and data from this screen's intent to the result screen.
     */
    @Override
    public void onQrPhotoConfirmed() {
        Intent intent = PersonalIdentityBackSidePhotoResultActivity.createQrIntent(this, mrzStringsModel, qrPassportNeededData);
        photoResultLauncher.launch(intent);
        applyTransitionAnimation(0);
    }

    /**
     * Unbinds every camera use case if a provider was obtained; the ViewModel calls this when a
     * camera launch error aborts capture.
     */
    @Override
    public void onPhotoSelected() {
        MaybeValue.ofNullable(cameraProvider).ifPresent(ProcessCameraProvider::unbindAll);
    }
}
