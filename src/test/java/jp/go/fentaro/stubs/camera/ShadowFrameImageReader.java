/*
 * Part of joining the camera stand-in: a shadow of android.media.ImageReader whose frames come
 * from image files (ImageFileFrame) instead of the camera. deliver(file) hands one frame to the
 * listener the app registered, on the handler it gave, as the camera does. CameraXStandIn hands a
 * frame to the reader behind a given Surface with deliver(surface, image).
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
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

@Implements(ImageReader.class)
public class ShadowFrameImageReader extends ShadowImageReader {

    /**
     * The reader whose listener was set last; deliver(File) feeds only this one. The readers list
     * keeps every reader that ever set a listener, so deliver(surface, image) and formatOf can
     * find any of them by its surface.
     */
    private static ShadowFrameImageReader latest;
    private static final List<ShadowFrameImageReader> readers = new ArrayList<>();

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
        // The contains check keeps a reader listed once when it sets its listener again.
        synchronized (readers) {
            if (!readers.contains(this)) {
                readers.add(this);
            }
        }
    }

    @Implementation
    protected Image acquireNextImage() {
        synchronized (frames) {
            return frames.poll();
        }
    }

    @Implementation
    protected Image acquireLatestImage() {
        synchronized (frames) {
            return latestFrame();
        }
    }

    /**
     * Drains the queue and closes every frame but the newest, which it returns; null when the
     * queue is empty. The caller must hold the frames lock.
     */
    private Image latestFrame() {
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
        // A listener of null counts as no listener, so the frame is refused rather than queued
        // where nobody will take it.
        if (reader == null || reader.listener == null) {
            throw new IllegalStateException("no frame analysis is listening");
        }
        reader.push(new ImageFileFrame(file));
    }

    /** Feeds one frame to the reader whose surface is the given one (a camera output). */
    public static void deliver(android.view.Surface surface, Image image) {
        synchronized (readers) {
            for (ShadowFrameImageReader reader : readers) {
                // Surfaces are compared by identity. The first reader with that surface and a
                // listener gets the frame.
                if (reader.realReader.getSurface() == surface && reader.listener != null) {
                    reader.push(image);
                    return;
                }
            }
        }
        throw new IllegalStateException("no image reader behind the surface " + surface);
    }

    /** The format, width and height of the reader behind the surface, or null. */
    public static int[] formatOf(android.view.Surface surface) {
        synchronized (readers) {
            for (ShadowFrameImageReader reader : readers) {
                if (reader.realReader.getSurface() == surface) {
                    return new int[]{reader.realReader.getImageFormat(), reader.realReader.getWidth(), reader.realReader.getHeight()};
                }
            }
        }
        return null;
    }

    private void push(Image image) {
        synchronized (frames) {
            frames.add(image);
        }
        // The frame is queued before the listener is posted, so acquireNextImage inside the
        // listener finds it. With no handler the listener runs on the main looper, only when that
        // looper runs its queue.
        Handler target = handler != null ? handler : new Handler(Looper.getMainLooper());
        target.post(() -> listener.onImageAvailable(realReader));
    }

    /** Forgets the reader (between tests). */
    public static void reset() {
        latest = null;
        synchronized (readers) {
            readers.clear();
        }
    }
}
