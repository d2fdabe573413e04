/*
 * Holds the state and decisions behind the front-side photo screen and reaches the screen only
 * through its view interface. It maps the result screen's codes and the photo saver's codes to
 * view calls. It turns each error type into a message, choosing the QR or non-QR variant from the
 * transition type. It records the last error so the activity can show it again after the chatbot
 * returns, keeps the flash toggle as LiveData, and holds the flags that gate the intro dialog and
 * camera start. Photos are saved and deleted through the injected file helpers under the
 * front-side photo type.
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
import jp.go.fentaro.mpa.R;

import jp.go.fentaro.passport.constants.PhotoType;
import jp.go.fentaro.passport.constants.TransitionType;
import jp.go.fentaro.passport.errortype.PersonalIdentityPhotoShootViewErrorType;

public class PersonalIdentityFrontSidePhotoShootViewModel extends BaseViewModel<PersonalIdentityFrontSidePhotoShootView> {
    private final MutableLiveData<Boolean> flashState = new MutableLiveData<>(Boolean.TRUE);
    private final PhotoFileSaver photoFileSaver;
    private final PhotoFileDeleter photoFileDeleter;
    /**
     * Set only by closeCameraError; once true, startCamera in the activity does nothing.
     */
    private boolean cameraStarted = false;
    /**
     * Stays true until showIntroOnce has run once.
     */
    private boolean introShown = true;
    /**
     * Last type passed to handleError, read back by the activity when the chatbot returns.
     */
    private PersonalIdentityPhotoShootViewErrorType errorType = PersonalIdentityPhotoShootViewErrorType.NONE;

    public PersonalIdentityFrontSidePhotoShootViewModel(final PhotoFileSaver photoFileSaver, final PhotoFileDeleter photoFileDeleter) {
        this.photoFileSaver = photoFileSaver;
        this.photoFileDeleter = photoFileDeleter;
    }

    public void markCameraStarted() {
        this.cameraStarted = true;
    }

    public PersonalIdentityPhotoShootViewErrorType getErrorType() {
        return this.errorType;
    }

    public void handleResult(final ActivityResult result) {
        // -1 is Activity.RESULT_OK and leads to a retake result. Codes 2, 4 and 5 are passed on to
        // this screen's caller, and any other code, such as 0, is ignored, so the shoot screen
        // stays open.
        switch (result.getResultCode()) {
            case 2:
                getView().onCancelled();
                break;
            case -1:
                getView().onPhotoRetake();
                break;
            case 5:
                getView().onCameraReady();
                break;
            case 4:
                getView().onCameraError();
                break;
            default:
                break;
        }
    }

    public void handleError(final PersonalIdentityPhotoShootViewErrorType type, final TransitionType transitionType) {
        // Recorded before the switch, so even a type with no branch below is the one the chatbot
        // return replays.
        this.errorType = type;

        switch (type) {
            case CAMERA_LAUNCH_ERROR:
                // A camera error first marks the camera as started and unbinds it, then shows its
                // dialog.
                closeCameraError();
                showCameraLaunchError(transitionType);
                break;
            case TEMPORARY_FILE_SAVE_FAILED_ERROR:
                showTemporaryFileError(transitionType);
                break;
            case EXTRA_STORAGE_NOT_USE_ERROR:
                showExtraStorageError(transitionType);
                break;
            default:
                break;
        }
    }

    // Result codes of savePhoto: 0 saved, 1 temporary file save failed, 3 extra storage not usable
    public void handleResultCode(final int resultCode, final TransitionType transitionType) {
        switch (resultCode) {
            case 0:
                navigateToResult(transitionType);
                break;
            case 1:
                handleError(PersonalIdentityPhotoShootViewErrorType.TEMPORARY_FILE_SAVE_FAILED_ERROR, transitionType);
                break;
            case 3:
                handleError(PersonalIdentityPhotoShootViewErrorType.EXTRA_STORAGE_NOT_USE_ERROR, transitionType);
                break;
            // Any other save code does nothing.
            default:
                break;
        }
    }

    public boolean isCameraStarted() {
        return this.cameraStarted;
    }

    public void showIntroOnce() {
        if (this.introShown) {
            getView().onPhotoCaptured();
            // Cleared after the dialog is requested, so it appears once per ViewModel instance.
            this.introShown = false;
        }
    }

    public LiveData<Boolean> getFlashState() {
        return this.flashState;
    }

    /**
     * The same toggle as getFlashState, under the name the screen's binding reads.
     */
    public LiveData<Boolean> getPhotoTaken() {
        return this.flashState;
    }

    public void toggleFlash() {
        // A null value leaves the toggle unchanged instead of failing when the value is unboxed.
        if (StringUtils.isNull(this.flashState.getValue())) {
            return;
        }
        final var isFlashON = !this.flashState.getValue();
        this.flashState.setValue(isFlashON);
    }

    public void deletePhotoFile(final Context context) {
        this.photoFileDeleter.deletePhoto(context, PhotoType.IDENTITY_PHOTO_FRONT_SIDE);
    }

    public int savePhoto(final Context context, Bitmap bitmap) {
        // Scales the bitmap to its own width and height with filtering, then returns the saver's
        // code unchanged.
        final var newBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true);
        return this.photoFileSaver.savePhoto(context, PhotoType.IDENTITY_PHOTO_FRONT_SIDE, newBitmap);
    }

    private void closeCameraError() {
        this.markCameraStarted();
        getView().onPhotoSelected();
    }

    private void showCameraLaunchError(final TransitionType transitionType) {
        // Each show method maps the transition type to a QR or non-QR error variant; a variant
        // with no case here shows nothing.
        final var identityCameraErrorType = PersonalIdentityPhotoShootViewErrorType.getCameraErrorTypeByTransitionType(transitionType);
        switch (identityCameraErrorType) {
            case CAMERA_LAUNCH_ERROR:
                getView().setGuideVisibility(R.string.passport_personal_identity_front_side_photo_shoot_camera_launch_error_);
                break;
            case QR_CODE_CAMERA_LAUNCH_ERROR:
                getView().setGuideVisibility(R.string.passport_personal_identity_front_side_photo_shoot_camera_launch_error__2);
                break;
            default:
                break;
        }
    }

    private void showTemporaryFileError(final TransitionType transitionType) {
        final var temporaryFileErrorType = PersonalIdentityPhotoShootViewErrorType.getTemporaryFileSaveFailedErrorTypeByTransitionType(transitionType);
        switch (temporaryFileErrorType) {
            case TEMPORARY_FILE_SAVE_FAILED_ERROR:
                getView().showMessage(R.string.passport_personal_identity_front_side_photo_shoot_temporary_file_error);
                break;
            case QR_CODE_TEMPORARY_FILE_SAVE_FAILED_ERROR:
                getView().showMessage(R.string.passport_personal_identity_front_side_photo_shoot_temporary_file_error_2);
                break;
            default:
                break;
        }
    }

    private void showExtraStorageError(final TransitionType transitionType) {
        final var extraStorageErrorType = PersonalIdentityPhotoShootViewErrorType.getExtraStorageNotUseErrorTypeByTransitionType(transitionType);
        switch (extraStorageErrorType) {
            case EXTRA_STORAGE_NOT_USE_ERROR:
                getView().showErrorMessage(R.string.passport_personal_identity_front_side_photo_shoot_extra_storage_error_);
                break;
            case QR_CODE_EXTRA_STORAGE_NOT_USE_ERROR:
                getView().showErrorMessage(R.string.passport_personal_identity_front_side_photo_shoot_extra_storage_error__2);
                break;
            default:
                break;
        }
    }

    private void navigateToResult(final TransitionType transitionType) {
        // Other transition types, including null, open no result screen.
        if (TransitionType.MRZ_PASSPORT_SCAN.equals(transitionType)) {
            getView().onPhotoConfirmed();
        } else if (TransitionType.QR_CODE_MRZ_PASSPORT_SCAN.equals(transitionType)) {
            getView().onQrPhotoConfirmed();
        }
    }
}
