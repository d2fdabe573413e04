/*
 * Drives two menu screens under Robolectric. The first test finds the app's launcher activity
 * through the package manager and builds LaunchActivity with that intent. It then clicks the
 * footer's left button and builds the activity the click recorded, to check its licence text. The
 * second test builds the about screen directly and compares its two labels with string resources.
 * Each screen is read only after setup, and after the main looper is idled so that work posted
 * during creation has run.
 */
package jp.go.fentaro.mpa.presentation.view.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.go.fentaro.mpa.R;
import jp.go.fentaro.mpa.presentation.view.login.LaunchActivity;

/**
 * The top screen's licence button opens the licence screen, which lists the software the
 * app uses; the about screen shows the app's name and version.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutAndLicenceTest {

    @Test
    public void licenceButtonOnTopScreen_showsLicences() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // get(0) takes the first launcher match; if the manifest declares none, this throws and
        // the test fails before any screen exists.
        ResolveInfo found = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        // Naming the resolved class makes the intent explicit, like the one the home screen would
        // deliver.
        launcher.setClassName(app, found.activityInfo.name);
        Activity top = Robolectric.buildActivity(LaunchActivity.class, launcher).setup().get();
        // Runs what the screen posted during setup, so its footer is laid out and labelled before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();

        TextView licenceButton = top.findViewById(R.id.footer_left_button);
        assertEquals(app.getString(R.string.settings_button_licence), licenceButton.getText().toString());
        licenceButton.performClick();

        // Robolectric only records the start; getNextStartedActivity takes the intent off the
        // queue and returns null if the click started nothing.
        Intent opened = shadowOf(top).getNextStartedActivity();
        assertEquals(LicenceActivity.class.getName(), opened.getComponent().getClassName());
        // The recorded intent is turned into a real activity here, so the licence screen gets
        // exactly what the top screen put in it.
        Activity licence = Robolectric.buildActivity(LicenceActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = licence.findViewById(R.id.licence_text);
        // isShown is true only if the view and all its ancestors are visible and attached.
        assertTrue(text.isShown());
        assertTrue(text.getText().toString().contains("Apache License 2.0"));
    }

    @Test
    public void aboutScreen_showsNameAndVersion() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Activity about = Robolectric.buildActivity(AboutAppActivity.class, new Intent(app, AboutAppActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The expected version comes from the package itself, so the test keeps passing when the
        // build's versionName changes.
        String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        TextView versionText = about.findViewById(R.id.about_app_version_text);
        assertTrue(versionText.isShown());
        // about_app_version is a format string, filled with the version here just as the screen
        // must fill it.
        assertEquals(app.getString(R.string.about_app_version, version), versionText.getText().toString());
        assertEquals(app.getString(R.string.app_name),
                ((TextView) about.findViewById(R.id.about_app_name_text)).getText().toString());
    }
}
