package app.signing;

import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import jp.go.fentaro.mpa.domain.model.urlscheme.URLSchemeParameter;

/**
 * The URL scheme refuses an app version it cannot read (more than three hex digits).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UrlSchemeParserTest {

    @Test
    public void refusesAnUnreadableAvailableVersion() {
        Bundle extras = new Bundle();
        extras.putString(URLSchemeParameter.INTENT_KEY_MODE, "02");
        extras.putString(URLSchemeParameter.INTENT_KEY_APSEQUENSE, "01");
        extras.putString(URLSchemeParameter.INTENT_KEY_SESSION_ID, "session");
        extras.putString(URLSchemeParameter.INTENT_KEY_HASH,
                "MDEwDQYJYIZIAWUDBAIBBQAEIAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA");
        extras.putString(URLSchemeParameter.INTENT_KEY_AVAILABLE_VERSION, "1A2B");
        assertNull(UrlSchemeParser.parse(extras));
    }
}
