/*
 * Holds the photo-shoot screen's state and decides what the view does next. It turns capture
 * statuses and result codes from the activity into calls on PersonalIdentityBearerPhotoShootView,
 * and picks the MRZ or QR dialog text by transition type. Captured bitmaps are saved and old ones
 * deleted through the injected saver and deleter under PhotoType.IDENTITY_PHOTO_BEARER. errorType
 * keeps the last handled error so the activity can replay it after the chatbot closes.
 */
package jp.go.fentaro.passport.view.personalidentityphotoshoot;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.activity.result.ActivityResult;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.util.StringUtils;

import photo.PhotoFileDeleter;
import photo.PhotoFileSaver;

import base.BaseViewModel;

import jp.go.fentaro.passport.R;
import jp.go.fentaro.passport.constants.PhotoType;
import jp.go.fentaro.passport.constants.TransitionType;
import jp.go.fentaro.passport.errortype.PersonalIdentityPhotoShootViewErrorType;

public class PersonalIdentityBearerPhotoShootViewModel extends BaseViewModel<PersonalIdentityBearerPhotoShootView> {
    /**
     * Starts true; toggleFlash flips it.
     */
    private final MutableLiveData<Boolean> flashState = new MutableLiveData<>(true);
    private final PhotoFileDeleter photoDeleter;
    private final PhotoFileSaver photoSaver;
    /**
     * Read by startCamera; set only through markCameraStarted.
     */
    private boolean cameraStarted = false;
    /**
     * Cleared by the first showInitialPromptOnce, so the prompt appears once per ViewModel
     * instance.
     */
    private boolean firstLaunch = true;
    private PersonalIdentityPhotoShootViewErrorType errorType = PersonalIdentityPhotoShootViewErrorType.NONE;

    public PersonalIdentityBearerPhotoShootViewModel(PhotoFileSaver photoFileSaver, PhotoFileDeleter photoFileDeleter) {
        this.photoSaver = photoFileSaver;
        this.photoDeleter = photoFileDeleter;
    }

    public void markCameraStarted() {
        this.cameraStarted = true;
    }

    public PersonalIdentityPhotoShootViewErrorType getErrorType() {
        return errorType;
    }
    /**
     * Maps the result screen's code to an exit: 4 to onCameraError, 5 to onCameraReady, -1 to
     * onPhotoRetake; any other code, such as 0, leaves the screen open.
     */
    public void handleActivityResult(ActivityResult result) {
        int resultCode = result.getResultCode();
        switch (resultCode) {
            case 4:
                getView().onCameraError();
                break;
            case 5:
                getView().onCameraReady();
                break;
            case -1:
                getView().onPhotoRetake();
                break;
            default:
                break;
        }
    }

    /**
     * The type is stored before dispatch so getErrorType can replay it. A camera launch error
     * first unbinds the camera and marks it started, which stops startCamera from running again,
     * then shows the flow's dialog; NONE and any other type are only stored.
     */
    public void handleError(PersonalIdentityPhotoShootViewErrorType personalIdentityPhotoShootViewErrorType, TransitionType transitionType) {
        this.errorType = personalIdentityPhotoShootViewErrorType;
        switch (personalIdentityPhotoShootViewErrorType) {

            case CAMERA_LAUNCH_ERROR:
                resetCamera();
                showCameraErrorDialog(transitionType);
                break;
            case TEMPORARY_FILE_SAVE_FAILED_ERROR:
                showTempFileErrorDialog(transitionType);
                break;
            case EXTRA_STORAGE_NOT_USE_ERROR:
                showExtraStorageErrorDialog(transitionType);
                break;
            default:
                break;
        }
    }
    /**
     * Reads the saver's status: 0 opens the result screen, 1 raises a temporary-file error and 3
     * an external-storage error; any other value, e.g. 2, is ignored.
     */
    public void handleCaptureStatus(int status, TransitionType transitionType) {
        switch (status) {
            case 1:
                handleError(PersonalIdentityPhotoShootViewErrorType.TEMPORARY_FILE_SAVE_FAILED_ERROR, transitionType);
                break;
            case 0:
                navigateToResult(transitionType);
                break;
            case 3:
                handleError(PersonalIdentityPhotoShootViewErrorType.EXTRA_STORAGE_NOT_USE_ERROR, transitionType);
                break;
            default:
                break;
        }
    }

    public boolean isCameraStarted() {
        return cameraStarted;
    }

    public void showInitialPromptOnce() {
        if (firstLaunch) {
            getView().onPhotoCaptured();
            firstLaunch = false;
        }
    }

    /**
     * 表示切替状態を取得します。
     *
     * @return 表示切替状態
     */
    public LiveData<Boolean> getFlashState() {
        return flashState;
    }

    public void toggleFlash() {
        // Guards the unboxing on the next line; e.g. true becomes false.
        if (StringUtils.isNull(flashState.getValue())) {
            return;
        }
        boolean currentState = flashState.getValue();
        boolean nextState = !currentState;
        flashState.setValue(nextState);
    }

    public void deleteTemporaryPhotos(Context context) {
        photoDeleter.deletePhoto(context, PhotoType.IDENTITY_PHOTO_BEARER);
    }

    /**
     * Scales to the bitmap's own width and height with filtering, then returns the saver's status
     * for handleCaptureStatus. Called on the camera executor thread.
     */
    public int saveCapturedPhoto(Context context, Bitmap rawBitmap) {
        Bitmap convertedBitmap = Bitmap.createScaledBitmap(
                rawBitmap, rawBitmap.getWidth(), rawBitmap.getHeight(), true);
        return photoSaver.savePhoto(
                context, PhotoType.IDENTITY_PHOTO_BEARER, convertedBitmap);
    }

    private void resetCamera() {
        // The flag is set before the view unbinds the camera.
        markCameraStarted();
        getView().onPhotoSelected();
    }

    /**
     * Any transition type other than the two scan flows, including null, does nothing.
     */
    private void navigateToResult(TransitionType transitionType) {
        if (TransitionType.MRZ_PASSPORT_SCAN.equals(transitionType)) {
            getView().onPhotoConfirmed();
        } else if (TransitionType.QR_CODE_MRZ_PASSPORT_SCAN.equals(transitionType)) {
            getView().onQrPhotoConfirmed();
        }
    }

    /**
     * The enum maps the transition type to its plain or QR variant, which selects the dialog text;
     * any other result shows nothing.
     */
    private void showCameraErrorDialog(TransitionType transitionType) {
        PersonalIdentityPhotoShootViewErrorType personalIdentityPhotoShootViewErrorType = PersonalIdentityPhotoShootViewErrorType.getCameraErrorTypeByTransitionType(transitionType);
        switch (personalIdentityPhotoShootViewErrorType) {
            case CAMERA_LAUNCH_ERROR:
                getView().setGuideVisibility(R.string.camera_launch_error_dialog_text);
                break;
            case QR_CODE_CAMERA_LAUNCH_ERROR:
                getView().setGuideVisibility(R.string.qr_code_camera_launch_error_dialog_text);
                break;
            default:
                break;
        }
    }

    /**
     * Same mapping pattern as showCameraErrorDialog, shown through showMessage.
     */
    private void showTempFileErrorDialog(TransitionType transitionType) {
        PersonalIdentityPhotoShootViewErrorType personalIdentityPhotoShootViewErrorType = PersonalIdentityPhotoShootViewErrorType.getTemporaryFileSaveFailedErrorTypeByTransitionType(transitionType);
        switch (personalIdentityPhotoShootViewErrorType) {
            case TEMPORARY_FILE_SAVE_FAILED_ERROR:
                getView().showMessage(R.string.temporary_file_save_failed_error_dialog_text);
                break;
            case QR_CODE_TEMPORARY_FILE_SAVE_FAILED_ERROR:
                getView().showMessage(R.string.qr_code_temporary_file_save_failed_error_dialog_text);
                break;
            default:
                break;
        }
    }

    /**
     * Same mapping pattern, shown through showErrorMessage.
     */
    private void showExtraStorageErrorDialog(TransitionType transitionType) {
        PersonalIdentityPhotoShootViewErrorType personalIdentityPhotoShootViewErrorType = PersonalIdentityPhotoShootViewErrorType.getExtraStorageNotUseErrorTypeByTransitionType(transitionType);
        switch (personalIdentityPhotoShootViewErrorType) {
            case EXTRA_STORAGE_NOT_USE_ERROR:
                getView().showErrorMessage(R.string.extra_storage_not_use_error_dialog_text);
                break;
            case QR_CODE_EXTRA_STORAGE_NOT_USE_ERROR:
                getView().showErrorMessage(R.string.qr_code_extra_storage_not_use_error_dialog_text);
                break;
            default:
                break;
        }
    }
}
