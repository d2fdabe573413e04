package app.nfc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import jp.go.fentaro.mpa.R;
import jp.go.fentaro.mpa.domain.model.urlscheme.URLSchemeParameter;
import jp.go.fentaro.mpa.domain.usecase.mnbcard.GetCertificateAndSignaturesForUserAuthCardProcess;
import jp.go.fentaro.stubs.card.IdCardStandIn;
import jp.go.fentaro.stubs.card.ShadowIdCardIsoDep;
import jp.go.fentaro.stubs.portal.PortalServerStandIn;

/**
 * F2, log in to the portal with the card (URL scheme mode 01): PIN, card, the user-authentication
 * certificate and signature posted to the sign-in API (R.string.webapi_mpa_auth_url).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowIdCardIsoDep.class)
public class LoginJobTest {
    /** The port of R.string.webapi_mpa_auth_url. */
    private static final int AUTH_PORT = 28761;
    private PortalServerStandIn server;
    private IdCardStandIn card;

    @Before
    public void setUp() throws Exception {
        server = new PortalServerStandIn(AUTH_PORT);
        server.start();
        card = IdCardStandIn.createDefault();
    }

    @After
    public void tearDown() {
        server.stop();
        ShadowIdCardIsoDep.setCard(null);
    }

    private Activity enterPin(String pin) {
        // The login's first step: the app stores its nonce and opens the portal's page with it;
        // the portal then calls the app back with the session.
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        new app.security.PasswordManager(app).initPassword();
        byte[] nonce = android.util.Base64.decode(new app.common.PreferencesStore(app).getNonce(), android.util.Base64.NO_WRAP);
        PortalServerStandIn.Session session = server.newSession(1, nonce);
        URLSchemeParameter param = CardJobTestSupport.urlScheme("01", session, null);
        Activity activity = CardJobTestSupport.startPinInput(new GetCertificateAndSignaturesForUserAuthCardProcess(param, true));
        ((EditText) activity.findViewById(R.id.code_input)).setText(pin);
        activity.findViewById(R.id.submit_main_button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void logsInWithTheUserAuthenticationCertificate() throws Exception {
        Activity activity = enterPin("1234");
        CardJobTestSupport.tap(activity, card);
        CardJobTestSupport.waitFor(() -> !server.getReceived().isEmpty());
        card.remove();
        CardJobTestSupport.waitFor(activity::isFinishing);

        PortalServerStandIn.Received received = server.getReceived().get(0);
        assertEquals("/auth", received.path);
        assertTrue(received.verified);
        assertEquals(card.getUserAuthCertificate(), received.certificate);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getStringExtra("ARG_PROCESS_URL") != null);
    }

    @Test
    public void lockedPinEndsAsPasswordLocked() throws Exception {
        card.setTriesLeft(card.getUserAuthPin(), 0);
        Activity activity = enterPin("1234");
        CardJobTestSupport.tap(activity, card);
        CardJobTestSupport.waitFor(() -> activity.getFragmentManager().findFragmentByTag("SIMPLE_DIALOG_FRAGMENT_TAG") != null);
        CardJobTestSupport.pressDialogButton(activity, android.content.DialogInterface.BUTTON_POSITIVE);
        CardJobTestSupport.waitFor(activity::isFinishing);

        assertEquals(3, shadowOf(activity).getResultCode());
        assertTrue(server.getReceived().isEmpty());
    }
}
