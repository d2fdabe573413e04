/*
 * Walks each photo step of the web form flow. openForm and hook, from PassportWebViewJobTest, load
 * the form and turn one of its native/ links into the started shoot screen. The test then builds
 * that screen, presses its shutter, builds the result screen it starts and confirms. handBack then
 * feeds each result back up the chain until the form evaluates a postPassportData script. sent
 * parses that script's argument as JSON, and each photo field is checked for its pixel size and
 * for holding the middle of the scene that setUp gives the camera. The failure tests break the
 * capture, storage or camera and check the dialog and that no script reached the form.
 */
package jp.go.fentaro.passport.view.passportwebview;

import static jp.go.fentaro.passport.view.passportwebview.PassportWebViewJobTest.handBack;
import static jp.go.fentaro.passport.view.passportwebview.PassportWebViewJobTest.hook;
import static jp.go.fentaro.passport.view.passportwebview.PassportWebViewJobTest.idle;
import static jp.go.fentaro.passport.view.passportwebview.PassportWebViewJobTest.openForm;
import static jp.go.fentaro.passport.view.passportwebview.PassportWebViewJobTest.view;
import static jp.go.fentaro.passport.view.passportwebview.PassportWebViewJobTest.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import jp.go.fentaro.passport.view.facephotoresult.FacePhotoResultActivity;
import jp.go.fentaro.mpa.R;
import jp.go.fentaro.passport.view.facephotoshoot.FacePhotoShootActivity;
import jp.go.fentaro.passport.view.passportset.PassportSetActivity;
import jp.go.fentaro.passport.view.personalidentityphotoresult.PersonalIdentityBackSidePhotoResultActivity;
import jp.go.fentaro.passport.view.personalidentityphotoresult.PersonalIdentityBearerPhotoResultActivity;
import jp.go.fentaro.passport.view.personalidentityphotoresult.PersonalIdentityFrontSidePhotoResultActivity;
import jp.go.fentaro.passport.view.personalidentityphotoshoot.PersonalIdentityBackSidePhotoShootActivity;
import jp.go.fentaro.passport.view.personalidentityphotoshoot.PersonalIdentityBearerPhotoShootActivity;
import jp.go.fentaro.passport.view.personalidentityphotoshoot.PersonalIdentityFrontSidePhotoShootActivity;
import jp.go.fentaro.passport.view.signphotoresult.SignPhotoResultActivity;
import jp.go.fentaro.passport.view.signphotoshoot.SignPhotoShootActivity;
import jp.go.fentaro.stubs.camera.CameraXStandIn;
import jp.go.fentaro.stubs.camera.ShadowFrameImageReader;
import jp.go.fentaro.stubs.passport.ShadowFileOs;

/**
 * The photo shoot steps of the online passport application: the form's hook opens the
 * camera screen (CameraX on the camera stand-in), the user shoots, confirms the photo on the
 * result screen, and the photo is handed back to the form's script.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowFileOs.class, ShadowFrameImageReader.class})
public class PassportPhotoShootJobTest {

    // The context from PassportWebViewJobTest.prepare, used for resources, the cache directory and
    // the screens' factory intents.
    private Context ctx;

    @Before
    public void setUp() throws Exception {
        // Prepares the web form environment first; the camera hook below is installed on the
        // context it returns.
        ctx = PassportWebViewJobTest.prepare();
        // The user has allowed the app the camera.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        CameraXStandIn.install(ctx);
        // Every capture returns this scene until the hook is uninstalled.
        CameraXStandIn.setScene(scene());
    }

    /**
     * What the cameras see: an orange disc in the middle of a blue scene, with green strips at its
     * left and right fifths (outside the 3:4 part the screens show and frame).
     */
    private File scene() throws Exception {
        // A 1280 x 960 bitmap, filled green, so whatever the blue rectangle below leaves uncovered
        // shows as green.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(1280, 960, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(android.graphics.Color.rgb(30, 200, 60));
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        paint.setColor(android.graphics.Color.rgb(30, 60, 200));
        // Blue from x 256 to 1024 leaves a green strip 256 wide at each side, one fifth of 1280.
        canvas.drawRect(256, 0, 1024, 960, paint);
        paint.setColor(android.graphics.Color.rgb(250, 140, 20));
        // An orange disc of radius 80 at the exact centre (640, 480).
        canvas.drawCircle(640, 480, 80, paint);
        File file = new File(ctx.getCacheDir(), "scene.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            // JPEG changes the exact colours, which is why assertHoldsScene compares against
            // thresholds and not exact values.
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    @After
    public void tearDown() {
        // Removes the camera hook so the next test installs its own.
        CameraXStandIn.uninstall();
    }

    @Test
    public void facePhotoShootHandsPhotoToForm() throws Exception {
        PassportWebViewActivity form = openForm();
        // hook follows the form's native link and returns the intent the form started.
        Intent step = hook(form, "native/facePhotoShot");
        assertEquals(FacePhotoShootActivity.class.getName(), step.getComponent().getClassName());

        Activity shoot = Robolectric.buildActivity(FacePhotoShootActivity.class, step).setup().get();
        // Idling lets the shoot screen bind its camera before the shutter is pressed.
        idle();
        // The shutter.
        view(shoot, "switchCameraButton").performClick();
        // The capture finishes on background threads, so the result screen's intent is polled for.
        Intent review = awaitStarted(shoot);
        assertEquals(FacePhotoResultActivity.class.getName(), review.getComponent().getClassName());

        Activity result = Robolectric.buildActivity(FacePhotoResultActivity.class, review).setup().get();
        view(result, "confirmButton").performClick();
        // The result goes back innermost first: result screen to shoot screen, then shoot screen
        // to form; the other order would reach the form before the shoot screen has the photo.
        handBack(shoot, review, result);
        handBack(form, step, shoot);

        // The shot, cropped to the frame and scaled to the form's 600 x 730.
        assertEquals("600x730", imageSize(sent(form).getString("faceData")));
        // The centre and corner colours show the crop took the middle of the scene and left out
        // both green strips.
        assertHoldsScene(sent(form).getString("faceData"));
    }

    @Test
    public void signPhotoShootHandsSignatureToForm() throws Exception {
        PassportWebViewActivity form = openForm();
        Intent step = hook(form, "native/signPhotoShot");
        assertEquals(SignPhotoShootActivity.class.getName(), step.getComponent().getClassName());

        Activity shoot = Robolectric.buildActivity(SignPhotoShootActivity.class, step).setup().get();
        idle();
        // The shutter.
        view(shoot, "closeButton").performClick();
        Intent review = awaitStarted(shoot);
        assertEquals(SignPhotoResultActivity.class.getName(), review.getComponent().getClassName());

        Activity result = Robolectric.buildActivity(SignPhotoResultActivity.class, review).setup().get();
        view(result, "secondaryButton").performClick();
        handBack(shoot, review, result);
        handBack(form, step, shoot);

        // The sign photo comes out at 788 x 284.
        assertEquals("788x284", imageSize(sent(form).getString("signData")));
        assertHoldsScene(sent(form).getString("signData"));
    }

    /**
     * The passport holder without a readable chip: on the chip screen the user chooses the photo
     * route, then shoots the data page's front side, back side and the bearer's photo, confirming
     * each; the photos go back through the chip screen to the form.
     */
    @Test
    public void personalIdentityPhotosGoBackToForm() throws Exception {
        PassportWebViewActivity form = openForm();
        String line2 = "TR12345672JPN8001014F3001012<<<<<<<<<<<<<<00";
        // URL-safe Base64 without line breaks, so the line can travel in the link's query.
        String mrz2 = android.util.Base64.encodeToString(line2.getBytes(), android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP);
        Intent step = hook(form, "native/mrzScan?mrz2=" + mrz2);
        assertEquals(PassportSetActivity.class.getName(), step.getComponent().getClassName());
        Activity chipScreen = Robolectric.buildActivity(PassportSetActivity.class, step).setup().get();
        idle();
        // This choice opens a confirmation dialog, whose positive button starts the front-side
        // shoot.
        view(chipScreen, "personalIdentityText").performClick();
        awaitDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Intent front = awaitStarted(chipScreen);
        assertEquals(PersonalIdentityFrontSidePhotoShootActivity.class.getName(), front.getComponent().getClassName());

        Activity frontShoot = Robolectric.buildActivity(PersonalIdentityFrontSidePhotoShootActivity.class, front).setup().get();
        idle();
        view(frontShoot, "captureButton").performClick();
        Intent frontReview = awaitStarted(frontShoot);
        Activity frontResult = Robolectric.buildActivity(PersonalIdentityFrontSidePhotoResultActivity.class, frontReview).setup().get();
        view(frontResult, "nextButton").performClick();
        Intent back = awaitStarted(frontResult);
        assertEquals(PersonalIdentityBackSidePhotoShootActivity.class.getName(), back.getComponent().getClassName());

        Activity backShoot = Robolectric.buildActivity(PersonalIdentityBackSidePhotoShootActivity.class, back).setup().get();
        idle();
        view(backShoot, "closeButton").performClick();
        Intent backReview = awaitStarted(backShoot);
        Activity backResult = Robolectric.buildActivity(PersonalIdentityBackSidePhotoResultActivity.class, backReview).setup().get();
        view(backResult, "nextButton").performClick();
        Intent bearer = awaitStarted(backResult);
        assertEquals(PersonalIdentityBearerPhotoShootActivity.class.getName(), bearer.getComponent().getClassName());

        Activity bearerShoot = Robolectric.buildActivity(PersonalIdentityBearerPhotoShootActivity.class, bearer).setup().get();
        idle();
        view(bearerShoot, "closeButton").performClick();
        Intent bearerReview = awaitStarted(bearerShoot);
        Activity bearerResult = Robolectric.buildActivity(PersonalIdentityBearerPhotoResultActivity.class, bearerReview).setup().get();
        view(bearerResult, "secondaryButton").performClick();

        // Results go back in reverse order of starting, each call passing the third screen's
        // result to the first screen with the second as the intent it was started with.
        handBack(bearerShoot, bearerReview, bearerResult);
        handBack(backResult, bearer, bearerShoot);
        handBack(backShoot, backReview, backResult);
        handBack(frontResult, back, backShoot);
        handBack(frontShoot, frontReview, frontResult);
        handBack(chipScreen, front, frontShoot);
        handBack(form, step, chipScreen);

        // The chip was not read (IC read error); the three photos go back.
        org.json.JSONObject sent = sent(form);
        // The chip was never read, so the status sent is IC_READ_ERROR.
        assertEquals(jp.go.fentaro.passport.constants.PassportDataStatus.IC_READ_ERROR.getStatusCode(), sent.getString("status"));
        for (String photo : new String[]{"identityPhotoData1", "identityPhotoData2", "identityPhotoData3"}) {
            assertHoldsScene(sent.getString(photo));
        }
    }

    /** On a phone-sized screen (taller than the camera's 3:4 picture) each photo too holds what its frame shows. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void photosHoldFramedSceneOnPhoneSizedScreen() throws Exception {
        // All three flows run in one test under the phone qualifiers, and each opens its own form.
        // A 411 x 891 dp screen is taller than 3:4, so each photo's crop is checked against a
        // different framing.
        facePhotoShootHandsPhotoToForm();
        signPhotoShootHandsSignatureToForm();
        personalIdentityPhotosGoBackToForm();
    }

    /** The camera fails to take the picture: the user is told, and closing the message leaves with nothing for the form. */
    @Test
    public void failedCaptureIsShownAndNothingSent() throws Exception {
        PassportWebViewActivity form = openForm();
        Intent step = hook(form, "native/facePhotoShot");
        Activity shoot = Robolectric.buildActivity(FacePhotoShootActivity.class, step).setup().get();
        idle();
        // Only the next capture fails; the screen must show its message instead of starting a
        // result screen.
        CameraXStandIn.failNextCapture();
        view(shoot, "switchCameraButton").performClick();

        androidx.appcompat.app.AlertDialog dialog = awaitDialog();
        assertEquals(ctx.getString(R.string.passport_face_photo_shoot_temp_save_error), message(dialog));
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        handBack(form, step, shoot);
        // A null last script means nothing was posted to the form.
        assertEquals(null, shadowOf(webView(form)).getLastEvaluatedJavascript());
    }

    /** A capture fails (the camera was busy a moment): on each ID photo screen the shutter works again. */
    @Test
    public void failedIdentityCaptureCanBeRetaken() throws Exception {
        openForm();
        // The intents come from the screens' own factory methods rather than from the form's link;
        // the front side's is given null.
        Intent[] steps = {PersonalIdentityFrontSidePhotoShootActivity.createIntent(ctx, null),
                PersonalIdentityBackSidePhotoShootActivity.createBackSideIntent(ctx),
                PersonalIdentityBearerPhotoShootActivity.createIntent(ctx)};
        for (Intent step : steps) {
            @SuppressWarnings("unchecked")
            Activity shoot = Robolectric.buildActivity((Class<Activity>) Class.forName(step.getComponent().getClassName()), step).setup().get();
            CameraXStandIn.failNextCapture();
            Intent review = null;
            // The first press meets the failure. The loop presses again every 50 ms, up to 100
            // times (about five seconds), until a result screen is started.
            for (int i = 0; i < 100 && review == null; i++) {
                view(shoot, shoot instanceof PersonalIdentityFrontSidePhotoShootActivity ? "captureButton" : "closeButton").performClick();
                Thread.sleep(50);
                idle();
                review = shadowOf(shoot).getNextStartedActivity();
            }
            assertNotNull(step.getComponent().getClassName(), review);
        }
    }

    /** The phone's storage is not mounted: the shot can't be kept, the user is told, nothing reaches the form. */
    @Test
    public void unmountedStorageIsShownAndNothingSent() throws Exception {
        PassportWebViewActivity form = openForm();
        Intent step = hook(form, "native/facePhotoShot");
        Activity shoot = Robolectric.buildActivity(FacePhotoShootActivity.class, step).setup().get();
        idle();
        // Storage is unmounted only after the screen is set up, so only saving the shot meets it.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_UNMOUNTED);
        view(shoot, "switchCameraButton").performClick();

        androidx.appcompat.app.AlertDialog dialog = awaitDialog();
        assertEquals(ctx.getString(R.string.passport_face_photo_shoot_extra_storage_error), message(dialog));
        // No result screen is started when the shot cannot be kept.
        assertEquals(null, shadowOf(shoot).getNextStartedActivity());
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        handBack(form, step, shoot);
        assertEquals(null, shadowOf(webView(form)).getLastEvaluatedJavascript());
    }

    /** The camera reports an error while the sign screen is open: the launch error is shown and the step ends. */
    @Test
    public void cameraErrorIsShownAndStepEnds() throws Exception {
        PassportWebViewActivity form = openForm();
        Intent step = hook(form, "native/signPhotoShot");
        Activity shoot = Robolectric.buildActivity(SignPhotoShootActivity.class, step).setup().get();
        idle();
        // The camera breaks while the screen is already open, so the error arrives through the
        // camera's error path.
        CameraXStandIn.breakCamera();

        androidx.appcompat.app.AlertDialog dialog = awaitDialog();
        assertEquals(ctx.getString(R.string.passport_sign_photo_shoot_camera_launch_error), message(dialog));
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        handBack(form, step, shoot);
        assertEquals(null, shadowOf(webView(form)).getLastEvaluatedJavascript());
    }

    /** The object the app handed to the form's script. */
    private static org.json.JSONObject sent(PassportWebViewActivity form) throws org.json.JSONException {
        String script = shadowOf(webView(form)).getLastEvaluatedJavascript();
        // The message of this assertion is the script itself, so a failure shows what was
        // evaluated.
        assertTrue(script, script != null && script.startsWith("javascript:postPassportData("));
        // Keeps what lies between the first '(' and the last ')': for
        // javascript:postPassportData({...}) that is the {...} object.
        return new org.json.JSONObject(script.substring(script.indexOf('(') + 1, script.lastIndexOf(')')));
    }

    /**
     * The photo holds the part of the scene the screen's frame shows (the middle): the orange disc
     * in its centre, the blue of the scene at its corners (no green strip).
     */
    private static void assertHoldsScene(String base64) {
        // The photo fields are Base64; DEFAULT decoding also accepts line breaks in the text.
        byte[] bytes = android.util.Base64.decode(base64, android.util.Base64.DEFAULT);
        android.graphics.Bitmap photo = android.graphics.BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        int w = photo.getWidth();
        int h = photo.getHeight();
        // The centre must be orange: the disc's (250, 140, 20) passes red > 200 and blue < 100.
        int centre = photo.getPixel(w / 2, h / 2);
        assertTrue(w + "x" + h + " centre " + Integer.toHexString(centre),
                android.graphics.Color.red(centre) > 200 && android.graphics.Color.blue(centre) < 100);
        // Points at 10% and 90% of each side must be the blue (30, 60, 200); the green (30, 200,
        // 60) fails blue > 150, so a strip caught in the crop fails here.
        for (int[] corner : new int[][]{{w / 10, h / 10}, {w * 9 / 10, h / 10}, {w / 10, h * 9 / 10}, {w * 9 / 10, h * 9 / 10}}) {
            int pixel = photo.getPixel(corner[0], corner[1]);
            assertTrue(w + "x" + h + " corner " + Integer.toHexString(pixel),
                    android.graphics.Color.blue(pixel) > 150 && android.graphics.Color.red(pixel) < 100);
        }
    }

    private static String imageSize(String base64) {
        byte[] bytes = android.util.Base64.decode(base64, android.util.Base64.DEFAULT);
        android.graphics.BitmapFactory.Options bounds = new android.graphics.BitmapFactory.Options();
        // Reads only the image's width and height, without decoding its pixels.
        bounds.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bounds);
        return bounds.outWidth + "x" + bounds.outHeight;
    }

    // Polls up to 100 times, 50 ms apart, and idles the main looper each time so dialogs posted
    // from other threads get shown.
    private static androidx.appcompat.app.AlertDialog awaitDialog() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            idle();
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                // The cast fails if the newest showing dialog is not an AndroidX AlertDialog.
                return (androidx.appcompat.app.AlertDialog) dialog;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog");
    }

    private static String message(android.app.Dialog dialog) {
        // Reads the standard message view that AlertDialog fills with its message.
        return ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Waits (the capture is processed on CameraX's and the screen's threads) for the next screen. */
    private static Intent awaitStarted(Activity screen) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            idle();
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        // If nothing was started, the dialog shown instead explains why, and its message becomes
        // the failure text.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull("nothing started and no dialog", dialog);
        throw new AssertionError("a dialog instead: " + ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText());
    }
}
