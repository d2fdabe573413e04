package photo;

import android.content.Context;
import android.graphics.Bitmap;

import jp.go.fentaro.passport.constants.PhotoType;

/**
 * Loads the saved photo of the given type; null when there is none or storage is unavailable.
 */
public interface PhotoFileGetter {

    /**
     * Callers must handle null, since a missing photo is not reported as an error.
     */
    Bitmap loadPhoto(Context context, PhotoType photoType);
}
