/*
 * Drives portal login through the screens, starting from the second call. The app's first step is
 * not driven. Instead, openPinScreen reads the nonce the app already holds in its preferences and
 * builds the server session from it. The server listens on the fixed port of the sign-in URL
 * resource, because this mode passes no processURL. On success, the login screen receives the PIN
 * screen's result and opens the session's next page in the browser. A locked PIN ends with result
 * code 3, and nothing is posted.
 */
package app.nfc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Base64;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.common.PreferencesStore;
import app.security.PasswordManager;
import jp.go.fentaro.sptsmfiledl.constants.ShadowSpTsmFlavors;
import jp.go.fentaro.stubs.card.IdCardStandIn;
import jp.go.fentaro.stubs.lists.ListServer;
import jp.go.fentaro.stubs.card.ShadowIdCardIsoDep;
import jp.go.fentaro.stubs.portal.PortalServerStandIn;
import jp.go.fentaro.mpa.domain.usecase.webapi.WebApi;

/**
 * Log in to the portal with the card (URL scheme mode 01): the portal's page calls the app
 * (mpa://eventcontrol, second step), the login screen asks for the PIN, the card is read and the
 * user-authentication certificate and signature are posted to the sign-in API
 * (R.string.webapi_mpa_auth_url).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowIdCardIsoDep.class, ShadowSpTsmFlavors.class},
        instrumentedPackages = "jp.go.fentaro.sptsmfiledl.constants")
public class LoginJobTest {
    /** The port of R.string.webapi_mpa_auth_url. */
    private static final int AUTH_PORT = 28761;
    // Every test listens on the fixed sign-in port, so the server stopped in tearDown is the one
    // that frees that port for the next test.
    private PortalServerStandIn server;
    private ListServer lists;
    private IdCardStandIn card;
    // The login screen is kept so the PIN screen's result can be handed back to it with
    // returnResult.
    private Activity login;
    // The session is kept so the next page can be checked for its session_id.
    private PortalServerStandIn.Session session;

    @Before
    public void setUp() throws Exception {
        // the stand-in speaks plain HTTP: the web API client's own switch, after the app started
        WebApi.setEnabled(true);
        // The sign-in address comes from a resource, so the server has to listen on that
        // resource's port.
        server = new PortalServerStandIn(AUTH_PORT);
        server.start();
        // The portal's next page, which the sign-in answer names, is on the card allow-list.
        lists = CardJobTestSupport.allowProcessUrls("https://portal.example/*");
        card = IdCardStandIn.createDefault();
    }

    @After
    public void tearDown() {
        server.stop();
        lists.stop();
        ShadowIdCardIsoDep.setCard(null);
    }

    /** The portal's page calls the app back; the app opens the login screen, then the PIN screen. */
    private Activity openPinScreen() throws Exception {
        // The login's first step (the app's nonce handed to the portal's page) is done: the page
        // calls back with that nonce and the challenge of its session.
        Context app = RuntimeEnvironment.getApplication();
        // This runs before the nonce is read on the next line.
        new PasswordManager(app).initPassword();
        // The stored nonce is Base64 without line wraps, and it is decoded to the bytes the
        // session signs, so the session matches the nonce the app holds.
        byte[] nonce = Base64.decode(new PreferencesStore(app).getNonce(), Base64.NO_WRAP);
        session = server.newSession(1, nonce);
        // The sign-in answer names this page, and the success test expects the browser to open it.
        session.processUrl = "https://portal.example/mypage";
        Activity control = CardJobTestSupport.openFromBrowser("eventcontrol",
                "mode", "01", "apsequence", "02", "sessionID", session.id, "language", "ja",
                "hash", session.getHashParameter(), "nonce", session.getNonceHex(), "status", "0");
        login = CardJobTestSupport.next(control);
        return CardJobTestSupport.next(login);
    }

    @Test
    public void logsInWithTheUserAuthenticationCertificate() throws Exception {
        Activity pin = openPinScreen();
        CardJobTestSupport.enterPin(pin, "1234");
        CardJobTestSupport.tap(pin, card);
        CardJobTestSupport.waitFor(() -> !server.getReceived().isEmpty());
        card.remove();
        CardJobTestSupport.waitFor(pin::isFinishing);
        // The PIN screen's result goes back to the login screen, which then starts the browser
        // with the next page.
        CardJobTestSupport.returnResult(login, pin);

        PortalServerStandIn.Received received = server.getReceived().get(0);
        assertEquals("/auth", received.path);
        assertTrue(received.verified);
        assertEquals(card.getUserAuthCertificate(), received.certificate);
        assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());
        // The portal's next page opens in the browser, with the session.
        String page = shadowOf(login).getNextStartedActivity().getDataString();
        // session_id is the first query parameter, and further parameters must follow it.
        assertTrue(page, page.startsWith("https://portal.example/mypage?session_id=" + session.id + "&"));
    }

    @Test
    public void lockedPinEndsAsPasswordLocked() throws Exception {
        // The user-authentication PIN has no tries left before the card is read.
        card.setTriesLeft(card.getUserAuthPin(), 0);
        Activity pin = openPinScreen();
        CardJobTestSupport.enterPin(pin, "1234");
        CardJobTestSupport.tap(pin, card);
        CardJobTestSupport.waitFor(() -> CardJobTestSupport.errorDialog(pin) != null);
        CardJobTestSupport.pressDialogButton(pin, DialogInterface.BUTTON_POSITIVE);
        CardJobTestSupport.waitFor(pin::isFinishing);

        // The test expects result code 3 for a locked PIN, and no post to the server.
        assertEquals(3, shadowOf(pin).getResultCode());
        assertTrue(server.getReceived().isEmpty());
    }
}
