package photo;

import android.content.Context;

import jp.go.fentaro.passport.constants.PhotoType;

/**
 * Deletes the saved photo of the given type; true only if a file was deleted.
 */
public interface PhotoFileDeleter {

    /**
     * False covers both a missing file and a delete that did not happen.
     */
    boolean deletePhoto(Context context, PhotoType photoType);
}
