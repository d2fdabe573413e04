package text;

import android.text.Spanned;

import androidx.core.text.HtmlCompat;

/**
 * Turns the HTML of a string resource (links, line breaks, emphasis) into styled text.
 */
public final class HtmlUtil {

    private HtmlUtil() {
    }

    public static Spanned fromHtml(String html) {
        // A null resource gives empty text. Legacy mode puts two line breaks between block
        // elements.
        return HtmlCompat.fromHtml(html == null ? "" : html, HtmlCompat.FROM_HTML_MODE_LEGACY);
    }
}
