package jp.go.fentaro.mpa.presentation.view.chatbot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebView;

import jp.go.fentaro.mpa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * F13: the help chatbot opens its page with the parameters the app adds (language, the error code
 * the caller passed, the caller id and the device model).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatbotActivityTest {

    @Test
    public void chatbotPage_loadedWithParameters() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatbotActivity.class)
                .putExtra("CHAT_BOT_ERROR_CODE", "EA0101");
        ChatbotActivity activity = Robolectric.buildActivity(ChatbotActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        WebView webView = activity.findViewById(R.id.webView);
        assertNotNull(webView);
        Uri loaded = Uri.parse(shadowOf(webView).getLastLoadedUrl());
        assertEquals("/chatbot/", loaded.getPath());
        assertEquals("ja", loaded.getQueryParameter("language"));
        assertEquals("EA0101", loaded.getQueryParameter("errorCode"));
        assertEquals("mynaportalap", loaded.getQueryParameter("caller"));
        assertEquals(Build.MODEL, loaded.getQueryParameter("model"));
    }
}
