/*
 * Holds the back-side photo as LiveData for the layout and turns shoot-screen result codes and
 * transition types into calls on the attached view. loadPhoto reads the photo of type
 * IDENTITY_PHOTO_BACK_SIDE through the injected PhotoFileGetter and publishes it.
 */
package jp.go.fentaro.passport.view.personalidentityphotoresult;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.activity.result.ActivityResult;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import photo.PhotoFileGetter;

import base.BaseViewModel;

import jp.go.fentaro.passport.constants.PhotoType;
import jp.go.fentaro.passport.constants.TransitionType;

public class PersonalIdentityBackSidePhotoResultViewModel extends BaseViewModel<PersonalIdentityBackSidePhotoResultPresenter> {

    private final PhotoFileGetter photoFileGetter;

    public PersonalIdentityBackSidePhotoResultViewModel(final PhotoFileGetter photoFileGetter) {
        this.photoFileGetter = photoFileGetter;
    }

    private final MutableLiveData<Bitmap> bitmap = new MutableLiveData<>();

    public LiveData<Bitmap> getBitmap() {
        return bitmap;
    }

    /**
     * Codes 5, 2, -1 (RESULT_OK) and 4 each map to one view callback. Any other code, such as
     * RESULT_CANCELED (0), is ignored and the screen stays open.
     */
    public void handleActivityResult(ActivityResult result) {
        switch (result.getResultCode()) {
            case 5:
                getView().onDismissed();
                break;
            case 2:
                getView().onRetry();
                break;
            case -1:
                getView().onCompleted();
                break;
            case 4:
                getView().onCancelled();
                break;
            default:
                break;
        }
    }

    public void navigateForTransition(TransitionType transitionType) {
        if (TransitionType.MRZ_PASSPORT_SCAN.equals(transitionType)) {
            getView().navigateToShoot();
        } else if (TransitionType.QR_CODE_MRZ_PASSPORT_SCAN.equals(transitionType)) {
            getView().navigateToQrShoot();
        }
    }

    /**
     * setValue updates synchronously and must run on the main thread, which holds when this is
     * called from the activity's onCreate.
     */
    public void loadPhoto(Context context) {
        Bitmap bitmap = photoFileGetter.loadPhoto(context, PhotoType.IDENTITY_PHOTO_BACK_SIDE);
        this.bitmap.setValue(bitmap);
    }
}
