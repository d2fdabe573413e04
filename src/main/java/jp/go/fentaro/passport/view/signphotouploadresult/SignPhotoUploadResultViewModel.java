/*
 * Holds the signature photo for the result screen. loadPhoto fetches the SIGN-type bitmap through
 * PhotoFileGetter and publishes it, and getPhoto exposes it read-only as LiveData.
 */
package jp.go.fentaro.passport.view.signphotouploadresult;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import photo.PhotoFileGetter;

import jp.go.fentaro.passport.constants.PhotoType;

public class SignPhotoUploadResultViewModel extends ViewModel {
    private final PhotoFileGetter photoFileGetter;
    /**
     * Kept mutable here but handed out as LiveData, so observers cannot set it.
     */
    private final MutableLiveData<Bitmap> photo = new MutableLiveData<>();

    public SignPhotoUploadResultViewModel(PhotoFileGetter photoFileGetter) {
        this.photoFileGetter = photoFileGetter;
    }

    public LiveData<Bitmap> getPhoto() {
        return photo;
    }

    /**
     * 署名用画像を読み込む
     *
     * @param context Context
     */
    public void loadPhoto(Context context) {
        Bitmap bitmap = photoFileGetter.loadPhoto(context, PhotoType.SIGN);
        // setValue must be called on the main thread. Whatever the getter returns is published
        // unchanged.
        photo.setValue(bitmap);
    }
}
