/*
 * Holds the face photo as a Bitmap in LiveData. loadFacePhoto reads the FACE photo through
 * PhotoFileGetter and publishes it with setValue. getFaceBitmap exposes the value as read-only
 * LiveData.
 */
package jp.go.fentaro.passport.view.facephotoresult;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import photo.PhotoFileGetter;

import jp.go.fentaro.passport.constants.PhotoType;

/**
 * 顔写真結果画面で写真データを提供するViewModel
 */
public class FacePhotoResultViewModel extends ViewModel {

    private final MutableLiveData<Bitmap> bitmapLiveData;

    private final PhotoFileGetter photoFileGetter;

    public FacePhotoResultViewModel(
            PhotoFileGetter photoFileGetter
    ) {
        bitmapLiveData = new MutableLiveData<>();
        this.photoFileGetter = photoFileGetter;
    }

    public LiveData<Bitmap> getFaceBitmap() {
        return bitmapLiveData;
    }

    public void loadFacePhoto(Context context) {
        Bitmap bitmap = photoFileGetter.loadPhoto(context, PhotoType.FACE);
        // setValue must run on the main thread; whatever loadPhoto returns, null included, is
        // published as it is.
        bitmapLiveData.setValue(bitmap);
    }
}
