/*
 * Runs the whole URL-scheme hand-off under Robolectric. The intent is resolved through the
 * manifest like a browser link, each activity it starts is started in turn, and the test polls
 * until the JPKI navigation host shows StartCardSignatureCertIssueFragment. setUp fakes the NFC
 * and eSE hardware, resets the secure-element and SemClient stubs, and starts the SP-TSM and list
 * servers. It then points the SP-TSM list base URL at the list server and publishes a usage
 * restriction list whose arrays are all empty.
 */
package app.eventcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNfcAdapter;

import java.util.List;

import com.felicanetworks.semc.SemClient;

import jp.go.fentaro.jpki.ui.StartCardSignatureCertIssueFragment;
import jp.go.fentaro.mpa.R;
import jp.go.fentaro.sptsmfiledl.constants.ShadowSpTsmFlavors;
import jp.go.fentaro.stubs.fcm.ShadowFirebaseMessaging;
import jp.go.fentaro.stubs.integrity.ShadowIntegrityManagerFactory;
import jp.go.fentaro.stubs.lists.ListServer;
import jp.go.fentaro.stubs.se.SecureElement;
import jp.go.fentaro.stubs.se.ShadowChannel;
import jp.go.fentaro.stubs.se.ShadowReader;
import jp.go.fentaro.stubs.se.ShadowSEService;
import jp.go.fentaro.stubs.se.ShadowSession;
import jp.go.fentaro.stubs.sptsm.SpTsmServer;

/**
 * The phone certificate issue from the URL scheme: the issue application page calls the app (mpa://eventcontrol, mode 09),
 * the app hands over to the login screen, which opens the issue flow's first screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowSEService.class, ShadowReader.class, ShadowSession.class, ShadowChannel.class, ShadowSpTsmFlavors.class,
        ShadowIntegrityManagerFactory.class, ShadowFirebaseMessaging.class},
        instrumentedPackages = {"jp.go.fentaro.sptsmfiledl.constants", "com.google.android.play.core.integrity",
                "com.google.firebase.messaging"})
public class IssueApplicationUrlSchemeTest {
    private ListServer lists;

    @Before
    public void setUp() throws Exception {
        // The hardware flags are set before any activity is built, so the screens see NFC present
        // and enabled and an OMAPI eSE available.
        ShadowNfcAdapter.setNfcHardwareExists(true);
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(true);
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_SE_OMAPI_ESE, true);
        // Resets stub state so that secure-element and SemClient state from another test does not
        // carry over.
        SecureElement.reset();
        SemClient.reset();
        SpTsmServer.start();
        lists = new ListServer().start();
        // Must follow lists.start(), since the base URL comes from the running server.
        ShadowSpTsmFlavors.setBaseUrl(lists.listBaseUrl());
        lists.publish("android_usageRestrictionList_data.json",
                "{\"version\":1,\"all\":[],\"smartphoneCertificate\":[],\"biometric\":[],\"timestamp\":\"20240401000000\"}");
    }

    @After
    public void tearDown() {
        lists.stop();
        SpTsmServer.stop();
    }

    @Test
    public void mode09ReachesIssueFlow() throws Exception {
        // Parsing yields scheme mpa, host eventcontrol, string extras mode, apsequence and
        // language, and no component, so start resolves the intent through the manifest.
        Intent intent = Intent.parseUri("intent://eventcontrol#Intent;scheme=mpa;S.mode=09;S.apsequence=01;S.language=ja;end",
                Intent.URI_INTENT_SCHEME);
        // A browser link carries this category, so only activities whose filter also declares
        // BROWSABLE can match.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        Activity control = start(intent);
        Activity login = next(control);
        // Expects exactly two hand-offs: the event-control activity starts login, and login starts
        // the JPKI activity.
        FragmentActivity jpki = (FragmentActivity) next(login);
        NavHostFragment host = (NavHostFragment) jpki.getSupportFragmentManager()
                .findFragmentById(R.id.mjpki_fragment_container_view);
        // Navigation can finish after the activity has started, so this polls for up to 15
        // seconds. The assertion below then checks whatever is shown.
        long end = System.currentTimeMillis() + 15000;
        while (!(host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof StartCardSignatureCertIssueFragment)
                && System.currentTimeMillis() < end) {
            settle();
        }
        Fragment shown = host.getChildFragmentManager().getPrimaryNavigationFragment();
        assertEquals(StartCardSignatureCertIssueFragment.class, shown.getClass());
    }

    /** Starts the activity the manifest resolves the intent to, as the system does. */
    private static Activity start(Intent intent) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Started intents that already name a component skip resolution. Otherwise the first match
        // is taken, and an empty match list throws IndexOutOfBoundsException.
        if (intent.getComponent() == null) {
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
            intent.setClassName(app, found.get(0).activityInfo.name);
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() drives the activity through create, start, resume and visible; settle then runs
        // the work they posted.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    /** Opens the screen the activity started last, once it has started one. */
    private static Activity next(Activity from) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // peek leaves the intent queued. getNextStartedActivity then removes it, so a later next()
        // on the same activity sees the following intent.
        while (shadowOf(from).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            settle();
        }
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, started);
        return start(started);
    }

    private static void settle() throws InterruptedException {
        // Ten rounds of idling the main looper with 30 ms sleeps, about 300 ms in all, give
        // background threads time to post results that the next idle runs.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
    }
}
