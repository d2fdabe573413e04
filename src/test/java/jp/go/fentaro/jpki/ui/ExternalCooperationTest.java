package jp.go.fentaro.jpki.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.EditText;

import javax.crypto.Cipher;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;

import app.binding.DetailLayoutBinding;
import app.binding.PersonalIdentityInputBinding;
import app.binding.ScrollLayoutBinding;
import app.binding.TextViewsBinding;
import app.common.HexUtil;

import java.security.MessageDigest;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import cooperation.CooperationService;
import org.robolectric.shadows.ShadowNfcAdapter;

import java.util.List;

import jp.go.fentaro.jpki.ui.base.CooperationFragment;
import jp.go.fentaro.jpki.ui.base.JpkiActivity;
import jp.go.fentaro.mpa.R;
import jp.go.fentaro.mpa.presentation.view.login.QrJobTestSupport;
import jp.go.fentaro.stubs.mpa.MpaServerStandIn;
import jp.go.fentaro.stubs.card.IdCardStandIn;
import jp.go.fentaro.stubs.card.ShadowIdCardIsoDep;
import jp.go.fentaro.sptsmfiledl.constants.ShadowSpTsmFlavors;
import jp.go.fentaro.stubs.lists.ListServer;
import jp.go.fentaro.stubs.se.ShadowChannel;
import jp.go.fentaro.stubs.se.ShadowReader;
import jp.go.fentaro.stubs.se.ShadowSEService;
import jp.go.fentaro.stubs.se.ShadowSession;

/**
 * Another app (ACTION_VIEW mpa://jpki) or a web page (mpa://eventcontrol) asks for a login, a
 * signature or the four basic items; the phone has no phone certificate set up, so the app offers
 * the card's certificates. The caller gets the result back with setResult, the browser is opened
 * on the page the service's server names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowSEService.class, ShadowReader.class, ShadowSession.class, ShadowChannel.class, ShadowSpTsmFlavors.class,
        ShadowIdCardIsoDep.class, jp.go.fentaro.stubs.fcm.ShadowFirebaseMessaging.class},
        instrumentedPackages = {"jp.go.fentaro.sptsmfiledl.constants", "com.google.firebase.messaging"})
public class ExternalCooperationTest {

    private static final String CALLER = "com.example.caller";
    private ListServer lists;

    @Before
    public void setUp() throws Exception {
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(android.nfc.NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(true);
        // The calling app is installed, signed, and its signing fingerprint is on the published list.
        Signature signature = new Signature(new byte[]{1, 2, 3, 4});
        PackageInfo caller = new PackageInfo();
        caller.packageName = CALLER;
        caller.signingInfo = new SigningInfo();
        shadowOf(caller.signingInfo).setSignatures(new Signature[]{signature});
        shadowOf(caller.signingInfo).setPastSigningCertificates(new Signature[]{signature});
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(caller);
        String fingerprint = HexUtil.toHexString(MessageDigest.getInstance("SHA-256").digest(signature.toByteArray()));
        // lists the app stored in an earlier test of this run are dropped, as on a fresh install
        dropStoredLists();
        // the app keeps its services as process-wide singletons made with the Application of the
        // first test; each test runs in a fresh process with its own Application
        ReflectionHelpers.setStaticField(CooperationService.class, "instance", null);
        // and its cache (start checks done, their results) starts empty in a fresh process
        ReflectionHelpers.setStaticField(jp.go.fentaro.jpki.data.repository.impl.CacheRepositoryImpl.class, "instance", null);
        lists = new ListServer().start();
        ShadowSpTsmFlavors.setBaseUrl(lists.listBaseUrl());
        // no device is restricted
        lists.publish("android_usageRestrictionList_data.json",
                "{\"version\":1,\"all\":[],\"smartphoneCertificate\":[],\"biometric\":[],\"timestamp\":\"20240401000000\"}");
        lists.publish("android_fingerprintWhitelist_smartphone_data.json", "{\"version\":1,\"list\":[{\"fingerprint\":\""
                + fingerprint + "\",\"nameJa\":\"テストアプリ\",\"nameEn\":\"Test app\"}]}");
    }

    @After
    public void tearDown() {
        lists.stop();
    }

    /** Drops the lists stored under the host's /data/data (shared by every run on this machine). */
    private static void dropStoredLists() {
        java.io.File[] stored = new java.io.File("/data/data/jp.go.fentaro.mpa/files/DownloadList").listFiles();
        if (stored != null) {
            for (java.io.File f : stored) {
                f.delete();
            }
        }
    }

    FragmentActivity start(Intent intent) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
        assertEquals("jp.go.fentaro.jpki.ui.base.JpkiActivity", found.get(0).activityInfo.name);
        intent.setClassName(app, found.get(0).activityInfo.name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(found.get(0).activityInfo.name);
        org.robolectric.android.controller.ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        shadowOf(c.get()).setCallingActivity(new ComponentName(CALLER, CALLER + ".Main"));
        c.setup();
        shadowOf(Looper.getMainLooper()).idle();
        return (FragmentActivity) c.get();
    }

    /** The calling app's request in the given mode (07 login, 02 signature) for HASH. */
    static Intent appRequest(String mode, String apsequence) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mpa://jpki"));
        intent.putExtra("mode", mode);
        intent.putExtra("apsequence", apsequence);
        intent.putExtra("availableVersion", "1");
        intent.putExtra("hash", HASH);
        return intent;
    }

    static void idle(int millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            // the app's own timers (the card watch) run on the main looper's clock
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    static NavController nav(FragmentActivity activity) {
        return ((NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.mjpki_fragment_container_view)).getNavController();
    }

    static androidx.fragment.app.Fragment current(FragmentActivity activity) {
        return ((NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.mjpki_fragment_container_view)).getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static final String HASH = "MDEwDQYJYIZIAWUDBAIBBQAEIAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA";

    /**
     * App login: the calling app's request opens the user-certificate PIN input; the user types
     * the PIN, holds the card to the phone, and the calling app gets back the certificate and the
     * signature over its hash.
     */
    @Test
    public void appLogin_returnsCertificateAndSignature() throws Exception {
        IdCardStandIn card = IdCardStandIn.createDefault();
        FragmentActivity activity = start(appRequest("07", "00"));
        idle(1000);
        assertEquals(R.id.inputCardUserCertPinForExternalFragment, nav(activity).getCurrentDestination().getId());

        enterPin(activity, "1234");
        readCard(activity, card, R.id.browserAppCooperationProcessCompleteFragment);
        ScrollLayoutBinding complete = DataBindingUtil.findBinding(current(activity).getView());
        complete.actionButton.performClick();
        idle(100);

        assertEquals(CooperationFragment.RESULT_COOPERATION_SUCCESS, shadowOf(activity).getResultCode());
        Intent data = shadowOf(activity).getResultIntent();
        byte[] cert = Base64.decode(data.getStringExtra(CooperationFragment.RESULT_KEY_CERTIFICATE), Base64.NO_WRAP);
        assertArrayEquals(card.getUserAuthCertificate().getEncoded(), cert);
        byte[] signature = Base64.decode(data.getStringArrayExtra(CooperationFragment.RESULT_KEY_SIGNATURE)[0], Base64.NO_WRAP);
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, card.getUserAuthCertificate().getPublicKey());
        assertArrayEquals(Base64.decode(HASH, Base64.NO_WRAP), rsa.doFinal(signature));
        assertTrue(activity.isFinishing());
    }

    /** Types the 4-digit PIN on the PIN input and sends it. */
    private static void enterPin(FragmentActivity activity, String value) throws Exception {
        PersonalIdentityInputBinding pin = DataBindingUtil.findBinding(current(activity).getView());
        EditText[] digits = {pin.inputEditText1, pin.inputEditText2, pin.inputEditText3, pin.inputEditText4};
        for (int i = 0; i < 4; i++) {
            digits[i].setText(value.substring(i, i + 1));
        }
        idle(100);
        pin.primaryButton.performClick();
        idle(300);
    }

    /** Holds the card to the phone, takes it away when asked, and waits for the next screen. */
    private static void readCard(FragmentActivity activity, IdCardStandIn card, int next) throws Exception {
        ShadowIdCardIsoDep.setCard(card);
        ShadowIdCardIsoDep.tap(activity);
        // the screen asks for the card to be taken away (its caption goes) once it has read it
        QrJobTestSupport.waitFor(() -> ((app.binding.CardScrollBinding) DataBindingUtil.findBinding(current(activity).getView()))
                .captionText.getVisibility() == android.view.View.GONE);
        card.remove();
        long end = System.currentTimeMillis() + 20000;
        while (nav(activity).getCurrentDestination().getId() != next && System.currentTimeMillis() < end) {
            idle(50);
        }
        assertEquals(next, nav(activity).getCurrentDestination().getId());
    }

    /**
     * App signature: the request opens the signature password input; after the password, the
     * precautions and the card, the calling app gets the signature certificate and the signature.
     */
    @Test
    public void appSignature_returnsCertificateAndSignature() throws Exception {
        IdCardStandIn card = IdCardStandIn.createDefault();
        FragmentActivity activity = start(appRequest("02", "01"));
        idle(1000);
        assertEquals(R.id.inputCardSignatureCertPasswordForExternalFragment, nav(activity).getCurrentDestination().getId());

        DetailLayoutBinding password = DataBindingUtil.findBinding(current(activity).getView());
        password.inputEdit.setText("ABC123");
        idle(100);
        password.confirmButton.performClick();
        idle(300);
        ((Dialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_precautionDialog_firstButton).performClick();
        idle(300);
        readCard(activity, card, R.id.browserAppCooperationProcessCompleteFragment);
        ScrollLayoutBinding complete = DataBindingUtil.findBinding(current(activity).getView());
        complete.actionButton.performClick();
        idle(100);

        assertEquals(CooperationFragment.RESULT_COOPERATION_SUCCESS, shadowOf(activity).getResultCode());
        Intent data = shadowOf(activity).getResultIntent();
        assertArrayEquals(card.getSignatureCertificate().getEncoded(),
                Base64.decode(data.getStringExtra(CooperationFragment.RESULT_KEY_CERTIFICATE), Base64.NO_WRAP));
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, card.getSignatureCertificate().getPublicKey());
        assertArrayEquals(Base64.decode(HASH, Base64.NO_WRAP), rsa.doFinal(
                Base64.decode(data.getStringArrayExtra(CooperationFragment.RESULT_KEY_SIGNATURE)[0], Base64.NO_WRAP)));
    }

    /** App signature: the precautions shown, then the phone turned: their OK still goes on to the card. */
    @Test
    public void appSignature_precautionsTurned_goOnToCard() throws Exception {
        FragmentActivity activity = start(appRequest("02", "01"));
        idle(1000);
        DetailLayoutBinding password = DataBindingUtil.findBinding(current(activity).getView());
        password.inputEdit.setText("ABC123");
        idle(100);
        password.confirmButton.performClick();
        idle(300);
        // the phone is turned: the screen is made again from its saved state
        org.robolectric.android.controller.ActivityController<?> turned = ReflectionHelpers.getField(shadowOf(activity), "controller");
        turned.recreate();
        idle(300);
        ((Dialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_precautionDialog_firstButton).performClick();
        idle(300);
        assertEquals(R.id.putCardFragment, nav((FragmentActivity) turned.get()).getCurrentDestination().getId());
    }

    /**
     * Four basic items: the request opens the PIN input; after the PIN and the card the items are
     * shown, and the calling app gets them with its nonce.
     */
    @Test
    public void appBasicFourInfo_returnsItemsWithNonce() throws Exception {
        IdCardStandIn card = IdCardStandIn.createDefault();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mpa://jpki"));
        intent.putExtra("mode", "04");
        intent.putExtra("apsequence", "01");
        intent.putExtra("availableVersion", "1");
        intent.putExtra("nonce", "00112233445566778899AABBCCDDEEFF");
        FragmentActivity activity = start(intent);
        idle(1000);
        assertEquals(R.id.inputCardUserCertPinForExternalFragment, nav(activity).getCurrentDestination().getId());
        enterPin(activity, "1234");
        readCard(activity, card, R.id.displayBasicFourInfoFragment);
        TextViewsBinding shown = DataBindingUtil.findBinding(current(activity).getView());
        assertEquals("番号 花子", shown.labelText.getText().toString());
        shown.okButton.performClick();
        idle(100);

        assertEquals(CooperationFragment.RESULT_COOPERATION_SUCCESS, shadowOf(activity).getResultCode());
        Intent data = shadowOf(activity).getResultIntent();
        assertEquals("00112233445566778899AABBCCDDEEFF", data.getStringExtra(CooperationFragment.RESULT_KEY_NONCE));
        assertEquals("東京都千代田区永田町1-2-3", data.getStringExtra(CooperationFragment.RESULT_KEY_ADDRESS));
        assertTrue(activity.isFinishing());
    }

    /** A wrong PIN costs one try on the card and is shown; the user goes back to type it again. */
    @Test
    public void appLogin_wrongPin_isShownAndLeadsBackToInput() throws Exception {
        IdCardStandIn card = IdCardStandIn.createDefault();
        FragmentActivity activity = start(appRequest("07", "00"));
        idle(1000);
        enterPin(activity, "9999");
        ShadowIdCardIsoDep.setCard(card);
        ShadowIdCardIsoDep.tap(activity);
        idle(3000);

        assertEquals(2, card.getUserAuthPin().getTriesLeft());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(300);
        assertEquals(R.id.inputCardUserCertPinForExternalFragment, nav(activity).getCurrentDestination().getId());
        assertTrue(!activity.isFinishing());
    }

    /**
     * Browser cooperation (four basic items): a web page opens the app through the URL scheme;
     * the app shows the service's page, which hands back to the app; the user reads the card, the
     * items go to the service's server, and the browser opens the page the server names.
     */
    @Test
    public void browserBasicFourInfo_sendsItemsAndOpensBrowser() throws Exception {
        MpaServerStandIn server = new MpaServerStandIn().start();
        try {
            String session = server.openSession();
            FragmentActivity activity = browserBasicFourInfoUpToItems(server, session);
            TextViewsBinding shownItems = DataBindingUtil.findBinding(current(activity).getView());
            shownItems.okButton.performClick();
            assertBrowserOpened(activity, server, "basicinfo", session);
            MpaServerStandIn.Received sent = server.received().get(server.received().size() - 1);
            assertEquals("basicinfo", sent.kind);
            assertEquals(session, sent.body.get("sessionId").getAsString());
            assertTrue(activity.isFinishing());
        } finally {
            server.stop();
        }
    }

    /** The server answers the items with an error status: the error is shown, no browser opens. */
    @Test
    public void browserBasicFourInfo_serverError_isShown() throws Exception {
        MpaServerStandIn server = new MpaServerStandIn().start();
        try {
            FragmentActivity activity = browserBasicFourInfoUpToItems(server, server.openSession());
            server.failWith("/cooperation/process", 503);
            TextViewsBinding shownItems = DataBindingUtil.findBinding(current(activity).getView());
            shownItems.okButton.performClick();
            idle(2000);

            assertTrue(((AlertDialog) ShadowDialog.getLatestDialog()).isShowing());
            assertEquals(null, shadowOf(activity).getNextStartedActivity());
            assertEquals(R.id.displayBasicFourInfoFragment, nav(activity).getCurrentDestination().getId());
        } finally {
            server.stop();
        }
    }

    /** From the web page's URL-scheme link to the screen that shows the items read from the card. */
    private FragmentActivity browserBasicFourInfoUpToItems(MpaServerStandIn server, String session) throws Exception {
        FragmentActivity activity = browserHandBack(server, session, "04", "01");
        assertEquals(R.id.inputCardUserCertPinForExternalFragment, nav(activity).getCurrentDestination().getId());
        enterPin(activity, "1234");
        readCard(activity, IdCardStandIn.createDefault(), R.id.displayBasicFourInfoFragment);
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // what the app started before (none of it is the browser)
        }
        return activity;
    }

    /**
     * The web page's URL-scheme link (first sequence) as the browser opens it, then the service's
     * page, shown in the app, hands back to the app with the nonce it was given (sequence 02).
     */
    private FragmentActivity browserHandBack(MpaServerStandIn server, String session, String mode, String first) throws Exception {
        FragmentActivity activity = servicePage(server, session, mode, first).get();
        String processUrl = server.url("/cooperation/process");
        // the service's page, shown in the app, hands back to the app with the nonce it was given
        WebView web = current(activity).getView().findViewById(R.id.web_view);
        String nonce = Uri.parse(shadowOf(web).getLastLoadedUrl()).getQueryParameter("nonce");
        int webPage = nav(activity).getCurrentDestination().getId();
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "intent://eventcontrol#Intent;scheme=mpa;S.mode=" + mode + ";S.apsequence=02;"
                + (!"04".equals(mode) ? "S.hash=" + Uri.encode(HASH) + ";" : "") + "S.status=0;S.nonce=" + nonce + ";S.sessionID=" + session + ";S.processURL=" + Uri.encode(processUrl) + ";end");
        idle(1500);
        // the app checks the hand-back (device, lists) and then opens the input screen
        QrJobTestSupport.waitFor(() -> nav(activity).getCurrentDestination().getId() != webPage);
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // what the app started before (none of it is the browser)
        }
        return activity;
    }

    /** The user leaves the service's page while it loads: its 30 s timeout no longer runs on the closed screen. */
    @Test
    public void browserServicePage_leftWhileLoading_noTimeoutAfter() throws Exception {
        MpaServerStandIn server = new MpaServerStandIn().start();
        try {
            servicePage(server, server.openSession(), "04", "01").pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(31));
        } finally {
            server.stop();
        }
    }

    /** The web page's URL-scheme link (first sequence) as the browser opens it, up to the service's page shown in the app. */
    private ActivityController<JpkiActivity> servicePage(MpaServerStandIn server, String session, String mode, String first) throws Exception {
        trust(server);
        String processUrl = server.url("/cooperation/process");
        // the host's list folder is shared by every run on this machine: drop what another run stored meanwhile
        dropStoredLists();
        String allowList = "{\"version\":1,\"list\":[{\"url\":\"" + server.url("/")
                + "*\",\"nameJa\":\"テストサービス\",\"nameEn\":\"Test service\"}]}";
        lists.publish("android_urlWhiteList_card_data.json", allowList);
        lists.publish("android_urlWhiteList_smartphone_data.json", allowList);
        Intent page = Intent.parseUri("intent://eventcontrol#Intent;scheme=mpa;S.mode=" + mode + ";S.apsequence=" + first + ";S.spJpki=1;"
                + "S.sessionID=" + session + ";S.processURL=" + Uri.encode(processUrl) + ";end", Intent.URI_INTENT_SCHEME);
        page.addCategory(Intent.CATEGORY_BROWSABLE);
        Intent next = started(startResolved(page));
        while (!JpkiActivity.class.getName().equals(next.getComponent().getClassName())) {
            // a login goes through the login screen first
            next = started(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get());
        }
        ActivityController<JpkiActivity> shown = Robolectric.buildActivity(JpkiActivity.class, next).setup();
        idle(2000);
        WebView web = current(shown.get()).getView().findViewById(R.id.web_view);
        QrJobTestSupport.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        return shown;
    }

    /** Waits (the screen checks the lists over the network first) for the screen it starts next. */
    private static Intent started(Activity step) throws InterruptedException {
        QrJobTestSupport.waitFor(() -> shadowOf(step).peekNextStartedActivity() != null);
        return shadowOf(step).getNextStartedActivity();
    }

    /** The posted certificate is the phone's, and the posted signature opens with it to the page's hash. */
    private static void assertPostedSignature(jp.go.fentaro.stubs.se.JpkiApplet applet, int sfi, com.google.gson.JsonObject body,
                                              String signature) throws Exception {
        byte[] cert = Base64.decode(body.get("certificate").getAsString(), Base64.NO_WRAP);
        assertArrayEquals(applet.getFile(sfi), cert);
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, java.security.cert.CertificateFactory.getInstance("X.509")
                .generateCertificate(new java.io.ByteArrayInputStream(cert)).getPublicKey());
        assertArrayEquals(Base64.decode(HASH, Base64.NO_WRAP), rsa.doFinal(Base64.decode(signature, Base64.NO_WRAP)));
    }

    /** Waits for the browser the app opens on the page the server named, and checks that page. */
    private static void assertBrowserOpened(FragmentActivity activity, MpaServerStandIn server, String kind, String session) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (shadowOf(activity).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            idle(50);
        }
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(server.url("/cooperation/" + kind + "/done"), browser.getData().buildUpon().clearQuery().build().toString());
        assertEquals(session, browser.getData().getQueryParameter("session_id"));
    }

    /** Types the signature password on the phone's password screen and agrees to the precautions. */
    private static void signWithPhonePassword(FragmentActivity activity) throws Exception {
        assertEquals(R.id.inputMobileSignatureCertPasswordForExternalFragment, nav(activity).getCurrentDestination().getId());
        app.binding.PasswordInputFormBinding password = DataBindingUtil.findBinding(current(activity).getView());
        password.passwordInput.setText("ABC123");
        idle(100);
        password.signButton.performClick();
        idle(300);
        ((Dialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_precautionDialog_firstButton).performClick();
        idle(3000);
    }

    /**
     * Browser signature with the phone: the service's page hands back; the user types the signature
     * password, the phone signs, the certificate and signature go to the process URL, and the browser
     * opens the page the server names.
     */
    @Test
    @Config(shadows = jp.go.fentaro.stubs.integrity.ShadowIntegrityManagerFactory.class,
            instrumentedPackages = "com.google.android.play.core.integrity")
    public void browserSignature_withPhoneCertificate_postsSignatureAndOpensBrowser() throws Exception {
        jp.go.fentaro.stubs.se.JpkiApplet applet = phoneWithCertificates();
        MpaServerStandIn server = new MpaServerStandIn().start();
        try {
            String session = server.openSession();
            FragmentActivity activity = browserHandBack(server, session, "02", "01");
            signWithPhonePassword(activity);
            closeComplete(activity);
            assertBrowserOpened(activity, server, "signature", session);

            MpaServerStandIn.Received sent = server.received().get(server.received().size() - 1);
            assertEquals("signature", sent.kind);
            assertEquals(session, sent.body.get("sessionId").getAsString());
            assertPostedSignature(applet, jp.go.fentaro.stubs.se.JpkiApplet.SFI_SIGN_CERT, sent.body,
                    sent.body.get("signatures").getAsJsonArray().get(0).getAsString());
            assertTrue(activity.isFinishing());
        } finally {
            server.stop();
        }
    }

    /**
     * Browser login with the phone, in a process that ran nothing before: the service's page hands
     * back, the user types the PIN, the certificate and signature go to the process URL, and the
     * browser opens the page the server names.
     */
    @Test
    @Config(shadows = jp.go.fentaro.stubs.integrity.ShadowIntegrityManagerFactory.class,
            instrumentedPackages = "com.google.android.play.core.integrity")
    public void browserLogin_withPhoneCertificate_postsSignatureAndOpensBrowser() throws Exception {
        jp.go.fentaro.stubs.se.JpkiApplet applet = phoneWithCertificates();
        MpaServerStandIn server = new MpaServerStandIn().start();
        try {
            String session = server.openSession();
            FragmentActivity activity = browserHandBack(server, session, "07", "00");
            enterPhonePin(activity, "1234");
            closeComplete(activity);
            assertBrowserOpened(activity, server, "login", session);
            MpaServerStandIn.Received sent = server.received().get(server.received().size() - 1);
            assertEquals("login", sent.kind);
            assertPostedSignature(applet, jp.go.fentaro.stubs.se.JpkiApplet.SFI_USER_CERT, sent.body, sent.body.get("signature").getAsString());
        } finally {
            server.stop();
        }
    }

    /** The server refuses the signature of a session it does not know: its own message (E001) is shown, no browser opens. */
    @Test
    @Config(shadows = jp.go.fentaro.stubs.integrity.ShadowIntegrityManagerFactory.class,
            instrumentedPackages = "com.google.android.play.core.integrity")
    public void browserSignature_unknownSession_showsRefusal() throws Exception {
        phoneWithCertificates();
        MpaServerStandIn server = new MpaServerStandIn().start();
        try {
            FragmentActivity activity = browserHandBack(server, "0123456789abcdef", "02", "01");
            signWithPhonePassword(activity);

            String shown = ManageMobileCertJobTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
            assertTrue(shown, shown.contains("EA0022-0063"));
            assertEquals(null, shadowOf(activity).getNextStartedActivity());
        } finally {
            server.stop();
        }
    }

    /** The process URL answers the browser signature with 500: the error is shown, no browser opens. */
    @Test
    @Config(shadows = jp.go.fentaro.stubs.integrity.ShadowIntegrityManagerFactory.class,
            instrumentedPackages = "com.google.android.play.core.integrity")
    public void browserSignature_serverError_isShown() throws Exception {
        phoneWithCertificates();
        MpaServerStandIn server = new MpaServerStandIn().start();
        try {
            FragmentActivity activity = browserHandBack(server, server.openSession(), "02", "01");
            server.failWith("/cooperation/process", 500);
            signWithPhonePassword(activity);

            assertTrue(((AlertDialog) ShadowDialog.getLatestDialog()).isShowing());
            assertEquals(null, shadowOf(activity).getNextStartedActivity());
        } finally {
            server.stop();
        }
    }

    private static void trust(MpaServerStandIn server) throws Exception {
        java.security.KeyStore store = java.security.KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setCertificateEntry("mpa", server.getCertificate());
        java.io.File file = java.io.File.createTempFile("mpa-trust", ".p12");
        file.deleteOnExit();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            store.store(out, "changeit".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", file.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    private static Activity startResolved(Intent intent) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
        intent.setClassName(app, found.get(0).activityInfo.name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(found.get(0).activityInfo.name);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Both phone certificates issued through the app with the ID card and stored (ManageMobileCertJobTest), then a fresh process. */
    static jp.go.fentaro.stubs.se.JpkiApplet phoneWithCertificates() throws Exception {
        ManageMobileCertJobTest.issueBoth();
        // a fresh process: the app's process-wide cache (start checks done, their results) starts empty
        ReflectionHelpers.setStaticField(jp.go.fentaro.jpki.data.repository.impl.CacheRepositoryImpl.class, "instance", null);
        return jp.go.fentaro.stubs.se.SecureElement.get().getJpkiApplet();
    }

    /** Checks the returned certificate is the one in the applet's file and the signature is over the hash. */
    static void assertSignedBy(jp.go.fentaro.stubs.se.JpkiApplet applet, int sfi, Intent data) throws Exception {
        byte[] cert = Base64.decode(data.getStringExtra(CooperationFragment.RESULT_KEY_CERTIFICATE), Base64.NO_WRAP);
        assertArrayEquals(applet.getFile(sfi), cert);
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, java.security.cert.CertificateFactory.getInstance("X.509")
                .generateCertificate(new java.io.ByteArrayInputStream(cert)).getPublicKey());
        assertArrayEquals(Base64.decode(HASH, Base64.NO_WRAP), rsa.doFinal(
                Base64.decode(data.getStringArrayExtra(CooperationFragment.RESULT_KEY_SIGNATURE)[0], Base64.NO_WRAP)));
    }

    /** Starts a request that names the service's phone-certificate use (spJpki) on a phone with both certificates. */
    FragmentActivity startWithPhone(String mode, String apsequence) throws Exception {
        Intent intent = appRequest("07", "00");
        intent.putExtra("mode", mode);
        intent.putExtra("apsequence", apsequence);
        intent.putExtra("spJpki", "1");
        FragmentActivity activity = start(intent);
        idle(1500);
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // what the app started before (none of it is the browser)
        }
        return activity;
    }

    /** Closes the complete screen and checks the caller got the phone's certificate and its signature. */
    static void assertReturned(FragmentActivity activity, jp.go.fentaro.stubs.se.JpkiApplet applet, int sfi) throws Exception {
        closeComplete(activity);
        assertEquals(CooperationFragment.RESULT_COOPERATION_SUCCESS, shadowOf(activity).getResultCode());
        assertSignedBy(applet, sfi, shadowOf(activity).getResultIntent());
        assertTrue(activity.isFinishing());
    }

    /** App login with the phone: the user certificate's PIN is typed, the phone signs the caller's hash. */
    @Test
    @Config(shadows = jp.go.fentaro.stubs.integrity.ShadowIntegrityManagerFactory.class,
            instrumentedPackages = "com.google.android.play.core.integrity")
    public void appLogin_withPhoneCertificate_returnsResult() throws Exception {
        jp.go.fentaro.stubs.se.JpkiApplet applet = phoneWithCertificates();
        FragmentActivity activity = startWithPhone("07", "00");
        enterPhonePin(activity, "1234");
        assertReturned(activity, applet, jp.go.fentaro.stubs.se.JpkiApplet.SFI_USER_CERT);
    }

    /** Closes the screen that tells the job is done. */
    static void closeComplete(FragmentActivity activity) throws Exception {
        assertEquals(R.id.browserAppCooperationProcessCompleteFragment, nav(activity).getCurrentDestination().getId());
        ScrollLayoutBinding complete = DataBindingUtil.findBinding(current(activity).getView());
        complete.actionButton.performClick();
        idle(100);
    }

    /** Types the user certificate's PIN on the phone's PIN screen and sends it. */
    static void enterPhonePin(FragmentActivity activity, String value) throws Exception {
        assertEquals(R.id.inputMobileUserCertPinForExternalFragment, nav(activity).getCurrentDestination().getId());
        app.binding.InputMobileUserCertPinExternalBinding pin = DataBindingUtil.findBinding(current(activity).getView());
        EditText[] digits = {pin.pinInput, pin.pinConfirmInput, pin.pinNewInput, pin.pinRepeatInput};
        for (int i = 0; i < 4; i++) {
            digits[i].setText(value.substring(i, i + 1));
        }
        idle(100);
        pin.submitButton.performClick();
        idle(3000);
    }

    /** App signature with the phone: the signature certificate's password and the precautions, then the phone signs. */
    @Test
    @Config(shadows = jp.go.fentaro.stubs.integrity.ShadowIntegrityManagerFactory.class,
            instrumentedPackages = "com.google.android.play.core.integrity")
    public void appSignature_withPhoneCertificate_returnsResult() throws Exception {
        jp.go.fentaro.stubs.se.JpkiApplet applet = phoneWithCertificates();
        FragmentActivity activity = startWithPhone("02", "01");
        signWithPhonePassword(activity);
        assertReturned(activity, applet, jp.go.fentaro.stubs.se.JpkiApplet.SFI_SIGN_CERT);
    }

    /** Four basic items with the phone: after the signature password the caller gets the card's items from the phone's certificate. */
    @Test
    @Config(shadows = jp.go.fentaro.stubs.integrity.ShadowIntegrityManagerFactory.class,
            instrumentedPackages = "com.google.android.play.core.integrity")
    public void appBasicFourInfo_withPhoneCertificate_returnsCardItems() throws Exception {
        phoneWithCertificates();
        FragmentActivity activity = startWithPhone("04", "01");
        assertEquals(R.id.inputMobileSignatureCertPasswordForExternalFragment, nav(activity).getCurrentDestination().getId());
        app.binding.PasswordInputFormBinding password = DataBindingUtil.findBinding(current(activity).getView());
        password.passwordInput.setText("ABC123");
        idle(100);
        password.signButton.performClick();   // 提供する
        QrJobTestSupport.waitFor(() -> nav(activity).getCurrentDestination().getId() == R.id.displayBasicFourInfoFragment);
        ((TextViewsBinding) DataBindingUtil.findBinding(current(activity).getView())).okButton.performClick();
        idle(100);

        assertEquals(CooperationFragment.RESULT_COOPERATION_SUCCESS, shadowOf(activity).getResultCode());
        Intent data = shadowOf(activity).getResultIntent();
        assertEquals("番号 花子", data.getStringExtra(CooperationFragment.RESULT_KEY_NAME));
        assertEquals("東京都千代田区永田町1-2-3", data.getStringExtra(CooperationFragment.RESULT_KEY_ADDRESS));
        assertEquals("19800101", data.getStringExtra(CooperationFragment.RESULT_KEY_BIRTHDAY));
        assertEquals("2", data.getStringExtra(CooperationFragment.RESULT_KEY_GENDER));
    }

    /** A calling app whose signing fingerprint is not on the list gets -7 once the user closes the error. */
    @Test
    public void unknownCaller_isRefusedWithResult() throws Exception {
        lists.publish("android_fingerprintWhitelist_smartphone_data.json", "{\"version\":2,\"list\":[]}");
        FragmentActivity activity = start(appRequest("07", "00"));
        idle(1500);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(200);
        assertEquals(-7, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    /** A request with a parameter that fails the check (a hash of the wrong length) ends at once with -1. */
    @Test
    public void badParameters_endWithResult() throws Exception {
        Intent intent = appRequest("07", "00");
        intent.putExtra("hash", "AAAA");
        FragmentActivity activity = start(intent);
        assertEquals(-1, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
