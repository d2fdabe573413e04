/*
 * Holds the sign photo screen's state and decisions. It records the last error and picks the
 * matching dialog, turns the result screen's code into finish or cancel, shows the permission
 * notice once, flips an enabled flag, and scales and stores the captured image. File saving and
 * deletion go through the injected saver and deleter, and dialogs and finishing reach the screen
 * through the attached SignPhotoShootView.
 */
package jp.go.fentaro.passport.view.signphotoshoot;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Size;

import androidx.activity.result.ActivityResult;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.util.StringUtils;

import photo.PhotoFileDeleter;
import photo.PhotoFileSaver;

import base.BaseViewModel;

import jp.go.fentaro.passport.constants.PhotoType;
import jp.go.fentaro.passport.errortype.SignPhotoShootViewErrorType;

public class SignPhotoShootViewModel extends BaseViewModel<SignPhotoShootView> {

    private final MutableLiveData<Boolean> enabledState = new MutableLiveData<>(true);
    private final PhotoFileSaver photoSaver;
    private final PhotoFileDeleter photoDeleter;
    /**
     * Kept per view model instance, so the notice shows once for as long as this view model is
     * kept.
     */
    private boolean firstStart = true;
    /**
     * Kept so the same error can be shown again after the chatbot screen closes.
     */
    private SignPhotoShootViewErrorType errorType = SignPhotoShootViewErrorType.NONE;

    public SignPhotoShootViewModel(
            PhotoFileSaver photoSaver,
            PhotoFileDeleter photoDeleter) {
        this.photoSaver = photoSaver;
        this.photoDeleter = photoDeleter;
    }

    public SignPhotoShootViewErrorType getErrorType() {
        return errorType;
    }

    public void handleResult(ActivityResult result) {
        switch (result.getResultCode()) {
            case Activity.RESULT_OK:
                getView().finishWithSuccess();
                break;
            // Result code 2 from the result screen cancels this screen too; other non-OK codes
            // leave it open.
            case 2:
                getView().cancel();
                break;
            default:
                break;
        }
    }

    public void showError(SignPhotoShootViewErrorType errorType) {
        // Stored before dispatch, including NONE, which shows nothing.
        this.errorType = errorType;
        switch (errorType) {
            case TEMPORARY_FILE_SAVE_FAILED_ERROR:
                getView().showTempFileError();
                break;
            case EXTRA_STORAGE_NOT_USE_ERROR:
                getView().showStorageError();
                break;
            case CAMERA_LAUNCH_ERROR:
                getView().showCameraError();
                break;
            case RESIZE_ERROR:
                getView().showResizeError();
                break;
            default:
                break;
        }
    }

    public void showNoticeIfFirst() {
        if (firstStart) {
            getView().showNoticeDialog();
            firstStart = false;
        }
    }

    public LiveData<Boolean> getEnabledState() {
        return enabledState;
    }

    public void toggleEnabled() {
        // Starts true, so the first call sets false; the null check guards an unset value.
        if (StringUtils.isNull(enabledState.getValue())) return;
        boolean newState = !enabledState.getValue();
        enabledState.setValue(newState);
    }

    public void clearSignPhotos(Context context) {
        photoDeleter.deletePhoto(context, PhotoType.SIGN);
    }

    public int saveSignPhoto(
            Context context,
            Bitmap bitmap,
            Size target) {
        // Scales to exactly the target size without keeping the aspect ratio, with filtering; the
        // activity passes 788 by 284.
        Bitmap result = Bitmap.createScaledBitmap(bitmap, target.getWidth(), target.getHeight(), true);

        // The saver's code is returned unchanged; 204800 is passed as the size limit.
        int photoSaveResult = photoSaver.savePhotoWithSizeLimit(context, PhotoType.SIGN, result, 204800);

        // 2 is the result code that the activity reports as a resize error
        if (photoSaveResult == 2) {
            photoDeleter.deletePhoto(context, PhotoType.SIGN);
        }
        return photoSaveResult;
    }
}
