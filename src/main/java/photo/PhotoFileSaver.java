package photo;

import android.content.Context;
import android.graphics.Bitmap;

import jp.go.fentaro.passport.constants.PhotoType;

/**
 * Saves a photo of the given type as a JPEG file. Results: 0 saved, 1 write failed, 2 the size
 * limit could not be met, 3 storage unavailable.
 */
public interface PhotoFileSaver {

    int savePhoto(Context context, PhotoType photoType, Bitmap bmp);

    /**
     * This uses the same result codes as savePhoto. Code 2 comes from the file-size limit.
     */
    int savePhotoWithSizeLimit(Context context, PhotoType photoType, Bitmap bmp, int limit);
}
