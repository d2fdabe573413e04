/*
 * Reads the stored photo for a PhotoType from the path PhotoPathUtil resolves and decodes it into
 * a Bitmap.
 */
package app.passport;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import photo.PhotoFileGetter;
import app.common.Logger;
import app.util.PhotoPathUtil;
import jp.go.fentaro.passport.constants.PhotoType;

/**
 * 写真を取得する関連情報を提供する
 */

public class PhotoFileGetterImpl implements PhotoFileGetter {

    private static final String TAG = "PhotoFileGetter";

    @Override
    public Bitmap loadPhoto(Context context, PhotoType photoType) {
        if (PhotoPathUtil.isExternalStorageUnavailable()) {
            return null;
        }

        String photoPath = PhotoPathUtil.getPhotoPath(context, photoType);

        Bitmap bitmap = null;
        // try-with-resources closes the stream after decoding; a missing file raises
        // FileNotFoundException, which is an IOException and is only logged.
        try (InputStream is = new FileInputStream(photoPath)) {
            bitmap = BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            Logger.logVerbose(TAG, e.getMessage());
        }
        // null when storage is unavailable, when the file cannot be opened, or when BitmapFactory
        // cannot decode the data.
        return bitmap;
    }
}
