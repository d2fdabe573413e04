/*
 * Runs a back-camera QR scanner in a fragment. onResume starts a background HandlerThread and
 * opens the camera, either at once or when the TextureView's surface becomes available.
 * setupCameraOutputs picks the camera id, the preview size and a YUV ImageReader before
 * CameraManager opens the device. When the device opens, a repeating preview request is built that
 * targets both the texture surface and the reader, so frames reach the image listener on the
 * background thread; the listener decodes the luminance plane and passes any text to
 * QrResultHandler. The decoding flag, cameraOpenCloseLock and the session and request-builder
 * fields are shared between the main thread, the background thread and the camera callbacks.
 * onPause closes the camera before stopping the thread, and a tap on the preview replaces the
 * repeating request with one-shot auto-focus captures.
 */
package app.qr.scan;

import app.common.Logger;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import app.binding.ClippedShadowPreviewBinding;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;

import decoder.binarize.HybridBinarizer;

import app.qrcode.QrDecoder;

import qrcheck.QrResultHandler;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import jp.go.fentaro.mpa.R;
import jp.go.fentaro.mpa.domain.model.information.InformationListItem;
import jp.go.fentaro.mpa.domain.model.login.QRBusinessTicket;
import jp.go.fentaro.mpa.domain.model.login.constant.QRCodeFormatErrorType;
import jp.go.fentaro.mpa.domain.usecase.ApplicationState;
import jp.go.fentaro.mpa.presentation.view.qr_scan.CameraQRActivity;
import jp.go.fentaro.sptsmfiledl.usecase.qrendpoint.QrEndpointListCheckerException;

import base.BaseFragment;

import app.dialog.AlertDialogFragment;
import app.dialog.ProgressDialogFragment;
import app.dialog.SimpleDialogFragment;

import app.analytics.AnalyticsSenderImpl;

import app.information.InformationRepository;

/**
 * Camera2 QR scanning screen. A TextureView shows the preview, and a YUV ImageReader of a supported
 * size near 1500x1500 on a background thread feeds frames to the decoder. A decoded text goes to
 * QrResultHandler, whose callbacks either finish the activity with the ticket or show error dialogs.
 */
public class QrScanFragment extends BaseFragment implements View.OnTouchListener {

    private static final String TAG = "ContentValues";
    /**
     * Both the camera error alert and the format error dialog are shown under this tag, and
     * onResume looks up a fragment by it to decide whether to clear decoding.
     */
    private static final String TAG_SIMPLE_DIALOG = "SIMPLE_DIALOG_FRAGMENT_TAG";
    /**
     * onRequestPermissionsResult acts only on results carrying this code.
     */
    private static final int REQUEST_CODE_PERMISSION_CAMERA = 1000;

    /**
     * Inflated in onCreateView; gives access to the camera texture, the toolbar views and the
     * layout holding the option buttons.
     */
    private ClippedShadowPreviewBinding binding;
    /**
     * Set in onConfigured and cleared by closeCamera; onTouch treats null as no running session
     * and does nothing.
     */
    private CameraCaptureSession captureSession;
    /**
     * Set in onOpened and cleared by onDisconnected, onError and closeCamera; onConfigured ignores
     * a session that arrives after it became null.
     */
    private CameraDevice cameraDevice;
    /**
     * Chosen in setupCameraOutputs; it sets the texture buffer size and is the source rectangle
     * for configureTransform.
     */
    private Size previewSize;
    private HandlerThread backgroundThread;
    /**
     * Handler on backgroundThread; it receives the device state callbacks, the image listener and
     * the capture callbacks, and is null again after stopBackgroundThread.
     */
    private Handler backgroundHandler;
    private ImageReader imageReader;
    /**
     * Kept after the session starts so onTouch can change AF keys and build new requests; every
     * key set on it stays set for all later builds.
     */
    private CaptureRequest.Builder previewRequestBuilder;
    private CaptureRequest previewRequest;
    /**
     * The first camera id that setupCameraOutputs finds not facing front; openCamera,
     * isAfRegionSupported and onTouch read it.
     */
    private String cameraId;
    //Simultaneous Get or Control
    private Semaphore cameraOpenCloseLock = new Semaphore(1);
    /**
     * Created in onCreateView and reset after every frame in the image listener's finally block.
     */
    private QrDecoder qrReader;

    /**
     * Set once a frame has produced text, so later frames are dropped while the result is handled.
     * The positive button of the format-error dialog and onResume (with no such dialog up) clear it
     * again. The field is written from the background and main threads without synchronization.
     */
    private boolean decoding = false;
    /**
     * Set by a device error or by an IllegalArgumentException while opening. onPause then skips
     * closeCamera, because the device was already closed in onError.
     */
    private boolean cameraError = false;
    /**
     * Set once onTouch has queued its focus captures and cleared when one of them completes or
     * fails; while set, further taps are consumed without new requests.
     */
    private boolean manualFocusEngaged = false;
    /**
     * True while the system permission prompt is up. onResume skips opening the camera until
     * onRequestPermissionsResult clears it on a grant.
     */
    private boolean waitingPermission = false;

    /**
     * The item last bound by showInformation; while null, a tap on the toolbar title does nothing.
     */
    private InformationListItem informationItem;

    /**
     * Moves the information binding from the repository callback onto the main looper.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Passed to manager.openCamera with backgroundHandler, so these callbacks run on the
     * background thread; each path returns the permit openCamera took.
     */
    private final CameraDevice.StateCallback stateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice cameraDevice) {
            // Returning the permit here lets a waiting closeCamera proceed once the device exists.
            cameraOpenCloseLock.release();
            QrScanFragment.this.cameraDevice = cameraDevice;
            // The session needs previewSize and imageReader, which setupCameraOutputs prepared
            // before the open was requested.
            createCameraPreviewSession();
        }

        @Override
        public void onDisconnected(CameraDevice cameraDevice) {
            Logger.logDebug("QR", "onDisconnected");
            // cameraError stays false here, so onPause still calls closeCamera, which then finds
            // no device to close.
            cameraOpenCloseLock.release();
            cameraDevice.close();
            QrScanFragment.this.cameraDevice = null;
        }

        @Override
        public void onError(CameraDevice cameraDevice, int error) {
            Logger.logDebug("err", String.valueOf(error));
            // Makes onPause skip closeCamera, since the device is closed just below.
            cameraError = true;
            cameraOpenCloseLock.release();
            cameraDevice.close();
            QrScanFragment.this.cameraDevice = null;
            // The alert's only listener finishes the activity.
            showCameraError();
        }
    };

    /**
     * Registered with backgroundHandler, so decoding and the QrResultHandler call start on the
     * background thread.
     */
    private final ImageReader.OnImageAvailableListener imageAvailableListener = new ImageReader.OnImageAvailableListener() {

        @Override
        public void onImageAvailable(ImageReader reader) {

            Image image = null;

            try {
                // acquireLatestImage takes the newest frame and drops older queued ones, so with a
                // two-image reader the frames do not pile up while a decode runs.
                image = reader.acquireLatestImage();

                if (image == null) {
                    Logger.logDebug("QR", "imgがnull");
                    return;
                }
                // A frame that arrives while a result is handled is still closed in the finally
                // block, which keeps the reader's two buffers free.
                if (isDecoding()) {
                    return;
                }
                // Only plane 0 is read; in YUV_420_888 it is the Y plane, the luminance that
                // PlanarYUVLuminanceSource takes.
                Image.Plane plane = image.getPlanes()[0];
                int w = image.getWidth();
                int h = image.getHeight();
                int rowStride = plane.getRowStride();
                ByteBuffer buffer = plane.getBuffer();
                // The array is sized to full rows including padding, while the plane buffer may
                // end before the last row's padding, so only buffer.remaining() bytes are copied
                // and the tail stays zero. Example: w 1600, rowStride 1664, h 1200 gives a
                // 1996800-byte array.
                byte[] data = new byte[rowStride * h];
                buffer.get(data, 0, buffer.remaining());
                // The image goes back to the reader as soon as its bytes are copied, before the
                // slower decode.
                image.close();
                int left = 0;
                int top = 0;
                int width = w;
                int height = h;
                // The data width is rowStride but the crop is w wide from (0,0), so padding bytes
                // at each row's end fall outside the source. Example: rowStride 1664 and w 1600
                // leave 64 bytes per row unused.
                PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, rowStride, h, left, top, width, height, false);
                BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
                // A frame with no readable code ends either in a null result or in the
                // ReaderException caught below; both return and wait for the next frame.
                Result rawResult = qrReader.decode(bitmap);
                if (rawResult == null) {
                    Logger.logDebug("QR", "rawResultがnull");
                    return;
                }
                Logger.logDebug("QROK", rawResult.getText());

                if (rawResult.getText() != null) {
                    // The progress dialog is posted to the main looper because this code runs on
                    // the background thread; setDecoding then drops later frames until the result
                    // is handled.
                    new Handler(Looper.getMainLooper()).post(() -> showProgressDialog());
                    setDecoding(true);

                    // The callbacks below post the progress hide to the main looper, but they
                    // finish the activity or show dialogs from the thread they are called on.
                    QrResultHandler.handleResult(rawResult.getText(), getActivity(), new QrResultHandler.ResultCallback() {
                        @Override
                        public void onSuccess(QRBusinessTicket ticket) {
                            // decoding stays true on success, so no later frame reaches the
                            // decoder before the activity finishes with the ticket under
                            // "RESULT_QR_CHECK".
                            Intent intent = new Intent();
                            intent.putExtra("RESULT_QR_CHECK", ticket);
                            getActivity().setResult(Activity.RESULT_OK, intent);
                            getActivity().finish();
                            getActivity().overridePendingTransition(0, 0);
                        }

                        @Override
                        public void onEndpointError(QrEndpointListCheckerException e) {
                            // The default title stays for JSON_DECODE_ERROR and
                            // VALIDATION_CHECK_ERROR, which change only the description.
                            int title = R.string.qr_endpoint_error_title;
                            int description = 0;
                            int statusCode = 0;

                            // Example: HTTP_STATUS_ERROR with 500 gives the default HTTP title and
                            // description and a retry dialog with detail "500"; with 503 it gives
                            // the maintenance title and a plain retry dialog.
                            switch (e.getQrEndpointListCheckerErrorType()) {
                                case TIMEOUT_ERROR:
                                    title = R.string.error_title_server_timeout;
                                    description = R.string.error_desc_server_timeout;
                                    break;
                                case CONNECTION_ERROR:
                                    title = R.string.error_title_server_network_error;
                                    description = R.string.error_desc_server_network_error;
                                    break;
                                case HTTP_STATUS_ERROR:
                                    statusCode = e.getHttpStatusCode();
                                    if (statusCode == 503) {
                                        title = R.string.error_title_server_maintenance;
                                    } else if (statusCode == 504) {
                                        title = R.string.error_title_server_timeout_http;
                                    } else {
                                        title = R.string.error_title_server_http_default;
                                    }
                                    description = R.string.error_desc_server_http_default;
                                    break;
                                case JSON_DECODE_ERROR:
                                    description = R.string.qr_endpoint_json_decode_error;
                                    break;
                                case VALIDATION_CHECK_ERROR:
                                    description = R.string.qr_endpoint_validation_check_error;
                                    break;
                                case QR_ENDPOINT_NOT_FOUND_ERROR:
                                    title = R.string.qr_endpoint_not_found_error_title;
                                    description = R.string.qr_endpoint_not_found_error_description;
                                    break;
                                default:
                                    // A type not listed leaves title 0, so only the progress
                                    // dialog is hidden and no dialog appears.
                                    description = 0;
                                    title = 0;
                                    break;
                            }

                            new Handler(Looper.getMainLooper()).post(() -> hideProgressForEndpointError());

                            if (title != 0) {
                                // Only an HTTP status other than 503 or 504 is shown as detail;
                                // every other listed type leaves statusCode 0 and gets the plain
                                // retry dialog.
                                if (statusCode != 0 && statusCode != 503 && statusCode != 504) {
                                    SimpleDialogFragment.showRetryDialogWithDetail(title, description, String.valueOf(statusCode), getActivity());
                                } else {
                                    SimpleDialogFragment.showRetryDialog(title, description, getActivity());
                                }
                            }
                        }

                        @Override
                        public void onFormatError(QRCodeFormatErrorType errorType) {
                            // INVALID_PARAMETERS and INVALID_ACCESS_KEY keep this generic title
                            // and change only the description.
                            int errorTitle = R.string.qr_error_title;
                            int errorDescription = 0;

                            switch (errorType) {
                                case INVALID_PARAMETERS:
                                    errorDescription = R.string.qr_invalidparameters_error_description;
                                    break;
                                case INVALID_ACCESS_KEY:
                                    errorDescription = R.string.qr_invalidaccesskey_error_description;
                                    break;
                                case INVALID_FUNCTION_ID:
                                    errorTitle = R.string.qr_invalidfunction_error_title;
                                    errorDescription = R.string.qr_invalidfunction_error_description;
                                    break;
                                case MY_NUMBER_QR_CODE:
                                    errorTitle = R.string.qr_mynumber_error_title;
                                    errorDescription = R.string.qr_mynumber_error_description;
                                    break;
                                case DOWNLOAD_URL:
                                    errorTitle = R.string.qr_repository_error_title;
                                    errorDescription = R.string.qr_repository_error_description;
                                    break;
                                case AUTH_AND_SIGN_URL:
                                    // The case has no break, so it runs on into default and
                                    // errorTitle becomes 0.
                                    launchBrowserWithUrl(rawResult.getText());
                                    // no dialog after opening the browser
                                default:
                                    // Reached by every type not listed and, after the browser
                                    // launch, by AUTH_AND_SIGN_URL; a title of 0 skips the dialog
                                    // below.
                                    errorTitle = 0;
                                    break;
                            }

                            new Handler(Looper.getMainLooper()).post(() -> hideProgressForFormatError());

                            if (errorTitle != 0) {
                                // The dialog's positive button clears decoding, which is what lets
                                // scanning pick up a new frame.
                                showErrorDialog(errorTitle, errorDescription);
                            }
                        }

                        private void hideProgressForFormatError() {
                            ProgressDialogFragment.hideProgress(getActivity());
                        }

                        private void hideProgressForEndpointError() {
                            ProgressDialogFragment.hideProgress(getActivity());
                        }
                    });
                }
            } catch (ReaderException e) {
                //Continue until qr code is scanned.
            } catch (NullPointerException e) {
                // Any NullPointerException in decoding or in the handler call ends in the camera
                // alert, whose button finishes the activity.
                showCameraError();
            } finally {
                // Runs after every frame, whether it decoded, failed or was skipped because a
                // result was pending.
                qrReader.reset();
                if (image != null) {
                    image.close();
                }
            }
        }

        // Called through the main-looper post when a frame has produced text.
        private void showProgressDialog() {
            ProgressDialogFragment.showProgress(getActivity());
        }
    };

    /**
     * Closes the session, then the device, then the reader, holding the lock so teardown cannot
     * overlap an open still waiting for its state callback. onPause and both option buttons call
     * it; the null checks make a second call do nothing.
     */
    private void closeCamera() {
        try {
            Logger.logDebug("QR", "mCameraOpenCloseLock.acquire();");
            cameraOpenCloseLock.acquire();
            Logger.logDebug("ENDEND", "mCameraOpenCloseLock.acquire();");
            if (captureSession != null) {
                Logger.logDebug("QR", "mCaptureSession.close();");
                captureSession.close();
                captureSession = null;
            }
            Logger.logDebug("QREND", "mCaptureSession.close();");
            if (null != cameraDevice) {
                cameraDevice.close();
                cameraDevice = null;
            }
            if (null != imageReader) {
                imageReader.close();
                Logger.logDebug(TAG, "mImageReader.close();");
                imageReader = null;
            }
        } catch (InterruptedException e) {
            showCameraError();
        } finally {
            cameraOpenCloseLock.release();
        }
    }

    /**
     * Returns the smallest-area size whose width and height both reach the target, or choices[0]
     * if none does. Example: choices 1920x1080, 1280x720 and 640x480 with target 1000x700 give
     * 1280x720, area 921600, smaller than 1920x1080's 2073600; a 1500x1500 target with no
     * side-long-enough choice gives the first entry.
     */
    private static Size chooseOptimalSize(Size[] choices, Size dimension) {
        Size bigEnough = choices[0];
        long minArea = -1;
        for (Size option : choices) {
            if (dimension.getWidth() <= option.getWidth() &&
                    dimension.getHeight() <= option.getHeight()) {
                long calculatedArea = option.getWidth()
                        * option.getHeight();
                if (minArea < 0 || calculatedArea < minArea) {
                    bigEnough = option;
                    minArea = calculatedArea;
                }
            }
        }

        return bigEnough;
    }

    /**
     * Builds the matrix that fits the camera buffer onto the TextureView for the current display
     * rotation; it does nothing until the texture, previewSize and activity all exist.
     */
    private void configureTransform(int width, int height) {
        Activity activity = getActivity();
        if (null == binding.cameraTexture || null == previewSize || null == activity) {
            return;
        }
        // Display rotation is 0 to 3 for 0, 90, 180 and 270 degrees, so an odd value means the
        // display is turned sideways.
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int orientation = getResources().getConfiguration().orientation;
        boolean swappedDimensions = false;
        // Dimensions count as swapped for portrait with rotation 90 or 270 and for landscape with
        // rotation 0 or 180.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (rotation % 2 != 0) {
                swappedDimensions = true;
            }
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (rotation % 2 == 0) {
                swappedDimensions = true;
            }
        }
        RectF viewRect = new RectF(0, 0, width, height);
        float centerX = viewRect.centerX();
        float centerY = viewRect.centerY();
        // When not swapped, the buffer's width and height are exchanged before mapping.
        RectF bufferRect = swappedDimensions ?
                new RectF(0, 0, previewSize.getWidth(), previewSize.getHeight()) :
                new RectF(0, 0, previewSize.getHeight(), previewSize.getWidth());
        // Centres the buffer rectangle on the view so the scale and rotation below pivot on the
        // same point.
        bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY());
        float scale;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Taking the larger ratio makes the preview cover the whole view and crops what
            // overflows. Example: a portrait 1080x1920 view with a 1920x1080 preview gives
            // max(1920/1920, 1080/1080) = 1.
            scale = Math.max(
                    width / (float) previewSize.getWidth(),
                    height / (float) previewSize.getHeight());
        } else {
            scale = Math.max(
                    height / (float) previewSize.getWidth(),
                    width / (float) previewSize.getHeight());
        }
        // Each quarter turn of the display rotates the image back by 90 degrees: rotation 1 gives
        // -90 and rotation 3 gives -270.
        float rotate = (rotation * -90);
        Matrix matrix = new Matrix();

        matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL);
        matrix.postScale(scale, scale, centerX, centerY);
        matrix.postRotate(rotate, centerX, centerY);
        binding.cameraTexture.setTransform(matrix);
    }

    /**
     * Called from onOpened on the background thread; the texture and the reader surface are both
     * session outputs and both targets of the one repeating request, so every preview frame also
     * goes to the decoder.
     */
    private void createCameraPreviewSession() {
        try {
            SurfaceTexture texture = binding.cameraTexture.getSurfaceTexture();
            // Setting the texture buffer to previewSize keeps it matching the rectangle
            // configureTransform uses.
            texture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
            Surface previewSurface = new Surface(texture);
            previewRequestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            previewRequestBuilder.addTarget(previewSurface);
            previewRequestBuilder.addTarget(imageReader.getSurface());
            // With a null handler the session callback runs on the calling thread's looper, which
            // is the background thread that delivered onOpened.
            cameraDevice.createCaptureSession(Arrays.asList(previewSurface, imageReader.getSurface()),
                    new CameraCaptureSession.StateCallback() {

                        @Override
                        public void onConfigured(CameraCaptureSession cameraCaptureSession) {
                            // The device was closed while the session was configuring, so the
                            // session is not kept.
                            if (null == cameraDevice) {
                                return;
                            }
                            captureSession = cameraCaptureSession;
                            try {
                                // Continuous-picture AF runs in the normal preview; onTouch later
                                // changes this key on the same builder.
                                previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE,
                                        CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                                previewRequest = previewRequestBuilder.build();
                                // No capture callback is needed here, since frames reach the
                                // decoder through the reader's surface.
                                captureSession.setRepeatingRequest(previewRequest,
                                        null, backgroundHandler);
                            } catch (CameraAccessException | IllegalStateException e) {
                                showCameraError();
                            }
                        }

                        @Override
                        public void onConfigureFailed(CameraCaptureSession cameraCaptureSession) {
                        }
                    }, null
            );
        } catch (CameraAccessException e) {
            showCameraError();
        }
    }

    /**
     * Installed by onResume only when the texture was not yet available, and removed again in
     * onPause.
     */
    private TextureView.SurfaceTextureListener surfaceTextureListener
            = new TextureView.SurfaceTextureListener() {

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
            Logger.logDebug("STL", "onSurfaceTextureAvailable");
            openCamera(width, height);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
            Logger.logDebug("STL", "onSurfaceTextureDestroyed");
            // Returning true lets the TextureView release its SurfaceTexture.
            return true;
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            Logger.logDebug("STL", "onSurfaceTextureSizeChanged");
            // A size change only redoes the transform; the preview size and reader are not chosen
            // again.
            configureTransform(width, height);
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture texture) {
        }
    };

    /**
     * A tap on the toolbar title opens the bound information item.
     */
    private void setupButtonListeners() {
        TextView backgroundView = binding.toolbarBinding.titleTv;

        backgroundView.setOnClickListener(view -> onInformationClicked(backgroundView, view));
    }

    /**
     * Reads fresh characteristics for cameraId on each call; an AF region count of at least 1
     * means onTouch may set CONTROL_AF_REGIONS.
     */
    private boolean isAfRegionSupported() {
        CameraManager manager = (CameraManager) getActivity().getSystemService(Context.CAMERA_SERVICE);
        try {
            CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
            return characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF) >= 1;
        } catch (CameraAccessException e) {
            showCameraError();
            return false;
        }
    }

    /**
     * Sends the analytics event, closes the camera, then finishes with result code 10000 and no
     * data.
     */
    private void onCancelClicked(ApplicationState appState, View view) {
        new AnalyticsSenderImpl(appState).sendButton(R.string.analytics_screen_qr_scan, String.valueOf(getText(R.string.qr_cancel_alt_title)));
        closeCamera();
        getActivity().setResult(10000, null);
        getActivity().finish();
        getActivity().overridePendingTransition(0, 0);
    }

    /**
     * Same as cancel, but the analytics label comes from the scan title string and the result code
     * is 10002.
     */
    private void onAlternateClicked(ApplicationState appState, View view) {
        new AnalyticsSenderImpl(appState).sendButton(R.string.analytics_screen_qr_scan, String.valueOf(getText(R.string.qr_scan_qr_title)));
        closeCamera();
        getActivity().setResult(10002, null);
        getActivity().finish();
        getActivity().overridePendingTransition(0, 0);
    }

    /**
     * Opens the item and then reports the title text as the analytics label.
     */
    private void onInformationClicked(TextView backgroundView, View view) {
        if (informationItem == null) {
            return;
        }

        InformationRepository.openInformation(informationItem, this);

        ApplicationState appState = (ApplicationState) ApplicationState.getAppContext();
        new AnalyticsSenderImpl(appState).sendButton(
                R.string.analytics_screen_qr_scan,
                backgroundView.getText().toString());
    }

    /**
     * Storing the item here is what enables onInformationClicked.
     */
    private void showInformation(InformationListItem item, Context context) {

        informationItem = item;
        InformationRepository.bindInformationView(
                item, binding.toolbarBinding.rootCl, context);
    }

    /**
     * The repository callback is sent through mainHandler so the view binding happens on the main
     * thread.
     */
    private void postShowInformation(Context context, InformationListItem item) {
        mainHandler.post(() -> showInformation(item, context));
    }

    private void launchBrowserWithUrl(String url) {
        Logger.logDebug("launchBrowserWithAuthAndSignAppLinks", "URL:" + url);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK opens the URL in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * カメラの権限を求める. 結果は REQUEST_CODE_PERMISSION_CAMERA で受け取る.
     */
    private void requestCameraPermission() {
        requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_PERMISSION_CAMERA);
    }

    /**
     * Steps must run in this order: permission, outputs, transform, lock, open. setupCameraOutputs
     * sets cameraId, previewSize and imageReader, which the open and onOpened rely on.
     */
    private void openCamera(int width, int height) {
        Logger.logDebug("caller class", "openCamera");
        // Without the permission, the camera waits until a grant in onRequestPermissionsResult clears
        // waitingPermission and a later onResume calls this again.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            waitingPermission = true;
            requestCameraPermission();
            return;
        } else {
            waitingPermission = false;
        }

        setupCameraOutputs(width, height);
        configureTransform(width, height);
        CameraManager manager = (CameraManager) getActivity().getSystemService(Context.CAMERA_SERVICE);
        try {
            // Waits at most 2500 ms for the permit held by an earlier open or close.
            if (!cameraOpenCloseLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
                showCameraError();
            }
            manager.openCamera(cameraId, stateCallback, backgroundHandler);
        } catch (CameraAccessException | InterruptedException e) {
            showCameraError();
        } catch (IllegalArgumentException e) {
            // No state callback will return the permit taken above, and cameraError makes onPause
            // skip closeCamera, whose acquire would wait for that permit.
            cameraError = true;
            showCameraError();
        }
    }

    /**
     * Picks the first camera that does not face front; a camera with no facing value counts as
     * usable. If every camera faces front, the loop ends without setting cameraId, previewSize or
     * imageReader.
     */
    private void setupCameraOutputs(int width, int height) {
        CameraManager manager = (CameraManager) getActivity().getSystemService(Context.CAMERA_SERVICE);
        try {
            for (String id : manager.getCameraIdList()) {
                CameraCharacteristics characteristics = manager.getCameraCharacteristics(id);

                Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                if (facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT) {
                    continue;
                }

                StreamConfigurationMap map =
                        characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);

                // In portrait the view size is flipped before matching. Example: a 1080x1920 view
                // gives a 1920x1080 target.
                int orientation = getResources().getConfiguration().orientation;
                Size size;
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    size = new Size(width, height);
                } else {
                    size = new Size(height, width);
                }
                previewSize = chooseOptimalSize(
                        map.getOutputSizes(SurfaceTexture.class), size);

                Logger.logDebug(TAG, "WIDTH: " + previewSize.getWidth() + " HEIGHT: " + previewSize.getHeight());

                // The decoder frame size is independent of the preview size. It is the smallest
                // supported YUV size of at least 1500x1500, or the first listed one (1500x1500 if
                // none is listed). Two buffers allow one frame in decode while one arrives.
                Size[] readerSizes = map.getOutputSizes(ImageFormat.YUV_420_888);
                Size readerSize = readerSizes == null ? new Size(1500, 1500)
                        : chooseOptimalSize(readerSizes, new Size(1500, 1500));
                imageReader = ImageReader.newInstance(readerSize.getWidth(), readerSize.getHeight(), ImageFormat.YUV_420_888, 2);
                // Frames are delivered on backgroundHandler, so startBackgroundThread must have
                // run first, as onResume ensures.
                imageReader.setOnImageAvailableListener(imageAvailableListener, backgroundHandler);
                cameraId = id;
                return;
            }

        } catch (CameraAccessException | NullPointerException e) {
            showCameraError();
        }
    }

    /**
     * Started in onResume before any open, since the open, the reader and the captures all post to
     * this handler.
     */
    private void startBackgroundThread() {
        backgroundThread = new HandlerThread("CameraBackground");
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());
    }

    private void stopBackgroundThread() {
        if (backgroundThread != null) {
            // quitSafely lets messages already queued run, and join then waits for the thread to
            // end; if interrupted, the fields are left set.
            backgroundThread.quitSafely();
            try {
                backgroundThread.join();
                backgroundThread = null;
                backgroundHandler = null;
            } catch (InterruptedException e) {
                showCameraError();
            }
        }
    }

    /**
     * Wires the cancel and alternative buttons; the scan button is only marked selected, with no
     * listener.
     */
    protected void setupOptionViews() {
        LinearLayout buttonLayout = binding.backgroundView.findViewById(R.id.qr_button_layout);
        if (buttonLayout == null) {
            return;
        }
        ApplicationState appState = (ApplicationState) ApplicationState.getAppContext();
        LinearLayout qrCancelButton = buttonLayout.findViewById(R.id.qr_cancel_button_linear_layout);
        if (qrCancelButton != null) {
            qrCancelButton.setOnClickListener(view -> onCancelClicked(appState, view));
        }
        LinearLayout qrScanQrButton = buttonLayout.findViewById(R.id.qr_scan_qr_button_linear_layout);
        if (qrScanQrButton != null) {
            qrScanQrButton.setSelected(true);
        }
        LinearLayout qrAlternativeButton = buttonLayout.findViewById(R.id.qr_alternative_button_linear_layout);
        if (qrAlternativeButton != null) {
            qrAlternativeButton.setOnClickListener(view -> onAlternateClicked(appState, view));
        }
    }

    /**
     * Read on the background thread for each frame and written from both threads.
     */
    public boolean isDecoding() {
        return decoding;
    }

    public void setDecoding(boolean decoding) {
        this.decoding = decoding;
    }

    /**
     * Logs a stack frame for debugging, then shows an alert under TAG_SIMPLE_DIALOG whose button
     * finishes the activity.
     */
    public void showCameraError() {
        StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[3];
        Logger.logDebug("error", "caller class:" + stackTraceElement.getClassName() +
                " metho:" + stackTraceElement.getMethodName() + " line:" + stackTraceElement.getLineNumber());

        AlertDialogFragment dialogFragment = AlertDialogFragment.newWithTitleError(R.string.ali_alias_3_title, R.string.ali_alias_38);
        dialogFragment.setClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getActivity().finish();
                getActivity().overridePendingTransition(0, 0);
            }
        });
        dialogFragment.show(getFragmentManager(), TAG_SIMPLE_DIALOG);
    }

    /**
     * The second argument is a description string id; it is also passed to openChatbot. The
     * positive button clears decoding so scanning resumes, while the negative one opens the
     * chatbot and shows the same dialog again.
     */
    public void showErrorDialog(int errorTitle, int errorType) {

        SimpleDialogFragment dialogFragment = SimpleDialogFragment.newInstance(errorTitle, errorType);
        dialogFragment.setClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (DialogInterface.BUTTON_POSITIVE == which) {
                    setDecoding(false);
                } else if (DialogInterface.BUTTON_NEGATIVE == which) {
                    SimpleDialogFragment.openChatbot(getActivity(), errorType);
                    showErrorDialog(errorTitle, errorType);
                }
            }
        });
        dialogFragment.show(getFragmentManager(), TAG_SIMPLE_DIALOG);
    }

    @Override
    protected void replaceWithNewFragment() {
        // A new instance replaces whatever is in clipped_container, so it starts with fresh flags
        // and no camera.
        getFragmentManager().beginTransaction()
                .replace(R.id.clipped_container, new QrScanFragment())
                .commit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only a grant clears the wait; after a refusal onResume would ask again at once.
        if (requestCode == REQUEST_CODE_PERMISSION_CAMERA && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Logger.logDebug(TAG, "onRequestPermissionsResult");
            waitingPermission = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // qrReader is created here, before any frame can arrive; the cast below requires the host
        // to be CameraQRActivity.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_camera_qr, container, false);
        binding.cameraTexture.setOnTouchListener(this);
        qrReader = new QrDecoder();
        setupOptionViews();
        ((CameraQRActivity) getActivity()).setQrScanFragment(this);
        setupButtonListeners();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.logDebug("QR", "onPause");
        // The closeCamera call is skipped after an error because onError already closed the
        // device. The lock is then free.
        if (!cameraError) {
            Logger.logDebug(TAG, "closeCamera();");
            closeCamera();
        }
        // The camera is closed before the background thread stops, and the listener is cleared so
        // the texture cannot open the camera while paused.
        stopBackgroundThread();
        binding.cameraTexture.setSurfaceTextureListener(null);
    }

    @Override
    public void onResume() {

        super.onResume();
        Logger.logDebug("QR", "onResume");
        // While the permission prompt is up, nothing starts; the resume after a grant goes on to
        // open the camera.
        if (waitingPermission) {
            return;
        }

        // Scanning starts again on return, unless an error dialog still holds it.
        if (getFragmentManager().findFragmentByTag(TAG_SIMPLE_DIALOG) == null) {
            setDecoding(false);
        }
        // The thread must exist before openCamera, which passes backgroundHandler to the open.
        startBackgroundThread();

        if (binding.cameraTexture.isAvailable()) {
            Logger.logDebug(TAG, "onStart1");
            openCamera(binding.cameraTexture.getWidth(), binding.cameraTexture.getHeight());
        } else {
            Logger.logDebug(TAG, "onStart2");
            binding.cameraTexture.setSurfaceTextureListener(surfaceTextureListener);
        }

        Context context = getContext();

        if (context == null) {
            return;
        }

        // The information bar refreshes on each resume, independent of the camera.
        InformationRepository repository = new InformationRepository(
                context,
                informationListItem -> postShowInformation(context, informationListItem)
        );
        repository.refresh(false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only ACTION_DOWN starts a focus; other events are not consumed.
        if (event.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return false;
        }

        if (manualFocusEngaged) {
            Logger.logDebug(TAG, "Manual focus already engaged");
            return true;
        }

        if (captureSession == null) {
            return true;
        }

        CameraCaptureSession.CaptureCallback afCheckCallback = new CameraCaptureSession.CaptureCallback() {
            @Override
            public void onCaptureFailed(CameraCaptureSession session, CaptureRequest request, CaptureFailure failure) {
                super.onCaptureFailed(session, request, failure);
                Logger.logDebug(TAG, "Manual AF failure: " + failure);
                manualFocusEngaged = false;
            }

            @Override
            public void onCaptureCompleted(CameraCaptureSession session,
                                           CaptureRequest request, TotalCaptureResult result) {
                super.onCaptureCompleted(session, request, result);

                manualFocusEngaged = false;

                // Both this check and setTag below use the same string literal, so the reference
                // comparison matches requests built from the tagged builder.
                if (request.getTag() == "AF_FOCUS_TAG") {
                    // After the start-trigger capture completes, the trigger goes back to IDLE and
                    // repeating resumes with AUTO mode and any region still set on the builder.
                    previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_IDLE);
                    try {
                        captureSession.setRepeatingRequest(previewRequestBuilder.build(), null, null);
                    } catch (CameraAccessException e) {
                        showCameraError();
                    }
                }
            }
        };

        CameraManager manager = (CameraManager) getActivity().getSystemService(Context.CAMERA_SERVICE);
        try {
            CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);

            Rect sensorArraySize = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);

            // The view's x is scaled by the sensor height into rectY and its y by the sensor width
            // into rectX. Example: a tap at (540, 960) in a 1080x1920 view on a 4000x3000 sensor
            // gives rectY 1500 and rectX 2000, so the rectangle starts at (1850, 1350).
            int rectY = (int) ((event.getX() / view.getWidth()) * sensorArraySize.height());
            int rectX = (int) ((event.getY() / view.getHeight()) * sensorArraySize.width());
            int rectSize = 300;

            // The left and top edges are clamped at 0; the weight is one below
            // METERING_WEIGHT_MAX, which is 1000.
            MeteringRectangle rectangle = new MeteringRectangle(Math.max(rectX - rectSize / 2, 0), Math.max(rectY - rectSize / 2, 0), rectSize, rectSize, MeteringRectangle.METERING_WEIGHT_MAX - 1);

            try {
                // Repeating stops first so the two one-shot captures are not mixed with the
                // preview stream.
                captureSession.stopRepeating();

                // The first capture cancels any AF scan with AF off; the second starts an AUTO
                // scan, using the region when supported.
                previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_CANCEL);
                previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF);
                captureSession.capture(previewRequestBuilder.build(), afCheckCallback, backgroundHandler);

                // MeteringRegionの設定
                if (isAfRegionSupported()) {
                    previewRequestBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, new MeteringRectangle[]{rectangle});
                }

                previewRequestBuilder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);
                previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO);
                previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START);
                previewRequestBuilder.setTag("AF_FOCUS_TAG");

                captureSession.capture(previewRequestBuilder.build(), afCheckCallback, backgroundHandler);
            } catch (CameraAccessException e) {
                showCameraError();
            }

            // Set after both captures are queued; afCheckCallback clears it when either completes
            // or fails.
            manualFocusEngaged = true;
        } catch (CameraAccessException e) {
            showCameraError();
        }

        return true;
    }
}
