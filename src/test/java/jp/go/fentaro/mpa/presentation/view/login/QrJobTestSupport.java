package jp.go.fentaro.mpa.presentation.view.login;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Looper;
import android.util.Size;
import android.view.TextureView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import jp.go.fentaro.mpa.R;
import jp.go.fentaro.mpa.presentation.view.qr_scan.CameraQRActivity;
import jp.go.fentaro.stubs.camera.ShadowFrameImageReader;

/**
 * What the QR job tests share: the login screen opened as a browser opens it (mpa://login), its
 * QR menu pressed, the camera screen started with a back camera whose frames come from an image
 * file (the camera stand-in), a QR code image made for the test, and the result handed back.
 */
public final class QrJobTestSupport {
    /**
     * Static helpers only; never instantiated.
     */
    private QrJobTestSupport() {
    }

    /** The phone has NFC switched on, a back camera, and the app may use the camera. */
    public static void preparePhone() {
        Context app = RuntimeEnvironment.getApplication();
        // Both the NFC hardware flag and the system feature are set before asking for the adapter;
        // null is still handled below.
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        android.nfc.NfcAdapter nfc = android.nfc.NfcAdapter.getDefaultAdapter(app);
        if (nfc != null) {
            shadowOf(nfc).setEnabled(true);
        }
        // Granted in advance, so the camera screen asks for no permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = Shadow.extract(characteristics);
        // The only camera offered: id "0", facing back, with a single 1920x1080 output size.
        shadow.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
                StreamConfigurationMapBuilder.newBuilder().addOutputSize(new Size(1920, 1080)).build());
        shadowOf(app.getSystemService(CameraManager.class)).addCamera("0", characteristics);
        // Clears frames still queued by an earlier test.
        ShadowFrameImageReader.reset();
    }

    /** The top (login) screen, opened from the browser's mpa://login link. */
    public static Activity openLogin() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mpa://login"));
        // BROWSABLE as a browser link sets it; start resolves the intent through the manifest.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        return start(intent);
    }

    /** Presses the login screen's "QRコードでログイン" menu and opens the camera screen it starts. */
    public static Activity pressQrMenu(Activity login) {
        login.findViewById(R.id.menu_login_qrcode_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(login).getNextStartedActivity();
        assertNotNull("the QR menu started nothing", started);
        // Only created here, so the preview surface can be set before start and resume.
        ActivityController<CameraQRActivity> controller = Robolectric.buildActivity(CameraQRActivity.class, started).create();
        // The preview's surface comes up, as the display does before the screen resumes.
        TextureView texture = controller.get().findViewById(R.id.camera_texture);
        texture.setSurfaceTexture(new SurfaceTexture(0));
        // The remaining lifecycle steps in the order Android runs them; visible() attaches the
        // window.
        controller.start().postCreate(null).resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** A PNG of a QR code holding the text. */
    public static File qrImage(String text) throws Exception {
        // The returned matrix can be larger than the requested 400x400, so the image takes the
        // matrix's size.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                // Set modules black on white.
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        return png(image);
    }

    /** A PNG with no QR code in it (a blurred, grey picture). */
    public static File blankImage() throws IOException {
        BufferedImage image = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 400; y++) {
            for (int x = 0; x < 400; x++) {
                // Diagonal bands from 96 to 159: x+y=0 gives 96 and x+y=63 gives 159, then it
                // wraps. There is no black or white, so no decoder finds a code.
                int grey = 96 + (x + y) % 64;
                // The same value in red, green and blue gives grey.
                image.setRGB(x, y, grey << 16 | grey << 8 | grey);
            }
        }
        return png(image);
    }

    private static File png(BufferedImage image) throws IOException {
        // A new file each call, removed when the JVM exits.
        File file = File.createTempFile("qrcode", ".png");
        file.deleteOnExit();
        ImageIO.write(image, "png", file);
        return file;
    }

    /** Holds the image in front of the camera: one frame of it reaches the screen's analysis. */
    public static void show(File image) throws IOException {
        ShadowFrameImageReader.deliver(image);
    }

    /** Scans the QR code from the top screen and hands the camera screen's result back to it. */
    public static Activity scan(Activity login, String qrText) throws Exception {
        Activity camera = pressQrMenu(login);
        show(qrImage(qrText));
        // The camera screen finishes once it has set its result.
        waitFor(camera::isFinishing);
        returnResult(login, camera);
        return camera;
    }

    /** Starts the activity the manifest resolves the intent to, as the system does. */
    public static Activity start(Intent intent) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        if (intent.getComponent() == null) {
            // MATCH_DEFAULT_ONLY, as the system resolves an implicit startActivity; the first
            // match is taken.
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            assertTrue("no activity takes " + intent, !found.isEmpty());
            intent.setClassName(app, found.get(0).activityInfo.name);
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Opens the screen the activity started last. */
    public static Activity next(Activity from) throws Exception {
        // Idles first, so a start the screen posted has run before the queue is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, started);
        return start(started);
    }

    /** Hands the screen's result back to the one that started it for a result. */
    public static void returnResult(Activity caller, Activity called) {
        // The result is matched to the caller's start-for-result request through the called
        // screen's intent.
        shadowOf(caller).receiveResult(called.getIntent(), shadowOf(called).getResultCode(), shadowOf(called).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper, its clock going on with real time, until the condition holds (camera,
     * list, servers and card work off it); the limit leaves room for a slow, busy machine.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Limit of 60 s.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Two clocks advance: the looper's by 20 ms so delayed posts come due, and real time
            // by 20 ms so camera, HTTP and card threads can run.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // A last idle runs what the final step posted; the condition is checked once more, so it
        // may turn true at the limit.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }
}
