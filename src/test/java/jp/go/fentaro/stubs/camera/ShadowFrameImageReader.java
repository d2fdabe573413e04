/*
 * Part of joining the camera stand-in: a shadow of android.media.ImageReader whose frames come
 * from image files (ImageFileFrame) instead of the camera. deliver(file) hands one frame to the
 * listener the app registered, on the handler it gave, as the camera does.
 */
package jp.go.fentaro.stubs.camera;

import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowImageReader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;

@Implements(ImageReader.class)
public class ShadowFrameImageReader extends ShadowImageReader {

    private static ShadowFrameImageReader latest;

    @RealObject
    private ImageReader realReader;
    private ImageReader.OnImageAvailableListener listener;
    private Handler handler;
    private final Deque<Image> frames = new ArrayDeque<>();

    @Implementation
    protected void setOnImageAvailableListener(ImageReader.OnImageAvailableListener listener, Handler handler) {
        this.listener = listener;
        this.handler = handler;
        latest = this;
    }

    @Implementation
    protected Image acquireLatestImage() {
        Image image = null;
        while (!frames.isEmpty()) {
            if (image != null) {
                image.close();
            }
            image = frames.poll();
        }
        return image;
    }

    /** Feeds one frame made from the image file to the reader the app set up last. */
    public static void deliver(File file) throws IOException {
        ShadowFrameImageReader reader = latest;
        if (reader == null || reader.listener == null) {
            throw new IllegalStateException("no frame analysis is listening");
        }
        reader.frames.add(new ImageFileFrame(file));
        Handler target = reader.handler != null ? reader.handler : new Handler(Looper.getMainLooper());
        target.post(() -> reader.listener.onImageAvailable(reader.realReader));
    }

    /** Forgets the reader (between tests). */
    public static void reset() {
        latest = null;
    }
}
