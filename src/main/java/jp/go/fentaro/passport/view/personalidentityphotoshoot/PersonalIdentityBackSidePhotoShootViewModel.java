/*
 * Holds the back-side capture screen's state and turns outcomes into view calls. The activity
 * feeds it camera errors, save status codes and child screen result codes. From these it chooses
 * the dialog or navigation for the current transition type and calls back through getView().
 * Saving and deleting go through the injected saver and deleter under the back-side photo type.
 * The flags and the last error live here so they outlive the activity's recreation.
 */
package jp.go.fentaro.passport.view.personalidentityphotoshoot;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.activity.result.ActivityResult;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import photo.PhotoFileDeleter;
import photo.PhotoFileSaver;

import base.BaseViewModel;

import jp.go.fentaro.passport.constants.PhotoType;
import jp.go.fentaro.passport.constants.TransitionType;
import jp.go.fentaro.passport.errortype.PersonalIdentityPhotoShootViewErrorType;

import app.util.StringUtils;
import jp.go.fentaro.mpa.R;

public class PersonalIdentityBackSidePhotoShootViewModel extends BaseViewModel<PersonalIdentityBackSidePhotoShootView> {
    /**
     * Once true, the activity's startCamera does nothing; only markCancelled sets it, and nothing
     * clears it.
     */
    private boolean captureStarted;
    /**
     * Starts true and is cleared after the first prompt, so showWelcomeOnce shows the prompt once
     * per instance.
     */
    private boolean welcomeShown;
    /**
     * Starts TRUE; toggleFlash flips it, and it is exposed read-only through getFlashEnabledData.
     */
    private final MutableLiveData<Boolean> flashEnabledData;
    /**
     * Last error passed to handleError, NONE at first; the activity replays it after the chatbot
     * closes.
     */
    private PersonalIdentityPhotoShootViewErrorType errorType;
    private final PhotoFileSaver photoFileSaver;
    private final PhotoFileDeleter photoFileDeleter;

    public PersonalIdentityBackSidePhotoShootViewModel(PhotoFileSaver photoFileSaver, PhotoFileDeleter photoFileDeleter) {
        this.flashEnabledData = new MutableLiveData<>(Boolean.TRUE);
        this.captureStarted = false;
        this.welcomeShown = true;
        this.errorType = PersonalIdentityPhotoShootViewErrorType.NONE;
        this.photoFileSaver = photoFileSaver;
        this.photoFileDeleter = photoFileDeleter;
    }

    /**
     * On a camera launch error, blocks later startCamera calls and then asks the view to unbind
     * the camera.
     */
    private void abortCapture() {
        markCancelled();
        getView().onPhotoSelected();
    }

    /**
     * Maps the transition type to an error variant and shows the matching guide text; a variant
     * outside the two cases shows nothing.
     */
    private void showCameraLaunchError(TransitionType type) {
        PersonalIdentityPhotoShootViewErrorType cameraLaunchError = PersonalIdentityPhotoShootViewErrorType.getCameraErrorTypeByTransitionType(type);

        switch (cameraLaunchError) {
            case CAMERA_LAUNCH_ERROR:
                getView().setGuideVisibility(R.string.passport_personal_identity_back_side_photo_shoot_camera_launch_error_c);
                break;
            case QR_CODE_CAMERA_LAUNCH_ERROR:
                getView().setGuideVisibility(R.string.passport_personal_identity_back_side_photo_shoot_camera_launch_error_q);
                break;
        }
    }

    private void showExtraStorageError(TransitionType type) {
        PersonalIdentityPhotoShootViewErrorType extraStorageError = PersonalIdentityPhotoShootViewErrorType.getExtraStorageNotUseErrorTypeByTransitionType(type);

        switch (extraStorageError) {
            case EXTRA_STORAGE_NOT_USE_ERROR:
                getView().showErrorMessage(R.string.passport_personal_identity_back_side_photo_shoot_extra_storage_error_e);
                break;
            case QR_CODE_EXTRA_STORAGE_NOT_USE_ERROR:
                getView().showErrorMessage(R.string.passport_personal_identity_back_side_photo_shoot_extra_storage_error_q);
                break;
        }
    }

    /**
     * MRZ goes to the plain result screen, and QR to the one that also receives the MRZ and QR
     * data; any other type does nothing.
     */
    private void navigateAfterCapture(TransitionType type) {
        if (TransitionType.MRZ_PASSPORT_SCAN.equals(type)) {
            getView().onPhotoConfirmed();
        } else if (TransitionType.QR_CODE_MRZ_PASSPORT_SCAN.equals(type)) {
            getView().onQrPhotoConfirmed();
        }
    }

    /**
     * Maps the transition type the same way for a temporary save failure and shows the text
     * through showMessage.
     */
    private void showTemporaryFileError(TransitionType type) {
        PersonalIdentityPhotoShootViewErrorType tempFileError = PersonalIdentityPhotoShootViewErrorType.getTemporaryFileSaveFailedErrorTypeByTransitionType(type);

        switch (tempFileError) {
            case TEMPORARY_FILE_SAVE_FAILED_ERROR:
                getView().showMessage(R.string.passport_personal_identity_back_side_photo_shoot_temporary_file_error_);
                break;
            case QR_CODE_TEMPORARY_FILE_SAVE_FAILED_ERROR:
                getView().showMessage(R.string.passport_personal_identity_back_side_photo_shoot_temporary_file_error__2);
                break;
        }
    }

    /**
     * After this call the activity's startCamera returns early for the rest of this instance's
     * life.
     */
    public void markCancelled() {
        captureStarted = true;
    }

    public PersonalIdentityPhotoShootViewErrorType getErrorType() {
        return errorType;
    }

    /**
     * -1 is Activity.RESULT_OK. Each handled code calls a view method that finishes with the same
     * code, for example 5 → onCameraReady → finishWithResult(5). Other codes, such as
     * RESULT_CANCELED (0), are ignored and the screen stays open.
     */
    public void handleActivityResult(ActivityResult result) {
        switch (result.getResultCode()) {
            case -1:
                getView().onPhotoRetake();
                break;
            case 4:
                getView().onCameraError();
                break;
            case 2:
                getView().onCancelled();
                break;
            case 5:
                getView().onCameraReady();
                break;
        }
    }

    /**
     * Stored before branching so getErrorType can replay it. Only the three base types act; the QR
     * variants and NONE are stored without effect, because the QR wording is chosen later from the
     * transition type. A camera launch error also aborts capture before its dialog is shown.
     */
    public void handleError(PersonalIdentityPhotoShootViewErrorType errorType, TransitionType transitionType) {
        this.errorType = errorType;

        switch (errorType) {
            case CAMERA_LAUNCH_ERROR:
                abortCapture();
                showCameraLaunchError(transitionType);
                break;
            case TEMPORARY_FILE_SAVE_FAILED_ERROR:
                showTemporaryFileError(transitionType);
                break;
            case EXTRA_STORAGE_NOT_USE_ERROR:
                showExtraStorageError(transitionType);
                break;
        }
    }

    // action is the result code returned by the photo file saver
    public void handleAction(int action, TransitionType type) {
        // Any code other than 0, 1 and 3 is ignored.
        switch (action) {
            case 0:
                navigateAfterCapture(type);
                break;
            case 3:
                handleError(PersonalIdentityPhotoShootViewErrorType.EXTRA_STORAGE_NOT_USE_ERROR, type);
                break;
            case 1:
                handleError(PersonalIdentityPhotoShootViewErrorType.TEMPORARY_FILE_SAVE_FAILED_ERROR, type);
                break;
        }
    }

    public boolean isCaptureStarted() {
        return captureStarted;
    }

    /**
     * Example: the first call shows the prompt and clears the flag, so a second onStart without
     * permission shows nothing.
     */
    public void showWelcomeOnce() {
        if (welcomeShown) {
            getView().onPhotoCaptured();
            welcomeShown = false;
        }
    }

    public LiveData<Boolean> getFlashEnabledData() {
        return flashEnabledData;
    }

    /**
     * A null value is left alone; otherwise TRUE becomes false and false becomes TRUE. setValue
     * requires the main thread, which the click listener runs on.
     */
    public void toggleFlash() {
        if (StringUtils.isNull(flashEnabledData.getValue())) {
            return;
        }

        boolean mode = !flashEnabledData.getValue();
        flashEnabledData.setValue(mode);
    }

    /**
     * Called from onCreate so a stale back-side file is gone before a new capture.
     */
    public void deleteBackSidePhoto(Context context) {
        photoFileDeleter.deletePhoto(context, PhotoType.IDENTITY_PHOTO_BACK_SIDE);
    }

    /**
     * Runs on the camera thread. Scaling to the bitmap's own width and height with filtering keeps
     * the same size, and the saver's int status is returned unchanged for handleAction.
     */
    public int saveBackSidePhoto(Context context, Bitmap bitmap) {
        bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true);
        return photoFileSaver.savePhoto(context, PhotoType.IDENTITY_PHOTO_BACK_SIDE, bitmap);
    }
}
