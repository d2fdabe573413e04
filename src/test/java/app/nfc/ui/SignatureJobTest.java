/*
 * Drives the electronic signature through the screens. openPinScreen makes both calls of the
 * signing page and keeps the first screen in control, so a test can hand the PIN screen's result
 * back to it. One test covers a signature followed by the site's next page. Another covers a wrong
 * password, after which an error notice is posted to the same process URL. A third covers a card
 * that goes away during the read and is read again after the alert.
 */
package app.nfc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;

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
 * Electronic signature (URL scheme mode 02): the signing page calls the app
 * (mpa://eventcontrol), which opens the page with its nonce; the page calls the app back with its
 * session, the process URL is checked against the downloaded allow-list,
 * the PIN screen asks for the signature password, the card signs and the certificate and
 * signatures are posted to the process URL.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowIdCardIsoDep.class, ShadowSpTsmFlavors.class},
        instrumentedPackages = "jp.go.fentaro.sptsmfiledl.constants")
public class SignatureJobTest {
    private PortalServerStandIn server;
    private ListServer lists;
    private IdCardStandIn card;
    // The first screen is set in openPinScreen and is used afterwards to receive the PIN screen's
    // result.
    private Activity control;

    @Before
    public void setUp() throws Exception {
        // the stand-in speaks plain HTTP: the web API client's own switch, after the app started
        WebApi.setEnabled(true);
        server = new PortalServerStandIn(0);
        server.start();
        lists = CardJobTestSupport.allowProcessUrls(server.url("/*"));
        // One default card serves a whole test, so its password tries and its presence carry over
        // between taps.
        card = IdCardStandIn.createDefault();
    }

    @After
    public void tearDown() {
        server.stop();
        lists.stop();
        ShadowIdCardIsoDep.setCard(null);
    }

    /** Both calls of the signing page; the app opens the PIN screen. */
    private Activity openPinScreen() throws Exception {
        byte[] nonce = CardJobTestSupport.firstStep("02", server.url("/sign"));
        // processUrl names the site's next page that the login screen opens after a successful
        // signature.
        PortalServerStandIn.Session session = server.newSession(2, nonce);
        session.processUrl = "https://portal.example/signed";
        // This call carries hash, nonce and processURL together.
        control = CardJobTestSupport.openFromBrowser("eventcontrol",
                "mode", "02", "apsequence", "02", "sessionID", session.id, "language", "ja",
                "hash", session.getHashParameter(), "nonce", session.getNonceHex(),
                "processURL", server.url("/sign"));
        CardJobTestSupport.waitFor(() -> shadowOf(control).peekNextStartedActivity() != null);
        return CardJobTestSupport.next(control);
    }

    @Test
    public void signsWithTheCardAndPostsToTheProcessUrl() throws Exception {
        Activity pin = openPinScreen();
        CardJobTestSupport.enterPin(pin, "abc123");
        CardJobTestSupport.tap(pin, card);
        CardJobTestSupport.waitFor(() -> !server.getReceived().isEmpty());
        card.remove();
        CardJobTestSupport.waitFor(pin::isFinishing);

        PortalServerStandIn.Received received = server.getReceived().get(0);
        assertEquals("/sign", received.path);
        assertTrue(received.verified);
        // The posted certificate must be the signature certificate, not the user-authentication
        // certificate.
        assertEquals(card.getSignatureCertificate(), received.certificate);
        assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());
        // Back on the first screen, the app hands over to the login screen, which opens the
        // signing site's next page in the browser.
        CardJobTestSupport.returnResult(control, pin);
        Activity login = CardJobTestSupport.next(control);
        // The login screen's next started activity is the browser, and its address must begin with
        // the session's processUrl.
        String page = shadowOf(login).getNextStartedActivity().getDataString();
        assertTrue(page, page.startsWith("https://portal.example/signed"));
    }

    @Test
    public void wrongPasswordWithTriesLeftEndsAsWrongPassword() throws Exception {
        Activity pin = openPinScreen();
        // The card does not accept "WRONG1", so the read fails at the password check.
        CardJobTestSupport.enterPin(pin, "WRONG1");
        CardJobTestSupport.tap(pin, card);
        CardJobTestSupport.waitFor(() -> CardJobTestSupport.errorDialog(pin) != null);
        CardJobTestSupport.pressDialogButton(pin, DialogInterface.BUTTON_POSITIVE);
        CardJobTestSupport.waitFor(pin::isFinishing);

        // After this one wrong try, both the card's tries left and the PIN screen's result code
        // are 4.
        assertEquals(4, card.getSignaturePassword().getTriesLeft());
        assertEquals(4, shadowOf(pin).getResultCode());
        // The PIN screen itself posts nothing on a wrong password.
        assertTrue(server.getReceived().isEmpty());
        // Back on the first screen, the app tells the signing site the signature ended in an error.
        CardJobTestSupport.returnResult(control, pin);
        // The error notice is posted only after the result reaches the first screen, so the test
        // waits for it.
        CardJobTestSupport.waitFor(() -> !server.getReceived().isEmpty());
        PortalServerStandIn.Received notice = server.getReceived().get(0);
        assertEquals("/sign", notice.path);
        // The notice is a verified post to "/sign" with status other_error.
        assertEquals("other_error", notice.body.getString("status"));
        assertTrue(notice.verified);
    }

    @Test
    public void cardTakenAwayMidReadIsReadAgainAfterTheAlert() throws Exception {
        Activity pin = openPinScreen();
        CardJobTestSupport.enterPin(pin, "abc123");
        // The card goes away partway through the read, so an alert is shown instead of a post.
        card.removeAfter(3);
        CardJobTestSupport.tap(pin, card);
        CardJobTestSupport.waitFor(() -> CardJobTestSupport.errorDialog(pin) != null);
        // Confirming this alert leaves the PIN screen waiting for the card rather than finishing.
        CardJobTestSupport.pressDialogButton(pin, DialogInterface.BUTTON_POSITIVE);

        // The screen waits for the card again.
        card.putBack();
        CardJobTestSupport.tap(pin, card);
        CardJobTestSupport.waitFor(() -> !server.getReceived().isEmpty());
        // The second read completes, and its post passes the server's check.
        assertTrue(server.getReceived().get(0).verified);
    }
}
