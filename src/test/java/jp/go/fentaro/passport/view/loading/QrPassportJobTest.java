package jp.go.fentaro.passport.view.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningDetails;
import android.content.pm.SigningInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.common.SignatureHasher;
import jp.go.fentaro.mpa.presentation.view.login.QrJobTestSupport;
import jp.go.fentaro.passport.view.cardsurfaceinformation.ReferenceNumberBInputActivity;
import jp.go.fentaro.passport.view.mrzscan.MRZScanActivity;
import jp.go.fentaro.passport.view.passportset.PassportSetActivity;
import jp.go.fentaro.stubs.camera.ShadowFrameImageReader;
import jp.go.fentaro.stubs.camera.ShadowLooperCameraDevice;
import jp.go.fentaro.stubs.passport.PassportApplicationServer;

/**
 * F12: a PC's QR code (functions 005 MRZ scan, 006 passport read, 007 card-face read) scanned from
 * the top screen opens the loading screen, which calls the QR API's start (the passport application
 * server stand-in, at the URLs of res/values/qr_arrays.xml) and hands on to the function's screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFrameImageReader.class, ShadowLooperCameraDevice.class}, qualifiers = "mcc999")
public class QrPassportJobTest {
    /** The port of the URLs in qr_arrays.xml. */
    private static final int PORT = 28763;
    private static final String MRZ2 = "TR12345672JPN8001014F3001012<<<<<<<<<<<<<<00";
    private PassportApplicationServer server;

    @Before
    public void setUp() throws Exception {
        server = new PassportApplicationServer(PORT);
        // The app is signed; the server knows the hash of its signing certificate.
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signingInfo = new SigningInfo(new SigningDetails(new Signature[]{new Signature("app-signing-certificate".getBytes())},
                SigningDetails.SignatureSchemeVersion.SIGNING_BLOCK_V3, null, null));
        server.appSignValue = new SignatureHasher().getSignatureHash(app, app.getPackageName());
        QrJobTestSupport.preparePhone();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Scans the PC's QR code from the top screen and opens the loading screen it starts. */
    private Activity scanAndLoad(String functionId, PassportApplicationServer.QrCode code) throws Exception {
        Activity login = QrJobTestSupport.openLogin();
        QrJobTestSupport.scan(login, "https://passport.example.jp/qr?accessKey=" + code.accessKey
                + "&serviceId=P01&functionId=" + functionId);
        Activity loading = QrJobTestSupport.next(login);
        assertTrue(loading instanceof LoadingActivity);
        try {
            QrJobTestSupport.waitFor(() -> shadowOf(loading).peekNextStartedActivity() != null);
        } catch (AssertionError e) {
            System.out.println("DEBUG started=" + code.started + " frags=" + ((androidx.fragment.app.FragmentActivity) loading).getSupportFragmentManager().getFragments()
                + " dlg=" + org.robolectric.shadows.ShadowDialog.getLatestDialog() + " ad=" + org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog());
            android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            if (d != null) { android.widget.TextView t = d.findViewById(android.R.id.message); System.out.println("DEBUG msg=" + (t == null ? null : t.getText())); }
            throw e;
        }
        return loading;
    }

    private static String nextScreen(Activity loading) {
        Intent next = shadowOf(loading).getNextStartedActivity();
        assertNotNull(next);
        return next.getComponent().getClassName();
    }

    @Test
    public void passportRead_handsTheMrzLineToThePassportScreen() throws Exception {
        PassportApplicationServer.QrCode code = server.issue("passportread", MRZ2);
        Activity loading = scanAndLoad("006", code);

        Intent next = shadowOf(loading).peekNextStartedActivity();
        assertEquals(PassportSetActivity.class.getName(), nextScreen(loading));
        assertTrue(code.started);
        assertNotNull(next.getExtras());
    }

    @Test
    public void mrzScan_opensTheMrzScanScreen() throws Exception {
        PassportApplicationServer.QrCode code = server.issue("mrzscan", null);
        Activity loading = scanAndLoad("005", code);

        assertEquals(MRZScanActivity.class.getName(), nextScreen(loading));
        assertTrue(code.started);
    }

    @Test
    public void cardSurfaceRead_opensTheReferenceNumberScreen() throws Exception {
        PassportApplicationServer.QrCode code = server.issue("cardsurfaceapread", null);
        code.birthday = "19800101";
        Activity loading = scanAndLoad("007", code);

        assertEquals(ReferenceNumberBInputActivity.class.getName(), nextScreen(loading));
        assertTrue(code.started);
    }
}
