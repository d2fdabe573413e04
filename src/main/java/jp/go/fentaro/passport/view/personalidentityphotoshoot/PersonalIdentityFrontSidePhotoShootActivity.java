/*
 * Runs the camera screen that photographs the front side of a personal identity document. onStart
 * starts CameraX when permission is held; otherwise it asks the ViewModel to show a one-time intro
 * dialog whose button requests permission. startCamera fetches the camera provider asynchronously,
 * and bindCamera attaches preview, capture and analysis use cases to this activity's lifecycle. A
 * capture click converts, crops and saves the image on one background thread, then hands the save
 * code to the ViewModel on the main thread. The ViewModel calls back through the view interface to
 * open the result screen, show error dialogs or finish, and transitionType picks the MRZ or QR
 * variant of each branch.
 */
package jp.go.fentaro.passport.view.personalidentityphotoshoot;

import jp.go.fentaro.jpki.ui.base.ConsumableEvent;
import app.common.Logger;
import app.binding.PersonalIdentityPhotoShootBinding;
import app.dialogs.DialogHelper;
import image.BitmapUtils;
import app.util.MaybeValue;
import app.util.StringUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaActionSound;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraState;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageProxy;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.databinding.DataBindingUtil;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import jp.go.fentaro.mpa.R;

import jp.go.fentaro.mpa.presentation.view.chatbot.ChatbotActivity;
import jp.go.fentaro.passport.constants.PassportDataStatus;
import jp.go.fentaro.passport.constants.TransitionType;
import jp.go.fentaro.passport.errortype.PersonalIdentityPhotoShootViewErrorType;
import jp.go.fentaro.passport.model.MRZStringsModel;
import jp.go.fentaro.passport.model.jsArgs.PassportInformationReadingResultConfirmationArgumentsModel;
import jp.go.fentaro.passport.model.qr.QRAPIFlowNeededData;
import jp.go.fentaro.passport.view.personalidentityphotoresult.PersonalIdentityFrontSidePhotoResultActivity;

public class PersonalIdentityFrontSidePhotoShootActivity extends PersonalIdentityFrontSidePhotoShootActivityBase implements PersonalIdentityFrontSidePhotoShootView {

    private PersonalIdentityPhotoShootBinding binding;
    private PersonalIdentityFrontSidePhotoShootViewModel viewModel;
    /**
     * Set only from the launch intent. It chooses the MRZ or QR branch in closeDialog, in the
     * ViewModel's navigation and in which error message is shown; any other value makes those
     * branches do nothing.
     */
    private TransitionType transitionType;
    private MRZStringsModel mrzStrings;
    /**
     * Present only when launched through createQrIntent; it is null on the MRZ path and is only
     * forwarded to the QR result screen.
     */
    private QRAPIFlowNeededData qrFlowData;

    /**
     * Null until the provider future completes successfully; onDestroy and onPhotoSelected check
     * for that before using it.
     */
    private ProcessCameraProvider cameraProvider;
    /**
     * Capture callbacks run on this single thread, so capture, crop and save are serialized off
     * the main thread.
     */
    private ExecutorService cameraExecutor;
    private ImageCapture imageCapture;

    /**
     * Results of a capture must reach dialogs and activity launches on the main thread, so
     * onCaptureSuccess posts them through this handler, which is created along with the activity.
     */
    private final Handler mainHandler = new Handler();
    private final MediaActionSound shutterSound = new MediaActionSound();
    /**
     * One-shot gate for capture. takePicture consumes it, and it is re-armed by reset after a
     * failed conversion, after a capture error, or when the result screen returns, so repeated
     * taps cannot start overlapping captures.
     */
    private final ConsumableEvent<Object> captureState = new ConsumableEvent<>(new Object());

    /**
     * Registered in a field initializer because result launchers must be registered before the
     * activity reaches the started state.
     */
    private final ActivityResultLauncher<Intent> photoResultLauncher =
            registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), this::onPhotoResult);

    private final ActivityResultLauncher<Intent> chatbotLauncher =
            registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), this::onChatbotResult);

    @Override
    protected void onPermissionGranted() {
        startCamera();
    }

    @Override
    protected void onPermissionDenied() {
        // The first button opens the app settings through openAppSettings; the second dismisses
        // the dialog and finishes with code 2 through onCancelled.
        final var message = getString(
                R.string.passport_m_r_z_scan_retry_dialog2
        );
        DialogHelper.showTwoButtonDialog(
                this,
                message,
                this::onConfirmDialogYes,
                this::onDismissAndExit
        );
    }

    @Override
    public void onCameraReady() {
        // Reached when the result screen returns 5, or when an error dialog closes on the QR path
        // through closeDialog.
        finishWithResult(5);
    }

    @Override
    public void onCameraError() {
        // Reached when the result screen returns code 4, which is passed on unchanged to this
        // screen's caller.
        finishWithResult(4);
    }

    @Override
    public void onPhotoCaptured() {
        // Shown by showIntroOnce when permission is missing at onStart; the dialog's button calls
        // requestPermission through onAlertRetry.
        final var message =
                getResources().getString(R.string.passport_m_r_z_scan_start_camera_preview);
        DialogHelper.showOneButtonDialog(
                this,
                message,
                this::onAlertRetry
        );
    }

    @Override
    public void onPhotoRetake() {
        // Handles RESULT_OK from the result screen. Instead of a bare code, it returns the intent
        // from buildResultIntent, which carries the IC read error status and any MRZ lines.
        setResult(Activity.RESULT_OK, buildResultIntent());
        finish();
        applyTransitionAnimation(1);
    }

    @Override
    public void onCancelled() {
        finishWithResult(2);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(
                this,
                R.layout.activity_personal_identity_front_side_photo_shoot
        );

        binding.setLifecycleOwner(this);

        readIntentExtras();

        bindClickListeners();

        setupViewModel();

        // Created here and shut down in onDestroy, so every capture started during the activity's
        // life has a live executor.
        cameraExecutor = Executors.newSingleThreadExecutor();

        // Removes any front-side photo file left from an earlier visit before a new one can be
        // saved.
        viewModel.deletePhotoFile(getApplicationContext());

        // Preloading lets play in onCaptureSuccess start without waiting for the sound to load.
        shutterSound.load(MediaActionSound.SHUTTER_CLICK);
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The provider stays null if its future never completed or failed.
        if (StringUtils.isNotNull(cameraProvider)) {
            cameraProvider.shutdownAsync();
        }

        cameraExecutor.shutdown();

        binding.unbind();

        shutterSound.release();
    }

    @Override
    public boolean onKeyDown(
            final int keyCode,
            final KeyEvent event
    ) {
        // Back behaves like the close button and finishes with code 0. Any other key returns false
        // without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult(0);
            return true;
        }
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // This runs on every start. startCamera skips itself only after a camera launch error has
        // marked the camera as started; otherwise the camera is bound again.
        if (hasPermission()) {
            startCamera();
        } else {
            // The intro dialog appears only on the first start without permission during the
            // ViewModel's lifetime.
            viewModel.showIntroOnce();
        }
    }

    @Override
    public void showMessage(final int stringId) {
        final var message = getString(stringId);
        // Used for the temporary-file save error. The dismiss button goes through closeDialog,
        // which ends the screen, and the other button opens the chatbot with the message text.
        DialogHelper.showSaveErrorDialog(
                this,
                message,
                this::onChatbotDialogDismiss,
                (dialog, which) -> onChatbotDialogOpen(message, dialog, which)
        );
    }

    @Override
    public void showErrorMessage(final int stringId) {
        final var message = getString(stringId);
        // Used for the extra-storage error with the same layout as showMessage: dismiss ends via
        // closeDialog, and the other button opens the chatbot.
        DialogHelper.showStorageErrorDialog(
                this,
                message,
                this::onErrorDialogNeutral,
                (dialog, which) -> onChatbotDialogRetry(message, dialog, which)
        );
    }

    @Override
    public void onPhotoConfirmed() {
        // MRZ path: only the context goes into the result intent, unlike onQrPhotoConfirmed, which
        // also passes the MRZ lines and the QR data.
        final var intent = PersonalIdentityFrontSidePhotoResultActivity.createMrzIntent(this);
        photoResultLauncher.launch(intent);
        applyTransitionAnimation(0);
    }

    @Override
    public void setGuideVisibility(final int stringId) {
        // Used for camera launch errors. Dismissing the dialog runs closeDialog, which finishes
        // the screen according to transitionType.
        DialogHelper.showErrorDialog(
                this,
                getString(stringId),
                this::onErrorDialogDismiss
        );
    }

    @Override
    public void onQrPhotoConfirmed() {
        final var intent =
                PersonalIdentityFrontSidePhotoResultActivity.createQrIntent(
                        this,
                        mrzStrings,
                        qrFlowData
                );
        photoResultLauncher.launch(intent);
        applyTransitionAnimation(0);
    }

    @Override
    public void onPhotoSelected() {
        // Called on a camera launch error to release all bound use cases; it does nothing while
        // the provider is still null.
        MaybeValue.ofNullable(cameraProvider).ifPresent(ProcessCameraProvider::unbindAll);
    }

    private void bindCamera(final ProcessCameraProvider cameraProvider) {
        imageCapture =
                PersonalIdentityPhotoShootCameraFactory.createImageCapture();

        final var imageAnalysis =
                PersonalIdentityPhotoShootCameraFactory.createImageAnalysis();

        final var useCaseGroup =
                PersonalIdentityPhotoShootCameraFactory.createUseCaseGroup(binding.cameraPreview, imageCapture);

        // Unbinding first lets a later onStart bind again without the earlier use cases still
        // attached.
        cameraProvider.unbindAll();

        final var camera =
                cameraProvider.bindToLifecycle(
                        this,
                        imageAnalysis,
                        useCaseGroup
                );

        observeCameraState(camera.getCameraInfo());
    }

    private void observeCameraState(final CameraInfo liveData) {
        liveData.getCameraState().observe(this, this::handleCameraState);
    }

    private void handleCameraState(final CameraState cameraState) {
        // Any state update carrying an error is treated as a camera launch error, which unbinds
        // the camera and blocks later restarts.
        if (StringUtils.isNotNull(cameraState.getError())) {
            viewModel.handleError(PersonalIdentityPhotoShootViewErrorType.CAMERA_LAUNCH_ERROR, transitionType);
        }
    }

    private void onFlashClick(final View v) {
        viewModel.toggleFlash();
    }

    private void onCaptureClick(final View v) {
        takePicture();
    }

    private void onCloseClick(final View v) {
        finishWithResult(0);
    }

    private void onAlertRetry(
            final DialogInterface dialog,
            final int which
    ) {
        requestPermission();
    }

    private void onConfirmDialogYes(
            final DialogInterface dialog,
            final int which
    ) {
        openAppSettings();
    }

    private void onDismissAndExit(
            final DialogInterface dialog,
            final int which
    ) {
        dialog.dismiss();
        onCancelled();
    }

    private void onErrorDialogDismiss(final DialogInterface dialog, int i) {
        closeDialog(dialog);
    }

    private void onErrorDialogNeutral(final DialogInterface dialog, int i) {
        closeDialog(dialog);
    }

    private void onChatbotDialogRetry(final String message, final DialogInterface dialog, int i) {
        openChatbot(message);
    }

    private void onChatbotDialogDismiss(final DialogInterface dialog, int i) {
        closeDialog(dialog);
    }

    private void onChatbotDialogOpen(final String message, final DialogInterface dialog, int i) {
        openChatbot(message);
    }

    private void closeDialog(final DialogInterface dialogInterface) {
        dialogInterface.dismiss();

        // After dismissing, the MRZ path finishes with code 2 via onCancelled and the QR path with
        // code 5 via onCameraReady. For example, a camera launch error on the QR path ends with
        // the caller receiving 5; any other transition type leaves the screen open.
        if (TransitionType.MRZ_PASSPORT_SCAN.equals(transitionType)) {
            onCancelled();
        } else if (TransitionType.QR_CODE_MRZ_PASSPORT_SCAN.equals(transitionType)) {
            onCameraReady();
        }
    }

    private void onPhotoResult(final ActivityResult result) {
        // The ViewModel maps the result screen's code to a finish or a retake. Calling reset
        // re-arms capture so the user can shoot again whenever this screen stays open.
        viewModel.handleResult(result);
        captureState.reset();
    }

    private void onCameraProviderReady(final ListenableFuture<ProcessCameraProvider> providerFuture) {
        try {
            // get does not block here, because this listener runs only after the future has
            // completed.
            cameraProvider = providerFuture.get();
            bindCamera(cameraProvider);
            // Success returns early, so the code below runs only for failures: an interrupted
            // wait, a failed future, or a binding rejected with IllegalArgumentException. Each of
            // these ends as a camera launch error.
            return;
        } catch (InterruptedException e) {
            Logger.logVerbose("PersonalIdentityFrontSidePhotoShootActivity", e.getMessage());
            // Restores the interrupt status that the InterruptedException cleared.
            Thread.currentThread().interrupt();
        } catch (ExecutionException | IllegalArgumentException e) {
            Logger.logVerbose("PersonalIdentityFrontSidePhotoShootActivity", e.getMessage());
        }

        viewModel.handleError(
                PersonalIdentityPhotoShootViewErrorType.CAMERA_LAUNCH_ERROR,
                transitionType
        );
    }

    private void onChatbotResult(final ActivityResult result) {
        // Returning from the chatbot shows the dialog for the last recorded error type again, so
        // the user is back at the same choice.
        viewModel.handleError(viewModel.getErrorType(), transitionType);
    }

    private void openChatbot(final String message) {
        final var intent = new Intent(this, ChatbotActivity.class);
        // The dialog's message text travels as the chatbot's error code extra.
        intent.putExtra("CHAT_BOT_ERROR_CODE", message);
        chatbotLauncher.launch(intent);
        applyTransitionAnimation(2);
    }

    public static Intent createIntent(
            final Context context,
            final MRZStringsModel mrzStrings
    ) {
        final var intent =
                new Intent(context, PersonalIdentityFrontSidePhotoShootActivity.class);

        // These keys must match those in readIntentExtras. This path sends no QR data, so
        // qrFlowData stays null.
        intent.putExtra("keyExtraOCRMRZStrings", mrzStrings);
        intent.putExtra("keyExtraTransitionTypeString", TransitionType.MRZ_PASSPORT_SCAN);

        return intent;
    }

    public static Intent createQrIntent(
            final Context context,
            final MRZStringsModel models,
            final QRAPIFlowNeededData data
    ) {
        final var intent =
                new Intent(context, PersonalIdentityFrontSidePhotoShootActivity.class);

        intent.putExtra("keyExtraTransitionTypeString", TransitionType.QR_CODE_MRZ_PASSPORT_SCAN);
        intent.putExtra("keyExtraOCRMRZStrings", models);
        // Only this path carries the QR flow data, which onQrPhotoConfirmed later passes to the QR
        // result screen.
        intent.putExtra("keyQRPassportNeededData", data);

        return intent;
    }

    private void finishWithResult(final int resultCode) {
        // Sets a bare code with no data; this class passes 0, 2, 4 or 5.
        setResult(resultCode);
        finish();
        applyTransitionAnimation(1);
    }

    private void takePicture() {
        // No capture is possible before bindCamera has created imageCapture.
        if (StringUtils.isNull(imageCapture)) {
            return;
        }

        // A pending capture is still being handled
        if (captureState.getContentIfNotHandled() == null) {
            return;
        }

        imageCapture.takePicture(
                cameraExecutor,
                new ImageCapture.OnImageCapturedCallback() {
                    @Override
                    public void onCaptureSuccess(final ImageProxy imageProxy) {
                        // Runs on cameraExecutor, not on the main thread.
                        shutterSound.play(MediaActionSound.SHUTTER_CLICK);

                        final var originalBitmap =
                                BitmapUtils.toBitmap(imageProxy);

                        if (StringUtils.isNull(originalBitmap)) {
                            // A failed conversion re-arms capture without telling the user
                            // anything.
                            captureState.reset();
                            return;
                        }

                        // The crop is computed against the preview and frame views and the current
                        // header height.
                        final var croppedBitmap =
                                BitmapUtils.cropBitmap(
                                        originalBitmap,
                                        binding.cameraPreview,
                                        binding.frameImage,
                                        1,
                                        binding.headerBinding.getRoot().getHeight()
                                );

                        // Saving also runs on the background thread; only the resulting code
                        // crosses to the main thread.
                        final var resultCode =
                                viewModel.savePhoto(
                                        PersonalIdentityFrontSidePhotoShootActivity.this.getApplicationContext(),
                                        croppedBitmap
                                );

                        mainHandler.post(() -> onPhotoSaved(resultCode));
                    }

                    // A capture error re-arms captureState so the user can tap again.
                    @Override
                    public void onError(final ImageCaptureException exception) {
                        Logger.logVerbose(
                                "PersonalIdentityFrontSidePhotoShootActivity",
                                exception.getMessage()
                        );
                        captureState.reset();
                    }

                    private void onPhotoSaved(final int resultCode) {
                        // Runs on the main thread. Code 0 opens the result screen for the
                        // transition type, and codes 1 and 3 show their error dialogs.
                        viewModel.handleResultCode(resultCode, transitionType);
                    }
                }
        );
    }

    private Intent buildResultIntent() {
        final var intent = new Intent();
        final var arguments =
                new PassportInformationReadingResultConfirmationArgumentsModel(PassportDataStatus.IC_READ_ERROR.getStatusCode());

        // MRZ lines are added only when the launch intent carried them; otherwise the arguments
        // hold only the status.
        if (StringUtils.isNotNull(mrzStrings)) {
            arguments.setArgumentsMrz(
                    mrzStrings.getMRZUpperString(),
                    mrzStrings.getMRZLowerString()
            );
        }

        intent.putExtra(
                "passportWebViewResultIntentKey",
                arguments
        );

        return intent;
    }

    private void readIntentExtras() {
        final var intent = getIntent();
        // A missing extra leaves the matching field null.
        transitionType =
                (TransitionType) intent.getSerializableExtra("keyExtraTransitionTypeString");
        mrzStrings =
                (MRZStringsModel) intent.getSerializableExtra("keyExtraOCRMRZStrings");
        qrFlowData =
                (QRAPIFlowNeededData) intent.getSerializableExtra("keyQRPassportNeededData");
    }

    private void bindClickListeners() {
        // The flash toggle is bound to taps on overlayContainer.
        binding.overlayContainer.setOnClickListener(this::onFlashClick);
        binding.captureButton.setOnClickListener(this::onCaptureClick);
        binding.headerBinding.closeButton.setOnClickListener(this::onCloseClick);
    }

    private void setupViewModel() {
        // ViewModelProvider returns the same instance across configuration changes; attachView
        // then points it at this activity, so its callbacks reach the current screen.
        viewModel =
                new androidx.lifecycle.ViewModelProvider(this)
                        .get(PersonalIdentityFrontSidePhotoShootViewModel.class);

        binding.setViewModel(viewModel);
        viewModel.attachView(this);
    }

    private void startCamera() {
        // This stays off only after a camera launch error, because closeCameraError marks the
        // camera as started.
        if (viewModel.isCameraStarted()) {
            return;
        }

        final var future =
                ProcessCameraProvider.getInstance(this);

        // The listener runs on the main executor, where binding to the lifecycle and observing
        // camera state LiveData take place.
        future.addListener(
                () -> onCameraProviderReady(future),
                androidx.core.content.ContextCompat.getMainExecutor(this)
        );
    }
}
