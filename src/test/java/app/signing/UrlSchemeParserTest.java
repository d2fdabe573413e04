package app.signing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import jp.go.fentaro.mpa.domain.model.urlscheme.URLSchemeParameter;
import jp.go.fentaro.sptsmfiledl.constants.ShadowSpTsmFlavors;
import jp.go.fentaro.stubs.card.ShadowIdCardIsoDep;

/**
 * Another app asks for a signature through the URL scheme (mpa://jpki) naming an app version the
 * scheme cannot read (more than three hex digits): the request is refused and handed back to the
 * calling app without starting a flow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowIdCardIsoDep.class, ShadowSpTsmFlavors.class},
        instrumentedPackages = "jp.go.fentaro.sptsmfiledl.constants")
public class UrlSchemeParserTest {

    @Test
    public void refusesAnUnreadableAvailableVersion() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mpa://jpki"));
        intent.putExtra(URLSchemeParameter.INTENT_KEY_MODE, "02");
        intent.putExtra(URLSchemeParameter.INTENT_KEY_APSEQUENSE, "01");
        intent.putExtra(URLSchemeParameter.INTENT_KEY_SESSION_ID, "session");
        intent.putExtra(URLSchemeParameter.INTENT_KEY_HASH,
                "MDEwDQYJYIZIAWUDBAIBBQAEIAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA");
        // Four hex digits, one more than the scheme reads. The other extras are filled in, so the
        // version is what gets refused.
        intent.putExtra(URLSchemeParameter.INTENT_KEY_AVAILABLE_VERSION, "1A2B");
        String name = app.getPackageManager().queryIntentActivities(intent, 0).get(0).activityInfo.name;
        intent.setClassName(app, name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Runs what the activity posted during setup before its state is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        // -1 is Activity.RESULT_OK: the caller gets OK with no result intent, and no screen of a
        // flow is started.
        assertEquals(-1, shadowOf(activity).getResultCode());
        assertNull(shadowOf(activity).getResultIntent());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
