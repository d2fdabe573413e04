/*
 * Holds the face shooting state that outlives the activity: lens facing, flash and
 * screen-brightness flags as LiveData, the last reported error and whether the permission dialog
 * was shown. The activity calls in with user actions and capture results, and the ViewModel
 * answers through the attached FacePhotoShootView by choosing which dialog, success or cancel
 * method to call. Photos are saved and deleted through the injected PhotoFileSaver and
 * PhotoFileDeleter under PhotoType.FACE.
 */
package jp.go.fentaro.passport.view.facephotoshoot;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Size;

import androidx.activity.result.ActivityResult;
import androidx.annotation.NonNull;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.util.StringUtils;

import photo.PhotoFileDeleter;
import photo.PhotoFileSaver;

import base.BaseViewModel;

import jp.go.fentaro.passport.constants.PhotoType;
import jp.go.fentaro.passport.errortype.FacePhotoShootViewErrorType;

public class FacePhotoShootViewModel extends BaseViewModel<FacePhotoShootView> {
    private final MutableLiveData<Boolean> shootingEnabled = new MutableLiveData<>(true);
    private final MutableLiveData<CameraInfo> cameraLiveData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> torchAvailable = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> flashEnabled = new MutableLiveData<>(false);
    /**
     * True asks the activity to set the screen to full brightness, which serves as a flash with
     * the front lens.
     */
    private final MutableLiveData<Boolean> brightnessRequest = new MutableLiveData<>(false);
    private final PhotoFileSaver photoFileSaver;
    private final PhotoFileDeleter photoFileDeleter;
    /**
     * Cleared after the permission dialog is first shown, so later starts without permission do
     * not show it again.
     */
    private boolean firstLaunch = true;
    /**
     * The last reported error, kept so it can be shown again after the chatbot returns.
     */
    private FacePhotoShootViewErrorType errorType = FacePhotoShootViewErrorType.NONE;
    private int cameraFacing = CameraSelector.LENS_FACING_FRONT;

    public FacePhotoShootViewModel(PhotoFileSaver photoFileSaver,
                                   PhotoFileDeleter photoFileDeleter) {
        this.photoFileSaver = photoFileSaver;
        this.photoFileDeleter = photoFileDeleter;
    }

    public LiveData<CameraInfo> getCameraLiveData() {
        return cameraLiveData;
    }

    public int getCameraFacing() {
        return cameraFacing;
    }

    public FacePhotoShootViewErrorType getErrorType() {
        return errorType;
    }

    public void handleResult(@NonNull final ActivityResult activityResult) {
        // OK ends the flow with success and 2 cancels it; any other code leaves the view
        // unchanged.
        switch (activityResult.getResultCode()){
            case Activity.RESULT_OK:
                getView().onSuccess();
                break;
            case 2:
                getView().onCancelled();
                break;
        }
    }

    public void reportError(@NonNull final FacePhotoShootViewErrorType errorType) {
        // Stored before the dialog is chosen; NONE matches no case, so nothing is shown.
        this.errorType = errorType;
        switch (errorType) {
            case CAMERA_LAUNCH_ERROR:
                getView().showCameraLaunchError();
                break;
            case TEMPORARY_FILE_SAVE_FAILED_ERROR:
                getView().showTempSaveError();
                break;
            case RESIZE_ERROR:
                getView().showResizeError();
                break;
            case EXTRA_STORAGE_NOT_USE_ERROR:
                getView().showExtraStorageError();
                break;
        }
    }

    public LiveData<Boolean> getFlashEnabled() {
        return flashEnabled;
    }

    public LiveData<Boolean> getBrightnessRequest() {
        return brightnessRequest;
    }

    public void onStartCamera() {
        if (firstLaunch) {
            getView().showCameraPermissionDialog();
            firstLaunch = false;
        }
    }

    public LiveData<Boolean> getShootingEnabled() {
        return shootingEnabled;
    }

    public void toggleShooting() {
        // A null value is left alone rather than unboxed.
        if (StringUtils.isNull(shootingEnabled.getValue())) return;
        boolean shootingEnabled = !this.shootingEnabled.getValue();
        this.shootingEnabled.setValue(shootingEnabled);
    }

    /**
     * Posts rather than sets because it is also called from the camera executor thread. The
     * request is forced to false unless the lens is front, flash is on and the current request is
     * non-null; in that case it flips, so two calls around one capture go false, true, false.
     */
    public void updateFlashState() {
        Boolean flag = flashEnabled.getValue();
        Boolean brightness = this.brightnessRequest.getValue();
        if (StringUtils.isNull(flag)) {
            this.brightnessRequest.postValue(false);
            return;
        }
        if (cameraFacing != CameraSelector.LENS_FACING_FRONT || !flag || !StringUtils.isNotNull(brightness)) {
            this.brightnessRequest.postValue(false);
            return;
        }
        boolean result = !brightness;
        this.brightnessRequest.postValue(result);
    }

    public void initPhotoDirectory(@NonNull final Context context) {
        // Deleting any saved face photo gives each visit an empty starting point.
        photoFileDeleter.deletePhoto(context, PhotoType.FACE);
    }

    public void toggleFacing() {
        cameraFacing = cameraFacing == CameraSelector.LENS_FACING_FRONT ?
                CameraSelector.LENS_FACING_BACK : CameraSelector.LENS_FACING_FRONT;
    }

    public boolean toggleFlash() {
        CameraInfo camera = getCameraLiveData().getValue();
        if (StringUtils.isNull(camera)) return false;
        boolean cameraFlash = camera.hasFlashUnit();
        // The front lens may toggle flash without a flash unit, since screen brightness stands in
        // for it; a back lens without one may not.
        if (!cameraFlash && cameraFacing == CameraSelector.LENS_FACING_BACK) return false;
        Boolean flag = flashEnabled.getValue();
        if (StringUtils.isNull(flag)) return false;
        flashEnabled.setValue(!flag);
        return true;
    }

    public void onShootingToggled() {
        toggleShooting();
    }

    public int savePhoto(@NonNull final Context context, final Bitmap bitmap, final Size size) {
        // Scales with filtering to the exact size, 600 by 730 from the activity, whatever the
        // aspect ratio of the crop.
        Bitmap resizeBitmap = Bitmap.createScaledBitmap(bitmap, size.getWidth(), size.getHeight(), true);
        // 600 * 1024 = 614,400, passed as the size limit for the saved file.
        int capacity = 600 * 1024;
        int resultCode = photoFileSaver.savePhotoWithSizeLimit(context, PhotoType.FACE, resizeBitmap, capacity);
        // Code 2, which the activity shows as a resize error, also deletes the face photo so none
        // is left behind.
        if (resultCode == 2) {
            photoFileDeleter.deletePhoto(context, PhotoType.FACE);
        }
        return resultCode;
    }

    public void setCamera(CameraInfo cameraInfo) {
        cameraLiveData.setValue(cameraInfo);
        torchAvailable.setValue(cameraInfo.hasFlashUnit());
        // A back lens without a flash unit forces flash off, so a setting carried over from the
        // front lens is not used.
        if (!cameraInfo.hasFlashUnit() && cameraFacing == CameraSelector.LENS_FACING_BACK) {
            flashEnabled.setValue(false);
        }
    }


}
