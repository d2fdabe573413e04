/*
 * Writes a Bitmap as JPEG to the photo path for a PhotoType, either once at a fixed quality or
 * repeatedly at falling quality until the file fits a byte limit. Both public methods return a
 * status: 0 means saved, 1 means the write or compression failed, 2 means the limit was not
 * reached, and 3 means storage is unavailable.
 */
package app.passport;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import photo.PhotoFileSaver;
import app.common.Logger;
import app.util.PhotoPathUtil;
import jp.go.fentaro.passport.constants.PhotoType;

/**
 * 写真を保存する関連情報を提供する
 */
public class PhotoFileSaverImpl implements PhotoFileSaver {

    private static final String TAG = "PhotoFileSaver";
    private static final int DEFAULT_QUALITY = 85;

    /**
     * Overwrites the file at photoPath on each call, and returns false when compress reports
     * failure or the stream throws.
     */
    private boolean saveBitmapAsJpeg(String photoPath, Bitmap bmp, int quality) {
        try (OutputStream os = new FileOutputStream(photoPath)) {
            if (!bmp.compress(Bitmap.CompressFormat.JPEG, quality, os)) {
                os.close();
                return false;
            }
            return true;
        } catch (IOException e) {
            Logger.logVerbose(TAG, e.getMessage());
        }
        return false;
    }

    @Override
    public int savePhoto(Context context, PhotoType photoType, Bitmap bmp) {
        if (PhotoPathUtil.isExternalStorageUnavailable()) {
            return 3;
        }

        String photoPath = PhotoPathUtil.getPhotoPath(context, photoType);
        if (!saveBitmapAsJpeg(photoPath, bmp, DEFAULT_QUALITY)) {
            return 1;
        }
        return 0;
    }

    @Override
    public int savePhotoWithSizeLimit(Context context, PhotoType photoType, Bitmap bmp, int limit) {
        if (PhotoPathUtil.isExternalStorageUnavailable()) {
            return 3;
        }

        String photoPath = PhotoPathUtil.getPhotoPath(context, photoType);
        // 画質100で保存
        if (!saveBitmapAsJpeg(photoPath, bmp, 100)) {
            return 1;
        }

        // 画質を10ずつ下げてサイズが指定値以下に収まるまで再試行
        File f = new File(photoPath);
        // Example with a limit too small for any quality: the photo is saved at 100, then at 90
        // down to 20, and when quality reaches 10 the method returns 2 without saving, leaving the
        // quality-20 file on disk.
        for (int quality = 90; f.length() > limit; quality -= 10) {
            if (quality <= 10) {
                return 2;
            }
            if (!saveBitmapAsJpeg(photoPath, bmp, quality)) {
                return 1;
            }
            f = new File(photoPath);
        }
        return 0;
    }
}
