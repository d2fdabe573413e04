/*
 * Tests ChatbotActivity directly, with intents built as the error dialog builds them. Each test
 * builds the activity, idles the main looper and inspects the WebView through its shadow. HTTP
 * errors and resource loads are simulated by calling the WebView's client with a hand-made
 * WebResourceRequest. The error page's texts are gathered in view order by collectTexts. The error
 * fragment is looked up by its tag through the platform fragment manager.
 */
package chatbot.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import jp.go.fentaro.mpa.R;
import jp.go.fentaro.mpa.presentation.view.chatbot.ChatbotActivity;

/**
 * An error dialog's chatbot button opens ChatbotActivity with the error code (as
 * SimpleDialogFragment.openChatbot builds the intent); the chatbot page is loaded from
 * R.string.com_chatbot_url with the language, error code, caller and device model, and the close
 * button ends the screen; a server error on the page shows the error page with its status.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatbotFragmentTest {

    @Test
    public void chatbotPageLoadedWithParameters_closeButtonEndsScreen() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, ChatbotActivity.class);
        // The extra's key must match the one the activity reads. Its value should come back as the
        // page's errorCode parameter.
        intent.putExtra("CHAT_BOT_ERROR_CODE", "PM404A1");
        ChatbotActivity activity = Robolectric.buildActivity(ChatbotActivity.class, intent).setup().get();
        // Idling the looper lets the activity load its page before the test reads the WebView.
        shadowOf(Looper.getMainLooper()).idle();

        WebView webView = activity.findViewById(R.id.web_view_2);
        Uri loaded = Uri.parse(shadowOf(webView).getLastLoadedUrl());
        // With the query removed, only the base address from com_chatbot_url remains.
        assertEquals("http://localhost:18475/chatbot/", loaded.buildUpon().clearQuery().build().toString());
        assertEquals("ja", loaded.getQueryParameter("language"));
        assertEquals("PM404A1", loaded.getQueryParameter("errorCode"));
        assertEquals("mynaportalap", loaded.getQueryParameter("caller"));
        // model carries the Build.MODEL of the test device.
        assertEquals(Build.MODEL, loaded.getQueryParameter("model"));
        // The user agent keeps the platform string and adds a marker word after a space.
        assertTrue(webView.getSettings().getUserAgentString().endsWith(" mpawebview"));

        // second_button is the close button, and pressing it ends the activity.
        activity.findViewById(R.id.second_button).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void chatbotServerError_showsErrorPageWithStatus() {
        Context app = RuntimeEnvironment.getApplication();
        // This intent has no error code extra, and the test only needs the loaded page's address.
        ChatbotActivity activity = Robolectric.buildActivity(ChatbotActivity.class, new Intent(app, ChatbotActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = activity.findViewById(R.id.web_view_2);
        Uri page = Uri.parse(shadowOf(webView).getLastLoadedUrl());

        // The WebView reports the page's HTTP error as the platform does.
        shadowOf(webView).getWebViewClient().onReceivedHttpError(webView, mainFrameRequest(page),
                new WebResourceResponse("text/html", "utf-8", 503, "Service Unavailable", Collections.emptyMap(), null));
        shadowOf(Looper.getMainLooper()).idle();

        View errorPage = activity.getFragmentManager().findFragmentByTag("TAG_ERROR_FRAGMENT").getView();
        assertTrue(errorPage.isShown());
        List<String> texts = new ArrayList<>();
        collectTexts(errorPage, texts);
        // The error page must show exactly two texts in order: the HTTP error message, then "503".
        // Any other TextView on the page fails this check.
        assertEquals(Arrays.asList(app.getString(R.string.com_ec_http_error), "503"), texts);
        // The close button is hidden while the error page shows; forward_button takes over ending
        // the screen.
        assertEquals(View.GONE, activity.findViewById(R.id.second_button).getVisibility());

        activity.findViewById(R.id.forward_button).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void inlineImageOnChatbotPage_keepsThePage() {
        Context app = RuntimeEnvironment.getApplication();
        ChatbotActivity activity = Robolectric.buildActivity(ChatbotActivity.class, new Intent(app, ChatbotActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = activity.findViewById(R.id.web_view_2);

        // The page shows an inline (data:) image; the WebView asks the client for it as it does.
        shadowOf(webView).getWebViewClient().shouldInterceptRequest(webView,
                request(Uri.parse("data:image/png;base64,iVBORw0KGgo="), false));
        shadowOf(Looper.getMainLooper()).idle();

        // No error fragment may appear for the image, so the chatbot page stays in view.
        assertNull(activity.getFragmentManager().findFragmentByTag("TAG_ERROR_FRAGMENT"));
    }

    @Test
    public void chatbotScreenTurned_keepsOneScreenToCloseWithBack() {
        Context app = RuntimeEnvironment.getApplication();
        ActivityController<ChatbotActivity> controller = Robolectric.buildActivity(ChatbotActivity.class, new Intent(app, ChatbotActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // The phone is turned: the screen is made again from its saved state.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        // One back-stack entry means the fragment was not added a second time when the activity
        // was built again.
        assertEquals(1, controller.get().getFragmentManager().getBackStackEntryCount());
    }

    private static WebResourceRequest mainFrameRequest(Uri url) {
        // A main-frame request is what the client sees for the page's own load.
        return request(url, true);
    }

    private static WebResourceRequest request(Uri url, boolean mainFrame) {
        // The request answers every method the interface declares: the given URL and main-frame
        // flag, GET, no headers, not a redirect and no gesture.
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return url; }
            @Override public boolean isForMainFrame() { return mainFrame; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    private static void collectTexts(View view, List<String> texts) {
        // Any TextView, including subclasses such as Button, adds its text and its children are
        // not visited. Other views that are not groups add nothing.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            // Children are visited depth-first in index order, so the list follows the layout
            // order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
