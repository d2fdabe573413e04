package app.nfc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import jp.go.fentaro.mpa.R;
import jp.go.fentaro.mpa.domain.model.urlscheme.URLSchemeParameter;
import jp.go.fentaro.mpa.domain.usecase.mnbcard.PersonalInformationReader;
import jp.go.fentaro.stubs.card.IdCardStandIn;
import jp.go.fentaro.stubs.card.ShadowIdCardIsoDep;
import jp.go.fentaro.stubs.portal.PortalServerStandIn;

/**
 * F3, form input support (URL scheme mode 03): the input-support PIN, the card's four basic items
 * and individual number posted to the process URL.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowIdCardIsoDep.class)
public class InputSupportJobTest {
    private PortalServerStandIn server;

    @Before
    public void setUp() throws Exception {
        server = new PortalServerStandIn(0);
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
        ShadowIdCardIsoDep.setCard(null);
    }

    @Test
    public void readsTheCardAndPostsThePersonalItems() throws Exception {
        IdCardStandIn card = IdCardStandIn.createDefault();
        PortalServerStandIn.Session session = server.newSession(0);
        URLSchemeParameter param = CardJobTestSupport.urlScheme("03", session, server.url("/info"));
        Activity activity = CardJobTestSupport.startPinInput(new PersonalInformationReader(param, false, 0));
        ((EditText) activity.findViewById(R.id.code_input)).setText("1234");
        activity.findViewById(R.id.submit_main_button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        CardJobTestSupport.tap(activity, card);
        CardJobTestSupport.waitFor(() -> !server.getReceived().isEmpty());
        card.remove();
        CardJobTestSupport.waitFor(activity::isFinishing);

        PortalServerStandIn.Received received = server.getReceived().get(0);
        assertTrue(received.verified);
        JSONObject body = received.body;
        assertEquals("123456789018", body.getString("myNumber"));
        assertEquals("番号 花子", body.getString("name"));
        assertEquals("東京都千代田区永田町1-2-3", body.getString("address"));
        assertEquals("19800101", body.getString("birthDate"));
        assertEquals("2", body.getString("sex"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
