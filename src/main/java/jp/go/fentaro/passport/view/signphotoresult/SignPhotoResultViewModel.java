/*
 * Loads the signature photo through PhotoFileGetter and publishes it as a Bitmap LiveData for the
 * result screen.
 */
package jp.go.fentaro.passport.view.signphotoresult;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import photo.PhotoFileGetter;

import jp.go.fentaro.passport.constants.PhotoType;

public class SignPhotoResultViewModel extends ViewModel {

    private final PhotoFileGetter photoFileGetter;

    private final MutableLiveData<Bitmap> photoBitmap = new MutableLiveData<>();

    public SignPhotoResultViewModel(PhotoFileGetter photoFileGetter) {
        this.photoFileGetter = photoFileGetter;
    }

    public LiveData<Bitmap> getPhotoBitmap() {
        return photoBitmap;
    }

    public void loadPhoto(Context context) {
        // Runs synchronously on the caller's thread, and setValue requires the main thread.
        // Whatever loadPhoto returns, including null, is published as is.
        Bitmap photo = photoFileGetter.loadPhoto(context, PhotoType.SIGN);
        photoBitmap.setValue(photo);
    }
}
