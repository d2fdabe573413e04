package jp.go.fentaro.jpki.ui;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;

import com.felicanetworks.semc.SemClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNfcAdapter;

import jp.go.fentaro.jpki.ui.base.JpkiActivity;
import jp.go.fentaro.mpa.R;
import jp.go.fentaro.stubs.card.IdCardStandIn;
import jp.go.fentaro.stubs.card.ShadowIdCardIsoDep;
import jp.go.fentaro.stubs.fcm.ShadowFirebaseMessaging;
import jp.go.fentaro.stubs.integrity.ShadowIntegrityManagerFactory;
import jp.go.fentaro.stubs.se.SecureElement;
import jp.go.fentaro.stubs.se.ShadowChannel;
import jp.go.fentaro.stubs.se.ShadowReader;
import jp.go.fentaro.stubs.se.ShadowSEService;
import jp.go.fentaro.stubs.se.ShadowSession;
import jp.go.fentaro.stubs.sptsm.SpTsmServer;

/**
 * F6: issuing the card's certificates into the phone's secure element from the phone certificate's
 * settings screen, with the ID card, the secure element, SP-TSM and Play Integrity stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowSEService.class, ShadowReader.class, ShadowSession.class, ShadowChannel.class,
        ShadowIdCardIsoDep.class, ShadowIntegrityManagerFactory.class, ShadowFirebaseMessaging.class},
        instrumentedPackages = {"com.google.android.play.core.integrity", "com.google.firebase.messaging"})
public class IssueMobileCertJobTest {

    private SpTsmServer server;
    private IdCardStandIn card;

    @Before
    public void setUp() throws Exception {
        ShadowLog.stream = System.out;
        SecureElement.reset();
        SemClient.reset();
        card = IdCardStandIn.createDefault();
        server = SpTsmServer.start();
        // the phone has NFC, switched on
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(true);
        // and an embedded secure element reached over OMAPI
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_SE_OMAPI_ESE, true);
    }

    @After
    public void tearDown() {
        SpTsmServer.stop();
    }

    @Test
    public void issueFromSettings() throws Exception {
        FragmentActivity activity = start();
        System.out.println("DEST " + current(activity));
        click(activity, "confirmButton");
        dump(activity);
        click(activity, "nextButton");
        dump(activity);
        type(activity, "inputField", card.getSignaturePassword().getValue());
        click(activity, "submitButton");
        dump(activity);
        ShadowIdCardIsoDep.setCard(card);
        ShadowIdCardIsoDep.tap(activity);
        settle();
        dump(activity);
        // the card is taken away once read
        card.remove();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        settle();
        dump(activity);
        System.out.println("CALLS " + server.getCalls());
    }

    private FragmentActivity start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // what LoginFragment's "my page" sends for a device that may carry the phone certificate
        Intent intent = JpkiActivity.createIntent(app, R.id.certificates_valid_activity_fragment_container_view);
        FragmentActivity activity = Robolectric.buildActivity(JpkiActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment current(FragmentActivity activity) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.certificates_valid_activity_fragment_container_view);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The view the shown screen's binding holds under the given field. */
    private static View view(FragmentActivity activity, String field) throws Exception {
        Fragment screen = current(activity);
        java.lang.reflect.Field b = null;
        for (Class<?> c = screen.getClass(); b == null && c != null; c = c.getSuperclass()) {
            try {
                b = c.getDeclaredField("binding");
            } catch (NoSuchFieldException e) {
                // look in the super class
            }
        }
        b.setAccessible(true);
        Object binding = b.get(screen);
        View v = (View) binding.getClass().getField(field).get(binding);
        assertNotNull(v);
        return v;
    }

    private static void click(FragmentActivity activity, String field) throws Exception {
        view(activity, field).performClick();
        settle();
    }

    private static void dump(FragmentActivity activity) {
        System.out.println("DEST " + current(activity));
        for (Fragment f : current(activity).getParentFragmentManager().getFragments()) {
            System.out.println("  FRAG " + f + " " + f.getArguments());
        }
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            System.out.println("  TOP " + f + " " + f.getArguments());
        }
    }

    private static void type(FragmentActivity activity, String field, String text) throws Exception {
        ((EditText) view(activity, field)).setText(text);
    }
}
