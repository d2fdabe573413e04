/*
 * Pulls the hash and mrz2 query parameters out of a URL string and validates them, returning null
 * whenever a parameter is absent or malformed.
 */
package app.passport;

import android.net.Uri;
import android.util.Base64;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import usecase.ParameterChecker;
import app.util.StringUtils;

/**
 * URLパラメータをパースする関連情報を提供する
 */
public class UrlParamParserImpl implements ParameterChecker {

    private boolean isValidHash(String hash) {
        // Accepts exactly 68 characters from the Base64 alphabet; the anchors make find act as a
        // full match.
        Pattern hashPattern = Pattern.compile("^[0-9A-Za-z+/=]{68}$");
        Matcher hashMatcher = hashPattern.matcher(hash);
        return hashMatcher.find();
    }

    @Override
    public String[] getHashes(String str) {
        String hash = Uri.parse(str).getQueryParameter("hash");
        if (StringUtils.isNull(hash)) {
            return null;
        }

        // Limit 0 drops trailing empty strings, so "a," yields one element, while an empty middle
        // entry as in "a,,b" fails validation and makes the whole result null.
        String[] split = hash.split(",", 0);
        for (String value : split) {
            if (!isValidHash(value)) {
                return null;
            }
        }
        return split;
    }

    @Override
    public String getDecodedMrz2(String str) {
        String mrz = Uri.parse(str).getQueryParameter("mrz2");
        if (StringUtils.isNull(mrz)) {
            return null;
        }

        try {
            String decoded = new String(Base64.decode(mrz, Base64.URL_SAFE));
            // Only a 44-character decoded string is returned; decoding errors are swallowed and
            // also give null.
            if (decoded.length() == 44)
                return decoded;
        } catch (Exception ignored) {
        }

        return null;
    }

    @Override
    public String getHash(String url) {
        String hash = Uri.parse(url).getQueryParameter("hash");
        if (StringUtils.isNull(hash))
            return null;

        if (!isValidHash(hash))
            return null;

        return hash;
    }
}
