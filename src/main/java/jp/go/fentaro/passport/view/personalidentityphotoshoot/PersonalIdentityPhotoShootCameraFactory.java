/*
 * Builds the CameraX pieces for identity photo shooting: a still-capture use case, a back-camera
 * selector, and a group that joins a preview shown in a PreviewView with the capture under one
 * shared viewport. The same ImageCapture instance has to be given to createUseCaseGroup so that
 * photos are taken through the bound group.
 */
package jp.go.fentaro.passport.view.personalidentityphotoshoot;

import android.util.Rational;

import androidx.camera.core.Preview;
import androidx.camera.core.UseCaseGroup;
import androidx.camera.core.ViewPort;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.view.PreviewView;

public class PersonalIdentityPhotoShootCameraFactory {

    public static ImageCapture createImageCapture() {
        // Raw CameraX constants: capture mode 0 favours quality over latency, aspect ratio 0 is
        // 4:3, rotation 0 is the natural orientation and flash mode 2 turns the flash off.
        return new ImageCapture.Builder()
                .setCaptureMode(0)
                .setTargetAspectRatio(0)
                .setTargetRotation(0)
                .setFlashMode(2)
                .build();
    }

    /**
     * Builds the selector for the back camera. It is passed to bindToLifecycle beside the group
     * built by createUseCaseGroup.
     */
    public static CameraSelector createImageAnalysis() {
        return new CameraSelector.Builder()
                .requireLensFacing(1)
                .build();
    }

    public static UseCaseGroup createUseCaseGroup(PreviewView previewView, ImageCapture imageCapture) {
        previewView.setScaleType(PreviewView.ScaleType.FIT_CENTER);
        Preview.SurfaceProvider surfaceProvider = previewView.getSurfaceProvider();
        Preview preview =
                new Preview.Builder()
                        .setTargetAspectRatio(0)
                        .build();
        preview.setSurfaceProvider(surfaceProvider);
        // A 3:4 width-to-height viewport crops preview and capture to the same portrait area
        // inside the 4:3 frames both use cases target.
        Rational rational = new Rational(3, 4);
        ViewPort viewPort =
                new ViewPort.Builder(rational,
                        preview.getTargetRotation()).build();
        return new UseCaseGroup.Builder()
                .addUseCase(preview)
                .addUseCase(imageCapture)
                .setViewPort(viewPort)
                .build();
    }
}
