/*
 * Loads the saved front-side identity photo into observable state and turns navigation requests
 * and shooting results into calls on the attached presenter. navigateForTransition picks the plain
 * or the QR back-side path, and handleActivityResult forwards a launched screen's result code.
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

public class PersonalIdentityFrontSidePhotoResultViewModel extends BaseViewModel<PersonalIdentityFrontSidePhotoResultPresenter> {

    private final PhotoFileGetter photoFileGetter;
    private final MutableLiveData<Bitmap> bitmapLiveData = new MutableLiveData<>();

    public PersonalIdentityFrontSidePhotoResultViewModel(PhotoFileGetter photoFileGetter){
        this.photoFileGetter = photoFileGetter;
    }

    public LiveData<Bitmap> getBitmap(){
        return bitmapLiveData;
    }

    /**
     * Codes -1, 4, 2 and 5 map to onClose, onConfirm, onBack and onRetake; any other code,
     * including 0 (RESULT_CANCELED), is ignored and the screen stays open.
     */
    public void handleActivityResult(ActivityResult result){
        switch(result.getResultCode()){
            case -1:
                getView().onClose();
                return;
            case 4:
                getView().onConfirm();
                return;
            case 2:
                getView().onBack();
                return;
            case 5:
                getView().onRetake();
        }
    }

    public void navigateForTransition(TransitionType transitionType){
        if(TransitionType.MRZ_PASSPORT_SCAN.equals(transitionType)) {
            getView().onPhotoReady();
        } else if(TransitionType.QR_CODE_MRZ_PASSPORT_SCAN.equals(transitionType)) {
            getView().onQrPhotoReady();
        }
    }

    /**
     * Uses setValue, so it runs on the main thread; whatever the getter returns, null included, is
     * published.
     */
    public void loadPhoto(Context context){
        Bitmap bitmap = photoFileGetter.loadPhoto(context, PhotoType.IDENTITY_PHOTO_FRONT_SIDE);
        bitmapLiveData.setValue(bitmap);
    }
}
