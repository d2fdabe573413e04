/*
 * Starts the app's launcher activity in Robolectric, clicks the card-management screen's banner
 * and buttons, and checks the Intent each click starts, along with the error dialog shown when no
 * browser is installed. Tests that need downloaded data first start a ListServer, publish JSON
 * files on it and keep it in the shared field so that tearDown can stop it. Every test then calls
 * launch, which resolves the launcher intent through the package manager, followed by one click
 * per control, which runs the click and returns the Intent it started.
 */
package jp.go.fentaro.jpki.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import app.ui.password.SelectPasswordFragment;
import jp.go.fentaro.mpa.R;
import jp.go.fentaro.mpa.presentation.view.menu.LicenceActivity;
import jp.go.fentaro.mpa.presentation.view.password.SelectPasswordActivity;
import jp.go.fentaro.sptsmfiledl.constants.ShadowSpTsmFlavors;
import jp.go.fentaro.stubs.lists.ListServer;
import menu.LicenceFragment;

/**
 * The top screen the launcher opens (card management settings): its banner shows the notice
 * downloaded from the information list, and each of its buttons opens the screen it names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ja")
public class SettingForCardFragmentTest {

    /**
     * A single information entry, published as information.json in the banner test, which expects
     * its title field in the banner and its url field in the Intent opened from it, so changing
     * either field means changing those assertions.
     */
    private static final String NOTICE = "{\"informations\":[{\"title\":\"臨時メンテナンスのお知らせ\",\"titleEn\":\"Maintenance\","
            + "\"screenReaderKana\":\"りんじめんてなんすのおしらせ\",\"screenReaderEn\":\"maintenance\","
            + "\"url\":\"http://localhost:18475/notice/1\",\"urlEn\":\"http://localhost:18475/notice/en/1\","
            + "\"site\":[\"mynaapp_android\"],\"from\":\"2020-01-01T00:00:00+09:00\",\"to\":\"2099-12-31T00:00:00+09:00\"}]}";

    /**
     * Only tests that start a server set this field, and it stays null in the others, hence the
     * null check in tearDown.
     */
    private ListServer server;

    @After
    public void tearDown() {
        // Stopping here, after each test, keeps a started server from outliving the test that
        // started it.
        if (server != null) {
            server.stop();
        }
    }

    /** On a phone without the secure element, "my page" opens the card's settings (the restricted screen). */
    @Test
    @Config(shadows = ShadowSpTsmFlavors.class, instrumentedPackages = "jp.go.fentaro.sptsmfiledl.constants")
    public void myPageOnPhoneWithoutSecureElement() throws Exception {
        // The shadowed flavor constants take the server's base URL, and instrumentedPackages lets
        // Robolectric apply that shadow to classes in the constants package, so the app fetches
        // the restriction list from this server.
        server = new ListServer().start();
        ShadowSpTsmFlavors.setBaseUrl(server.listBaseUrl());
        // A restriction list whose lists are all empty.
        server.publish("android_usageRestrictionList_data.json",
                "{\"version\":1,\"all\":[],\"smartphoneCertificate\":[],\"biometric\":[],\"timestamp\":\"20240401000000\"}");
        // The phone opens "my page" and waits for the card settings fragment through the helpers
        // in ManageMobileCertJobTest.
        androidx.fragment.app.FragmentActivity activity = ManageMobileCertJobTest.openMyPage();
        ManageMobileCertJobTest.await(activity, SettingForCardFragment.class);
        // The container exists only when the restricted screen's layout is shown.
        assertTrue(activity.findViewById(R.id.expl_and_reissueexpl_activity_fragment_container_view) != null);
    }

    /**
     * Resolves the MAIN/LAUNCHER intent for this package and starts the first match, so the
     * manifest must declare at least one launcher activity or get(0) throws; setup drives the
     * activity to resumed, and idling the main looper runs the work it posted.
     */
    private static Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        launcher.setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        // Gives the intent an explicit component, as the launcher sends it.
        launcher.setClassName(app, found.get(0).activityInfo.name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(found.get(0).activityInfo.name);
        Activity activity = Robolectric.buildActivity(cls, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Registers only a PackageInfo under the browser's package name, enough for the app to find it
     * installed; the last test skips this call to reach the error path.
     */
    private static void installChrome() {
        PackageInfo chrome = new PackageInfo();
        chrome.packageName = "com.android.chrome";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(chrome);
    }

    /**
     * Idles the looper so that handlers posted by the click run, then takes the next started
     * Intent, which is null when nothing started; each call consumes one Intent, so every click
     * must be followed by its own call.
     */
    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void banner_showsDownloadedNotice_andOpensIt() throws Exception {
        server = new ListServer().start();
        server.publish("information.json", NOTICE);
        installChrome();

        Activity activity = launch();
        TextView title = activity.findViewById(R.id.home_information_title_text);
        // The banner fills asynchronously from the download, so the loop sleeps 50 ms in real time
        // and idles the looper until text appears or 20 s pass (at most about 400 rounds); on
        // timeout the title stays empty and the assertion below fails.
        long deadline = System.currentTimeMillis() + 20_000;
        while (title.getText().length() == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("臨時メンテナンスのお知らせ", title.getText().toString());
        assertTrue(title.isShown());
        // Proves that the banner text came from this server's file.
        assertTrue(server.requests().contains("/information.json"));
        Intent opened = click(activity, R.id.home_information_info_text);
        assertEquals("http://localhost:18475/notice/1", opened.getDataString());
        assertEquals("com.android.chrome", opened.getPackage());
    }

    @Test
    public void buttons_openTheScreensTheyName() throws Exception {
        installChrome();
        Activity activity = launch();

        Intent password = click(activity, R.id.next_button_4);
        assertEquals(SelectPasswordActivity.class.getName(), password.getComponent().getClassName());
        Activity select = Robolectric.buildActivity(SelectPasswordActivity.class, password).setup().get();
        // The SelectPasswordActivity built from the returned Intent must host
        // SelectPasswordFragment under the empty tag.
        assertEquals(SelectPasswordFragment.class, select.getFragmentManager().findFragmentByTag("").getClass());

        Intent settings = click(activity, R.id.leading_layout);
        // The leading layout opens this app's system details page, whose data URI is "package:"
        // plus the package name.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());

        Intent help = click(activity, R.id.bottom_right_button);
        assertEquals(activity.getString(R.string.settings_help_url), help.getDataString());
        assertEquals("com.android.chrome", help.getPackage());

        Intent version = click(activity, R.id.confirm_button_5);
        // The version URL takes the language code as its format argument, and "ja" matches the
        // class's @Config qualifiers.
        assertEquals(activity.getString(R.string.settings_version_url, "ja"), version.getDataString());

        Intent licence = click(activity, R.id.footer_left_button);
        assertEquals(LicenceActivity.class.getName(), licence.getComponent().getClassName());
        Activity licences = Robolectric.buildActivity(LicenceActivity.class, licence).setup().get();
        assertEquals(LicenceFragment.class, licences.getFragmentManager().findFragmentByTag("").getClass());
    }

    @Test
    public void help_withoutChrome_showsErrorAndClosingItEndsTheApp() throws Exception {
        Activity activity = launch();

        // With no browser installed the help button starts nothing; it shows an error dialog
        // instead, and its positive button finishes the activity.
        assertNull(click(activity, R.id.bottom_right_button));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.dialog_msg_chrome_open_error), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
