/*
 * Changes the card's signature password and user-authentication PIN by walking the screens from
 * the launcher, using its own helpers. start builds an activity from an intent's component class.
 * click presses a view and starts the screen that the press launched. waitFor moves the main
 * looper's clock until a condition holds. Each test enables NFC before the top screen is built. It
 * sends the form before it installs and taps the card, then checks the value on the card and the
 * form's result.
 */
package app.ui.password;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNfcAdapter;

import java.util.function.BooleanSupplier;

import jp.go.fentaro.mpa.R;
import jp.go.fentaro.sptsmfiledl.constants.ShadowSpTsmFlavors;
import jp.go.fentaro.stubs.card.IdCardStandIn;
import jp.go.fentaro.stubs.card.ShadowIdCardIsoDep;

/**
 * Change the card's signature password and user-authentication PIN: the launcher's top screen,
 * its password button, the row of the list, the change form, the card.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowIdCardIsoDep.class, ShadowSpTsmFlavors.class},
        instrumentedPackages = "jp.go.fentaro.sptsmfiledl.constants")
public class ChangePasswordJobTest {

    // There is no setUp here; each test installs its own card after the form is sent.
    @After
    public void tearDown() {
        ShadowIdCardIsoDep.setCard(null);
    }

    // Each round moves the looper clock by 100 ms and sleeps 20 ms, for at most 20 seconds of wall
    // time, about 1000 rounds. If the condition never holds, the method returns anyway, and the
    // assertions after it are what fail.
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // The screens poll the card with delayed messages: let the clock run.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // A final idle runs whatever the last check left queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Activity start(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume before it is returned.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Clicks the view and opens the screen it starts. */
    private static Activity click(Activity activity, int viewId) throws Exception {
        activity.findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The click must start a screen; otherwise getNextStartedActivity gives null and start
        // fails.
        return start(shadowOf(activity).getNextStartedActivity());
    }

    /** The launcher's top screen, then its password button: the list of the card's PINs. */
    private static Activity openPasswordList() throws Exception {
        // NFC hardware, the NFC feature and an enabled adapter are all set before the top screen
        // is built.
        ShadowNfcAdapter.setNfcHardwareExists(true);
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_NFC, true);
        shadowOf(android.nfc.NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The first activity of this package that answers the launcher intent is taken as the top
        // screen.
        ResolveInfo found = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        Activity top = start(launcher.setClassName(app, found.activityInfo.name));
        // next_button_4 is the button that opens the list of the card's PINs.
        return click(top, R.id.next_button_4);
    }

    /** Fills the change form (current, new, new again) and sends it. */
    private static void submit(Activity form, String current, String newPin) {
        ((EditText) form.findViewById(R.id.name_input)).setText(current);
        ((EditText) form.findViewById(R.id.number_input)).setText(newPin);
        ((EditText) form.findViewById(R.id.code_input)).setText(newPin);
        // back_button_4 sends the form, and it is pressed only after all three fields hold their
        // text.
        form.findViewById(R.id.back_button_4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void changesTheSignaturePasswordOnTheCard() throws Exception {
        // The signature password row.
        Activity form = click(openPasswordList(), R.id.footer_layout);
        // "ABC123" is the current signature password that CardWriter also uses on the default
        // card.
        submit(form, "ABC123", "NEW456");

        // The card is created and installed only after the form is sent, then tapped on the form.
        IdCardStandIn card = IdCardStandIn.createDefault();
        ShadowIdCardIsoDep.setCard(card);
        ShadowIdCardIsoDep.tap(form);
        // The test waits for the value stored on the card to change, not for the screen to finish.
        waitFor(() -> "NEW456".equals(card.getSignaturePassword().getValue()));
        card.remove();
        waitFor(form::isFinishing);

        assertEquals("NEW456", card.getSignaturePassword().getValue());
        // A successful change ends the form with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
    }

    @Test
    public void changesTheUserAuthPinOnTheCard() throws Exception {
        // The user-authentication PIN row.
        Activity form = click(openPasswordList(), R.id.row2_layout);
        // "1234" is the user-authentication PIN the other tests type for the default card; "5678"
        // replaces it.
        submit(form, "1234", "5678");

        IdCardStandIn card = IdCardStandIn.createDefault();
        ShadowIdCardIsoDep.setCard(card);
        ShadowIdCardIsoDep.tap(form);
        // The test waits until the card holds the new PIN; the card is then taken away so the form
        // can finish.
        waitFor(() -> "5678".equals(card.getUserAuthPin().getValue()));
        card.remove();
        waitFor(form::isFinishing);

        assertEquals("5678", card.getUserAuthPin().getValue());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
    }
}
