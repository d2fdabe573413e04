/*
 * Deletes the stored photo file for a PhotoType at the path PhotoPathUtil resolves, and reports
 * success as a boolean.
 */
package app.passport;

import android.content.Context;

import java.io.File;

import photo.PhotoFileDeleter;
import app.common.Logger;
import app.util.PhotoPathUtil;
import jp.go.fentaro.passport.constants.PhotoType;

/**
 * 写真を削除する関連情報を提供する
 */
public class PhotoFileDeleterImpl implements PhotoFileDeleter {

    private static final String TAG = "PhotoFileDeleter";

    @Override
    public boolean deletePhoto(Context context, PhotoType photoType) {
        if (PhotoPathUtil.isExternalStorageUnavailable()) {
            // false covers every failure (storage unavailable, file absent, delete refused, or a
            // SecurityException), so callers cannot tell these cases apart.
            return false;
        }

        String photoPath = PhotoPathUtil.getPhotoPath(context, photoType);

        File file = new File(photoPath);
        try {
            boolean deleted = false;
            // A missing file counts as not deleted.
            if (file.exists()) {
                deleted = file.delete();
            }
            return deleted;
        } catch (SecurityException e) {
            Logger.logVerbose(TAG, e.getMessage());
        }
        return false;
    }
}
