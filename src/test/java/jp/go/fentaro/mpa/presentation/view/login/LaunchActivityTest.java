/*
 * Checks startup the way the launcher performs it: the manifest's Application class, the activity
 * the launcher intent resolves to, and, once that activity is set up, its navigation host's
 * current destination, fragment and header text. Class names are compared as strings and classes
 * are loaded with Class.forName, so the test reaches them only through the manifest and the
 * navigation graph.
 */
package jp.go.fentaro.mpa.presentation.view.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import jp.go.fentaro.mpa.R;

/**
 * The app starts as the launcher starts it: the Application named in the manifest, then the
 * activity the launcher intent resolves to, which shows the card management screen. Classes are
 * reached through the manifest and the navigation graph, as Android reaches them.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    @Test
    public void launcherIntentOpensCardManagementScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("jp.go.fentaro.mpa.domain.usecase.ApplicationState", app.getClass().getName());

        Intent launcher = new Intent(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        launcher.setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        assertEquals("jp.go.fentaro.mpa.presentation.view.login.LaunchActivity", found.get(0).activityInfo.name);

        // The explicit component mirrors the launcher's intent, and the cast to FragmentActivity
        // gives access to the support fragment manager that holds the navigation host.
        launcher.setClassName(app, found.get(0).activityInfo.name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launch = (Class<? extends Activity>) Class.forName(found.get(0).activityInfo.name);
        FragmentActivity activity = (FragmentActivity) Robolectric.buildActivity(launch, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_main);
        assertEquals(R.id.navigation_card_management, host.getNavController().getCurrentDestination().getId());
        // The host's primary navigation fragment is the fragment of the current destination.
        assertEquals("jp.go.fentaro.jpki.ui.SettingForCardFragment",
                host.getChildFragmentManager().getPrimaryNavigationFragment().getClass().getName());
        // The header must show the card-management title string.
        assertEquals(app.getString(R.string.page_Header_Settings_1),
                ((TextView) activity.findViewById(R.id.header_title_text)).getText().toString());
    }
}
