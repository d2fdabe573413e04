/*
 * Rejects null, then rejects any URL whose UTF-8 percent-encoded form exceeds 512 characters (for
 * example, "é" counts as six), and finally requires the raw string to fully match an http or https
 * pattern of allowed characters.
 */
package app.common;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 受け取ったURLが有効か検証する
 */
public class UrlValidator {
    public static boolean isValidUrl(String url) {
        if (url == null) {
            return false;
        }

        String encodedUrl = null;
        try {
            encodedUrl = URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return false;
        }

        if (encodedUrl == null || encodedUrl.length() > 512) {
            return false;
        }

        Pattern pattern = Pattern.compile("^https?://[a-zA-Z0-9/:%#&~=_!'$?().+*\\-]+$");
        Matcher matcher = pattern.matcher(url);
        return matcher.find();
    }
}
