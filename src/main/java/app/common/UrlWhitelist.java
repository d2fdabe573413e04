/*
 * Matches a URL against wildcard allow-list patterns. matchesPattern escapes regex metacharacters,
 * splits the pattern into scheme, host and path, turns each '*' into a regex, and requires the URL
 * to match in full. matchesAny returns true on the first pattern that matches.
 */
package app.common;

import java.util.regex.Pattern;

/**
 * ホワイトリスト判定
 */
public class UrlWhitelist {

    /**
     * パターン文字列とURLの照合を行います。
     *
     * @param url URL文字列
     * @param pattern URL照合に使用するパターン文字列
     * @return true:一致する場合、false:一致しない場合
     */
    public static boolean matchesPattern(String url, String pattern) {

        Pattern regexSpecialChars = Pattern.compile("[\\.\\[\\]\\^\\-\\?\\+\\(\\)\\{\\}\\$\\|\\!]");

        StringBuilder p = new StringBuilder();

        // split("") yields single characters. '*', '/' and ':' are not escaped, so they survive
        // for the wildcard replacements and the "://" split below.
        for (String character : pattern.split("")) {
            if (regexSpecialChars.matcher(character).find()) {
                p.append("\\");
            }
            p.append(character);
        }

        String[] spilt = p.toString().split("(://)", 2);

        String scheme = "";
        String host = "";
        String path = "";

        if (spilt.length > 1) {
            scheme = spilt[0] + "://";
            spilt = spilt[1].split("/", 2);
            if (spilt.length > 1) {
                host = spilt[0];
                path = "/" + spilt[1];
            } else {
                host = spilt[0];
            }
        } else {
            scheme = spilt[0];
        }

        String s = "^" + scheme.replace("*", "http(s)?");

        if ("*".equals(host)) {
            host = "[^/]+";
        } else {
            host = host.replaceAll("^(\\*\\\\.)", "([^/?#]+\\\\.)?");
        }

        path = path.replace("*", ".*");

        Logger.logDebug("alloHost", pattern);
        Logger.logDebug("matcher", "url:" + url + ",regex:" + s + host + path);

        if (Pattern.compile(s + host + path).matcher(url).matches()) {
            return true;
        }
        return false;
    }

    /**
     * 配列で渡ってきたhostListの要素が、URL配列のurlに対しホワイトリスト形式で一致するかを返す
     *
     * @param url URL
     * @param hostList 許可されたURL配列対象
     * @return true:許可、false:不許可
     */
    public static boolean matchesAny(String url, String[] hostList) {

        for (String host : hostList) {
            if (matchesPattern(url, host)) {
                return true;
            }
        }

        Logger.logDebug("whitelist", "NG");
        return false;
    }

}
