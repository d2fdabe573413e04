/*
 * Part of joining the camera stand-in (CameraXStandIn): one still picture as the camera hands it to
 * a JPEG ImageReader, made from an image file scaled to the size the camera was asked for.
 */
package jp.go.fentaro.stubs.camera;

import android.graphics.ImageFormat;
import android.media.Image;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

import javax.imageio.ImageIO;

/**
 * An Image of JPEG format whose one plane holds the encoded bytes; width and height are the
 * requested size, not the source file's.
 */
public class StillImage extends Image {
    private final int width;
    private final int height;
    private final long timestamp;
    private final Plane[] planes;

    public StillImage(File file, int width, int height, long timestamp) throws IOException {
        // ImageIO.read gives null when no installed reader accepts the file, so that case is
        // turned into an IOException here.
        BufferedImage source = ImageIO.read(file);
        if (source == null) {
            throw new IOException("not an image: " + file);
        }
        // The source is stretched to exactly width by height with no regard to its aspect ratio: a
        // 4000×3000 file asked at 640×640 is squeezed square. TYPE_INT_RGB has no alpha, so the
        // JPEG writer gets plain RGB.
        BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = scaled.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(source, 0, 0, width, height, null);
        g.dispose();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(scaled, "jpg", jpeg);
        byte[] bytes = jpeg.toByteArray();
        this.width = width;
        this.height = height;
        this.timestamp = timestamp;
        // JPEG data is compressed and has no pixel rows, so both strides report 0 and only the
        // buffer carries data.
        this.planes = new Plane[]{new Plane() {
            @Override
            public int getRowStride() {
                return 0;
            }

            @Override
            public int getPixelStride() {
                return 0;
            }

            @Override
            public ByteBuffer getBuffer() {
                // Each call wraps the same array afresh, so every caller starts at position 0 but
                // shares the bytes.
                return ByteBuffer.wrap(bytes);
            }
        }};
        // Marks the image usable; close() clears this same flag.
        mIsImageValid = true;
    }

    @Override
    public int getFormat() {
        return ImageFormat.JPEG;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public int getTransform() {
        return 0;
    }

    @Override
    public int getScalingMode() {
        return 0;
    }

    @Override
    public Plane[] getPlanes() {
        return planes;
    }

    @Override
    public void close() {
        mIsImageValid = false;
    }
}
