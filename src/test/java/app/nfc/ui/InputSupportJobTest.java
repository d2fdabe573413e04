/*
 * Drives form input support through the screens in mode 03 and mode 04. openPinScreen runs the
 * first step through CardJobTestSupport.firstStep, builds a server session from the nonce it
 * returns, makes the second call and returns the PIN screen. Each test then types the PIN and taps
 * a default card. It checks either the JSON the server received or the error dialog and the
 * screen's result code. setup and teardown start and stop the server and allow-list around each
 * test and clear the card.
 */
package app.nfc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import jp.go.fentaro.sptsmfiledl.constants.ShadowSpTsmFlavors;
import jp.go.fentaro.stubs.card.IdCardStandIn;
import jp.go.fentaro.stubs.card.ShadowIdCardIsoDep;
import jp.go.fentaro.stubs.lists.ListServer;
import jp.go.fentaro.stubs.portal.PortalServerStandIn;
import jp.go.fentaro.mpa.domain.usecase.webapi.WebApi;

/**
 * Form input support (URL scheme mode 03): the form's page calls the app (mpa://eventcontrol),
 * which opens the page with its nonce; the page calls the app back with its session, the
 * input-support PIN is asked, and the card's four basic items and individual
 * number are posted to the process URL.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowIdCardIsoDep.class, ShadowSpTsmFlavors.class},
        instrumentedPackages = "jp.go.fentaro.sptsmfiledl.constants")
public class InputSupportJobTest {
    private PortalServerStandIn server;
    private ListServer lists;

    @Before
    public void setUp() throws Exception {
        // the stand-in speaks plain HTTP: the web API client's own switch, after the app started
        WebApi.setEnabled(true);
        server = new PortalServerStandIn(0);
        server.start();
        lists = CardJobTestSupport.allowProcessUrls(server.url("/*"));
    }

    @After
    public void tearDown() {
        server.stop();
        lists.stop();
        ShadowIdCardIsoDep.setCard(null);
    }

    /** Both calls of the form's page; the app opens the PIN screen. */
    private Activity openPinScreen(String mode) throws Exception {
        // firstStep returns the nonce the app handed to the page, and the session below is built
        // on it.
        byte[] nonce = CardJobTestSupport.firstStep(mode, server.url("/info"));
        // Here the server picks the session id, which the second call then passes back as
        // sessionID.
        PortalServerStandIn.Session session = server.newSession(0, nonce);
        // Unlike the login and signature calls, this call carries no hash parameter.
        Activity control = CardJobTestSupport.openFromBrowser("eventcontrol",
                "mode", mode, "apsequence", "02", "sessionID", session.id, "language", "ja",
                "nonce", session.getNonceHex(), "processURL", server.url("/info"));
        // The control screen starts the PIN screen asynchronously, so the test waits for it before
        // taking the screen.
        CardJobTestSupport.waitFor(() -> shadowOf(control).peekNextStartedActivity() != null);
        return CardJobTestSupport.next(control);
    }

    @Test
    public void readsTheCardAndPostsThePersonalItems() throws Exception {
        // The card is kept in a local variable so it can be taken away once the post has arrived.
        IdCardStandIn card = IdCardStandIn.createDefault();
        Activity pin = openPinScreen("03");
        CardJobTestSupport.enterPin(pin, "1234");
        CardJobTestSupport.tap(pin, card);
        CardJobTestSupport.waitFor(() -> !server.getReceived().isEmpty());
        // The card is taken away first; only then does the test wait for the PIN screen to finish.
        card.remove();
        CardJobTestSupport.waitFor(pin::isFinishing);

        PortalServerStandIn.Received received = server.getReceived().get(0);
        assertTrue(received.verified);
        JSONObject body = received.body;
        // In mode 03 the body carries the individual number next to the four basic items, each
        // under its own JSON key.
        assertEquals("123456789018", body.getString("myNumber"));
        assertEquals("番号 花子", body.getString("name"));
        assertEquals("東京都千代田区永田町1-2-3", body.getString("address"));
        assertEquals("19800101", body.getString("birthDate"));
        assertEquals("2", body.getString("sex"));
        // A successful post ends the PIN screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());
    }

    @Test
    public void serverErrorIsShownAndEndsTheFormInput() throws Exception {
        // The server answers with status 503, so the post fails after the card has been read.
        server.failWith(503);
        Activity pin = openPinScreen("03");
        CardJobTestSupport.enterPin(pin, "1234");
        CardJobTestSupport.tap(pin, IdCardStandIn.createDefault());
        CardJobTestSupport.waitFor(() -> CardJobTestSupport.errorDialog(pin) != null);
        android.app.AlertDialog dialog = (android.app.AlertDialog) CardJobTestSupport.errorDialog(pin).getDialog();
        // The message comes from the app's own R (message_503), not from the card-access library's
        // R.
        assertEquals(pin.getString(jp.go.fentaro.mpa.R.string.message_503), shadowOf(dialog).getMessage().toString());
        // Confirming the dialog ends the form input, and the screen finishes with RESULT_CANCELED.
        CardJobTestSupport.pressDialogButton(pin, android.content.DialogInterface.BUTTON_POSITIVE);
        CardJobTestSupport.waitFor(pin::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pin).getResultCode());
    }

    @Test
    public void mode04PostsTheFourItemsWithoutTheIndividualNumber() throws Exception {
        Activity pin = openPinScreen("04");
        CardJobTestSupport.enterPin(pin, "1234");
        CardJobTestSupport.tap(pin, IdCardStandIn.createDefault());
        CardJobTestSupport.waitFor(() -> !server.getReceived().isEmpty());

        JSONObject body = server.getReceived().get(0).body;
        assertEquals("番号 花子", body.getString("name"));
        // The number counts as not sent if the key is missing, JSON null or empty. The body text
        // is the failure message.
        assertTrue(body.toString(), !body.has("myNumber") || body.isNull("myNumber") || body.getString("myNumber").isEmpty());
    }
}
