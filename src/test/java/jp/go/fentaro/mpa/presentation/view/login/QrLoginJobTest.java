package jp.go.fentaro.mpa.presentation.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import jp.go.fentaro.mpa.R;
import jp.go.fentaro.mpa.presentation.view.qr_scan.CameraQRActivity;
import jp.go.fentaro.sptsmfiledl.constants.ShadowSpTsmFlavors;
import jp.go.fentaro.stubs.camera.ShadowFrameImageReader;
import jp.go.fentaro.stubs.camera.ShadowLooperCameraDevice;
import jp.go.fentaro.stubs.card.IdCardStandIn;
import jp.go.fentaro.stubs.card.ShadowIdCardIsoDep;
import jp.go.fentaro.stubs.lists.ListServer;
import jp.go.fentaro.stubs.qr.QrServiceStandIn;
import jp.go.fentaro.mpa.domain.usecase.webapi.WebApi;

/**
 * From the top screen the user scans a QR code a service's PC page shows; the code's service is
 * looked up in the downloaded QR endpoint list, then the app logs in or signs with the card against
 * that service (the QR service stand-in). Then the faults the scan handles: a service not on the
 * list, an image with no QR code in it, a service that answers with a server error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFrameImageReader.class, ShadowLooperCameraDevice.class, ShadowSpTsmFlavors.class, ShadowIdCardIsoDep.class},
        instrumentedPackages = "jp.go.fentaro.sptsmfiledl.constants")
public class QrLoginJobTest {

    private ListServer lists;
    private QrServiceStandIn service;
    private IdCardStandIn card;

    @Before
    public void setUp() throws Exception {
        // the stand-in speaks plain HTTP: the web API client's own switch, after the app started
        WebApi.setEnabled(true);
        lists = new ListServer().start();
        ShadowSpTsmFlavors.setBaseUrl(lists.listBaseUrl());
        service = new QrServiceStandIn();
        // The app keeps the list it downloaded last; this run's list is newer than any kept one.
        new File("/data/data/jp.go.fentaro.mpa/files/DownloadList/android_qrList_data.json").delete();
        int version = (int) (System.currentTimeMillis() / 1000 % 1000000000);
        lists.publish("android_qrList_data.json", "{\"version\":" + version + ",\"envList\":[{\"envId\":\"product\",\"serviceList\":["
                + "{\"serviceId\":\"S01\",\"nameJa\":\"QRサービス\",\"nameEn\":\"QR service\","
                + "\"QRLogin\":{\"domainUrl\":\"" + service.url("/") + "\",\"startUrl\":\"" + service.url("/login/start")
                + "\",\"checkVersionUrl\":\"" + service.url("/login/version")
                + "\",\"requestChallengeCodeUrl\":\"" + service.url("/login/challenge")
                + "\",\"finishUrl\":\"" + service.url("/login/finish") + "\",\"startUrlGetMethodFlg\":\"false\","
                + "\"checkVersionUrlGetMethodFlg\":\"false\",\"requestChallengeCodeUrlGetMethodFlg\":\"false\","
                + "\"finishUrlGetMethodFlg\":\"false\"},"
                + "\"QRSignature\":{\"domainUrl\":\"" + service.url("/") + "\",\"startUrl\":\"" + service.url("/sign/start")
                + "\",\"finishUrl\":\"" + service.url("/sign/finish") + "\"},"
                + "\"QRInputSupport\":{\"domainUrl\":\"" + service.url("/") + "\",\"startUrl\":\"" + service.url("/input/start")
                + "\",\"finishUrl\":\"" + service.url("/input/finish") + "\"}}]}]}");
        card = IdCardStandIn.createDefault();
        QrJobTestSupport.preparePhone();
    }

    @After
    public void tearDown() {
        service.stop();
        lists.stop();
        ShadowIdCardIsoDep.setCard(null);
    }

    private static String qrText(String serviceId, String functionId, QrServiceStandIn.Code code) {
        return "https://qr.example.jp/app?accessKey=" + code.accessKey + "&serviceId=" + serviceId
                + (functionId == null ? "" : "&functionId=" + functionId);
    }

    /** The message of the error dialog the screen shows, or null. */
    private static String dialogText(Activity activity) {
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("SIMPLE_DIALOG_FRAGMENT_TAG");
        if (dialog == null || dialog.getDialog() == null) {
            return null;
        }
        TextView message = ((AlertDialog) dialog.getDialog()).findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    /** Types the PIN on the PIN screen, taps the card and waits for the screen to finish. */
    private Activity readCard(Activity login, String pin) throws Exception {
        // The service's start calls run first; then the PIN screen opens.
        QrJobTestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Activity pinScreen = QrJobTestSupport.next(login);
        ((EditText) pinScreen.findViewById(R.id.code_input)).setText(pin);
        pinScreen.findViewById(R.id.submit_main_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowIdCardIsoDep.setCard(card);
        ShadowIdCardIsoDep.tap(pinScreen);
        QrJobTestSupport.waitFor(() -> !service.getReceived().isEmpty());
        card.remove();
        QrJobTestSupport.waitFor(pinScreen::isFinishing);
        return pinScreen;
    }

    @Test
    public void qrLogin_signsTheChallengeWithTheUserAuthenticationCertificate() throws Exception {
        QrServiceStandIn.Code code = service.issue();
        Activity login = QrJobTestSupport.openLogin();
        QrJobTestSupport.scan(login, qrText("S01", null, code));

        Activity pinScreen = readCard(login, "1234");

        QrServiceStandIn.Received finish = service.getReceived().get(0);
        assertEquals("/login/finish", finish.path);
        assertTrue(finish.verified);
        assertEquals(card.getUserAuthCertificate(), finish.certificate);
        assertEquals(Activity.RESULT_OK, shadowOf(pinScreen).getResultCode());
    }

    @Test
    public void qrSignature_signsEachHashWithTheSignatureCertificate() throws Exception {
        QrServiceStandIn.Code code = service.issue();
        Activity login = QrJobTestSupport.openLogin();
        QrJobTestSupport.scan(login, qrText("S01", "001", code));

        Activity pinScreen = readCard(login, "ABC123");

        QrServiceStandIn.Received finish = service.getReceived().get(0);
        assertEquals("/sign/finish", finish.path);
        assertTrue(finish.verified);
        assertEquals(card.getSignatureCertificate(), finish.certificate);
        assertEquals(Activity.RESULT_OK, shadowOf(pinScreen).getResultCode());
    }

    @Test
    public void qrInputSupport_sendsTheFourBasicItemsReadFromTheCard() throws Exception {
        QrServiceStandIn.Code code = service.issue();
        Activity login = QrJobTestSupport.openLogin();
        QrJobTestSupport.scan(login, qrText("S01", "003", code));

        Activity pinScreen = readCard(login, "1234");

        QrServiceStandIn.Received finish = service.getReceived().get(0);
        assertEquals("/input/finish", finish.path);
        assertEquals("番号 花子", finish.body.getString("name"));
        assertEquals("19800101", finish.body.getString("birthDate"));
        assertFalse(finish.body.has("myNumber"));
        assertEquals(Activity.RESULT_OK, shadowOf(pinScreen).getResultCode());
    }

    @Test
    public void qrSignature_withAUsedAccessKey_saysTheCodeIsUsedUp() throws Exception {
        QrServiceStandIn.Code code = service.issue();
        // the page's code was scanned and signed with before
        code.used = true;
        Activity login = QrJobTestSupport.openLogin();
        QrJobTestSupport.scan(login, qrText("S01", "001", code));

        QrJobTestSupport.waitFor(() -> dialogText(login) != null);
        assertEquals(login.getString(R.string.card_msg_qr_reused), dialogText(login));
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertTrue(service.getReceived().isEmpty());
    }

    @Test
    public void serviceNotOnTheList_isRefusedOnTheCameraScreen() throws Exception {
        Activity login = QrJobTestSupport.openLogin();
        Activity camera = QrJobTestSupport.pressQrMenu(login);
        QrJobTestSupport.show(QrJobTestSupport.qrImage(qrText("S99", null, service.issue())));

        QrJobTestSupport.waitFor(() -> dialogText(camera) != null);
        assertTrue(dialogText(camera), dialogText(camera).contains(camera.getString(R.string.qr_endpoint_not_found_error_description)));
        assertFalse(camera.isFinishing());
    }

    @Test
    public void qrListServerError_showsItsDescriptionAndStatus() throws Exception {
        // the list's version file too: a list another run kept is checked against it
        lists.failWith("android_qrList_ver.json", 502);
        lists.failWith("android_qrList_data.json", 502);
        Activity login = QrJobTestSupport.openLogin();
        Activity camera = QrJobTestSupport.pressQrMenu(login);
        QrJobTestSupport.show(QrJobTestSupport.qrImage(qrText("S01", null, service.issue())));

        QrJobTestSupport.waitFor(() -> dialogText(camera) != null);
        assertTrue(dialogText(camera), dialogText(camera).contains(camera.getString(R.string.error_desc_server_http_default))
                && dialogText(camera).contains("502"));
    }

    /** The camera screen keeps the app's cache for its recreation, and writes none of its values to the log. */
    @Test
    public void cameraScreenState_keepsTheCacheOutOfTheLog() throws Exception {
        Activity camera = QrJobTestSupport.pressQrMenu(QrJobTestSupport.openLogin());
        android.os.Bundle state = new android.os.Bundle();
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(camera, state);

        String cache = state.getString("BUNDLE_KEY_MJPKI_CACHE");
        for (org.robolectric.shadows.ShadowLog.LogItem item : org.robolectric.shadows.ShadowLog.getLogsForTag("CacheRepositoryImpl")) {
            assertFalse(item.msg, item.msg.contains(cache));
        }
    }

    @Test
    public void imageWithoutQrCode_keepsScanning() throws Exception {
        Activity login = QrJobTestSupport.openLogin();
        Activity camera = QrJobTestSupport.pressQrMenu(login);
        File blank = QrJobTestSupport.blankImage();
        QrJobTestSupport.show(blank);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(camera.isFinishing());
        assertEquals(null, dialogText(camera));

        // The next frame holds a code: the scan goes on with it.
        QrJobTestSupport.show(QrJobTestSupport.qrImage(qrText("S01", null, service.issue())));
        QrJobTestSupport.waitFor(camera::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
    }

    /** The camera may not be used yet: the user allows it at the system's prompt, and the scan goes on. */
    @Test
    public void cameraAllowedAtThePrompt_scans() throws Exception {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.CAMERA);
        Activity login = QrJobTestSupport.openLogin();
        login.findViewById(R.id.menu_login_qrcode_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        org.robolectric.android.controller.ActivityController<CameraQRActivity> controller =
                org.robolectric.Robolectric.buildActivity(CameraQRActivity.class, shadowOf(login).getNextStartedActivity()).create();
        ((android.view.TextureView) controller.get().findViewById(R.id.camera_texture)).setSurfaceTexture(new android.graphics.SurfaceTexture(0));
        controller.start().postCreate(null).resume().visible().pause();
        // The prompt covers the screen; the user allows the camera and the system hands the answer back.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        android.content.Intent prompt = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        shadowOf(controller.get()).receiveResult(prompt, Activity.RESULT_OK, new android.content.Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{android.Manifest.permission.CAMERA})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED}));
        controller.resume();
        QrJobTestSupport.show(QrJobTestSupport.qrImage(qrText("S01", null, service.issue())));
        QrJobTestSupport.waitFor(controller.get()::isFinishing);
    }

    @Test
    public void serverError_isShownAndNothingIsSigned() throws Exception {
        service.failWith("/login/start", 500);
        Activity login = QrJobTestSupport.openLogin();
        QrJobTestSupport.scan(login, qrText("S01", null, service.issue()));

        // The login screen shows the communication error; no PIN screen opens, nothing is signed.
        QrJobTestSupport.waitFor(() -> dialogText(login) != null);
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertTrue(service.getReceived().isEmpty());
    }
}
