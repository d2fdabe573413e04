package app.nfc.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNfcAdapter;

import java.util.List;
import java.util.function.BooleanSupplier;

import jp.go.fentaro.mpa.R;
import jp.go.fentaro.sptsmfiledl.constants.ShadowSpTsmFlavors;
import jp.go.fentaro.stubs.card.IdCardStandIn;
import jp.go.fentaro.stubs.lists.ListServer;
import jp.go.fentaro.stubs.card.ShadowIdCardIsoDep;

/**
 * What the card job tests share: the app opened as a browser opens it (the page's intent: link,
 * BROWSABLE, resolved through the manifest), the next screen the app starts, the PIN typed, the
 * card tapped, and waiting for the card and the server.
 */
final class CardJobTestSupport {
    private CardJobTestSupport() {
    }

    /**
     * This is where the app keeps downloaded lists between runs. allowProcessUrls empties it so
     * that only the lists published here apply.
     */
    private static final java.io.File LIST_STORE = new java.io.File("/data/data/jp.go.fentaro.mpa/files/DownloadList");

    /**
     * Starts the list server with a card URL allow-list naming the patterns (the process URLs the
     * app may post to) and a device restriction list naming no device, selected as the app's list
     * base URL; drops lists stored by earlier runs.
     */
    static ListServer allowProcessUrls(String... patterns) throws java.io.IOException {
        ListServer lists = new ListServer().start();
        // The base URL is selected before publishing, so the app fetches its lists from this
        // server.
        ShadowSpTsmFlavors.setBaseUrl(lists.listBaseUrl());
        StringBuilder list = new StringBuilder();
        for (String pattern : patterns) {
            // A comma is put between entries but not before the first. For example, two patterns
            // give "[{...},{...}]".
            list.append(list.length() == 0 ? "" : ",").append("{\"url\":\"").append(pattern)
                    .append("\",\"nameJa\":\"テストサービス\",\"nameEn\":\"Test service\"}");
        }
        // With no patterns, this publishes "list":[].
        lists.publish("android_urlWhiteList_card_data.json", "{\"version\":1,\"list\":[" + list + "]}");
        // The device restriction list names no device.
        lists.publish("android_usageRestrictionList_data.json",
                "{\"version\":1,\"all\":[],\"smartphoneCertificate\":[],\"biometric\":[],\"timestamp\":\"20240401000000\"}");
        java.io.File[] stored = LIST_STORE.listFiles();
        // listFiles returns null when the directory does not exist yet.
        if (stored != null) {
            for (java.io.File f : stored) {
                // The result of delete is ignored.
                f.delete();
            }
        }
        return lists;
    }

    /** The phone has NFC, switched on. */
    static void enableNfc() {
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_NFC, true);
        shadowOf(android.nfc.NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(true);
    }

    /**
     * Opens the app from a web page's link {@code intent://<host>#Intent;scheme=mpa;S.key=value;...;end}
     * (keys and values in pairs), as the browser does: BROWSABLE, resolved through the manifest.
     */
    static Activity openFromBrowser(String host, String... extras) throws Exception {
        enableNfc();
        // The browser is Chrome, installed on the phone.
        android.content.pm.PackageInfo chrome = new android.content.pm.PackageInfo();
        chrome.packageName = "com.android.chrome";
        chrome.applicationInfo = new android.content.pm.ApplicationInfo();
        chrome.applicationInfo.packageName = chrome.packageName;
        chrome.applicationInfo.enabled = true;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(chrome);
        StringBuilder uri = new StringBuilder("intent://").append(host).append("#Intent;scheme=mpa;");
        for (int i = 0; i < extras.length; i += 2) {
            uri.append("S.").append(extras[i]).append('=').append(Uri.encode(extras[i + 1])).append(';');
        }
        uri.append("end");
        Intent intent = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME);
        // This is as in IssueApplicationUrlSchemeTest: only browser-facing activities resolve it.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        return start(intent);
    }

    /**
     * The site's first call (sequence 01): the app checks the site and the device, then opens the
     * site's page in the browser with its nonce. Returns the nonce the page receives.
     */
    static byte[] firstStep(String mode, String processUrl) throws Exception {
        Activity first = openFromBrowser("eventcontrol",
                "mode", mode, "apsequence", "01", "language", "ja", "processURL", processUrl);
        waitFor(() -> shadowOf(first).peekNextStartedActivity() != null);
        Uri page = shadowOf(first).getNextStartedActivity().getData();
        // The page must be the process URL itself followed by a query string.
        assertTrue(page.toString(), page.toString().startsWith(processUrl + "?"));
        // The nonce arrives as hex, and an odd-length value throws IllegalArgumentException.
        return app.common.HexUtil.fromHexString(page.getQueryParameter("nonce"));
    }

    /** Starts the activity the manifest resolves the intent to, as the system does. */
    static Activity start(Intent intent) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        if (intent.getComponent() == null) {
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
            // The test fails here with the intent's text, rather than with an index error, when no
            // activity takes it.
            assertTrue("no activity takes " + intent, !found.isEmpty());
            intent.setClassName(app, found.get(0).activityInfo.name);
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // The looper is idled once with no real sleep. Callers that wait on threads use waitFor
        // instead.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Opens the screen the activity started last (for a result or not). */
    static Activity next(Activity from) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        // The intent is peeked first so that the assertion can name the activity, and is then
        // taken off the queue.
        Intent started = shadowOf(from).peekNextStartedActivity();
        assertNotNull("nothing started from " + from, started);
        shadowOf(from).getNextStartedActivity();
        return start(started);
    }

    /** Hands the screen's result back to the one that started it for a result. */
    static void returnResult(Activity caller, Activity called) {
        Intent request = called.getIntent();
        // The called screen was built from the intent the caller started. receiveResult uses that
        // intent to find the request code.
        shadowOf(caller).receiveResult(request, shadowOf(called).getResultCode(), shadowOf(called).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the PIN or password on the PIN screen and sends it. */
    static void enterPin(Activity pinScreen, String pin) {
        ((EditText) pinScreen.findViewById(R.id.code_input)).setText(pin);
        // Idling runs the work the click posts.
        pinScreen.findViewById(R.id.submit_main_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Places the card on the phone. */
    static void tap(Activity activity, IdCardStandIn card) {
        // The card is set before the tap, because the tap hands the activity a tag that reads this
        // card.
        ShadowIdCardIsoDep.setCard(card);
        ShadowIdCardIsoDep.tap(activity);
    }

    /** The error dialog the card screen shows, or null. */
    static android.app.DialogFragment errorDialog(Activity activity) {
        // The framework fragment manager is used, not the support one. The result is null while no
        // dialog has been shown.
        return (android.app.DialogFragment) activity.getFragmentManager().findFragmentByTag("SIMPLE_DIALOG_FRAGMENT_TAG");
    }

    /** Presses a button of the error dialog the card screen shows. */
    static void pressDialogButton(Activity activity, int which) {
        ((android.app.AlertDialog) errorDialog(activity).getDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the card and the server work off it). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The wait is capped at 20 seconds of real time.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // The screens poll the card with delayed messages: let the clock run.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            // The real sleep gives the server and card threads time to answer.
            Thread.sleep(20);
        }
        // After a final idle the condition is checked once more, and if it still fails the test
        // fails with "timed out".
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }
}
