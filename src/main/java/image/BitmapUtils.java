package image;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.View;

import androidx.camera.core.ImageProxy;

/**
 * Turns a camera capture into a bitmap and crops it to the guide frame the screen shows over the
 * camera preview.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * The capture, cut to its crop rect, as an upright bitmap, or null when it cannot be converted.
     * The image is closed.
     */
    public static Bitmap toBitmap(ImageProxy imageProxy) {
        try {
            Bitmap bitmap = imageProxy.toBitmap();
            // The crop rect is in the unrotated buffer's coordinates. So the crop is taken first
            // and the rotation is applied to the cut part only.
            int rotation = imageProxy.getImageInfo().getRotationDegrees();
            // The bitmap is the whole sensor picture; the preview shows only the viewport's crop of it.
            Rect crop = imageProxy.getCropRect();
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            return Bitmap.createBitmap(bitmap, crop.left, crop.top, crop.width(), crop.height(), matrix, true);
        } catch (RuntimeException e) {
            return null;
        } finally {
            // Closed in every case, also on failure, since an unclosed ImageProxy keeps holding
            // its buffer.
            imageProxy.close();
        }
    }

    /**
     * Crops the bitmap to the part under the frame view. The bitmap is shown fitted and centred in
     * the preview view, which sits below a header of the given height; the frame's position on
     * screen is mapped onto the bitmap with the bitmap-to-preview scale. A lens facing of 0 (front camera) mirrors the
     * result, as the preview does.
     */
    public static Bitmap cropBitmap(Bitmap bitmap, View preview, View frame, int lensFacing, int headerHeight) {
        // At least 1 to avoid a division by zero before the preview is laid out.
        int previewWidth = Math.max(preview.getWidth(), 1);
        int previewHeight = Math.max(preview.getHeight(), 1);
        // Bitmap pixels per preview pixel, using the larger ratio. E.g. a 1080x1920 bitmap in a
        // 540x1000 preview gives max(2.0, 1.92) = 2.0, and offsetY = (1920 - 2000) / 2 = -40.
        float scale = Math.max((float) bitmap.getWidth() / previewWidth, (float) bitmap.getHeight() / previewHeight);
        float offsetX = (bitmap.getWidth() - previewWidth * scale) / 2f;
        float offsetY = (bitmap.getHeight() - previewHeight * scale) / 2f;

        int[] frameLocation = new int[2];
        int[] previewLocation = new int[2];
        frame.getLocationInWindow(frameLocation);
        preview.getLocationInWindow(previewLocation);
        float frameLeft = frameLocation[0] - previewLocation[0];
        // headerHeight is taken off only when the preview starts at the window's top.
        float frameTop = frameLocation[1] - previewLocation[1] - (previewLocation[1] == 0 ? headerHeight : 0);

        // The clamps keep the rectangle inside the bitmap and at least 1x1; otherwise createBitmap
        // throws IllegalArgumentException.
        int left = clamp(Math.round(offsetX + frameLeft * scale), 0, bitmap.getWidth() - 1);
        int top = clamp(Math.round(offsetY + frameTop * scale), 0, bitmap.getHeight() - 1);
        int width = clamp(Math.round(Math.max(frame.getWidth(), 1) * scale), 1, bitmap.getWidth() - left);
        int height = clamp(Math.round(Math.max(frame.getHeight(), 1) * scale), 1, bitmap.getHeight() - top);

        Matrix matrix = new Matrix();
        // 0 mirrors horizontally; any other value leaves the image as is.
        if (lensFacing == 0) {
            matrix.preScale(-1f, 1f);
        }
        return Bitmap.createBitmap(bitmap, left, top, width, height, matrix, true);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }
}
