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
import jp.go.fentaro.mpa.domain.usecase.mnbcard.GetCertificateAndSignaturesForSignatureCardProcess;
import jp.go.fentaro.stubs.card.IdCardStandIn;
import jp.go.fentaro.stubs.card.ShadowIdCardIsoDep;
import jp.go.fentaro.stubs.portal.PortalServerStandIn;

/**
 * F3, electronic signature (URL scheme mode 02): password, card, signed digests posted to the
 * process URL.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowIdCardIsoDep.class)
public class SignatureJobTest {
    private PortalServerStandIn server;
    private IdCardStandIn card;

    @Before
    public void setUp() throws Exception {
        server = new PortalServerStandIn(0);
        server.start();
        card = IdCardStandIn.createDefault();
    }

    @After
    public void tearDown() {
        server.stop();
        ShadowIdCardIsoDep.setCard(null);
    }

    private Activity enterPassword(String password) {
        PortalServerStandIn.Session session = server.newSession(2);
        URLSchemeParameter param = CardJobTestSupport.urlScheme("02", session, server.url("/sign"));
        Activity activity = CardJobTestSupport.startPinInput(new GetCertificateAndSignaturesForSignatureCardProcess(param, false));
        ((EditText) activity.findViewById(R.id.code_input)).setText(password);
        activity.findViewById(R.id.submit_main_button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void signsWithTheCardAndPostsToTheProcessUrl() throws Exception {
        Activity activity = enterPassword("abc123");
        CardJobTestSupport.tap(activity, card);
        CardJobTestSupport.waitFor(() -> !server.getReceived().isEmpty());
        card.remove();
        CardJobTestSupport.waitFor(activity::isFinishing);

        PortalServerStandIn.Received received = server.getReceived().get(0);
        assertEquals("/sign", received.path);
        assertTrue(received.verified);
        assertEquals(card.getSignatureCertificate(), received.certificate);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void wrongPasswordWithTriesLeftEndsAsWrongPassword() throws Exception {
        Activity activity = enterPassword("WRONG1");
        CardJobTestSupport.tap(activity, card);
        CardJobTestSupport.waitFor(() -> card.getSignaturePassword().getTriesLeft() < 5
                && activity.getFragmentManager().findFragmentByTag("SIMPLE_DIALOG_FRAGMENT_TAG") != null);

        CardJobTestSupport.pressDialogButton(activity, android.content.DialogInterface.BUTTON_POSITIVE);
        CardJobTestSupport.waitFor(activity::isFinishing);

        assertEquals(4, card.getSignaturePassword().getTriesLeft());
        assertEquals(4, shadowOf(activity).getResultCode());
        assertTrue(server.getReceived().isEmpty());
    }
}
