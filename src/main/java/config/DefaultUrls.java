package config;

/**
 * The addresses of the passport application site whose pages the passport WebView loads itself
 * (the same hosts as the base URLs in assets/passportEnvironment.json).
 */
public final class DefaultUrls {
    /**
     * Each entry keeps its scheme and trailing slash, like the environment base URLs.
     */
    public static final String[] URLS = {
            "https://passport-application.example/",
            "http://localhost:18080/",
    };

    private DefaultUrls() {
    }
}
