package app.util;

import android.content.Context;

import java.io.File;

import jp.go.fentaro.passport.constants.PhotoType;

/**
 * Where the passport screens keep the photos they shoot or pick until the form takes them: one
 * temporary file per photo kind in the app's external files folder.
 */
public final class PhotoPathUtil {

    private PhotoPathUtil() {
    }

    public static boolean isExternalStorageUnavailable() {
        return StorageUtils.isExternalStorageUnavailable();
    }

    public static String getPhotoPath(Context context, PhotoType photoType) {
        // Each photo kind maps to the same path on every call. Check isExternalStorageUnavailable
        // first.
        return new File(context.getExternalFilesDir(null), photoType.getFileName()).getPath();
    }
}
