/*
 * Holds the face photo for the upload result screen in LiveData. loadFacePhoto fetches it through
 * the injected PhotoFileGetter with PhotoType.FACE and publishes whatever it returns, null
 * included. getBitmap exposes the value read-only. Because setValue is used, loadFacePhoto must
 * run on the main thread.
 */
package jp.go.fentaro.passport.view.facephotouploadresult;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import photo.PhotoFileGetter;

import jp.go.fentaro.passport.constants.PhotoType;

public class FacePhotoUploadResultViewModel extends ViewModel {
    private final PhotoFileGetter photoFileGetter;

    private final MutableLiveData<Bitmap> bitmapLiveData = new MutableLiveData<>();

    public FacePhotoUploadResultViewModel(PhotoFileGetter photoFileGetter) {
        this.photoFileGetter = photoFileGetter;
    }

    public LiveData<Bitmap> getBitmap() {
        return bitmapLiveData;
    }

    public void loadFacePhoto(Context context) {
        Bitmap bitmap = photoFileGetter.loadPhoto(context, PhotoType.FACE);
        bitmapLiveData.setValue(bitmap);
    }
}
