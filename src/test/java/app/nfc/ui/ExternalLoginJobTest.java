/*
 * Drives the two-step external login through the real screens, using CardJobTestSupport to open
 * the app from a browser intent and to walk through the activities it starts. setUp turns the web
 * API client on, starts the server and serves an allow-list that covers every path of that server.
 * tearDown stops both and clears the card. The nonce that links the two steps is taken from the
 * login page the app opens after the first call. The server session is built from that nonce
 * before the second call is made.
 */
package app.nfc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.common.HexUtil;
import jp.go.fentaro.sptsmfiledl.constants.ShadowSpTsmFlavors;
import jp.go.fentaro.stubs.card.IdCardStandIn;
import jp.go.fentaro.stubs.card.ShadowIdCardIsoDep;
import jp.go.fentaro.stubs.lists.ListServer;
import jp.go.fentaro.stubs.portal.PortalServerStandIn;
import jp.go.fentaro.mpa.domain.usecase.webapi.WebApi;

/**
 * Log in to another site with the card (URL scheme mode 07): the site's page calls the app
 * with its session (first step), the app checks the site against the allow-list and opens the
 * site's login page with its nonce; the page calls the app back (second step), the PIN is asked,
 * the card is read and the user-authentication certificate and signature are posted to the site.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowIdCardIsoDep.class, ShadowSpTsmFlavors.class},
        instrumentedPackages = "jp.go.fentaro.sptsmfiledl.constants")
public class ExternalLoginJobTest {
    private PortalServerStandIn server;
    private ListServer lists;

    @Before
    public void setUp() throws Exception {
        // the stand-in speaks plain HTTP: the web API client's own switch, after the app started
        WebApi.setEnabled(true);
        // Every address the test uses comes from server.url, so no port is hard-coded anywhere in
        // the test.
        server = new PortalServerStandIn(0);
        server.start();
        // The pattern covers every path of this server, so the "/auth" process URL passes the
        // app's allow-list check. The list server is stopped in tearDown.
        lists = CardJobTestSupport.allowProcessUrls(server.url("/*"));
    }

    @After
    public void tearDown() {
        server.stop();
        lists.stop();
        ShadowIdCardIsoDep.setCard(null);
    }

    @Test
    public void logsInToAnotherSiteWithTheCard() throws Exception {
        String sessionId = "site0session0001";
        Activity first = CardJobTestSupport.openFromBrowser("eventcontrol",
                "mode", "07", "apsequence", "00", "sessionID", sessionId, "language", "ja",
                "processURL", server.url("/auth"));
        // The first screen starts the next one on its own schedule, so the test polls before
        // taking that screen.
        CardJobTestSupport.waitFor(() -> shadowOf(first).peekNextStartedActivity() != null);
        Activity login = CardJobTestSupport.next(first);
        CardJobTestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the browser intent from the queue, unlike the peek used
        // just above.
        Uri pageUri = shadowOf(login).getNextStartedActivity().getData();
        assertTrue(pageUri.toString(), pageUri.toString().startsWith(server.url("/auth")));

        // The site's page takes the app's nonce and calls the app back with its challenge.
        PortalServerStandIn.Session session = server.newSession(sessionId, 1, HexUtil.fromHexString(pageUri.getQueryParameter("nonce")));
        Activity second = CardJobTestSupport.openFromBrowser("eventcontrol",
                "mode", "07", "apsequence", "02", "sessionID", sessionId, "language", "ja",
                "hash", session.getHashParameter(), "nonce", session.getNonceHex(), "processURL", server.url("/auth"));
        CardJobTestSupport.waitFor(() -> shadowOf(second).peekNextStartedActivity() != null);
        Activity login2 = CardJobTestSupport.next(second);
        Activity pin = CardJobTestSupport.next(login2);
        // The card is created only after the screens are open; tap hands it to the PIN screen
        // after the PIN is typed.
        IdCardStandIn card = IdCardStandIn.createDefault();
        CardJobTestSupport.enterPin(pin, "1234");
        CardJobTestSupport.tap(pin, card);
        // The post reaches the server asynchronously, so the test waits until the server has
        // recorded something.
        CardJobTestSupport.waitFor(() -> !server.getReceived().isEmpty());

        PortalServerStandIn.Received received = server.getReceived().get(0);
        assertTrue(received.verified);
        // The posted certificate must be the card's user-authentication certificate, not its
        // signature certificate.
        assertEquals(card.getUserAuthCertificate(), received.certificate);
    }
}
