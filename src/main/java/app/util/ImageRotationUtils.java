/*
 * Corrects a bitmap's orientation from its EXIF tag: readExifOrientation reads the tag from a file
 * descriptor, and rotateByOrientation turns the bitmap by the matching angle.
 */
package app.util;

import app.common.Logger;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import androidx.exifinterface.media.ExifInterface;

import java.io.FileDescriptor;
import java.io.IOException;

public class ImageRotationUtils {

    /**
     * 画像に適切な回転角度を含む付加情報 （EXIF：Exchangeable Image File Format）から
     * 画像に回転処理を加え画像の向きを補正する
     *
     * @param bitmap 回転対象の画像
     * @param orientation 画像の向き
     */
    public static Bitmap rotateByOrientation(Bitmap bitmap, int orientation) {

        Bitmap result = null;
        // Only the three pure rotations are handled; normal, undefined and the flip or transpose
        // values return the same bitmap object, and it is not recycled.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:// 回転角が90度の場合
                result = rotateBitmap(bitmap, 90);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:  // 回転角が180度の場合

                result = rotateBitmap(bitmap, 180);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270: // 回転角が270度の場合
                result = rotateBitmap(bitmap,  270);
                break;
            default: // それ以外の場合回転を行わない
                result = bitmap;
                break;
        }
        return result;
    }

    public static int readExifOrientation(FileDescriptor fileDescriptor) {
        int result = ExifInterface.ORIENTATION_NORMAL;
        // A missing tag and any read error both give ORIENTATION_NORMAL, so the bitmap is left as
        // it is.
        try {
            // EXIF の回転角の情報を取得する
            ExifInterface exifInterface = new ExifInterface(fileDescriptor);
            result = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            Logger.logVerbose("ImageRotateUtil", e.getMessage());
        }
        return result;
    }

    /**
     * 画像回転処理
     *
     * @param bitmap 回転対象の画像
     * @param angle  回転角度
     */
    private static Bitmap rotateBitmap(Bitmap bitmap, int angle) {
        // 回転用マトリックス
        Matrix matrix = new Matrix();
        // 画像を回転させる
        matrix.postRotate(angle);
        // 回転後の画像から回転後の画像に作成し直す
        Bitmap  rotateBitmap = Bitmap.createBitmap(
                bitmap,
                0,
                0,
                bitmap.getWidth(),
                bitmap.getHeight(),
                matrix,
                true
        );
        // 処理前にメモリから削除（ガベージコレクション促進）
        bitmap.recycle();
        // The input was recycled, so after a rotation only the returned bitmap may be used; a 90
        // or 270 degree turn swaps width and height, so 400x300 becomes 300x400.
        return rotateBitmap;
    }
}
