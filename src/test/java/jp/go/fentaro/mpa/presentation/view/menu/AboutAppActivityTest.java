package jp.go.fentaro.mpa.presentation.view.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import jp.go.fentaro.mpa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * F15: the about screen shows the app's version, the licence screen lists the open-source
 * software the app uses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ja")
public class AboutAppActivityTest {

    @Test
    public void aboutApp_showsVersion() {
        AboutAppActivity activity = Robolectric.buildActivity(AboutAppActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        TextView version = activity.findViewById(R.id.about_app_version_text);
        assertEquals("バージョン 90", version.getText().toString());
    }

    @Test
    public void licence_listsLibraries() {
        LicenceActivity activity = Robolectric.buildActivity(LicenceActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        TextView licence = activity.findViewById(R.id.licence_text);
        assertTrue(licence.getText().toString().contains("OkHttp"));
    }
}
