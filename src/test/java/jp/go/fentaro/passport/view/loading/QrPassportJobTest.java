package jp.go.fentaro.passport.view.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.common.SignatureHasher;
import jp.go.fentaro.mpa.presentation.view.login.QrJobTestSupport;
import jp.go.fentaro.passport.view.cardsurfaceinformation.CardSurfaceAPCardSetActivity;
import jp.go.fentaro.passport.view.cardsurfaceinformation.ReferenceNumberBInputActivity;
import jp.go.fentaro.passport.view.mrzscan.MRZScanActivity;
import jp.go.fentaro.passport.view.passportset.PassportSetActivity;
import jp.go.fentaro.mpa.R;
import jp.go.fentaro.stubs.camera.CameraXStandIn;
import jp.go.fentaro.stubs.card.IdCardStandIn;
import jp.go.fentaro.stubs.card.ShadowIdCardIsoDep;
import jp.go.fentaro.stubs.camera.ShadowFrameImageReader;
import jp.go.fentaro.stubs.camera.ShadowLooperCameraDevice;
import jp.go.fentaro.stubs.mrz.MrzPageImage;
import jp.go.fentaro.stubs.mrz.ShadowTextRecognition;
import jp.go.fentaro.stubs.passport.PassportApplicationServer;
import jp.go.fentaro.stubs.passport.PassportChipStandIn;
import jp.go.fentaro.stubs.passport.ShadowPassportIsoDep;
import jp.go.fentaro.mpa.domain.usecase.webapi.WebApi;

/**
 * A PC's QR code (functions 005 MRZ scan, 006 passport read, 007 card-face read) scanned from
 * the top screen opens the loading screen, which calls the QR API's start (the passport application
 * server stand-in, at the URLs of res/values/qr_arrays.xml) and hands on to the function's screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFrameImageReader.class, ShadowLooperCameraDevice.class})
public class QrPassportJobTest {
    /** The port of the URLs in qr_arrays.xml. */
    private static final int PORT = 28763;
    private static final String MRZ2 = "TR12345672JPN8001014F3001012<<<<<<<<<<<<<<00";
    private static final String MRZ1 = "P<JPNPASSPORT<<HANAKO<<<<<<<<<<<<<<<<<<<<<<<";
    /** A lower line whose check digits are right (the scan takes no other). */
    private static final String MRZ2_VALID = "TR12345672JPN8001014F3001019<<<<<<<<<<<<<<08";
    private PassportApplicationServer server;

    @Before
    public void setUp() throws Exception {
        // the stand-in speaks plain HTTP: the web API client's own switch, after the app started
        WebApi.setEnabled(true);
        server = new PassportApplicationServer(PORT);
        // The server knows the hash of the app's signing certificate, as the app computes it. Under
        // Robolectric the package has no signing certificate, so the app sends none (the key is left
        // out of the request) and the server is registered with an empty one.
        Context app = RuntimeEnvironment.getApplication();
        String signValue = new SignatureHasher().getSignatureHash(app, app.getPackageName());
        server.appSignValue = signValue == null ? "" : signValue;
        QrJobTestSupport.preparePhone();
    }

    @After
    public void tearDown() {
        CameraXStandIn.uninstall();
        server.stop();
    }

    /** Scans the PC's QR code from the top screen and opens the loading screen it starts. */
    private Activity scanAndLoad(String functionId, PassportApplicationServer.QrCode code) throws Exception {
        Activity login = QrJobTestSupport.openLogin();
        QrJobTestSupport.scan(login, "https://passport.example.jp/qr?accessKey=" + code.accessKey
                + "&serviceId=P01&functionId=" + functionId);
        Activity loading = QrJobTestSupport.next(login);
        assertTrue(loading instanceof LoadingActivity);
        QrJobTestSupport.waitFor(() -> code.started);
        QrJobTestSupport.waitFor(() -> shadowOf(loading).peekNextStartedActivity() != null);
        return loading;
    }

    private static String nextScreen(Activity loading) {
        Intent next = shadowOf(loading).getNextStartedActivity();
        assertNotNull(next);
        return next.getComponent().getClassName();
    }

    /** Holds the data page to the camera once the screen's analysis is bound (CameraX binds in the background). */
    private static void showPage(Activity scan) throws Exception {
        java.io.File page = MrzPageImage.write(scan.getCacheDir(), MRZ1, MRZ2_VALID);
        QrJobTestSupport.waitFor(() -> {
            try {
                CameraXStandIn.feedFrame(page);
                return true;
            } catch (IllegalStateException | java.io.IOException e) {
                return false;
            }
        });
    }

    private static void pressOk() {
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static String dialogMessage() {
        return String.valueOf(((android.widget.TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText());
    }

    @Test
    public void passportRead_handsTheMrzLineToThePassportScreen() throws Exception {
        PassportApplicationServer.QrCode code = server.issue("passportread", MRZ2);
        Activity loading = scanAndLoad("006", code);

        Intent next = shadowOf(loading).peekNextStartedActivity();
        assertEquals(PassportSetActivity.class.getName(), nextScreen(loading));
        assertTrue(code.started);
        assertNotNull(next.getExtras());

        // The user leaves the passport screen (header back): asked once, its OK ends the screen with
        // 5, and the loading screen closes the flow (result 5) for the top screen.
        Activity chipScreen = QrJobTestSupport.start(next);
        chipScreen.findViewById(R.id.back_button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(chipScreen.getString(R.string.passport_dialog_msg_back), dialogMessage());
        pressOk();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(chipScreen.isFinishing());
        assertEquals(5, shadowOf(chipScreen).getResultCode());
        QrJobTestSupport.returnResult(loading, chipScreen);
        assertTrue(loading.isFinishing());
        assertEquals(5, shadowOf(loading).getResultCode());
    }

    /**
     * 006 with the passport held to the phone: the read fails (the reader stops at its hidden
     * SELECT), the failure goes to the server's completion with the IC read error status (no MRZ
     * was scanned on the phone, so none is sent), and the user is told of it; the message's OK
     * ends the screen.
     */
    @Test
    @Config(shadows = {ShadowFrameImageReader.class, ShadowLooperCameraDevice.class, ShadowPassportIsoDep.class})
    public void passportRead_chipReadErrorIsReportedToCompletion() throws Exception {
        // The app's web client may reach the plain-HTTP stand-in.
        jp.go.fentaro.mpa.domain.usecase.webapi.WebApi.setEnabled(true);
        PassportApplicationServer.QrCode code = server.issue("passportread", MRZ2);
        Activity loading = scanAndLoad("006", code);
        Activity chipScreen = QrJobTestSupport.start(shadowOf(loading).getNextStartedActivity());
        // The screen starts looking for the chip one second after it opens.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        ShadowPassportIsoDep.setChip(new PassportChipStandIn(MRZ1 + MRZ2));
        shadowOf(android.nfc.NfcAdapter.getDefaultAdapter(chipScreen)).dispatchTagDiscovered(ShadowPassportIsoDep.newIsoDep().getTag());
        QrJobTestSupport.waitFor(() -> code.used);

        String completed = server.received.get(server.received.size() - 1);
        assertTrue(completed, completed.contains("\"status\":\"" + jp.go.fentaro.passport.constants.PassportDataStatus.IC_READ_ERROR.getStatusCode() + "\""));
        // the message, not the progress indicator still shown while the completion is answered
        QrJobTestSupport.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertFalse(chipScreen.isFinishing());
        assertTrue(dialogMessage(), dialogMessage().startsWith(chipScreen.getString(R.string.passport_dialog_format_card_read, "").trim()));
        // The message's OK ends the screen.
        pressOk();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(chipScreen.isFinishing());
    }

    /**
     * 005 to its end: the MRZ scan screen reads the data page held to the camera (CameraX and
     * text recognizer stand-ins) and reports the two lines to the server's completion call.
     */
    @Test
    @Config(shadows = {ShadowFrameImageReader.class, ShadowLooperCameraDevice.class, ShadowTextRecognition.class})
    public void mrzScan_readsThePageAndCompletes() throws Exception {
        PassportApplicationServer.QrCode code = server.issue("mrzscan", null);
        Activity loading = scanAndLoad("005", code);
        Intent next = shadowOf(loading).getNextStartedActivity();
        assertEquals(MRZScanActivity.class.getName(), next.getComponent().getClassName());

        CameraXStandIn.install(RuntimeEnvironment.getApplication());
        Activity scan = QrJobTestSupport.start(next);
        scan.findViewById(R.id.capture_button).performClick();
        showPage(scan);
        QrJobTestSupport.waitFor(() -> code.used);

        String completed = server.received.get(server.received.size() - 1);
        assertTrue(completed, completed.contains("\"mrz1\":\"" + MRZ1 + "\"") && completed.contains("\"mrz2\":\"" + MRZ2_VALID + "\""));
    }

    /**
     * The QR code was used up meanwhile (completed from elsewhere): the server refuses the MRZ
     * scan's completion and the user is told so.
     */
    @Test
    @Config(shadows = {ShadowFrameImageReader.class, ShadowLooperCameraDevice.class, ShadowTextRecognition.class})
    public void mrzScan_completionOfAUsedCodeIsRefusedAndShown() throws Exception {
        PassportApplicationServer.QrCode code = server.issue("mrzscan", null);
        Activity loading = scanAndLoad("005", code);
        CameraXStandIn.install(RuntimeEnvironment.getApplication());
        Activity scan = QrJobTestSupport.start(shadowOf(loading).getNextStartedActivity());
        scan.findViewById(R.id.capture_button).performClick();
        code.used = true;
        showPage(scan);

        String message = scan.getString(R.string.passport_m_r_z_scan_qr_reused_error);
        // the progress dialog (no message view) is shown while the completion call is on its way
        QrJobTestSupport.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null
                && message.equals(dialogMessage()));
        assertTrue(server.received.isEmpty());
    }

    /** 007, a birthday whose day is an era code, read in the Western calendar: the day goes on as 99. */
    @Test
    public void cardSurfaceRead_westernEraCodeDayGoesOnAs99() throws Exception {
        PassportApplicationServer.QrCode code = server.issue("cardsurfaceapread", null);
        code.birthday = "198001A1";
        Activity reference = QrJobTestSupport.start(shadowOf(scanAndLoad("007", code)).getNextStartedActivity());
        java.lang.reflect.Field field = ReferenceNumberBInputActivity.class.getDeclaredField("binding");
        field.setAccessible(true);
        app.binding.ReferenceNumberBInputBinding binding = (app.binding.ReferenceNumberBInputBinding) field.get(reference);
        binding.helpButton.performClick();
        binding.confirmButton.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        pressOk();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        String password = shadowOf(reference).getNextStartedActivity().getStringExtra("keyExtraCardSurfaceAPReadPassword");
        assertTrue(password, password.startsWith("800199"));
    }

    @Test
    @Config(shadows = {ShadowFrameImageReader.class, ShadowLooperCameraDevice.class, ShadowIdCardIsoDep.class})
    public void cardSurfaceRead_opensTheReferenceNumberScreen() throws Exception {
        PassportApplicationServer.QrCode code = server.issue("cardsurfaceapread", null);
        code.birthday = "19800101";
        Activity loading = scanAndLoad("007", code);

        Intent next = shadowOf(loading).peekNextStartedActivity();
        assertEquals(ReferenceNumberBInputActivity.class.getName(), nextScreen(loading));
        assertTrue(code.started);
        // the reference-number screen opens on its view model (Hilt component)
        Activity reference = QrJobTestSupport.start(next);
        assertFalse(reference.isFinishing());
        java.lang.reflect.Field field = ReferenceNumberBInputActivity.class.getDeclaredField("binding");
        field.setAccessible(true);
        app.binding.ReferenceNumberBInputBinding binding = (app.binding.ReferenceNumberBInputBinding) field.get(reference);
        // the era the birthday is read in (和暦) is drawn apart from the other
        assertTrue(((android.graphics.drawable.GradientDrawable) binding.clearButton.getDrawable()).getColor().getDefaultColor()
                != ((android.graphics.drawable.GradientDrawable) binding.helpButton.getDrawable()).getColor().getDefaultColor());
        binding.confirmButton.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // "next" asks which calendar the birthday is read in before the card is held to the phone
        android.app.Dialog calendar = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(calendar.isShowing());
        ((androidx.appcompat.app.AlertDialog) calendar).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent cardSet = shadowOf(reference).getNextStartedActivity();
        assertEquals(CardSurfaceAPCardSetActivity.class.getName(), cardSet.getComponent().getClassName());

        // The ID card is held to the phone: the read fails and the user is told so.
        Activity cardScreen = QrJobTestSupport.start(cardSet);
        ShadowIdCardIsoDep.setCard(IdCardStandIn.createDefault());
        ShadowIdCardIsoDep.tap(cardScreen);
        // The card-face library turns down the reference number the screen hands on (not the 14
        // digits it takes) with its "card not valid" code, which the retry dialog shows.
        String message = "EA915-5000";
        QrJobTestSupport.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != calendar
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null
                && message.equals(String.valueOf(((android.widget.TextView) org.robolectric.shadows.ShadowDialog
                        .getLatestDialog().findViewById(android.R.id.message)).getText())));
    }
}
