/*
 * Part of joining the camera stand-in: Robolectric's camera device, which posts the capture
 * session's callbacks to the handler given; with a null handler it fails, where the platform uses
 * the calling thread's looper (as CameraDevice.createCaptureSession documents). This shadow does
 * as the platform does.
 */
package jp.go.fentaro.stubs.camera;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.impl.CameraDeviceImpl;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCameraDeviceImpl;

import java.util.List;

/**
 * CameraDeviceImpl is a hidden platform class, hence isInAndroidSdk = false.
 */
@Implements(value = CameraDeviceImpl.class, isInAndroidSdk = false)
public class ShadowLooperCameraDevice extends ShadowCameraDeviceImpl {

    @Override
    @Implementation
    protected void createCaptureSession(List<Surface> outputs, CameraCaptureSession.StateCallback callback, Handler handler)
            throws CameraAccessException {
        // A thread without a looper, such as a plain worker thread, falls back to the main looper.
        // Its callbacks then run only when the main looper runs.
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        super.createCaptureSession(outputs, callback, handler != null ? handler : new Handler(looper));
    }
}
